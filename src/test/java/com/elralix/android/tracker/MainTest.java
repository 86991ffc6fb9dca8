package com.elralix.android.tracker;

import static com.elralix.android.tracker.place.PlaceSyncTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.fragment.NavHostFragment;
import app.tracker.ConfigFetchTask;
import app.tracker.DeviceIdDialogFragment;
import app.tracker.ServiceConfigChecker;
import app.tracker.TermsDialog;
import com.elralix.android.tracker.activity.WebViewActivity;
import com.elralix.android.tracker.options.OptionsActivity;
import com.elralix.android.tracker.place.PlaceSyncTest;
import com.elralix.android.tracker.storage.PreferenceStorage;
import com.elralix.xgps.tracker.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import standin.TrackingServer;

/** Main's shell, its menu, the notification actions and the deep links, and the service config bar. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStorage storage = KoinJavaComponent.get(PreferenceStorage.class);

    private ActivityController<Main> main(Intent intent) {
        storage.setDeviceId("1234567");
        storage.setFirstRun(false);
        ActivityController<Main> c = Robolectric.buildActivity(Main.class, intent).setup();
        idle();
        return c;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int tab(Main m) {
        NavHostFragment host = (NavHostFragment) m.getSupportFragmentManager().findFragmentById(R.id.main_container);
        return host.getNavController().getCurrentDestination().getId();
    }

    private static void click(Main m, String tag, int button) {
        DialogFragment f = (DialogFragment) m.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) f.getDialog()).getButton(button).performClick();
        idle();
    }

    private Intent link(String uri) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).putExtra("deviceId", "7654321");
        storage.setDeviceId("1234567");
        storage.setFirstRun(false);
        return shadowOf(Robolectric.buildActivity(LaunchActivity.class, link).setup().get()).getNextStartedActivity();
    }

    @Test
    public void mainShowsTitleAndEachTab() {
        Main m = main(new Intent(app, Main.class)).get();
        assertEquals(app.getString(R.string.toolbar_name), ((Toolbar) m.findViewById(R.id.toolbar)).getTitle().toString());
        BottomNavigationView nav = m.findViewById(R.id.mainBottomNavigation);
        assertEquals(BottomNavigationView.LABEL_VISIBILITY_LABELED, nav.getLabelVisibilityMode()); // each tab shows its word
        assertNull(((Toolbar) m.findViewById(R.id.toolbar)).getMenu().findItem(R.id.sosButton).getIcon()); // SOS shows its word
        assertEquals(R.id.statusFragment, tab(m));
        for (int id : new int[] {R.id.taskListFragment, R.id.mapFragment, R.id.placeListFragment, R.id.chatFragment}) {
            nav.setSelectedItemId(id);
            idle();
            assertEquals(id, tab(m));
        }
    }

    @Test
    public void menuOpensEachTarget() {
        storage.setPrivacyPolicyLink("https://tracker.example/privacy");
        storage.setTermsOfUse("<b>Terms</b>");
        Main m = main(new Intent(app, Main.class)).get();
        Menu menu = ((Toolbar) m.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.performIdentifierAction(R.id.sosButton, 0)); // no tracking, no SOS
        assertNull(m.getSupportFragmentManager().findFragmentByTag("sos"));
        menu.performIdentifierAction(R.id.optionsButton, 0);
        assertEquals(OptionsActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.improveAppMenu, 0);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/improve-app"));
        menu.performIdentifierAction(R.id.termsOfUse, 0);
        idle();
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("tos") instanceof TermsDialog);
        assertTrue(menu.findItem(R.id.privacyPolicyLink).isVisible());
        menu.performIdentifierAction(R.id.privacyPolicyLink, 0);
        assertEquals("https://tracker.example/privacy", shadowOf(m).getNextStartedActivity().getDataString());
    }

    @Test
    public void sosFromTheMenuReachesTheServer() throws Exception {
        TrackingServer server = PlaceSyncTest.connect(app);
        ServiceController<TrackingService> service = PlaceSyncTest.startService(app);
        try {
            await(storage::isServiceStarted);
            Main m = main(new Intent(app, Main.class)).get();
            ((Toolbar) m.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.sosButton, 0);
            idle();
            click(m, "sos", DialogInterface.BUTTON_POSITIVE);
            await(() -> { synchronized (server) { return server.log.stream().anyMatch(l -> l.contains(" event 6 ")); } });
        } finally {
            service.destroy();
            server.stop();
        }
    }

    @Test
    public void notificationActionsOpenTheirTab() {
        ActivityController<Main> c = main(new Intent(app, Main.class).setAction("task_change"));
        assertEquals(R.id.taskListFragment, tab(c.get()));
        c.pause().newIntent(new Intent(app, Main.class).setAction("new_chat_message")).resume();
        idle();
        assertEquals(R.id.chatFragment, tab(c.get()));
        c.pause().newIntent(new Intent(app, Main.class).setAction("status_change")).resume();
        idle();
        assertEquals(R.id.statusFragment, tab(c.get()));
    }

    @Test
    public void deepLinksWhileRegisteredConfirmTheIdAndOpenDateSettings() {
        Main m = main(link("tracker://register")).get();
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("changeDeviceId") instanceof DeviceIdDialogFragment);
        View id = ((DialogFragment) m.getSupportFragmentManager().findFragmentByTag("changeDeviceId")).requireDialog().findViewById(R.id.imeiView);
        assertTrue(id.getParent().getParent() instanceof ScrollView); // a long text can be scrolled to the buttons
        click(m, "changeDeviceId", DialogInterface.BUTTON_POSITIVE);
        assertEquals("7654321", storage.getDeviceId());
        m = main(link("tracker://set_time")).get();
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(m).getNextStartedActivity().getAction());
    }

    @Test
    public void serviceConfigFetchedShowsInTheStatusBar() throws Exception {
        Main m = main(new Intent(app, Main.class)).get();
        TextView bar = m.findViewById(R.id.serviceView);
        await(() -> "".equals(storage.getServiceConfig())); // the config host cannot be reached here
        assertEquals(View.GONE, bar.getVisibility());
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 1);
        http.createContext("/", x -> {
            byte[] body = "{\"message\":\"We move on 1 May\"}".getBytes("UTF-8");
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        http.start();
        String host = InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
        new ConfigFetchTask(new ServiceConfigChecker(app)).execute("http://" + host + "/android_tracker.json");
        await(() -> bar.getVisibility() == View.VISIBLE);
        http.stop(0);
        assertEquals("We move on 1 May", bar.getText().toString());
    }
}
