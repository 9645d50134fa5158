package com.solsavo.scm_mobile.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.google.firebase.messaging.RemoteMessage;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm.gcm.FCMNotificationIntentService;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;

/** Job 69: push messages received by FCMNotificationIntentService, kept and listed newest first. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationJobTest {
    private GlobalAccess app;

    @Before
    public void setUp() {
        app = (GlobalAccess) RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app).putString(AppConstants.keys.getLanguageKey(), "EN");
    }

    @After
    public void tearDown() throws Exception {
        Host.stop();
    }

    private void receive(FCMNotificationIntentService service, RemoteMessage message, int expected) throws Exception {
        service.onMessageReceived(message);
        for (int i = 0; i < 200 && ScmDBHelper.getInstance(app).getRowsById(7).size() < expected; i++) Thread.sleep(20);
    }

    @Test
    public void receivedMessagesAreListedNewestFirst() throws Exception {
        FCMNotificationIntentService service = Robolectric.buildService(FCMNotificationIntentService.class).create().get();
        receive(service, new RemoteMessage.Builder("app@fcm").setMessageId("m1")
                .addData("title", "Gas supply").addData("message", "Supply resumes at 6 pm.").build(), 1);
        Thread.sleep(5);
        receive(service, new RemoteMessage.Builder("app@fcm").setMessageId("m2")
                .addData("title", "Bill ready").addData("message", "Your bill for May is ready.").build(), 2);
        // a data payload without text is shown but not kept
        receive(service, new RemoteMessage.Builder("app@fcm").setMessageId("m3").addData("title", "Empty").build(), 3);
        assertEquals(2, ScmDBHelper.getInstance(app).getRowsById(7).size());

        PushNotificationListingActivity activity = (PushNotificationListingActivity) Host.start(
                new Intent(app, PushNotificationListingActivity.class));
        RecyclerView list = activity.findViewById(R.id.rcvPushNotification);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        Host.idle();
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Bill ready", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("Your bill for May is ready.", ((TextView) first.findViewById(R.id.detail)).getText().toString());
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("Gas supply", ((TextView) second.findViewById(R.id.title)).getText().toString());
        assertTrue(activity.findViewById(R.id.tvNoDataFound).getVisibility() != View.VISIBLE);
    }
}
