/*
 * Checks that a check-in made while the server is unreachable is queued with its photos and sent
 * in order once the connection returns. The test takes a port from a first server, stops it,
 * starts the service, and hands the locator a check-in event with two queued photos and a form
 * submission for template 5; TrackStorage must then report two pending uploads. A new server on
 * the same port and a reconnect follow. The log must then show form/create before the image
 * uploads and a record with file ids 1 and 2 and form id 7, and result code 3 from the data must
 * surface as a notification ending in "ERROR 3".
 */
package com.elralix.android.tracker.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import app.tracker.EventType;
import app.tracker.TrackStorage;
import com.elralix.android.tracker.TrackingService;
import com.elralix.android.tracker.checkin.entity.CheckinData;
import com.elralix.android.tracker.checkin.entity.CheckinFormSubmission;
import com.elralix.android.tracker.checkin.entity.CheckinPendingUploads;
import com.elralix.android.tracker.place.PlaceSyncTest;
import com.elralix.android.tracker.task.form.TaskFormActivityTest;
import com.elralix.android.tracker.upload.entity.UploadState;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import standin.TrackingServer;

/** A check-in sent offline waits with its photos; after reconnect the form is created, then the photos, then the record. */
@RunWith(RobolectricTestRunner.class)
public class CheckinUploadQueueTest {
    private TrackingServer server;
    private ServiceController<TrackingService> service;

    @After
    public void stop() throws Exception {
        if (service != null) service.destroy();
        if (server != null) server.stop();
    }

    private int logIndex(String start) {
        // Index of the first log line starting with the prefix, or -1; the ordering checks compare
        // these indexes.
        for (int i = 0; i < server.log.size(); i++) if (server.log.get(i).startsWith(start)) return i;
        return -1;
    }

    @Test
    public void offlineCheckinGoesOutInOrderWithTheServersFileIds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File data = TaskFormActivityTest.data("api/form_create.json", "{'result':{'id':7,'template_id':5,'label':'Visit','description':'','fields':[]}}",
                "push/checkin_submission_result.json", "{'checkin_id':1,'date_time':0,'code':3}");
        server = PlaceSyncTest.connect(app, data, 0);
        // The port is kept so that the later server listens where the service already points.
        int port = server.port();
        // Stopping at once leaves the service nothing to reach, so the event below has to wait in
        // the queue.
        server.stop();
        service = PlaceSyncTest.startService(app);
        List<CheckinLocalFileData> photos = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            File f = new File(app.getFilesDir(), name);
            Files.write(f.toPath(), new byte[100]);
            // Each photo starts QUEUED with upload key "up-" plus its name; the ids collected here
            // are the local ones the check-in refers to, while the record later must carry the
            // server's ids 1 and 2.
            CheckinLocalFileData photo = new CheckinLocalFileData(name, 100, f.getPath(), null, null, UploadState.QUEUED, "up-" + name, null);
            photos.add(photo);
            ids.add(photo.getEffectiveId());
        }
        CheckinData checkin = new CheckinData("visit", ids, null, new CheckinFormSubmission(null, 5, Collections.emptyMap()));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Both the wall-clock time and the elapsed-realtime stamp are set to now so the location
        // reads as current.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        TrackingService.Companion.getInstance().getLocator().sendEvent(fix, EventType.checkin, checkin, new CheckinPendingUploads(photos, new ArrayList<>()), 2);
        TrackStorage records = KoinJavaComponent.get(TrackStorage.class);
        // Both photos are counted as pending before anything can be sent.
        PlaceSyncTest.await(() -> records.sumPendingUploads() == 2);

        server = new TrackingServer(port, data, 0).start();
        // Reconnecting to the new server on the old port releases the queue.
        TrackingService.Companion.getInstance().reconnect();
        PlaceSyncTest.await(() -> logIndex("RECORD") >= 0 && logIndex("PUSH json 5") >= 0);
        String[] uploaded = new File(data, "uploads").list();
        assertTrue(uploaded != null && uploaded.length == 2);
        // The form is created before the first photo upload, so the record can carry form id 7.
        assertTrue(logIndex("API_CALL form/create") < logIndex("API_CALL checkin/image/create"));
        String record = server.log.get(logIndex("RECORD"));
        assertTrue(record, record.contains(" event 3 ") && record.contains("\"file_ids\":[1,2]") && record.contains("\"form_id\":7"));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Code 3 in push/checkin_submission_result.json is reported as a notification whose text
        // ends in "ERROR 3"; after that no uploads remain pending.
        PlaceSyncTest.await(() -> shadowOf(nm).getAllNotifications().stream()
                .anyMatch(n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).endsWith("ERROR 3")));
        assertEquals(0, records.sumPendingUploads());
    }
}
