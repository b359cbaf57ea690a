package token

import com.google.firebase.database.c_2

import kr.co.valrarix.flashbomb.application.FlashBombApp

object TokenRepository {
    fun tokenReference() = c_2.c()
        .f()
        .h("common/users/" + FlashBombApp.instance.userId + "/token")

    fun saveToken(token: String) {
        // Skips the write when the token equals sessionTag, the value last read back from this
        // path, so an unchanged token is not stored again.
        if (FlashBombApp.instance.sessionTag == token) return
        tokenReference().k(token)
    }
}
