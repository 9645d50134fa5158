package com.solsavo.scm_mobile.fragments.smartforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.solsavo.scm_mobile.dataset.Service_reason_detail_dataset;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.async.WebServiceTask;
import app.callback.ResponseListener;
import app.login.LoginResponseParser;
import app.service.response.ServiceResult;
import app.webservice.UserServiceApi;
import start.Host;
import stubserver.StubServer;

/** Job 55/56: the smart forms' WebServiceTask calls reach the service (base URL + controller/method), here the service topics. */
@RunWith(RobolectricTestRunner.class)
public class SmartFormRequestTest {
    private GlobalAccess app;

    @Before
    public void start() throws Exception {
        StubServer.start(0);
        System.setProperty("scm.base.url", StubServer.baseUrl());
        app = (GlobalAccess) RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app).putString(AppConstants.keys.getLanguageKey(), "EN");
        // the pre-login token, as the start chain gets it
        final List<String> tags = new ArrayList<>();
        new UserServiceApi(new LoginResponseParser(), new ResponseListener() {
            public void onResponseParsed(ServiceResult result, String tag) { tags.add(tag); }
            public void onMessage(String tag, String message) { tags.add(tag); }
            public void onCodeResult(String message, String tag, int code) { tags.add(tag); }
            public void onJsonError(JSONException e, String tag) { tags.add(tag); }
        }).generateToken("PRELOGIN_TOKEN_TAG");
        for (int i = 0; i < 300 && tags.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @After
    public void stop() throws Exception {
        Host.stop();
    }

    @Test
    public void preLoginServiceTopicsAreListed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> answers = new ArrayList<>();
        Hashtable<String, Object> params = new Hashtable<>();
        // as GarvaVioFragment's buildServiceTopicsParams before login
        params.put("LanguageCode", "EN");
        params.put("IsPreLogin", 1);
        new WebServiceTask<ArrayList<Service_reason_detail_dataset>>(activity, new WebServiceTask.WebServiceListener<ArrayList<Service_reason_detail_dataset>>() {
            @Override
            protected void onSuccess(ArrayList<Service_reason_detail_dataset> result) { answers.add(result); }

            @Override
            protected void onError(String message) { answers.add(message); }
        }, "Service", "ServiceTopics", "Table2", params, true, new TypeToken<ArrayList<Service_reason_detail_dataset>>() {
        }.getType());
        for (int i = 0; i < 300 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertEquals(1, answers.size());
        @SuppressWarnings("unchecked")
        ArrayList<Service_reason_detail_dataset> topics = (ArrayList<Service_reason_detail_dataset>) answers.get(0);
        assertNotNull(topics);
        assertEquals("New Connection", topics.get(0).getReasonName());
    }
}
