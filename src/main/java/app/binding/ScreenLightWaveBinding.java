/*
 * Exposes the one ScreenLightWaveView of a light wave layout to its binding subclass.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ScreenLightWaveBinding extends ViewDataBinding {
    public final kr.co.valrarix.flashbomb.main.visualizer.lightwave.ScreenLightWaveView lightWaveView;

    /**
     * The wave view is the only view argument, stored as is.
     */
    protected ScreenLightWaveBinding(Object _bindingComponent, View _root, int _localFieldCount
        , kr.co.valrarix.flashbomb.main.visualizer.lightwave.ScreenLightWaveView lightWaveView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lightWaveView = lightWaveView;
    }
}
