/*
 * Abstract binding for a bubble layout: it holds the root layout, the triangle view and the text
 * view, each fixed at construction, plus a text value whose setter subclasses must supply.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class BubbleBindingBase extends ViewDataBinding {

    public final TextView bubbleTextView;
    public final View speechBubbleTriangle;
    public final ConstraintLayout rootLayout;
    protected String text;

    protected BubbleBindingBase(Object obj, View view, int i, ConstraintLayout constraintLayout, View view2, TextView textView) {
        super(obj, view, i);
        this.rootLayout = constraintLayout;
        this.speechBubbleTriangle = view2;
        this.bubbleTextView = textView;
    }

    public abstract void setText(String str);
}
