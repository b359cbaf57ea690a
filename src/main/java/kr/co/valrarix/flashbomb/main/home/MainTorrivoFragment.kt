package kr.co.valrarix.flashbomb.main.home

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.view.children
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.background.BackgroundManager
import app.background.BackgroundType
import app.binding.MainTorrivoFragmentBinding
import app.binding.TutorialBinding
import app.render.FpsGlView
import app.support.setDebouncedClickListener
import app.ui.overlay.TouchInterceptor
import app.ui.overlay.ViewSlideController
import base.BaseServiceFragment
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import kr.co.valrarix.basekit.ui.RelativeAlignLayout.Alignment
import kr.co.valrarix.basekit.ui.RelativeAlignLayout.LayoutRule
import kr.co.valrarix.basekit.ui.WindowFlagsHost
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.application.FlashBombApp
import kr.co.valrarix.flashbomb.service.FlashBombService
import kr.co.valrarix.flashbomb.setting.RewardedAdDialog
import livedata.keepActive
import navigation.BackPressHandler
import navigation.findNavController
import review.UserReviewDialogFragment
import snap.VelocityScaledSnapHelper
import zenrador.TorrivoManager

/**
 * Home: the five visualizer pages, the icon strip that selects and plays them, the buttons, the
 * background and the full-screen mode.
 *
 * MainTorrivoFragmentBinding's fields are named apart from the layout's ids: viewPager is
 * visualizerViewPager, logoImageView is backgroundImageView, dimView is fullScreenTouchDetectView,
 * backButton is allModeButton, settingsButton is defaultScreenButton, helpButton is settingButton,
 * closeButton is fullScreenButton, iconImageView is settingNewImageView, titleTextView is
 * fpsTextView; includedPanel is the daily free-use bubble and controlPanel the review bubble.
 */
class MainTorrivoFragment : BaseServiceFragment<MainTorrivoFragmentBinding>(), FpsGlView.FpsListener, BackPressHandler {

    override val layoutRes = R.layout.main_torrivo_fragment

    private val iconAdapter = TorrivoIconAdapter()
    // One for the fragment's life: it keeps the pages it made, so a new view finds them again.
    private val pagerAdapter by lazy { TorrivoVisualizerPagerAdapter(this) }
    private val snapHelper = VelocityScaledSnapHelper()
    private lateinit var backgroundManager: BackgroundManager
    private lateinit var viewSlideController: ViewSlideController

    private val preferences get() = FlashBombApp.instance.preferences
    private val adBlockingManager get() = FlashBombApp.instance.adBlockingManager
    private val reviewManager get() = FlashBombApp.instance.reviewManager

    private var fullScreen = false
    private var promoClosed = false

    override fun onBindingPrepared(binding: MainTorrivoFragmentBinding) {
        super.onBindingPrepared(binding)
        backgroundManager = BackgroundManager(requireContext(), binding.logoImageView, Glide.with(this))

        // The pager gets a new adapter with each view (below), so it keeps no state of its own.
        binding.viewPager.isSaveEnabled = false
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)

