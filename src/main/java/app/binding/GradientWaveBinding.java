/*
 * Declares the views that a gradient wave visualizer layout exposes: a GradientWaveView, a
 * gradient image, and start and end guidelines.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class GradientWaveBinding extends ViewDataBinding {
    public final androidx.constraintlayout.widget.Guideline endGuideline;
    public final androidx.constraintlayout.widget.Guideline startGuideline;
    public final android.widget.ImageView gradientImageView;
    public final kr.co.valrarix.flashbomb.main.visualizer.gradientwave.GradientWaveView gradientWaveView;

    /**
     * Parameters run end guideline, image, start guideline, wave view, which is not the field
     * order, so implementations must pass views in this sequence.
     */
    protected GradientWaveBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Guideline endGuideline
        , android.widget.ImageView gradientImageView
        , androidx.constraintlayout.widget.Guideline startGuideline
        , kr.co.valrarix.flashbomb.main.visualizer.gradientwave.GradientWaveView gradientWaveView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.startGuideline = startGuideline;
        this.gradientImageView = gradientImageView;
        this.endGuideline = endGuideline;
        this.gradientWaveView = gradientWaveView;
    }
}
