/*
 * Exercises CheckinStorage in two parts. The first is its form-environment flow, turned into
 * LiveData and observed forever so it stays active, with the main looper idled after each change
 * before the value is read. The second is its list of local files, which is capped at nine and
 * supports removal by position and by upload id as well as state updates.
 */
package app.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import com.elralix.android.tracker.checkin.CheckinLocalFileData;
import com.elralix.android.tracker.checkin.entity.CheckinFormEnv;
import com.elralix.android.tracker.task.entity.form.SelectedFormInfo;
import com.elralix.android.tracker.upload.entity.UploadState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The check-in's stored state: the form environment follows the selected form, the local photos keep at most nine. */
@RunWith(RobolectricTestRunner.class)
public class CheckinStorageTest {
    private final CheckinStorage storage = new CheckinStorage(RuntimeEnvironment.getApplication());

    @Test
    public void formEnvFollowsTheSelectionAndLocalFilesStopAtNine() {
        LiveData<CheckinFormEnv> env = FlowLiveDataConversions.asLiveData(storage.formEnvFlow());
        // asLiveData collects the flow only while the LiveData has an active observer, so without
        // this getValue would stay null.
        env.observeForever(e -> { });
        shadowOf(Looper.getMainLooper()).idle();
        // Before any form is selected, the form info is empty.
        assertTrue(env.getValue().getFormInfo().isEmpty());
        storage.saveSelectedForm(new SelectedFormInfo(5, "Visit"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(5), env.getValue().getFormInfo().getTemplateId());
        // Selecting a form sets only its template id: no form body is loaded, yet submission is
        // allowed.
        assertNull(env.getValue().getForm());
        assertTrue(env.getValue().isFormSubmissionAllowed());
        storage.clearFormState();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(env.getValue().getFormInfo().isEmpty());

        for (int i = 0; i < 9; i++) {
            assertTrue(storage.addLocalFile(new CheckinLocalFileData("p" + i, 1, "/p" + i, null, null, UploadState.QUEUED, "u" + i, null)));
        }
        // The tenth add returns false, since the list holds at most nine files.
        assertFalse(storage.addLocalFile(new CheckinLocalFileData("p9", 1, "/p9", null, null, UploadState.QUEUED, "u9", null)));
        // This call leaves the count unchanged, as the total of 8 after the single u3 removal
        // shows.
        storage.removeLocalFile(20);
        storage.removeLocalFileByUploadId("u3");
        storage.updateLocalFileState("u4", UploadState.SUCCESS);
        assertEquals(8, storage.getLocalFiles().getFiles().size());
        // With u3 gone, u4 moves up to index 3 and keeps its new SUCCESS state.
        assertEquals("u4", storage.getLocalFiles().getFiles().get(3).getUploadId());
        assertEquals(UploadState.SUCCESS, storage.getLocalFiles().getFiles().get(3).getState());
        storage.clearLocalFiles();
        assertTrue(storage.getLocalFiles().getFiles().isEmpty());
    }
}
