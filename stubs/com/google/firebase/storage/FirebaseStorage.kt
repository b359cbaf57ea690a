// Stand-in for Firebase Storage (not served here): references by path to the files under
// stubs/resources/storage/, read from the class path.
package com.google.firebase.storage

class FirebaseStorage private constructor() {

    fun getReference(location: String): StorageReference =
        StorageReference(location.split('/').filter { it.isNotEmpty() }.joinToString("/"))

    internal companion object {
        val instance = FirebaseStorage()
    }
}
