/*
 * Builds the free-use binding from an inflated root. mapBindings walks the views into five slots:
 * the root at 0, then recyclerView, freeUseActiveLayout, freeUseTitleTextView and
 * expireDateTextView at 1 to 4. The private constructor redistributes them into the superclass's
 * name-ordered parameters. There are no variables, so a rebind just resets mDirtyFlags from 1 to
 * 0.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import kr.co.valrarix.flashbomb.R;

public class FreeUseBindingImpl extends FreeUseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
        sViewsWithIds.put(R.id.freeUseActiveLayout, 2);
        sViewsWithIds.put(R.id.freeUseTitleTextView, 3);
        sViewsWithIds.put(R.id.expireDateTextView, 4);
    }

    // views
    private final ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    public FreeUseBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root plus four views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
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

    private FreeUseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, expireDateTextView comes first among the parameters but lives in slot 4,
        // while recyclerView comes last but lives in slot 1.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (ConstraintLayout) bindings[2]
            , (TextView) bindings[3]
            , (RecyclerView) bindings[1]
            );
        // There are two ConstraintLayouts here: this one is the root from slot 0, separate from
        // freeUseActiveLayout in slot 2.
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
