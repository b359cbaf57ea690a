// Stand-in for the Firebase Analytics KTX entry (not served here): Firebase.analytics on the
// Firebase object that firebase-common serves.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
