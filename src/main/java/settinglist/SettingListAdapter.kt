/*
 * Backs a settings screen with a fixed list of row descriptors: getItemViewType reads each row's
 * view type, onCreateViewHolder builds the matching nested holder, and bind fills it from the row
 * or from app preferences. Attach and detach events are passed on to the holders, which lets the
 * daily-use ad row observe LiveData only while it is on screen. One ConcatAdapter of background
 * lists and one ad adapter are built once and shared by every holder that shows them. The adapter
 * also serves as the BackgroundSelectionHost for both background lists, holding their selectedId
 * and toast. Seek bar moves are reported through onSensitivityChanged rather than saved here.
 */
package settinglist

import android.content.Context
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.background.BackgroundType
import app.binding.FreeUseBinding
import app.binding.LineViewBinding
import app.binding.ListItemBinding
import app.binding.NameOptionBinding
import app.binding.RecyclerListBinding
import app.binding.SeekBarBinding
import app.binding.BigTitleBinding
import app.binding.SettingTitleBinding
import app.support.setDebouncedClickListener
import app.ui.FeedbackActions
import app.ui.ad.PurchaseAdapter
import analytics.ScreenName
import com.bumptech.glide.RequestManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.sqrt
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.application.FlashBombApp
import kr.co.valrarix.flashbomb.setting.AdLauncher
import ui.BackgroundListAdapter
import ui.BackgroundSelectionHost
import ui.BasicBackgroundListAdapter
import ui.PurchaseBackgroundListAdapter

