/*
 * Intercepts every touch event, so taps never reach individual tabs and are handled by the
 * scrolling layout itself.
 */
package com.elralix.android.tracker.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.tabs.TabLayout

/**
 * TabLayout without click, only scroll
 */
class UnclickableTabLayout(context: Context, attrs: AttributeSet) : TabLayout(context, attrs) {
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean = true
}
