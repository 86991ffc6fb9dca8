/*
 * Shows two options pages in a ViewPager2 with a matching TabLayout, general options first and
 * advanced second. onCreateView inflates the layout and wires the pager, whose adapter creates the
 * page fragments, while a TabLayoutMediator links tabs to pages and names them through
 * bindTabTitle.
 */
package com.elralix.android.tracker.options

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.tracker.AdvancedOptionsFragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.tracker.GenOptionsFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elralix.xgps.tracker.R

class OptionsFragment : Fragment() {
  private lateinit var pagerAdapter: PagerAdapter

  private fun setupPager(fragmentView: View) {
    // Skips all wiring when the fragment has no context, leaving pagerAdapter uninitialized and
    // the pager empty.
    if (context == null) return

    pagerAdapter = PagerAdapter(this)
    val pager = fragmentView.findViewById<ViewPager2>(R.id.optionsViewPager)
    pager.adapter = pagerAdapter
    val layout = fragmentView.findViewById<TabLayout>(R.id.optionsTabLayout)
    // attach() creates one tab per adapter item and keeps tab selection and page scrolling in
    // step.
    TabLayoutMediator(layout, pager) { tab, position -> bindTabTitle(tab, position) }
        .apply { attach() }
  }
  /**
   * Position 0 gets the general title and any other position gets the advanced one; with two items
   * that is only position 1.
   */
  private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
    tab.setText(
        when (position) {
          0 -> getString(R.string.optionsGeneralSettingsTitle)
          else -> getString(R.string.optionsAdvancedSettingsTitle)
        }
    )
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.fragment_options, container, false)
    setupPager(view)

    return view
  }

  /**
   * Tied to the fragment's lifecycle, so pages are child fragments whose state is saved and
   * restored by position.
   */
  class PagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
      return 2
    }
    /**
     * The position mapping and the count of 2 must stay in step with bindTabTitle, or tabs show
     * the wrong titles.
     */
    override fun createFragment(position: Int): Fragment {
      return when (position) {
        0 -> GenOptionsFragment()
        else -> AdvancedOptionsFragment()
      }
    }
  }
}
