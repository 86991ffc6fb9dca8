/*
 * Tests TaskFormPresenter against a TaskFormActivity opened through TaskFormActivityTest helpers,
 * reading each refusal's reason from the latest toast. The first two tests call canSubmitForm or
 * submitForm directly on tasks that differ in status, start time and zone flag. The last two tap
 * the form's submit button on an activity connected to the test tracking server and wait for the
 * reply it was given through openOnline's data. The @After hook stops that connection after every
 * test.
 */
package app.tracker;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import com.elralix.android.tracker.place.PlaceSyncTest;
import com.elralix.android.tracker.storage.TaskRoomDatabase;
import com.elralix.android.tracker.task.entity.Task;
import com.elralix.android.tracker.task.entity.TaskStatus;
import com.elralix.android.tracker.task.entity.form.ratingbar.RatingBarValue;
import com.elralix.android.tracker.task.entity.form.text.TextValue;
import com.elralix.android.tracker.task.form.TaskFormActivity;
import com.elralix.android.tracker.task.form.TaskFormActivityTest;
import com.elralix.xgps.tracker.R;
import java.util.concurrent.atomic.AtomicReference;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** TaskFormPresenter.canSubmitForm and submitForm: the rules that stop a submission, each with its message; the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class TaskFormPresenterTest {
    @After
    public void stop() throws Exception {
        new TaskFormActivityTest().stopOnline();
    }

    @Test
    public void submissionStopsOnTaskStatusAndDisconnectedService() throws Exception {
        TaskFormActivity activity = TaskFormActivityTest.open().get();
        TaskFormPresenter presenter = new TaskFormPresenter(activity);
        Task done = TaskFormActivityTest.newTask(TaskStatus.done, DateTime.now().minusHours(1));
        presenter.setTask(done);
        // A done task is refused on its status.
        assertEquals(false, presenter.canSubmitForm(done.getForm()));
        assertEquals(activity.getString(R.string.formSubmissionErrorTaskStatus), ShadowToast.getTextOfLatestToast());
        Task assigned = TaskFormActivityTest.newTask(TaskStatus.assigned, DateTime.now().minusHours(1));
        presenter.setTask(assigned);
        // An assigned task passes the status rule, but this activity was opened with open() rather
        // than openOnline, so the no-tracking message shows.
        assertEquals(false, presenter.canSubmitForm(assigned.getForm()));
        assertEquals(activity.getString(R.string.formSubmissionErrorNoTracking), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submissionStopsOnInvalidValuesOutsideTheZoneAndBeforeTheStart() throws Exception {
        TaskFormActivity activity = TaskFormActivityTest.openOnline(TaskFormActivityTest.data());
        TaskFormPresenter presenter = new TaskFormPresenter(activity);
        Task task = TaskFormActivityTest.newTask(TaskStatus.assigned, DateTime.now().minusHours(1));
        presenter.setTask(task);
        // With no values entered, the form fails validation.
        presenter.submitForm();
        assertEquals(activity.getString(R.string.formSubmissionErrorInvalidValues), ShadowToast.getTextOfLatestToast());
        presenter.getLocalFieldValues().getValues().put("t", new TextValue("typed"));
        presenter.getLocalFieldValues().getValues().put("s", new RatingBarValue(9));
        // Even with these two values the form still fails validation; resetting the toasts first
        // makes the assertion see a new toast rather than the earlier one.
        ShadowToast.reset();
        presenter.submitForm();
        assertEquals(activity.getString(R.string.formSubmissionErrorInvalidValues), ShadowToast.getTextOfLatestToast());
        task.getForm().setSubmitInZone(true);
        // With submitInZone set, canSubmitForm refuses with the not-in-zone message.
        assertEquals(false, presenter.canSubmitForm(task.getForm()));
        assertEquals(activity.getString(R.string.formSubmissionErrorNotInZone), ShadowToast.getTextOfLatestToast());
        Task later = TaskFormActivityTest.newTask(TaskStatus.assigned, DateTime.now().plusHours(1));
        presenter.setTask(later);
        // A start one hour ahead gives the not-started message.
        assertEquals(false, presenter.canSubmitForm(later.getForm()));
        assertEquals(activity.getString(R.string.formSubmissionErrorTaskNotStarted), ShadowToast.getTextOfLatestToast());
    }

    /** Types the required text and taps submit. */
    static void submit(TaskFormActivity activity) {
        ((EditText) TaskFormActivityTest.layout(activity).getChildAt(1).findViewById(R.id.fieldText)).setText("typed");
        // The child indexes follow the form's layout: child 1 holds the text field typed into
        // above, and child 11 holds the submit button.
        TaskFormActivityTest.layout(activity).getChildAt(11).findViewById(R.id.formSubmitButton).performClick();
    }

    @Test
    public void validFormReachesTheServerWhichMarksItSubmitted() throws Exception {
        // Inserting a submitted time right after the form id gives the form as the server sends it
        // back once submitted.
        String submitted = TaskFormActivityTest.FORM.replace("{'id':5,", "{'id':5,'submitted':'2026-01-01T10:00:00Z',");
        // openOnline serves these files: a submission result with code 0, and a task change
        // carrying the submitted form.
        TaskFormActivity activity = TaskFormActivityTest.openOnline(TaskFormActivityTest.data(
                "push/form_submission_result.json", "{'task_id':7,'form_id':5,'code':0}",
                "push/form_submission_task_changed.json", "{'change_type':'form_updated','task_id':7,'forms':[" + submitted + "]}"));
        submit(activity);
        // Waits for a server log line containing " event 4 " together with the typed text.
        PlaceSyncTest.await(() -> TaskFormActivityTest.server.log.stream().anyMatch(l -> l.contains(" event 4 ") && l.contains("typed")));
        AtomicReference<Task> stored = new AtomicReference<>();
        PlaceSyncTest.await(() -> {
            // Room refuses queries on the main thread, which is the test thread under Robolectric,
            // so the lookup runs on its own thread and is joined; the poll repeats until task 7's
            // form has a submitted time.
            Thread t = new Thread(() -> stored.set(TaskRoomDatabase.Companion.getDatabase(activity).taskDao().getTask(7)));
            t.start();
            try { t.join(); } catch (InterruptedException e) { throw new RuntimeException(e); }
            return stored.get().getForm().getSubmitted() != null;
        });
    }

    @Test
    public void fieldErrorsTheServerNamesAreShown() throws Exception {
        // The server answers with code 242 and a field error naming field t.
        TaskFormActivity activity = TaskFormActivityTest.openOnline(TaskFormActivityTest.data("push/form_submission_result.json",
                "{'task_id':7,'form_id':5,'code':242,'field_errors':[{'field_id':'t','code':3,'error':'too short'}]}"));
        submit(activity);
        // The sent toast shows first, then the invalid-values toast once the server's field error
        // arrives.
        PlaceSyncTest.await(() -> activity.getString(R.string.formSubmissionSent).equals(ShadowToast.getTextOfLatestToast()));
        PlaceSyncTest.await(() -> activity.getString(R.string.formSubmissionErrorInvalidValues).equals(ShadowToast.getTextOfLatestToast()));
    }
}
