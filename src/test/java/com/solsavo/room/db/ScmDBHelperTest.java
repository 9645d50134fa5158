/*
 * Exercises ScmDBHelper through the same getInstance singleton the app uses, filling it through
 * its save methods and LoginResponseParser and reading it back by label key, account number and
 * push message. Each test obtains the helper in open and, in close, shuts it and clears its static
 * instance field through reflection. Label lookups depend on the language stored in
 * AppPreferences, so tests call setLanguage before reading. The push test polls because the saved
 * rows are not readable at once.
 */
package com.solsavo.room.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.entity.BillingStatement;
import app.entity.PushNotification;
import app.entity.UsageReport;
import app.login.LoginResponseParser;
import app.service.response.ServiceResult;

/**
 * The app's Room database as the app opens it (ScmDBHelper.getInstance), filled the way the
 * parsers fill it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScmDBHelperTest {
    private GlobalAccess app;
    private ScmDBHelper db;

    @Before
    public void open() {
        // The cast throws ClassCastException if the Robolectric application is not a GlobalAccess.
        app = (GlobalAccess) RuntimeEnvironment.getApplication();
        db = ScmDBHelper.getInstance(app);
    }

    @After
    public void close() throws Exception {
        db.close();
        // instance is private, so reflection is needed to set it to null; without this a later
        // getInstance could hand back the helper closed just above.
        Field instance = ScmDBHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void setLanguage(String language) {
        AppPreferences.getInstance(app).putString(AppConstants.keys.getLanguageKey(), language);
    }

    /** A labels row as LoginResponseParser builds it from Multilingual/LoadApplicationLabels. */
    private static BillingStatement label(String key, String text, String error, String language) {
        // BillingStatement is reused as the label row: amountDue carries the key, payments the
        // text, failWithMessage the required-field message and taxes the language code, e.g.
        // label("Login_BlankUserID", ...) stores "User ID is required." where
        // getRequiredFieldMessage later finds it.
        BillingStatement label = new BillingStatement();
        label.setAmountDue(key);
        label.setPayments(text);
        label.failWithMessage(error);
        label.setTaxes(language);
        return label;
    }

    @Test
    public void labelsAreReadByKeyInTheSavedLanguage() {
        List<BillingStatement> labels = new ArrayList<>();
        // Common_OK is saved in both EN and HI, so the two rows differ only by language and the
        // lookups below show which one is picked.
        labels.add(label("Common_OK", "OK", "", "EN"));
        labels.add(label("Common_OK", "ठीक है", "", "HI"));
        labels.add(label("Login_BlankUserID", "Please enter your user ID.", "User ID is required.", "EN"));
        db.saveTextEntries(labels);

        setLanguage("HI");
        assertEquals("ठीक है", db.getTextByKey("Common_OK", "HI"));

        // Asked for a language other than the saved one, the lookup reads the saved language.
        setLanguage("EN");
        assertEquals("OK", db.getTextByKey("Common_OK", "HI"));
        // getLabelText and getRequiredFieldMessage read the text and the error message from the
        // same kind of row.
        assertEquals("OK", db.getLabelText("Common_OK", "EN"));
        assertEquals("User ID is required.", db.getRequiredFieldMessage("Login_BlankUserID", "EN"));

        // A key without a text gives "", and the lookup with a default gives the key itself.
        assertEquals("", db.getTextByKey("Common_Missing", "EN"));
        assertEquals("Common_Missing", ScmDBHelper.lookupTextOrDefault(app, "Common_Missing"));
    }

    @Test
    public void loginAccountsAreStoredAndFound() throws Exception {
        setLanguage("EN");
        // Table holds two accounts of one user, only the second with IsDefaultAccount true and
        // only the first with a PrimeryContactNumber; Table2 holds one label row.
        String login = "{\"Table\":["
                + "{\"UserID\":\"demo\",\"Name\":\"Asha Patel\",\"AccountNumber\":\"500000001\",\"UtilityAccountNumber\":\"100000001\","
                + "\"IsDefaultAccount\":\"false\",\"EmailID\":\"asha@mail.example\",\"CustomerNo\":\"C1\",\"PrimeryContactNumber\":\"9000000001\"},"
                + "{\"UserID\":\"demo\",\"Name\":\"Asha Patel\",\"AccountNumber\":\"500000002\",\"UtilityAccountNumber\":\"100000002\","
                + "\"IsDefaultAccount\":\"true\",\"EmailID\":\"asha@mail.example\",\"CustomerNo\":\"C1\",\"AccountStatus\":\"Active\"}],"
                + "\"Table2\":[{\"ControlGuId\":\"g1\",\"ControlId\":\"Common_OK\",\"ControlText\":\"Okay\",\"LanguageCode\":\"EN\"}]}";

        ServiceResult result = new LoginResponseParser().parse(login, "LOGIN_TAG");

        UsageReport user = (UsageReport) result.getData();
        // The user returned by the parser is the default account, 500000002, not the first row.
        assertEquals("500000002", user.getAccountNumber());
        // Stored rows are found here by utility account number, and AccountStatus, present only on
        // this row, survives the save.
        UsageReport stored = db.getUsageReport("100000002");
        assertNotNull(stored);
        assertEquals("demo", stored.getUserId());
        assertEquals("Asha Patel", stored.getName());
        assertEquals("Active", stored.getAccountStatus());
        // getGroupOrFirst with the first account number returns that row, shown by the contact
        // number only it carries.
        UsageReport first = db.getGroupOrFirst("500000001");
        assertEquals("9000000001", first.getPrimeryContactNumber());
        // The Table2 row is saved as a label, so the EN lookup now returns Okay.
        assertEquals("Okay", db.getTextByKey("Common_OK", "EN"));
    }

    private static PushNotification push(String id, String title, String message, long time) {
        PushNotification notification = new PushNotification();
        notification.setMessageId(id);
        notification.setTitle(title);
        notification.setMessage(message);
        notification.setSentTime(time);
        return notification;
    }

    @Test
    public void pushMessagesAreListedNewestFirst() throws Exception {
        // Saved out of time order (1000, 3000, 2000) so the read can show it sorts by sent time
        // rather than by insertion.
        db.saveGroup(push("m1", "Bill", "Your bill is ready", 1_000L));
        db.saveGroup(push("m2", "Outage", "Supply restored", 3_000L));
        db.saveGroup(push("m3", "Payment", "Payment received", 2_000L));

        // saveGroup stores on its own thread.
        List<PushNotification> list = db.getRowsById(7);
        // Polls every 20 ms, up to 250 times or about five seconds, until all three rows are
        // readable.
        for (int i = 0; i < 250 && list.size() < 3; i++) {
            Thread.sleep(20);
            list = db.getRowsById(7);
        }
        assertEquals(3, list.size());
        // Newest first by sent time: m2 at 3000, m3 at 2000, m1 at 1000.
        assertEquals("m2", list.get(0).getId());
        assertEquals("m3", list.get(1).getId());
        assertEquals("m1", list.get(2).getId());
        assertEquals("Supply restored", list.get(0).getMessage());
        // Argument 2 limits the list to two rows; the time check shows the second of them is later
        // than m1 at 1000, so the oldest message is not in that place.
        assertEquals(2, db.getRowsById(2).size());
        assertTrue(db.getRowsById(2).get(1).getTime() > db.getRowsById(7).get(2).getTime());
    }
}
