/*
 * Saves place-list settings through one PlaceSettingsStore and loads them through a second store
 * on the same application, so the loaded value must come from what the first store persisted, not
 * from its own fields.
 */
package app;

import static org.junit.Assert.assertEquals;

import com.elralix.android.tracker.place.entity.PlaceListSettings;
import com.elralix.android.tracker.place.entity.PlaceSortType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The place list's filter and sort survive a save and a fresh store's load. */
@RunWith(RobolectricTestRunner.class)
public class PlaceSettingsStoreTest {
    @Test
    public void settingsRoundTrip() {
        PlaceListSettings settings = new PlaceListSettings("mill", PlaceSortType.distance);
        new PlaceSettingsStore(RuntimeEnvironment.getApplication()).save(settings);
        // The check relies on PlaceListSettings equality over the filter text and sort type set
        // here.
        assertEquals(settings, new PlaceSettingsStore(RuntimeEnvironment.getApplication()).load());
    }
}
