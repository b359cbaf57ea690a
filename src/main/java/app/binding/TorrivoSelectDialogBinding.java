/*
 * Builds the mode-select dialog binding. mapBindings fills sixteen slots from the root using the
 * id table, the private constructor casts them into the base fields, and setState records the
 * chosen type and marks it dirty. executeBindings then sets each of the six plates selected only
 * when its type equals the state. The cancel and off buttons and the guidelines are only exposed
 * as fields; nothing here binds them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.valrarix.flashbomb.R;
import kr.co.valrarix.flashbomb.main.home.TorrivoType;

/**
 * Binds the mode-select dialog. The state variable marks the plate of its type as selected; a null
 * state selects none.
 */
public class TorrivoSelectDialogBinding extends TorrivoSelectDialogBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slot 0 is the root; slots 1 to 15 come from this table and must match the casts in the
     * private constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cancelImageButton, 1);
        sViewsWithIds.put(R.id.topGuideline, 2);
        sViewsWithIds.put(R.id.secondaryGuideline, 3);
        sViewsWithIds.put(R.id.footerGuideline, 4);
        sViewsWithIds.put(R.id.bottomGuideline, 5);
        sViewsWithIds.put(R.id.startGuideline, 6);
        sViewsWithIds.put(R.id.centerGuideline, 7);
        sViewsWithIds.put(R.id.endGuideline, 8);
        sViewsWithIds.put(R.id.beatTorrivoPlateView, 9);
        sViewsWithIds.put(R.id.singleTorrivoPlateView, 10);
        sViewsWithIds.put(R.id.soundTorrivoPlateView, 11);
        sViewsWithIds.put(R.id.shakeTorrivoPlateView, 12);
        sViewsWithIds.put(R.id.turnOnTorrivoPlateView, 13);
        sViewsWithIds.put(R.id.discoTorrivoPlateView, 14);
        sViewsWithIds.put(R.id.offButton, 15);
    }

    // views
    private final ConstraintLayout mboundView0;

    /**
     * Bit 1 is set by setState and bit 2 by invalidateAll. The initial all-ones value counts as
     * pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public TorrivoSelectDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private TorrivoSelectDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base parameter order, which differs from slot order; for example
        // slot 9, the beat plate, goes first and slot 1, the cancel button, second.
        super(bindingComponent, root, 0
            , (ImageView) bindings[9]
            , (ImageButton) bindings[1]
            , (ImageView) bindings[14]
            , (Guideline) bindings[2]
            , (Guideline) bindings[6]
            , (Guideline) bindings[8]
            , (Guideline) bindings[5]
            , (Guideline) bindings[7]
            , (ImageButton) bindings[15]
            , (Guideline) bindings[3]
            , (ImageView) bindings[12]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (Guideline) bindings[4]
            , (ImageView) bindings[13]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setState(TorrivoType state) {
        this.state = state;
        synchronized(this) {
            // The flag is marked before requestRebind so the executeBindings it leads to sees the
            // change.
            mDirtyFlags |= 0x1L;
        }
        // The 6 is the same id setVariable accepts for the state.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 6) {
            setState((TorrivoType) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TorrivoType state = this.state;
        // 0x3 covers bit 1 from setState and bit 2 from invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {
            // Each plate compares against one type, so at most one is selected. For example, state
            // SOUND selects only soundTorrivoPlateView and sets the other five to unselected.
            this.turnOnTorrivoPlateView.setSelected(state == TorrivoType.TURN_ON);
            this.beatTorrivoPlateView.setSelected(state == TorrivoType.BEAT);
            this.singleTorrivoPlateView.setSelected(state == TorrivoType.SINGLE);
            this.soundTorrivoPlateView.setSelected(state == TorrivoType.SOUND);
            this.shakeTorrivoPlateView.setSelected(state == TorrivoType.SHAKE);
            this.discoTorrivoPlateView.setSelected(state == TorrivoType.DISCO);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning rather than or-ing drops a pending setState bit, but the 0x3 mask still
            // rebinds every plate from the current state.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

}
