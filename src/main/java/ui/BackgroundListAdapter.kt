/*
 * Base adapter for a background list: it creates BackgroundItemHolder rows bound to itself and
 * forwards window attach and detach to their onStart and onStop. It also loads the exit time used
 * to decide which items get a new badge.
 */
package ui

import android.content.Context
import android.view.ViewGroup
import app.ui.overlay.ServiceAdapterBase
import kr.co.valrarix.flashbomb.application.FlashBombApp
import kr.co.valrarix.flashbomb.setting.AdLauncher
import app.background.BackgroundType

abstract class BackgroundListAdapter : ServiceAdapterBase<BackgroundItemHolder>() {

    open val listener: AdLauncher? = null

    val exitTimestamp: Long
    /**
     * Per-item tap times written by holders; the map starts empty for each adapter.
     */
    val exitTimestamps: MutableMap<String?, Long>

    abstract val context: Context

    abstract val items: MutableList<BackgroundType>

    abstract val selector: BackgroundSelectionHost

    override fun onBindViewHolder(holder: BackgroundItemHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackgroundItemHolder {
        return BackgroundItemHolder(parent, this)
    }

    override fun onViewAttachedToWindow(holder: BackgroundItemHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onStart()
    }

    override fun onViewDetachedFromWindow(holder: BackgroundItemHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onStop()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    init {
        val preferences = FlashBombApp.instance.preferences
        // Without a stored value the cutoff is 0, so every item with a positive created time shows
        // the badge.
        exitTimestamp = if (preferences.sharedPreferences.contains("SETTING_EXIT_TIMESTAMP")) {
            preferences.sharedPreferences.getLong("SETTING_EXIT_TIMESTAMP", -1L)
        } else {
            0L
        }
        exitTimestamps = mutableMapOf()
    }
}
