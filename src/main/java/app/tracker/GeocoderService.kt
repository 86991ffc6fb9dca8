package app.tracker

import android.location.Location
import com.elralix.android.tracker.common.entity.AddressWithGeoEntities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * App-wide location state: the last location received from the providers, the last one stored as
 * a track point (also published on locationEventBus), and the last geocoder search result.
 */
class GeocoderService {
    fun interface Callback {
        fun onResult(result: AddressWithGeoEntities)
    }

    class LocationState(private val onUpdate: (Location?) -> Unit = {}) {
        private val state = MutableStateFlow<Location?>(null)

        val value: Location? get() = state.value

        fun update(location: Location?) {
            state.value = location
            onUpdate(location)
        }

        fun observeLocation(): StateFlow<Location?> = state.asStateFlow()
    }

    /**
     * Publishes every location stored as a track point.
     */
    val locationEventBus = LocationPublisher<Location?>()

    private val received = LocationState()
    private val saved = LocationState { locationEventBus.publish(it) }

    private val lastResult = MutableStateFlow<AddressWithGeoEntities?>(null)

    /**
     * The last geocoder search result, null until one arrives.
     */
    val searchResult: StateFlow<AddressWithGeoEntities?> = lastResult.asStateFlow()

    private val callback: Callback = Callback { lastResult.value = it }

    fun receivedLocation(): LocationState = received

    fun savedLocation(): LocationState = saved

    fun locationProvider(): LocationState = received

    fun lastLocation(): Location? = received.value ?: saved.value

    fun getCallback(): Callback = callback
}
