// Stand-in for media3-ui's PlayerView (media3-ui is not served here): a FrameLayout holding a
// SurfaceView that the player it is given draws its video onto.
package androidx.media3.ui

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.media3.common.Player

class PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val surfaceView = SurfaceView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    var player: Player? = null
        set(value) {
            if (field === value) return
            field?.clearVideoSurfaceView(surfaceView)
            field = value
            value?.setVideoSurfaceView(surfaceView)
        }
}
