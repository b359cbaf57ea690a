/*
 * Lists every visualizer entry with the mode it runs, its button label, its analytics screen and
 * whether full brightness should be suggested; only DISCO sets that last flag. The first five
 * entries form the main list used by the icon row and the pager. The remaining entries reuse the
 * SINGLE or SOUND mode.
 */
package kr.co.valrarix.flashbomb.main.home

import analytics.ScreenName
import androidx.annotation.StringRes
import kr.co.valrarix.flashbomb.R
import sydalio.TorrivoType as TorrivoMode

/**
 * mode is the TorrivoMode the entry runs; several entries share one mode and one name
 * string.
 */
enum class TorrivoType(
    val mode: TorrivoMode,
    @StringRes val nameId: Int,
    val screenName: ScreenName,
    val shouldSuggestFullBrightness: Boolean = false
) {
    BEAT(
        TorrivoMode.BEAT, R.string.torrivo_button_beat, ScreenName.MAIN_TORRIVO_BEAT
    ),
    SINGLE(
        TorrivoMode.SINGLE, R.string.torrivo_button_touch, ScreenName.MAIN_TORRIVO_TOUCH
    ),
    SOUND(
        TorrivoMode.SOUND, R.string.torrivo_button_sound, ScreenName.MAIN_TORRIVO_SOUND
    ),
    SHAKE(
        TorrivoMode.SHAKE, R.string.torrivo_button_shake, ScreenName.MAIN_TORRIVO_SHAKE
    ),
    TURN_ON(
        TorrivoMode.TURN_ON, R.string.torrivo_button_turn_on, ScreenName.MAIN_TORRIVO_TURN_ON
    ),
    RIPPLE(
        TorrivoMode.SINGLE, R.string.torrivo_button_touch, ScreenName.MAIN_TORRIVO_TOUCH
    ),
    GRADIENT_WAVE(
        TorrivoMode.SOUND, R.string.torrivo_button_sound, ScreenName.MAIN_TORRIVO_GRADIENT_WAVE
    ),
    DISCO(
        TorrivoMode.SOUND, R.string.torrivo_button_disco, ScreenName.SCREEN_MODE_DISCO, true
    ),
    DISCO_BALL(
        TorrivoMode.SOUND, R.string.torrivo_button_sound, ScreenName.SCREEN_MODE_DISCO_BALL
    ),
    CAMPFIRE(
        TorrivoMode.SOUND,
        R.string.torrivo_button_sound, ScreenName.SCREEN_MODE_CAMPFIRE
    ),
    NEON_BAR(
        TorrivoMode.SOUND, R.string.torrivo_button_sound, ScreenName.SCREEN_MODE_NEON_BAR
    ),
    FOUNTAIN(
        TorrivoMode.SOUND, R.string.torrivo_button_sound, ScreenName.SCREEN_MODE_FOUNTAIN
    );

    companion object {
        /**
         * This order fixes page and icon positions: index 0 is BEAT, through to index 4, which is
         * TURN_ON.
         */
        val mainVisualizerList: List<TorrivoType> = listOf(BEAT, SINGLE, SOUND, SHAKE, TURN_ON)

        /**
         * Keys run from 0 to 4, one per list entry, so lookups outside that range return null.
         */
        val mainVisualizerOrderMap: Map<Int, TorrivoType> =
            TorrivoType.mainVisualizerList
                .asSequence()
                .withIndex()
                .associate { it.index to it.value }

        val count: Int by lazy {
            TorrivoType.values().count()
        }

        /**
         * Indexes the whole enum in declaration order: 4 gives TURN_ON, 5 gives RIPPLE, and 12 or
         * more gives null, since count is 12.
         */
        fun getByIndex(index: Int): TorrivoType? =
            if (count > index) TorrivoType.values()[index] else null
    }
}
