/*
 * Lists the tasks of one route and opens a checkpoint's details when its row is tapped. The view
 * model is built for taskId and publishes data. An empty item list closes the screen through
 * showNotFoundAndFinish, and any other list is handed to the adapter. onCreate creates the
 * lateinit adapter before setupRecyclerView and observeData, because both of them use it.
 */
package com.elralix.android.tracker.task

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.tracker.Logger
import app.tracker.TaskListener as OnItemClickListener
import app.tracker.RouteAdapter
import app.RouteDetailsViewModel
import app.RouteViewModelFactory
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elralix.android.tracker.databinding.ActivityRouteDetailsBinding
import com.elralix.android.tracker.task.entity.Task
import com.elralix.android.tracker.task.entity.TaskType
import com.elralix.xgps.tracker.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class RouteDetailsActivity : TaskBaseActivity(), OnItemClickListener {

    private val viewModel: RouteDetailsViewModel by viewModels {
        RouteViewModelFactory(taskId, application)
    }
    private val binding: ActivityRouteDetailsBinding by viewBinding(ActivityRouteDetailsBinding::bind)
    private lateinit var adapter: RouteAdapter

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@RouteDetailsActivity.adapter
            // showLastDivider also draws a divider below the final row.
            val divider = HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.light_grey)
                .sizeResId(R.dimen.list_divider)
                .showLastDivider()
            if (!this@RouteDetailsActivity.resources.getBoolean(R.bool.isTabletLandscape)) {
                divider.visibilityProvider { _, _ -> true }
            }
            addItemDecoration(divider.build())
        }
    }

    private fun openTaskDetails(position: Int) {
        val task: Task = adapter.getTask(position)
        // Taps on tasks of any other type do nothing.
        if (task.type == TaskType.checkpoint) {
            val i = Intent(this, TaskDetailsActivity::class.java)
            i.putExtra("taskId", task.id)
            startActivity(i)
        }
    }

    private fun observeData() {
        viewModel.data.observe(this) { data: RouteDetailsViewModel.Data ->
            Logger.d("Got data: %s", data)
            if (data.items.isEmpty()) {
                showNotFoundAndFinish()
            } else {
                adapter.setTasks(data.items)
            }
        }
    }

    /**
     * Rebinds every row from the list the adapter already holds, without fetching data again.
     */
    override fun refreshContent() {
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_details)
        // The activity is both the context and the click listener, so a row tap reaches
        // onItemClick and then openTaskDetails.
        adapter = RouteAdapter(viewModel.locationSource, this, this)
        setupRecyclerView()
        observeData()
    }

    override fun onItemClick(v: View, position: Int) {
        openTaskDetails(position)
    }
}
