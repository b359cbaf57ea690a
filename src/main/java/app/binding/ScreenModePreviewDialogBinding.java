/*
 * Exposes the title, description, start button and a Media3 PlayerView of a screen mode preview
 * dialog.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the screen mode preview dialog with a Media3 PlayerView. The title, description and start button are
 * only exposed.
 */
public abstract class ScreenModePreviewDialogBinding extends ViewDataBinding {
    public final android.widget.TextView descriptionTextView;
    public final android.widget.Button startButton;
    public final android.widget.TextView titleTextView;
    public final androidx.media3.ui.PlayerView videoPlayerView;

    /**
     * Parameters run description, button, title, player, while the constructor body assigns title
     * first; callers must follow the parameter order, not the field order.
     */
    protected ScreenModePreviewDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView descriptionTextView
        , android.widget.Button startButton
        , android.widget.TextView titleTextView
        , androidx.media3.ui.PlayerView videoPlayerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleTextView = titleTextView;
        this.startButton = startButton;
        this.descriptionTextView = descriptionTextView;
        this.videoPlayerView = videoPlayerView;
    }
}
