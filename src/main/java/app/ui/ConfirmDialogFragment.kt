/*
 * Shows a full-screen dialog built from an optional Data that holds a screen name, a title, two
 * button labels and two callbacks. It reports itself as a screen through ScreenTracker under that
 * name. Each button is shown only when it has a label or a callback, and a tap runs the callback
 * and then dismisses. An animation is started once binding is done and stopped when the view is
 * destroyed. onStart fills the screen with a translucent background color in place of the system
 * dim.
 */
package app.ui

import analytics.ScreenName
import analytics.ScreenTracker
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import app.binding.AnimationDialogBinding
import app.support.setDebouncedClickListener
import kr.co.valrarix.basekit.ui.BaseBindingDialogFragment
import kr.co.valrarix.flashbomb.R
import com.google.firebase.analytics.ktx.ParametersBuilder

class ConfirmDialogFragment(private val data: Data? = null) : BaseBindingDialogFragment<AnimationDialogBinding>(),
    ScreenTracker {

    override var screenStartTime: Long? = null

    override val layoutId: Int = R.layout.animation_dialog

    /**
     * This is null when no Data is given.
     */
    override val currentScreen: ScreenName? = data?.screenName

    data class Data(
        val screenName: ScreenName,
        val title: CharSequence?,
        val positiveButtonText: CharSequence?,
        val negativeButtonText: CharSequence?,
        val onClickPositive: (() -> Unit)?,
        val onClickNegative: (() -> Unit)?
    )

    override fun onBindingCreated(binding: AnimationDialogBinding) {
        super.onBindingCreated(binding)
        /**
         * Without Data there is nothing to show, so the dialog closes itself at once.
         */
        if (data == null) {
            dismissAllowingStateLoss()
            return
        }
        binding.titleTextView.visibility = if (data.title != null) View.VISIBLE else View.GONE
        binding.titleTextView.text = data.title

        /**
         * For example, a null label with a non-null callback still shows the button, labelled with
         * the default confirm string.
         */
        binding.positiveButton.visibility =
            if (data.positiveButtonText != null || data.onClickPositive != null) View.VISIBLE else View.GONE
        binding.positiveButton.setText(data.positiveButtonText ?: getString(R.string.common_confirm))
        binding.positiveButton.setDebouncedClickListener {
            // The callback runs before the dialog is dismissed.
            data.onClickPositive?.invoke()
            dismiss()
        }

        binding.negativeButton.visibility =
            if (data.negativeButtonText != null || data.onClickNegative != null) View.VISIBLE else View.GONE
        binding.negativeButton.setText(data.negativeButtonText ?: getString(R.string.common_cancel))
        binding.negativeButton.setDebouncedClickListener {
            data.onClickNegative?.invoke()
            dismiss()
        }

        binding.animationView.setDuration(111)
        /**
         * Posting defers the start to the view's message queue, so it runs after the current
         * binding work finishes.
         */
        binding.animationView.post { binding.animationView.start() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the posted start, so the animation does not keep running after its view
        // is gone.
        binding.animationView.stop()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#d9040918")))
            attributes = attributes.apply {
                // Clearing FLAG_DIM_BEHIND leaves only the window's own background color behind
                // the content, with no system dim added on top.
                flags = flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            }
        }
    }

    override fun onViewResume() {
        // This delegates to ScreenTracker's implementation instead of the base fragment's.
        super<ScreenTracker>.onViewResume()
    }

    override fun onViewPause() {
        super<ScreenTracker>.onViewPause()
    }

    override fun fillEvent(params: ParametersBuilder) {
        super.fillEvent(params)
    }
}
