/*
 * Holds one process-wide enabled flag, true by default, changed only through setEnabled.
 */
package app.support

class DebugSettings {

    companion object {
        private var enabled = true

        fun setEnabled(value: Boolean) {
            enabled = value
        }
    }
}
