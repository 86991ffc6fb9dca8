/*
 * Queues a navigation target picked from a notification-style action string and later navigates to
 * it through the NavController of the activity's main_container NavHostFragment, which bindNavHost
 * also wires to the bottom navigation view. bindNavHost must run first, because navigateToPending
 * reads the controller's graph with a non-null assertion.
 */
package app.tracker

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.elralix.xgps.tracker.R

class BottomNavBinder(
    private val bottomNavigationView: BottomNavigationView,
    private val activity: FragmentActivity
) {

    /**
     * Set by setPendingDestination and consumed by navigateToPending; null means nothing is
     * queued.
     */
    private var pendingDestinationId: Int? = null

    private var navHostFragment: NavHostFragment? = null

    fun bindNavHost() {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment?
        navHostFragment = fragment
        if (fragment == null) {
            Logger.log("Cannot find fragment container")
            return
        }
        NavigationUI.setupWithNavController(bottomNavigationView, fragment.navController)
    }

    fun navigateToPending() {
        pendingDestinationId?.let { nextDestinationId ->
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
            // Single-top avoids stacking a second copy of the destination, and popping up to the
            // start destination (not inclusive) leaves only the start screen beneath it.
            val navOptions = NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setPopUpTo(navHostFragment?.navController?.graph!!.startDestinationId, false)
            navHostFragment?.navController?.navigate(
                nextDestinationId, null, navOptions.build()
            )
        }
        // Cleared even when nothing was queued, so each queued destination is navigated to at most
        // once.
        pendingDestinationId = null
    }

    /**
     * Unrecognised actions leave any earlier pending destination untouched.
     */
    fun setPendingDestination(action: String) {
        when (action) {
            "new_chat_message" -> pendingDestinationId = R.id.chatFragment
            "task_change" -> pendingDestinationId = R.id.taskListFragment
            "status_change" -> pendingDestinationId = R.id.statusFragment
        }
    }


}
