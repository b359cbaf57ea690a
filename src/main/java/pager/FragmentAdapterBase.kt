package pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 adapter of fragment pages hosted by [fragment]; the page count comes from
 * [getPageCount].
 */
abstract class FragmentAdapterBase(fragment: Fragment) : FragmentStateAdapter(fragment) {

    abstract fun getPageCount(): Int

    override fun getItemCount(): Int = getPageCount()
}
