package com.solsavo.scm_mobile.service_tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.util.HashMap;
import java.util.List;

import app.api.service.CityParser;
import app.api.service.ServiceRequestApi;
import app.callback.ResponseListener;
import app.entity.UsageReport;
import app.login.LoginResponseParser;
import app.model.dcq.Notification;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.webservice.UserServiceApi;
import stubserver.StubServer;

/** Jobs 55 and 59: a Connect Me complaint submitted as GarvaVioFragment sends it, then found in tracking (ServiceRequestFragment). */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestJobTest {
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

    /** The complaint's fields as GarvaVioFragment puts them for POST_SAP_COMPLAINTS. */
    private HashMap<String, Object> complaint(String subject, String comments) {
        HashMap<String, Object> options = new HashMap<>();
        options.put("name", "Asha Patel");
        options.put("contractAccount", user.getUtilityAccountNumber());
        options.put("longText", comments);
        options.put("shortText", subject);
        options.put("compCategory", "GL");
        options.put("postalCode", "");
        options.put("society", "Green Park");
        options.put("email", "");
        options.put("cityCode", "");
        options.put("cityName", "");
        options.put("cngStation", "");
        options.put("vehicleNo", "");
        options.put("mobileNumber", "");
        options.put("flag", "M");
        options.put("effect", "M");
        return options;
    }

    @SuppressWarnings("unchecked")
    private List<Notification> tracked(ServiceRequestApi api) throws Exception {
        api.requestNotification("GET_SAP_COMPLAINTS", user.getUtilityAccountNumber(), "", null, 2, null, "");
        Object[] event = answer();
        assertEquals("parsed", event[0]);
        return (List<Notification>) ((ServiceResult) event[1]).getData();
    }

    @Test
    public void submittedComplaintIsFoundInTracking() throws Exception {
        ServiceRequestApi api = new ServiceRequestApi(new CityParser(), listener);
        int before = tracked(api).size();
        api.submitComplaint("POST_SAP_COMPLAINTS", (HashMap) complaint("Gas smell near meter", "Please check the meter."));
        Object[] event = answer();
        assertEquals("parsed", event[0]);
        ServiceResult submitted = (ServiceResult) event[1];
        assertTrue(submitted.isSucceeded());
        String number = ((Notification) submitted.getData()).getNotificationNo();
        assertFalse(number.isEmpty());

        List<Notification> list = tracked(api);
        assertEquals(before + 1, list.size());
        Notification found = list.get(0);
        assertEquals(number, found.getNotificationNo());
        assertEquals("Gas smell near meter", found.getSubject());
        assertEquals("Open", found.getStatus());
    }

    @Test
    public void blankComplaintIsRefusedAndNotTracked() throws Exception {
        ServiceRequestApi api = new ServiceRequestApi(new CityParser(), listener);
        int before = tracked(api).size();
        api.submitComplaint("POST_SAP_COMPLAINTS", (HashMap) complaint(" ", "Please check the meter."));
        Object[] event = answer();
        assertFalse(event[0].equals("parsed") && ((ServiceResult) event[1]).isSucceeded());
        assertEquals(before, tracked(api).size());
    }
}
