/*
 * Binds the speech bubble layout and its one variable, the text. setText stores mText, sets dirty
 * bit 0x1, notifies property 8 and requests a rebind. executeBindings then copies and clears the
 * flags under the lock and calls TextBindingAdapter.bindText when bit 0x1 or 0x2 is set. The root
 * and the TextView have no id-table entries, so mapBindings finds them by their layout tags, which
 * the constructor then clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.TextBindingAdapter;
import kr.co.valrarix.flashbomb.R;

public class SpeechBubbleBindingImpl extends SpeechBubbleBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Numbering starts at slot 2 because slots 0 and 1 go to the root and the TextView, which
        // are found by tag rather than listed by id.
        sViewsWithIds.put(R.id.bubbleView, 2);
        sViewsWithIds.put(R.id.speechBubbleTriangle, 3);
        sViewsWithIds.put(R.id.closeButton, 4);
    }

    private long mDirtyFlags = -1L;

    public SpeechBubbleBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void setText(String Text) {
        this.mText = Text;
        synchronized(this) {
            // The OR keeps any pending 0x2 from invalidateAll, so a full rebind requested before
            // setText is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 8) {
            setText((String) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String textValue = mText;
        // The mask 0x3 covers both bits. After construction the flags are 2, and 2 & 3 is 2, so
        // the TextView gets bound even if setText was never called and mText is null.
        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapter.bindText(this.textView, textValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 means rebind everything; bit 0x1 is the one setText sets.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    private SpeechBubbleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[2]
            , (ImageButton) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (View) bindings[3]
            , (TextView) bindings[1]
            );
        this.rootLayout.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

}
