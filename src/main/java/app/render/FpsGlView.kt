/*
 * A transparent GL texture view that clears every frame, leaves GL setup and scene drawing to
 * subclasses, and measures the frame rate. A subclass must call initGl to install the renderer;
 * only the first call has any effect. On the graphics thread, onSurfaceCreated calls onGlReady and
 * stores the view size, onSurfaceChanged updates that size, and onDrawFrame clears the buffers,
 * passes the stored width and height to drawScene and counts the frame. Frame rates go to the
 * nearest fragment, itself or an ancestor, that implements FpsListener, or to a logger if the
 * fragment lookup throws.
 */
package app.render

import android.content.Context
import android.opengl.GLES20
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import app.support.ElapsedClock
import visualizer.ViewportTransform
import visualizer.ViewportTransformImpl
import java.util.concurrent.atomic.AtomicBoolean
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

abstract class FpsGlView(
    context: Context,
    attrs: AttributeSet?
) : GLTextureView(context, attrs), ViewportTransform by ViewportTransformImpl() {

    private val glStarted = AtomicBoolean(false)

    /**
     * The first read happens in onDrawFrame, so the lazy listener lookup runs on the graphics
     * thread when the first frame is drawn.
     */
    private val fpsCounter: FpsCounter? get() = fpsCounterHolder.value

    // The listener is looked up and handed to a new counter
    private val fpsCounterHolder = lazy<FpsCounter?> {
        val listener = try {
            findListener(findFragment<Fragment>())
        } catch (e: Throwable) {
            // findFragment throws when the view is not hosted in a fragment; the frame rate is
            // then only logged.
            FpsLogger()
        }
        FpsCounter(listener)
    }

    /**
     * screenSize is replaced with a new array rather than mutated, so drawScene is handed a
     * two-element width/height array.
     */
    private val renderer = object : BaseRenderer() {
        private var screenSize = floatArrayOf(0f, 0f)

        // onDrawFrame is used by graphics thread
        override fun onDrawFrame(gl: GL10?) {
            // With the clear color fully transparent and the view non-opaque, whatever lies behind
            // the view shows through undrawn areas.
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT or GLES20.GL_COLOR_BUFFER_BIT)
            drawScene(screenSize)
            fpsCounter?.recordFrame()
        }

        override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
            setViewportSize(width, height)
            screenSize = floatArrayOf(
                width.toFloat(),
                height.toFloat()
            )
            GLES20.glViewport(0, 0, width, height)
        }

        override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
            GLES20.glDisable(GLES20.GL_DITHER)
            GLES20.glClearColor(0f, 0f, 0f, 0f)

            onGlReady()

            // This callback gets no surface size, so the view's own width and height are used
            // until onSurfaceChanged supplies the real dimensions.
            setViewportSize(width, height)
            screenSize = floatArrayOf(
                width.toFloat(),
                height.toFloat()
            )
        }
    }

    /**
     * onGlReady is used by graphics thread
     * */
    abstract fun onGlReady()

    /**
     * drawScene is used by graphics thread
     * */
    abstract fun drawScene(screenSize: FloatArray)

    /**
     * Checks the given fragment before walking up through parentFragment; a null fragment, or a
     * chain with no FpsListener, yields null, and the counter then reports to nobody.
     */
    private tailrec fun findListener(fragment: Fragment?): FpsListener? {
        val current = fragment?.parentFragment

        return when {
            fragment is FpsListener -> fragment
            current == null -> null
            else -> findListener(current)
        }
    }

    protected fun initGl() {
        // The atomic flip lets only the first call through, even if calls come from different
        // threads.
        if (glStarted.getAndSet(true)) return

        setEGLContextClientVersion(2)
        // Asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and no stencil
        // buffer.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        setOpaque(false)
        setRenderer(renderer)
        // Frames are drawn only when a render is requested, not continuously.
        renderMode = RENDERMODE_WHEN_DIRTY
    }

    interface FpsListener {
        fun onFpsChanged(fps: Int)
    }

    /**
     * Averages the rate over windows of ten frames and keeps a short history of window durations
     * to smooth the value.
     */
    class FpsCounter(private val listener: FpsListener?) {
        private var fps = 0

        private val frameTimes = mutableListOf<Int>()

        private var frameStart: Int? = null
        private var frameCount = 0

        fun recordFrame() {
            // The first frame starts the first window's timer.
            if (frameStart == null) frameStart = ElapsedClock.elapsedRealtimeMasked()
            frameCount++

            if (frameCount >= 10) {
                frameStart?.let { start ->
                    frameTimes += (ElapsedClock.elapsedRealtimeMasked() - start)

                    // Each window holds ten frames, so count × 10 × 1000 over the summed durations
                    // gives frames per 1000 clock units; four windows totalling 800 give 40000 /
                    // 800 = 50.
                    fps = (frameTimes.size * 10000) / frameTimes.sum()
                    listener?.onFpsChanged(fps)

                    frameCount = 0
                    // The next window starts timing right after the report.
                    frameStart = ElapsedClock.elapsedRealtimeMasked()

                    // The oldest window is dropped after the rate is computed, so each average
                    // covers at most four windows and the list holds at most three between
                    // reports.
                    if (frameTimes.size >= 4) {
                        frameTimes.removeAt(0)
                    }
                }
            }
        }
    }
}
