/*
 * Abstract data binding for a list row with an icon image, a name text and a description text; a
 * concrete subclass supplies these views and the constructor only stores them in public final
 * fields.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ListItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView descTextView;
    @NonNull
    public final android.widget.ImageView iconImageView;
    @NonNull
    public final android.widget.TextView nameTextView;
    protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView descTextView, android.widget.ImageView iconImageView, android.widget.TextView nameTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.descTextView = descTextView;
        this.iconImageView = iconImageView;
        this.nameTextView = nameTextView;
    }
}
