/*
 * Shows one background thumbnail in a settings list and runs its whole life cycle. The adapter
 * calls bind to fix the row and item. It calls onStart when the view attaches, which wires the
 * LiveData observers and sets up built-in backgrounds, and onServiceAttached sets up storage
 * backgrounds, which need the service's image loader. Loader results feed state (background
 * download), busy (thumbnail load) and purchased (unlock flag), and two mediators combine these
 * into the spinner and the download icon. A tap either starts a download, launches a rewarded ad
 * to unlock the item, or selects it through the adapter's selector.
 */
package ui

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import snap.BaseViewHolder
import snap.ServiceBinder.ServiceAttachable
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.common.background.BackgroundLocalDto
import kr.co.valrarix.flashbomb.database.firebase.background.BackgroundInfoDto
import kr.co.valrarix.flashbomb.service.FlashBombService
import kr.co.valrarix.flashbomb.setting.RewardedAdDialog.AdStatus
import kr.co.valrarix.flashbomb.setting.RewardedAdDialog.RewardedAdArgs
import app.background.BackgroundType
import state.ToggleState
import app.background.BackgroundImageCache.LoadAction as LoadState
import app.binding.ThumbnailItemBinding
import app.support.LiveDataDisposable
import app.support.logThrowable
import app.support.setDebouncedClickListener
import io.reactivex.rxkotlin.plusAssign
import analytics.AnalyticsEvent
import analytics.AnalyticsLogger
import analytics.ParamKey

