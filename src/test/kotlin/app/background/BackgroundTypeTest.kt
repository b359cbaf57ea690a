/*
 * Checks that getSelectedTypeId defaults to local_basic and moves a legacy SELECTED_BACKGROUND
 * name over to the new type id.
 */
package app.background

import kr.co.valrarix.flashbomb.application.FlashBombApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackgroundTypeTest {

    private val preferences get() = FlashBombApp.instance.preferences

    @Test
    fun legacySelectionMovesToTheTypeId() {
        assertEquals("local_basic", BackgroundType.getSelectedTypeId())

        preferences.put("SELECTED_BACKGROUND", "BASIC")
        assertEquals("local_basic", BackgroundType.getSelectedTypeId())
        // Reading the legacy value removes its key, so the conversion happens only once.
        assertNull(preferences.get<String>("SELECTED_BACKGROUND"))

        preferences.put("SELECTED_BACKGROUND", "STAGE")
        assertEquals("local_stage", BackgroundType.getSelectedTypeId())
        // The converted id is stored under SELECTED_BACKGROUND_TYPE_ID.
        assertEquals("local_stage", preferences.get<String>("SELECTED_BACKGROUND_TYPE_ID"))
    }
}
