package listener

interface ListChangeListener {
    fun onRowInserted(position: Int)
    fun onRowChanged(position: Int)
    fun onRowRemoved(position: Int)
    /**
     * Each callback receives a row position. onRowMoved carries the old and the new position.
     */
    fun onRowMoved(fromPosition: Int, toPosition: Int)
}
