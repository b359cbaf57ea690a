/*
 * Abstract data binding for the touch visualizer layout. It has the same guideline and gradient
 * image fields as the other visualizer bindings and adds a VisualizerTouchView named
 * singleVisualizeView. The constructor forwards component, root and local field count to
 * ViewDataBinding and then assigns each of the four views to its public final field.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TouchVisualizerBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.Guideline gradientEndGuideLine;
    @NonNull
    public final android.widget.ImageView gradientImageView;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline gradientStartGuideLine;
    @NonNull
    public final kr.co.valrarix.flashbomb.main.visualizer.touch.VisualizerTouchView singleVisualizeView;
    protected TouchVisualizerBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.Guideline gradientEndGuideLine, android.widget.ImageView gradientImageView, androidx.constraintlayout.widget.Guideline gradientStartGuideLine, kr.co.valrarix.flashbomb.main.visualizer.touch.VisualizerTouchView singleVisualizeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gradientEndGuideLine = gradientEndGuideLine;
        this.gradientImageView = gradientImageView;
        this.gradientStartGuideLine = gradientStartGuideLine;
        this.singleVisualizeView = singleVisualizeView;
    }
}
