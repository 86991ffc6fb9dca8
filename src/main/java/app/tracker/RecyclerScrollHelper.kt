package app.tracker

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object RecyclerScrollHelper {

    /**
     * The adapter position of the last item shown in full above a bar of heightPx pixels that
     * covers the bottom of the list; NO_POSITION when none is.
     */
    @JvmStatic
    fun findLastVisiblePosition(layoutManager: LinearLayoutManager, heightPx: Int): Int {
        // Example: with a list 1000 px high and a 200 px bar, a child must end at y 800 or above.
        val limit = layoutManager.height - heightPx
        // Children are walked bottom-up, so the first match is the lowest one shown in full.
        for (i in layoutManager.childCount - 1 downTo 0) {
            val child = layoutManager.getChildAt(i) ?: continue
            if (layoutManager.getDecoratedBottom(child) <= limit) return layoutManager.getPosition(child)
        }
        return RecyclerView.NO_POSITION
    }
}
