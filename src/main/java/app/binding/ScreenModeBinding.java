/*
 * Maps the screen mode layout, whose title text, close image and mode list are found by id and
 * whose root is found by its binding tag, and passes all four to the base class. No variables
 * exist, so setVariable returns false and executeBindings only resets the dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import kr.co.valrarix.flashbomb.R;

public class ScreenModeBinding extends ScreenModeBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.screenModeTextView, 1);
        sViewsWithIds.put(R.id.closeImageView, 2);
        sViewsWithIds.put(R.id.modeRecyclerView, 3);
    }

    public ScreenModeBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Four slots: the root at 0, then the three ids registered above at 1 to 3.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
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

    private ScreenModeBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // The root is stored by the base class, so there is no local rootLayout field, and its tag
        // is cleared through the inherited field.
        super(bindingComponent, view, 0, (ImageView) objArr[2], (ConstraintLayout) objArr[0], (RecyclerView) objArr[3], (TextView) objArr[1]);
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Replaces the all-ones starting flags with 1 and requests the first rebind.
        invalidateAll();
    }
}
