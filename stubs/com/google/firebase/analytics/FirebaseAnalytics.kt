// Stand-in for Firebase Analytics (not served here): events, their parameters and the user id
// go to the log (tag FA) instead of the analytics server.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    @Volatile
    private var userId: String? = null

    fun logEvent(name: String, params: Bundle?) {
        Log.i(TAG, "Logging event: name=$name, params=$params, userId=$userId")
    }

    fun setUserId(id: String?) {
        userId = id
        Log.i(TAG, "Setting user id: $id")
    }

    internal companion object {
        private const val TAG = "FA"

        val instance = FirebaseAnalytics()
    }
}
