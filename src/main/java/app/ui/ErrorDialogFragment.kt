/*
 * Shows a thrown error as a dialog that reuses the confirm-message layout. The message comes from
 * an ErrorResProvider found on the error or on its direct cause, and otherwise a generic
 * unknown-error string. The underlined confirm label and the close icon both just dismiss. onStart
 * gives the window a 320 dp width, content height and a transparent background.
 */
package app.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.WindowManager
import app.binding.ConfirmMessageBinding
import app.support.setDebouncedClickListener
import app.util.DimensionUtils
import kr.co.valrarix.basekit.ui.BaseBindingDialogFragment
import kr.co.valrarix.flashbomb.R

class ErrorDialogFragment(private val error: Throwable) : BaseBindingDialogFragment<ConfirmMessageBinding>() {

    override val layoutId: Int = R.layout.common_dialog_fragment

    override fun onBindingCreated(binding: ConfirmMessageBinding) {
        super.onBindingCreated(binding)
        // This checks the error itself, then only one level of cause. An ErrorResProvider nested any
        // deeper gets the generic message.
        val appException = error as? ErrorResProvider ?: (error.cause as? ErrorResProvider)
        // For example, an exception wrapping an ErrorResProvider shows that provider's string,
        // while one with no such cause shows the generic text.
        val message = appException?.let { getString(it.errorResource()) } ?: getString(R.string.dialog_error_common_unknown)
        binding.messageTextView.text = message
        val closeText = SpannableString(getString(R.string.common_confirm))
        // The underline covers the whole label, from 0 to its length. The exclusive flags keep it
        // from spreading to text inserted at either end.
        closeText.setSpan(UnderlineSpan(), 0, closeText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.confirmTextView.text = closeText
        // No callback runs here, unlike CommonDialogFragment; both controls only close the dialog.
        binding.confirmTextView.setDebouncedClickListener { dismissAllowingStateLoss() }
        binding.closeImageView.setDebouncedClickListener { dismissAllowingStateLoss() }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setLayout(DimensionUtils.dpToPx(requireContext(), 320), WindowManager.LayoutParams.WRAP_CONTENT)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
