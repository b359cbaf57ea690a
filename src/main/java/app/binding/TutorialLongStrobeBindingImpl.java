/*
 * Wires a guide layout to an included speech bubble binding and keeps the two in step.
 * Invalidating, checking for pending work, setting the lifecycle owner and executing bindings each
 * reach the included binding as well as this one.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import kr.co.valrarix.basekit.ui.guide.GuideLayout;
import kr.co.valrarix.basekit.ui.guide.GuideOvalPunchingView;
import kr.co.valrarix.flashbomb.R;

/**
 * A guide layout (the root) with an oval punch and an included speech bubble. The only bound value
 * is the bubble's text, set from a string resource after a full invalidation.
 */
public class TutorialLongStrobeBindingImpl extends TutorialBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The bubble (slot 1) is included directly under the root; the oval is slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"speech_bubble_layout"}, new int[] {1}, new int[] {R.layout.speech_bubble_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideOvalPunchingView, 2);
    }

    /**
     * Only bit 1 is used; invalidateAll is the only code that sets it.
     */
    private long mDirtyFlags = -1L;

    public TutorialLongStrobeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 3 slots are the root, the included bubble and the oval punch view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private TutorialLongStrobeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (SpeechBubbleBindingBase) bindings[1]
            , (GuideLayout) bindings[0]
            , (GuideOvalPunchingView) bindings[2]
            );
        // Registers the bubble as a child binding of this one.
        setContainedBinding(this.includedBinding);
        this.guideLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included bubble gets the same owner, so any lifecycle-aware binding inside it
        // follows that owner too.
        this.includedBinding.setLifecycleOwner(lifecycleOwner);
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
            this.includedBinding.setText(getRoot().getResources().getString(R.string.tutorial_press_long_to_strobe));
        }
        // Runs outside the dirty check, so pending work in the bubble, such as text set on it
        // directly, is still carried out.
        ViewDataBinding.executeBindingsOn(includedBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending when either this binding or the bubble has work left.
        return includedBinding.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Invalidating the bubble too makes it rebind its text view even when the string is
        // unchanged.
        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

}
