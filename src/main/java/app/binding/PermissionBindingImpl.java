/*
 * Binds the permission screen: a title text, a recycler view and a confirm button, where only the
 * title receives a bound value. invalidateAll sets bit 0x1 and requests a rebind. executeBindings
 * snapshots and clears the dirty word under the lock, formats the title from string resources and
 * passes it to TextBindingAdapter.bindText. No variables are accepted, so the title is the only
 * thing this binding changes.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.adapter.TextBindingAdapter;

public class PermissionBindingImpl extends PermissionBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // Slot 1, the title view, has no entry here; it is still mapped, and the constructor
        // clears its tag as it does the root's.
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.permissionRecyclerView, 2);
        viewsWithIds.put(kr.co.valrarix.flashbomb.R.id.confirmButton, 3);
    }
    /**
     * All bits set until the constructor's invalidateAll replaces them with 0x1.
     */
    private long dirtyFlags = -1L;
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PermissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: root, title, recycler view, button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private PermissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base order: button (slot 3), recycler view (slot 2), title (slot 1).
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.permissionTextView.setTag(null);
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        java.lang.String spermission_title0 = null;
        android.content.res.Resources presourcesGetResources = null;
        android.content.res.Resources presourcesGetResources1 = null;
        synchronized(this) {
            flags = dirtyFlags;
            // Snapshot and clear happen together, so an invalidateAll that arrives during the pass
            // sets the bit again for a new pass instead of being lost.
            dirtyFlags = 0;
        }
        // The title embeds the app name and is only bound after a full invalidation.
        if ((flags & 0x1L) != 0) {
            presourcesGetResources = this.permissionTextView.getResources();
            presourcesGetResources1 = this.permissionTextView.getResources();
            // The app name is supplied as the format argument of permission_title. After
            // construction flags is 0x1, so the title is built and bound; a pass with flags 0
            // leaves the text untouched.
            spermission_title0 = presourcesGetResources.getString(kr.co.valrarix.flashbomb.R.string.permission_title, presourcesGetResources1.getString(kr.co.valrarix.flashbomb.R.string.app_name));
        }
        if ((flags & 0x1L) != 0) {
            TextBindingAdapter.bindText(this.permissionTextView, spermission_title0);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only bit this binding uses.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
