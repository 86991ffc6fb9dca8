/*
 * Shows the tracked places in a swipe-refreshable list with a text filter and a sort menu. When
 * the view is created, it restores the saved filter and sort from PlaceSettingsStore, connects the
 * RecyclerView to the view model's places LiveData, and may start a place sync. filterText and
 * sortType are state shared by the whole fragment: the filter field and the sort popup each change
 * one of them, then write both back through saveListSettings. Syncs go through TrackingService
 * only when its state is CONNECTED, and swipe refreshes are rate-limited through ClickGuard under
 * their own key.
 */
package com.elralix.android.tracker.place

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tracker.ClickGuard
import app.tracker.ConnectionState
import app.tracker.TaskListener as ItemClickListener
import app.tracker.PlaceListViewModel
import app.PlaceSettingsStore
import app.tracker.PlaceListAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import reactivecircus.flowbinding.appcompat.queryTextChanges
import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.databinding.FragmentPlaceListBinding
import com.elralix.android.tracker.place.entity.PlaceListSettings
import com.elralix.android.tracker.place.entity.PlaceSortType
import com.elralix.xgps.tracker.R
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration as DividerBuilder
import org.koin.android.ext.android.inject

class PlaceListFragment : Fragment(R.layout.fragment_place_list), ItemClickListener {

    private val binding by viewBinding (FragmentPlaceListBinding::bind)
    private val settings by inject<PlaceSettingsStore> ()
    private val viewModel by viewModels<PlaceListViewModel> ()

    private var filterText: String = ""
    private var sortType: PlaceSortType = PlaceSortType.alphabetically

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()

        binding.swipeRefresh.setOnRefreshListener {
            onSwipeRefresh()
        }
        binding.swipeRefresh.setColorSchemeResources(R.color.tracker_accent)

        val loadedSettings: PlaceListSettings = settings.load()
        filterText = loadedSettings.filter
        sortType = loadedSettings.sort

        // Restores the saved text without submitting it, because the second argument of setQuery
        // is false.
        binding.filterField.setQuery(filterText, false)
        // Typing is debounced by 300 ms, so only the text left after a pause is trimmed into
        // filterText and saved along with the current sortType. The collection runs in the view
        // lifecycle scope, so it stops when the view is destroyed.
        binding.filterField.queryTextChanges().debounce(300L)
            .onEach { chars ->
                filterText = chars.toString().trim()
                saveListSettings()
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        binding.sortButton.setOnClickListener {
            onSortButtonClick(it)
        }

        // Sync places on open unless a sync happened within the last 30 seconds
        if (!ClickGuard.hasRunWithin(TimeUnit.SECONDS, 30L, "placeSync")) {
            syncPlacesIfConnected ()
        }
    }

    private fun setupRecyclerView() {
        with (binding.placeList) {
            layoutManager = LinearLayoutManager (context)
            val adapter = PlaceListAdapter (this@PlaceListFragment, viewModel.location, this@PlaceListFragment.viewLifecycleOwner)
            // Keep the list scrolled to the top when items are inserted or moved
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    scrollToPosition(0)
                }

                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                    scrollToPosition(0)
                }
            })
            this.adapter = adapter

            val divider = DividerBuilder.Builder(context)
                .colorResId(R.color.light_grey)
                .sizeResId(R.dimen.list_divider)
                .showLastDivider()
                .positionInsideItem(true)
                .build()
            addItemDecoration(divider)

            emptyView = binding.emptyView
            observePlaces(adapter)
        }
    }

    private fun observePlaces(adapter: PlaceListAdapter) {
        // Uses viewLifecycleOwner so that updates stop with the view. Each emission replaces the
        // adapter's list with result.places.
        viewModel.places.observe(viewLifecycleOwner) { result ->
            adapter.submitList(result.places)
        }
    }

    override fun onItemClick(v: View, position: Int) {
        openPlaceDetails(position)
    }

    /**
     * If the RecyclerView's adapter is not a PlaceListAdapter, the click is ignored. The place id
     * is passed to PlaceDetailsActivity as the "placeId" extra.
     */
    private fun openPlaceDetails(position: Int) {
        val adapter = binding.placeList.adapter as? PlaceListAdapter ?: return
        val place = adapter.getPlaceAt(position)
        startActivity(Intent (requireContext(), PlaceDetailsActivity::class.java).apply {
            putExtra("placeId", place.id)
        })
    }

    /**
     * The spinner is cleared as soon as refreshPlaces returns. This happens whether the sync was
     * started, throttled or refused for lack of connection, so the spinner does not track the sync
     * itself.
     */
    private fun onSwipeRefresh() {
        refreshPlaces()
        binding.swipeRefresh.isRefreshing = false
    }

    /**
     * Has three outcomes. A swipe within 30 seconds of the last recorded one only shows
     * placeRefreshTooFrequent. A connected service gets a sync and the key is marked. Otherwise
     * noConnection is shown. markRun is called only after a sync was requested, so swipes made
     * while disconnected are never marked.
     */
    private fun refreshPlaces() {
        if (ClickGuard.hasRunWithin(TimeUnit.SECONDS, 30L, "placeSwipedToRefresh")) {
            Toast
                .makeText(requireContext(), R.string.placeRefreshTooFrequent, Toast.LENGTH_SHORT)
                .show()
            return
        }

        if (syncPlacesIfConnected ()) {
            ClickGuard.markRun("placeSwipedToRefresh")
            return
        }

        Toast.makeText(requireContext(), R.string.noConnection, Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns true whenever the state is CONNECTED, even if TrackingService.instance is null and
     * the ?. call skips syncPlaces.
     */
    private fun syncPlacesIfConnected (): Boolean {
        val isConnected = TrackingService.state == ConnectionState.CONNECTED
        if (!isConnected) {
            return false
        }

        TrackingService.instance?.syncPlaces()
        return true
    }

    /**
     * Always writes both fields, so a filter change keeps the current sort and a sort change keeps
     * the current filter.
     */
    private fun saveListSettings() {
        settings.save(PlaceListSettings (filterText, sortType))
    }

    private fun onSortButtonClick(view: View) {
        showSortMenu(view)
    }

    private fun showSortMenu(v: View) {
        val popupMenu = PopupMenu(requireActivity(), v)
        popupMenu.menuInflater.inflate(R.menu.place_sort_menu, popupMenu.menu)

        // Checks the item whose id matches the current sortType's menuId. If the menu has no such
        // item, nothing is checked.
        popupMenu.menu.findItem(sortType.menuId)?.isChecked = true

        popupMenu.setOnMenuItemClickListener { menuItem ->
            onSortMenuItemClick(menuItem)
        }

        popupMenu.show()
    }

    /**
     * Returns true to report the click as handled, even when the item id maps to no sort type.
     */
    private fun onSortMenuItemClick(item: MenuItem): Boolean {
        applySortType(item)
        return true
    }

    private fun applySortType(item: MenuItem) {
        // If menuIdToSortType returns null, the sort, the item's check state and the saved
        // settings all stay unchanged.
        val newSortType = PlaceSortType.menuIdToSortType(item.itemId) ?: return
        sortType = newSortType
        item.isChecked = true
        saveListSettings()
    }
}
