// Stand-in for Firebase Cloud Messaging's service base class (not served here): the install's
// registration token is the one in stubs/resources/messaging.json; when the service is created
// and that token has not been handed to it before on this install, onNewToken gets it, as the
// real SDK does with a new or rotated token.
package com.google.firebase.messaging

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import org.json.JSONObject

open class FirebaseMessagingService : Service() {

    override fun onCreate() {
        super.onCreate()
        val token = FirebaseMessagingService::class.java.classLoader?.getResourceAsStream(TOKEN_FILE)
            ?.use { JSONObject(it.readBytes().toString(Charsets.UTF_8)).getString("token") }
            ?: return
        val preferences = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        if (preferences.getString(KEY_TOKEN, null) != token) {
            preferences.edit().putString(KEY_TOKEN, token).apply()
            onNewToken(token)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    open fun onNewToken(token: String) {
    }

    private companion object {
        const val TOKEN_FILE = "stubs/messaging.json"
        const val PREFERENCES = "com.google.firebase.messaging"
        const val KEY_TOKEN = "token"
    }
}
