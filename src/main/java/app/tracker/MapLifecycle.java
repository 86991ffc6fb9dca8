package app.tracker;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

/**
 * The map presenter as its host fragment drives it: lifecycle calls, readiness and the map type menu.
 */
public interface MapLifecycle {

    void onViewCreated(Bundle savedInstanceState, View rootView);

    /** Asks the map view for its map; throws when no map view was created. */
    void registerMap();

    void onStart();

    void onResume();

    void onPause();

    void onDestroy();

    void onLowMemory();

    void saveInstanceState(Bundle outState);

    boolean isMapReady();

    /** Runs the callback now when the map is ready, otherwise once it is. */
    void runWhenReady(ReadyCallback readyCallback);

    /**
     * Another name for runWhenReady: the callback runs now when the map is ready, otherwise once
     * it is.
     */
    default void addReadyCallback(ReadyCallback readyCallback) {
        runWhenReady(readyCallback);
    }

    void checkCurrentMapType(Menu menu);

    void showMapTypeMenu(View anchor);

    /**
     * Called once the map can be used; runWhenReady calls it at once when the map is already
     * ready.
     */
    interface ReadyCallback {
        void onReady();
    }
}
