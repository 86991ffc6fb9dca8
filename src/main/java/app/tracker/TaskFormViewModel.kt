package app.tracker

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.elralix.android.tracker.storage.TaskRoomDatabase
import com.elralix.android.tracker.task.entity.Task
import com.elralix.android.tracker.task.entity.form.LocalFieldValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * State of the task form screen: the task (with its form) as stored, updated on every change.
 */
class TaskFormViewModel(private val taskId: Int, app: Application) : AndroidViewModel(app) {

    data class State(val task: Task?)

    private val database = TaskRoomDatabase.getDatabase(app)

    /**
     * asLiveData collects only while the state has active observers, so the query stops some time
     * after the screen goes away.
     */
    val state: LiveData<State> = database.taskDao().getTaskFlow(taskId).map { State(it) }.asLiveData()

    /**
     * Stores the values entered so far with the task, so they survive leaving the screen.
     */
    fun saveFieldValues(values: LocalFieldValues) {
        // Not in viewModelScope: the screen's destroy right after its pause would cancel the write.
        CoroutineScope(Dispatchers.IO).launch {
            database.taskDao().updateLocalFieldValues(taskId, values)
        }
    }
}

/**
 * Needed because the view model takes taskId. It returns a TaskFormViewModel whatever class is
 * asked for, hence the unchecked cast.
 */
class TaskFormViewModelFactory(private val taskId: Int, private val app: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = TaskFormViewModel(taskId, app) as T
}