class SettingListAdapter(
    private val context: Context,
    private val activityProvider: ActivityProvider,
    glideRequestManager: RequestManager,
    purchaseHandler: AdLauncher
) : RecyclerView.Adapter<SettingItemHolder<*>>(), BackgroundSelectionHost {

    /**
     * View type codes only need to be distinct, because onCreateViewHolder matches them exactly;
     * the gaps between values have no effect.
     */
    companion object {
        private const val VIEW_TYPE_SEPARATOR = 0
        private const val VIEW_TYPE_BIG_TITLE = 1
        private const val VIEW_TYPE_TITLE = 3
        private const val VIEW_TYPE_SCROLL = 10
        private const val VIEW_TYPE_FEEDBACK = 20
        private const val VIEW_TYPE_FLASH_SENSITIVITY = 30
        private const val VIEW_TYPE_SWITCH = 40
        private const val VIEW_TYPE_AD_FOR_DAILY_USE = 50
    }

    /**
     * Each row descriptor carries its own view type, so getItemViewType is a plain field read; the
     * object rows carry no data of their own.
     */
    sealed class ItemType(val viewType: Int) {
        data class Separator(val shouldShowLine: Boolean) : ItemType(VIEW_TYPE_SEPARATOR)
        data class BigTitle(@StringRes val titleId: Int) : ItemType(VIEW_TYPE_BIG_TITLE)
        data class Title(@StringRes val titleId: Int) : ItemType(VIEW_TYPE_TITLE)
        object ScrollItem : ItemType(VIEW_TYPE_SCROLL)
        data class FeedBack(val feedbackType: FeedbackType) : ItemType(VIEW_TYPE_FEEDBACK)
        data class FlashSensitivity(val sensitivityType: FlashSensitivityType) : ItemType(VIEW_TYPE_FLASH_SENSITIVITY)
        data class Switch(val switchType: SwitchType) : ItemType(VIEW_TYPE_SWITCH)
        object AdItem : ItemType(VIEW_TYPE_AD_FOR_DAILY_USE)
    }

    /**
     * Integer division halves the resource value, so 20 gives 10 and 21 also gives 10; this is the
     * scale both sensitivity conversions divide or multiply by.
     */
    private val maxSensitivity = context.resources.getInteger(R.integer.flash_max_sensitivity_level) / 2

    /**
     * The order of this read-only list is the on-screen order, and positions index straight into
     * it; since it is never changed, no notify calls are needed.
     */
    private val items: List<ItemType> = listOf(
        ItemType.BigTitle(R.string.setting_list_title_daily_free_use),
        ItemType.AdItem,
        ItemType.Separator(true),

        ItemType.BigTitle(R.string.setting_list_title_customizing),
        ItemType.Title(R.string.setting_list_title_flash_sensitivity),
        ItemType.FlashSensitivity(FlashSensitivityType.SOUND),
        ItemType.FlashSensitivity(FlashSensitivityType.SHAKE),
        ItemType.Separator(true),
        ItemType.Switch(SwitchType.KEEP_SCREEN_AWAKE),
        ItemType.Separator(true),
        ItemType.Title(R.string.setting_list_title_background),
        ItemType.ScrollItem,
        ItemType.Separator(true),

        ItemType.BigTitle(R.string.setting_list_title_feedback),
        ItemType.FeedBack(FeedbackType.RATE),
        ItemType.FeedBack(FeedbackType.SHARE),
        ItemType.FeedBack(FeedbackType.CONTACT_US),
    )

    /**
     * Both background adapters receive this adapter as their host, so the selection and toast they
     * use live here.
     */
    private val baseAdapter = BasicBackgroundListAdapter(context, glideRequestManager, this)
    val purchaseAdapter = PurchaseBackgroundListAdapter(context, glideRequestManager, this, purchaseHandler)

    /**
     * The ConcatAdapter below shows these in list order, with the basic backgrounds before the
     * purchasable ones.
     */
    override val adapters: List<BackgroundListAdapter> = listOf(baseAdapter, purchaseAdapter)

    val adAdapter = PurchaseAdapter(purchaseHandler, ScreenName.SETTING)

    /**
     * A single instance is shared by every ScrollHolder, so all of them show the same nested lists
     * and selection state.
     */
    private val concatAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder> = ConcatAdapter(adapters)

    /**
     * Read once when the adapter is built; after that only the host's users change it.
     */
    override var selectedId: String? = BackgroundType.getSelectedTypeId()

    override var toast: Toast? = null

    /**
     * When null, user moves of a sensitivity bar are dropped; nothing in this adapter writes the
     * new value to preferences.
     */
    var onSensitivityChanged: ((FlashSensitivityType, Float) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    /**
     * Out-of-range or NO_POSITION requests fall back to the separator type instead of throwing.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position != RecyclerView.NO_POSITION && position < items.size) {
            items[position].viewType
        } else {
            VIEW_TYPE_SEPARATOR
        }
    }

    /**
     * For an invalid position the holder is left as last bound.
     */
    override fun onBindViewHolder(holder: SettingItemHolder<*>, position: Int) {
        if (position != RecyclerView.NO_POSITION && position < items.size) {
            holder.bind(items[position])
        }
    }

    /**
     * Any code not listed throws IllegalStateException through error().
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingItemHolder<*> {
        return when(viewType) {
            VIEW_TYPE_SEPARATOR -> SeparatorHolder(parent)
            VIEW_TYPE_BIG_TITLE -> BigTitleHolder(parent)
            VIEW_TYPE_TITLE -> TitleHolder(parent)
            VIEW_TYPE_FEEDBACK -> FeedbackHolder(parent)
            VIEW_TYPE_SCROLL -> ScrollHolder(parent)
            VIEW_TYPE_SWITCH -> SwitchHolder(parent)
            VIEW_TYPE_FLASH_SENSITIVITY -> SensitivityHolder(parent)
            VIEW_TYPE_AD_FOR_DAILY_USE -> AdHolder(parent)
            else -> error("Wrong viewType: $viewType")
        }
    }

    /**
     * Calling super first and then the holder hook lets a holder such as AdHolder start observing
     * once its view is in the window.
     */
    override fun onViewAttachedToWindow(holder: SettingItemHolder<*>) {
        super.onViewAttachedToWindow(holder)
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: SettingItemHolder<*>) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetached()
    }

    /**
     * Nested rather than inner because it needs no adapter state; a row of the wrong kind is
     * ignored by the safe cast.
     */
    class SeparatorHolder(parent: ViewGroup) : SettingItemHolder<LineViewBinding>(parent, R.layout.setting_list_separator_item) {
        override fun bind(itemType: ItemType) {
            val item = itemType as? ItemType.Separator ?: return
            binding.lineView.isVisible = item.shouldShowLine
        }
    }

    class BigTitleHolder(parent: ViewGroup) : SettingItemHolder<BigTitleBinding>(parent, R.layout.setting_list_big_title_item) {
        override fun bind(itemType: ItemType) {
            val item = itemType as? ItemType.BigTitle ?: return
            binding.titleTextView.setText(item.titleId)
        }
    }

    class TitleHolder(parent: ViewGroup) : SettingItemHolder<SettingTitleBinding>(parent, R.layout.setting_list_title_item) {
        override fun bind(itemType: ItemType) {
            val item = itemType as? ItemType.Title ?: return
            binding.titleTextView.setText(item.titleId)
        }
    }

    /**
     * Only CONTACT_US passes a description, so the other entries keep the null default.
     */
    enum class FeedbackType(@DrawableRes private val iconId: Int, @StringRes private val nameId: Int, @StringRes private val descriptionId: Int? = null) {
        RATE(
            iconId = R.drawable.ic_feedback_rate_24,
            nameId = R.string.setting_list_feedback_rate
        ),

        SHARE(
            iconId = R.drawable.ic_feedback_share_24,
            nameId = R.string.setting_list_feedback_share
        ),

        CONTACT_US(
            iconId = R.drawable.ic_feedback_mail_24,
            nameId = R.string.setting_list_feedback_contact,
            descriptionId = R.string.setting_list_feedback_contact_email
        );

        fun getIconId(): Int = iconId
        fun getNameId(): Int = nameId
        fun getDescriptionId(): Int? = descriptionId
    }

    inner class FeedbackHolder(parent: ViewGroup) : SettingItemHolder<ListItemBinding>(parent, R.layout.setting_list_feedback_item) {
        override fun bind(itemType: ItemType) {
            val item = itemType as? ItemType.FeedBack ?: return
            val feedbackType = item.feedbackType
            binding.iconImageView.setImageResource(feedbackType.getIconId())
            binding.nameTextView.setText(feedbackType.getNameId())
            // Both branches are needed because holders are recycled: a view that once showed the
            // contact description must be hidden again when it is rebound to RATE or SHARE.
            feedbackType.getDescriptionId()
                ?.let {
                    binding.descTextView.setText(it)
                    binding.descTextView.isVisible = true
                }

            if (feedbackType.getDescriptionId() == null) {
                binding.descTextView.isGone = true
            }

            // The listener is replaced on every bind, so a recycled view always acts on its
            // current feedback type.
            binding.root.setDebouncedClickListener {
                when(feedbackType) {
                    FeedbackType.RATE -> FeedbackActions.rateApp(context)
                    FeedbackType.SHARE -> FeedbackActions.shareApp(context)
                    FeedbackType.CONTACT_US -> FeedbackActions.sendFeedbackEmail(context)
                }
            }
        }
    }

    /**
     * The row descriptor is not used; the shared adapter is set only when none is present, so
     * rebinding does not attach it again.
     */
    inner class ScrollHolder(parent: ViewGroup) : SettingItemHolder<RecyclerListBinding>(parent, R.layout.setting_list_background_list_scroll_item) {
        override fun bind(itemType: ItemType) {
            if (binding.recyclerView.adapter == null) {
                binding.recyclerView.adapter = concatAdapter
            }
        }
    }

    enum class SwitchType(@StringRes private val labelId: Int) {
        KEEP_SCREEN_AWAKE(R.string.setting_list_switch_keep_screen_awake);

        fun getLabelId(): Int = labelId
    }

    inner class SwitchHolder(parent: ViewGroup) : SettingItemHolder<NameOptionBinding>(parent, R.layout.setting_list_switch_item) {

        override fun bind(itemType: ItemType) {
            val item = itemType as? ItemType.Switch ?: return
            binding.nameTextView.setText(item.switchType.getLabelId())
            // The listener is removed before isChecked is set, so restoring the stored state does
            // not write the preference or change the window.
            binding.optionSwitch.setOnCheckedChangeListener(null)
            val preferences = FlashBombApp.instance.preferences
            // An absent key means the switch starts on; the false fallback is never reached,
            // because contains is checked first.
            binding.optionSwitch.isChecked = if (preferences.sharedPreferences.contains("KEEP_SCREEN_AWAKE")) {
                preferences.sharedPreferences.getBoolean("KEEP_SCREEN_AWAKE", false)
            } else {
                true
            }

            binding.optionSwitch.setOnCheckedChangeListener { _, isChecked ->
                when(item.switchType) {
                    SwitchType.KEEP_SCREEN_AWAKE -> {
                        // The same literal key is read in bind, so the two must stay identical.
                        FlashBombApp.instance.preferences.put("KEEP_SCREEN_AWAKE", isChecked)
                        // If host() returns null, only the preference is written and the screen
                        // flag waits for later.
                        activityProvider.host()?.setKeepScreenOn(isChecked)
                    }
                }
            }
        }
    }

    inner class AdHolder(parent: ViewGroup) : SettingItemHolder<FreeUseBinding>(parent, R.layout.setting_list_ad_for_daily_use_item) {

        /**
         * An observer is registered on each attach with the holder's lifecycleOwner.
         */
        override fun onAttached() {
            super.onAttached()
            FlashBombApp.instance.adBlockingManager.dailyUseLiveData
                .observe(lifecycleOwner) { isActive ->
                    binding.recyclerView.isGone = isActive
                    binding.freeUseActiveLayout.isVisible = isActive

                    if (isActive) {
                        bindActivationDate()
                    }
                }
        }

        /**
         * The pattern comes from resources and uses the default locale; getExpireDate is passed to
         * Date as epoch milliseconds.
         */
        private fun bindActivationDate() {
            val format = binding.root.context.getString(R.string.setting_list_daily_free_use_date_format)
            val date = SimpleDateFormat(format, Locale.getDefault())
                .format(Date(FlashBombApp.instance.adBlockingManager.getExpireDate()))
            binding.expireDateTextView.text = binding.root.context.getString(R.string.setting_list_daily_free_use_activate_desc, date)
        }

        /**
         * As with ScrollHolder, the shared ad adapter is set only on the first bind.
         */
        override fun bind(itemType: ItemType) {
            if (binding.recyclerView.adapter == null) {
                binding.recyclerView.adapter = adAdapter
            }
        }
    }

    inner class SensitivityHolder(parent: ViewGroup) : SettingItemHolder<SeekBarBinding>(parent, R.layout.setting_list_flash_sensitivity_item) {

        override fun bind(itemType: ItemType) {
            val flashSensitivity = itemType as? ItemType.FlashSensitivity ?: return
            val sensitivity = flashSensitivity.sensitivityType

            binding.titleTextView.setText(sensitivity.getNameId())
            // The listener is cleared before progress is set, so the restore cannot fire the
            // callback; the fromUser check below guards the same path.
            binding.seekBar.setOnSeekBarChangeListener(null)
            val preferences = FlashBombApp.instance.preferences
            val key = sensitivity.getPreferenceKey()
            // With no stored value the default is 1.0, which the conversions map to progress equal
            // to maxSensitivity.
            val value = if (preferences.sharedPreferences.contains(key)) {
                preferences.sharedPreferences.getFloat(key, -1.0f)
            } else {
                1.0f
            }

            binding.seekBar.progress = convertValueToProgress(value)
            binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Only drags by the user are reported; the progress set in bind is ignored.
                    if (!fromUser) return
                    onSensitivityChanged?.invoke(sensitivity, convertProgressToValue(progress))
                }
                override fun onStartTrackingTouch(bar: SeekBar?) = Unit
                override fun onStopTrackingTouch(bar: SeekBar?) = Unit
            })
        }

        // Inverse of convertProgressToValue: maps a sensitivity value onto the seek bar's progress
        private fun convertValueToProgress(value: Float): Int {
            // Sensitivity values below 0.4375 make the square root NaN, which toInt() turns into
            // 0. Rounding puts a stored step back on the same step despite Float round-off.
            return round((sqrt((value - 0.4375) / 0.25) - 0.5) * maxSensitivity).toInt()
        }

        /**
         * With maxSensitivity 10, progress 0 gives 0.5^2*0.25+0.4375 = 0.5, progress 10 gives
         * 1.5^2*0.25+0.4375 = 1.0, and progress 20 gives 2.5^2*0.25+0.4375 = 2.0, so a bar from 0
         * to twice maxSensitivity covers 0.5 to 2.0 with finer steps near the low end.
         */
        private fun convertProgressToValue(progress: Int): Float {
            return ((progress.toDouble() / maxSensitivity + 0.5).pow(2) * 0.25 + 0.4375).toFloat()
        }
    }

    /**
     * Only the purchasable background list is refreshed; the basic list and the ad adapter are
     * left as they are.
     */
    fun refreshPurchase() {
        purchaseAdapter.refresh()
    }
}
