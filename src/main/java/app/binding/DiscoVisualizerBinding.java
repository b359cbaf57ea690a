/*
 * Exposes the disco visualizer layout's VisualizerDiscoView as a public final field, filled in
 * once by the subclass constructor.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import kr.co.valrarix.flashbomb.main.visualizer.disco.VisualizerDiscoView;

public abstract class DiscoVisualizerBinding extends ViewDataBinding {

    public final VisualizerDiscoView visualizeView;

    protected DiscoVisualizerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        VisualizerDiscoView visualizeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.visualizeView = visualizeView;
    }

   
}
