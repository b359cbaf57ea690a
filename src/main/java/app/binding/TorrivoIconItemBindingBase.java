/*
 * Abstract binding for a mode icon item. It exposes the guideline, icon image and label views as
 * final fields and holds the four bindable inputs, three LiveData objects and a plain TorrivoType,
 * which subclasses store through the abstract setters.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import kr.co.valrarix.flashbomb.main.home.TorrivoType;

public abstract class TorrivoIconItemBindingBase extends ViewDataBinding {

    public final Guideline buttonCenterGuideline;
    public final ImageView imageView;
    public final TextView labelTextView;
    protected LiveData<Boolean> enabledLiveData;
    protected LiveData<Boolean> visibleLiveData;
    protected LiveData<TorrivoType> stateLiveData;
    /**
     * Plain value without an observer, so changing the object it names does not trigger a rebind.
     */
    protected TorrivoType state;

    protected TorrivoIconItemBindingBase(Object obj, View view, int i, Guideline guideline, TextView textView, ImageView imageView) {
        super(obj, view, i);
        this.buttonCenterGuideline = guideline;
        this.labelTextView = textView;
        this.imageView = imageView;
    }

    public abstract void setEnabled(LiveData<Boolean> liveData);

    public abstract void setVisible(LiveData<Boolean> liveData);

    public abstract void setState(TorrivoType torrivoType);

    public abstract void setStateLiveData(LiveData<TorrivoType> liveData);
}
