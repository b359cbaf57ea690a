/*
 * Declares the views of a free-use screen: a RecyclerView, a nested ConstraintLayout and two
 * TextViews, one for a title and one for an expiry date. The subclass passes them in as
 * constructor arguments ordered by field name, and they stay fixed for the binding's life.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FreeUseBinding extends ViewDataBinding {

    public final TextView expireDateTextView;

    public final ConstraintLayout freeUseActiveLayout;

    public final TextView freeUseTitleTextView;

    public final RecyclerView recyclerView;

    protected FreeUseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView expireDateTextView, ConstraintLayout freeUseActiveLayout,
        TextView freeUseTitleTextView, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.expireDateTextView = expireDateTextView;
        this.freeUseActiveLayout = freeUseActiveLayout;
        this.freeUseTitleTextView = freeUseTitleTextView;
        this.recyclerView = recyclerView;
    }

   
}
