package livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

private object KeepActiveObserver : Observer<Any?> {
    override fun onChanged(value: Any?) {}
}

/**
 * Keeps this LiveData observed for good, so its value stays fresh without another observer.
 * Calling it again on the same LiveData adds nothing.
 */
@Suppress("UNCHECKED_CAST")
fun <T> LiveData<T>.keepActive() {
    observeForever(KeepActiveObserver as Observer<in T>)
}
