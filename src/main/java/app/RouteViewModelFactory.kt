/*
 * Lets the ViewModelProvider create a RouteDetailsViewModel, which needs a route id and the
 * application and so cannot be built by the default factory.
 */
package app

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the RouteDetailsViewModel of one route. */
class RouteViewModelFactory(private val taskId: Int, private val application: Application) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A class that RouteDetailsViewModel neither is nor extends fails with
        // IllegalArgumentException.
        require(modelClass.isAssignableFrom(RouteDetailsViewModel::class.java)) { "Unknown ViewModel class $modelClass" }
        return RouteDetailsViewModel(taskId, application) as T
    }
}
