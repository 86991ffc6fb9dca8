/*
 * Drives TaskFormActivity under Robolectric on task 7, stored in Room, whose form has one field of
 * each type. It checks the view for each field, values kept across a restart, and photo, signature
 * and file uploads to a TrackingServer serving a temporary folder. The static helpers are shared
 * with other tests: newTask and storeTask build the task, open starts the activity and waits for
 * its fields, and openOnline first starts the server and tracking service and waits for a
 * connection. server and service are static, so stopOnline tears them down after each test. Field
 * list positions follow FORM: header 0, fields 1 to 10, footer 11.
 */
package com.elralix.android.tracker.task.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.tracker.ConnectionState;
import com.elralix.android.tracker.TrackingService;
import com.elralix.android.tracker.activity.ImageLookActivity;
import com.elralix.android.tracker.activity.SignActivity;
import com.elralix.android.tracker.place.PlaceSyncTest;
import com.elralix.android.tracker.task.TaskSyncTest;
import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials;
import com.elralix.android.tracker.task.entity.file.TaskLocalFileData;
import com.elralix.android.tracker.upload.entity.FileType;
import com.elralix.android.tracker.upload.entity.UploadState;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import standin.TrackingServer;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TaskFormActivityTest {
    /**
     * Read by tests for its request log; set by openOnline or by a test directly.
     */
    public static TrackingServer server;
    static ServiceController<TrackingService> service;
    /**
     * Ten fields, one per type, with ids t, c, r, d, s, dt, sp, p, g, f; only t is required and
     * only dt has a maximum. task_id 7 matches the task id used throughout; callers swap the
     * single quotes for double ones before parsing.
     */
    public static final String FORM = "{'id':5,'label':'Visit','description':'','task_id':7,'fields':["
            + "{'id':'t','type':'text','label':'Note','required':true},{'id':'c','type':'checkbox_group','group':[{'label':'a'}]},"
            + "{'id':'r','type':'radio_group','options':[{'label':'x'}]},{'id':'d','type':'dropdown','options':[{'label':'y'}]},"
            + "{'id':'s','type':'rating'},{'id':'dt','type':'date','max_date':'2030-01-01'},{'id':'sp','type':'separator'},"
            + "{'id':'p','type':'photo'},{'id':'g','type':'signature'},{'id':'f','type':'file'}]}";

    /** A task with every field type in its form, stored as the task sync stores it. */
    public static Task storeTask(TaskStatus status, DateTime from) throws Exception {
        Task task = newTask(status, from);
        // Room refuses queries on the main thread, so the DAO runs on its own thread and join
        // waits for the write to finish before the task is returned.
        Thread t = new Thread(() -> {
            com.elralix.android.tracker.task.entity.TaskDao dao = TaskRoomDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).taskDao();
            dao.deleteTaskById(7); // the database outlives a test
            dao.insert(task);
        });
        t.start(); t.join();
        return task;
    }

    public static Task newTask(TaskStatus status, DateTime from) {
        Form form = TaskCustomFieldTypeConverter.stringToForm(FORM.replace('\'', '"'));
        // The task runs from `from` to five hours later; tests pass an hour ago, so now lies
        // inside its window. The form is parsed from FORM and the field map is empty.
        Task task = new Task(7, null, com.elralix.android.tracker.task.entity.TaskType.task, null, null, null, "Visit", "", null, from, from.plusHours(5), null, null,
                0, 0, null, status, null, null, DateTime.now(), null, form, Collections.emptyMap());
        return task;
    }

    public static ActivityController<TaskFormActivity> open() throws Exception {
        // sCache is a private static map, so it is read with a null receiver after setAccessible.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear(); // FileProvider keeps the roots of the previous test's folders
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskFormActivity.class).putExtra("taskId", 7);
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<TaskFormActivity> c = Robolectric.buildActivity(TaskFormActivity.class, intent).setup();
        RecyclerView.Adapter<?> fields = ((RecyclerView) c.get().findViewById(R.id.fieldList)).getAdapter();
        // The field list fills after the task loads, so this idles the main looper and sleeps up
        // to 100 times, about 2 seconds, until items appear; it returns whether or not they did.
        for (int i = 0; i < 100 && fields.getItemCount() == 0; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        return c;
    }

    /** A stand-in data folder holding the given files: path, content, path, content... */
    public static File data(String... files) throws Exception {
        File data = Files.createTempDirectory("standin").toFile();
        // Arguments come in pairs, so an odd count throws on files[i + 1]; with no arguments the
        // folder is empty.
        for (int i = 0; i < files.length; i += 2) {
            // Parent folders are created so a path may name subfolders.
            new File(data, files[i]).getParentFile().mkdirs();
            Files.write(new File(data, files[i]).toPath(), files[i + 1].replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
        return data;
    }

    /** The stand-in on data, the tracking service connected to it, then the form of a stored task. */
    public static TaskFormActivity openOnline(File data) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is started only after the server, so its first connection attempt can reach
        // it.
        server = PlaceSyncTest.connect(app, data, 0);
        service = PlaceSyncTest.startService(app);
        // Waits for CONNECTED before the task is stored and the form opens, so uploads begin
        // online.
        PlaceSyncTest.await(() -> TrackingService.Companion.getState() == ConnectionState.CONNECTED);
        storeTask(TaskStatus.assigned, DateTime.now().minusHours(1));
        return open().get();
    }

    @After
    public void stopOnline() throws Exception {
        // Both fields are static and outlive a test, so they are cleared; the null checks cover
        // tests that started neither.
        if (service != null) service.destroy();
        if (server != null) server.stop();
        service = null;
        server = null;
    }

    /** The field list, laid out whole. */
    public static RecyclerView layout(Activity activity) {
        // idleFor moves the main looper's clock ahead a second, so delayed posts run too.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        RecyclerView list = activity.findViewById(R.id.fieldList);
        list.measure(0, 0);
        // A 10000-pixel-tall layout gives every row room, and only laid-out rows are children, so
        // getChildAt(position) matches the adapter position.
        list.layout(0, 0, 1000, 10000);
        return list;
    }

    /** The status shown by the first upload of the field at position (empty when it shows none). */
    static String status(Activity activity, int position, int statusId) {
        TextView status = layout(activity).getChildAt(position).findViewById(statusId);
        // Gives "" when the row lacks the view or hides it, so callers can test isEmpty for "no
        // upload".
        return status == null || status.getVisibility() != View.VISIBLE ? "" : status.getText().toString();
    }

    static void confirm() {
        // Idling first lets the dialog show before the latest one is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the photo field's button; the camera writes a photo to the file the picker named. */
    static void takePhoto(TaskFormActivity activity) throws Exception {
        // Position 8 is the photo field.
        layout(activity).getChildAt(8).findViewById(R.id.addPhotoButton).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // The camera intent names its output Uri in EXTRA_OUTPUT; the last segment is the file
        // name under cache/picker.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // 300 zero bytes are written where the activity looks for the camera's photo.
        Files.write(new File(activity.getCacheDir(), "picker/" + photo.getLastPathSegment()).toPath(), new byte[300]);
        // The result intent is empty because the photo is at the named Uri, not in the result.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
    }

    /**
     * A down, move, up gesture over 100 ms, from (10, 10) through (80, 60) to (150, 90).
     */
    static void draw(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 150, 90, 0));
    }

    static int uploaded(File data) {
        String[] files = new File(data, "uploads").list();
        // list() gives null while the uploads folder does not exist yet; that counts as 0.
        return files == null ? 0 : files.length;
    }

    @Test
    public void showsAViewPerFieldTypeAndKeepsTypedValues() throws Exception {
        storeTask(TaskStatus.assigned, DateTime.now().minusHours(1));
        ActivityController<TaskFormActivity> c = open();
        RecyclerView list = c.get().findViewById(R.id.fieldList);
        // Laid out by hand at full height so every row is a child.
        list.measure(0, 0); list.layout(0, 0, 1000, 10000);
        StringBuilder views = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            views.append(list.getChildViewHolder(list.getChildAt(i)).getClass().getSimpleName()).append(' ');
        // Header, the ten field views in FORM order, then footer.
        assertEquals("HeaderViewHolder TextFieldView CheckBoxFieldView RadioGroupFieldView DropdownFieldView RatingBarFieldView"
                + " DateFieldView SeparatorFieldView PhotoFieldView SignatureFieldView FileFieldView FooterViewHolder ", views.toString());
        EditText text = list.getChildAt(1).findViewById(R.id.fieldText);
        text.setText("typed");
        // Gives main-looper work after the edit a second to run before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Position 6 is the date field; its click shows a DatePicker in a dialog fragment tagged
        // "datePicker".
        list.getChildAt(6).findViewById(R.id.fieldDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) c.get().getSupportFragmentManager().findFragmentByTag("datePicker")).getDialog();
        // DatePicker months count from zero, so month index 2 is March, month 3 in the LocalDate
        // below.
        picker.updateDate(2026, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the activity leads to the local values being stored; the wait reads task 7 until
        // its local fields are set.
        c.pause().stop().destroy();
        PlaceSyncTest.await(() -> TaskSyncTest.stored(7).getLocalFields() != null);
        // A fresh activity must read back the typed text and the chosen date in medium format.
        list = layout(open().get());
        assertEquals("typed", ((EditText) list.getChildAt(1).findViewById(R.id.fieldText)).getText().toString());
        assertEquals(new org.joda.time.LocalDate(2026, 3, 5).toString(org.joda.time.format.DateTimeFormat.mediumDate()),
                ((TextView) list.getChildAt(6).findViewById(R.id.fieldDate)).getText().toString());
    }

    @Test
    public void photoSignatureAndFileUploadToTheStandIn() throws Exception {
        // An empty data folder; the test waits for the server to add the uploads.
        File data = data();
        TaskFormActivity activity = openOnline(data);
        takePhoto(activity);
        layout(activity).getChildAt(9).findViewById(R.id.addSignButton).performClick();
        // Position 9 is the signature field; its button asks for confirmation before the pad
        // opens.
        confirm();
        ShadowActivity.IntentForResult sign = shadowOf(activity).getNextStartedActivityForResult();
        // The pad is built from the intent the form started, standing in for the system launching
        // it.
        SignActivity pad = Robolectric.buildActivity(SignActivity.class, sign.intent).setup().get();
        View save = pad.findViewById(R.id.saveButton);
        draw(pad.findViewById(R.id.signaturePad));
        pad.findViewById(R.id.clearButton).performClick();
        // After a stroke is cleared, save is off.
        assertEquals(false, save.isEnabled());
        draw(pad.findViewById(R.id.signaturePad));
        save.performClick();
        // The pad's own result intent is handed back to the form.
        shadowOf(activity).receiveResult(sign.intent, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        // Position 10 is the file field; it also confirms before the picker opens.
        layout(activity).getChildAt(10).findViewById(R.id.addFileButton).performClick();
        confirm();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File notes = new File(activity.getFilesDir(), "notes.txt");
        Files.write(notes.toPath(), "visit notes".getBytes(StandardCharsets.UTF_8));
        // The picked file is returned as a file Uri in the result data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        // Three files reach the server: photo, signature and picked file.
        PlaceSyncTest.await(() -> uploaded(data) == 3);
        // The photo row at 8 and the file row at 10 must both show UPLOADED.
        PlaceSyncTest.await(() -> status(activity, 8, R.id.status).equals("UPLOADED") && status(activity, 10, R.id.status).equals("UPLOADED"));
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("API_CALL task/form/file/create")));
    }

    @Test
    public void failedUploadIsRetriedAndADeletedOneLeavesTheField() throws Exception {
        File data = data();
        TaskFormActivity activity = openOnline(data);
        takePhoto(activity);
        PlaceSyncTest.await(() -> status(activity, 8, R.id.status).equals("UPLOADED"));
        // A status broadcast in the upload library's format reports an error for this upload id;
        // the wait below shows the form shows it on the photo row.
        activity.sendBroadcast(new Intent(net.gotev.uploadservice.UploadServiceConfig.getBroadcastStatusAction()).setPackage(activity.getPackageName())
                .putExtra("status", "error").putExtra("uploadId", "task_form:7:1").putExtra("errorMessage", "HTTP 500"));
        PlaceSyncTest.await(() -> status(activity, 8, R.id.status).equals("ERROR"));
        // Position 8's repeat button retries the failed upload.
        layout(activity).getChildAt(8).findViewById(R.id.repeatButton).performClick();
        // Two "UPLOAD 1 " lines in the server log: the first upload and the retry.
        PlaceSyncTest.await(() -> status(activity, 8, R.id.status).equals("UPLOADED")
                && server.log.stream().filter(l -> l.startsWith("UPLOAD 1 ")).count() == 2);
        layout(activity).getChildAt(8).findViewById(R.id.deleteButton).performClick();
        confirm();
        // After the delete is confirmed, the photo row shows no status at all.
        PlaceSyncTest.await(() -> status(activity, 8, R.id.status).isEmpty());
    }

    @Test
    public void photoTakenOfflineWaitsInTheQueueAndGoesOutAfterReconnect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File data = data();
        // The server is started only to get a port and then stopped, so the service starts with
        // nothing listening.
        server = PlaceSyncTest.connect(app, data, 0);
        int port = server.port();
        server.stop();
        service = PlaceSyncTest.startService(app);
        storeTask(TaskStatus.assigned, DateTime.now().minusHours(1));
        ActivityController<TaskFormActivity> c = open();
        // Same steps as takePhoto, done inline because the activity is recreated before the
        // camera's result arrives.
        layout(c.get()).getChildAt(8).findViewById(R.id.addPhotoButton).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(c.get()).getNextStartedActivityForResult();
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(c.get().getCacheDir(), "picker/" + photo.getLastPathSegment()).toPath(), new byte[300]);
        c.recreate(); // the screen turns while the camera is open
        TaskFormActivity activity = c.get();
        // The result goes straight to the recreated activity, with the request code of the
        // original start.
        activity.onActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent());
        // With no server reachable, the photo waits as QUEUED.
        PlaceSyncTest.await(() -> status(activity, 8, R.id.status).equals("QUEUED"));
        // A new server on the same port and folder, so the reconnect reaches it.
        server = new TrackingServer(port, data, 0).start();
        TrackingService.Companion.getInstance().reconnect();
        PlaceSyncTest.await(() -> TrackingService.Companion.getState() == ConnectionState.CONNECTED);
        ((EditText) layout(activity).getChildAt(1).findViewById(R.id.fieldText)).setText("typed");
        // Position 11 is the footer, which holds the submit button.
        layout(activity).getChildAt(11).findViewById(R.id.formSubmitButton).performClick();
        // Waits for the queued photo to arrive and for a log line containing " event 4 ".
        PlaceSyncTest.await(() -> uploaded(data) == 1 && server.log.stream().anyMatch(l -> l.contains(" event 4 ")));
    }

    @Test
    public void attachedFilesShowTheirStateAndOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        storeTask(TaskStatus.assigned, DateTime.now().minusHours(1));
        // Two 10-byte files in the app's files folder for the uploads below to point at.
        File photo = new File(app.getFilesDir(), "a.png");
        File notes = new File(app.getFilesDir(), "notes.txt");
        Files.write(photo.toPath(), new byte[10]);
        Files.write(notes.toPath(), new byte[10]);
        // The uploads are added on a separate thread, as Room requires.
        Thread t = new Thread(() -> {
            com.elralix.android.tracker.task.entity.TaskDao dao = TaskRoomDatabase.Companion.getDatabase(app).taskDao();
            // Upload 1 for field p is an image in ERROR; upload 2 for field f is a file in QUEUED.
            dao.addUpload(7, new ExtendedUploadCredentials(1, new TaskLocalFileData(7, "p", "a.png", 10, photo.getPath(), FileType.image, null, null), "u1", UploadState.ERROR));
            dao.addUpload(7, new ExtendedUploadCredentials(2, new TaskLocalFileData(7, "f", "notes.txt", 10, notes.getPath(), FileType.file, null, null), "u2", UploadState.QUEUED));
        });
        t.start(); t.join();
        TaskFormActivity activity = open().get();
        assertEquals("ERROR", status(activity, 8, R.id.status));
        // The repeat button is visible only on the row in ERROR.
        assertEquals(View.VISIBLE, layout(activity).getChildAt(8).findViewById(R.id.repeatButton).getVisibility());
        assertEquals("QUEUED", status(activity, 10, R.id.status));
        assertEquals(View.GONE, layout(activity).getChildAt(10).findViewById(R.id.repeatButton).getVisibility());
        // Tapping the photo row opens ImageLookActivity with the path in EXTRAS_URI.
        layout(activity).getChildAt(8).findViewById(R.id.listItem).performClick();
        Intent look = shadowOf(activity).getNextStartedActivity();
        assertEquals(photo.getPath(), look.getStringExtra("EXTRAS_URI"));
        ImageLookActivity image = Robolectric.buildActivity(ImageLookActivity.class, look).setup().get();
        // The image loads in the background; the progress bar's hiding marks the end.
        PlaceSyncTest.await(() -> image.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertTrue(((ImageView) image.findViewById(R.id.photoView)).getDrawable() != null);
        // A viewer activity is registered for ACTION_VIEW of content Uris of any type, so the
        // file's view intent resolves.
        ComponentName viewer = new ComponentName("org.viewer", "org.viewer.Open");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("*/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        layout(activity).getChildAt(10).findViewById(R.id.listItem).performClick();
        // The file is opened through a content Uri from the app's FileProvider under its files
        // path, not through a file path.
        assertEquals("content://com.elralix.xgps.tracker.provider/files/notes.txt", shadowOf(activity).getNextStartedActivity().getData().toString());
    }
}
