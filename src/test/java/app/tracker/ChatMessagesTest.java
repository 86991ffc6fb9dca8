/*
 * Saves four chat messages through the Koin-provided UploadStats and reads the message column back
 * from the returned cursors, which texts closes after reading.
 */
package app.tracker;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import app.ChatMessage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;

/** The messages table: the newest come back oldest first; trimming keeps the latest; a server id is stored once. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessagesTest {
    private static List<String> texts(Cursor c) {
        List<String> out = new ArrayList<>();
        while (c.moveToNext()) out.add(c.getString(c.getColumnIndexOrThrow("message")));
        c.close();
        return out;
    }

    @Test
    public void recentMessagesInOrderTrimmedAndUnique() {
        UploadStats stats = KoinJavaComponent.get(UploadStats.class);
        stats.save(new ChatMessage(1, 3000, "a", ChatMessage.Direction.INCOMING));
        stats.save(new ChatMessage(null, 1000, "b", ChatMessage.Direction.OUTGOING));
        // This message reuses server id 1, and "a again" never appears below, so it is not stored
        // a second time.
        stats.save(new ChatMessage(1, 5000, "a again", ChatMessage.Direction.INCOMING));
        stats.save(new ChatMessage(2, 2000, "c", ChatMessage.Direction.INCOMING));
        // Of the three stored rows, asking for two yields b then c.
        assertEquals(List.of("b", "c"), texts(stats.getRecentMessages(2)));
        stats.trimMessages(2);
        // After trimMessages(2) the remaining rows read back as a then c, with b removed.
        assertEquals(List.of("a", "c"), texts(stats.getRecentMessages(10)));
    }
}
