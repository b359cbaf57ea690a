package data

import io.reactivex.functions.Consumer

/**
 * Takes data from a stream: subscribing it to an Observable hands each item to [setData].
 */
interface DataReceiver<T> : Consumer<T> {
    fun setData(t: T)

    fun start()

    fun stop()

    override fun accept(t: T) {
        setData(t)
    }
}
