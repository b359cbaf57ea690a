/*
 * Builds the disco visualizer binding. mapBindings produces a two-slot array, with the root
 * ConstraintLayout at index 0 and the VisualizerDiscoView at index 1 from the id table. The
 * private constructor casts them, clears the root's mapping tag, stores itself as the root tag and
 * invalidates. setVariable refuses every id, onFieldChange reports no change, and executeBindings
 * only zeroes the flags that invalidateAll set to 1.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.valrarix.flashbomb.R;
import kr.co.valrarix.flashbomb.main.visualizer.disco.VisualizerDiscoView;

public class DiscoVisualizerBindingImpl extends DiscoVisualizerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * One entry: visualizeView goes to slot 1.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.visualizeView, 1);
    }

    // views
    private final ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    public DiscoVisualizerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private DiscoVisualizerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (VisualizerDiscoView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind right after construction, so
        // hasPendingBindings returns true until executeBindings runs.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

}
