/*
 * Exposes the four views of the sound visualizer layout as public final fields, each set once by
 * the constructor from views a subclass passes in.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import kr.co.valrarix.flashbomb.main.visualizer.sound.FrequencyLaserView;

/**
 * Holds the sound visualizer and a gradient image placed between two guidelines. No variables are
 * bound.
 */
public abstract class SoundVisualizeBinding extends ViewDataBinding {

    public final Guideline gradientEndGuideLine;

    public final ImageView gradientImageView;

    public final Guideline gradientStartGuideLine;

    public final FrequencyLaserView visualizeView;

    /**
     * Each argument is stored in the field of the same name, so a subclass must pass its views in
     * this declared parameter order.
     */
    protected SoundVisualizeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Guideline gradientEndGuideLine, ImageView gradientImageView,
        Guideline gradientStartGuideLine, FrequencyLaserView visualizeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gradientEndGuideLine = gradientEndGuideLine;
        this.gradientImageView = gradientImageView;
        this.gradientStartGuideLine = gradientStartGuideLine;
        this.visualizeView = visualizeView;
    }

}
