/*
 * Binds the screen mode preview dialog: a title, a Media3 PlayerView, a description and a start
 * button under a ConstraintLayout root, none of them with bound values. The constructor maps five
 * slots, passes the four views to the base and invalidates once. The dirty word, read and written
 * under the instance lock, is set to 0x1 by invalidateAll and reset by executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ScreenModePreviewDialogBindingImpl extends ScreenModePreviewDialogBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Title 1, player 2, description 3, button 4; slot 0 holds the root.
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.titleTextView, 1);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.videoPlayerView, 2);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.descriptionTextView, 3);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.startButton, 4);
    }
    /**
     * All bits set until invalidateAll in the constructor leaves 0x1.
     */
    private long dirtyFlags = -1L;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ScreenModePreviewDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Five slots: the root and the four views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private ScreenModePreviewDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base order differs from slot order: description (3), button (4), title (1), player (2).
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (androidx.media3.ui.PlayerView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's lookup tag, then records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a rebind is still due.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions, a pass only clears the flags.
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
