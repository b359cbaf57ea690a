/*
 * Abstract data binding for a labelled seek bar layout: a title, min and max TextViews and a
 * BaseSeekBar. A concrete subclass supplies the views, and the constructor stores them in public
 * final fields after handing the binding basics to ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SeekBarBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView minTextView;
    @NonNull
    public final android.widget.TextView maxTextView;
    @NonNull
    public final android.widget.TextView titleTextView;
    @NonNull
    public final kr.co.valrarix.basekit.ui.BaseSeekBar seekBar;
    protected SeekBarBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView minTextView, android.widget.TextView maxTextView, android.widget.TextView titleTextView, kr.co.valrarix.basekit.ui.BaseSeekBar seekBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.minTextView = minTextView;
        this.maxTextView = maxTextView;
        this.titleTextView = titleTextView;
        this.seekBar = seekBar;
    }
}
