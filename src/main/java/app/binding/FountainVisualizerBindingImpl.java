/*
 * Binds a five-slot layout holding a root, a fountain view, two guidelines and a gradient image,
 * with no variables or expressions. The constructor resolves the views by id and then invalidates.
 * hasPendingBindings, executeBindings and invalidateAll share one dirtyFlags word, guarded by the
 * instance lock: invalidation sets bit 0x1 and asks for a rebind, and executing only clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class FountainVisualizerBindingImpl extends FountainVisualizerBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is kept for the
     * root.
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
     * Starts with every bit set, and the constructor's invalidateAll narrows it to 0x1 before
     * construction ends.
     */
    private long dirtyFlags = -1L;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FountainVisualizerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: the root plus the four ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private FountainVisualizerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, so the end guideline (slot 3) comes
        // before the start guideline (slot 2). Zero local fields means no observable is tracked.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (kr.co.valrarix.flashbomb.main.visualizer.fountine.FountainView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag the root carried for view lookup, then records this binding on the root
        // so it can be found from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves bit 0x1 set, so the first scheduled pass runs once.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view takes a bound value, so a pass only resets the dirty word.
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
