package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the rewarded ad dialog views: close icon, description, guide, the interaction frame with its
 * progress bar, and the start-ad text. All are set once and marked non-null.
 */
public abstract class RewardedAdDialogBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView closeImageView;
    @NonNull
    public final android.widget.TextView descriptionTextView;
    @NonNull
    public final android.widget.TextView guideTextView;
    @NonNull
    public final android.widget.FrameLayout interactionLayout;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.TextView startAdTextView;
    /**
     * Parameters follow the field order above.
     */
    protected RewardedAdDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView closeImageView, android.widget.TextView descriptionTextView, android.widget.TextView guideTextView, android.widget.FrameLayout interactionLayout, android.widget.ProgressBar progressBar, android.widget.TextView startAdTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeImageView = closeImageView;
        this.descriptionTextView = descriptionTextView;
        this.guideTextView = guideTextView;
        this.interactionLayout = interactionLayout;
        this.progressBar = progressBar;
        this.startAdTextView = startAdTextView;
    }
}
