package app.permission

/**
 * An instance that may exist only while its required permissions are granted. The permission
 * manager creates it through an InstanceHolder and calls stop() to release it.
 */
interface PermissionInstance {
    fun stop()
}
