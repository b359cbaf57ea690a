/*
 * Fades the image in and out from a boolean signal. Data sets lightOn, and each view tick posts an
 * alpha step to the main thread. Alpha rises by 0.005 per delta unit and falls by 0.01, so fading
 * out is twice as fast. With delta 10: +0.05 per tick going up, -0.1 going down.
 */
package kr.co.valrarix.flashbomb.main.visualizer.lighton

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import visualizer.ViewportTransform
import visualizer.ViewportTransformImpl
import visualizer.Visualizable
import visualizer.VisualizeHelper

class VisualizerLightOnView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr),
	Visualizable<Boolean>,
	ViewportTransform by ViewportTransformImpl() {

  override val visualizeHelper: VisualizeHelper<Boolean> = VisualizeHelper(
	onUpdateData = { on -> on?.let { lightOn = it } },
	onUpdateView = { delta ->
	  handler.post {
		if (lightOn && alpha < 1f) {
		  alpha = (alpha + (delta * 0.005f)).coerceAtMost(1f)
		}
		if (!lightOn && alpha > 0f) {
		  alpha = (alpha - (delta * 0.01f)).coerceAtLeast(0f)
		}
	  }
	}
  )

  /**
   * Bound to the main looper so alpha is only changed on the UI thread.
   */
  private val handler = Handler(Looper.getMainLooper())

  companion object

  private var lightOn = false
}
