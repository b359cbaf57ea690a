/*
 * Abstract base that keeps the container passed in by the subclass as a final field and forwards
 * the other three arguments to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Exposes a single FrameLayout; no variables are bound.
 */
public abstract class ScreenmodeFragmentBinding extends ViewDataBinding {

    public final FrameLayout containerLayout;

    protected ScreenmodeFragmentBinding(Object obj, View view, int i, FrameLayout frameLayout) {
        super(obj, view, i);
        this.containerLayout = frameLayout;
    }
}