class BackgroundItemHolder(
    parent: ViewGroup,
    private val adapter: BackgroundListAdapter
) : BaseViewHolder<ThumbnailItemBinding>(parent, R.layout.setting_list_background_item), ServiceAttachable<FlashBombService> {
    /**
     * Holds the loader subscriptions from startPurchase and loadThumbnail; it is cleared in
     * onDetach so they stop updating this view.
     */
    private val disposables: CompositeDisposable
    private var selectedItem: BackgroundType? = null

    private var service: FlashBombService? = null
    /**
     * True while the thumbnail is loading; feeds both visibility mediators.
     */
    private val busy = MutableLiveData(false)
    /**
     * Download progress of the full background; local backgrounds are set straight to DONE.
     */
    private val state = MutableLiveData(DownloadState.NONE)
    /**
     * Set when a purchase finishes before the download does, so the state observer can select the
     * item once state reaches DONE.
     */
    private var pendingUpdate = false
    /**
     * Whether the item can be used without an ad; always true for local backgrounds.
     */
    private val purchased = MutableLiveData(false)

    /**
     * Both mediators are recomputed from their sources in init; as a MediatorLiveData they only
     * forward source changes while observed, which begins in onStart.
     */
    private val progressVisible = MediatorLiveData<Boolean>()
    private val downloadVisible = MediatorLiveData<Boolean>()

    /**
     * Stays -1 until bind runs; onStart and onServiceAttached skip item setup while it is
     * negative.
     */
    private var position = -1

    fun bind(position: Int) {
        this.position = position
        val item = adapter.items[position]
        selectedItem = item
        // selectedItem must already be set, because updatePurchasedState checks its type.
        updatePurchasedState(item.id)
        binding.nameTextView.text = item.getThumbnailName(adapter.context)
        binding.selectedImageView.isVisible = adapter.selector.isSelectedId(item.id)
    }

    override fun onStart() {
        super.onStart()
        val progressObserver = Observer<Boolean> { visible ->
            if (visible != null) {
                binding.loadingProgressBar.isVisible = visible
            }
        }
        progressVisible.observe(lifecycleOwner, progressObserver)
        LiveDataDisposable(progressVisible, progressObserver)
        val downloadObserver = Observer<Boolean> { visible ->
            if (visible != null) {
                binding.downloadImageView.isVisible = visible
            }
        }
        downloadVisible.observe(lifecycleOwner, downloadObserver)
        LiveDataDisposable(downloadVisible, downloadObserver)
        // Completes a deferred selection: after onPurchased sets pendingUpdate, the first DONE
        // selects the item and clears the flag, so later DONE values do nothing.
        val stateObserver = Observer<DownloadState> {
            if (it != null) {
                val item = selectedItem
                if (item != null && it == DownloadState.DONE && pendingUpdate) {
                    pendingUpdate = false
                    trySelect(position, item)
                }
            }
        }
        state.observe(lifecycleOwner, stateObserver)
        LiveDataDisposable(state, stateObserver)
        // start binding
        if (position < 0) return
        // Only local backgrounds are set up here; storage backgrounds wait for onServiceAttached
        // because they need the service.
        when (val item = selectedItem) {
            is BackgroundType.LocalBackground -> bindLocalBackground(item, position)
            else -> {}
        }
    }

    private fun bindLocalBackground(item: BackgroundType.LocalBackground, position: Int) {
        // Local images ship with the app, so there is nothing to download; DONE together with
        // purchased being true hides the download icon.
        state.value = DownloadState.DONE
        val thumbnailDrawable = ContextCompat.getDrawable(binding.thumbnailImageView.context, item.thumbnailId)
        binding.thumbnailImageView.setImageDrawable(thumbnailDrawable)
        binding.root.setDebouncedClickListener {
            trySelect(position, item)
        }
    }

    override fun onStop() {
        super.onStop()
        // Resets the transient flags so a holder that is reattached does not start with a spinner
        // or a stale DONE.
        busy.value = false
        state.value = DownloadState.NONE
    }

    override fun onDetach() {
        service = null
        binding.root.setOnClickListener(null)
        // clear disposes the current subscriptions but leaves the container usable for the next
        // attach.
        disposables.clear()
    }

    override fun onServiceAttached(service: FlashBombService) {
        this.service = service
        if (position < 0) return
        // binding
        when (val item = selectedItem) {
            is BackgroundType.FbStorageType -> bindStorageBackground(item, position)
            else -> {}
        }
    }

    private fun bindStorageBackground(item: BackgroundType.FbStorageType, position: Int) {
        // Disable switch
        binding.disableView.isVisible = item.infoDto.status == ToggleState.DISABLED
        // Without a service nothing below runs, including the thumbnail load and the click
        // handler.
        val service = service ?: return
        loadThumbnail(service, item.infoDto)
        val isPurchased = purchased.value ?: false
        // An item that is already unlocked starts downloading at once, so it can be selected later
        // without another tap.
        if (isPurchased) {
            startPurchase(service, item.infoDto)
        }
        showNewBadge(item.id, item.infoDto.created)
        binding.root.setDebouncedClickListener {
            // Taps are ignored while the thumbnail or the background is still loading.
            if (progressVisible.value == true) {
                return@setDebouncedClickListener
            }
            // The icon shows when the item is not both downloaded and unlocked. Unlocked items
            // simply download, and locked ones go through the rewarded ad; for example, state NONE
            // with purchased true shows the icon, and a tap starts the download.
            if (downloadVisible.value == true) {
                if (purchased.value == true) {
                    this.service?.let { service ->
                        startPurchase(service, item.infoDto)
                    }
                } else {
                    val listener = adapter.listener
                    listener?.launch(
                        RewardedAdArgs(
                            R.string.dialog_torrivo_background_ad_guide,
                            R.string.ad_unit_id_torrivo_background,
                            R.string.dialog_torrivo_background_ad_description
                        ),
                        { status ->
                            when (status) {
                                // Finishing the ad unlocks the item; the download started on
                                // AD_STARTED may still be running, which onPurchased handles.
                                AdStatus.COMPLETED -> onPurchased(item)
                                // Downloading starts while the ad plays, so the files may be ready
                                // when it ends.
                                AdStatus.AD_STARTED -> startPurchase(service, item.infoDto)
                                // Cancelling the ad stops both downloads begun on AD_STARTED.
                                AdStatus.CANCELED -> {
                                    service.backgroundImageLoader.cancelImageLoad(item.infoDto.defaultGifPath)
                                    service.backgroundImageLoader.cancelImageLoad(item.infoDto.strobeGifPath)
                                }
                                else -> {
                                }
                            }
                        }
                    )
                }
            } else {
                trySelect(position, item)
            }
            // Any tap counts as seeing the item; storing the current time in exitTimestamps keeps
            // the badge off when showNewBadge runs again for this id.
            binding.newBadgeImageView.isVisible = false
            adapter.exitTimestamps[item.id] = Date().time
        }
    }

    private fun onPurchased(item: BackgroundType.FbStorageType) {
        AnalyticsLogger.logEvent(AnalyticsEvent.BACKGROUND_PURCHASED.toKey()) {
            param(ParamKey.BACKGROUND_ID.toKey(), item.infoDto.id)
        }
        BackgroundLocalDto.load().setPurchaseStatus(item.infoDto.id, BackgroundLocalDto.PurchaseStatus.PURCHASED)
        updatePurchasedState(item.id)
        // If the download has already finished, the item is selected now; otherwise selection
        // waits for the state observer through pendingUpdate.
        if (state.value === DownloadState.DONE) {
            // load finish then try update view
            trySelect(adapterPosition, item)
            return
        }
        pendingUpdate = true
    }

    private fun updatePurchasedState(id: String?) {
        if (id == null) {
            return
        }
        val isPurchased = if (selectedItem is BackgroundType.LocalBackground) {
            true
        } else {
            // Reads the persisted purchase map; an id missing from it counts as not purchased.
            BackgroundLocalDto.load().infoMap[id]?.status === BackgroundLocalDto.PurchaseStatus.PURCHASED
        }
        purchased.value = isPurchased
    }

    private fun startPurchase(service: FlashBombService, infoDto: BackgroundInfoDto) {
        val disposable = service.backgroundImageLoader.loadBackground(infoDto)
            .subscribe({
                // Cancelled and failed loads both fall back to NONE, which shows the download icon
                // again so the user can retry.
                state.value = when (it!!) {
                    is LoadState.Idle, is LoadState.Canceled -> DownloadState.NONE
                    is LoadState.Loading -> DownloadState.LOADING
                    is LoadState.Loaded -> DownloadState.DONE
                    is LoadState.Error -> DownloadState.NONE
                }
            }, {
                logThrowable(it)
                state.value = DownloadState.NONE
            })
        disposables.plusAssign(disposable)
    }

    private fun loadThumbnail(service: FlashBombService, dto: BackgroundInfoDto) {
        val disposable = service.backgroundImageLoader.loadThumbnail(dto, R.drawable.img_native_blur)
            .subscribe({ loadState ->
                busy.value = loadState is LoadState.Loading
                when (loadState) {
                    is LoadState.Loaded -> {
                        // A loaded value that is not a Drawable clears the image.
                        binding.thumbnailImageView.setImageDrawable(loadState.value as? Drawable)
                    }
                    is LoadState.Canceled -> {
                        binding.thumbnailImageView.setImageDrawable(loadState.placeholder)
                    }
                    is LoadState.Error -> {
                        binding.thumbnailImageView.setImageDrawable(loadState.placeholder)
                    }
                    else -> {}
                }
            }, {
                logThrowable(it)
                busy.value = false
            })
        disposables.plusAssign(disposable)
    }

    private fun trySelect(position: Int, item: BackgroundType) {
        // Tapping the already selected item does nothing, so no repeated toast or save happens.
        if (adapter.selector.isSelectedId(item.id)) return
        if (adapter.selector.selectItem(item)) {
            // selectItem refreshes the previously selected row; this call refreshes the new row so
            // its selected mark appears.
            adapter.notifyItemChanged(position)
        }
    }

    private fun showNewBadge(id: String, created: Long) {
        // A per-item time recorded on tap overrides the adapter-wide exit time. For example,
        // created 1000 against timestamp 900 shows the badge, and against 1200 it hides it.
        val timestamp = adapter.exitTimestamps[id] ?: adapter.exitTimestamp
        // Set both ways, so a recycled holder does not keep an earlier item's badge.
        binding.newBadgeImageView.isVisible = created > timestamp
    }

    private fun updateProgressVisibility() {
        // The spinner shows if either the thumbnail or the background is loading.
        progressVisible.value = busy.value == true || state.value === DownloadState.LOADING
    }

    private fun updateDownloadVisibility() {
        val shouldBeVisible = state.value !== DownloadState.LOADING && busy.value != true
        // The icon shows only when nothing is loading and the item is not both downloaded and
        // unlocked; for example, DONE with purchased false still shows it, since the ad is still
        // needed.
        downloadVisible.value = shouldBeVisible && !(state.value === DownloadState.DONE && purchased.value == true)
    }

    init {
        disposables = CompositeDisposable()
        // Each mediator listens to every input its value depends on, so a change in any of them
        // recomputes it.
        progressVisible.addSource(busy) {
            updateProgressVisibility()
        }
        progressVisible.addSource(state) {
            updateProgressVisibility()
        }
        downloadVisible.addSource(purchased) {
            updateDownloadVisibility()
        }
        downloadVisible.addSource(state) {
            updateDownloadVisibility()
        }
        downloadVisible.addSource(busy) {
            updateDownloadVisibility()
        }
    }
    internal enum class DownloadState {
        NONE,   // waiting downloading
        LOADING,    // loading background
        DONE    // load finish
    }
}
