/*
 * Runs GL drawing for a TextureView on a dedicated thread. The texture listener starts a GlThread
 * once the texture appears, but only if a renderer has already been set. The thread reads the
 * client version and config spec when it starts, so the setters only take effect for the next
 * texture. GlThread owns the EGL display, context and surface, and it shares the size and its
 * running, dirty and sizeChanged flags with the UI thread under one lock. finish() blocks until
 * the thread has released EGL.
 */
package app.render

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.TextureView
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.opengles.GL10

/**
 * A TextureView drawn by its own GL thread, used like GLSurfaceView: once the texture is available
 * the renderer gets onSurfaceCreated and onSurfaceChanged, then onDrawFrame for each requestRender
 * (renderMode 0) or continuously (renderMode 1). The thread ends when the texture is destroyed.
 */
open class GLTextureView(context: Context, attrs: AttributeSet?) : TextureView(context, attrs) {

    interface Renderer {
        fun onSurfaceCreated(gl: GL10?, config: EGLConfig?)
        fun onSurfaceChanged(gl: GL10?, width: Int, height: Int)
        fun onDrawFrame(gl: GL10?)
    }

    private var clientVersion = 2
    /**
     * The order is red, green, blue, alpha, depth, stencil. The default asks for 8-bit RGBA, a
     * 16-bit depth buffer and no stencil.
     */
    private var configSpec = intArrayOf(8, 8, 8, 8, 16, 0)
    private var renderer: Renderer? = null
    private var glThread: GlThread? = null

    /**
     * A switch to continuous mode takes effect only after the waiting thread is next woken, either
     * by requestRender or by a size change.
     */
    @Volatile
    var renderMode: Int = RENDERMODE_CONTINUOUSLY

    init {
        surfaceTextureListener = object : SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // Without a renderer no thread starts, and a renderer set later is only used once
                // the texture is created again.
                val renderer = renderer ?: return
                glThread = GlThread(surface, renderer, width, height).also { it.start() }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                glThread?.onSizeChanged(width, height)
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // This waits for the GL thread to tear down its EGL surface before returning true,
                // which lets TextureView release the SurfaceTexture.
                glThread?.finish()
                glThread = null
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    }

    fun setEGLContextClientVersion(version: Int) {
        clientVersion = version
    }

    fun setEGLConfigChooser(red: Int, green: Int, blue: Int, alpha: Int, depth: Int, stencil: Int) {
        configSpec = intArrayOf(red, green, blue, alpha, depth, stencil)
    }

    fun setRenderer(renderer: Renderer) {
        this.renderer = renderer
    }

    fun requestRender() {
        // Before the texture exists or after it is destroyed, glThread is null and the request is
        // dropped.
        glThread?.requestRender()
    }

    private inner class GlThread(
        private val surfaceTexture: SurfaceTexture,
        private val renderer: Renderer,
        private var width: Int,
        private var height: Int
    ) : Thread("GLTextureView") {
        private val lock = Object()
        private var running = true
        /**
         * Both flags start true, so the first pass calls onSurfaceChanged with the initial size
         * and draws one frame, even when the mode is RENDERMODE_WHEN_DIRTY.
         */
        private var dirty = true
        private var sizeChanged = true

        fun requestRender() = synchronized(lock) {
            dirty = true
            lock.notifyAll()
        }

        /**
         * A resize also marks the view dirty, so the resized frame is drawn in
         * RENDERMODE_WHEN_DIRTY as well.
         */
        fun onSizeChanged(width: Int, height: Int) = synchronized(lock) {
            this.width = width
            this.height = height
            sizeChanged = true
            dirty = true
            lock.notifyAll()
        }

        fun finish() {
            synchronized(lock) {
                running = false
                lock.notifyAll()
            }
            // join() is called outside the lock, because the GL thread needs the lock to see
            // running become false and exit.
            join()
        }

        override fun run() {
            val egl = EGLContext.getEGL() as EGL10
            val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
            egl.eglInitialize(display, IntArray(2))
            // Destructuring takes only the first four entries, so depth and stencil are read by
            // index below.
            val (red, green, blue, alpha) = configSpec
            // A client version of 3 or higher asks for an ES3-renderable config, and anything
            // lower asks for ES2.
            val attributes = intArrayOf(
                EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green, EGL10.EGL_BLUE_SIZE, blue,
                EGL10.EGL_ALPHA_SIZE, alpha, EGL10.EGL_DEPTH_SIZE, configSpec[4],
                EGL10.EGL_STENCIL_SIZE, configSpec[5],
                EGL10.EGL_RENDERABLE_TYPE, if (clientVersion >= 3) EGL_OPENGL_ES3_BIT else EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
            )
            val configs = arrayOfNulls<EGLConfig>(1)
            egl.eglChooseConfig(display, attributes, configs, 1, IntArray(1))
            val config = configs[0]
            val context = egl.eglCreateContext(
                display, config, EGL10.EGL_NO_CONTEXT,
                intArrayOf(EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL10.EGL_NONE)
            )
            val surface = egl.eglCreateWindowSurface(display, config, surfaceTexture, null)
            egl.eglMakeCurrent(display, surface, surface, context)
            val gl = context.gl as GL10
            try {
                renderer.onSurfaceCreated(gl, config)
                while (true) {
                    var width: Int
                    var height: Int
                    var resized: Boolean
                    synchronized(lock) {
                        // In continuous mode this never waits; in RENDERMODE_WHEN_DIRTY it sleeps
                        // until a render request, a resize or finish().
                        while (running && !dirty && renderMode == RENDERMODE_WHEN_DIRTY) lock.wait()
                        // Returning here still runs the finally block, so the EGL objects are
                        // released on every exit.
                        if (!running) return
                        dirty = false
                        // The values are copied under the lock so the renderer calls run outside
                        // it and never block UI-thread calls while drawing.
                        resized = sizeChanged
                        sizeChanged = false
                        width = this.width
                        height = this.height
                    }
                    if (resized) renderer.onSurfaceChanged(gl, width, height)
                    renderer.onDrawFrame(gl)
                    egl.eglSwapBuffers(display, surface)
                }
            } finally {
                // The context is unbound from this thread before the surface and context are
                // destroyed.
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
                egl.eglDestroySurface(display, surface)
                egl.eglDestroyContext(display, context)
                egl.eglTerminate(display)
            }
        }
    }

    companion object {
        const val RENDERMODE_WHEN_DIRTY = 0
        const val RENDERMODE_CONTINUOUSLY = 1

        private const val EGL_CONTEXT_CLIENT_VERSION = 0x3098
        private const val EGL_OPENGL_ES2_BIT = 0x4
        private const val EGL_OPENGL_ES3_BIT = 0x40
    }
}
