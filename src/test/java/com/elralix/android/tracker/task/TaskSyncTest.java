/*
 * Checks that connecting syncs tasks and that pushed task changes update them and raise
 * notifications, and lends other task tests their data and sync helpers. data builds the task/list
 * answer from task() strings and hands it, with any extra files, to TaskFormActivityTest.data.
 * sync clears the task database on a worker thread, starts tracking and waits for a stored
 * checkpoint and the new-tasks notification. stored reads single tasks on that same worker. push
 * writes change files under push/, which the server sends after the service reconnects.
 */
package com.elralix.android.tracker.task;

import static com.elralix.android.tracker.place.PlaceSyncTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import com.elralix.android.tracker.TrackingService;
import com.elralix.android.tracker.place.PlaceSyncTest;
import com.elralix.android.tracker.storage.EntityRoomDatabase;
import com.elralix.android.tracker.storage.TaskRoomDatabase;
import com.elralix.android.tracker.task.entity.Task;
import com.elralix.android.tracker.task.entity.TaskStatus;
import com.elralix.android.tracker.task.form.TaskFormActivityTest;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import standin.TrackingServer;

/** Task sync: task/list on connect fills the tasks and employees; TASK_CHANGED packets change tasks and notify. */
@RunWith(RobolectricTestRunner.class)
public class TaskSyncTest {
    /**
     * One static worker thread for every Room access in these tests. It lives as long as the test
     * JVM and is never shut down here.
     */
    private static final ExecutorService DB = Executors.newSingleThreadExecutor();
    private final Application app = RuntimeEnvironment.getApplication();
    private TrackingServer server;
    private ServiceController<TrackingService> service;

    /**
     * One task of the server's JSON, its keys in snake case as the rest of the protocol; extra is more of its
     * properties (with a leading comma).
     */
    static String task(int id, String type, String label, String status, DateTime from, double lat, String extra) {
        // Keys use single quotes. to is two hours after from, creation_date is 1, and the address
        // is built from the id. An empty fields object is added unless extra already has one.
        return "{'id':" + id + ",'type':'" + type + "','label':'" + label + "','description':'','status':'" + status
                + "','from':" + from.getMillis() + ",'to':" + from.plusHours(2).getMillis() + ",'creation_date':1"
                + ",'location':{'lat':" + lat + ",'lng':13.4,'radius':100,'address':'" + id + " Harbour Rd'}"
                + (extra.contains("'fields'") ? "" : ",'fields':{}") + extra + "}";
    }

    /**
     * The stand-in's data: a task/list answer with the task entity's custom fields, one employee, a task with a value
     * for each field type, files and a form whose label holds a link (101), a finished task (102), one for tomorrow
     * (103) and a route (110) with its checkpoints (111, 112).
     */
    public static File data(String... more) throws Exception {
        // Ten o'clock today is the base time: Alpha pickup is half an hour later, the route and
        // its checkpoints an hour later, and Charlie one day later.
        DateTime today = DateTime.now().withTimeAtStartOfDay().plusHours(10);
        // Fields 1 to 7 give task 101 one value of each custom field type, matching the entity
        // field list below. Field 5 points at employee 7.
        String fields = "'fields':{'1':{'type':'text','value':'Ring twice'},'2':{'type':'integer','value':42},"
                + "'3':{'type':'email','value':'ann@example.com'},'4':{'type':'phone','value':'49 30 1234'},"
                + "'5':{'type':'employee','value':7},'6':{'type':'file','value':[11]},'7':{'type':'image','value':[12]}}";
        // The form is TaskFormActivityTest.FORM, moved onto task 101 with a link word added to its
        // label. Checkpoint 112 is listed before 111, but their order values say the reverse.
        String list = "{'sync_date':" + DateTime.now().getMillis() + ",'entity':{'id':2,'type':'task'},'fields':["
                + "{'id':1,'label':'Note','type':'text'},{'id':2,'label':'Boxes','type':'integer'},"
                + "{'id':3,'label':'Mail','type':'email'},{'id':4,'label':'Call','type':'phone'},"
                + "{'id':5,'label':'Boss','type':'employee'},{'id':6,'label':'Docs','type':'file'},"
                + "{'id':7,'label':'Photos','type':'image'}],"
                + "'employees':[{'id':7,'first_name':'Ann','last_name':'Lee'}],"
                + "'task_files':{'101':[{'id':11,'name':'manual.pdf','size':10,'type':'file'},"
                + "{'id':12,'name':'gate.jpg','size':10,'type':'image'}]},"
                + "'forms':[" + TaskFormActivityTest.FORM.replace("'task_id':7", "'task_id':101")
                        .replace("Visit", "Visit, see example.com") + "],'tasks':["
                + task(101, "task", "Bravo delivery", "assigned", today, 52.51, "," + fields) + ","
                + task(102, "task", "Alpha pickup", "done", today.plusMinutes(30), 52.6, "") + ","
                + task(103, "task", "Charlie tomorrow", "assigned", today.plusDays(1), 52.5, "") + ","
                + task(110, "route", "Route North", "assigned", today.plusHours(1), 52.5, "") + ","
                + task(112, "checkpoint", "Stop B", "assigned", today.plusHours(1), 52.7, ",'parent_id':110,'order':2") + ","
                + task(111, "checkpoint", "Stop A", "arrived", today.plusHours(1), 52.8, ",'parent_id':110,'order':1") + "]}";
        // The task list goes first as a name and content pair, followed by the caller's extra
        // pairs unchanged.
        String[] files = new String[more.length + 2];
        files[0] = "api/task_list.json";
        files[1] = list;
        System.arraycopy(more, 0, files, 2, more.length);
        return TaskFormActivityTest.data(files);
    }

