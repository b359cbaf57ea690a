/*
 * Abstract data binding for the fountain visualizer layout, holding two guidelines, a gradient
 * image and a FountainView as public final fields. A concrete subclass must look up these four
 * views and pass them in the parameter order shown. The constructor hands the component, root and
 * local field count to ViewDataBinding and stores the views without checking them.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FountainVisualizerBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.Guideline gradientEndGuideLine;
    @NonNull
    public final android.widget.ImageView gradientImageView;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline gradientStartGuideLine;
    @NonNull
    public final kr.co.valrarix.flashbomb.main.visualizer.fountine.FountainView fountainView;
    protected FountainVisualizerBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.Guideline gradientEndGuideLine, android.widget.ImageView gradientImageView, androidx.constraintlayout.widget.Guideline gradientStartGuideLine, kr.co.valrarix.flashbomb.main.visualizer.fountine.FountainView fountainView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gradientEndGuideLine = gradientEndGuideLine;
        this.gradientImageView = gradientImageView;
        this.gradientStartGuideLine = gradientStartGuideLine;
        this.fountainView = fountainView;
    }
}
