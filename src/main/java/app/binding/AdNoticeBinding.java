/*
 * Exposes the one TextView of an ad notice layout as a public final field, which the concrete
 * subclass passes in after mapping the inflated view tree.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AdNoticeBinding extends ViewDataBinding {

    public final TextView showAdTextView;

    protected AdNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView showAdTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.showAdTextView = showAdTextView;
    }

   
}
