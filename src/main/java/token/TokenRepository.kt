package token

import com.google.firebase.database.FirebaseDatabase

import kr.co.valrarix.flashbomb.application.FlashBombApp

object TokenRepository {
    fun tokenReference() = FirebaseDatabase.getInstance()
        .reference
        .child("common/users/" + FlashBombApp.instance.userId + "/token")

    fun saveToken(token: String) {
        // Skips the write when the token equals storedPushToken, the value last read back from this
        // path, so an unchanged token is not stored again.
        if (FlashBombApp.instance.getStoredPushToken() == token) return
        tokenReference().setValue(token)
    }
}
