package ui

import android.content.Context
import app.background.BackgroundType
import background.BackgroundRepository
import com.bumptech.glide.RequestManager
import database.childevents.ChildListBinder
import database.childevents.ChildListBinder.ChildListBinderHelper
import kr.co.valrarix.flashbomb.database.firebase.background.BackgroundInfoDto
import kr.co.valrarix.flashbomb.setting.AdLauncher

/**
 * The backgrounds listed in the database, in its order. Each is unlocked by a rewarded ad and
 * downloaded through the bound service.
 */
class PurchaseBackgroundListAdapter(
    override val context: Context,
    glideRequestManager: RequestManager,
    override val selector: BackgroundSelectionHost,
    override val listener: AdLauncher
) : BackgroundListAdapter(), ChildListBinder<BackgroundInfoDto, BackgroundType> {

    override val items = mutableListOf<BackgroundType>()
    override val bindDataList get() = items

    override val entries = mutableListOf<Pair<String, BackgroundInfoDto>>()

    override fun bindItem(dto: BackgroundInfoDto): BackgroundType = BackgroundType.FbStorageType(dto)

    /**
     * Declared after the lists because property initializers run top to bottom.
     */
    private val changes = ChildListBinderHelper.startObserveChanges(this, BackgroundRepository.observeBackgrounds())

    // ChildListBinder reports list changes through ListChangeListener: insert, change, remove, move.
    override fun onRowInserted(position: Int) = notifyItemInserted(position)

    override fun onRowChanged(position: Int) = notifyItemChanged(position)

    override fun onRowRemoved(position: Int) = notifyItemRemoved(position)

    override fun onRowMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition, toPosition)

    /**
     * Rebinds every row, so each re-reads its purchase state; a purchased one then loads.
     */
    fun refresh() = notifyDataSetChanged()
}
