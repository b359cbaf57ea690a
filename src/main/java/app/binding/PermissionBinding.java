/*
 * Exposes the permission screen's title text, permission list and confirm button.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PermissionBinding extends ViewDataBinding {
    public final android.widget.Button confirmButton;
    public final androidx.recyclerview.widget.RecyclerView permissionRecyclerView;
    public final android.widget.TextView permissionTextView;

    /**
     * Parameters come button, recycler view, title; implementations must pass views in this order.
     */
    protected PermissionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button confirmButton
        , androidx.recyclerview.widget.RecyclerView permissionRecyclerView
        , android.widget.TextView permissionTextView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.permissionRecyclerView = permissionRecyclerView;
        this.permissionTextView = permissionTextView;
    }
}
