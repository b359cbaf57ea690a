package kr.co.valrarix.flashbomb.application

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Registered in startServices. Every breadcrumb string goes to the crash log.
 */
internal fun logBreadcrumb(it: String) {
    FirebaseCrashlytics.getInstance().log(it)
}
