/*
 * Binds an option row made of a name label and a SwitchCompat under a ConstraintLayout root. No
 * variable or expression drives them. The constructor maps three slots and invalidates once. The
 * dirtyFlags word, used only under the instance lock, is set to 0x1 by invalidateAll and cleared
 * by executeBindings, which touches no view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class NameOptionBindingImpl extends NameOptionBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Label in slot 1, switch in slot 2, and the root in slot 0.
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.nameTextView, 1);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.optionSwitch, 2);
    }
    /**
     * All bits set until the constructor's invalidateAll leaves 0x1.
     */
    private long dirtyFlags = -1L;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public NameOptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: root, label, switch.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private NameOptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's lookup tag, then ties this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                // Nonzero means a pass is still outstanding.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids exist for this layout, so every one returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing bound, a pass just resets the flags.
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
