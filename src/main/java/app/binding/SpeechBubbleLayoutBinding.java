/*
 * Binds a string into the speech bubble's text view. setText stores it, sets dirty bit 1 and
 * requests a rebind. executeBindings passes the stored text to the text binding adapter when bit 1
 * or the invalidateAll bit 2 is set. The triangle view is only mapped, never bound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.adapter.TextBindingAdapter;
import kr.co.valrarix.flashbomb.R;

public class SpeechBubbleLayoutBinding extends SpeechBubbleBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the triangle is found by id, at slot 2; the root (0) and the text view (1) come
        // from binding tags, which is why those two have their tags cleared.
        sViewsWithIds.put(R.id.speechBubbleTriangle, 2);
    }

    public SpeechBubbleLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public void setText(String text) {
        this.text = text;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 8 is the one setText reports to notifyPropertyChanged; a value that is not a String
        // fails the cast here with a ClassCastException.
        if (variableId == 8) {
            setText((String) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String text = this.text;
        // A null text, as after invalidateAll with no setText call, is still passed to the
        // adapter.
        if ((dirtyFlags & 3L) != 0L) {
            TextBindingAdapter.bindText(bubbleTextView, text);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private SpeechBubbleLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0, (ConstraintLayout) bindings[0], (View) bindings[2], (TextView) bindings[1]);
        this.rootLayout.setTag(null);
        this.bubbleTextView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
