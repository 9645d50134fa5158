package com.solsavo.scm_mobile.sidedrawer.setting;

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

import com.solsavo.scm_mobile.sidedrawer.setting.model.data.SettingDataSet;

import account.AccountService;
import app.settings.parser.SettingsResponseParser;
import app.callback.ResponseListener;
import app.login.LoginResponseParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.webservice.UserServiceApi;
import stubserver.StubServer;

/**
 * Job 78 (app settings): the account's settings read, a change saved and read back through
 * AccountService and SettingsResponseParser, as Setting_fragment calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private GlobalAccess app;
    private final List<Object[]> events = new ArrayList<>();

    private final ResponseListener listener = new ResponseListener() {
        public void onResponseParsed(ServiceResult result, String tag) { events.add(new Object[]{"parsed", result, tag}); }
        public void onMessage(String tag, String message) { events.add(new Object[]{"message", message, tag}); }
        public void onCodeResult(String message, String tag, int code) { events.add(new Object[]{"code", message, tag, code}); }
        public void onJsonError(JSONException e, String tag) { events.add(new Object[]{"jsonError", e, tag}); }
    };

    private UserServiceApi users;
    private AccountService settingsService;

    @Before
    public void logIn() throws Exception {
        StubServer.start(0);
        System.setProperty("scm.base.url", StubServer.baseUrl());
        app = (GlobalAccess) RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app).putString(AppConstants.keys.getLanguageKey(), "EN");
        users = new UserServiceApi(new LoginResponseParser(), listener);
        settingsService = new AccountService(new SettingsResponseParser(), listener);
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

    @SuppressWarnings("unchecked")
    private SettingDataSet settings() throws Exception {
        settingsService.fetchAccountSettings("GETSETTINGDATA_TAG", "EN", "500000001", "demo");
        return ((List<SettingDataSet>) parsed("GETSETTINGDATA_TAG").getData()).get(0);
    }

    @Test
    public void savedSettingsReadBack() throws Exception {
        SettingDataSet before = settings();
        String payment = "1".equals(before.getPaymentConfig()) ? "2" : "1";
        settingsService.setDashboardSettings("saveSettingData", "EN", "500000001", "demo", payment,
                before.getPaperless(), 0, before.getTimeZoneId(), "false", "true", "true", before.getLoginMode(), "");
        Object[] saved = answer();
        assertEquals("saveSettingData", saved[2]);

        SettingDataSet after = settings();
        assertEquals(payment, after.getPaymentConfig());
        assertEquals("0", after.getIsShowHCF());
        assertEquals("1", after.getIsShowGallon());
        assertEquals("1", after.getGraphMode());
    }
}
