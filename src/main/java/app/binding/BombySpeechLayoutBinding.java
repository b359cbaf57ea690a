/*
 * Holds an ImageView and a nested binding of type BubbleBindingBase, giving callers both through
 * public final fields that are set once in the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class BombySpeechLayoutBinding extends ViewDataBinding {

    public final ImageView imageView;

    public final BubbleBindingBase includedPanelBinding;

    protected BombySpeechLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView imageView, BubbleBindingBase includedPanelBinding) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.includedPanelBinding = includedPanelBinding;
    }

   
}
