package com.elralix.android.tracker;

import org.koin.core.context.GlobalContext;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric makes a new TrackerApplication for each test, and its onCreate starts Koin, which is global to the
 * test JVM: the previous test's Koin stops here, after its onTerminate and before the next onCreate.
 */
public class KoinReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Koin refuses a second start, so without this stop the next onCreate would fail.
        GlobalContext.INSTANCE.stopKoin();
    }
}
