/*
 * Fixes SnapAdapter's service type to FlashBombService, so subclasses choose only the view holder
 * type.
 */
package app.ui.overlay

import androidx.recyclerview.widget.RecyclerView
import kr.co.valrarix.flashbomb.service.FlashBombService
import snap.SnapAdapter

abstract class ServiceAdapterBase<VH: RecyclerView.ViewHolder> : SnapAdapter<FlashBombService, VH>() {
}
