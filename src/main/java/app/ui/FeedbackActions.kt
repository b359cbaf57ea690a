/*
 * Groups user feedback actions: rating, emailing feedback and sharing. Each one builds its text
 * from string resources and hands off to ShareActions.
 */
package app.ui

import android.content.Context
import android.os.Build
import app.support.ShareActions
import app.util.DimensionUtils
import kr.co.valrarix.flashbomb.R

/**
 * 意見回饋相關 action。
 */
object FeedbackActions {

    fun rateApp(context: Context) {
        ShareActions.rateApp(context)
    }

    fun sendFeedbackEmail(context: Context) {
        // The email template is filled with the app version, the device model and the OS release,
        // in that order.
        val version = DimensionUtils.appVersion(context)
        val mailContent = context.getString(
            R.string.feedback_email_template,
            version,
            Build.MODEL,
            Build.VERSION.RELEASE
        )
        // The chooser title and the address are passed as resource ids, while the body is already
        // a formatted string.
        ShareActions.sendEmail(
            context,
            R.string.feedback_email_choose,
            R.string.setting_list_feedback_contact_email,
            null,
            mailContent
        )
    }

    fun shareApp(context: Context) {
        val chooserTitle = context.getString(R.string.feedback_choose_sharing_app_title)
        // The app name is inserted into the share description.
        val shareBody =
            context.getString(
                R.string.feedback_share_app_description,
                context.getString(R.string.app_name)
            )
        ShareActions.shareText(context, chooserTitle, shareBody)
    }
}
