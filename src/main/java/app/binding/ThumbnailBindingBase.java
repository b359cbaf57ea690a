/*
 * Abstract binding that exposes a thumbnail layout's views as final public fields: the thumbnail
 * and its dim, lock and new badge images, the lock layout, the name text, a progress bar and a
 * disable view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ThumbnailBindingBase extends ViewDataBinding {

    public final ImageView dimImageView;
    public final View disableView;
    public final ProgressBar loadingProgressBar;
    public final ImageView lockImageView;
    public final ConstraintLayout lockLayout;
    public final TextView nameTextView;
    public final ImageView newBadgeImageView;
    public final ImageView thumbnailImageView;

    /**
     * Each argument is stored in one field in parameter order. The four ImageView arguments are
     * told apart only by position, so swapping two at a call site still compiles.
     */
    protected ThumbnailBindingBase(Object obj, View view, int i, ImageView imageView, View view2, ProgressBar progressBar, ImageView imageView2, ConstraintLayout constraintLayout, TextView textView, ImageView imageView3, ImageView imageView4) {
        super(obj, view, i);
        this.dimImageView = imageView;
        this.disableView = view2;
        this.loadingProgressBar = progressBar;
        this.lockImageView = imageView2;
        this.lockLayout = constraintLayout;
        this.nameTextView = textView;
        this.newBadgeImageView = imageView3;
        this.thumbnailImageView = imageView4;
    }
}
