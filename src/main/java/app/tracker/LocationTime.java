/*
 * Helpers for Android location fixes used as time samples: fixes are converted into TimeSync pairs
 * of wall-clock time and elapsed realtime in milliseconds, and only "gps" fixes count as a time
 * source. Static state holds a single-thread coroutine dispatcher and a fixed cutoff instant.
 */
package app.tracker;

import android.location.Location;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;
import org.joda.time.DateTime;

public abstract class LocationTime {
    static final ExecutorCoroutineDispatcher dispatcher;
    static final long cutoffMillis;

    static {
        // One worker thread, so work sent to this dispatcher runs one task at a time.
        ExecutorService service = Executors.newSingleThreadExecutor();
        Intrinsics.checkNotNullExpressionValue(service, "newSingleThreadExecutor()");
        dispatcher = ExecutorsKt.from(service);
        // Parsed once from a fixed UTC timestamp into epoch milliseconds.
        cutoffMillis = DateTime.parse("2021-11-01T00:00:00Z").getMillis();
    }

    public static final long elapsedMillis(Location location) {
        Intrinsics.checkNotNullParameter(location, "<this>");
        // Integer division truncates: 1,234,567,890 ns becomes 1234 ms.
        return location.getElapsedRealtimeNanos() / 1000000;
    }

    public static final boolean isTimeSource(Location location) {
        Intrinsics.checkNotNullParameter(location, "<this>");
        if (Intrinsics.areEqual(location.getProvider(), "gps")) {
            return true;
        }
        if (Intrinsics.areEqual(location.getProvider(), "fused")) {
            // the result is not used; fused fixes are not counted as GPS
            location.hasSpeed();
        }
        return false;
    }

    public static final TimeSync toTimeSync(Location location) {
        Intrinsics.checkNotNullParameter(location, "<this>");
        // A fix without an accuracy value skips this check; 150.5 is rejected, exactly 150 is
        // kept.
        if (location.hasAccuracy() && location.getAccuracy() > 150) {
            return null;
        }
        TimeSync sample = new TimeSync(location.getTime(), elapsedMillis(location));
        if (sample.isInvalid()) {
            return null;
        }
        return sample;
    }
}
