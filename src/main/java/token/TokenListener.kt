package token

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

import kr.co.valrarix.flashbomb.application.FlashBombApp

internal object TokenListener : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // A null or non-string value returns early and leaves storedPushToken unchanged.
        FlashBombApp.instance.setStoredPushToken(dataSnapshot.value as? String ?: return)
    }

    override fun onCancelled(error: DatabaseError) {
    }
}