    /** The stored task (read on a worker: Room refuses the main thread). */
    public static Task stored(int id) {
        // get() blocks until the worker finishes. Any failure, including a query error, comes back
        // wrapped in a RuntimeException.
        try {
            return DB.submit(() ->
                    TaskRoomDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).taskDao().getTask(id)).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts tracking (the stand-in already serving the data) and waits until the sync has stored the route and shown its count of new tasks. */
    public static ServiceController<TrackingService> sync(Application app) throws Exception {
        // Tasks left by an earlier test are cleared before tracking starts.
        DB.submit(() -> // the database outlives a test
                TaskRoomDatabase.Companion.getDatabase(app).taskDao().clearTasks()).get();
        ServiceController<TrackingService> service = PlaceSyncTest.startService(app);
        // Checkpoint 112 is waited on together with the summary notification titled "New tasks".
        await(() -> stored(112) != null && notification(app, "New tasks") != null);
        return service;
    }

    /**
     * Compares the notification's content title as a string and returns the first match, or null
     * if none matches.
     */
    private static Notification notification(Context app, String title) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (title.equals(String.valueOf(shadowOf(n).getContentTitle()))) return n;
        }
        return null;
    }

    private static void push(File data, String name, String json) throws Exception {
        new File(data, "push").mkdirs();
        // Single quotes become double quotes, so task() strings turn into valid JSON here.
        Files.write(new File(data, "push/" + name).toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void stop() throws Exception {
        if (service != null) service.destroy();
        server.stop();
    }

    @Test
    public void aListWithoutSyncDateIsStored() throws Exception {
        File data = data();
        File list = new File(data, "api/task_list.json");
        String json = new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8);
        // The regex expects double-quoted keys in the written file. It drops only the first
        // sync_date entry and the comma after it.
        Files.write(list.toPath(), json.replaceFirst("\"sync_date\":\\d+,", "").getBytes(StandardCharsets.UTF_8));
        server = PlaceSyncTest.connect(app, data, 0);
        service = sync(app);
        // The list is stored even without a sync date.
        assertEquals("Bravo delivery", stored(101).getLabel());
    }

    @Test
    public void connectSyncsTasksAndTaskChangesNotify() throws Exception {
        File data = data();
        server = PlaceSyncTest.connect(app, data, 0);
        service = sync(app);
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("API_CALL task/list")));
        // Task 101 keeps both entries from task_files.
        assertEquals(2, stored(101).getFiles().getFiles().size());
        assertEquals("Visit, see example.com", stored(101).getForm().getLabel());
        // Checkpoint 111 takes the route 110 as its parent.
        assertEquals(110, (int) stored(111).getParentId());
        try (Cursor c = EntityRoomDatabase.Companion.getInstance(app).getOpenHelper().getReadableDatabase()
                .query("SELECT count(*) FROM employees WHERE id = 7")) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }

        // On reconnecting (task/list is not asked again within 20 s) the server sends its task changes.
        DateTime today = DateTime.now().withTimeAtStartOfDay().plusHours(10);
        // Four change types arrive: 102 removed, 103 renamed, 101 marked done and 104 newly
        // assigned. The four files are read by the server after the reconnect below.
        push(data, "task_changed1.json", "{'change_type':'removed','task_id':102}");
        push(data, "task_changed2.json", "{'change_type':'updated','task_id':103,'tasks':["
                + task(103, "task", "Charlie moved", "assigned", today.plusDays(1), 52.5, "") + "]}");
        push(data, "task_changed3.json", "{'change_type':'status_changed','task_id':101,'tasks':["
                + task(101, "task", "Bravo delivery", "done", today, 52.51, "") + "]}");
        push(data, "task_changed4.json", "{'change_type':'assigned','task_id':104,'tasks':["
                + task(104, "task", "Echo new", "assigned", today, 52.5, "") + "]}");
        // Restarting the service makes it reconnect, and the pushed changes are sent then.
        service.destroy();
        service = PlaceSyncTest.startService(app);
        // Waits until the assigned task is stored and its single-task notification is shown.
        await(() -> stored(104) != null && notification(app, "New task") != null);
        assertNull(stored(102));
        assertEquals("Charlie moved", stored(103).getLabel());
        assertEquals(TaskStatus.done, stored(101).getStatus());
        // The status change for 101 carries no files, but the stored files survive it.
        assertEquals(2, stored(101).getFiles().getFiles().size()); // a change keeps the task's files
        // Only one task/list call is logged, because the reconnect within 20 s does not fetch the
        // list again.
        assertEquals(1, server.log.stream().filter(l -> l.startsWith("API_CALL task/list")).count());

        assertEquals("Task Bravo delivery is done", String.valueOf(shadowOf(notification(app, "Task done")).getContentText()));
        Intent[] done = shadowOf(notification(app, "Task done").contentIntent).getSavedIntents();
        // The last saved intent of the "Task done" notification must point at task 101, not at
        // task 104, which arrived later.
        assertEquals(101, done[done.length - 1].getIntExtra("taskId", -1)); // not the newer task's
        Intent[] opens = shadowOf(notification(app, "New task").contentIntent).getSavedIntents();
        // The last saved intent of the "New task" notification must open task 104's details.
        Intent open = opens[opens.length - 1];
        assertEquals(TaskDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(104, open.getIntExtra("taskId", -1));
    }
}
