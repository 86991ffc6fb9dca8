/*
 * Declares the plain tracker widget's layout and does nothing on each widget update, so the widget
 * shows the layout as defined.
 */
package com.elralix.android.tracker

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import app.tracker.WidgetBase
import com.elralix.xgps.tracker.R

class Widget : WidgetBase() {

    override fun getLayoutId(): Int = R.layout.widget

    override fun updateWidget(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        views: RemoteViews,
        appWidgetId: Int
    ) {
    }
}
