package com.solsavo.scm_mobile.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import api.ApiRequest;
import app.callback.ResponseListener;
import app.dashboard2.ProfileInfo;
import app.entity.UsageReport;
import app.inbox.MessageRequestHandler;
import app.login.LoginResponseParser;
import app.parser.InboxParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.webservice.UserServiceApi;
import stubserver.StubServer;

/** Jobs 66 and 67: the inbox lists its messages (NotificationDetail_Fragment) and a message marked read stays read. */
@RunWith(RobolectricTestRunner.class)
public class InboxJobTest {
    private GlobalAccess app;
    private final List<Object[]> events = new ArrayList<>();
    private final ResponseListener listener = new ResponseListener() {
        public void onResponseParsed(ServiceResult result, String tag) { events.add(new Object[]{"parsed", result, tag}); }
        public void onMessage(String tag, String message) { events.add(new Object[]{"message", message, tag}); }
        public void onCodeResult(String message, String tag, int code) { events.add(new Object[]{"code", message, tag, code}); }
        public void onJsonError(JSONException e, String tag) { events.add(new Object[]{"jsonError", e, tag}); }
    };
    private UsageReport user;

    @Before
    public void logIn() throws Exception {
        StubServer.start(0);
        System.setProperty("scm.base.url", StubServer.baseUrl());
        app = (GlobalAccess) RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app).putString(AppConstants.keys.getLanguageKey(), "EN");
        UserServiceApi login = new UserServiceApi(new LoginResponseParser(), listener);
        login.generateToken("PRELOGIN_TOKEN_TAG");
        answer();
        login.validateUserLogin("LOGIN_TAG", "demo", AppUtils.encryptPassword("Demo@1234"), "fcm-token", "device-1",
                "", "+330", "EN", false, "", "", "");
        user = (UsageReport) ((ServiceResult) answer()[1]).getData();
    }

    @After
    public void stop() throws Exception {
        StubServer.stop();
        System.clearProperty("scm.base.url");
        ScmDBHelper.getInstance(app).close();
        Field instance = ScmDBHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private Object[] answer() throws Exception {
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, events.size());
        return events.remove(0);
    }

    /** The folder's messages as NotificationDetail_Fragment asks for them (folder 0: the inbox). */
    private List<ProfileInfo> folder(ApiRequest api, int folder) throws Exception {
        api.requestServiceRequests("GET_INBOXMESSAGES_TAG", user.getUtilityAccountNumber(), "EN", 1, String.valueOf(folder), user.getUserId());
        Object[] event = answer();
        assertEquals("parsed", event[0]);
        return ((InboxParser) ((ServiceResult) event[1]).getData()).getMessages();
    }

    private static ProfileInfo byId(List<ProfileInfo> messages, String id) {
        for (ProfileInfo m : messages) if (m.getFirst().equals(id)) return m;
        return null;
    }

    @Test
    public void messageMarkedReadStaysRead() throws Exception {
        ApiRequest api = new ApiRequest(new MessageRequestHandler(), listener);
        List<ProfileInfo> inbox = folder(api, 0);
        ProfileInfo bill = byId(inbox, "4105");
        assertNotNull(bill);
        assertEquals("Your gas bill is ready", bill.getThird());
        assertFalse(bill.isFirstFlag());

        // as Notification_individual_email_Fragment marks an opened message read
        api.updateMessage("UPDATE_MESSAGE_DETAILS_TAG", user.getUserId(), "4105", "", "", "1", "", "", user.getUserId(), "", "");
        assertEquals("parsed", answer()[0]);

        assertTrue(byId(folder(api, 0), "4105").isFirstFlag());
    }
}
