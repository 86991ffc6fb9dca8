/*
 * Shows tasks from TaskListViewModel's tasks LiveData in a recycler and lets the user choose a
 * period, filter and sort. onViewCreated wires up the recycler, the period spinner,
 * swipe-to-refresh and the two popup menus. The settings object read at construction is the shared
 * state: each picker changes it in place and then calls saveSettings to write it back through
 * TaskListSettingsStore. Tapping an item starts a details activity with a "taskId" extra, and
 * swipe-to-refresh asks TrackingService for a full task sync, throttled by ClickGuard.
 */
package com.elralix.android.tracker.task

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.PopupMenu
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.tracker.ClickGuard
import app.tracker.ConnectionState
import app.tracker.TaskListAdapter
import app.tracker.TaskListener as ItemClickListener
import app.tracker.PeriodSpinnerAdapter
import app.tracker.TaskListSettingsStore
import app.tracker.TaskListViewModel
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.databinding.FragmentTaskListBinding
import com.elralix.android.tracker.task.entity.TaskFilterType
import com.elralix.android.tracker.task.entity.TaskSortType
import com.elralix.android.tracker.task.entity.TaskType
import com.elralix.xgps.tracker.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import org.koin.android.ext.android.getKoin
import java.util.concurrent.TimeUnit

/** Handles displaying tasks in a recycler */
class TaskListFragment : Fragment(), ItemClickListener {

    private val binding by viewBinding(FragmentTaskListBinding::bind)
    private val viewModel by viewModels<TaskListViewModel>()

    private val settingsStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<TaskListSettingsStore>()
    }

    /**
     * Read once when the fragment is constructed, which also triggers settingsStore's lazy Koin
     * lookup at that moment; later changes mutate this same object rather than re-reading the
     * store.
     */
    private var settings = settingsStore.getSettings()
    /**
     * Held only while the view exists; onDestroyView clears it, so a late spinner callback finds
     * adapter null and returns early.
     */
    private var adapter: PeriodSpinnerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        return requireActivity().layoutInflater
            .inflate(R.layout.fragment_task_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the refresh listener so the swipe layout stops calling into this fragment once
        // its view is gone.
        binding.swipeRefresh.setOnRefreshListener(null)
        adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupPeriodSpinner()

        binding.swipeRefresh.setOnRefreshListener {
            refreshTasks()
            // The indicator is cleared straight away because refreshTasks only starts a sync or
            // shows a toast and does not wait for any result.
            binding.swipeRefresh.isRefreshing = false
        }

        binding.swipeRefresh.setColorSchemeResources(R.color.tracker_accent)

        binding.filterButton.setOnClickListener { showFilterMenu(it) }
        binding.sortButton.setOnClickListener { showSortMenu(it) }
    }

    private fun setupPeriodSpinner() {
        val ctx = context ?: return
        adapter = PeriodSpinnerAdapter(ctx)
        binding.periodSpinner.adapter = adapter
        // Preselects the saved period using its index in the adapter.
        binding.periodSpinner.setSelection(adapter!!.indexOf(settings.period))
        binding.periodSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val period = adapter?.periodAt(position) ?: return
                settings.period = period
                saveSettings()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /** Initializes task list recycler view */
    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        val taskAdapter = TaskListAdapter(viewModel.locationSource, this, this)
        binding.recyclerView.adapter = taskAdapter

        val divider = HorizontalDividerItemDecoration.Builder(binding.recyclerView.context)
                .colorResId(R.color.light_grey)
                .sizeResId(R.dimen.list_divider)
                .showLastDivider()
                .positionInsideItem(true)
                .build()

        binding.recyclerView.addItemDecoration(divider)
        binding.recyclerView.emptyView = binding.emptyView

        observeTasks(taskAdapter)
    }

    private fun showFilterMenu(v: View) {
        val menu = PopupMenu(activity, v)
        menu.menuInflater.inflate(R.menu.task_filter_menu, menu.menu)
        // Checks the item for the current filter; if the menu has no item with that id, the safe
        // call skips it.
        menu.menu.findItem(settings.filterType.menuId)?.isChecked = true

        menu.setOnMenuItemClickListener {
            applyFilterType(it)

            return@setOnMenuItemClickListener true
        }

        menu.show()
    }

    private fun applyFilterType(item: MenuItem) {
        // An item id that maps to no filter type leaves the settings unchanged and saves nothing.
        val type = TaskFilterType.menuIdToFilterType(item.itemId) ?: return
        settings.filterType = type
        item.isChecked = true
        saveSettings()
    }

    private fun showSortMenu(v: View) {
        val menu = PopupMenu(activity, v)
        menu.menuInflater.inflate(R.menu.task_sort_menu, menu.menu)
        menu.menu.findItem(settings.sortType.menuId)?.isChecked = true

        menu.setOnMenuItemClickListener {
            applySortType(it)

            return@setOnMenuItemClickListener true
        }

        menu.show()
    }

    private fun applySortType(item: MenuItem) {
        val type = TaskSortType.menuIdToSortType(item.itemId) ?: return
        settings.sortType = type
        item.isChecked = true
        saveSettings()
    }

    private fun refreshTasks() {
        // Within 30 seconds of the last marked refresh, only a toast is shown. The mark is set
        // only in the connected branch, so a refresh tried while disconnected does not start the
        // 30-second wait.
        if (ClickGuard.wasCalledWithin(TimeUnit.SECONDS, 30L, "swipedToRefresh")) {
            Toast.makeText(context, R.string.task_update_in_30_sec, Toast.LENGTH_SHORT).show()
            return
        }

        if (TrackingService.state == ConnectionState.CONNECTED) {
            ClickGuard.reset("fullTaskSync")
            // instance can be null even when state is CONNECTED. In that case no sync is
            // requested, but the 30-second mark is still set.
            TrackingService.instance?.requestFullTasksSync(false)
            ClickGuard.markCalled("swipedToRefresh")
        } else {
            Toast.makeText(context, R.string.noConnection, Toast.LENGTH_SHORT).show()
        }
    }

    private fun openTask(position: Int) {
        val adapter = binding.recyclerView.adapter as TaskListAdapter
        // If the position yields no task, the tap does nothing.
        val task = adapter.getTask(position) ?: return
        // A task of type task opens TaskDetailsActivity; every other type opens
        // RouteDetailsActivity.
        val intent = Intent(context,
                if (task.type == TaskType.task) TaskDetailsActivity::class.java else RouteDetailsActivity::class.java
            )
        // Uses the same "taskId" key that TaskBaseActivity reads, where a missing extra becomes
        // -1.
        intent.putExtra("taskId", task.id)
        startActivity(intent)
    }

    private fun saveSettings() {
        settingsStore.saveSettings(this.settings)
    }

    private fun observeTasks(taskAdapter: TaskListAdapter) {
        // Observing with viewLifecycleOwner stops updates after onDestroyView, and a recreated
        // view registers a new observer for its own new adapter.
        viewModel.tasks.observe(viewLifecycleOwner, Observer {
            taskAdapter.submitList(it.tasks)
        })
    }

    override fun onItemClick(v: View, position: Int) {
        openTask(position)
    }
}
