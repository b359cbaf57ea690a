package state

/**
 * The path of a stored thumbnail and the time it was last updated, which keys its cache.
 */
interface ThumbnailInfo {
    val updated: Long
    val thumbnailPath: String
}
