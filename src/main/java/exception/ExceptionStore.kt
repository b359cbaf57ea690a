package exception

/** Exceptions kept for the current app session. */
object ExceptionStore {

    private val items = mutableListOf<Throwable>()

    fun clearItems() {
        items.clear()
    }
}
