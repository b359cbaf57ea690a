/*
 * Draws a ripple effect with an OpenGL ripple renderer. The helper's view callback drives it by
 * growing the ripples by an amount proportional to the elapsed delta and requesting a render. The
 * view takes no data, and the renderer is linked once GL is ready.
 */
package kr.co.valrarix.flashbomb.main.visualizer.ripple

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.core.graphics.ColorUtils
import kr.co.valrarix.flashbomb.R
import app.render.FpsGlView
import util.color
import visualizer.Visualizable
import visualizer.VisualizeHelper
import wave.RippleRenderer
import java.io.IOException
import java.util.Random

/**
 * Ripple visualizer drawn by [RippleRenderer].
 */
class VisualizerRippleView @Throws(IOException::class) constructor(
    context: Context,
    attrs: AttributeSet?
) : FpsGlView(context, attrs), Visualizable<Unit> {

    var onTouchListener: ((Int) -> Unit)? = null

    /**
     * Only the view callback is supplied; the data type is Unit, so no data is fed in.
     */
    override val visualizeHelper = VisualizeHelper<Unit>(
        onUpdateView = { delta -> addRipple(delta) }
    )

    private val renderer = RippleRenderer()

    /**
     * Lazy, so the color resources are resolved on first use rather than during construction.
     */
    private val colorList by lazy {
        listOf(
            color(R.color.colorRedViolet),
            color(R.color.colorBlue),
            color(R.color.colorLighterPurple),
            color(R.color.colorSkyBlue),
            Color.WHITE,
            Color.parseColor("#FFFF40"),
            Color.GREEN,
            Color.RED
        )
    }

    private val activeTouches = mutableSetOf<Int>()

    private val random = Random()

    init {
        initGl()
        isFocusable = true
        // Focusable and clickable so the view can take part in touch and focus handling.
        isClickable = true
    }

    private fun addRipple(delta: Int) {
        // Ripple size grows linearly with the time since the last frame. For example, a delta of 10 adds 0.008.
        renderer.addRipple(0.0008f * delta)
        requestRender()
    }

    override fun drawScene(screenSize: FloatArray) {
        renderer.draw(screenSize)
    }

    private fun getRandomColor(): Int {
        val size = colorList.size
        // nextInt(size) returns 0 to size - 1, so the index is always in range.
        val index = random.nextInt(size)
        val color = colorList[index]

        // An alpha of 200 out of 255 leaves the chosen color slightly see-through.
        return ColorUtils.setAlphaComponent(color, 200)
    }

    override fun onGlReady() {
        renderer.link()
    }

    companion object
}
