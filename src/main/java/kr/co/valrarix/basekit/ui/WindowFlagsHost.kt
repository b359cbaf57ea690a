/*
 * Toggles flags on the host activity's window: keep-screen-on through window flags, and fullscreen
 * through the decor view's system UI visibility bits.
 */
package kr.co.valrarix.basekit.ui

import android.app.Activity
import android.view.View
import android.view.Window
import android.view.WindowManager

interface WindowFlagsHost {
    val activity: Activity

    fun setKeepScreenOn(keepScreenOn: Boolean) {
        if (keepScreenOn) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            return
        }
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun setFullscreen(fullscreen: Boolean) {
        activity.window.let {
            setSystemUiFlag(it, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, fullscreen)//4098
        }
    }

    /**
     * Reads the current visibility and sets or clears only the given bits, so other system UI
     * flags that are already set are kept.
     */
    private fun setSystemUiFlag(window: Window, flag: Int, tag: Boolean) {
        var visibility = window.decorView.systemUiVisibility
        visibility = when {
            tag -> visibility.or(flag)
            else -> visibility.and(flag.inv())
        }
        window.decorView.systemUiVisibility = visibility
    }
}
