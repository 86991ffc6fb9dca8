/*
 * Lets an AppBarLayout respond to nested scrolling only when no RecyclerView is found under the
 * scrolling child, or when that list's last item is not visible. Each nested scroll start searches
 * for the list and recomputes scrollEnabled when its item count has changed. Touch intercepts,
 * nested scrolls and flings are all refused while scrollEnabled is false. Both constructors
 * install a drag callback that refuses direct dragging of the bar.
 */
package com.elralix.android.tracker.view.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.elralix.xgps.tracker.R
import app.tracker.RecyclerScrollHelper
import kotlin.math.abs

class ToolbarBehavior : AppBarLayout.Behavior {

  /**
   * Starts false, so touches are not intercepted until the first nested scroll start.
   */
  private var scrollEnabled = false
  /**
   * Caches the last item count. With the initial 0 and an empty adapter the early return fires, so
   * scrollEnabled stays false.
   */
  private var lastItemCount = 0

  constructor() : super() {
    initDragCallback()
  }

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    initDragCallback()
  }

  override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean =
    scrollEnabled && super.onInterceptTouchEvent(parent, child, ev)

  override fun onStartNestedScroll(
    parent: CoordinatorLayout,
    child: AppBarLayout,
    directTargetChild: View,
    target: View,
    nestedScrollAxes: Int,
    type: Int,
  ): Boolean {
    updateScrollEnabled(directTargetChild)
    return scrollEnabled && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type)
  }

  override fun onNestedFling(
    coordinatorLayout: CoordinatorLayout,
    child: AppBarLayout,
    target: View,
    velocityX: Float,
    velocityY: Float,
    consumed: Boolean,
  ): Boolean = scrollEnabled && super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed)

  private fun initDragCallback() {
    setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
      override fun canDrag(appBarLayout: AppBarLayout): Boolean = false
    })
  }

  private fun updateScrollEnabled(directTargetChild: View) {
    val nestedScrollingChild = findRecyclerView(directTargetChild)
    if (nestedScrollingChild !is RecyclerView) {
      // No list was found, so scrolling is always allowed.
      scrollEnabled = true
    } else {
      // getDimension already returns pixels; the value is passed as the height argument of
      // RecyclerScrollHelper.findLastVisiblePosition.
      val filterHeight = nestedScrollingChild.context.resources.getDimension(R.dimen.list_filter_bar_height)
      // The dimension is already in pixels from getDimension.
      val height = filterHeight.toInt()
      with(nestedScrollingChild) {
        adapter?.also {
          if (it.itemCount == lastItemCount) {
            // An unchanged count keeps the previous decision, even if the layout has changed
            // since.
            return
          }
          // Reset first so that a null layout manager leaves scrolling disabled.
          scrollEnabled = false
          lastItemCount = it.itemCount
          layoutManager?.also { manager ->
            val scrollOffset = when (manager) {
              is StaggeredGridLayoutManager -> {
                with(manager) {
                  // Takes the last span's last visible position. abs turns NO_POSITION (-1) into
                  // 1.
                  findLastVisibleItemPositions(IntArray(spanCount)).run { abs(last()) }
                }
              }
              is LinearLayoutManager -> {
                abs(RecyclerScrollHelper.findLastVisiblePosition(manager, height))
              }
              else -> 0
            }
            // With 20 items and last visible position 19, 19 < 19 is false and scrolling is
            // disabled. With position 10 it is enabled. Other manager types use 0, which enables
            // scrolling whenever there is more than one item.
            scrollEnabled = (scrollOffset < lastItemCount - 1)
          }
        }
      }
    }
  }

  /**
   * Depth-first search that returns the first RecyclerView found in child order. If none is found,
   * it returns the given view itself, which the caller's type check rejects.
   */
  private fun findRecyclerView(view: View): View {
    if (view !is RecyclerView && view is ViewGroup) {
      for (i in 0 until view.childCount) {
        val result = findRecyclerView(view.getChildAt(i))
        if (result is RecyclerView) return result
      }
    }
    return view
  }
}
