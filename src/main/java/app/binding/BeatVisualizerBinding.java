/*
 * Subclasses receive the three Guidelines, the seek bar, the image view and the beat view as
 * constructor arguments in field-name order, and setViewModel is the one abstract hook.
 * BeatVisualizerBindingImpl reaches that hook from setVariable when the variable id is 1.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import kr.co.valrarix.basekit.ui.BaseSeekBar;
import kr.co.valrarix.flashbomb.main.visualizer.beat.VisualierBeatView;

import zenrador.TorrivoManager;

/**
 * Holds the beat visualizer layout's views plus a TorrivoManager view model. Subclasses fill the
 * fields from the array of mapped views.
 */
public abstract class BeatVisualizerBinding extends ViewDataBinding {

    public final VisualierBeatView beatAnimationView;

    public final Guideline gradientEndGuideLine;

    public final ImageView gradientImageView;

    public final Guideline gradientStartGuideLine;

    public final BaseSeekBar periodSeekBar;

    public final Guideline seekBarCenterGuideLine;

    /**
     * Stays null until setViewModel stores a model; it is protected so the subclass can assign it
     * directly.
     */
    protected TorrivoManager mViewModel;

    protected BeatVisualizerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        VisualierBeatView beatAnimationView, Guideline gradientEndGuideLine,
        ImageView gradientImageView, Guideline gradientStartGuideLine,
        BaseSeekBar periodSeekBar, Guideline seekBarCenterGuideLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.beatAnimationView = beatAnimationView;
        this.gradientEndGuideLine = gradientEndGuideLine;
        this.gradientImageView = gradientImageView;
        this.gradientStartGuideLine = gradientStartGuideLine;
        this.periodSeekBar = periodSeekBar;
        this.seekBarCenterGuideLine = seekBarCenterGuideLine;
    }

    /**
     * The Impl calls this from setVariable with variable id 1; a null argument simply clears the
     * stored model.
     */
    public abstract void setViewModel(TorrivoManager viewModel);
}
