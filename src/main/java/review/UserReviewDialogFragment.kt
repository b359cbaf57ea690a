/*
 * A dialog that first asks whether the user enjoys the app. Yes leads to a rating step and no
 * leads to a feedback step. Every step reuses the same image, title and two buttons, replacing
 * their text and click listeners. The answer is kept in satisfaction and sent with every analytics
 * action. A positive choice in either second step saves HAS_REVIEW_COMPLETED as true and logs
 * REVIEW_NOW. Not-now and close only log, so the dialog can be shown again. onStart fixes the
 * width at 320dp and makes the window background transparent.
 */
package review

import analytics.AnalyticsEvent
import analytics.AnalyticsLogger
import analytics.ParamKey
import analytics.ReviewChoice
import analytics.Satisfaction
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.binding.UserReviewDialogFragmentBinding
import com.google.android.play.core.review.ReviewManagerFactory
import app.support.setDebouncedClickListener
import app.ui.FeedbackActions
import kr.co.valrarix.basekit.ui.BaseBindingDialogFragment
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.application.FlashBombApp
import app.util.DimensionUtils

/**
 * 사용자 리뷰를 요청하는 다이얼로그이다.
 * 깜빡이 사용 만족도를 물어보고 그 결과에 따라 별점 남기기 또는 피드백 보내기로 연결한다.
 */
class UserReviewDialogFragment : BaseBindingDialogFragment<UserReviewDialogFragmentBinding>() {

    override val layoutId = R.layout.user_review_dialog_fragment

    /**
     * Stays UNKNOWN if the user closes before answering the first question, and is logged that
     * way.
     */
    var satisfaction: Satisfaction = Satisfaction.UNKNOWN

    /**
     * 사용자 리뷰 다이얼로그가 생성된 경우 호출된다.
     */
    override fun onBindingCreated(binding: UserReviewDialogFragmentBinding) {
        super.onBindingCreated(binding)
        showEnjoyingQuestion(binding)
        // The close button's listener is set once and stays the same across all steps.
        binding.closeImageView.setDebouncedClickListener {
            recordAction(ReviewChoice.CLOSE)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setLayout(
                DimensionUtils.dpToPx(requireContext(), 320),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Replaces the window's default background, leaving only what the layout draws
            // visible.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * 사용자 만족도를 묻는다.
     */
    private fun showEnjoyingQuestion(binding: UserReviewDialogFragmentBinding) {
        binding.bombyImageView.applyIcon(R.drawable.bomby_review_enjoying)
        binding.titleTextView.setText(R.string.dialog_user_review_ask_enjoying_title)

        binding.positiveButton.setText(R.string.dialog_user_review_ask_enjoying_yes_button)
        // Setting a listener replaces the previous one, so each step's handlers drop the last
        // step's.
        binding.positiveButton.setDebouncedClickListener {
            satisfaction = Satisfaction.GOOD
            showRatingQuestion(binding)
        }

        binding.negativeButton.setText(R.string.dialog_user_review_ask_enjoying_no_button)
        binding.negativeButton.setDebouncedClickListener {
            satisfaction = Satisfaction.BAD
            showFeedbackQuestion(binding)
        }
    }

    /**
     * 피드백을 요청한다.
     */
    private fun showFeedbackQuestion(binding: UserReviewDialogFragmentBinding) {
        // The feedback step reuses the enjoying image; only the text and handlers change.
        binding.bombyImageView.applyIcon(R.drawable.bomby_review_enjoying)
        binding.titleTextView.setText(R.string.dialog_user_review_ask_feedback_title)

        binding.positiveButton.setText(R.string.dialog_user_review_ask_feedback_okay_button)
        binding.positiveButton.setDebouncedClickListener {
            // The flag is saved as soon as the email action is launched, whether or not a message
            // is actually sent.
            FeedbackActions.sendFeedbackEmail(requireContext())
            FlashBombApp.instance.preferences.put(
                "HAS_REVIEW_COMPLETED",
                true
            )
            // The feedback path is also logged as REVIEW_NOW. Only the BAD satisfaction value
            // tells it apart from the rating path.
            recordAction(ReviewChoice.REVIEW_NOW)
            dismiss()
        }

        binding.negativeButton.setText(R.string.dialog_user_review_not_now_button)
        binding.negativeButton.setDebouncedClickListener {
            recordAction(ReviewChoice.NOT_NOW)
            dismiss()
        }
    }

    /**
     * 별점을 요청한다.
     */
    private fun showRatingQuestion(binding: UserReviewDialogFragmentBinding) {
        binding.bombyImageView.applyIcon(R.drawable.bomby_review_recommending)
        binding.titleTextView.setText(R.string.dialog_user_review_ask_rating_title)

        binding.positiveButton.setText(R.string.dialog_user_review_ask_rating_okay_button)
        binding.positiveButton.setDebouncedClickListener {
            // The review request is asynchronous and dismiss follows at once. The callback holds
            // the activity taken here, not the fragment, so it can still run after dismissal.
            requestPlayReview()
            FlashBombApp.instance.preferences.put(
                "HAS_REVIEW_COMPLETED",
                true
            )
            recordAction(ReviewChoice.REVIEW_NOW)
            dismiss()
        }

        binding.negativeButton.setText(R.string.dialog_user_review_not_now_button)
        binding.negativeButton.setDebouncedClickListener {
            recordAction(ReviewChoice.NOT_NOW)
            dismiss()
        }
    }

    /**
     * 사용자 리뷰 관련 행동을 기록한다.
     */
    private fun recordAction(choice: ReviewChoice) {
        // Each event carries both the chosen action and the satisfaction answer given so far.
        AnalyticsLogger.logEvent(AnalyticsEvent.USER_REVIEW.toKey()) {
            param(ParamKey.ACTION.toKey(), choice.toKey())
            param(ParamKey.SATISFACTION.toKey(), satisfaction.toKey())
        }
    }

    /**
     * Play's own review sheet; where Play cannot show it, the store page opens instead.
     */
    private fun requestPlayReview() {
        val activity = requireActivity()
        val playReviewManager = ReviewManagerFactory.create(activity)
        // If the review flow cannot be obtained, the app's store rating action is used instead.
        playReviewManager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                // The result of launchReviewFlow is not observed; the dialog has already been
                // dismissed by then.
                playReviewManager.launchReviewFlow(activity, request.result)
            } else {
                FeedbackActions.rateApp(activity)
            }
        }
    }

    /**
     * 이미지 뷰에 이미지를 적용한다.
     * @param resId 이미지 리소스 아이디
     */
    private fun ImageView.applyIcon(@DrawableRes resId: Int) {
        // requireContext throws if the fragment is not attached, so this only works while the
        // dialog is shown.
        setImageDrawable(ContextCompat.getDrawable(requireContext(), resId))
    }
}
