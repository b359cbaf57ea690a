/*
 * Converts dp to pixels using screen density, rounded: 10 dp at density 2.625 is 26.25, which
 * gives 26 px.
 */
package app.util

import android.content.Context
import kotlin.math.roundToInt

object DimensionUtils {

    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    fun appVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}

fun Context.dpToPx(dp: Int): Int = DimensionUtils.dpToPx(this, dp)
