/*
 * Builds the thumbnail item binding from an inflated root. mapBindings places the root in slot 0
 * and the seven id'd views in slots 1 to 7, and the private constructor casts each slot to its
 * base field. With no variables, the dirty flag only tracks invalidateAll, and executeBindings
 * just clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.valrarix.flashbomb.R;

public class ThumbnailItemBindingImpl extends ThumbnailItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slot numbers here must agree with the indexes cast in the private constructor, or a view
     * lands in the wrong field or fails its cast.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.thumbnailImageView, 1);
        sViewsWithIds.put(R.id.nameTextView, 2);
        sViewsWithIds.put(R.id.selectedImageView, 3);
        sViewsWithIds.put(R.id.downloadImageView, 4);
        sViewsWithIds.put(R.id.newBadgeImageView, 5);
        sViewsWithIds.put(R.id.loadingProgressBar, 6);
        sViewsWithIds.put(R.id.disableView, 7);
    }

    // views
    private final ConstraintLayout mboundView0;

    /**
     * All bits are set at start; invalidateAll in the constructor replaces this with 1, and
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public ThumbnailItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 8 is the root plus the seven views in the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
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
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private ThumbnailItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order; for example
        // disableView, slot 7, comes first and thumbnailImageView, slot 1, comes last.
        super(bindingComponent, root, 0
            , (View) bindings[7]
            , (ImageView) bindings[4]
            , (ProgressBar) bindings[6]
            , (TextView) bindings[2]
            , (ImageView) bindings[5]
            , (ImageView) bindings[3]
            , (ImageView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

}
