package app.tracker;

import static org.junit.Assert.assertEquals;

import com.elralix.android.tracker.task.entity.Task;
import com.elralix.android.tracker.task.entity.TaskStatus;
import com.elralix.android.tracker.task.form.TaskFormActivity;
import com.elralix.android.tracker.task.form.TaskFormActivityTest;
import com.elralix.xgps.tracker.R;
import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** TaskFormPresenter.canSubmitForm: the rules that stop a submission, each with its message. */
@RunWith(RobolectricTestRunner.class)
public class TaskFormPresenterTest {
    @Test
    public void submissionStopsOnTaskStatusAndDisconnectedService() throws Exception {
        TaskFormActivity activity = TaskFormActivityTest.open().get();
        TaskFormPresenter presenter = new TaskFormPresenter(activity);
        Task done = TaskFormActivityTest.newTask(TaskStatus.done, DateTime.now().minusHours(1));
        presenter.setTask(done);
        assertEquals(false, presenter.canSubmitForm(done.getForm()));
        assertEquals(activity.getString(R.string.formSubmissionErrorTaskStatus), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Task assigned = TaskFormActivityTest.newTask(TaskStatus.assigned, DateTime.now().minusHours(1));
        presenter.setTask(assigned);
        assertEquals(false, presenter.canSubmitForm(assigned.getForm()));
        assertEquals(activity.getString(R.string.formSubmissionErrorNoTracking), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
