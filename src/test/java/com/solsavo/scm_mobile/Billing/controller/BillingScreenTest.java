package com.solsavo.scm_mobile.Billing.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.app.AlertDialog;

import com.ggl.gujaratgas.R;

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
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.callback.ResponseListener;
import app.login.LoginResponseParser;
import app.models.Preferences;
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
        api.fetchAllUrlInfo("DYNAMIC_URL_TAG", "+330");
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

    private Billing_Screen openBilling() throws Exception {
        Billing_Screen screen = (Billing_Screen) Host.start(new Intent(app, Billing_Screen.class));
        for (int i = 0; i < 200 && screen.getCardList().isEmpty(); i++) {
            Host.idle();
            Thread.sleep(50);
        }
        return screen;
    }

    /** Job 25/26: dashboard module 2 opens the billing menu; its bill card shows the bill and due date. */
    @Test
    public void billShowsAmountAndDueDate() throws Exception {
        Billing_Screen screen = openBilling();
        screen.findViewById(R.id.cv_utility).performClick();
        List<String> texts = waitFor(screen, "15/12/2026");
        assertTrue(texts.toString(), texts.contains("\u20B9948.31"));
        assertTrue(texts.toString(), texts.contains("15/12/2026"));
    }

    /** Job 30: the history card lists the account's last six bills due so far (the server's amounts and dates). */
    @Test
    public void billHistoryListsTheBills() throws Exception {
        Billing_Screen screen = openBilling();
        screen.findViewById(R.id.cv_payment).performClick();
        Host.idle();
        RecyclerView list = screen.findViewById(R.id.lv_histroiesResult);
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Host.idle();
            Thread.sleep(50);
        }
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        List<String> texts = Host.texts(screen);
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(texts.toString(), texts.contains("\u20B9938.12"));
        assertTrue(texts.toString(), texts.contains("08/11/2026"));
    }

    /** Job 33: a monthly budget saved on the budget screen reads back when the screen is opened again. */
    @Test
    public void budgetReadsBack() throws Exception {
        Billing_Screen screen = openBilling();
        screen.showBudgetMonthlyGoal(0);
        waitFor(screen, "\u20B9");
        ((EditText) screen.findViewById(R.id.et_totalsavinggoalvalue)).setText("1500");
        screen.findViewById(R.id.bt_submit).performClick();
        waitForDialog("Your monthly budget has been saved.");
        assertEquals("Your monthly budget has been saved.", dialogText());
        screen.onBackPressed();
        screen.showBudgetMonthlyGoal(0);
        waitFor(screen, "1500.00");
        assertEquals("1500.00", ((EditText) screen.findViewById(R.id.et_totalsavinggoalvalue)).getText().toString());
    }

    /** Job 28: a bank payment from a saved account is declined by the stand-in, and the screen says so. */
    @Test
    public void declinedPaymentIsShown() throws Exception {
        Billing_Screen screen = openBilling();
        Preferences bank = new Preferences();
        bank.setCurrency("2");
        bank.setFilter("State Bank");
        screen.showUtilityBillPayStep2("948.31", "948.31", bank);
        waitFor(screen, "State Bank");
        screen.findViewById(R.id.btn_next).performClick();
        waitForDialog("The payment was declined.");
        assertEquals("The payment was declined.", dialogText());
    }

    private static void waitForDialog(String text) throws Exception {
        for (int i = 0; i < 200 && !text.equals(dialogText()); i++) {
            Host.idle();
            Thread.sleep(50);
        }
    }

    private static String dialogText() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : String.valueOf(message.getText());
    }
}
