/*
 * Drives the chat feature against a local TrackingServer from StatusFragmentTest.serve that serves
 * two messages from messages.txt. One test shows the chat tab in Main, starts TrackingService,
 * waits until ChatAdapter holds both messages, then sends a blank and a real message and checks
 * that only the real one reaches the server log. The other waits for the service's chat
 * notification and fires its reply action with RemoteInput results, then checks that the reply is
 * logged as sent. Each test assigns server and service, which the @After method then destroys and
 * stops.
 */
package com.elralix.android.tracker.chat;

import static com.elralix.android.tracker.status.StatusFragmentTest.await;
import static com.elralix.android.tracker.status.StatusFragmentTest.serve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import androidx.core.app.RemoteInput;
import com.elralix.android.tracker.Main;
import com.elralix.android.tracker.TrackingService;
import com.elralix.xgps.tracker.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import standin.TrackingServer;

/** The chat tab: the dispatcher's messages appear, typed ones go to the server; the notification's reply is sent too. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    /**
     * Two lines of three tab-separated fields each; "Then call me" is last, so it is the second
     * list item and the notification text.
     */
    private static final String MESSAGES = "11\t1000\tGo to depot\n12\t2000\tThen call me\n";
    private TrackingServer server;
    private ServiceController<TrackingService> service;

    @After
    public void stop() throws Exception {
        // Destroys the service before stopping the server it talks to.
        service.destroy();
        server.stop();
    }

    private long sent(String text) {
        // Counts MESSAGE log lines ending in "text " plus the given text, streaming the log while
        // holding the server's monitor.
        synchronized (server) { return server.log.stream().filter(l -> l.startsWith("MESSAGE") && l.endsWith("text " + text)).count(); }
    }

    @Test
    public void serverMessagesAppearAndTypedOnesReachTheServer() throws Exception {
        server = serve("messages.txt", MESSAGES);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.mainBottomNavigation)).setSelectedItemId(R.id.chatFragment);
        // The fragment is shown before the service starts, so the list fills asynchronously and is
        // polled with await.
        service = Robolectric.buildService(TrackingService.class).create().startCommand(0, 1);
        ListView list = main.findViewById(R.id.chatList);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ChatAdapter adapter = (ChatAdapter) list.getAdapter();
        assertEquals("Then call me", adapter.getItem(1).getText());
        // getOutgoing() is false for a message that came from the server.
        assertFalse(adapter.getItem(1).getOutgoing());

        EditText input = main.findViewById(R.id.chatInput);
        // A whitespace-only text is submitted first; the final count of exactly one MESSAGE line
        // shows that it was not sent.
        input.setText("  ");
        main.findViewById(R.id.chatSendButton).performClick();
        input.setText("On my way");
        main.findViewById(R.id.chatSendButton).performClick();
        // Waits for three things: the text logged once at the server, the adapter grown to three
        // items, and the new item carrying a time.
        await(() -> sent("On my way") == 1 && adapter.getCount() == 3 && adapter.getItem(2).getTime() != null);
        assertTrue(adapter.getItem(2).getOutgoing());
        assertEquals("On my way", adapter.getItem(2).getText());
        // Exactly one MESSAGE line in total, so neither the blank text nor a duplicate went out.
        assertEquals(1, server.log.stream().filter(l -> l.startsWith("MESSAGE")).count());
    }

    @Test
    public void chatNotificationReplyIsSentToTheServer() throws Exception {
        server = serve("messages.txt", MESSAGES);
        Context app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(TrackingService.class).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The chat notification is posted under id 2 only after the messages arrive, hence the
        // polling.
        await(() -> shadowOf(nm).getNotification(2) != null);
        Notification n = shadowOf(nm).getNotification(2);
        assertEquals("3_CHAT_CHANNEL", n.getChannelId());
        // The notification shows the latest message's text.
        assertEquals("Then call me", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Notification.Action reply = n.actions[0];
        assertNotNull(reply.getRemoteInputs());

        // Fills an intent with a typed reply the way RemoteInput does, keyed "DIRECT_REPLY_TEXT"
        // so the service finds it where it expects a reply.
        Intent typed = new Intent();
        Bundle results = new Bundle();
        results.putCharSequence("DIRECT_REPLY_TEXT", "Done");
        RemoteInput.addResultsToIntent(new RemoteInput[] {new RemoteInput.Builder("DIRECT_REPLY_TEXT").build()}, typed, results);
        // Sends the action's PendingIntent with that intent as fill-in, which delivers "Done" to
        // the service.
        reply.actionIntent.send(app, 0, typed);
        await(() -> sent("Done") == 1);
    }
}
