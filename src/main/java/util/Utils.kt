/*
 * Small helpers: color lookup from resources, the pressed state of a view, rounding to a step,
 * reading a Parcelable from a nullable Bundle on both old and new API levels, and log calls routed
 * to ErrorReporter.
 */
package util

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.support.ErrorReporter
import kotlin.math.roundToInt

object ColorUtil {
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)
}

object ViewTouchHelper {
    fun setPressed(view: View, pressed: Boolean) {
        view.isPressed = pressed
    }
}

fun View.color(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

/** Rounds to the nearest multiple of [step]. */
fun Float.quantize(step: Float): Float = (this / step).roundToInt() * step

/**
 * A null bundle gives null on both branches; from API 33 the typed getParcelable is used.
 */
fun <T : Parcelable> Bundle?.getParcelableCompat(key: String, clazz: Class<T>): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this?.getParcelable(key, clazz)
    } else {
        @Suppress("DEPRECATION")
        this?.getParcelable(key)
    }

/**
 * Debug and error messages both go to ErrorReporter.log, so both are recorded the same way.
 */
fun logDebug(message: String) = ErrorReporter.log(message)

fun logError(message: String) = ErrorReporter.log(message)

fun logError(throwable: Throwable) = ErrorReporter.reportThrowable(throwable)
