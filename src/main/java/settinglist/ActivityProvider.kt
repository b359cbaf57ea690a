package settinglist

import kr.co.valrarix.basekit.ui.WindowFlagsHost

/**
 * Gives the settings list the window of the activity it is shown in, to apply the keep-awake
 * switch at once.
 */
interface ActivityProvider {
    fun host(): WindowFlagsHost?
}
