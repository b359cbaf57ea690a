/*
 * Turns frequency spectra into 32 animated bars drawn as OpenGL drop overlays. The helper runs
 * with a 180 ms update period and a 10 ms draw period. Each data update averages square roots of
 * 32 consecutive frequency values into a target height per bar. Each view tick advances every bar
 * by the elapsed delta, turns the heights into rectangles in -1..1 space, hands them to the
 * overlays and requests a render. Overlays are linked in onGlReady and drawn in drawScene.
 */
package kr.co.valrarix.flashbomb.main.visualizer.fountine

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import app.render.FpsGlView
import java.io.IOException
import ui.bar.BarElement
import ui.bar.BarElementImpl
import ui.drop.DropOverlay
import visualizer.Visualizable
import visualizer.VisualizeHelper
import visualizer4.FrequencySpeedData
import kotlin.math.sqrt

class FountainView @Throws(IOException::class) constructor(context: Context, attrs: AttributeSet?) : FpsGlView(context, attrs),
	Visualizable<FrequencySpeedData> {

  override val visualizeHelper: VisualizeHelper<FrequencySpeedData> = VisualizeHelper(
	updatePeriodMilli = 180,
	drawPeriodMilli = 10,
	onUpdateData = { data -> data?.let { updateBars(it) } },
	onUpdateView = { delta -> updateDrops(delta) }
  )

  private val bars = Array<BarElement>(NUM_BARS) {
	BarElementImpl(-0.5f, 180)
  }

  private val drops = Array(NUM_BARS) { DropOverlay() }

  private fun updateBars(data: FrequencySpeedData) {
	val frequencySize = data.frequencyList.size
	var i = 0

	for (barIdx in 0 until NUM_BARS) {
	  var sum = 0f
	  for (k in 0 until FREQUENCY_PER_BARS) {
		// The index only advances while it is in range, so a short list counts as zeros for the
		// remaining slots and leaves later bars at -0.5.
		val freq = if (i < frequencySize) sqrt(data.frequencyList[i++]) else 0f
		sum += freq
	  }

	  // With every value at 1.0, each sqrt is 1, the average is 1 and the target becomes 0.5. Only
	  // the top is capped at 1; a silent input can go down to -0.5.
	  val avg = (sum / FREQUENCY_PER_BARS) - 0.5f
	  val height = avg.coerceAtMost(1f)

	  bars[barIdx].setTarget(height)
	}
  }

  private fun updateDrops(delta: Int) {
	for (idx in 0 until NUM_BARS) {
	  val height = bars[idx].advance(delta)
	  // center of the bar cell in the -1..1 coordinate space
	  val cellX = SPAN_SCALE * (idx + 0.5f) - 1f
	  // Each rectangle spans its full cell (±0.03125 around the center), with its top at the bar
	  // height and its bottom at -1. For idx 0 the center is -0.96875.
	  val dropRect = RectF(
		cellX - BAR_HALF_SPACING,
		height,
		cellX + BAR_HALF_SPACING,
		-1f
	  )
	  drops[idx].updateRect(dropRect)
	}
	// The render is requested once per tick, after all overlays have new rectangles.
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

  init {
	initGl()
  }

  companion object {

	const val NUM_BARS = 32
	const val FREQUENCY_PER_BARS = 32
	const val SPAN_SCALE = 2f / NUM_BARS
	const val BAR_HALF_SPACING = SPAN_SCALE / 2
  }
}
