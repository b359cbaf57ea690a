/*
 * Binds the ripple visualizer layout. mapBindings fills five slots: the root ConstraintLayout at
 * 0, followed by visualizeView, gradientStartGuideLine, gradientEndGuideLine and gradientImageView
 * at 1 to 4. The private constructor casts them into the superclass order, clears the root's
 * mapping tag, tags the root with this binding and calls invalidateAll. With no variables or
 * observed fields, mDirtyFlags is the only state that changes.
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
import kr.co.valrarix.flashbomb.main.visualizer.ripple.VisualizerRippleView;

public class RippleVisualizerBindingImpl extends RippleVisualizerBinding {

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

    /**
     * The value is -1 before construction finishes, 1 after invalidateAll and 0 after
     * executeBindings; any nonzero value makes hasPendingBindings true.
     */
    private long mDirtyFlags = -1L;

    public RippleVisualizerBindingImpl(DataBindingComponent bindingComponent, View root) {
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

    private RippleVisualizerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3, 4, 2 and 1 feed the end guideline, the image, the start guideline and the
        // ripple view, following the parameter order rather than the id table.
        super(bindingComponent, root, 0
            , (Guideline) bindings[3]
            , (ImageView) bindings[4]
            , (Guideline) bindings[2]
            , (VisualizerRippleView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

}
