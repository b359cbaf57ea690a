package app.support

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

// Observers only receive values delivered while setValue() is running, not replays of the current value.
class GuardedLiveData<T>: MutableLiveData<T>() {

    /**
     * Raised only during super.setValue, so deliveries outside setValue() are skipped.
     */
    private var dispatching = false

    // The wrapper registered for each observer, so that removeObserver finds it.
    private val wrappers = mutableMapOf<Observer<in T>, Observer<in T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // When a value is replayed on observe or on a lifecycle restart, the flag is false and the
        // value is dropped.
        val wrapper = Observer<T> {
            if (dispatching) {
                observer.onChanged(it)
            }
        }
        wrappers[observer] = wrapper
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        val registered: Observer<in T> = wrappers.remove(observer) ?: observer
        super.removeObserver(registered)
    }

    override fun setValue(value: T) {
        dispatching = true
        super.setValue(value)
        dispatching = false
    }
}
