/*
 * Exercises the check-in flow end to end against a local TrackingServer: the map's check-in
 * button, the address lookup, picking and then keeping photos, choosing a form template and
 * filling it, and the final submit that uploads the files and records the event. Server answers
 * come from a data directory built by TaskFormActivityTest.data, and PlaceSyncTest connects the
 * server and starts the service. CheckinStorage from Koin supplies the templates and selected form
 * that the steps wait on. A second test shows the refusals when tracking is off or no recent
 * location exists, and the @After method tears down only what a test started.
 */
package com.elralix.android.tracker.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.tracker.CheckinStorage;
import com.elralix.android.tracker.TrackingService;
import com.elralix.android.tracker.TrackingServiceTest;
import com.elralix.android.tracker.activity.ImageLookActivity;
import com.elralix.android.tracker.checkin.form.CheckinFormActivity;
import com.elralix.android.tracker.map.MapFragment;
import com.elralix.android.tracker.map.MapFragmentTest;
import com.elralix.android.tracker.place.PlaceSyncTest;
import com.elralix.android.tracker.storage.PreferenceStorage;
import com.elralix.android.tracker.task.form.TaskFormActivityTest;
import com.elralix.xgps.tracker.R;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.TrackingServer;

/** The check-in from the map's button: place, photos, form, then the event, files and form at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CheckinActivityTest {
    /**
     * Left null by the refusal test, which starts neither, hence the null checks in stop().
     */
    private TrackingServer server;
    private ServiceController<TrackingService> service;

    @After
    public void stop() throws Exception {
        if (service != null) service.destroy();
        if (server != null) server.stop();
    }

    private boolean logHas(String text) {
        // True when any server log line contains the text anywhere, not only at its start.
        return server.log.stream().anyMatch(l -> l.contains(text));
    }

    /** Taps the photo grid's add tile and picks a new photo file in the picker. */
    private static void pickPhoto(CheckinActivity activity, String name) throws Exception {
        GridView grid = activity.findViewById(R.id.checkinPhotoGrid);
        // Measured and laid out explicitly at 900×2000 so that the grid's tiles exist as children
        // before one is clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 2000);
        // The last child is taken as the add tile; with two photos the count is three, so the add
        // tile stays after the photos.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.addButton).performClick();
        // The click started an activity for result; it is answered with RESULT_OK and a file Uri
        // to a 300-byte file written into the app's files directory.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File photo = new File(activity.getFilesDir(), name);
        Files.write(photo.toPath(), new byte[300]);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void checkinWithTwoPhotosAndAFormReachesTheStandIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Pairs of path and body: the geocoder answers "1 Harbour Rd", the template list holds
        // template 5, form/create returns form 7 with one required text field "note", and the
        // check-in result has code 0.
        File data = TaskFormActivityTest.data("push/controls.hex", "0701",
                "api/geocoder_search_location.json", "{'value':'1 Harbour Rd','places':[],'zones':[]}",
                "api/form_template_list.json", "{'list':[{'id':5,'label':'Visit','description':'','fields':[]}]}",
                "api/form_create.json", "{'result':{'id':7,'template_id':5,'label':'Visit','description':'',"
                        + "'fields':[{'type':'text','id':'note','label':'Note','required':true}]}}",
                "push/checkin_submission_result.json", "{'checkin_id':1,'date_time':0,'code':0}");
        server = PlaceSyncTest.connect(app, data, 0);
        service = PlaceSyncTest.startService(app);
        CheckinStorage storage = KoinJavaComponent.get(CheckinStorage.class);
        // Templates arrive only after the service connects; the template picker below lists them.
        PlaceSyncTest.await(() -> storage.getTemplates().getTemplates().size() == 1);
        // Gives the device a location at 52.6, 13.4 for the check-in to use.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(TrackingServiceTest.fix(52.6, 13.4));

        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View button = MapFragmentTest.show(main).requireView().findViewById(R.id.checkinButton);
        // The button becomes visible asynchronously once tracking state arrives, so it is polled.
        PlaceSyncTest.await(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        // Builds the activity from the intent the button started in the hosting activity.
        CheckinActivity checkin = Robolectric.buildActivity(CheckinActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView address = checkin.findViewById(R.id.checkinAddress);
        PlaceSyncTest.await(() -> address.getText().toString().equals("1 Harbour Rd"));
        pickPhoto(checkin, "a.jpg");
        pickPhoto(checkin, "b.jpg");
        GridView grid = checkin.findViewById(R.id.checkinPhotoGrid);
        // Two photos plus the add tile.
        assertEquals(3, grid.getAdapter().getCount());
        // Laid out again because the adapter grew; child 0 is now the first photo.
        grid.layout(0, 0, 900, 2000);
        grid.getChildAt(0).findViewById(R.id.photoFrame).performClick();
        assertEquals(ImageLookActivity.class.getName(), shadowOf(checkin).getNextStartedActivity().getComponent().getClassName());
        // The photo's action button asks for deletion in a dialog; the negative button cancels it,
        // and the two uploads asserted at the end show both photos stayed.
        grid.getChildAt(0).findViewById(R.id.actionButton).performClick();
        AlertDialog delete = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(checkin.getString(R.string.checkinDeletePhoto), ((TextView) delete.findViewById(android.R.id.message)).getText().toString());
        delete.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        checkin.findViewById(R.id.checkinFormButton).performClick();
        ListView templates = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picking the first item selects template 5, which leads to a form/create call; the wait
        // ends once the selected form info holds the returned form.
        templates.performItemClick(templates.getAdapter().getView(0, null, templates), 0, 0);
        PlaceSyncTest.await(() -> storage.getSelectedFormInfo().getForm() != null);
        CheckinFormActivity form = Robolectric.buildActivity(CheckinFormActivity.class, shadowOf(checkin).getNextStartedActivity()).setup().get();
        // Runs posted main-looper work so the form's RecyclerView has its adapter and rows.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = form.findViewById(R.id.fieldList);
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = list.getAdapter();
        // Rows are built by hand from the adapter instead of by layout: position 1 is the "note"
        // field and position 2 the footer with the submit button.
        RecyclerView.ViewHolder note = rows.createViewHolder(list, rows.getItemViewType(1));
        rows.bindViewHolder(note, 1);
        ((EditText) note.itemView.findViewById(R.id.fieldText)).setText("met");
        RecyclerView.ViewHolder footer = rows.createViewHolder(list, rows.getItemViewType(2));
        footer.itemView.findViewById(R.id.formSubmitButton).performClick();
        // Advances 1700 ms of main-looper time, after which the form activity is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
        assertTrue(form.isFinishing());

        checkin.findViewById(R.id.checkinSubmitButton).performClick();
        // The toast appears right away, before any upload has happened.
        assertEquals(checkin.getString(R.string.checkinSent), ShadowToast.getTextOfLatestToast());
        // Waits until two files exist under uploads and the log shows "PUSH json 5"; list()
        // returns null while that directory does not yet exist.
        PlaceSyncTest.await(() -> {
            String[] files = new File(data, "uploads").list();
            return files != null && files.length == 2 && logHas("PUSH json 5");
        });
        // Exactly one image-create call per kept photo.
        assertEquals(2, server.log.stream().filter(l -> l.startsWith("API_CALL checkin/image/create")).count());
        assertTrue(logHas("API_CALL form/create"));
        // The event record is found by " event 3 " and must carry the geocoded address, the typed
        // note and form id 7 from form/create.
        String record = server.log.stream().filter(l -> l.contains(" event 3 ")).findFirst().get();
        assertTrue(record, record.contains("1 Harbour Rd") && record.contains("met") && record.contains("\"form_id\":7"));
    }

    @Test
    public void withoutTrackingTheCheckinIsRefused() {
        PreferenceStorage prefs = KoinJavaComponent.get(PreferenceStorage.class);
        // Controls are written straight into preferences so the button shows without any server or
        // running service.
        prefs.setControls(new byte[] {7, 1});
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapFragment map = MapFragmentTest.show(main);
        View button = map.requireView().findViewById(R.id.checkinButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(main.getString(R.string.checkinNeedTrackingToCheckin), ShadowToast.getTextOfLatestToast());
        // The refusal starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Built without an intent; with no location ever simulated, submit shows
        // checkinNoFreshLocation and the activity stays open.
        CheckinActivity checkin = Robolectric.buildActivity(CheckinActivity.class).setup().get();
        checkin.findViewById(R.id.checkinSubmitButton).performClick();
        assertEquals(checkin.getString(R.string.checkinNoFreshLocation), ShadowToast.getTextOfLatestToast());
        assertFalse(checkin.isFinishing());
    }
}
