/*
 * Checks that CheckinFormActivity shows the form saved in CheckinStorage as rows and that its
 * footer's submit button validates before saving. The test stores a SelectedFormInfo for template
 * 5 whose form has one required text field "note", opens the activity, and builds the field and
 * footer rows by hand from the adapter. Submitting empty gives the invalid-values toast. After
 * "met" is typed, submit saves a TextValue under "note", shows the save message and, once 1.7 s of
 * looper time pass, finishes.
 */
package com.elralix.android.tracker.checkin.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.tracker.CheckinStorage;
import app.tracker.JsonMappers;
import com.elralix.android.tracker.task.entity.form.Form;
import com.elralix.android.tracker.task.entity.form.SelectedFormInfo;
import com.elralix.android.tracker.task.entity.form.text.TextValue;
import com.elralix.xgps.tracker.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The check-in form screen: the selected template's form as rows, the footer's submit keeps the values. */
@RunWith(RobolectricTestRunner.class)
public class CheckinFormActivityTest {

    @Test
    public void submitKeepsValidValuesAndCloses() throws Exception {
        // The values the activity saves are later read back through this same object.
        CheckinStorage storage = new CheckinStorage(RuntimeEnvironment.getApplication());
        SelectedFormInfo info = new SelectedFormInfo(5, "Visit");
        info.setForm(JsonMappers.mapper.readValue("{\"id\":7,\"label\":\"Visit\",\"description\":\"\",\"fields\":"
                + "[{\"type\":\"text\",\"id\":\"note\",\"label\":\"Note\",\"required\":true}]}", Form.class));
        storage.saveSelectedForm(info);

        ActivityController<CheckinFormActivity> controller = Robolectric.buildActivity(CheckinFormActivity.class).setup();
        CheckinFormActivity activity = controller.get();
        // Runs posted main-looper work so the adapter holds its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.fieldList);
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = list.getAdapter();
        assertEquals(3, rows.getItemCount()); // header, the field, the check-in footer

        // The footer is created by view type for position 2 and the field row is bound at position
        // 1, so the submit sees the field while it is still empty.
        RecyclerView.ViewHolder footer = rows.createViewHolder(list, rows.getItemViewType(2));
        RecyclerView.ViewHolder note = rows.createViewHolder(list, rows.getItemViewType(1));
        rows.bindViewHolder(note, 1);
        footer.itemView.findViewById(R.id.formSubmitButton).performClick();
        // The required field is empty, so submit refuses with the invalid-values toast and saves
        // nothing.
        assertEquals(activity.getString(R.string.formSubmissionErrorInvalidValues), ShadowToast.getTextOfLatestToast());

        ((EditText) note.itemView.findViewById(R.id.fieldText)).setText("met");
        footer.itemView.findViewById(R.id.formSubmitButton).performClick();
        // Advances 1700 ms of main-looper time, after which the activity is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        assertEquals(activity.getString(R.string.checkinSaveFormMessage), ShadowToast.getTextOfLatestToast());
        assertEquals("met", ((TextValue) storage.getLocalFieldValues().getValues().get("note")).getValue());
        assertTrue(activity.isFinishing());
    }
}
