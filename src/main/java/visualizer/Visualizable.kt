/*
 * Lets an implementer act as a DataReceiver by passing setData, start and stop on to its
 * VisualizeHelper.
 */
package visualizer

import data.DataReceiver

interface Visualizable<T : Any> : DataReceiver<T> {
    val visualizeHelper: VisualizeHelper<T>

    override fun setData(t: T) {
        visualizeHelper.data = t
    }

    override fun stop() {
        visualizeHelper.stop()
    }

    override fun start() {
        visualizeHelper.start()
    }
}
