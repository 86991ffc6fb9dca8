/*
 * Builds the SOS widget, whose button opens Main with the SOS action and is enabled according to
 * the tracking service's current state.
 */
package com.elralix.android.tracker

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.tracker.WidgetBase
import com.elralix.xgps.tracker.R

class WidgetSos : WidgetBase() {

    override fun getLayoutId(): Int = R.layout.widget_sos

    override fun updateWidget(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        views: RemoteViews,
        appWidgetId: Int
    ) {
        val intent = Intent(context, Main::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.action = "com.elralix.xgps.tracker.SOS_BUTTON_CLICKED"
        // FLAG_IMMUTABLE is required for pending intents from Android 12 on; FLAG_UPDATE_CURRENT
        // keeps one pending intent for request code 2 and refreshes its intent.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        views.setOnClickPendingIntent(
            R.id.sosButton,
            PendingIntent.getActivity(context, 2, intent, flags)
        )
        // With no running service this reads DISABLED's isEnabled.
        val isActive = TrackingService.state.isEnabled
        views.setBoolean(
            R.id.sosButton,
            "setEnabled",
            isActive
        )

    }
}
