/*
 * In init, builds two LiveData streams from services Koin supplies. One carries the non-null
 * locations. The other carries the task list, rebuilt whenever the stored settings, the stored
 * tasks of the settings' period or the location change. Route tasks are wrapped with their
 * checkpoints on the IO dispatcher, and the wrapped list is then filtered and sorted.
 */
package app.tracker

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.elralix.android.tracker.storage.TaskRoomDatabase
import com.elralix.android.tracker.task.entity.RouteStartEndTaskEntry
import com.elralix.android.tracker.task.entity.Task
import com.elralix.android.tracker.task.entity.TaskListSettings
import com.elralix.android.tracker.task.entity.TaskType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import org.joda.time.DateTimeZone
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** The tasks shown by the task list, already filtered and sorted. */
data class TaskListResult(val tasks: List<Task>)

/**
 * Task list of the stored period, filtered and sorted by the stored TaskListSettings, and the
 * current location for the distance rows. Routes are listed with their first and last
 * checkpoints, so sorting by distance measures from the route's start.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class TaskListViewModel(application: Application) : AndroidViewModel(application), KoinComponent {

    val locationSource: LiveData<Location>
    val tasks: LiveData<TaskListResult>

    init {
        val dao = TaskRoomDatabase.getDatabase(application).taskDao()
        // One location flow feeds both streams. locationSource drops nulls, while the list's
        // combine passes them on to arrange.
        val lastLocation: Flow<Location?> = get<GeocoderService>().locationProvider().observeLocation()
        locationSource = lastLocation.filterNotNull().asLiveData()

        // flatMapLatest drops the query of the old period as soon as the settings change. combine
        // emits no list until the location flow has emitted at least once, even a null.
        tasks = get<TaskListSettingsStore>().observeSettings()
            .flatMapLatest { settings ->
                dao.getTasksList(settings.period.getInterval(DateTimeZone.getDefault()))
                    .map { list -> list.map { withCheckpoints(it) } }
                    .flowOn(Dispatchers.IO)
                    .combine(lastLocation) { list, loc -> TaskListResult(arrange(list, settings, loc)) }
            }
            .asLiveData()
    }

    /**
     * Runs inside the map that flowOn moves to Dispatchers.IO, where the two checkpoint queries
     * for each route are made.
     */
    private fun withCheckpoints(task: Task): Task {
        if (task.type != TaskType.route) return task
        val dao = TaskRoomDatabase.getDatabase(getApplication()).taskDao()
        return RouteStartEndTaskEntry(task, dao.getFirstCheckpoint(task.id), dao.getLastCheckpoint(task.id))
    }

    /**
     * Filtering comes before sorting, and the comparator gets the location, which may be null.
     */
    private fun arrange(list: List<Task>, settings: TaskListSettings, location: Location?): List<Task> {
        return list.filter { settings.filterType.allows(it) }
            .sortedWith(settings.sortType.getComparator(location))
    }
}
