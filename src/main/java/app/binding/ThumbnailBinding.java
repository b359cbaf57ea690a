/*
 * Maps a thumbnail layout's eight child views by id and hands them to the base class, keeping the
 * root in its own field. There are no variables: setVariable returns false, onFieldChange reports
 * no change and executeBindings only clears the dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import kr.co.valrarix.flashbomb.R;

public class ThumbnailBinding extends ThumbnailBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    private final ConstraintLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.thumbnailImageView, 1);
        sViewsWithIds.put(R.id.lockLayout, 2);
        sViewsWithIds.put(R.id.dimImageView, 3);
        sViewsWithIds.put(R.id.lockImageView, 4);
        sViewsWithIds.put(R.id.nameTextView, 5);
        sViewsWithIds.put(R.id.newBadgeImageView, 6);
        sViewsWithIds.put(R.id.loadingProgressBar, 7);
        // Slots 1 to 8 follow this order, and the private constructor casts each slot to the type
        // of the view registered here.
        sViewsWithIds.put(R.id.disableView, 8);
    }

    public ThumbnailBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Nine slots: the root at 0 plus the eight ids above.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private ThumbnailBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Arguments follow the base class parameter order, not slot order: dim image (3), disable
        // view (8), progress bar (7), lock image (4), lock layout (2), name text (5), new badge
        // (6), thumbnail (1).
        super(bindingComponent, view, 0, (ImageView) objArr[3], (View) objArr[8], (ProgressBar) objArr[7], (ImageView) objArr[4], (ConstraintLayout) objArr[2], (TextView) objArr[5], (ImageView) objArr[6], (ImageView) objArr[1]);
        this.rootLayout = (ConstraintLayout) objArr[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Turns the all-ones starting flags into 1 and requests a rebind.
        invalidateAll();
    }
}
