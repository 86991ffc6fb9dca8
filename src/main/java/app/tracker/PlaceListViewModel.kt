/*
 * Backs a place list screen by merging stored places, stored employees, saved list settings and
 * the current location into one filtered, sorted result. Each time any of these four flows emits,
 * the latest values pass through filterPlaces, which keeps places matching the text filter and
 * then sorts them. The current location is also exposed on its own.
 */
package app.tracker

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.PlaceSettingsStore
import com.elralix.android.tracker.entity.Employee
import com.elralix.android.tracker.place.entity.Place
import com.elralix.android.tracker.place.entity.PlaceListSettings
import com.elralix.android.tracker.place.entity.PlaceSortType
import com.elralix.android.tracker.storage.EntityRoomDatabase
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class PlaceListViewModel(application: Application) : AndroidViewModel(application), KoinComponent {

    private val placesLiveData: LiveData<PlaceListResult>
    private val locationLiveData: LiveData<Location>

    val places: LiveData<PlaceListResult>
        get() = placesLiveData

    val location: LiveData<Location>
        get() = locationLiveData

    private fun sortByLabel(places: List<Place>): List<Place> {
        return places.sortedWith(PlaceLabelComparator(String.CASE_INSENSITIVE_ORDER))
    }

    private fun filterPlaces(
        places: List<Place>,
        placeListSettings: PlaceListSettings,
        location: Location?,
        employees: List<Employee>,
    ): List<Place> {
        var filteredPlaces = places

        val filter = placeListSettings.filter.trim()
        if (filter.isNotEmpty()) {
            // Employees matching the trimmed filter; a place also passes if any of its employees
            // is among them, even when none of its own fields match.
            val matchedEmployeeIds = employees
                .filter { it.matchesFilter(filter) }
                .map { it.id }

            filteredPlaces = places.filter {
                it.anyFieldsContain(placeListSettings.filter)
                        || it.anyEmployeeIsOneOf(matchedEmployeeIds)
            }
        }

        // Label order is used when chosen and also as the fallback while no location is known;
        // otherwise the nearest places come first.
        return when {
            placeListSettings.sort == PlaceSortType.alphabetically -> sortByLabel(filteredPlaces)

            location == null -> sortByLabel(filteredPlaces)

            else -> filteredPlaces.sortedWith(
                PlaceDistanceComparator(location)
            )
        }
    }

    init {
        val database = EntityRoomDatabase.getInstance(application)

        val placesFlow = database.placeDao().observeAll()
        val employeesFlow = database.employeeDao().observeAll()

        val settingsFlow = get<PlaceSettingsStore>().observeSettings()

        val location = get<GeocoderService>().locationProvider().observeLocation()

        // Nulls are dropped only here; the combined flow below still gets null and then falls back
        // to label order.
        locationLiveData = location.filterNotNull().asLiveData()

        // combine emits nothing until each of the four flows has emitted at least once.
        placesLiveData = combine(
            placesFlow, employeesFlow,
            settingsFlow, location,
        ) { places, employees, placeListSettings, location ->
            val filteredPlaces = filterPlaces(places, placeListSettings, location, employees)
            PlaceListResult(places = filteredPlaces, location = location)
        }.asLiveData()
    }
}
