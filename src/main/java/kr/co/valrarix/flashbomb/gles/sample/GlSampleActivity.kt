/*
 * Logs the OpenGL ES version the device reports and shows a GlSampleView as the whole screen.
 */
package kr.co.valrarix.flashbomb.gles.sample

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import glview.GlSampleView
import app.support.ErrorReporter

class GlSampleActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val configInfo = activityManager.deviceConfigurationInfo
        // The value holds the major version in the upper 16 bits and the minor version in the
        // lower 16 bits, so 0x00030002 logs as 30002.
        ErrorReporter.log("GL ES Version: ${Integer.toHexString(configInfo.reqGlEsVersion)}")

        setContentView(GlSampleView(this))
    }
}
