package kr.co.valrarix.flashbomb.main.visualizer.beat

import org.junit.Assert.assertEquals
import org.junit.Test

class VisualierBeatViewTest {

    private val areas = VisualierBeatView.AnimArea.createAreas()

    @Test
    fun theBeatSymbolsAreasTileItsFramesAndSwitchTowardTheNearerLoop() {
        assertEquals(listOf(0..59, 60..109, 110..181, 182..238, 239..293), areas.map { it.frameRange })
        // A switching area runs on into the next loop past its middle, back into the last one before.
        assertEquals((90..110).toList(), areas[1].iterateFrames(90).asSequence().toList())
        assertEquals((80 downTo 59).toList(), areas[1].iterateFrames(80).asSequence().toList())
        // A loop at its last frame starts over.
        assertEquals((0..59).toList(), areas[0].iterateFrames(59).asSequence().toList())
    }
}
