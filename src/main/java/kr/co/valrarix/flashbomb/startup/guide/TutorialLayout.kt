package kr.co.valrarix.flashbomb.startup.guide

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * Holds one tutorial overlay at a time over the home screen, e.g. tutorial_click_to_play_layout or
 * tutorial_press_long_to_strobe_layout.
 */
class TutorialLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the tutorial layout in place of the one shown before, shows this view and returns
     * the tutorial's binding.
     */
    fun <T : ViewDataBinding> show(@LayoutRes layoutId: Int): T {
        removeAllViews()
        val binding = DataBindingUtil.inflate<T>(LayoutInflater.from(context), layoutId, this, true)
        isVisible = true
        return binding
    }

    /**
     * Hides this view and drops the tutorial it showed.
     */
    fun hide() {
        isVisible = false
        removeAllViews()
    }
}
