package app.tracker

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.EntityFieldsManager
import com.elralix.android.tracker.storage.EntityRoomDatabase
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The data of the place details screen: the place (null when it is not in the database), the
 * employees, the place custom fields and the last device location, updated as any of them change.
 */
class PlaceViewModel(application: Application, private val placeId: Long) : AndroidViewModel(application), KoinComponent {

    val placeData: LiveData<PlaceRelatedData>

    init {
        val database = EntityRoomDatabase.getInstance(application)
        // Null when no row has placeId, for example after the place is deleted. The other data
        // still arrives.
        val placeFlow = database.placeDao().observeAll().map { places -> places.firstOrNull { it.id == placeId } }
        // combine emits only after each of the four flows has emitted once, then again on any
        // change.
        placeData = combine(
            placeFlow,
            database.employeeDao().observeAll(),
            get<EntityFieldsManager>().observePlaceEntity(),
            get<GeocoderService>().locationProvider().observeLocation(),
        ) { place, employees, entity, location ->
            PlaceRelatedData(place, employees, entity, location)
        }.asLiveData()
    }
}
