/*
 * Maps the neon bar layout's views and hands them to the superclass constructor, with no variables
 * to bind. setVariable always returns false and executeBindings only clears the dirty flags, so a
 * rebind changes nothing on screen; invalidateAll just marks the binding pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import kr.co.valrarix.flashbomb.R;
import kr.co.valrarix.flashbomb.main.visualizer.neonbar.NeonBarView;

public class NeonBarBindingImpl extends NeonBarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set; the constructor's invalidateAll then sets it to 1, so
     * hasPendingBindings stays true until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // These indices decide which objArr slot each view lands in, and the private constructor's
        // casts rely on them; slot 0 is left for the root layout.
        sparseIntArray.put(R.id.visualizeView, 1);
        sViewsWithIds.put(R.id.gradientStartGuideLine, 2);
        sViewsWithIds.put(R.id.gradientEndGuideLine, 3);
        sViewsWithIds.put(R.id.gradientImageView, 4);
    }

    public NeonBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private NeonBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // The views go to the superclass in its parameter order, with the end guideline before the
        // image and the start guideline, not in slot order.
        super(bindingComponent, view, 0, (Guideline) objArr[3], (ImageView) objArr[4], (Guideline) objArr[2], (NeonBarView) objArr[1]);
        this.rootLayout = (ConstraintLayout) objArr[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
