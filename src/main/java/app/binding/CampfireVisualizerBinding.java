/*
 * Abstract data binding for the campfire visualizer layout: two guidelines around a gradient
 * image, the gradient image itself, and the campfire view. The concrete subclass supplies all four
 * views, and the constructor stores them unchanged in public final fields that callers reach
 * directly.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CampfireVisualizerBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.Guideline gradientEndGuideLine;
    @NonNull
    public final android.widget.ImageView gradientImageView;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline gradientStartGuideLine;
    @NonNull
    public final kr.co.valrarix.flashbomb.main.visualizer.campfire.CampfireView visualizeView;
    /**
     * _localFieldCount goes straight to ViewDataBinding; the subclass passes 0.
     */
    protected CampfireVisualizerBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.Guideline gradientEndGuideLine, android.widget.ImageView gradientImageView, androidx.constraintlayout.widget.Guideline gradientStartGuideLine, kr.co.valrarix.flashbomb.main.visualizer.campfire.CampfireView visualizeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gradientEndGuideLine = gradientEndGuideLine;
        this.gradientImageView = gradientImageView;
        this.gradientStartGuideLine = gradientStartGuideLine;
        this.visualizeView = visualizeView;
    }
}
