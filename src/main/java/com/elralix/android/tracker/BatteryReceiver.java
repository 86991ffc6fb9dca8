/*
 * Reacts to power broadcasts by deriving whether power is connected. Only when that differs from
 * the tracker's stored state does it update the state, optionally notify the user and restart
 * tracking. A broadcast that matches the stored state does nothing beyond logging.
 */
package com.elralix.android.tracker;

import app.tracker.DeviceIdFormatter;
import app.tracker.LocationTracker;
import app.tracker.Logger;
import app.tracker.TrackingMode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elralix.android.tracker.storage.PreferenceStorage;
import com.elralix.xgps.tracker.R;

import kotlin.jvm.internal.Intrinsics;

final class BatteryReceiver extends BroadcastReceiver {

    private final LocationTracker locator;
	private final TrackingService service;

    public BatteryReceiver(LocationTracker locator, TrackingService service) {
        Intrinsics.checkNotNullParameter(locator, "locator");
        Intrinsics.checkNotNullParameter(service, "service");
        this.locator = locator;
		this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        Logger.log("BatteryReceiver.onReceive() " + this + " "+ context + " " + intent);
        boolean power = DeviceIdFormatter.isPowerConnected(intent);
        // the tracker state holds "on battery", i.e. no power connected
        if (!power != locator.isPlugged()) {
			locator.setPlugged(!power);
			// The notice is shown only in the Special tracking mode; the restart below happens in
			// every mode.
			if (new PreferenceStorage(context).getTrackingMode() == TrackingMode.Special) {
				String s = context.getString(R.string.app_name) + ":"
						+ " " + context.getString(!power
								? R.string.trackerOnBattery
								: R.string.trackerCharging);
				service.showMessage(s);
			}
			// Stopping before starting lets tracking begin again under the new battery state.
			locator.stop();
			locator.startTracking();
		}
    }

}
