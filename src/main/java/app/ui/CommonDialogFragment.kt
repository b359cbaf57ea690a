/*
 * Shows a confirmation dialog whose message, confirm label and message side margins come from
 * constructor arguments. Tapping confirm runs the optional callback and then dismisses.
 * isCancelable controls both whether the close icon is shown and whether back or outside taps
 * cancel. onStart then sizes the window and clears its background.
 */
package app.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ConfirmMessageBinding
import app.support.setDebouncedClickListener
import app.util.DimensionUtils
import kr.co.valrarix.basekit.ui.BaseBindingDialogFragment
import kr.co.valrarix.flashbomb.R

/**
 * 一個確認的 dialog.
 */
class CommonDialogFragment(
    private val descriptionId: Int,
    private val confirmStringId: Int,
    private val descHorMarginDp: Int,
    private val isCancelable: Boolean,
    private val onConfirm: (() -> Unit)? = null
) : BaseBindingDialogFragment<ConfirmMessageBinding>() {

    override val layoutId: Int = R.layout.common_dialog_fragment

    override fun onBindingCreated(binding: ConfirmMessageBinding) {
        super.onBindingCreated(binding)
        binding.messageTextView.setText(descriptionId)
        (binding.messageTextView.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The same dp value is used for both sides, and the changed params are set back on the
            // view so the new margins take effect.
            marginStart = DimensionUtils.dpToPx(requireContext(), descHorMarginDp)
            marginEnd = DimensionUtils.dpToPx(requireContext(), descHorMarginDp)
        }.run(binding.messageTextView::setLayoutParams)
        binding.confirmTextView.setText(confirmStringId)
        // onConfirm runs before the dialog is dismissed; when it is null, the tap only dismisses.
        binding.confirmTextView.setDebouncedClickListener {
            onConfirm?.invoke()
            dismissAllowingStateLoss()
        }
        binding.closeImageView.visibility = if (isCancelable) View.VISIBLE else View.GONE
        // Passing false both hides the close icon and blocks back and outside-touch cancel, so
        // confirm is the only visible way out.
        setCancelable(isCancelable)
        binding.closeImageView.setDebouncedClickListener { dismissAllowingStateLoss() }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // Width is fixed at 320 dp converted to pixels; height follows the content.
            it.setLayout(DimensionUtils.dpToPx(requireContext(), 320), WindowManager.LayoutParams.WRAP_CONTENT)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
