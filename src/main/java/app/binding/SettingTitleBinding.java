/*
 * Abstract binding that exposes the title text view of a setting title layout, set once in the
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SettingTitleBinding extends ViewDataBinding {

    public final TextView titleTextView;

    protected SettingTitleBinding(Object obj, View view, int i, TextView textView) {
        super(obj, view, i);
        this.titleTextView = textView;
    }
}
