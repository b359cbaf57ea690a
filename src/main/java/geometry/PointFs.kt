package geometry

import android.graphics.PointF
import android.graphics.RectF
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.sign

object PointFs {

    fun distance(a: PointF, b: PointF): Float = hypot(a.x - b.x, a.y - b.y)

    /** Values within ±zone become 0; the rest move toward 0 by the zone, so the result stays continuous. */
    fun deadZone(value: Float, zone: Float): Float = if (abs(value) <= zone) 0f else value - sign(value) * zone

    fun copy(point: PointF): PointF = PointF(point.x, point.y)

    fun toRadians(degrees: Float): Float = Math.toRadians(degrees.toDouble()).toFloat()

    /** Rate units per unit of travel: half the bound's width, so a full-width bound of 2 moves 1:1. */
    fun scale(bound: RectF): Float = abs(bound.width()) / 2f
}

fun PointF.copy(): PointF = PointFs.copy(this)
