/*
 * Starts or stops a touch fragment's visualizer view whenever an observed running flag changes.
 */
package visualizer3

import androidx.lifecycle.Observer
import kr.co.valrarix.flashbomb.main.home.TorrivoType

class DisplayModeObserver<T>(private val fragment: TouchVisualizerFragment): Observer<T> {
    override fun onChanged(hasStarted: T) {
        hasStarted ?: return
        // Null values are ignored, but any other non-Boolean value makes this cast throw
        // ClassCastException.
        hasStarted as Boolean
        if (hasStarted && (fragment.visualizerType == TorrivoType.SINGLE)) {
            fragment.visualizeView.start()
        } else {
            fragment.visualizeView.stop()
        }
    }
}
