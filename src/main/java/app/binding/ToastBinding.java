/*
 * Declares the toast layout's binding with one TextView and static inflate helpers. Both overloads
 * end in inflateInternal with R.layout.basic_toast_layout. The three-argument form supplies
 * DataBindingUtil's default component, and the deprecated form takes the component as a plain
 * Object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.co.valrarix.flashbomb.R;

public abstract class ToastBinding extends ViewDataBinding {

    public final TextView messageTextView;

    protected ToastBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView messageTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageTextView = messageTextView;
    }

    public static ToastBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ToastBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot,Object component) {
        // attachToRoot follows LayoutInflater: when true, the inflated view is added to root.
        return ((ToastBinding)inflateInternal(inflater, R.layout.basic_toast_layout, root, attachToRoot, component));
    }
}
