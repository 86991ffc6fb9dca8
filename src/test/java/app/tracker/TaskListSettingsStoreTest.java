/*
 * Reads TaskListSettingsStore's defaults from a fresh store, then saves changed settings and reads
 * them through a second store on the same application, so the values must come from what the first
 * store persisted.
 */
package app.tracker;

import static org.junit.Assert.assertEquals;

import com.elralix.android.tracker.task.entity.TaskFilterType;
import com.elralix.android.tracker.task.entity.TaskListSettings;
import com.elralix.android.tracker.task.entity.TaskPeriod;
import com.elralix.android.tracker.task.entity.TaskSortType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The task list's choices are kept: saved settings come back the same; with none stored, today/A-Z/all. */
@RunWith(RobolectricTestRunner.class)
public class TaskListSettingsStoreTest {
    @Test
    public void settingsRoundTrip() {
        TaskListSettingsStore store = new TaskListSettingsStore(RuntimeEnvironment.getApplication());
        TaskListSettings defaults = store.getSettings();
        // The three defaults are compared as one joined string: TODAY, alphabetically and all.
        assertEquals(TaskPeriod.TODAY + " " + TaskSortType.alphabetically + " " + TaskFilterType.all,
                defaults.getPeriod() + " " + defaults.getSortType() + " " + defaults.getFilterType());
        TaskListSettings s = new TaskListSettings();
        s.setPeriod(TaskPeriod.WEEK);
        s.setSortType(TaskSortType.distance);
        s.setFilterType(TaskFilterType.finished);
        store.saveSettings(s);
        TaskListSettings back = new TaskListSettingsStore(RuntimeEnvironment.getApplication()).getSettings();
        // Comparing toString output means the round trip is checked only over what
        // TaskListSettings.toString prints.
        assertEquals(s.toString(), back.toString());
    }
}
