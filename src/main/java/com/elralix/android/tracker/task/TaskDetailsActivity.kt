/*
 * Shows one task's details as a map plus a list of custom-field components. The view model, built
 * for taskId, emits TaskRelatedData. A null task closes the screen. Otherwise the task is stored,
 * makeComponents turns it into components for the adapter, and the activity registers for the
 * map's ready callback, where onReady draws the task's location with its label. A Handler is
 * created before super.onCreate and its pending work is cleared in onDestroy. Glide runs with a
 * low memory category while the screen lives and has its memory cleared on destroy.
 */
package com.elralix.android.tracker.task

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.os.Handler
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.MemoryCategory
import app.tracker.Logger
import app.tracker.MapMarker
import app.tracker.MapLifecycle as MapPresenter
import app.tracker.PlaceDetailsHost
import app.TaskDetailsViewModel
import app.tracker.TaskRelatedData
import app.TaskViewModelFactory
import com.elralix.android.tracker.custom_field.view.ComponentEnvironment
import com.elralix.android.tracker.custom_field.view.MapController
import com.elralix.android.tracker.custom_field.view.RecordFieldsAdapter
import com.elralix.android.tracker.custom_field.view.makeComponents
import com.elralix.android.tracker.entity.custom.CustomizableEntityType
import com.elralix.android.tracker.entity.custom.EntityWithFields
import com.elralix.android.tracker.map.MapFragment
import com.elralix.android.tracker.task.entity.Task
import com.elralix.android.tracker.task.entity.TaskLocation
import com.elralix.xgps.tracker.R

class TaskDetailsActivity : TaskBaseActivity(), MapPresenter.ReadyCallback,
    PlaceDetailsHost {
    private var mapMarker: MapMarker? = null
    override var mapFragment: MapFragment? = null
    override var handler: Handler? = null
    private val viewModel: TaskDetailsViewModel by viewModels {
        TaskViewModelFactory(taskId, application)
    }
    private var task: Task? = null
    private lateinit var adapter: RecordFieldsAdapter

    override val hostContext: Context = this

    private fun setupMap() {
        // If the layout has no MapFragment under R.id.map, mapFragment stays null and every later
        // map call is skipped by the safe calls.
        val fragment = supportFragmentManager.findFragmentById(R.id.map) as? MapFragment ?: return
        val args = Bundle().apply {
            putBoolean("CONTROLS_KEY", false)
        }
        fragment.arguments = args
        mapFragment = fragment
    }

    private fun setupRecyclerView() {
        val fieldList = findViewById<RecyclerView>(R.id.fieldList)
        fieldList.layoutManager = LinearLayoutManager(this)
        adapter = RecordFieldsAdapter()
        fieldList.adapter = adapter
    }

    private fun bindTaskData(
        task: Task,
        employees: List<*>,
        entity: EntityWithFields,
        location: Location?
    ) {
        // A task without files gets an empty file list, so the environment never receives null.
        val components = makeComponents(
            task,
            CustomizableEntityType.task,
            entity,
            ComponentEnvironment(
                mapController,
                employees,
                location,
                task.files?.files ?: emptyList()
            ),
            this
        )
        adapter.submitList(components)
    }

    /**
     * The map marker required by PlaceDetailsHost is kept in the private mapMarker field.
     */
    override var marker: MapMarker?
        get() = mapMarker
        set(value) {
            mapMarker = value
        }

    fun observeData() {
        viewModel.data.observe(this) { data: TaskRelatedData ->
            Logger.d("TaskDetailsActivity Got data: %s", data)
            if (data.task == null) {
                showNotFoundAndFinish()
            } else {
                // The task is stored before the ready callback is added, so onReady can read it
                // even when the map is already ready.
                task = data.task
                bindTaskData(data.task, data.employees, data.entity, data.location)
                // Registration happens again on each emission of data, not once per screen.
                mapFragment?.getMapPresenter()?.addReadyCallback(this)
            }
        }
    }

    override fun onReady() {
        // Nothing is drawn when the task or its location is null.
        task?.location?.let { location: TaskLocation -> showLocation(location, task?.label) }
    }

    /**
     * This is built during construction, before onCreate, with the activity as both arguments, and
     * bindTaskData passes it into every component environment.
     */
    private val mapController: MapController = MapController(this, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The handler is assigned before super.onCreate, so it is not null during or after that
        // call.
        handler = Handler()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_place_task_details)
        Glide.get(this)
            .setMemoryCategory(MemoryCategory.LOW)
        setupMap()
        setupRecyclerView()
        observeData()
    }

    override fun onDestroy() {
        // A null token removes every pending callback and message, so none of them runs after the
        // activity is gone.
        handler?.removeCallbacksAndMessages(null)
        Glide.get(this)
            .clearMemory()
        super.onDestroy()
    }

    /**
     * Both memory signals are also forwarded to Glide so it can shrink its caches.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        Glide.with(this).onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Glide.with(this).onTrimMemory(level)
    }
}
