/*
 * Binds a layout whose root holds an image view and an included bubble layout, and runs the
 * bubble's binding as part of its own. Construction maps three slots, registers the included
 * binding as contained, then calls invalidateAll, which marks both this binding and the child
 * dirty before scheduling a rebind. Each pass reads and clears the flag under the lock, sets the
 * bubble text only if bit 0x1 was set, then runs the child's pending bindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import kr.co.valrarix.flashbomb.R;

/**
 * The mascot with an included speech bubble beside it. The only bound value is the bubble's text,
 * set from a string resource after a full invalidation.
 */
public class BombySpeechLayoutBindingImpl extends BombySpeechLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The bubble (slot 1) is included directly under the root; the mascot is slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The three arrays are read position by position, so the layout name, slot 1 and layout id
        // must stay aligned.
        sIncludes.setIncludes(0, new String[] {"speech_bubble_right_layout"}, new int[] {1}, new int[] {R.layout.speech_bubble_right_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bombyImageView, 2);
    }

    // views
    private final ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    public BombySpeechLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root, the included bubble and the image view; adding an id or include
        // means raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private BombySpeechLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (BubbleBindingBase) bindings[1]
            );
        // Registers the child so its rebind requests are scheduled through this binding; it must
        // come after super, which assigns includedPanelBinding.
        setContainedBinding(this.includedPanelBinding);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includedPanelBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            this.includedPanelBinding.setText(getRoot().getResources().getString(R.string.main_bomby_review_bubble));
        }
        // Runs after setText, so the bubble's own pass applies the new text in the same frame.
        ViewDataBinding.executeBindingsOn(includedPanelBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Counts as pending while either this flag or the child binding has unflushed changes.
        return includedPanelBinding.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // The child is invalidated before requestRebind, so the scheduled pass finds it dirty too.
        includedPanelBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

}
