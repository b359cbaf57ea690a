/*
 * Compiles GLSL source into GL shader objects and loads shader text from app assets with an
 * in-memory cache. compileShader returns the new shader handle, or, when compilation fails, logs
 * the error and the info log, deletes the shader and returns 0. readAsset reads a whole asset line
 * by line, ending each line with a newline, and caches the text by path until clearCache empties
 * the cache.
 */
package app.render

import android.opengl.GLES20
import app.support.ErrorReporter
import kr.co.valrarix.flashbomb.application.FlashBombApp
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.IntBuffer

object ShaderLoader {

    private val shaderCache = mutableMapOf<String, String>()

    fun compileShader(type: Int, shaderCode: String): Int {
        val shader: Int = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, shaderCode)
        GLES20.glCompileShader(shader)

        // A one-int direct buffer, used first for the compile status and then for the log length.
        val compileStatusBuffer = ByteBuffer.allocateDirect(Int.SIZE_BYTES)
            .order(ByteOrder.nativeOrder()).asIntBuffer()

        val shaderType = when (type) {
            GLES20.GL_VERTEX_SHADER -> "Vertex"
            GLES20.GL_FRAGMENT_SHADER -> "Fragment"
            else -> "Unknown"
        }

        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatusBuffer)

        if (compileStatusBuffer.get(0) == GLES20.GL_FALSE) {
            GLES20.glGetShaderiv(shader, GLES20.GL_INFO_LOG_LENGTH, compileStatusBuffer)

            ErrorReporter.log("$shaderType shader compile error.")

            // The reported length counts the terminating null, so a value above 1 means there is
            // real log text.
            if (compileStatusBuffer.get(0) > 1) {
                ErrorReporter.log("$shaderType shader: ${GLES20.glGetShaderInfoLog(shader)}")
            }

            GLES20.glDeleteShader(shader)
            // 0 is never a valid GL shader name, so it marks failure for the caller.
            return 0
        }

        return shader
    }

    fun readAsset(filePath: String): String {
        val cached = shaderCache[filePath]

        // A cache hit skips opening the asset.
        if (cached != null) {
            return cached
        }

        val stringBuilder = StringBuilder()
        val bufferedReader = BufferedReader(
            InputStreamReader(
                FlashBombApp.instance.assets.open(filePath)
            )
        )

        while (true) {
            // readLine strips the line terminator; the appended newline restores one per line,
            // including after the last line.
            val line: String = bufferedReader.readLine() ?: break
            stringBuilder.append(line)
            stringBuilder.append("\n")
        }

        // A failure to close is only reported; the text read so far is still cached and returned.
        try {
            bufferedReader.close()
        } catch (e: Throwable) {
            ErrorReporter.reportThrowable(e)
        }

        val result = stringBuilder.toString()
        shaderCache[filePath] = result
        return result
    }

    fun clearCache() {
        shaderCache.clear()
    }
}
