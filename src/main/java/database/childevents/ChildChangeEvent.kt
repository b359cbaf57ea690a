/*
 * Carries one child change: key, decoded value, preceding sibling key and kind.
 */
package database.childevents

data class ChildChangeEvent<T : Any>(
    val key: String,
    val data: T,
    val prevDataKey: String?,
    val type: ChangeType
) {
    enum class ChangeType {
        MOVED, CHANGED, ADDED, REMOVED
    }
}
