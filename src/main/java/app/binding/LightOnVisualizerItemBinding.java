/*
 * Concrete binding for the light-on visualizer layout, built from an already inflated root.
 * mapBindings fills a five-slot array from the id table. The private constructor casts slots 1 to
 * 4 into the base class fields and slot 0 into rootLayout, then registers the binding on the root
 * and calls invalidateAll. With nothing to bind, the dirty flag is its whole state.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import kr.co.valrarix.flashbomb.R;

public class LightOnVisualizerItemBinding extends LightOnVisualizerBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    
    static {
        viewsWithIds.put(R.id.lightOnVisualizeView, 1);
        viewsWithIds.put(R.id.gradientStartGuideLine, 2);
        viewsWithIds.put(R.id.gradientEndGuideLine, 3);
        viewsWithIds.put(R.id.gradientImageView, 4);
    }
    
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = -1L;

    public LightOnVisualizerItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing includes as null tells mapBindings this layout has no included sub-layouts to
        // bind.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }
    private LightOnVisualizerItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (kr.co.valrarix.flashbomb.main.visualizer.lighton.VisualizerLightOnView) bindings[1]
            );
        // rootLayout is set only here, and no other method in the class reads it.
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
            // A freshly built binding reports true until executeBindings sets the flag to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 1 is the single bit this binding uses; any nonzero value means a rebind is due.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
