/*
 * Robolectric tests of FcmService's token handling, checked against Firebase Realtime Database.
 * storedToken reads the user's token path once, idles so the callback can run, and returns what
 * arrived, or null. The tests check that a new token is written there and read back through
 * FlashBombApp, and that a token equal to the app's stored one is not written.
 */
package kr.co.valrarix.flashbomb.service

import android.Manifest
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import kr.co.valrarix.flashbomb.AppHost
import kr.co.valrarix.flashbomb.application.FlashBombApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FcmServiceTest {

    @After
    fun stopTheApp() = AppHost.stopServices()

    private fun storedToken(): Any? {
        var value: Any? = null
        // The path holds the current app user's id, so the read sees what the service wrote for
        // that user.
        FirebaseDatabase.getInstance().reference.child("common/users/${FlashBombApp.instance.userId}/token")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    value = snapshot.value
                }

                // Errors are ignored, so a cancelled read looks the same as an empty path: null.
                override fun onCancelled(error: DatabaseError) {}
            })
        // Without idling, value would be returned before onDataChange runs and would always be
        // null.
        AppHost.idle()
        return value
    }

    @Test
    fun aNewTokenIsStoredForTheUserAndReadBackByTheApp() {
        // Camera and audio are granted before launch, so the app starts with both permissions.
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        AppHost.launch()
        val fcm = Robolectric.buildService(FcmService::class.java).create().get()

        fcm.onNewToken("token-1")
        AppHost.idle()

        assertEquals("token-1", storedToken())
        assertEquals("token-1", FlashBombApp.instance.getStoredPushToken())
    }

    @Test
    fun aTokenEqualToTheLastOneReadIsNotWrittenAgain() {
        // Here the service is neither created nor preceded by a launch; onNewToken is called on
        // the bare instance.
        val fcm = Robolectric.buildService(FcmService::class.java).get()
        FlashBombApp.instance.setStoredPushToken("token-1")

        fcm.onNewToken("token-1")
        // Null shows that "token-1" was skipped because it equals the value set just above.
        // "token-2" differs from it and is written.
        assertNull(storedToken())
        fcm.onNewToken("token-2")
        assertEquals("token-2", storedToken())
    }
}
