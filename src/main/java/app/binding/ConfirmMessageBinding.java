package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the common dialog views: a message, an underlined confirm text and a close icon. No variables
 * are bound.
 */
public abstract class ConfirmMessageBinding extends ViewDataBinding {

    public final ImageView closeImageView;

    public final TextView confirmTextView;

    public final TextView messageTextView;

    protected ConfirmMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView closeImageView, TextView confirmTextView, TextView messageTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeImageView = closeImageView;
        this.confirmTextView = confirmTextView;
        this.messageTextView = messageTextView;
    }

}
