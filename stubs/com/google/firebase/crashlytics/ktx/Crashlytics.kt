// Stand-in for the Firebase Crashlytics KTX entry (not served here): Firebase.crashlytics on the
// Firebase object that firebase-common serves.
package com.google.firebase.crashlytics.ktx

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase

val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()
