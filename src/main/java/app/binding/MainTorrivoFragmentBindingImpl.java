/*
 * Binds the main screen: thirteen views found by id, plus three included layouts whose child
 * bindings this binding owns and drives, for seventeen slots with the root. The constructor maps
 * the views, marks each child as contained and invalidates everything. setLifecycleOwner,
 * hasPendingBindings, executeBindings and invalidateAll each handle this binding first and then
 * forward to the three children. One dirtyFlags word, guarded by the instance lock, holds bit 0x8
 * for the promotion bubble text and bits 0x1, 0x2 and 0x4 set by the child change callbacks.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class MainTorrivoFragmentBindingImpl extends MainTorrivoFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    static {
        // Included layouts 1..3 are bound as child bindings of the root.
        includes = new ViewDataBinding.IncludedLayouts(17);
        // Index 0 places the three includes directly inside the root view. Names, slots and layout
        // resources are parallel arrays matched by position, and the size 17 equals the slot count
        // given to mapBindings.
        includes.setIncludes(0, new String[] {"bomby_speech_layout", "speech_bubble_right_with_x_layout", "full_screen_brightness_control_layout"}, new int[] {1, 2, 3}, new int[] {kr.co.valrarix.flashbomb.R.layout.bomby_speech_layout, kr.co.valrarix.flashbomb.R.layout.speech_bubble_right_with_x_layout, kr.co.valrarix.flashbomb.R.layout.full_screen_brightness_control_layout});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.backgroundImageView, 4);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.visualizerViewPager, 5);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.fullScreenTouchDetectView, 6);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.torrivoIconRecyclerView, 7);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.allModeButton, 8);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.defaultScreenButton, 9);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.settingButton, 10);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.settingAboveSpace, 11);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.fullScreenButton, 12);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.settingNewImageView, 13);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.logoImageView, 14);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.fpsTextView, 15);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.tutorialLayout, 16);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x8.
     */
    private long dirtyFlags = -1L;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public MainTorrivoFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Seventeen slots: root, three included bindings (1 to 3) and thirteen id-mapped views (4
        // to 16).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includes, viewsWithIds));
    }
    private MainTorrivoFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, one per included binding. The arguments follow the base
        // constructor's order, so the slots are not in sequence (8, 4, 1, 3, 2, 9 and so on).
        super(bindingComponent, root, 3
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (BombySpeechLayoutBinding) bindings[1]
            , (BrightnessControlBinding) bindings[3]
            , (SpeechBubbleBinding) bindings[2]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageButton) bindings[12]
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (kr.co.valrarix.flashbomb.main.home.TorrivoIconRecyclerView) bindings[7]
            , (android.widget.Space) bindings[11]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.ImageView) bindings[13]
            , (kr.co.valrarix.flashbomb.startup.guide.TutorialLayout) bindings[16]
            , (androidx.viewpager2.widget.ViewPager2) bindings[5]
            );
        // Marks each included binding as contained by this one, so their rebind requests are
        // routed through this binding.
        setContainedBinding(this.controlPanel);
        setContainedBinding(this.brightnessControl);
        setContainedBinding(this.includedPanel);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's lookup tag, then records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Must follow the child linking, since it also invalidates all three children.
        invalidateAll();
    }
    /**
     * Sets the given {@code LifecycleOwner} on this binding and on all included bindings.
     *
     * @param lifecycleOwner The {@code LifecycleOwner} to set.
     */
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The children get the same owner as this binding, so all four share one lifecycle.
        this.controlPanel.setLifecycleOwner(lifecycleOwner);
        this.includedPanel.setLifecycleOwner(lifecycleOwner);
        this.brightnessControl.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object _localvar, int BR) {
        // Local field 0 is the SpeechBubbleBinding, 1 the BombySpeechLayoutBinding and 2 the
        // BrightnessControlBinding. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                // Field 0 ends in bit 0x1, field 1 in bit 0x2 and field 2 in bit 0x4, and each
                // handler returns true only for property id 0.
                return onBrightnessChanged((SpeechBubbleBinding) _localvar, BR);
            case 1 :
                return onBombySpeechChanged((BombySpeechLayoutBinding) _localvar, BR);
            case 2 :
                return onSpeechBubbleChanged((BrightnessControlBinding) _localvar, BR);
        }
        return false;
    }
    private boolean onBombySpeechChanged(BombySpeechLayoutBinding controlPanel, int BR) {
        // Property id 0 signals that the whole child changed; any other id is ignored and reported
        // as unhandled.
        if (BR == 0) {
            synchronized(this) {
                // Setting bit 0x2 keeps hasPendingBindings true until the next executeBindings
                // clears the word.
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onSpeechBubbleChanged(BrightnessControlBinding brightnessControl, int BR) {
        if (BR == 0) {
            synchronized(this) {
                // Same pattern, with bit 0x4.
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onBrightnessChanged(SpeechBubbleBinding includedPanel, int BR) {
        if (BR == 0) {
            synchronized(this) {
                // Same pattern, with bit 0x1.
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own bits are checked under the lock; the children are queried after
            // it is released, so no child call runs while the lock is held.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Any child with pending work makes the whole screen pending. The checks run controlPanel,
        // includedPanel, brightnessControl and stop at the first true.
        if (controlPanel.hasPendingBindings()) {
            return true;
        }
        if (includedPanel.hasPendingBindings()) {
            return true;
        }
        if (brightnessControl.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected.
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        java.lang.String sbomby_speech0 = null;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives mid-pass sets fresh
            // bits for the next pass instead of being wiped.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        // The promotion text is only bound after a full invalidation.
        if ((flags & 0x8L) != 0) {
            // Read from the root view's resources. After invalidateAll, flags is 0x8, so the
            // bubble text is loaded and set; a pass holding only 0x1 from a child change skips
            // both steps.
            sbomby_speech0 = getRoot().getResources().getString(kr.co.valrarix.flashbomb.R.string.main_daily_free_ad_promotion_bubble);
        }
        if ((flags & 0x8L) != 0) {
            this.includedPanel.setText(sbomby_speech0);
        }
        // The children execute their own pending work after this binding's text is set, in the
        // order controlPanel, includedPanel, brightnessControl.
        ViewDataBinding.executeBindingsOn(controlPanel);
        ViewDataBinding.executeBindingsOn(includedPanel);
        ViewDataBinding.executeBindingsOn(brightnessControl);
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so any child-change bits are replaced by the full-refresh
            // bit.
            dirtyFlags = 0x8L;
        }
        // Every child is marked dirty too, and requestRebind comes last, once all four are dirty.
        controlPanel.invalidateAll();
        includedPanel.invalidateAll();
        brightnessControl.invalidateAll();
        requestRebind();
    }
}
