package app.support

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

// Observers only receive values delivered while n() is running, not replays of the current value.
class GuardedLiveData<T>: androidx.lifecycle.x_2<T>() {

    /**
     * Raised only during super.n, so deliveries outside n() are skipped.
     */
    private var dispatching = false

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // When a value is replayed on observe or on a lifecycle restart, the flag is false and the
        // value is dropped.
        super.observe(owner, Observer {
            if (dispatching) {
                observer.onChanged(it)
            }
        })
    }

    override fun n(value: T) {
        dispatching = true
        super.n(value)
        dispatching = false
    }
}
