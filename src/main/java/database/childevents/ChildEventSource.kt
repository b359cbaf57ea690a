/*
 * Turns the child events of a Firebase query into an RxJava Observable of ChildChangeEvent values.
 * Each subscription registers its own ChildEventListenerAdapter on the query. The adapter decodes
 * every snapshot to the requested class and forwards it to the emitter. A cancelled query ends the
 * stream with a ChildEventException.
 */
package database.childevents

import app.support.ErrorReporter
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.Query
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

object ChildEventSource {

    fun <T : Any> observeChildEvents(
        query: Query,
        resClass: Class<T>
    ): Observable<ChildChangeEvent<T>> {
        // Nothing touches the query until someone subscribes, and each subscriber gets a separate
        // listener, so two subscribers mean two registrations on the query.
        return Observable.create<ChildChangeEvent<T>> { emitter ->
            subscribeQuery(query, resClass, emitter)
        }
    }

    private fun <T : Any> subscribeQuery(
        query: Query,
        resClass: Class<T>,
        emitter: ObservableEmitter<ChildChangeEvent<T>>
    ) {
        val listener = query.addChildEventListener(
            ChildEventListenerAdapter(
                onChanged = { changeEvent: ChildChangeEvent<T> -> emitter.onNext(changeEvent) },
                onError = { throwable: Throwable -> emitter.onError(throwable) },
                resultClass = resClass
            )
        )
        // Disposing the subscription takes the listener off the query.
        emitter.setCancellable { query.removeEventListener(listener) }
    }

    class ChildEventListenerAdapter<T : Any>(
        private val resultClass: Class<T>,
        private val onChanged: (ChildChangeEvent<T>) -> Unit,
        private val onError: (Throwable) -> Unit
    ) : ChildEventListener {
        /**
         * An event whose snapshot has no key, or decodes to null, is dropped silently. A throwable
         * from decoding or from the downstream onNext is reported through ErrorReporter instead of
         * being sent to onError, so the stream keeps running.
         */
        private fun dispatch(prevKey: String?, dataSnapshot: DataSnapshot, type: ChildChangeEvent.ChangeType) {
            val key = dataSnapshot.key ?: return
            try {
                val data: T = dataSnapshot.getValueAs(resultClass) ?: return
                onChanged(ChildChangeEvent(key, data, prevKey, type))

            } catch (t: Throwable) {
                ErrorReporter.reportThrowable(t)
            }
        }

        override fun onCancelled(error: DatabaseError) {
            onError(ChildEventException(error))
        }
        override fun onChildChanged(dataSnapshot: DataSnapshot, previousChildKey: String?) {
            dispatch(previousChildKey, dataSnapshot, ChildChangeEvent.ChangeType.CHANGED)
        }
        override fun onChildAdded(dataSnapshot: DataSnapshot, previousChildKey: String?) {
            dispatch(previousChildKey, dataSnapshot, ChildChangeEvent.ChangeType.ADDED)
        }
        override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildKey: String?) {
            dispatch(previousChildKey, dataSnapshot, ChildChangeEvent.ChangeType.MOVED)
        }
        override fun onChildRemoved(dataSnapshot: DataSnapshot) {
            // A removal carries no previous-sibling key, so prevDataKey is null for every REMOVED
            // event.
            dispatch(null, dataSnapshot, ChildChangeEvent.ChangeType.REMOVED)
        }
    }

    /**
     * Wraps the DatabaseError so it can travel through onError as a Throwable.
     */
    class ChildEventException(private val error: DatabaseError) : Throwable()
}
