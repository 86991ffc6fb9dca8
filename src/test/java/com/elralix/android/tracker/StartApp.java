package com.elralix.android.tracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import app.tracker.ActivityUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a start, for the README's run command (not a test of its own; surefire runs it only when named
 * with -Dtest=StartApp). Robolectric creates the manifest's Application, then the launcher activity (or the activity
 * that takes -Duri=..., with string extras from -Dextras=key=value,... as `am start --es` gives them), follows each activity the app starts, and prints for each screen the activity, the fragments
 * shown and the texts on screen. The last screen is saved as target/start/last-screen.png.
 * As the host it allows the permissions the app asks for and runs the services it starts. -Dtap=Text,... taps the
 * views with those texts on the screens reached, in order (a text not shown yet is waited for up to 10 s);
 * -Dfixes=lat,lon;... gives those positions, 5 s apart, to the location providers the app listens to; -Dthen=Title
 * opens that menu item after; a run with tracking on ends by stopping tracking as the app does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {
    /**
     * Caps follow at 10 activities, so activities that keep starting one another still end the
     * run.
     */
    private static final int MAX_SCREENS = 10;
    /**
     * The request already answered. getLastRequestedPermission keeps returning the last request,
     * so host compares by identity to spot a new one; without this the same request would be
     * answered again on every step.
     */
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName());
        String uri = System.getProperty("uri");
        Intent intent;
        if (uri != null && !uri.isEmpty()) {
            // setPackage keeps resolution inside the app. The class name is set because follow
            // builds the activity from the component.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) throw new IllegalStateException("no activity takes " + uri);
            intent.setClassName(app.getPackageName(), info.activityInfo.name);
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) throw new IllegalStateException("the manifest names no launcher activity");
        }
        String extras = System.getProperty("extras");
        if (extras != null && !extras.isEmpty()) {
            // The limit of 2 keeps any further '=' in the value. A value cannot hold a comma.
            for (String pair : extras.split(",")) intent.putExtra(pair.split("=", 2)[0], pair.split("=", 2)[1]);
        }
        Deque<String> taps = new ArrayDeque<>();
        // An empty -Dtap splits to one empty string, which is skipped.
        for (String tap : System.getProperty("tap", "").split(",")) if (!tap.isEmpty()) taps.add(tap);
        ShadowAlarmManager.setCanScheduleExactAlarms(true); // the phone set up as onboarding asks
        Activity last = follow(app, intent, taps);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String fix : System.getProperty("fixes", "").split(";")) {
            if (fix.isEmpty()) continue;
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(fix.split(",")[0]));
            location.setLongitude(Double.parseDouble(fix.split(",")[1]));
            location.setAccuracy(10f);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            for (String provider : lm.getAllProviders()) {
                // Only providers with a live request get the fix. Three fixes take 15 s of looper
                // time and of wall time.
                if (shadowOf(lm).getLocationRequests(provider).isEmpty()) continue;
                System.out.println("== fix " + fix + " to provider " + provider);
                shadowOf(lm).simulateLocation(provider, location);
            }
            pause(5);
        }
        String then = System.getProperty("then");
        if (then != null && !then.isEmpty() && last != null) {
            Menu menu = ((Toolbar) find(last.getWindow().getDecorView(), v -> v instanceof Toolbar)).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                // Every item with that title is opened, and the taps still left go on to the
                // screens it opens.
                if (!then.equals(String.valueOf(menu.getItem(i).getTitle()))) continue;
                System.out.println("== menu: " + then);
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                last = follow(app, shadowOf(app).getNextStartedActivity(), taps);
            }
        }
        // A running tracking service is stopped and given 5 s, so its shutdown runs before the
        // last screen is drawn.
        if (TrackingService.Companion.getInstance() != null) {
            System.out.println("== stop tracking");
            ActivityUtils.stopTracking(app);
            pause(5);
        }
        if (last != null) savePng(last.getWindow().getDecorView());
    }

    /** Shows the activity of intent and each one it starts, taps the next texts of taps found on each screen. */
    private Activity follow(Application app, Intent intent, Deque<String> taps) throws Exception {
        Activity last = null;
        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity shown = Robolectric.buildActivity(cls, intent).setup().get();
            host(app, shown);
            // A screen that is already finishing replaces the last one only when nothing was shown
            // before, so the PNG shows a screen that stays.
            if (last == null || !shown.isFinishing()) last = shown;
            report(shown);
            // A tap text is polled only once found. A text not shown on this screen within the
            // wait stays at the head, with those after it, for the next screen.
            for (View view; !taps.isEmpty() && (view = await(shown, taps.peek())) != null; ) {
                System.out.println("== tap: " + taps.poll());
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
                host(app, shown);
                report(shown);
            }
            // An activity's own starts are read first. Starts made through the application context
            // land on the application's queue.
            intent = shadowOf(shown).getNextStartedActivity();
            if (intent == null) intent = shadowOf(app).getNextStartedActivity();
            // An implicit intent has no component to build, so it is printed and skipped.
            while (intent != null && intent.getComponent() == null) {
                System.out.println("   starts outside the app: " + intent);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        return last;
    }

    /** The view showing text, waited for up to 10 seconds (as for a list the server fills) unless the screen is closing. */
    private static View await(Activity shown, String text) throws Exception {
        for (int i = 0; ; i++) {
            View view = find(shown.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText())));
            // Checks up to 11 times with a 1 s pause between, about 10 s. A finishing screen
            // returns at once, with null if the text is absent.
            if (view != null || i == 10 || shown.isFinishing()) return view;
            pause(1);
        }
    }

    /** The host's part after a step: idles, allows the permissions asked for, runs the services started. */
    private void host(Application app, Activity activity) throws Exception {
        // Work posted by the last step runs first, so the permission requests and service starts
        // it makes are queued before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowActivity.PermissionsRequest asked; (asked = shadowOf(activity).getLastRequestedPermission()) != null
                && asked != answered; ) {
            answered = asked;
            System.out.println("== permission allowed: " + String.join(", ", asked.requestedPermissions));
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
            // permission reads as granted.
            int[] granted = new int[asked.requestedPermissions.length];
            // The request is over, as the system marks it before it hands on the result.
            ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            // Idling again lets a follow-up request made in the result callback show up on the
            // next turn of the loop.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Drains the queue, including services started by these start commands. Each one gets a
        // fresh instance, created and then started with flags 0 and start id 1.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("== service: " + started.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
            Robolectric.buildService(cls, started).create().startCommand(0, 1);
        }
    }

    private static void pause(int seconds) throws Exception {
        for (int i = 0; i < seconds * 2; i++) {
            // Each half step moves the main looper's clock 500 ms and also sleeps 500 ms, so the
            // app's other threads get real time too. pause(5) is 10 steps.
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            Thread.sleep(500);
        }
    }

    private static View find(View view, Predicate<View> match) {
        // An invisible or gone view hides its whole subtree, even a match inside it. The search is
        // depth first and returns the first match.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (match.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    private static void report(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        if (activity instanceof FragmentActivity) {
            printFragments(((FragmentActivity) activity).getSupportFragmentManager(), "   fragment: ");
        }
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        // Only the latest dialog is read, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("[dialog]");
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        for (String t : texts) System.out.println("   text: " + t);
        // This is the latest toast of the whole run, so one from an earlier screen is printed
        // again.
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void printFragments(FragmentManager fm, String prefix) {
        for (Fragment f : fm.getFragments()) {
            if (!f.isVisible()) continue;
            System.out.println(prefix + f.getClass().getName());
            // Each nesting level indents two more spaces. Hidden fragments and their children are
            // left out.
            printFragments(f.getChildFragmentManager(), "  " + prefix);
        }
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    private static void savePng(View root) throws Exception {
        // A view never laid out has size 0, and a bitmap of size 0 cannot be created.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            System.out.println("== no PNG: the last screen has no size");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        File file = new File("target/start/last-screen.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== last screen saved: " + file.getAbsolutePath());
    }
}
