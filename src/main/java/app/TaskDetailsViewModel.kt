package app

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.tracker.GeocoderService
import app.tracker.TaskRelatedData
import com.elralix.android.tracker.storage.EntityRoomDatabase
import com.elralix.android.tracker.storage.TaskRoomDatabase
import kotlinx.coroutines.flow.combine
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * One task with what its details screen shows besides it: the employees (for employee fields),
 * the task custom-field schema and the last known location.
 */
class TaskDetailsViewModel(taskId: Int, application: Application) : AndroidViewModel(application), KoinComponent {

    val data: LiveData<TaskRelatedData>

    init {
        val task = TaskRoomDatabase.getDatabase(application).taskDao().getTaskDistinctUntilChanges(taskId)
        val employees = EntityRoomDatabase.getInstance(application).employeeDao().observeAll()
        // observeTaskEntity emits the stored schema at once, so it never holds back combine.
        val entity = get<EntityFieldsManager>().observeTaskEntity()
        val location = get<GeocoderService>().locationProvider().observeLocation()

        // combine emits only after all four flows have emitted once, then again on each change of
        // any of them. If one flow never emits, data stays unset.
        data = combine(task, employees, entity, location) { t, e, schema, loc ->
            TaskRelatedData(t, e, schema, loc)
        }.asLiveData()
    }
}
