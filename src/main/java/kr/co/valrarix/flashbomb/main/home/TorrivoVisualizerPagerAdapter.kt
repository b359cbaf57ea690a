/*
 * Builds one pager page for each main visualizer type. It looks the type up by page index and
 * creates a new matching visualizer fragment each time a page is requested.
 */
package kr.co.valrarix.flashbomb.main.home

import androidx.fragment.app.Fragment
import pager.FragmentAdapterBase
import sound.SoundVisualizerFragment
import shake.ShakeVisualizerFragment
import torrivo.TorrivoTurnOnFragment
import visualizer3.TouchVisualizerFragment
import visualizer2.BeatVisualizerFragment

class TorrivoVisualizerPagerAdapter(fragment: Fragment) :
    FragmentAdapterBase(fragment) {
    private fun createVisualizerFragment(torrivoVisualizerType: TorrivoType): Fragment =
        when (torrivoVisualizerType) {
            TorrivoType.BEAT -> BeatVisualizerFragment()
            TorrivoType.SINGLE -> TouchVisualizerFragment()
            TorrivoType.SOUND -> SoundVisualizerFragment()
            TorrivoType.SHAKE -> ShakeVisualizerFragment()
            TorrivoType.TURN_ON -> TorrivoTurnOnFragment()

            else -> throw IllegalArgumentException("Main page not support $torrivoVisualizerType")
        }

    override fun createFragment(index: Int): Fragment =
        (TorrivoType.mainVisualizerOrderMap[index]
            ?: error("No pager for index $index")).let { visualizerType ->
            createVisualizerFragment(
                visualizerType
            )
        }

    override fun getPageCount(): Int = TorrivoType.mainVisualizerList.count()
}
