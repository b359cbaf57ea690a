/*
 * Binds a sensitivity row: a name label, a BaseSeekBar and min and max labels, none of them with a
 * binding expression. The constructor maps five slots, hands the views to SeekBarBinding in its
 * own parameter order and invalidates once. hasPendingBindings, executeBindings and invalidateAll
 * share one dirtyFlags word under the instance lock; invalidation sets 0x1 and requests a rebind,
 * and a pass only clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class SensitivityControlBindingImpl extends SeekBarBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Name 1, seek bar 2, min 3, max 4; slot 0 holds the root.
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.nameTextView, 1);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.sensitivitySeekBar, 2);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.minTextView, 3);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.maxTextView, 4);
    }
    /**
     * All bits set at first, replaced by 0x1 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public SensitivityControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: root, name label, seek bar, min and max labels.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private SensitivityControlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in superclass parameter order: min label (slot 3), max label (slot 4), name label
        // (slot 1), then the seek bar.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (kr.co.valrarix.basekit.ui.BaseSeekBar) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's lookup tag, then binds this object to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass has not run yet.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables, so every id is rejected.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so a pass only resets the dirty word.
            dirtyFlags = 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x1 outright; since no bit drives a view, any set bit simply means a pass is
            // due.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
