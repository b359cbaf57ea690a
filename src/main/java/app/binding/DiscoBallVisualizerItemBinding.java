/*
 * Concrete binding for the disco ball visualizer layout. The public constructor asks mapBindings
 * for a five-slot array built from the root and the id table. The private one casts those slots
 * into the base fields, tags the root with this binding and marks everything dirty. No variables
 * or observed fields exist, so setVariable and onFieldChange always return false and a rebind only
 * resets the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.valrarix.flashbomb.R;

public class DiscoBallVisualizerItemBinding extends DiscoBallVisualizerBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    
    static {
        // The view with id visualizeView lands in slot 1, which the constructor casts to
        // VisualizerDiscoBallView and stores as discoBallVisualizeView.
        viewsWithIds.put(R.id.visualizeView, 1);
        viewsWithIds.put(R.id.gradientStartGuideLine, 2);
        viewsWithIds.put(R.id.gradientEndGuideLine, 3);
        viewsWithIds.put(R.id.gradientImageView, 4);
    }
    
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = -1L;

    public DiscoBallVisualizerItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private DiscoBallVisualizerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed as 3, 4, 2, 1 to match the base constructor's order: end guideline,
        // gradient image, start guideline, disco ball view.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (kr.co.valrarix.flashbomb.main.visualizer.discoball.VisualizerDiscoBallView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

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
            // Any nonzero flag, including the initial -1, counts as pending.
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
