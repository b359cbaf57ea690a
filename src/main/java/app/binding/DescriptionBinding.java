/*
 * Binds a title item's text into a single text view. setItem stores the item, sets dirty bit 1 and
 * requests a rebind, and executeBindings reads getText and passes it to the text binding adapter.
 * Dirty bits are swapped out under a lock on this binding, so bits set by a setter after the swap
 * stay for the next pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.permission.ui.PermissionListAdapter.PermissionListItem.TitleItem;
import app.adapter.TextBindingAdapter;

public class DescriptionBinding extends DescriptionBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, mapBindings finds both slots, the root at 0 and the text view at 1, through
     * the layout's binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final TextView descriptionTextView;
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    public DescriptionBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    @Override
    public void setItem(TitleItem titleItem) {
        item = titleItem;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 9 matches the id setItem reports to notifyPropertyChanged; other ids return false.
        if (variableId == 9) {
            setItem((TitleItem) variable);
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
        TitleItem titleItem = item;
        // Bit 1 (new item) or bit 2 (invalidateAll) triggers the rebind; a null item binds null
        // text.
        long itemFlags = dirtyFlags & 3L;
        String text = null;
        if (itemFlags != 0L && titleItem != null) {
            text = titleItem.getText();
        }
        if (itemFlags != 0L) {
            TextBindingAdapter.bindText(descriptionTextView, text);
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

    private DescriptionBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, 0);
        this.rootLayout = (ConstraintLayout) objArr[0];
        this.rootLayout.setTag(null);
        this.descriptionTextView = (TextView) objArr[1];
        // Both tagged views have their binding tags cleared once mapBindings has used them.
        this.descriptionTextView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
