// Stand-in for the Firebase Storage KTX entry (not served here): Firebase.storage on the
// Firebase object that firebase-common serves.
package com.google.firebase.storage.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage

val Firebase.storage: FirebaseStorage
    get() = FirebaseStorage.instance
