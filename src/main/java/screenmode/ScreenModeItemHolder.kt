/*
 * Binds one screen-mode row. bindPosition stores the item and its name. The thumbnail, new badge
 * and click handler are bound only when a position is set and a service is present, from either
 * onAttached or onServiceBound. Loading state from the thumbnail stream and the daily-use flag
 * feed a mediator that drives the progress bar, the disabled overlay and the lock overlay. Tapping
 * a row opens the preview, records the view time in the adapter and asks for the row to be
 * rebound. onUnbind drops the service, the click listener and any pending thumbnail load.
 */
package screenmode

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.binding.ThumbnailBindingBase
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.disposables.CompositeDisposable
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.application.FlashBombApp
import kr.co.valrarix.flashbomb.database.firebase.screenmode.ScreenModeInfoDto
import kr.co.valrarix.flashbomb.service.FlashBombService
import snap.BaseViewHolder
import snap.ServiceAdapter
import state.ToggleState
import app.support.LiveDataDisposable
import app.support.reportThrowable
import app.support.setDebouncedClickListener
import app.background.BackgroundImageCache.LoadAction as LoadState
import java.util.Date

class ScreenModeItemHolder(parent: ViewGroup, private val adapter: ScreenModeAdapter) :
    BaseViewHolder<ThumbnailBindingBase>(parent, layoutId = R.layout.screen_mode_select_mode_item), ServiceAdapter.ServiceHolder<FlashBombService> {
    private lateinit var screenModeInfo: ScreenModeInfoDto
    private val loadingState = MutableLiveData(false)
    private val unlockedState: LiveData<Boolean> = FlashBombApp.instance.adBlockingManager.dailyUseLiveData
    /**
     * Either source changing recomputes the overlays. The mediator's own value mirrors the loading
     * flag for the progress-bar observer.
     */
    private val loadingMediator = MediatorLiveData<Boolean>().apply {
        addSource(loadingState) { checkLockState() }
        addSource(unlockedState) { checkLockState() }
    }

    /**
     * LiveData feeds sources only while the mediator has an active observer, which is first added
     * in onAttached, so screenModeInfo must be set by bindPosition before then.
     */
    private fun checkLockState() {
        val isLoading = loadingState.value == true
        val notLoading = loadingState.value == false
        loadingMediator.value = isLoading
        with(binding) {
            // Example: status DISABLED, loading false, unlocked false, so both overlays are
            // visible. A null loading value counts as neither loading nor not loading, which hides
            // the disabled overlay and the lock overlay.
            disableView.visibility = if (screenModeInfo.status == ToggleState.DISABLED && notLoading) View.VISIBLE else View.GONE
            lockLayout.visibility = if (!notLoading || unlockedState.value == true) View.GONE else View.VISIBLE
        }
    }

    private fun bindItem(screenMode: ScreenModeInfoDto, position: Int) {
        // Without a service nothing is bound here; onServiceBound repeats the call once one
        // arrives.
        val service = this.service ?: return
        bindPreview(service, screenMode)
        // Reset first because holders are reused and showNewBadgeIfNeeded only ever turns the
        // badge on.
        binding.newBadgeImageView.visibility = View.GONE
        showNewBadgeIfNeeded(screenMode.id, screenMode.created)
        binding.root.setDebouncedClickListener { selectMode(position, screenModeInfo) }
    }

    override fun onAttached() {
        super.onAttached()
        val observer = Observer<Boolean> { state ->
            if (state != null) {
                binding.loadingProgressBar.visibility = if (state) View.VISIBLE else View.GONE
            }
        }
        loadingMediator.observe(lifecycleOwner, observer)
        // The returned handle is not kept; the observer stays bound to lifecycleOwner
        LiveDataDisposable(loadingMediator, observer)
        // -1 means bindPosition has not run, so there is no item to bind yet.
        if (selectedPosition >= 0) {
            bindItem(screenModeInfo, selectedPosition)
        }
    }

    override fun onDetached() {
        super.onDetached()
        // Resets the flag so a reattached row does not keep a stale spinner from an earlier load.
        loadingState.value = false
    }

    override fun onUnbind() {
        service = null
        binding.root.setOnClickListener(null)
        disposables.clear()
    }

    /**
     * -1 until bindPosition runs; onAttached and onServiceBound check it before binding.
     */
    private var selectedPosition = -1
    fun bindPosition(position: Int) {
        this.selectedPosition = position
        this.screenModeInfo = adapter.visibleItems[position]
        binding.nameTextView.setText(screenModeInfo.localizedName)
    }

    private var service: FlashBombService? = null
    override fun onServiceBound(service: FlashBombService) {
        this.service = service
        if (selectedPosition >= 0) {
            bindItem(screenModeInfo, selectedPosition)
        }
    }

    private val disposables: CompositeDisposable = CompositeDisposable()

    private fun bindPreview(service: FlashBombService, screenModeInfo: ScreenModeInfoDto) {
        // Only Loading sets loadingState to true. Any other result, or an error, sets it back to
        // false. An earlier bind's subscription is dropped first, so loads don't pile up.
        disposables.clear()
        disposables += service.backgroundImageLoader.loadThumbnail(screenModeInfo, 2131230988, true).subscribe({ result ->
            loadingState.value = result is LoadState.Loading
            when (result) {
                is LoadState.Loaded -> {
                    // The cast yields null for a non-Drawable value, which clears the image.
                    binding.thumbnailImageView.setImageDrawable(result.value as? Drawable)
                }

                is LoadState.Canceled -> {
                    binding.thumbnailImageView.setImageDrawable(result.placeholder)
                }

                is LoadState.Error -> {
                    binding.thumbnailImageView.setImageDrawable(result.placeholder)
                }
                else -> Unit
            }
        }, { throwable ->
            reportThrowable(throwable)
            loadingState.value = false
        })
    }

    private fun selectMode(position: Int, screenModeInfo: ScreenModeInfoDto) {
        adapter.navigator.openPreview(screenModeInfo)
        adapter.lastViewed[screenModeInfo.id] = Date().time
        // Asks RecyclerView to rebind this position after the view time changes.
        adapter.notifyItemChanged(position)
    }

    private fun showNewBadgeIfNeeded(id: String, created: Long) {
        // Example: created 500, no lastViewed entry and exitTimestamp 300, so 500 > 300 and the
        // badge shows. After a tap stores 900, 500 > 900 fails and the badge stays hidden on the
        // next bindItem.
        val viewTime = adapter.lastViewed[id] ?: adapter.exitTimestamp
        if (created > viewTime) {
            binding.newBadgeImageView.visibility = View.VISIBLE
        }
    }
}
