package com.solsavo.scm_mobile.sidedrawer.notificationpreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.billing2.PreferenceSet;
import app.billing2.ReportDetails;
import app.notify.parse.NotificationPrefHandler;
import notifications.NotificationPrefBundle;
import presenter.NotificationPresenter;
import app.callback.ResponseListener;
import app.login.LoginResponseParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.webservice.UserServiceApi;
import stubserver.StubServer;

/**
 * Job 77 (notification preferences): read, saved and read back through NotificationPresenter and
 * NotificationPrefHandler, as Notification_Preference_Fragment_New calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationPreferenceTest {
    private GlobalAccess app;
    private final List<Object[]> events = new ArrayList<>();

    private final ResponseListener listener = new ResponseListener() {
        public void onResponseParsed(ServiceResult result, String tag) { events.add(new Object[]{"parsed", result, tag}); }
        public void onMessage(String tag, String message) { events.add(new Object[]{"message", message, tag}); }
        public void onCodeResult(String message, String tag, int code) { events.add(new Object[]{"code", message, tag, code}); }
        public void onJsonError(JSONException e, String tag) { events.add(new Object[]{"jsonError", e, tag}); }
    };

    private UserServiceApi users;
    private NotificationPresenter presenter;

    @Before
    public void logIn() throws Exception {
        StubServer.start(0);
        System.setProperty("scm.base.url", StubServer.baseUrl());
        app = (GlobalAccess) RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app).putString(AppConstants.keys.getLanguageKey(), "EN");
        users = new UserServiceApi(new LoginResponseParser(), listener);
        presenter = new NotificationPresenter(new NotificationPrefHandler(), listener);
        users.generateToken("PRELOGIN_TOKEN_TAG");
        parsed("PRELOGIN_TOKEN_TAG");
        login("Demo@1234");
        parsed("LOGIN_TAG");
    }

    @After
    public void stopStandIn() throws Exception {
        StubServer.stop();
        System.clearProperty("scm.base.url");
        ScmDBHelper.getInstance(app).close();
        Field instance = ScmDBHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void login(String password) {
        users.validateUserLogin("LOGIN_TAG", "demo", AppUtils.encryptPassword(password), "fcm-token", "device-1",
                "", "+330", "EN", false, "", "", "");
    }

    private Object[] answer() throws Exception {
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, events.size());
        return events.remove(0);
    }

    private ServiceResult parsed(String tag) throws Exception {
        Object[] event = answer();
        assertEquals("parsed " + tag + " " + event[1], "parsed", event[0]);
        assertEquals(tag, event[2]);
        ServiceResult result = (ServiceResult) event[1];
        assertTrue(result.isSucceeded());
        return result;
    }

    private NotificationPrefBundle preferences() throws Exception {
        presenter.fetchNotificationPreference("getNotificationPreference", "500000001", "demo", "EN");
        return (NotificationPrefBundle) parsed("getNotificationPreference").getData();
    }

    @Test
    public void savedPreferencesReadBack() throws Exception {
        NotificationPrefBundle before = preferences();
        PreferenceSet billingText = null;
        for (PreferenceSet p : before.getBillingPreferences()) {
            if ("TEXT".equals(p.getChannel())) billingText = p;
        }
        assertTrue(!billingText.isSubscribed());
        assertEquals("0", billingText.getDetailId());

        String xml = "<NotificationPreference><NotificationDetail><AccountNotificationTypeID>"
                + billingText.getNotificationTypeId() + "</AccountNotificationTypeID><AccountNotificationDetailID>0"
                + "</AccountNotificationDetailID><OperationMode>1</OperationMode><EmailORPhone>"
                + billingText.getEmailOrPhone() + "</EmailORPhone></NotificationDetail></NotificationPreference>";
        presenter.saveNotificationPreference("setNotificationPreference", "500000001", "demo", "true", "0", "1", "80",
                "22:00", "06:00", "1", xml, "EN");
        parsed("setNotificationPreference");

        NotificationPrefBundle after = preferences();
        PreferenceSet saved = null;
        for (PreferenceSet p : after.getBillingPreferences()) {
            if ("TEXT".equals(p.getChannel())) saved = p;
        }
        assertTrue(saved.isSubscribed());
        assertEquals(billingText.getEmailOrPhone(), saved.getEmailOrPhone());
        ReportDetails settings = after.getReportDetails().get(0);
        assertTrue(settings.isFiftyPercentEnabled());
        assertEquals("80", settings.getOtherPercent());
        assertEquals("22:00", settings.getQuietHoursFrom());
    }
}
