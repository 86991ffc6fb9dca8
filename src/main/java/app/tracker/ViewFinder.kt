/*
 * Small View and Activity helpers, plus a SearchView adapter that turns the current and submitted
 * queries into a conflated Flow.
 */
@file:JvmName("ViewFinder")

package app.tracker

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate

fun View.findView(id: Int): View? = findViewById(id)

fun Activity.getRootView(): View {
    return findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
}

// Emits the current query first, then every submitted query until the collector stops.
fun SearchView.queryTextFlow() = callbackFlow<CharSequence> {
    // A null query is sent as an empty string. The result of the send is discarded.
    trySend(query ?: "").isSuccess

    setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
            trySend(query.orEmpty()).isSuccess
            return true
        }

        // Typing without submitting emits nothing.
        override fun onQueryTextChange(newText: String?) = true
    })

    // Suspends until the collector cancels, and the listener keeps sending until then. After
    // conflate, a slow collector sees only the latest query.
    awaitClose()
}.conflate()
