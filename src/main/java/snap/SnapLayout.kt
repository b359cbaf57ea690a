package snap

import androidx.recyclerview.widget.RecyclerView

/**
 * A fixed list of items: binding and count come from [onBindItem] and [getCount]; every item has
 * the same view type.
 */
interface SnapLayout<VH : RecyclerView.ViewHolder> {
    fun onBindItem(holder: VH, position: Int)

    fun getCount(): Int

    fun onBindViewHolder(holder: VH, position: Int) {
        onBindItem(holder, position)
    }

    fun getItemCount(): Int = getCount()

    fun getItemViewType(position: Int): Int = 0
}
