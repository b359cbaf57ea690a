/*
 * Binds a mode icon item: a plain TorrivoType drives the label text, and that type together with
 * three LiveData values (state, visibility, enabled) drives the icon through TorrivoViews. Each
 * LiveData setter registers its object in a fixed observer slot, 0 for state, 1 for visible and 2
 * for enabled. Later value changes then reach onFieldChange, which sets the matching dirty bit and
 * returns true to ask for a rebind. executeBindings takes and clears the dirty bits under a lock
 * and then rebinds only the views whose inputs changed.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import kr.co.valrarix.basekit.ui.recyclerview.ScalableConstraintLayout;
import kr.co.valrarix.flashbomb.R;
import kr.co.valrarix.flashbomb.main.home.TorrivoType;
import app.ui.overlay.TorrivoViews;

public class TorrivoIconItemBinding extends TorrivoIconItemBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 1 state LiveData, 2 visible, 4 enabled, 8 plain state, 16 invalidateAll; the
     * constructor replaces the all-ones start with 16.
     */
    private long mDirtyFlags = -1L;
    private final ScalableConstraintLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.buttonCenterGuideline, 3);
    }

    public TorrivoIconItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    /**
     * Called for slot 2. A fieldId of 0 means the observed value as a whole changed, so bit 4 is
     * set, and true tells the base class the binding is now dirty; any other fieldId is ignored.
     */
    private boolean onChangeEnabled(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for slot 1, setting bit 2.
     */
    private boolean onChangeVisible(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        return true;
    }

    /**
     * Same rule for slot 0, setting bit 1.
     */
    private boolean onChangeStateLiveData(LiveData<TorrivoType> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public void setEnabled(LiveData<Boolean> liveData) {
        // Registers this object in observer slot 2, replacing any earlier one, so its later
        // changes arrive in onFieldChange as slot 2.
        updateLiveDataRegistration(2, liveData);
        enabledLiveData = liveData;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setVisible(LiveData<Boolean> liveData) {
        updateLiveDataRegistration(1, liveData);
        visibleLiveData = liveData;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * The plain type has no observer; bit 8 is set so both the label (mask 24) and the icon (mask
     * 31) are rebound.
     */
    @Override
    public void setState(TorrivoType torrivoType) {
        this.state = torrivoType;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setStateLiveData(LiveData<TorrivoType> liveData) {
        updateLiveDataRegistration(0, liveData);
        this.stateLiveData = liveData;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, Object variable) {
        // The ids are the ones the setters pass to notifyPropertyChanged.
        switch (variableId) {
            case 4:
                setEnabled((LiveData<Boolean>) variable);
                return true;
            case 5:
                setVisible((LiveData<Boolean>) variable);
                return true;
            case 6:
                setState((TorrivoType) variable);
                return true;
            case 7:
                setStateLiveData((LiveData<TorrivoType>) variable);
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        LiveData<TorrivoType> liveData = this.stateLiveData;
        TorrivoType torrivoType = this.state;
        LiveData<Boolean> liveData2 = this.visibleLiveData;
        LiveData<Boolean> liveData3 = this.enabledLiveData;
        // 31 is all five bits, so any input change or invalidateAll rebinds the icon. For example,
        // a visible LiveData change sets only bit 2, giving 2 & 31 = 2 for the icon but 2 & 24 =
        // 0, so the label is left alone.
        long iconFlags = dirtyFlags & 31;
        if (iconFlags != 0) {
            // The values are read here, but the icon adapter receives the LiveData objects themselves.
            if ((dirtyFlags & 17) != 0 && liveData != null) {
                TorrivoType liveDataValue = liveData.getValue();
            }
            if ((dirtyFlags & 18) != 0 && liveData2 != null) {
                Boolean liveData2Value = liveData2.getValue();
            }
            if ((dirtyFlags & 20) != 0 && liveData3 != null) {
                Boolean liveData3Value = liveData3.getValue();
            }
        }
        // 24 is bit 8 (plain state) plus bit 16 (invalidateAll); the label depends only on the
        // plain type, never on the state LiveData.
        if ((dirtyFlags & 24) != 0) {
            TorrivoViews.bindTorrivoText(this.labelTextView, torrivoType);
        }
        if (iconFlags != 0) {
            TorrivoViews.bindTorrivoIcon(this.imageView, torrivoType, liveData, liveData2, liveData3);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0, 1 and 2 are the ones the LiveData setters register; any other slot reports no
        // change.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    return false;
                }
                return onChangeEnabled((LiveData) object, fieldId);
            }
            return onChangeVisible((LiveData) object, fieldId);
        }
        return onChangeStateLiveData((LiveData) object, fieldId);
    }

    private TorrivoIconItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // 3 is the number of observer slots. The guideline is found by id at slot 3, while the
        // text (2) and the image (1) come from binding tags, which are then cleared.
        super(bindingComponent, view, 3, (Guideline) objArr[3], (TextView) objArr[2], (ImageView) objArr[1]);
        this.rootLayout = (ScalableConstraintLayout) objArr[0];
        this.rootLayout.setTag(null);
        this.labelTextView.setTag(null);
        this.imageView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
