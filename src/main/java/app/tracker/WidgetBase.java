/*
 * Base home-screen widget provider. For each widget id it inflates the subclass's layout and wires
 * the shared button to open StartStopServiceActivity. It then styles the button by the tracking
 * service's state, lets the subclass fill in the rest, and pushes the views. A
 * service-state-changed broadcast triggers the same refresh for every widget of the concrete
 * subclass, before the normal provider handling runs.
 */
package app.tracker;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.elralix.android.tracker.TrackingService;
import com.elralix.android.tracker.activity.StartStopServiceActivity;
import com.elralix.xgps.tracker.R;

import kotlin.jvm.internal.Intrinsics;

public abstract class WidgetBase extends AppWidgetProvider {
    private final void updateWidgetButton(Context context, RemoteViews views) {
        Intent intent = new Intent(context, (Class<?>) StartStopServiceActivity.class);
        intent.setAction("WIDGET_CLICK_ACTION");
        // Request code 0 and an identical intent give every widget the same PendingIntent.
        // FLAG_IMMUTABLE is required for apps targeting Android 12 or later.
        PendingIntent pendingIntentActivity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widgetButton, pendingIntentActivity);
        // DISABLED shows the off drawable; every other state shows the on drawable.
        views.setInt(R.id.widgetButton, "setBackgroundResource", TrackingService.Companion.getState() == ConnectionState.DISABLED ? R.drawable.widget_off : R.drawable.widget_on);
    }

    protected abstract int getLayoutId();

    protected abstract void updateWidget(Context context, AppWidgetManager appWidgetManager, RemoteViews views, int widgetId);

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        if (Intrinsics.areEqual(intent.getAction(), "com.elralix.xgps.tracker.SERVICE_STATE_CHANGED")) {
            AppWidgetManager appWidgetManagerInstance = AppWidgetManager.getInstance(context);
            // Ids are looked up by this concrete class, so each subclass refreshes only its own
            // widgets.
            int[] appWidgetIds = appWidgetManagerInstance.getAppWidgetIds(new ComponentName(context, getClass()));
            Intrinsics.checkNotNullExpressionValue(appWidgetManagerInstance, "gm");
            Intrinsics.checkNotNullExpressionValue(appWidgetIds, "ids");
            onUpdate(context, appWidgetManagerInstance, appWidgetIds);
        }
        // Still passed to the superclass, so standard widget broadcasts reach onUpdate and the
        // other provider callbacks.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        for (int i : appWidgetIds) {
            // Each widget gets a fresh RemoteViews. The button is set up before updateWidget runs,
            // so the subclass can override what updateWidgetButton set.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getLayoutId());
            updateWidgetButton(context, remoteViews);
            updateWidget(context, appWidgetManager, remoteViews, i);
            appWidgetManager.updateAppWidget(i, remoteViews);
        }
    }
}
