package kr.co.valrarix.basekit.ui

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

object DisplayHelper {

    /**
     * Size of the navigation bar, taken as the difference between the real and the usable display size.
     */
    fun getNavigationBarHeight(context: Context): Int {
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay

        val usableSize = Point().also {
            display.getSize(it)
        }

        val realSize = Point().also {
            display.getRealSize(it)
        }

        // Width is checked first, so a side bar in landscape is measured on x. For example, real
        // 1080x2340 and usable 1080x2208 give 132, and no difference gives 0.
        return when {
            usableSize.x < realSize.x -> realSize.x - usableSize.x
            usableSize.y < realSize.y -> realSize.y - usableSize.y
            else -> 0
        }
    }

}
