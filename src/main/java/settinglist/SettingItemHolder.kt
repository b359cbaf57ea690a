package settinglist

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import snap.BaseViewHolder

/**
 * A row of the settings list. The adapter hands each row its item; attach and detach arrive as
 * onAttached and onDetached, with lifecycleOwner alive in between.
 */
abstract class SettingItemHolder<B : ViewDataBinding>(parent: ViewGroup, @LayoutRes layoutRes: Int) :
    BaseViewHolder<B>(parent, layoutRes) {

    abstract fun bind(itemType: SettingListAdapter.ItemType)
}
