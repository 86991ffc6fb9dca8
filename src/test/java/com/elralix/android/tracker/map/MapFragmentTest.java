package com.elralix.android.tracker.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import app.tracker.LocationMapView;
import com.elralix.xgps.tracker.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The map tab without Play services: the MapLibre map, and the check-in button as the server's controls say. */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    @Test
    public void controlsBroadcastShowsCheckinButton() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        MapFragment fragment = new MapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.getMapPresenter() instanceof LocationMapView);

        View button = fragment.requireView().findViewById(R.id.checkinButton);
        activity.sendBroadcast(new Intent("com.elralix.xgps.tracker.SERVICE_CONTROLS_CHANGED").putExtra("controls", new byte[] {7, 1}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        activity.sendBroadcast(new Intent("com.elralix.xgps.tracker.SERVICE_CONTROLS_CHANGED").putExtra("controls", new byte[] {7}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, button.getVisibility());
    }
}
