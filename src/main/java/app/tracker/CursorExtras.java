package app.tracker;

import android.database.Cursor;
import android.os.Bundle;
import kotlin.jvm.internal.Intrinsics;

/**
 * Helpers for {@link Cursor} extras.
 */
public final class CursorExtras {
    public static final CursorExtras instance = new CursorExtras();

    private CursorExtras() {

    }

    /**
     * Sets the given extras on the cursor.
     */
    public static final void applyExtras(Cursor $this$applyExtras, Bundle extras) {
        Intrinsics.checkNotNullParameter($this$applyExtras, "cursor");
        Intrinsics.checkNotNullParameter(extras, "extras");
        $this$applyExtras.setExtras(extras);
    }
}
