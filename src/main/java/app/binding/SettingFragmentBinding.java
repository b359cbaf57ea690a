/*
 * Holds a settings screen's views: an AdView, a close ImageButton and a RecyclerView of settings.
 * The subclass supplies them in that field-name order when it maps the inflated root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

public abstract class SettingFragmentBinding extends ViewDataBinding {

    public final AdView adView;

    public final ImageButton closeButton;

    public final RecyclerView settingRecyclerView;

    protected SettingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AdView adView, ImageButton closeButton, RecyclerView settingRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.closeButton = closeButton;
        this.settingRecyclerView = settingRecyclerView;
    }

   
}
