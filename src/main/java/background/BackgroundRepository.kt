package background

import database.childevents.ChildChangeEvent
import database.childevents.ChildEventSource
import childevents.getValueAs
import database.childevents.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import dbevents.ReadError
import dbevents.SnapshotListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kr.co.valrarix.flashbomb.database.firebase.background.BackgroundInfoDto
import app.background.BackgroundType
import state.ToggleState
import streams.EventStream
import app.support.ErrorReporter

object BackgroundRepository {

    /**
     * Suspends until the listener resumes with the first active match, null, or the read error.
     */
    suspend fun fetchBackground(id: String): BackgroundType? = suspendCoroutine { cont ->
        val ref = backgroundListReference()
        ref.c(BackgroundValueListener(cont, id))
    }

    fun observeBackgrounds(): EventStream<ChildChangeEvent<BackgroundInfoDto>> {
        return ChildEventSource.instance.observeChildEvents(
            backgroundListReference(), BackgroundInfoDto::class.java
        )
    }

    private fun backgroundListReference(): DatabaseReference {
        return FirebaseDatabase.getInstance().reference.child("config/background/list")
    }

    private class BackgroundValueListener(
        val cont: Continuation<BackgroundType?>,
        val id: String
    ) : SnapshotListener {

        override fun onError(error: ReadError) {
            cont.resumeWithException(ChildEventSource.ChildEventException(error))
        }

        /**
         * Only the first child whose id matches decides the result; an inactive match gives null.
         */
        override fun onSnapshot(snapshot: DataSnapshot) {
            snapshot.children.forEach { snapshot ->
                try {
                    val dto = snapshot.getValueAs(BackgroundInfoDto::class.java)
                    if (dto != null && dto.id == id) {
                        // 현재는 FbStorage Type만 사용
                        if (dto.status != ToggleState.ACTIVE) cont.resume(null)
                        else cont.resume(BackgroundType.FbStorageType(dto))
                        // Returning ends the loop so the continuation is never resumed a second
                        // time.
                        return
                    }
                } catch (e: Throwable) {
                    ErrorReporter.reportThrowable(e)
                }
            }

            // Reached when no child matches, including when the list is empty.
            cont.resume(null)
        }
    }

}
