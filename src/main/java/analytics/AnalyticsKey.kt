/*
 * Marker for analytics enums; Names.lowerName lowercases a key's toString independent of device
 * locale.
 */
package analytics

import java.util.Locale

interface AnalyticsKey {

    object Names {

        fun lowerName(key: AnalyticsKey): String {
            return key.toString().lowercase(Locale.ROOT)
        }
    }
}
