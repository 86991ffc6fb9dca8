package app

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.tracker.GeocoderService
import com.elralix.android.tracker.storage.TaskRoomDatabase
import com.elralix.android.tracker.task.entity.Task
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * A route and its checkpoints (route first, then checkpoints by order), and the current location
 * for the checkpoints' distance rows.
 */
class RouteDetailsViewModel(taskId: Int, application: Application) : AndroidViewModel(application), KoinComponent {

    data class Data(val items: List<Task>)

    /**
     * Each list the DAO emits for this task id becomes one Data value.
     */
    val data: LiveData<Data> = TaskRoomDatabase.getDatabase(application).taskDao()
        .getRouteWithCheckpointsDistinctUntilChanged(taskId)
        .map { Data(it) }
        .asLiveData()

    /**
     * Typed nullable, so observers must handle a missing location. It is independent of the route
     * data.
     */
    val locationSource: LiveData<Location?> = get<GeocoderService>().locationProvider().observeLocation()
        .asLiveData()
}
