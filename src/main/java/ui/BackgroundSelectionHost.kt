/*
 * Keeps one selected background id shared across several list adapters and switches it when a
 * holder asks.
 */
package ui

import android.widget.Toast
import kr.co.valrarix.flashbomb.R
import app.ui.ToastFactory
import app.background.BackgroundType

interface BackgroundSelectionHost {
    var selectedId: String?
    var toast: Toast?

    val adapters: List<BackgroundListAdapter>

    /**
     * Switches only if the current selectedId is found in some adapter's items. It then calls
     * saveSelection on the new item, replaces the toast, updates selectedId and refreshes the old
     * row so its mark clears; otherwise it returns false and changes nothing.
     */
    fun selectItem(selectedItem: BackgroundType): Boolean {
        for (adapter in adapters) {
            val items = adapter.items
            // row of the currently selected item, refreshed after the change
            var index = -1
            for (i in items.indices) {
                if (items[i].id == selectedId) {
                    index = i
                    break
                }
            }
            if (index >= 0) {
                selectedItem.saveSelection()
                // Cancels the previous toast so repeated selections do not queue messages.
                toast?.cancel()
                val newToast = ToastFactory.createToast(
                    adapter.context,
                    adapter.context.getString(R.string.setting_toast_background_selected)
                )
                newToast.show()
                toast = newToast
                selectedId = selectedItem.id
                if (index >= 0) {
                    adapter.notifyItemChanged(index)
                }
                return true
            }
        }
        return false
    }

    fun isSelectedId(checkingId: String): Boolean {
        return checkingId == selectedId
    }
}
