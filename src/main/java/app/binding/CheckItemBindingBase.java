/*
 * Holds the views of a checkable list row (check box, icon, title and description) and the row's
 * CheckItem model, which each subclass receives through setViewModel.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CheckItemBindingBase extends ViewDataBinding {
    public final android.widget.CheckBox checkBox;
    public final android.widget.ImageView iconImageView;
    public final android.widget.TextView titleTextView;
    public final android.widget.TextView descriptionTextView;
    /**
     * Null until a subclass stores a model, because no code in this class assigns it.
     */
    protected app.permission.ui.PermissionListAdapter.PermissionListItem.CheckItem viewModel;

    /**
     * Views arrive in the order check box, title, description, icon, which differs from the field
     * order, so callers must pass them in exactly this sequence.
     */
    protected CheckItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.CheckBox checkBox
        , android.widget.TextView titleTextView
        , android.widget.TextView descriptionTextView
        , android.widget.ImageView iconImageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.titleTextView = titleTextView;
        this.descriptionTextView = descriptionTextView;
        this.iconImageView = iconImageView;
    }
    /**
     * Each subclass decides how it stores and shows the supplied item.
     */
    public abstract void setViewModel(app.permission.ui.PermissionListAdapter.PermissionListItem.CheckItem viewModel);
}
