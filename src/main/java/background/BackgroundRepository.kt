/*
 * Reads background entries from the database list at config/background/list, either once as a
 * suspend lookup by id or as a live stream of child events. The lookup suspends the coroutine and
 * hands its continuation to a private listener. The listener scans every child of the list and
 * resumes with the first entry whose id matches, or with null.
 */
package background

import database.childevents.ChildChangeEvent
import database.childevents.ChildEventSource
import database.childevents.getValueAs
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kr.co.valrarix.flashbomb.database.firebase.background.BackgroundInfoDto
import app.background.BackgroundType
import state.ToggleState
import io.reactivex.Observable
import app.support.ErrorReporter

object BackgroundRepository {

    /**
     * The result is null when no child carries this id or when the first matching entry is not
     * ACTIVE. A cancelled read resumes with ChildEventException instead.
     */
    suspend fun fetchBackground(id: String): BackgroundType? = suspendCoroutine { cont ->
        val ref = backgroundListReference()
        // A single-value listener fires once, so the continuation is resumed from one snapshot
        // only.
        ref.addListenerForSingleValueEvent(BackgroundValueListener(cont, id))
    }

    /**
     * Streams child events for the same list node, with each value read as BackgroundInfoDto.
     */
    fun observeBackgrounds(): Observable<ChildChangeEvent<BackgroundInfoDto>> {
        return ChildEventSource.observeChildEvents(
            backgroundListReference(), BackgroundInfoDto::class.java
        )
    }

    private fun backgroundListReference(): DatabaseReference {
        return FirebaseDatabase.getInstance().reference.child("config/background/list")
    }

    private class BackgroundValueListener(
        val cont: Continuation<BackgroundType?>,
        val id: String
    ) : ValueEventListener {

        override fun onCancelled(error: DatabaseError) {
            cont.resumeWithException(ChildEventSource.ChildEventException(error))
        }

        override fun onDataChange(snapshot: DataSnapshot) {
            // The match uses the dto's id field, not the child key, so every child may be
            // converted before a hit.
            snapshot.children.forEach { child ->
                try {
                    val dto = child.getValueAs(BackgroundInfoDto::class.java)
                    if (dto != null && dto.id == id) {
                        // 현재는 FbStorage Type만 사용
                        if (dto.status != ToggleState.ACTIVE) cont.resume(null)
                        else cont.resume(BackgroundType.FbStorageType(dto))
                        // forEach is inline, so this return leaves onDataChange itself and skips
                        // the null resume below.
                        return
                    }
                } catch (e: Throwable) {
                    // A child that fails to convert is reported and skipped, so one bad entry does
                    // not fail the whole lookup.
                    ErrorReporter.reportThrowable(e)
                }
            }

            // Reached when no child matched, including when the list is empty.
            cont.resume(null)
        }
    }

}
