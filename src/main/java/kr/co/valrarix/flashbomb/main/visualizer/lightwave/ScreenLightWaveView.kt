/*
 * Fills the whole view with a colour that cycles through six colours, blending linearly between
 * neighbours. Phase advances by speed × delta on each view tick. The speed is
 * sqrt(dispersionSpeed) × 8 from incoming data, and it drops to zero once more than 500 ms pass
 * without data. onDraw maps the phase to a colour pair and a blend fraction.
 */
package kr.co.valrarix.flashbomb.main.visualizer.lightwave

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils
import app.support.ElapsedClock
import visualizer.Visualizable
import visualizer.VisualizeHelper
import visualizer4.FrequencySpeedData
import kotlin.math.sqrt

class ScreenLightWaveView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr),
	Visualizable<FrequencySpeedData> {

  override val visualizeHelper: VisualizeHelper<FrequencySpeedData> = VisualizeHelper(
	onUpdateData = { data ->
	  handleData(data)
	},
	onUpdateView = { delta ->
	  advancePhase(delta)
	}
  )

  private var phase = 0
  private var speed = 1f

  /**
   * 마지막으로 데이터를 받은 시간 ( ElapsedClock 기준 )
   */
  private var lastBeatTime = -1

  /**
   * Non-null data sets the speed directly. Null data within 500 ms of the last data returns early
   * and keeps the previous speed.
   */
  private fun handleData(data: FrequencySpeedData?) {
	if (data != null) {
	  lastBeatTime = ElapsedClock.elapsedRealtimeMasked()
	}

	val speed = when {
	  data != null -> data.dispersionSpeed
	  ElapsedClock.elapsedRealtimeMasked() - lastBeatTime > 500 -> 0f
	  else -> return
	}

	// With dispersionSpeed 4: sqrt is 2, times 8 gives 16 phase units per delta unit, so a delta
	// of 10 adds 160.
	this.speed = sqrt(speed) * 8
  }

  private fun advancePhase(delta: Int) {
	val progression = speed * delta
	// The fractional part is dropped on every tick, so a step below 1 never moves the phase.
	phase += progression.toInt()
	if (phase >= cycleLength) {
	  // Wraps within the 3600-unit cycle (6 colours × 600).
	  phase %= cycleLength
	}
	postInvalidate()
  }

  override fun onDraw(canvas: Canvas) {
	super.onDraw(canvas)

	// Each colour owns 600 phase units. At phase 1500, index 2 (GREEN) is chosen with offset
	// 300/600 = 0.5 toward WHITE.
	val baseIndex = phase / 600
	val fromColor = colors[baseIndex]

	// The last colour blends back into the first, so the cycle has no seam.
	val nextIndex = if (baseIndex == colors.lastIndex) 0 else baseIndex + 1
	val toColor = colors[nextIndex]
	val offset = (phase - (baseIndex * 600)).toFloat() / 600

	canvas.drawColor(ColorUtils.blendARGB(fromColor, toColor, offset))
  }

  companion object {

	private val colors = listOf(
	  Color.RED, Color.YELLOW, Color.GREEN, Color.WHITE, Color.BLUE, Color.MAGENTA
	)

	private val cycleLength = colors.size * 600
  }
}
