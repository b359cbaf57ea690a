/*
 * Binds the gradient wave layout: a root, the wave view, two guidelines and a gradient image, with
 * no variables or expressions. Construction maps the views and invalidates once. A single
 * dirtyFlags word, read and written under the instance lock, records that a pass is due;
 * invalidateAll sets it to 0x1 and requests a rebind, and executeBindings resets it to zero
 * without touching any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class GradientWaveBindingImpl extends GradientWaveBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Each id maps to a slot in the mapped array; slot 0 is reserved for the root.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.visualizeView, 1);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.gradientStartGuideLine, 2);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.gradientEndGuideLine, 3);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.gradientImageView, 4);
    }
    /**
     * Every bit set at first, replaced by 0x1 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public GradientWaveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots cover the root and the four ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private GradientWaveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in base-constructor order: end guideline (3), image (4), start
        // guideline (2), wave view (1).
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (kr.co.valrarix.flashbomb.main.visualizer.gradientwave.GradientWaveView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's lookup tag is cleared, and this binding is then stored on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a pass is still due.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is rejected with false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a pass only clears the flags.
            dirtyFlags = 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
