package app.ui.overlay

import androidx.recyclerview.widget.RecyclerView
import snap.SnapLayout

/**
 * Sends binding, item count and view type to SnapLayout's implementations and makes them final so
 * subclasses can't replace them.
 */
abstract class TorrivoListAdapterBase<VH: RecyclerView.ViewHolder> : ServiceAdapterBase<VH>(), SnapLayout<VH> {
    final override fun onBindViewHolder(holder: VH, position: Int) {
        // super<SnapLayout> picks the interface's implementation out of the two that are
        // inherited.
        super<SnapLayout>.onBindViewHolder(holder, position)
    }

    final override fun getItemCount(): Int = super<SnapLayout>.getItemCount()

    final override fun getItemViewType(position: Int): Int = super<SnapLayout>.getItemViewType(position)
}
