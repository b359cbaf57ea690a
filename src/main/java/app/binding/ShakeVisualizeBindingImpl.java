/*
 * Creates the binding for a ConstraintLayout root that holds the shake visualizer, two guidelines
 * and a gradient image. The public constructor lets mapBindings fill a five-slot array by view id.
 * The private constructor then hands the slots to the base class in its parameter order, tags the
 * root and marks the binding dirty. With no variables, executeBindings only clears the flag that
 * invalidateAll sets.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.valrarix.flashbomb.R;
import kr.co.valrarix.flashbomb.main.visualizer.shake.ShakeVisualizeView;

public class ShakeVisualizeBindingImpl extends ShakeVisualizeBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.visualizeView, 1);
        sViewsWithIds.put(R.id.gradientStartGuideLine, 2);
        sViewsWithIds.put(R.id.gradientEndGuideLine, 3);
        sViewsWithIds.put(R.id.gradientImageView, 4);
    }

    // views
    private final ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ShakeVisualizeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 5 is the root plus the four ids above, so an added id needs a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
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

    private ShakeVisualizeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in base-class order: the end guideline from 3, the image from 4, the start
        // guideline from 2 and the visualizer from 1. Swapping the two Guideline casts would still
        // compile.
        super(bindingComponent, root, 0
            , (Guideline) bindings[3]
            , (ImageView) bindings[4]
            , (Guideline) bindings[2]
            , (ShakeVisualizeView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the flag at 1, so the first binding pass is pending.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

}
