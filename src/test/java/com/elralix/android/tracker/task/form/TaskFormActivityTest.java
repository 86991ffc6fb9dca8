package com.elralix.android.tracker.task.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.tracker.BaseFormFieldView;
import com.elralix.android.tracker.storage.TaskRoomDatabase;
import com.elralix.android.tracker.task.entity.Task;
import com.elralix.android.tracker.task.entity.TaskStatus;
import com.elralix.android.tracker.task.entity.TaskCustomFieldTypeConverter;
import com.elralix.android.tracker.task.entity.form.Form;
import com.elralix.xgps.tracker.R;
import java.util.Collections;
import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TaskFormActivityTest {
    static final String FORM = "{'id':5,'label':'Visit','description':'','taskId':7,'fields':["
            + "{'id':'t','type':'text','label':'Note','required':true},{'id':'c','type':'checkbox_group','group':[{'label':'a'}]},"
            + "{'id':'r','type':'radio_group','options':[{'label':'x'}]},{'id':'d','type':'dropdown','options':[{'label':'y'}]},"
            + "{'id':'s','type':'rating'},{'id':'dt','type':'date'},{'id':'sp','type':'separator'},"
            + "{'id':'p','type':'photo'},{'id':'g','type':'signature'},{'id':'f','type':'file'}]}";

    /** A task with every field type in its form, stored as the task sync stores it. */
    public static Task storeTask(TaskStatus status, DateTime from) throws Exception {
        Task task = newTask(status, from);
        Thread t = new Thread(() -> TaskRoomDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).taskDao().insert(task));
        t.start(); t.join();
        return task;
    }

    public static Task newTask(TaskStatus status, DateTime from) {
        Form form = TaskCustomFieldTypeConverter.stringToForm(FORM.replace('\'', '"'));
        Task task = new Task(7, null, com.elralix.android.tracker.task.entity.TaskType.task, null, null, null, "Visit", "", null, from, from.plusHours(5), null, null,
                0, 0, null, status, null, null, DateTime.now(), null, form, Collections.emptyMap());
        return task;
    }

    public static ActivityController<TaskFormActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskFormActivity.class).putExtra("taskId", 7);
        ActivityController<TaskFormActivity> c = Robolectric.buildActivity(TaskFormActivity.class, intent).setup();
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.yield(); }
        return c;
    }

    @Test
    public void showsAViewPerFieldTypeAndKeepsTypedValues() throws Exception {
        storeTask(TaskStatus.assigned, DateTime.now().minusHours(1));
        ActivityController<TaskFormActivity> c = open();
        RecyclerView list = c.get().findViewById(R.id.fieldList);
        list.measure(0, 0); list.layout(0, 0, 1000, 10000);
        StringBuilder views = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            views.append(list.getChildViewHolder(list.getChildAt(i)).getClass().getSimpleName()).append(' ');
        assertEquals("HeaderViewHolder TextFieldView CheckBoxFieldView RadioGroupFieldView DropdownFieldView RatingBarFieldView"
                + " DateFieldView SeparatorFieldView PhotoFieldView SignatureFieldView FileFieldView FooterViewHolder ", views.toString());
        EditText text = list.getChildAt(1).findViewById(R.id.fieldText);
        text.setText("typed");
        c.pause().stop().destroy();
        Thread.sleep(500);
        list = open().get().findViewById(R.id.fieldList);
        list.measure(0, 0); list.layout(0, 0, 1000, 10000);
        assertEquals("typed", ((EditText) list.getChildAt(1).findViewById(R.id.fieldText)).getText().toString());
    }
}
