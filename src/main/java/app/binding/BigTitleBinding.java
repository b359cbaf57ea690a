/*
 * Abstract data binding for a layout with one title TextView; the concrete subclass looks the view
 * up and this constructor only stores it.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BigTitleBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleTextView;
    protected BigTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView titleTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleTextView = titleTextView;
    }
}
