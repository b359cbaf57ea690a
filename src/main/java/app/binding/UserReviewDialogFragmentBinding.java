package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the review dialog views: the mascot image, a title, two answer buttons and a close icon.
 * No variables are bound.
 */
public abstract class UserReviewDialogFragmentBinding extends ViewDataBinding {

    public final ImageView bombyImageView;

    public final ImageView closeImageView;

    public final Button negativeButton;

    public final Button positiveButton;

    public final TextView titleTextView;

    protected UserReviewDialogFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView bombyImageView, ImageView closeImageView, Button negativeButton,
        Button positiveButton, TextView titleTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bombyImageView = bombyImageView;
        this.closeImageView = closeImageView;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.titleTextView = titleTextView;
    }

}
