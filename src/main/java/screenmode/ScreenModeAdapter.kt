/*
 * Feeds the screen-mode list. A ChildListBinder helper observes the repository's screen modes,
 * fills the keyed and plain lists, and reports row changes, which are forwarded as RecyclerView
 * notifications. Holders read items by position from visibleItems and use exitTimestamp and
 * lastViewed to decide whether to show the new badge. Attach and detach events are passed on to
 * each holder.
 */
package screenmode

import android.content.Context
import android.view.ViewGroup
import database.childevents.ChildListBinder
import database.childevents.ChildListBinder.ChildListBinderHelper
import kr.co.valrarix.flashbomb.application.FlashBombApp
import kr.co.valrarix.flashbomb.database.firebase.screenmode.ScreenModeInfoDto
import app.ui.overlay.ServiceAdapterBase
import app.screenmode.ScreenModeRepository

class ScreenModeAdapter(private val context: Context, val navigator: ScreenModeNavigator) :
    ServiceAdapterBase<ScreenModeItemHolder>(),
    ChildListBinder<ScreenModeInfoDto, ScreenModeInfoDto> {
    private val keyedItems = mutableListOf<Pair<String, ScreenModeInfoDto>>()
    override val entries get() = keyedItems

    private val items = mutableListOf<ScreenModeInfoDto>()
    override val bindDataList get() = items
    override fun getItemCount(): Int = visibleItems.size
    val visibleItems: List<ScreenModeInfoDto> get() = bindDataList

    /**
     * Read once at construction, with 0 when the key was never stored. The bottom sheet writes it
     * on dismiss, so a later adapter compares against the previous close time.
     */
    val exitTimestamp = FlashBombApp.instance.preferences["SCREEN_MODE_SELECT_EXIT_TIMESTAMP", 0L]

    /**
     * Per-item view times keyed by id, kept only in memory. An entry here takes precedence over
     * exitTimestamp in the holder's badge check.
     */
    val lastViewed = mutableMapOf<String, Long>()
    override fun bindItem(dto: ScreenModeInfoDto): ScreenModeInfoDto {
        return dto
    }

    /**
     * Declared after both lists, so they already exist when this adapter is handed to the helper,
     * because Kotlin runs property initializers in declaration order.
     */
    private val cache = ChildListBinderHelper.startObserveChanges(this, ScreenModeRepository.observeScreenModes())

    // ChildListBinder reports list changes through ListChangeListener: insert, change, remove, move.
    override fun onRowInserted(position: Int) = notifyItemInserted(position)

    override fun onRowChanged(position: Int) = notifyItemChanged(position)

    override fun onRowRemoved(position: Int) = notifyItemRemoved(position)

    override fun onRowMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition, toPosition)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ScreenModeItemHolder(parent, this)

    override fun onBindViewHolder(holder: ScreenModeItemHolder, position: Int) {
        holder.bindPosition(position)
    }

    override fun onViewAttachedToWindow(holder: ScreenModeItemHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: ScreenModeItemHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetached()
    }
}
