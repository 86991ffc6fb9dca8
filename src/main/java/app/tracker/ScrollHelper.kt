package app.tracker

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView

/**
 * Keeps the scroll position of a screen's scroll view while its fragment is paused and resumed.
 */
class ScrollHelper {
    private var scrollView: NestedScrollView? = null
    /**
     * Zero until the first scroll event, so attach before any scroll goes to the top.
     */
    private var savedScrollY = 0

    /** Finds the scroll view in root and starts remembering its position. */
    fun bind(root: View, context: Context) {
        // If root holds no NestedScrollView, nothing is remembered and attach does nothing.
        val view = findScrollView(root) ?: return
        scrollView = view
        view.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            savedScrollY = scrollY
        })
    }

    /** Puts the remembered position back, after the content was refreshed. */
    fun attach() {
        val view = scrollView ?: return
        // Posted so the scroll runs after the pending layout of the refreshed content.
        view.post { view.scrollTo(0, savedScrollY) }
    }

    private fun findScrollView(view: View): NestedScrollView? {
        // Depth-first search in child order; root itself is checked first, and the first match
        // wins.
        if (view is NestedScrollView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findScrollView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
