/*
 * Converts between three spaces: a bound space centred on the origin with y pointing up,
 * normalized coordinates, and pixels with y pointing down. setViewportSize fills in the bound
 * rectangle and the multipliers, and every other function divides by them or scales with them. It
 * must run first, because zero bounds make normalizeX and normalizeY divide by zero and give
 * infinite or NaN floats.
 */
package visualizer

import android.graphics.PointF
import android.graphics.RectF
import kotlin.math.max

fun computeBoundHeight(transform: ViewportTransform): Float =
    transform.boundRect.top - transform.boundRect.bottom

fun computeBoundWidth(transform: ViewportTransform): Float =
    transform.boundRect.right - transform.boundRect.left

fun normalizePoint(transform: ViewportTransform, point: PointF): PointF =
    PointF(transform.toNormalizedX(point.x), transform.toNormalizedY(point.y))

fun normalizeRect(transform: ViewportTransform, rect: RectF): RectF =
    RectF(
        transform.toNormalizedX(rect.left),
        transform.toNormalizedY(rect.top),
        transform.toNormalizedX(rect.right),
        transform.toNormalizedY(rect.bottom)
    )

fun normalizeX(transform: ViewportTransform, x: Float): Float =
    2 * x / transform.boundWidth

fun normalizeY(transform: ViewportTransform, y: Float): Float =
    2 * y / transform.boundHeight

fun toPixelPoint(transform: ViewportTransform, point: PointF): PointF =
    PointF(transform.toPixelX(point.x), transform.toPixelY(point.y))

fun toPixelX(transform: ViewportTransform, x: Float): Float =
    (x - transform.boundRect.left) * transform.pixelMultiplication / 2

fun toPixelY(transform: ViewportTransform, y: Float): Float =
    (transform.boundRect.top - y) * transform.pixelMultiplication / 2

/**
 * Worked example for 1080×1920: pixelMultiplication is 1920, and the bound rect spans x from
 * −0.5625 to 0.5625 and y from −1 to 1, so the longer side covers −1..1. Then x = 0.5625 maps to
 * pixel 1080 and to normalized 1.
 */
fun setViewportSize(transform: ViewportTransform, width: Int, height: Int) {
    transform.pixelMultiplication = max(width, height).toFloat()
    transform.rateMultiplication = 1 / transform.pixelMultiplication

    val halfWidth = transform.rateMultiplication * width
    val halfHeight = transform.rateMultiplication * height
    transform.boundRect = RectF(-halfWidth, halfHeight, halfWidth, -halfHeight)
}
