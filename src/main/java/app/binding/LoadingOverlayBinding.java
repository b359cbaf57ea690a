package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the loading overlay views: icon, title, message, the loading frame with its progress bar,
 * and a cancel text. All are set once and marked non-null.
 */
public abstract class LoadingOverlayBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView iconImageView;
    @NonNull
    public final android.widget.TextView titleTextView;
    @NonNull
    public final android.widget.TextView messageTextView;
    @NonNull
    public final android.widget.FrameLayout loadingLayout;
    @NonNull
    public final android.widget.ProgressBar loadingProgressBar;
    @NonNull
    public final android.widget.TextView cancelTextView;
    /**
     * Parameters follow the field order above.
     */
    protected LoadingOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView iconImageView, android.widget.TextView titleTextView, android.widget.TextView messageTextView, android.widget.FrameLayout loadingLayout, android.widget.ProgressBar loadingProgressBar, android.widget.TextView cancelTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImageView = iconImageView;
        this.titleTextView = titleTextView;
        this.messageTextView = messageTextView;
        this.loadingLayout = loadingLayout;
        this.loadingProgressBar = loadingProgressBar;
        this.cancelTextView = cancelTextView;
    }
}
