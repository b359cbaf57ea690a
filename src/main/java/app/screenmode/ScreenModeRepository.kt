/*
 * Streams child change events for the screen mode list in the Realtime Database, with
 * ChildEventSource converting each child to ScreenModeInfoDto.
 */
package app.screenmode

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import database.childevents.ChildChangeEvent
import database.childevents.ChildEventSource
import io.reactivex.Observable
import kr.co.valrarix.flashbomb.database.firebase.screenmode.ScreenModeInfoDto

object ScreenModeRepository {
    /**
     * A getter, so each access builds a new reference to the same path.
     */
    private val screenModeReference: DatabaseReference
        get() = FirebaseDatabase.getInstance()
                .reference
                .child("config/screenmode/list")

    fun observeScreenModes(): Observable<ChildChangeEvent<ScreenModeInfoDto>> =
        ChildEventSource.observeChildEvents(screenModeReference, ScreenModeInfoDto::class.java)
}
