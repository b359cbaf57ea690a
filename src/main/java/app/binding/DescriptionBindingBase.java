/*
 * Abstract binding that holds the title item for a description layout; subclasses implement
 * setItem to store it and schedule the rebind.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.permission.ui.PermissionListAdapter.PermissionListItem.TitleItem;

public abstract class DescriptionBindingBase extends ViewDataBinding {

    protected TitleItem item;

    protected DescriptionBindingBase(Object obj, View view, int i) {
        super(obj, view, i);
    }

    public abstract void setItem(TitleItem titleItem);
}
