/*
 * Robolectric tests of the screen mode list sheet, run with native graphics so that real PNG
 * thumbnails decode to comparable pixels. The first test reads the seeded modes from the stub
 * database resource in key order. It checks that the list shows their default names in that order,
 * their thumbnails, their lock and new badges, and the preference recording that the list was
 * opened, and that reopening after a dismiss shows no new badge. The second test edits the
 * database while the list is open and checks that the rows follow removals, renames, a disabled
 * status and a new entry, while an incomplete entry is left out.
 */
package screenmode

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import kr.co.valrarix.flashbomb.AppHost
import kr.co.valrarix.flashbomb.R
import kr.co.valrarix.flashbomb.main.screenmode.ScreenModeApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenModeBottomSheetTest {

    @After
    fun stopTheApp() = AppHost.stopServices()

    /**
     * Only rows attached as children are counted, so modes scrolled out of view do not appear.
     */
    private val RecyclerView.rows get() = (0 until childCount).map { getChildAt(it) }

    private fun View.name() = findViewById<TextView>(R.id.nameTextView).text.toString()

    private fun View.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun showsTheSeededModesWithThumbnailsLocksAndNewBadgesUntilSeen() {
        // The expected order is the modes' keys sorted as strings.
        val seeded = javaClass.classLoader!!.getResourceAsStream("stubs/database.json").use { JSONObject(it.reader().readText()) }
            .getJSONObject("config").getJSONObject("screenmode").getJSONObject("list")
            .let { list -> list.keys().asSequence().sorted().map { list.getJSONObject(it) }.toList() }
        val app = ScreenModeApp()
        val rows = app.openList().rows
        assertEquals(seeded.map { it.getJSONObject("nameMap").getString("default") }, rows.map { it.name() })
        // Each stored thumbnail is reduced to its center pixel, read from the file the stub
        // storage serves under thumbnailPath. One pixel survives a resize by the image view, where
        // a whole-bitmap comparison would not.
        val stored = seeded.map { mode ->
            javaClass.classLoader!!.getResourceAsStream("stubs/storage/" + mode.getString("thumbnailPath"))
                .use { BitmapFactory.decodeStream(it) }.run { getPixel(width / 2, height / 2) }
        }
        // A row whose drawable is not yet a BitmapDrawable yields null, so this list differs from
        // stored until every row's thumbnail has loaded.
        fun thumbnails() = rows.map { row ->
            (row.findViewById<ImageView>(R.id.thumbnailImageView).drawable as? BitmapDrawable)?.bitmap
                ?.run { getPixel(width / 2, height / 2) }
        }
        app.runUntil { thumbnails() == stored }
        assertEquals(stored, thumbnails())
        assertTrue(rows.all { !it.shows(R.id.loadingProgressBar) && it.shows(R.id.lockLayout) && it.shows(R.id.newBadgeImageView) })
        assertTrue(app.application.getSharedPreferences("default", Context.MODE_PRIVATE).getBoolean("DID_USER_OPENED_SCREEN_MODE_LIST", false))

        // The sheet is dismissed and 500 ms are run before reopening. The second openList then
        // builds fresh rows, which must show no new badge once the list has been seen.
        app.shown<ScreenModeBottomSheet>().dismiss()
        app.run(500)
        assertTrue(app.openList().rows.none { it.shows(R.id.newBadgeImageView) })
    }

    @Test
    fun followsTheDatabaseAndLeavesOutEntriesItCannotRead() {
        val app = ScreenModeApp()
        val list = app.openList()
        // Writes go straight to the database path the list reads, while the list stays open.
        val modes = FirebaseDatabase.getInstance().reference.child("config/screenmode/list")
        modes.child("disco").setValue(null)
        modes.child("fountain/nameMap/default").setValue("Water")
        // This entry has only id and nameMap, so it counts as one the list cannot read.
        modes.child("broken").setValue(mapOf("id" to "broken", "nameMap" to mapOf("default" to "Broken")))
        modes.child("disco_ball/status").setValue("DISABLED")
        modes.child("aurora").setValue(
            mapOf(
                "id" to "aurora", "nameMap" to mapOf("default" to "Aurora"), "shaderInfo" to mapOf("type" to "EMBEDDED"),
                "minModeCode" to 1, "thumbnailPath" to "screenmode/campfire/thumbnail.png",
                "previewPath" to "screenmode/aurora/preview.mp4", "status" to "ACTIVE",
                "updated" to 1700000006000L, "created" to 1700000006000L
            )
        )
        // Order follows the keys, not the names: Water keeps fountain's place, aurora sorts first,
        // and disco is gone.
        val expected = listOf("Aurora", "Campfire", "Disco ball", "Water", "Gradient wave", "Neon bar")
        app.runUntil { list.rows.map { it.name() } == expected }
        assertEquals(expected, list.rows.map { it.name() })
        // Row 2 is disco_ball, set to DISABLED, and row 1 stays active, so the disable overlay is
        // set per row from its status.
        assertTrue(list.rows[2].shows(R.id.disableView) && !list.rows[1].shows(R.id.disableView))
    }
}
