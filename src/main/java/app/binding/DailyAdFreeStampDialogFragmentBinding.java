package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a titled list dialog: a close icon, the title message, the list and a loading overlay with
 * its progress bar. No variables are bound.
 */
public abstract class DailyAdFreeStampDialogFragmentBinding extends ViewDataBinding {

    public final ImageView closeImageView;

    public final ConstraintLayout loadingLayout;

    public final ProgressBar loadingProgressBar;

    public final TextView titleTextView;

    public final RecyclerView listRecyclerView;

    protected DailyAdFreeStampDialogFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView closeImageView, ConstraintLayout loadingLayout, ProgressBar loadingProgressBar,
        TextView titleTextView, RecyclerView listRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeImageView = closeImageView;
        this.loadingLayout = loadingLayout;
        this.loadingProgressBar = loadingProgressBar;
        this.titleTextView = titleTextView;
        this.listRecyclerView = listRecyclerView;
    }

}
