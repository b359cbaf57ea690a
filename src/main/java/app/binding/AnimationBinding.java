/*
 * Exposes the LottieAnimationView of an animation layout, which the concrete subclass supplies
 * from the views mapped out of the inflated root.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class AnimationBinding extends ViewDataBinding {

    public final LottieAnimationView animationView;

    protected AnimationBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LottieAnimationView animationView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
    }

   
}
