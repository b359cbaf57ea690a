// Stand-in for Firebase Storage's StorageReference (not served here): names the file
// stubs/resources/storage/<path>; getStream is what FirebaseImageLoader (firebase-ui-storage)
// calls when Glide loads a reference.
package com.google.firebase.storage

class StorageReference internal constructor(private val location: String) {

    /** As the real one: the path from the bucket's root, with a leading slash. */
    val path: String
        get() = "/$location"

    fun getStream(): StreamDownloadTask = StreamDownloadTask(location).start()

    override fun equals(other: Any?): Boolean = other is StorageReference && other.location == location

    override fun hashCode(): Int = location.hashCode()

    override fun toString(): String = path
}
