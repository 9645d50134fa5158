package com.solsavo.scm_mobile.myaccount.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import app.login.LoginResponseParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.webservice.UserServiceApi;
import start.Host;
import stubserver.StubServer;

/**
 * Job 70 on screen: after login, My Account opened on its profile sub-module (as GarvaVioActivity
 * opens it) shows the customer's profile from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreenTest {
    private GlobalAccess app;
    private final List<Object[]> events = new ArrayList<>();

    private final ResponseListener listener = new ResponseListener() {
        public void onResponseParsed(ServiceResult result, String tag) { events.add(new Object[]{"parsed", result, tag}); }
        public void onMessage(String tag, String message) { events.add(new Object[]{"message", message, tag}); }
        public void onCodeResult(String message, String tag, int code) { events.add(new Object[]{"code", message, tag, code}); }
        public void onJsonError(JSONException e, String tag) { events.add(new Object[]{"jsonError", e, tag}); }
    };

    private UserServiceApi users;

    @Before
    public void logIn() throws Exception {
        StubServer.start(0);
        System.setProperty("scm.base.url", StubServer.baseUrl());
        app = (GlobalAccess) RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app).putString(AppConstants.keys.getLanguageKey(), "EN");
        users = new UserServiceApi(new LoginResponseParser(), listener);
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

    @Test
    public void profileShowsTheServersData() throws Exception {
        Intent intent = new Intent(app, Myaccount_Screen.class);
        intent.putExtra("defaultSelectedSubModuleId", 15);
        Activity screen = Host.start(intent);
        List<String> texts = Host.texts(screen);
        for (int i = 0; i < 200 && !texts.contains("9000000001"); i++) {
            Host.idle();
            Thread.sleep(50);
            texts = Host.texts(screen);
        }
        assertTrue(texts.toString(), texts.contains("9000000001"));
        assertTrue(texts.toString(), texts.contains("C1000001"));
    }
}
