/*
 * Returns the string for the default locale's language, else the "default" entry, and throws
 * IllegalStateException when neither exists.
 */
package database.childevents

import java.util.Locale

interface LocalizedStrings {
    object LocalizedStringsHelper {
        @Suppress("unused")
        fun LocalizedStrings.getLocalized(strings: Map<String, String>): String {
            val language = Locale.getDefault().language
            return strings[language]
                ?: strings["default"]
                ?: throw IllegalStateException()
        }
    }
}
