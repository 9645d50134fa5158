/*
 * Starts StubServer and sets the app's base URL to it, then builds the messaging service under
 * Robolectric and hands it three messages. The notification for the second message is found by its
 * text, and its content intent is started through Host. The push history that follows must show
 * that message in an alert and list only the two messages that had text.
 */
package com.solsavo.scm_mobile.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.google.firebase.messaging.RemoteMessage;
import com.solsavo.scm.gcm.FCMNotificationIntentService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import start.Host;
import stubserver.StubServer;

/**
 * Push messages, delivered to the app's messaging service as the host does, are shown as
 * a notification each; tapping the second starts the app, whose login screen opens the push history
 * with that message, and the history lists both.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationJobTest {

    @After
    public void stop() throws Exception {
        Host.stop();
    }

    @Test
    public void receivedMessageIsListedAndOpenedFromTheNotification() throws Exception {
        // The server is started, and its URL set as scm.base.url, before the service is built.
        StubServer.start(0);
        System.setProperty("scm.base.url", StubServer.baseUrl());
        FCMNotificationIntentService service = Robolectric.buildService(FCMNotificationIntentService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").setMessageId("m1")
                .addData("title", "Gas supply").addData("message", "Supply resumes at 6 pm.").build());
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").setMessageId("m2")
                .addData("title", "Bill").addData("message", "Your bill is ready.").build());
        // a data payload without text is shown but not kept
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").setMessageId("m3").addData("title", "Empty").build());

        // the second notification opens its own message
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // Each posted notification is matched by its text, and the last match is kept; with no
        // match, shown stays null and the next line fails.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if ("Your bill is ready.".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) shown = n;
        }
        // The PendingIntent's saved Intent is what a tap on the notification would start.
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        Host.start(tapped);
        // Waits up to 30000 ms for the history screen after the app starts.
        Activity history = Host.follow("PushNotificationListingActivity", 30000);
        assertNotNull(history);
        Host.settle(500);
        // The tapped message is shown in an alert over the history.
        assertEquals("Your bill is ready.", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        RecyclerView list = history.findViewById(R.id.rcvPushNotification);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(Host.texts(history).containsAll(java.util.List.of("Back", "Supply resumes at 6 pm.")));
    }
}
