/*
 * Records a given Throwable with Firebase Crashlytics as a non-fatal exception.
 */
package kr.co.valrarix.flashbomb.application

import com.google.firebase.crashlytics.FirebaseCrashlytics

internal fun reportException(it: Throwable) {
    FirebaseCrashlytics.getInstance()
        .recordException(it)
}
