package token

import com.google.firebase.database.a_2
import ga.b_2
import ga.i_2

import kr.co.valrarix.flashbomb.application.FlashBombApp

internal object TokenListener : i_2 {
    override fun b(dataSnapshot: a_2) {
        // A null or non-string value returns early and leaves sessionTag unchanged.
        FlashBombApp.instance.sessionTag = dataSnapshot.e() as? String ?: return
    }

    override fun a(error: b_2) {
    }
}
