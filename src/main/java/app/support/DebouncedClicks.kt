/*
 * All debounced listeners share one global flag. After any debounced click, every debounced view
 * ignores clicks until the main thread clears the flag 200 ms later.
 */
package app.support

import android.os.Handler
import android.os.Looper
import android.view.View
import java.util.concurrent.atomic.AtomicBoolean

private val clickAllowed = AtomicBoolean(true)

fun View.setDebouncedClickListener(func: (View)->Unit) {
    setOnClickListener {
        onDebouncedClick(func, it)
    }
}

private fun onDebouncedClick(func: (View)->Unit, view: View) {
    // compareAndSet lets only one click take the flag.
    val isFirstClick = clickAllowed.compareAndSet(true, false)
    if (!isFirstClick) return

    func.invoke(view)

    Handler(Looper.getMainLooper()).postDelayed(
        { allowNextClick() },
        200L // Just a bit of debounce
    )
}

private fun allowNextClick() {
    clickAllowed.set(true)
}
