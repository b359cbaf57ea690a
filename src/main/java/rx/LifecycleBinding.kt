package rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Mirrors this Observable until [owner] reaches [untilEvent] (or is destroyed), then completes, so
 * its subscriptions end with the owner. Call it on the main thread.
 */
fun <T> Observable<T>.bindToLifecycle(
    owner: LifecycleOwner,
    untilEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY
): Observable<T> {
    val lifecycle = owner.lifecycle
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
        return Observable.empty()
    }
    val end = Observable.create<Lifecycle.Event> { emitter ->
        val observer = LifecycleEventObserver { _, event ->
            if (event == untilEvent || event == Lifecycle.Event.ON_DESTROY) {
                emitter.onNext(event)
            }
        }
        lifecycle.addObserver(observer)
        emitter.setCancellable { lifecycle.removeObserver(observer) }
    }.unsubscribeOn(AndroidSchedulers.mainThread()) // the lifecycle is only touched on the main thread
    return takeUntil(end)
}
