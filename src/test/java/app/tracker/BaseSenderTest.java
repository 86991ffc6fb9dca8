/*
 * Stores location records in the Koin-provided TrackStorage and runs a BaseSender subclass over
 * them. Its sendRecords logs each batch's ids into written, and its offline uploader logs record
 * ids into uploads and always reports failure. The first test checks how batches split around a
 * record flagged with pending uploads; the second checks that a failed write leaves the records
 * stored and ends with disconnectInternal. Both poll with await because the send loop started by
 * onInitComplete finishes asynchronously.
 */
package app.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.LongStream;
import kotlin.coroutines.Continuation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The send loop over the stored records: batches of 25, cut at a record with pending uploads; a failed write keeps them. */
@RunWith(RobolectricTestRunner.class)
public class BaseSenderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TrackStorage storage = KoinJavaComponent.get(TrackStorage.class);
    /**
     * Each entry is the ids of one sendRecords call, in order; the tests compare the whole list.
     */
    private final List<List<Long>> written = new ArrayList<>();
    private final List<Long> uploads = new ArrayList<>();

    /** A sender whose writes succeed or fail as asked, and whose offline uploads fail. */
    private class Sender extends BaseSender {
        /**
         * volatile so the test thread's polling sees the value disconnectInternal sets.
         */
        volatile boolean connected = true;
        private final boolean writesSucceed;

        Sender(boolean writesSucceed) {
            super(new SignalStrengthListener(app), KoinJavaComponent.get(GeocoderService.class), storage, null,
                    new OfflineUploader() {
                        @Override
                        public Object uploadRecord(long recordId, Continuation<? super Boolean> c) {
                            uploads.add(recordId);
                            // Always false, so every record handed to the uploader counts as a
                            // failed upload.
                            return false;
                        }
                    });
            this.writesSucceed = writesSucceed;
        }

        @Override public boolean isConnected() { return connected; }
        @Override protected void connectInternal() {}
        @Override protected void disconnectInternal() { connected = false; }
        @Override public void sendBatteryAndGsmStatusToServer() {}

        @Override
        protected Object sendRecords(List<LocationRecord> records, Continuation<? super Boolean> c) {
            List<Long> ids = records.stream().map(LocationRecord::getId).collect(Collectors.toList());
            written.add(ids);
            // onSendingSuccess is called only when the write succeeds; when writes fail, the
            // stored count stays at 3 in the second test.
            if (writesSucceed) onSendingSuccess(ids);
            return writesSucceed;
        }
    }

    private List<Long> store(int count, int withUpload) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Timestamps of 1000 + i keep the records in insertion order, and only index
            // withUpload gets 1 in the last argument, marking it as the record with pending
            // uploads; passing -1 marks none.
            ids.add(storage.saveRecord(new LocationRecord(-1, 52.5, 13.4, 0, 0, 5, EventType.track, 1000L + i, 0, 10, null, null,
                    i == withUpload ? 1 : 0)));
        }
        return ids;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, then asserts once more so a timeout
        // fails with the condition false.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void batchesOf25StopAtTheRecordWithPendingUploads() throws Exception {
        List<Long> ids = store(30, 2);
        new Sender(true).onInitComplete();
        await(() -> storage.count() == 0);
        // With 30 records and the flag at index 2: ids 0–1 form a short batch cut before the
        // flagged record, that record goes to the uploader instead, then 3–27 fill a batch of 25
        // and 28–29 are the rest.
        assertEquals(Arrays.asList(ids.subList(0, 2), ids.subList(3, 28), ids.subList(28, 30)), written);
        assertEquals(ids.subList(2, 3), uploads); // its upload failed: the record is dropped
    }

    @Test
    public void aFailedWriteKeepsItsRecordsAndDisconnects() throws Exception {
        store(3, -1);
        Sender sender = new Sender(false);
        sender.onInitComplete();
        // The sender disconnects after the failed write, and only that one batch was attempted.
        await(() -> !sender.connected);
        assertEquals(1, written.size());
        assertEquals(3, storage.count());
    }
}
