/*
 * Adds a Lifecycle extension that runs a callback once when the lifecycle is destroyed and then
 * removes its own observer.
 */
package kr.co.valrarix.basekit.common.extensions

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

fun Lifecycle.doOnDestroy(onDestroy: () -> Unit) {
    addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            onDestroy.invoke()
            removeObserver(this)
        }
    })
}
