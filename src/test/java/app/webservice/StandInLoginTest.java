package app.webservice;

import static org.junit.Assert.assertEquals;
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

import app.callback.ResponseListener;
import app.entity.UsageReport;
import app.login.LoginResponseParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import stubserver.StubServer;

/**
 * The start chain and login through the app's UserServiceApi and LoginResponseParser, against the
 * stand-in server (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class StandInLoginTest {
    private GlobalAccess app;
    private final List<Object[]> events = new ArrayList<>();

    private final ResponseListener listener = new ResponseListener() {
        public void onResponseParsed(ServiceResult result, String tag) { events.add(new Object[]{"parsed", result, tag}); }
        public void onMessage(String tag, String message) { events.add(new Object[]{"message", message, tag}); }
        public void onCodeResult(String message, String tag, int code) { events.add(new Object[]{"code", message, tag, code}); }
        public void onJsonError(JSONException e, String tag) { events.add(new Object[]{"jsonError", e, tag}); }
    };

    private UserServiceApi api;

    @Before
    public void startStandIn() throws Exception {
        StubServer.start(0);
        System.setProperty("scm.base.url", StubServer.baseUrl());
        app = (GlobalAccess) RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app).putString(AppConstants.keys.getLanguageKey(), "EN");
        api = new UserServiceApi(new LoginResponseParser(), listener);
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

    /** Waits for the listener's one answer to the request just sent. */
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

    private void login(String userId, String password) {
        api.validateUserLogin("LOGIN_TAG", userId, AppUtils.encryptPassword(password), "fcm-token", "device-1",
                "", "+330", "EN", false, "", "", "");
    }

    @Test
    public void startChainFillsTheDatabase() throws Exception {
        ScmDBHelper db = ScmDBHelper.getInstance(app);
        api.getMasterDataStatus("MASTER_URL_TAG");
        parsed("MASTER_URL_TAG");
        api.loadApplicationLabels("DYNAMIC_LABELS");
        parsed("DYNAMIC_LABELS");
        assertEquals("Please enter your user ID.", db.getTextByKey("Login_BlankUserID", "EN"));

        api.generateToken("PRELOGIN_TOKEN_TAG");
        parsed("PRELOGIN_TOKEN_TAG");
        api.fetchAllUrlInfo("DYNAMIC_URL_TAG", "+330");
        parsed("DYNAMIC_URL_TAG");
        assertEquals(StubServer.baseUrl() + "portal/FAQ.aspx", db.getFirstItem().getFaqUrl());
        api.getSetFeature("DYNAMIC_HIDE_SHOW_TAG", "");
        parsed("DYNAMIC_HIDE_SHOW_TAG");
        assertTrue(db.isModuleEnabled("Billing"));
        api.checkValidationUpdate("VALIDATION_TAG", "", "EN");
        parsed("VALIDATION_TAG");
        assertEquals("8", db.getMinLength("Password"));
        api.getSiteStatus("MAINTAINANCE_TAG", "+330", "");
        assertNotNull(parsed("MAINTAINANCE_TAG").getData());
    }

    @Test
    public void goodLoginGivesTheDefaultAccount() throws Exception {
        api.generateToken("PRELOGIN_TOKEN_TAG");
        parsed("PRELOGIN_TOKEN_TAG");
        login("demo", "Demo@1234");
        UsageReport user = (UsageReport) parsed("LOGIN_TAG").getData();
        assertEquals("demo", user.getUserId());
        assertEquals("100000001", user.getUtilityAccountNumber());
        assertNotNull(ScmDBHelper.getInstance(app).getUsageReport("100000002"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        api.generateToken("PRELOGIN_TOKEN_TAG");
        parsed("PRELOGIN_TOKEN_TAG");
        login("demo", "Wrong@1234");
        Object[] event = answer();
        assertEquals("code", event[0]);
        assertEquals("The user ID or password you entered is incorrect.", event[1]);
        assertEquals("LOGIN_TAG", event[2]);
        assertEquals(0, event[3]);
    }

    @Test
    public void emptyUserIdIsRefused() throws Exception {
        api.generateToken("PRELOGIN_TOKEN_TAG");
        parsed("PRELOGIN_TOKEN_TAG");
        login("", "Demo@1234");
        Object[] event = answer();
        assertEquals("code", event[0]);
        assertEquals("Please enter your user ID.", event[1]);
        assertEquals("LOGIN_TAG", event[2]);
    }
}