        binding.torrivoIconRecyclerView.adapter = iconAdapter
        // Room before the first icon and after the last, so each icon can be snapped to the centre.
        binding.torrivoIconRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val side = (parent.width - view.layoutParams.width) / 2
                val position = parent.getChildAdapterPosition(view)
                if (position == 0) outRect.left = side
                if (position == state.itemCount - 1) outRect.right = side
            }
        })
        binding.torrivoIconRecyclerView.torrivoViewPager = binding.viewPager
        snapHelper.attachToRecyclerView(binding.torrivoIconRecyclerView)
        // A shown hint is placed again as the icons scroll, so it stays with its icon.
        binding.torrivoIconRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                binding.tutorialLayout.children.forEach { it.requestLayout(); it.invalidate() }
            }
        })

        viewSlideController = ViewSlideController(
            requireContext(),
            defaultLeftViewList = listOf(binding.closeButton, binding.backButton),
            defaultRightViewList = listOf(
                binding.helpButton, binding.iconImageView, binding.settingsButton,
                binding.includedPanel.root, binding.controlPanel.root
            ),
            defaultBottomViewList = listOf(binding.torrivoIconRecyclerView),
            fullLeftViewList = emptyList(),
            fullRightViewList = listOf(binding.brightnessControl.root),
            systemUiProvider = { activity as? WindowFlagsHost }
        )

        // The daily pass lifts the swipe limit, so its state is read on every swipe.
        adBlockingManager.dailyUseLiveData.keepActive()

        // The review bubble shows while the review manager asks for a review.
        reviewManager.reviewState.observe(this) { binding.controlPanel.root.isVisible = it == true }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindingCreated(binding: MainTorrivoFragmentBinding, savedInstance: android.os.Bundle?) {
        super.onBindingCreated(binding, savedInstance)
        binding.viewPager.adapter = pagerAdapter

        binding.backButton.setDebouncedClickListener { findNavController().navigate(R.id.screenModeSelect) }
        binding.helpButton.setDebouncedClickListener { findNavController().navigate(R.id.setting) }
        // The default modes (the torrivo modes and disco) are picked in the mode-select dialog.
        binding.settingsButton.setDebouncedClickListener { findNavController().navigate(R.id.torrivoSelect) }
        binding.closeButton.setDebouncedClickListener { setFullScreen(true) }

        // The bubble points at the screen modes until the user has opened their list.
        binding.includedPanel.root.setDebouncedClickListener { findNavController().navigate(R.id.screenModeSelect) }
        binding.controlPanel.root.setDebouncedClickListener {
            reviewManager.reviewState.value = false
            UserReviewDialogFragment().show(childFragmentManager, UserReviewDialogFragment::class.java.simpleName)
        }
        binding.includedPanel.closeButton.setDebouncedClickListener {
            promoClosed = true
            binding.includedPanel.root.isVisible = false
        }

        // Touches on the full-screen area keep its controls shown and go to the current page.
        binding.dimView.isVisible = fullScreen
        binding.dimView.setOnTouchListener { view, event ->
            viewSlideController.onUserInteraction()
            (currentPage() as? TouchInterceptor)?.onTouch(view, event)
            true
        }

        binding.brightnessControl.brightnessSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                val window = activity?.window ?: return
                window.attributes = window.attributes.apply { screenBrightness = progress.toFloat() / seekBar.max }
                viewSlideController.onUserInteraction()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    override fun onResume() {
        super.onResume()
        // The selection may have changed in the settings; the same background is not reloaded.
        mainScope.launch { backgroundManager.setState(BackgroundType.loadType()) }
        binding.iconImageView.isVisible = preferences.get<Boolean>("DID_USER_CHECK_DAILY_FREE_USE") != true
        binding.includedPanel.root.isVisible =
            !promoClosed && preferences.get<Boolean>("DID_USER_OPENED_SCREEN_MODE_LIST") != true
        showPendingTutorial()
        reviewManager.requestReview()
    }

    override fun onServiceAttached(service: FlashBombService) {
        super.onServiceAttached(service)
        binding.torrivoIconRecyclerView.service = service
        iconAdapter.bindService(service)

        val center = service.torrivoController
        mainIndexOf(center.visualizerType).takeIf { it >= 0 }?.let { binding.viewPager.setCurrentItem(it, false) }
        center.visualizerTypeLive.observeView(visualizerTypeObserver)
        center.runningLive.observeView(runningObserver)
        center.fastestLive.observeView(fastestObserver)
    }

    override fun unbindService() {
        super.unbindService()
        iconAdapter.unbindService()
        binding.torrivoIconRecyclerView.service = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (fullScreen) setFullScreen(false)
        // The binding outlives the view: its pages go with the view and come back with the next.
        binding.viewPager.adapter = null
    }

    /**
     * Leaves the full-screen mode on back; otherwise back is not handled here.
     */
    override fun onBackPressed(): Boolean {
        if (!fullScreen) return false
        setFullScreen(false)
        return true
    }

    override fun onFpsChanged(fps: Int) {
        binding.titleTextView.post { binding.titleTextView.text = fps.toString() }
    }

    /**
     * Full screen slides the buttons and the icon strip away, shows the brightness control for a
     * while after each touch, and marks the service as playing.
     */
    private fun setFullScreen(on: Boolean) {
        fullScreen = on
        if (on) viewSlideController.showAll() else viewSlideController.hideAll()
        binding.dimView.isVisible = on
        binding.brightnessControl.root.isVisible = on
        getService()?.playingLiveData?.value = on
    }

    /**
     * Each view has a lifecycle registry of its own (ServiceFragmentInterface), so an observer of
     * the last view's registry is moved onto this one's.
     */
    private fun <T> LiveData<T>.observeView(observer: Observer<in T>) {
        removeObserver(observer)
        observe(viewLifecycleOwner, observer)
    }

    private fun mainIndexOf(type: TorrivoType) = TorrivoType.mainVisualizerList.indexOf(type)

    /**
     * The page fragment shown now; FragmentStateAdapter tags each page "f" + its item id.
     */
    private fun currentPage(): Fragment? =
        childFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem)

    private val visualizerTypeObserver = Observer<TorrivoType?> { type ->
        val index = mainIndexOf(type ?: return@Observer)
        if (index < 0) return@Observer
        if (binding.viewPager.currentItem != index) {
            binding.viewPager.setCurrentItem(index, true)
        }
        binding.torrivoIconRecyclerView.post {
            snapHelper.snapToPosition(binding.torrivoIconRecyclerView, index)
        }
    }

    private val runningObserver = Observer<Boolean?> { running ->
        running ?: return@Observer
        backgroundManager.setAnimating(running)
        if (running && preferences.get<Boolean>(TUTORIAL_CLICK_TO_PLAY) != true) {
            preferences.put(TUTORIAL_CLICK_TO_PLAY, true)
            showPendingTutorial()
        }
    }

    private val fastestObserver = Observer<Boolean?> { fastest ->
        fastest ?: return@Observer
        backgroundManager.setStrobe(fastest)
        if (fastest && preferences.get<Boolean>(TUTORIAL_PRESS_LONG_TO_STROBE) != true) {
            preferences.put(TUTORIAL_PRESS_LONG_TO_STROBE, true)
            showPendingTutorial()
        }
    }

    /**
     * Shows the first tutorial whose action the user has not done yet: play by a tap, then strobe
     * by a long press.
     */
    private fun showPendingTutorial() {
        val tutorialLayout = binding.tutorialLayout
        val layoutId = when {
            preferences.get<Boolean>(TUTORIAL_CLICK_TO_PLAY) != true -> R.layout.tutorial_click_to_play_layout
            preferences.get<Boolean>(TUTORIAL_PRESS_LONG_TO_STROBE) != true -> R.layout.tutorial_press_long_to_strobe_layout
            else -> return tutorialLayout.hide()
        }
        val guideLayout = tutorialLayout.show<TutorialBinding>(layoutId).guideLayout
        // The hint speaks of the current type's icon: once the strip has laid it out, the oval
        // punches over it and the bubble sits above it. Posted, as rules added while a layout pass
        // runs are not measured in it.
        binding.torrivoIconRecyclerView.doOnLayout { strip ->
            strip.post {
                val type = getService()?.torrivoController?.visualizerType ?: TorrivoManager.defaultVisualizerType
                val item = (strip as ViewGroup).children.firstOrNull { it.tag == type } as? ViewGroup ?: return@post
                val icon = listOf(item.children.first { it is ImageView })
                guideLayout.addLayoutRule(LayoutRule(R.id.guideOvalPunchingView, icon, paddingDP = 8))
                guideLayout.addLayoutRule(
                    LayoutRule(R.id.guideSpeechBubble, icon, WRAP_CONTENT, WRAP_CONTENT,
                        verticalAlign = Alignment.OUTSIDE_START, verticalMarginDP = 12)
                )
            }
        }
    }

    /**
     * Past the free swipe count, swipes are stopped until the daily pass; a rewarded ad gives the
     * free swipes again.
     */
    private fun isSwipeBlocked(): Boolean =
        adBlockingManager.blocked().value == true && adBlockingManager.dailyUseLiveData.value != true

    private fun showSwipeAdDialog() {
        if (childFragmentManager.findFragmentByTag(SWIPE_AD_DIALOG_TAG) != null) return
        RewardedAdDialog(
            RewardedAdDialog.RewardedAdArgs(
                R.string.dialog_torrivo_main_swipe_ad_guide,
                R.string.ad_unit_id_torrivo_main_swipe,
                R.string.dialog_torrivo_main_swipe_ad_description
            )
        ) { _, status, _ ->
            if (status == RewardedAdDialog.AdStatus.COMPLETED) {
                adBlockingManager.resetFreeSwipes()
            }
        }.show(childFragmentManager, SWIPE_AD_DIALOG_TAG)
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // The page a stopped swipe goes back to once the pager has settled.
        private var returnPage = -1

        override fun onPageSelected(position: Int) {
            val center = getService()?.torrivoController ?: return
            val type = TorrivoType.mainVisualizerOrderMap[position] ?: return
            // A page that follows a type chosen elsewhere is not a swipe.
            if (type == center.visualizerType) return
            if (isSwipeBlocked()) {
                returnPage = mainIndexOf(center.visualizerType)
                showSwipeAdDialog()
                return
            }
            center.setVisualizerType(type)
            // As on the strip: the running state is set again, so the new type's input starts.
            center.setTorrivoStartStatus(center.isRunning())
            adBlockingManager.recordFreeSwipe()
        }

        override fun onPageScrollStateChanged(state: Int) {
            if (state != ViewPager2.SCROLL_STATE_IDLE || returnPage < 0) return
            val page = returnPage
            returnPage = -1
            binding.viewPager.setCurrentItem(page, false)
        }
    }

    companion object {
        private const val TUTORIAL_CLICK_TO_PLAY = "DID_USER_CLICK_TO_PLAY"
        private const val TUTORIAL_PRESS_LONG_TO_STROBE = "DID_USER_PRESS_LONG_TO_STROBE"
        private const val SWIPE_AD_DIALOG_TAG = "SWIPE_AD_DIALOG"
    }
}
