/*
 * Holds the four views of a dialog layout: a VisualierBeatView, a title TextView and two Buttons.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import kr.co.valrarix.flashbomb.main.visualizer.beat.VisualierBeatView;

public abstract class AnimationDialogBinding extends ViewDataBinding {

    public final VisualierBeatView animationView;

    public final Button negativeButton;

    public final Button positiveButton;

    public final TextView titleTextView;

    /**
     * The views arrive in field-name order, not in the order of their mapped slots, so the
     * subclass must put each array entry in the matching parameter position.
     */
    protected AnimationDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        VisualierBeatView animationView, Button negativeButton, Button positiveButton,
        TextView titleTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.titleTextView = titleTextView;
    }

   
}
