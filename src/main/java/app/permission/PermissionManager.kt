/*
 * Tracks a status for each permission, and holders that create or drop an instance depending on
 * which permissions are granted. requestPermissions asks the attached PermissionRequester which
 * permissions are ungranted. It records each one as GRANTED, REQUESTED or DENIED, and prompts for
 * a permission again under the same helper only when the helper says a rationale should be shown.
 * updateInstances then creates each holder whose required permissions are all granted and disposes
 * the rest. A holder in PENDING_RENEW stays uncreated until renewPendingInstances resets it to
 * EMPTY.
 */
package app.permission

import app.support.DistinctBehaviorSubjectBridge
import kr.co.valrarix.basekit.ui.PermissionRequester

class PermissionManager {
    enum class PermissionStatus {
        PENDING,
        REQUESTED,
        GRANTED,
        DENIED
    }

    /**
     * While null, requestPermissions returns null and leaves statuses untouched.
     */
    private var helper: PermissionRequester? = null

    val statuses = mutableMapOf<String, PermissionStatus>()
    val instances = mutableMapOf<Class<*>, InstanceHolder<*>>()
    /**
     * Permissions already prompted through the current helper; attaching a different helper clears
     * it so they may be prompted again.
     */
    private val requestedPermissions = mutableSetOf<String>()

    /**
     * The factory receives this holder's state subject; if it returns null, the state stays as it
     * was.
     */
    class InstanceHolder<I : PermissionInstance>(
        val requiredPermissions: Set<String>,
        private val instanceFactory: (DistinctBehaviorSubjectBridge<InstanceState>) -> I?
    ) {
        private var createdInstance: I? = null

        val state = DistinctBehaviorSubjectBridge<InstanceState>().apply {
            onNext(InstanceState.EMPTY)
        }

        // Returns null in every state except CREATED, even if createdInstance is still set.
        val instance get() = if (state.currentValue == InstanceState.CREATED) createdInstance else null

        fun dispose() {
            // Only a CREATED holder is torn down, so EMPTY and PENDING_RENEW holders are left as
            // they are.
            if (state.currentValue != InstanceState.CREATED) {
                return
            }
            // The state turns EMPTY before stop(), so observers see the instance gone before it
            // is released.
            state.onNext(InstanceState.EMPTY)
            createdInstance?.stop()
            createdInstance = null
        }

        fun create() {
            if (state.currentValue == InstanceState.CREATED) {
                return
            }
            instanceFactory(state)?.let {
                createdInstance = it
                state.onNext(InstanceState.CREATED)
            }
        }
    }

    enum class InstanceState {
        EMPTY, CREATED, PENDING_RENEW
    }

    /**
     * Resetting to EMPTY does not create anything; the next updateInstances call creates the
     * instance if its permissions are granted.
     */
    fun renewPendingInstances() {
        instances.values.forEach { holder ->
            if (holder.state.currentValue == InstanceState.PENDING_RENEW) {
                holder.state.onNext(InstanceState.EMPTY)
            }
        }
    }

    fun attachHelper(permissionHelper: PermissionRequester) {
        // Re-attaching the same helper keeps the record of already prompted permissions.
        if (helper == permissionHelper) {
            return
        }
        helper = permissionHelper

        requestedPermissions.clear()
    }

    fun clearAll() {
        requestedPermissions.clear()
        statuses.clear()
        instances.values.forEach { it.dispose() }
        instances.clear()
        helper = null
    }

    fun detachHelper(permissionHelper: PermissionRequester) {
        // A detach from a helper that is no longer current is ignored.
        if (helper != permissionHelper) {
            return
        }
        helper = null

        // Requests still waiting for an answer go back to pending
        val requested = statuses.filterValues { it == PermissionStatus.REQUESTED }.keys
        for (key in requested) {
            statuses[key] = PermissionStatus.PENDING
        }
    }

    /**
     * The instances parameter hides the field of the same name, so only the given list is
     * processed.
     */
    fun updateInstances(instances: List<InstanceHolder<*>>, grantedPermissionSet: Set<String>) {
        instances.forEach { holder ->
            if (grantedPermissionSet.containsAll(holder.requiredPermissions) && holder.state.currentValue != PermissionManager.InstanceState.PENDING_RENEW) {
                holder.create()
            } else {
                holder.dispose()
            }
        }
    }

    fun requestPermissions(
        permissions: Set<String>,
        shouldRequestPermission: Boolean
    ): Set<String>? {
        // Starts with every permission and loses each ungranted one; e.g. {A, B} with B ungranted
        // leaves {A}.
        val grantedSet: MutableSet<String> = permissions.toMutableSet()
        val permissionsToPrompt = mutableSetOf<String>()
        return helper?.let { permissionHelper ->
            val permissionsToRequest = permissionHelper.filterUngrantedPermissions(
                permissions.toTypedArray()
            )

            // A null result is treated as nothing ungranted, so every permission counts as
            // granted.
            if (permissionsToRequest != null) {
                for (permission in permissionsToRequest) {
                    grantedSet.remove(permission)
                    // A permission is prompted when asked to request and either a rationale is due
                    // or it was never prompted under this helper; otherwise it is marked DENIED.
                    if (shouldRequestPermission && (permissionHelper.shouldShowRationale(permission) || !requestedPermissions.contains(
                            permission
                        ))
                    ) {
                        permissionsToPrompt.add(permission)
                        requestedPermissions.add(permission)
                        statuses[permission] = PermissionStatus.REQUESTED
                    } else {
                        statuses[permission] = PermissionStatus.DENIED
                    }
                }
            }

            if (shouldRequestPermission && permissionsToPrompt.isNotEmpty()) {
                permissionHelper.requestPermissions(
                    permissionsToPrompt.toTypedArray()
                )
            }
        }?.apply {
            for (grantedPermission in grantedSet) {
                statuses[grantedPermission] = PermissionStatus.GRANTED
            }
        }?.let { grantedSet }
    }

    interface InstanceProvider<T : PermissionInstance> {
        fun get(shouldRequestPermission: Boolean = false): T?
    }
}
