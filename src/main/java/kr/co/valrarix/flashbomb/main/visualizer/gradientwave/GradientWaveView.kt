/*
 * Draws a 64-bar spectrum as overlapping OpenGL highlight overlays sized in view pixels. Each data
 * update averages square roots of 16 consecutive frequency values per bar, minus 0.3, into a
 * target. Null data is replaced by FrequencySpeedData.EMPTY, so the bars still receive targets
 * when no data arrives. Each view tick advances the bars, builds rectangles from boundRect and
 * boundHeight, passes them through mapRect into the overlays, then requests a render.
 */
package kr.co.valrarix.flashbomb.main.visualizer.gradientwave

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import app.render.FpsGlView
import java.io.IOException
import ui.bar.BarElement
import ui.bar.BarElementImpl
import ui.highlight.HighlightOverlay
import visualizer.Visualizable
import visualizer.VisualizeHelper
import visualizer4.FrequencySpeedData
import kotlin.math.sqrt

class GradientWaveView @Throws(IOException::class) constructor(
  context: Context,
  attrs: AttributeSet?,
) : FpsGlView(context, attrs), Visualizable<FrequencySpeedData> {

  override val visualizeHelper: VisualizeHelper<FrequencySpeedData> = VisualizeHelper(
	updatePeriodMilli = 180,
	drawPeriodMilli = 10,
	onUpdateData = { data -> data?.let { updateBars(it) } ?: updateBars(FrequencySpeedData.EMPTY) },
	onUpdateView = { delta -> updateDrops(delta) },
  )

  private val bars = Array<BarElement>(NUM_BARS) {
	BarElementImpl(-0.3f, 180)
  }

  private val drops = Array(NUM_BARS) { HighlightOverlay() }

  init {
	initGl()
  }

  private fun updateBars(data: FrequencySpeedData) {
	val size = data.frequencyList.size
	var i = 0
	for (barIdx in 0 until NUM_BARS) {
	  var sum = 0f
	  for (k in 0 until FREQUENCY_PER_BARS) {
		// Slots past the end of the list add zero, so short spectra leave later bars at the -0.3
		// floor.
		sum += if (i < size) sqrt(data.frequencyList[i++]) else 0f
	  }
	  val result = (sum / FREQUENCY_PER_BARS) - 0.3f
	  val clamped = result.coerceAtMost(1f)
	  bars[barIdx].setTarget(clamped)
	}
  }

  private fun updateDrops(delta: Int) {
	// The advanced bar value is multiplied by this factor before it becomes the rectangle top.
	val yScale = 2f / boundHeight
	val span = boundWidth / NUM_BARS.toFloat()
	// The half width is three spans, so each highlight is six cells wide and overlaps its
	// neighbours. With a 640 px width: span 10, half width 30.
	val halfSpace = span * 3f
	for (i in 0 until NUM_BARS) {
	  val height = bars[i].advance(delta) * yScale
	  // This is the left edge of cell i, not its center, so bar 0 is centered on boundRect.left.
	  val xCenter = boundRect.left + (span * i)
	  val rawRect = RectF(
		xCenter - halfSpace,
		height,
		xCenter + halfSpace,
		boundRect.bottom
	  )
	  // The raw rectangle is in bound coordinates and is converted by mapRect before the overlay
	  // gets it.
	  drops[i].updateRect(mapRect(rawRect))
	}
	requestRender()
  }

  override fun onGlReady() {
	drops.forEach { drop ->
	  drop.link()
	}
  }

  override fun drawScene(screenSize: FloatArray) {
	drops.forEach { drop ->
	  drop.draw(screenSize)
	}
  }

  companion object {
	private const val NUM_BARS = 64

	private const val FREQUENCY_PER_BARS = 16
  }
}
