/*
 * Pairs a LiveData with one observer so that dispose() can later unregister it.
 */
package app.support

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

data class LiveDataDisposable<T>(
    private val liveData: LiveData<T>,
    private val observer: Observer<T>
) {

    fun dispose() {
        liveData.removeObserver(observer)
    }
}
