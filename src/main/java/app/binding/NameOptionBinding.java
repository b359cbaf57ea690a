/*
 * Exposes a name label and an on/off switch for an option row.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class NameOptionBinding extends ViewDataBinding {
    public final android.widget.TextView nameTextView;
    public final androidx.appcompat.widget.SwitchCompat optionSwitch;

    /**
     * Takes the label first, then the switch, matching the field order.
     */
    protected NameOptionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView nameTextView
        , androidx.appcompat.widget.SwitchCompat optionSwitch
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameTextView = nameTextView;
        this.optionSwitch = optionSwitch;
    }
}
