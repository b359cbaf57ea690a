// Stand-in for Firebase Storage's StorageException (not served here): the failure a download
// task reports, with the real SDK's error codes.
package com.google.firebase.storage

import com.google.firebase.FirebaseException

class StorageException internal constructor(val errorCode: Int, message: String) : FirebaseException(message) {

    companion object {
        const val ERROR_OBJECT_NOT_FOUND = -13010
        const val ERROR_CANCELED = -13040
    }
}
