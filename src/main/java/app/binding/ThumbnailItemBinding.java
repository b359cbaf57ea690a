/*
 * Exposes the seven views of one thumbnail item as public final fields, each set once by the
 * constructor from views a subclass passes in.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds a background thumbnail with its name, badges and its selected, download, loading and
 * disabled marks. No variables are bound.
 */
public abstract class ThumbnailItemBinding extends ViewDataBinding {

    public final View disableView;

    public final ImageView downloadImageView;

    public final ProgressBar loadingProgressBar;

    public final TextView nameTextView;

    public final ImageView newBadgeImageView;

    public final ImageView selectedImageView;

    public final ImageView thumbnailImageView;

    /**
     * Each argument goes to the field of the same name, so a subclass must pass views in this
     * parameter order. That order is alphabetical by field name, not the layout's slot order.
     */
    protected ThumbnailItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View disableView, ImageView downloadImageView, ProgressBar loadingProgressBar,
        TextView nameTextView, ImageView newBadgeImageView, ImageView selectedImageView,
        ImageView thumbnailImageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.disableView = disableView;
        this.downloadImageView = downloadImageView;
        this.loadingProgressBar = loadingProgressBar;
        this.nameTextView = nameTextView;
        this.newBadgeImageView = newBadgeImageView;
        this.selectedImageView = selectedImageView;
        this.thumbnailImageView = thumbnailImageView;
    }

}
