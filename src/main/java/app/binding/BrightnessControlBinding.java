/*
 * Abstract data binding for the brightness control layout, holding its icon, a Lottie animation
 * view and a vertical seek bar as public final fields. A concrete subclass finds these views and
 * passes them to the constructor, which only stores them.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BrightnessControlBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView brightnessControlIcon;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView brightnessGuideLottieView;
    @NonNull
    public final kr.co.valrarix.basekit.ui.VerticalSeekBar brightnessSeekBar;
    protected BrightnessControlBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView brightnessControlIcon, com.airbnb.lottie.LottieAnimationView brightnessGuideLottieView, kr.co.valrarix.basekit.ui.VerticalSeekBar brightnessSeekBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.brightnessControlIcon = brightnessControlIcon;
        this.brightnessGuideLottieView = brightnessGuideLottieView;
        this.brightnessSeekBar = brightnessSeekBar;
    }
}
