/*
 * Connects an inflated dialog root to its five id-bearing views: the message text, a recycler
 * view, a close icon, and a loading layout with its progress bar. mapBindings fills a six-slot
 * array with slot 0 as the root ConstraintLayout. The private constructor casts slots 1 to 5 into
 * the base class fields in that class's parameter order.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.valrarix.flashbomb.R;

/**
 * Binds the daily ad-free stamp dialog layout. It declares no variables, so the dirty flag is its only state.
 */
public class DailyAdFreeStampDialogFragmentBindingImpl extends DailyAdFreeStampDialogFragmentBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    
    static {
        viewsWithIds.put(R.id.messageTextView, 1);
        viewsWithIds.put(R.id.recyclerView, 2);
        viewsWithIds.put(R.id.closeImageView, 3);
        // The loading layout and its progress bar get separate slots, 4 and 5, so both reach the
        // base class as distinct fields.
        viewsWithIds.put(R.id.loading_layout, 4);
        viewsWithIds.put(R.id.loading_progress_bar, 5);
    }
    
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = -1L;

    public DailyAdFreeStampDialogFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots means the root at 0 plus the five ids listed above; the table's highest value
        // must stay below this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private DailyAdFreeStampDialogFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the initial -1 with 1 and queues a rebind.
        invalidateAll();
    }

    /**
     * Returning false tells the caller that no variable with this id exists here, for every id.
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
