/*
 * Provides an activity base that places each subclass's content view inside a shared layout with a
 * loading overlay, and passes activity and permission results on to registered listeners. onCreate
 * inflates that layout, gets the subclass view from createContentView, sets the overlay title from
 * loadingText and creates the PermissionRequester, which becomes the first result listener. Both
 * loadingLayout and permissionHelper are lateinit, so they can be read only after onCreate has
 * run.
 */
package kr.co.valrarix.basekit.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import kr.co.valrarix.basekit.R
import util.ColorUtil

abstract class BaseActivity : AppCompatActivity(), WindowFlagsHost {
    lateinit var permissionHelper: PermissionRequester
    /**
     * Every activity result and permission result this activity receives goes to each listener in
     * the order it was added; onCreate registers permissionHelper here.
     */
    private val activityResultListeners: MutableList<ActivityResultListener> = mutableListOf()
    lateinit var loadingLayout: ConstraintLayout
    abstract val loadingText: String

    abstract fun createContentView(parent: ViewGroup): View

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultListeners.forEach { listener ->
            listener.onActivityResult(requestCode, resultCode, data)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_activity)
        val bodyLayout = findViewById<FrameLayout>(R.id.contentHolderFrame)

        // The content-holder frame is passed as the parent so the subclass can inflate against it,
        // and the returned view is attached below, so it must not already have a parent.
        val contentView = createContentView(bodyLayout)
        contentView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        bodyLayout.addView(contentView)

        with(findViewById<ConstraintLayout>(R.id.loading_layout)) {
            loadingLayout = this
            loadingLayout.findViewById<TextView>(R.id.titleText).text = loadingText
        }
        permissionHelper = PermissionRequester(this)
        activityResultListeners.add(permissionHelper)
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        activityResultListeners.forEach { listener ->
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override val activity: Activity
        get() = this


    fun setViewVisibility(targetView: View, value: Boolean) {
        targetView.visibility = when (value) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }

    fun setLoadingViewDefault(visibility: Boolean) = setLoadingView(visibility)

    fun setLoadingView(visibility: Boolean, dimmedColor: Int? = null) {
        setViewVisibility(loadingLayout, visibility)
        // A null dimmedColor leaves the overlay transparent; any other value goes through
        // ColorUtil.getColor with this activity.
        loadingLayout.setBackgroundColor(
            dimmedColor?.let { ColorUtil.getColor(this, it) } ?: Color.TRANSPARENT
        )
    }
}
