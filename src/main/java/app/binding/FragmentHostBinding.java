/*
 * Abstract data binding for a layout whose only named view is a FragmentContainerView, which the
 * constructor keeps in a public final field.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentHostBinding extends ViewDataBinding {
    @NonNull
    public final androidx.fragment.app.FragmentContainerView hostFragment;
    protected FragmentHostBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.fragment.app.FragmentContainerView hostFragment) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hostFragment = hostFragment;
    }
}
