/*
 * Binds a permission list check item to its row. setViewModel stores the item, marks it dirty and
 * requests a rebind. executeBindings later copies the item's name, description and icon into the
 * title, description and icon views through the binding adapters. A long of dirty bits, guarded by
 * synchronizing on this binding, carries changes from the setters and invalidateAll to
 * executeBindings, which takes and clears them in one step. The checkbox is mapped by id only and
 * is never bound.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.permission.ui.PermissionListAdapter.PermissionListItem.CheckItem;
import app.adapter.ImageBindingAdapter;
import app.adapter.TextBindingAdapter;
import kr.co.valrarix.flashbomb.R;

public class CheckItemBinding extends CheckItemBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 means the view model changed and bit 2 means everything is stale; the constructor's
     * invalidateAll replaces this all-ones starting value with 2.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Index 4 matches the cast of objArr[4] to CheckBox in the private constructor; slots 1 to
        // 3 are found through the layout's binding tags instead.
        sparseIntArray.put(R.id.checkBox, 4);
    }

    public CheckItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(CheckItem checkItem) {
        viewModel = checkItem;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 1 is the same id setViewModel passes to notifyPropertyChanged; any other id returns
        // false so callers know this layout has no such variable.
        if (variableId == 1) {
            setViewModel((CheckItem) variable);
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
        CheckItem checkItem = viewModel;
        // Mask 3 covers bit 1 from setViewModel and bit 2 from invalidateAll. For example, flags 2
        // give 2 & 3 = 2, so the views are rebound even if no item was ever set, and a null item
        // sends null for all three values.
        long viewModelFlags = dirtyFlags & 3L;
        Drawable icon = null;
        String description = null;
        String name = null;
        if (viewModelFlags != 0L && checkItem != null) {
            icon = checkItem.getIcon();
            description = checkItem.getDescription();
            name = checkItem.getName();
        }
        if (viewModelFlags != 0L) {
            TextBindingAdapter.bindText(titleTextView, name);
            TextBindingAdapter.bindText(descriptionTextView, description);
            ImageBindingAdapter.bindImage(iconImageView, icon);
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

    private CheckItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, 0, (CheckBox) objArr[4], (TextView) objArr[3], (TextView) objArr[2], (ImageView) objArr[1]);
        this.titleTextView.setTag(null);
        this.rootLayout = (ConstraintLayout) objArr[0];
        this.rootLayout.setTag(null);
        this.descriptionTextView.setTag(null);
        this.iconImageView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
