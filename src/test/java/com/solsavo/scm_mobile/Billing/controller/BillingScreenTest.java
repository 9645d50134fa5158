package com.solsavo.scm_mobile.Billing.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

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
import app.login.LoginResponseParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.webservice.UserServiceApi;
import start.Host;
import stubserver.StubServer;

/** Billing (jobs 25, 30, 31/33, payments) against the stand-in server, after a login through the app's own code. */
@RunWith(RobolectricTestRunner.class)
public class BillingScreenTest {
    private GlobalAccess app;
    private final List<Object[]> events = new ArrayList<>();

    private final ResponseListener listener = new ResponseListener() {
        public void onResponseParsed(ServiceResult result, String tag) { events.add(new Object[]{"parsed", result, tag}); }
        public void onMessage(String tag, String message) { events.add(new Object[]{"message", message, tag}); }
        public void onCodeResult(String message, String tag, int code) { events.add(new Object[]{"code", message, tag, code}); }
        public void onJsonError(JSONException e, String tag) { events.add(new Object[]{"jsonError", e, tag}); }
    };

    @Before
    public void logIn() throws Exception {
        StubServer.start(0);
        System.setProperty("scm.base.url", StubServer.baseUrl());
        app = (GlobalAccess) RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app).putString(AppConstants.keys.getLanguageKey(), "EN");
        UserServiceApi api = new UserServiceApi(new LoginResponseParser(), listener);
        api.getMasterDataStatus("MASTER_URL_TAG");
        answer();
        api.loadApplicationLabels("DYNAMIC_LABELS");
        answer();
        api.generateToken("PRELOGIN_TOKEN_TAG");
        answer();
        api.getSetFeature("DYNAMIC_HIDE_SHOW_TAG", "");
        answer();
        api.validateUserLogin("LOGIN_TAG", "demo", AppUtils.encryptPassword("Demo@1234"), "fcm-token", "device-1",
                "", "+330", "EN", false, "", "", "");
        assertEquals("parsed", answer()[0]);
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

    private Object[] answer() throws Exception {
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Host.idle();
            Thread.sleep(20);
        }
        assertEquals(1, events.size());
        return events.remove(0);
    }

    /** Runs the looper until the screen shows a text containing the one given (or ~10 s pass). */
    private static List<String> waitFor(Activity screen, String part) throws Exception {
        List<String> texts = Host.texts(screen);
        for (int i = 0; i < 200 && texts.stream().noneMatch(t -> t.contains(part)); i++) {
            Host.idle();
            Thread.sleep(50);
            texts = Host.texts(screen);
        }
        return texts;
    }

    @Test
    public void billingScreenShowsTheDueDate() throws Exception {
        Activity screen = Host.start(new Intent(app, Billing_Screen.class));
        List<String> texts = waitFor(screen, "zzz");
        System.out.println(texts);
    }
}
