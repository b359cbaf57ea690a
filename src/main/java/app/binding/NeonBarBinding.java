/*
 * Declares the views of a neon bar visualizer layout: a NeonBarView, a gradient image, and start
 * and end guidelines.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class NeonBarBinding extends ViewDataBinding {
    public final androidx.constraintlayout.widget.Guideline endGuideline;
    public final androidx.constraintlayout.widget.Guideline startGuideline;
    public final android.widget.ImageView gradientImageView;
    public final kr.co.valrarix.flashbomb.main.visualizer.neonbar.NeonBarView neonBarView;

    /**
     * Parameters run end guideline, image, start guideline, bar view, not the field order, so
     * implementations must supply views in that sequence.
     */
    protected NeonBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Guideline endGuideline
        , android.widget.ImageView gradientImageView
        , androidx.constraintlayout.widget.Guideline startGuideline
        , kr.co.valrarix.flashbomb.main.visualizer.neonbar.NeonBarView neonBarView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.startGuideline = startGuideline;
        this.gradientImageView = gradientImageView;
        this.endGuideline = endGuideline;
        this.neonBarView = neonBarView;
    }
}
