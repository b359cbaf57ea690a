/*
 * Holds a speech bubble's views, exposing its root ConstraintLayout as a field alongside a close
 * ImageButton, the TextView and two plain Views for the bubble and its triangle, plus a protected
 * mText string. setText is the abstract hook through which the subclass pushes text into the
 * TextView on the next rebind.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class SpeechBubbleBinding extends ViewDataBinding {

    public final View bubbleView;

    public final ImageButton closeButton;

    public final ConstraintLayout rootLayout;

    public final View speechBubbleTriangle;

    public final TextView textView;

    protected String mText;

    protected SpeechBubbleBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View bubbleView, ImageButton closeButton, ConstraintLayout rootLayout,
        View speechBubbleTriangle, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bubbleView = bubbleView;
        this.closeButton = closeButton;
        this.rootLayout = rootLayout;
        this.speechBubbleTriangle = speechBubbleTriangle;
        this.textView = textView;
    }

    public abstract void setText(String text);
}
