/*
 * Concrete binding for the list row layout. mapBindings fills a four-slot array with the root and
 * the icon, name and description views. The private constructor passes them to the base class,
 * stores the root, tags it and schedules a first rebind. No variables or observed fields exist, so
 * each rebind only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.valrarix.flashbomb.R;

public class ListItemLayoutBinding extends ListItemBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    
    static {
        viewsWithIds.put(R.id.iconImageView, 1);
        viewsWithIds.put(R.id.nameTextView, 2);
        viewsWithIds.put(R.id.descTextView, 3);
    }
    
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ListItemLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private ListItemLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base parameter order is description, icon, name, so the slots go in as 3, 1, 2.
        // Swapping the two TextView slots would still compile and cast, but the name and
        // description would end up in each other's fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * No variable ids are accepted, so every call returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0x0L;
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
