/*
 * RecyclerView adapter that lists the supported permissions as checkboxes, with a title row above
 * each priority group. items is built once, at construction: for each Priority in declaration
 * order it adds a title, then that priority's permissions, and it skips priorities that have none.
 * selectedPermissions starts with every supported permission. Toggling a box adds or removes its
 * permission and passes the whole set to onChanged. Permissions in grantedPermissions always show
 * as checked and disabled. The view types 1 and 2 carried by PermissionListItem pick the view
 * holder.
 */
package app.permission.ui

import android.Manifest
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.CheckItemBindingBase
import app.binding.DescriptionBindingBase
import app.permission.Permission
import kr.co.valrarix.flashbomb.R
import snap.BaseViewHolder

class PermissionListAdapter(
    context: Context,
    private val grantedPermissions: Set<String>,
    private val onChanged: (Set<String>) -> Unit
) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * onChanged receives this same mutable set, not a snapshot, so later toggles change what an
     * earlier caller holds.
     */
    val selectedPermissions = mutableSetOf<String>()
    /**
     * For example, with two NECESSARY permissions and no OPTIONAL ones, items has three entries:
     * one title, then two check items.
     */
    private val items = Permission.Priority.values()
        .flatMap { priority ->
            val permissionsWithPriority = Permission.supportedPermission.filter { it.priority == priority }
            if (permissionsWithPriority.isEmpty()) {
                return@flatMap emptyList()
            }
            val titleItem = createGroupTitle(context, priority)
                .let(PermissionListItem::TitleItem)
            val permissionItems = permissionsWithPriority
                .map { createItemFor(context, it) }
            listOf(titleItem) + permissionItems
        }


    /**
     * Preselects every supported permission, including ones already granted.
     */
    init {
        Permission.supportedPermission
            .map { it.permissionString }
            .forEach(selectedPermissions::add)

    }

    /**
     * 1 and 2 are the viewType values from PermissionListItem. Any other value throws
     * IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return when (viewType) {
            1 -> PermissionTitleViewHolder(parent)
            2 -> PermissionCheckViewHolder(
                parent
            )
            else -> error("Wrong view type: $viewType!")
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // Skips binding when the position is NO_POSITION or past the end of the list.
        val item = if (position == RecyclerView.NO_POSITION || position >= items.size) return else items[position]
        if (holder is PermissionTitleViewHolder) {
            // as? yields null if the types disagree, and the bind methods accept null.
            holder.bindTitle(item as? PermissionListItem.TitleItem)
        }
        if (holder is PermissionCheckViewHolder) {
            holder.bind(item as? PermissionListItem.CheckItem, position)
        }
    }

    override fun getItemCount() = items.size

    /**
     * Unlike onBindViewHolder, this indexes items with no range check.
     */
    override fun getItemViewType(position: Int) = items[position].viewType

    inner class PermissionCheckViewHolder(parent: ViewGroup) : BaseViewHolder<CheckItemBindingBase>(
        parent,
        R.layout.permission_list_check_item
    ) {

        fun bind(item: PermissionListItem.CheckItem?, position: Int) {
            // Remove the old listener, so we don't trigger it
            binding.checkBox.setOnCheckedChangeListener(null)

            binding.setViewModel(item)
            // A null item gives a null string, which neither set contains, so its box shows
            // unchecked.
            binding.checkBox.isChecked = ((item?.permissionString in selectedPermissions) ||
                    (item?.permissionString in grantedPermissions))
            // Disable check box in case the permission was already be granted
            binding.checkBox.isEnabled = item?.permissionString?.let {
                // A null item falls through to false and leaves the box disabled.
                it !in grantedPermissions
            } ?: false
            // The listener keeps the position from bind time, and onCheckChanged uses it to
            // refresh this row.
            binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                onCheckChanged(item, this@PermissionListAdapter, position, buttonView, isChecked)
            }
        }

        private fun onCheckChanged(
            item: PermissionListItem.CheckItem?,
            adapter: PermissionListAdapter,
            pos: Int,
            button: CompoundButton,
            isCheck: Boolean
        ) {
            // A row with no item changes nothing and sends no callback.
            val permission = item?.permissionString ?: return
            when (isCheck) {
                true -> {
                    adapter.selectedPermissions.add(permission)
                }
                false -> {
                    adapter.selectedPermissions.remove(permission)
                }
            }
            adapter.onChanged(adapter.selectedPermissions)
            // Rebinding runs bind again, which removes this listener before it sets isChecked, so
            // the refresh does not loop.
            adapter.notifyItemChanged(pos)
        }
    }

    /**
     * Not inner, because it reads no adapter state.
     */
    class PermissionTitleViewHolder(parent: ViewGroup) : BaseViewHolder<DescriptionBindingBase>(
        parent,
        R.layout.permission_list_title_item
    ) {

        fun bindTitle(item: PermissionListItem.TitleItem?) {
            binding.setItem(item)
        }
    }


    /**
     * viewType is 1 for titles and 2 for check rows. getItemViewType and onCreateViewHolder rely
     * on these values.
     */
    sealed class PermissionListItem(val viewType: Int) {

        data class TitleItem(
            val text: String
        ) : PermissionListItem(1)

        data class CheckItem(
            val icon: Drawable?,
            val name: String,
            val description: String,
            val permissionString: String
        ) : PermissionListItem(2)
    }

    companion object {
        /**
         * The when is an expression over the enum, so every Priority value needs a branch here.
         */
        private fun createGroupTitle(context: Context, priority: Permission.Priority): String {
            val resourceId = when (priority) {
                Permission.Priority.NECESSARY -> R.string.permission_group_title_necessary
                Permission.Priority.OPTIONAL -> R.string.permission_group_title_optional
            }
            return context.getString(resourceId)
        }

        /**
         * On API 33 and above, POST_NOTIFICATIONS gets its own item. Below 33, supportedPermission
         * must not contain it, because createCheckItem has no branch for it and would throw.
         */
        private fun createItemFor(context: Context, permission: Permission): PermissionListItem.CheckItem {
            return when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                    when (permission) {
                        Permission.POST_NOTIFICATIONS -> {
                            PermissionListItem.CheckItem(
                                icon = ContextCompat.getDrawable(
                                    context,
                                    R.drawable.ic_outline_notifications_24
                                ),
                                name = context.getString(R.string.permission_notification_name),
                                description = context.getString(R.string.permission_notification_description),
                                permissionString = Manifest.permission.POST_NOTIFICATIONS
                            )
                        }
                        else -> createCheckItem(context, permission)
                    }
                }
                else -> createCheckItem(context, permission)
            }
        }

        private fun createCheckItem(context: Context, permission: Permission): PermissionListItem.CheckItem {
            return when (permission) {
                Permission.CAMERA -> {
                    PermissionListItem.CheckItem(
                        icon = ContextCompat.getDrawable(context, R.drawable.ic_outline_camera_24),
                        name = context.getString(R.string.permission_camera_name),
                        description = context.getString(R.string.permission_camera_description),
                        permissionString = Manifest.permission.CAMERA
                    )
                }
                Permission.RECORD -> {
                    PermissionListItem.CheckItem(
                        icon = ContextCompat.getDrawable(context, R.drawable.ic_outline_mic_24),
                        name = context.getString(R.string.permission_record_name),
                        description = context.getString(R.string.permission_record_description),
                        permissionString = Manifest.permission.RECORD_AUDIO
                    )
                }
                else -> {
                    // Any other permission throws while items is being built, which is during the
                    // adapter's construction.
                    error("No List Item defined for The permission $permission")
                }
            }
        }
    }
}
