package com.solsavo.scm_mobile.Usage.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import app.api.EfficiencyApi;
import app.api.dispatch.ActionDispatcher;
import app.callback.ResponseListener;
import app.chart.ChartData;
import app.compare2.CompareMeApi;
import app.entity.SessionState;
import app.login.LoginResponseParser;
import app.outage.OutageService;
import app.service.response.ServiceResult;
import app.usage.UsageResponseParser;
import app.usage2.UsagePresenter;
import app.util.AppUtils;
import app.webservice.UserServiceApi;
import manager.CompareManager;
import outage.OutageItem;
import outage.OutageParser;
import start.Host;
import stubserver.StubServer;

/**
 * Usage, meter reads, compare, efficiency and outages (jobs 40, 43, 44, 47, 48, 50, 53) against the
 * stand-in server, after logging in as demo through the app's UserServiceApi.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageJobsTest {
    private GlobalAccess app;
    private final List<Object[]> events = new ArrayList<>();

    private final ResponseListener listener = new ResponseListener() {
        public void onResponseParsed(ServiceResult result, String tag) { events.add(new Object[]{"parsed", result, tag}); }
        public void onMessage(String tag, String message) { events.add(new Object[]{"message", message, tag}); }
        public void onCodeResult(String message, String tag, int code) { events.add(new Object[]{"code", message, tag, code}); }
        public void onJsonError(JSONException e, String tag) { events.add(new Object[]{"jsonError", e, tag}); }
    };

    private String account;

    @Before
    public void logIn() throws Exception {
        StubServer.start(0);
        System.setProperty("scm.base.url", StubServer.baseUrl());
        app = (GlobalAccess) RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app).putString(AppConstants.keys.getLanguageKey(), "EN");
        UserServiceApi api = new UserServiceApi(new LoginResponseParser(), listener);
        api.generateToken("PRELOGIN_TOKEN_TAG");
        parsed("PRELOGIN_TOKEN_TAG");
        api.validateUserLogin("LOGIN_TAG", "demo", AppUtils.encryptPassword("Demo@1234"), "fcm-token", "device-1",
                "", "+330", "EN", false, "", "", "");
        parsed("LOGIN_TAG");
        account = AppPreferences.getInstance(app).getString(AppConstants.keys.getAccountNumberKey());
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
        return (ServiceResult) event[1];
    }

    /** Runs the main looper until the screen shows a text that starts with the one given. */
    private static boolean waitFor(Activity activity, String text) throws Exception {
        for (int i = 0; i < 200; i++) {
            Host.idle();
            for (String shown : Host.texts(activity)) if (shown.startsWith(text)) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** Jobs 44 and 43: the reading history lists the meter's reads; a read submitted shows up in it. */
    @Test
    public void meterReadingHistoryShowsAReadSubmitted() throws Exception {
        Activity history = Host.start(new Intent(app, MeterReadingHistoryActivity.class));
        assertTrue(Host.texts(history).toString(), waitFor(history, "GM-AMD-1001"));

        UsagePresenter presenter = new UsagePresenter(new UsageResponseParser(), listener);
        presenter.submitMeterRead("SUBMIT_METER_READING_EXTERNALLY", "1300.5", account);
        ServiceResult saved = parsed("SUBMIT_METER_READING_EXTERNALLY");
        assertEquals(Boolean.TRUE, saved.getData());
        assertEquals("Thank you. Your meter reading has been submitted.", saved.getMessage());

        Activity again = Host.start(new Intent(app, MeterReadingHistoryActivity.class));
        assertTrue(Host.texts(again).toString(), waitFor(again, "1300.50"));
    }

    /** Job 40: the gas usage screen lists the account's meter from the stand-in's device list. */
    @Test
    public void usageScreenShowsTheAccountsMeter() throws Exception {
        Activity graph = Host.start(new Intent(app, UsageGraphActivity.class).putExtra("module", "gas"));
        assertTrue(Host.texts(graph).toString(), waitFor(graph, "100000011"));
    }

    /** Job 43: a read below the last one is refused with the reason. */
    @Test
    public void readBelowTheLastIsRefused() throws Exception {
        UsagePresenter presenter = new UsagePresenter(new UsageResponseParser(), listener);
        presenter.submitMeterRead("SUBMIT_METER_READING_EXTERNALLY", "5", account);
        ServiceResult refused = parsed("SUBMIT_METER_READING_EXTERNALLY");
        assertEquals(Boolean.FALSE, refused.getData());
        assertTrue(refused.getMessage(), refused.getMessage().startsWith("The reading cannot be lower than the last reading"));
    }

    /** Job 47: compare spending gives the account's twelve months beside the averages. */
    @Test
    public void compareGivesTwelveMonths() throws Exception {
        new CompareMeApi(new CompareManager(), listener).fetchCompareMe("getCompareData", account,
                AppPreferences.getInstance(app).getString(AppConstants.keys.getUserIdKey()), "K", "G", "EN", false);
        ServiceResult result = parsed("getCompareData");
        assertTrue(result.isSucceeded());
        ChartData chart = (ChartData) result.getData();
        assertEquals(12, chart.getSeries1().size());
        assertEquals(12, chart.getSeries3().size());
    }

    /** Jobs 48 and 50: saving tips are listed; one picked reads back among the account's picks. */
    @Test
    public void savingTipPickedReadsBack() throws Exception {
        EfficiencyApi efficiency = new EfficiencyApi(new ActionDispatcher(), listener);
        String user = AppPreferences.getInstance(app).getString(AppConstants.keys.getUserIdKey());
        efficiency.getEnergyEfficiency("GetEnergyEfficiency", user, account, "2", "0", "EN", "2");
        List<String> titles = titles(parsed("GetEnergyEfficiency"));
        assertTrue(titles.toString(), titles.contains("Cover your pots"));
        assertFalse(titles.contains("Peak-hour saver"));

        efficiency.addDeleteSavingTip("AddDeleteSavingTips", account, "T2", "EN", "false");
        assertTrue(parsed("AddDeleteSavingTips").isSucceeded());
        efficiency.getEnergyEfficiency("GetEnergyEfficiency", user, account, "5", "0", "EN", "2");
        assertEquals(List.of("Match the flame to the pan"), titles(parsed("GetEnergyEfficiency")));
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(ServiceResult result) {
        List<String> titles = new ArrayList<>();
        for (SessionState tip : (List<SessionState>) result.getData()) titles.add(tip.getTitle());
        return titles;
    }

    /** Job 53: the current outages (not the planned one), with their map points. */
    @Test
    public void currentOutagesAreListed() throws Exception {
        OutageService service = new OutageService(new OutageParser(), listener);
        service.fetchOutageData("OUTAGE_DETAIL_CURRENT", "EN", "1", "0", "+330", "1", "");
        OutageParser parser = new OutageParser();
        parser.parseOutageJson((String) parsed("OUTAGE_DETAIL_CURRENT").getData());
        assertEquals(1, parser.getOutages().size());
        OutageItem outage = parser.getOutages().get(0);
        assertEquals("Gas supply interrupted", outage.getTitle());
        assertEquals(3, parser.getOutageMap().get("OUT-101").size());
    }
}
