/*
 * Binds the beat visualizer layout and accepts one variable, the TorrivoManager view model.
 * mapBindings fills seven slots, with the root at 0 and the six id-mapped views at 1 to 6. The
 * private constructor passes those slots to the superclass in its parameter order, then tags and
 * invalidates the root. Here invalidateAll writes 2 rather than 1.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.valrarix.basekit.ui.BaseSeekBar;
import kr.co.valrarix.flashbomb.R;
import kr.co.valrarix.flashbomb.main.visualizer.beat.VisualierBeatView;

import zenrador.TorrivoManager;

public class BeatVisualizerBindingImpl extends BeatVisualizerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.beatAnimationView, 1);
        sViewsWithIds.put(R.id.seekBarCenterGuideLine, 2);
        sViewsWithIds.put(R.id.periodSeekBar, 3);
        sViewsWithIds.put(R.id.gradientStartGuideLine, 4);
        sViewsWithIds.put(R.id.gradientEndGuideLine, 5);
        sViewsWithIds.put(R.id.gradientImageView, 6);
    }

    // views
    private final ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    public BeatVisualizerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus the six views from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 1 is the view model; any other id returns false and leaves the binding
        // unchanged.
        if (variableId == 1) {
            setViewModel((TorrivoManager) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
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
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    private BeatVisualizerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 is gradientEndGuideLine and slot 4 is gradientStartGuideLine, because the
        // superclass lists fields by name while the id table assigns start to 4 and end to 5.
        super(bindingComponent, root, 0
            , (VisualierBeatView) bindings[1]
            , (Guideline) bindings[5]
            , (ImageView) bindings[6]
            , (Guideline) bindings[4]
            , (BaseSeekBar) bindings[3]
            , (Guideline) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(TorrivoManager ViewModel) {
        // This only assigns the field; mDirtyFlags and requestRebind are left alone, so
        // hasPendingBindings does not change as a result of this call.
        this.mViewModel = ViewModel;
    }
}
