// Stand-in for TrueTime (com.instacart.library.truetime; no registry here serves it): makes no
// NTP request; initialize() takes this machine's clock as the true time, and now() reads it.
package com.instacart.library.truetime

import android.content.Context
import android.util.Log
import java.io.IOException
import java.util.Date

open class TrueTime {

    private var ntpHost = "1.us.pool.ntp.org"
    private var loggingEnabled = false

    fun withNtpHost(ntpHost: String): TrueTime = apply { this.ntpHost = ntpHost }

    fun withLoggingEnabled(isLoggingEnabled: Boolean): TrueTime = apply { loggingEnabled = isLoggingEnabled }

    /** The machine's clock needs no cache across restarts. */
    fun withSharedPreferencesCache(context: Context): TrueTime = this

    /** No request is made, so no timeout can pass. */
    fun withConnectionTimeout(timeoutInMillis: Int): TrueTime = this

    @Throws(IOException::class)
    open fun initialize() {
        if (loggingEnabled) Log.i(TAG, "Taking this machine's clock as the time of $ntpHost")
        initialized = true
    }

    companion object {
        private const val TAG = "TrueTime"
        private val INSTANCE = TrueTime()

        @Volatile
        private var initialized = false

        @JvmStatic
        fun build(): TrueTime = INSTANCE

        @JvmStatic
        fun isInitialized(): Boolean = initialized

        @JvmStatic
        fun now(): Date {
            check(initialized) { "You need to call init() on TrueTime at least once." }
            return Date(System.currentTimeMillis())
        }
    }
}
