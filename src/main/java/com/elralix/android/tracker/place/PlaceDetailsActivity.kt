/*
 * Shows one place's details: a map fragment and a list of field components built from the place,
 * its entity fields, employees, last location and files. The id comes from the intent and feeds
 * PlaceViewModelFactory, so the lazy view model must not be touched before onCreate reads it.
 * observePlace drives the screen: each emission either closes it with a toast when the place is
 * missing, or rebuilds the list and registers for map readiness, after which onReady passes the
 * place's location and label to openTaskLocation. Glide memory use is lowered while the activity
 * lives and restored in onDestroy.
 */
package com.elralix.android.tracker.place

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.widget.Toast
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.app.ActivityCompat
import app.tracker.BaseActivity
import app.tracker.Logger
import app.tracker.MapLifecycle
import app.tracker.MapMarker
import app.tracker.PlaceDetailsHost
import app.tracker.PlaceViewModel
import app.tracker.PlaceViewModelFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.MemoryCategory
import com.elralix.android.tracker.custom_field.view.ComponentEnvironment
import com.elralix.android.tracker.custom_field.view.MapController
import com.elralix.android.tracker.custom_field.view.RecordFieldsAdapter
import com.elralix.android.tracker.custom_field.view.makeComponents
import com.elralix.android.tracker.entity.custom.CustomizableEntityType
import com.elralix.android.tracker.entity.custom.EntityWithFields
import com.elralix.android.tracker.map.MapFragment
import com.elralix.android.tracker.place.entity.Place
import com.elralix.xgps.tracker.R

class PlaceDetailsActivity : BaseActivity(), MapLifecycle.ReadyCallback, PlaceDetailsHost {
  /**
   * PlaceDetailsHost state; mapFragment and handler are filled during onCreate, and mapFragment
   * stays null if the layout has no MapFragment.
   */
  override var marker: MapMarker? = null
  override var mapFragment: MapFragment? = null
  override var handler: Handler? = null
  override val hostContext: Context
    get() = this

  /**
   * Stays -1 when the intent lacks the extra, and that -1 still reaches the factory.
   */
  private var placeId = -1L
  private lateinit var place: Place
  private lateinit var adapter: RecordFieldsAdapter
  /**
   * The factory lambda reads placeId on first access, which is in observePlace after onCreate has
   * set it.
   */
  private val viewModel: PlaceViewModel by ViewModelLazy(
      PlaceViewModel::class,
      { viewModelStore },
      { PlaceViewModelFactory(placeId, application) }
  )
  /**
   * Built at construction, before onCreate, and handed to every field component through
   * ComponentEnvironment.
   */
  private val mapController = MapController(this, this)

  private fun setupMap() {
    // Without a MapFragment under R.id.map, mapFragment stays null and later map calls are skipped
    // through safe calls.
    val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as? MapFragment ?: return
    mapFragment.setArguments(
        Bundle()
            .also { it.putBoolean("CONTROLS_KEY", false) }
    )
    this.mapFragment = mapFragment
  }

  private fun setupFieldList() {
    // Throws if the layout has no view with this id.
    val fieldList = ActivityCompat.requireViewById<RecyclerView>(this, R.id.fieldList)
    fieldList.layoutManager = LinearLayoutManager(this)
    // Must be assigned before observePlace, because bindPlaceData submits to it.
    adapter = RecordFieldsAdapter()
    fieldList.adapter = adapter
  }
  private fun showPlaceNotFound() {
    Toast.makeText(this, R.string.placeNotFoundMessage, Toast.LENGTH_LONG).show()
    finish()
  }

  private fun observePlace() {
    // Runs on every emission while the activity is started, so the list is rebuilt and the ready
    // callback added again each time.
    viewModel.placeData.observe(this) {
      Logger.log("Got data: %s", it)
      if (it.place == null) showPlaceNotFound()
      else {
        // Set before the ready callback is registered, because onReady reads this lateinit field.
        place = it.place
        bindPlaceData(place, it.employees, it.entity, it.lastLocation)
        mapFragment?.getMapPresenter()?.addReadyCallback(this)
      }
    }
  }

  private fun bindPlaceData(
      place: Place,
      employees: List<*>,
      entityWithFields: EntityWithFields?,
      lastLocation: Location?
  ) {
    val env = ComponentEnvironment(
        mapController,
        employees,
        lastLocation,
        place.files ?: emptyList()
    )
    val components = makeComponents(
        place,
        CustomizableEntityType.place,
        entityWithFields,
        env,
        this
    )
    adapter.submitList(components)
  }

  override fun onReady() {
    openTaskLocation(place.location, place.label)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_place_task_details)
    // Lowered for this screen only; onDestroy sets it back to NORMAL.
    Glide.get(this).setMemoryCategory(MemoryCategory.LOW)

    supportActionBar?.let {
      it.setDisplayHomeAsUpEnabled(true)
      it.elevation = 5f
    }

    // Created on the main thread in onCreate, so it posts to the main looper.
    handler = Handler()
    // Read before setupMap and observePlace, since the first view model access needs it.
    placeId = intent.getLongExtra("placeId", -1)

    setupMap()
    setupFieldList()

    observePlace()
  }

  override fun onDestroy() {
    // Drops every pending callback and message so none runs after the activity is gone.
    handler?.removeCallbacksAndMessages(null)
    Glide.get(this).setMemoryCategory(MemoryCategory.NORMAL)
    super.onDestroy()
  }

  override fun onLowMemory() {
    super.onLowMemory()
    // Lets Glide release its caches along with the system's low-memory signal.
    Glide.with(this).onLowMemory()
  }

  override fun onTrimMemory(level: Int) {
    super.onTrimMemory(level)
    // Passes the trim level on so Glide can shrink its caches to match.
    Glide.with(this).onTrimMemory(level)
  }
}
