/*
 * Abstract binding for a speech bubble layout. It holds final references to the root layout, the
 * triangle view and the bubble text view, set once at construction, plus the text value that
 * setText implementations store.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class SpeechBubbleBindingBase extends ViewDataBinding {

    public final TextView bubbleTextView;
    public final ConstraintLayout rootLayout;
    public final View speechBubbleTriangle;
    protected String text;

    protected SpeechBubbleBindingBase(Object obj, View view, int i, ConstraintLayout constraintLayout, View view2, TextView textView) {
        super(obj, view, i);
        this.rootLayout = constraintLayout;
        this.speechBubbleTriangle = view2;
        this.bubbleTextView = textView;
    }

    public abstract void setText(String str);
}
