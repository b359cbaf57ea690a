/*
 * Exposes the single view of a line layout to binding subclasses.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LineViewBinding extends ViewDataBinding {
    public final android.view.View lineView;

    protected LineViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View lineView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lineView = lineView;
    }
}
