/*
 * Lets the ViewModelProvider create a TaskDetailsViewModel, which needs a task id and the
 * application and so cannot be built by the default factory.
 */
package app

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the TaskDetailsViewModel of one task. */
class TaskViewModelFactory(private val taskId: Int, private val application: Application) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A class that TaskDetailsViewModel neither is nor extends fails with
        // IllegalArgumentException.
        require(modelClass.isAssignableFrom(TaskDetailsViewModel::class.java)) { "Unknown ViewModel class $modelClass" }
        return TaskDetailsViewModel(taskId, application) as T
    }
}
