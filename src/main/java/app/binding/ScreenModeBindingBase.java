/*
 * Abstract binding that keeps final public references to a screen mode layout's close image, mode
 * list, root layout and title text, assigned once in the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ScreenModeBindingBase extends ViewDataBinding {

    public final ImageView closeImageView;
    public final RecyclerView modeRecyclerView;
    public final ConstraintLayout rootLayout;
    public final TextView screenModeTextView;

    /**
     * Argument order is close image, root, list, title; ScreenModeBinding casts its mapped slots
     * 2, 0, 3 and 1 to match.
     */
    protected ScreenModeBindingBase(Object obj, View view, int i, ImageView imageView, ConstraintLayout constraintLayout, RecyclerView recyclerView, TextView textView) {
        super(obj, view, i);
        this.closeImageView = imageView;
        this.rootLayout = constraintLayout;
        this.modeRecyclerView = recyclerView;
        this.screenModeTextView = textView;
    }
}
