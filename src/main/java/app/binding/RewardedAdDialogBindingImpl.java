/*
 * Binds a rewarded ad dialog with six named views: a close image, guide and description texts, an
 * interaction frame, a start-ad text and a progress bar. None of them takes a bound value. The
 * constructor maps seven slots and invalidates once. A dirtyFlags word, guarded by the instance
 * lock, is set to 0x1 by invalidateAll and cleared by executeBindings; no view is changed by
 * either.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class RewardedAdDialogBindingImpl extends RewardedAdDialogBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Slots 1 to 6 map the named views; slot 0 is the root.
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.closeImageView, 1);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.guideTextView, 2);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.interactionLayout, 3);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.startAdTextView, 4);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.progressBar, 5);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.descriptionTextView, 6);
    }
    /**
     * Every bit set until the constructor's invalidateAll writes 0x1.
     */
    private long dirtyFlags = -1L;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public RewardedAdDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus six named views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private RewardedAdDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the base constructor's order, not slot order: slots 1, 6, 2, 3, 5,
        // 4.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's lookup tag, then records this binding on the root view for later
        // lookup.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is still set.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every id is rejected.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions to apply; the pass only resets the flags.
            dirtyFlags = 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting the bit before requestRebind keeps hasPendingBindings true until the
            // scheduled pass runs.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
