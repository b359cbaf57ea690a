/*
 * Builds a short toast at the bottom center that shows the message in a custom inflated layout.
 * The caller must call show on it.
 */
package app.ui

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import app.binding.ToastBinding

object ToastFactory {
    fun createToast(context: Context, message: CharSequence): Toast {
        // The layout is inflated without a parent, because the toast owns the view.
        val binding = ToastBinding.inflate(LayoutInflater.from(context), null, false)
        binding.messageTextView.text = message
        val newToast = Toast(context)
        newToast.view = binding.root
        // The y offset of 120 is in pixels, not dp, so the gap varies with screen density.
        newToast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 120)
        newToast.duration = Toast.LENGTH_SHORT
        return newToast
    }
}
