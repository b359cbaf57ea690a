/*
 * Binds a two-slot layout (the root and a ScreenLightWaveView) that has no variables or bound
 * expressions. Construction maps both views, hands the wave view to the base class and invalidates
 * once. dirtyFlags, guarded by the instance lock, is the only state: invalidateAll sets it to 0x1
 * and requests a rebind, and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class LightWaveBindingImpl extends ScreenLightWaveBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Only the wave view is looked up by id; the root takes slot 0.
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.visualizeView, 1);
    }
    /**
     * All bits set until the constructor's invalidateAll makes it 0x1.
     */
    private long dirtyFlags = -1L;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public LightWaveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Two slots: root and wave view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }
    private LightWaveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (kr.co.valrarix.flashbomb.main.visualizer.lightwave.ScreenLightWaveView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the root's lookup tag, then attaches this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids are accepted.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so only the flags reset.
            dirtyFlags = 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        // Sets the flag before scheduling, so hasPendingBindings already reports true while the
        // pass waits.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
