package app.account;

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

import app.account.service.AccountResponseParser;
import app.callback.ResponseListener;
import app.login.LoginResponseParser;
import app.models.Contact;
import app.models.Details;
import app.models.Report;
import app.models.Triple;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.webservice.UserServiceApi;
import stubserver.StubServer;

/**
 * Jobs 70, 71, 73, 75, 76 (profile; properties and the default account; the payment methods'
 * password gate; guest users; marketing preferences) through AccountApi and
 * AccountResponseParser, and jobs 9 and 11 (forgot user ID, change password) through UserServiceApi,
 * as their screens call them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private GlobalAccess app;
    private final List<Object[]> events = new ArrayList<>();

    private final ResponseListener listener = new ResponseListener() {
        public void onResponseParsed(ServiceResult result, String tag) { events.add(new Object[]{"parsed", result, tag}); }
        public void onMessage(String tag, String message) { events.add(new Object[]{"message", message, tag}); }
        public void onCodeResult(String message, String tag, int code) { events.add(new Object[]{"code", message, tag, code}); }
        public void onJsonError(JSONException e, String tag) { events.add(new Object[]{"jsonError", e, tag}); }
    };

    private UserServiceApi users;
    private AccountApi accounts;

    @Before
    public void logIn() throws Exception {
        StubServer.start(0);
        System.setProperty("scm.base.url", StubServer.baseUrl());
        app = (GlobalAccess) RuntimeEnvironment.getApplication();
        AppPreferences.getInstance(app).putString(AppConstants.keys.getLanguageKey(), "EN");
        users = new UserServiceApi(new LoginResponseParser(), listener);
        accounts = new AccountApi(new AccountResponseParser(), listener);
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
    private Report profile() throws Exception {
        accounts.fetchMyAccountProfile("GET_PROFILE", "500000001", "session", "EN", "demo");
        for (Report report : (List<Report>) parsed("GET_PROFILE").getData()) {
            if (report.getAccountNumber().equals("500000001")) return report;
        }
        throw new AssertionError("account 500000001 not in the profile");
    }

    @Test
    public void profileSavedReadsBack() throws Exception {
        Report before = profile();
        assertEquals("C1000001", before.getCustomerNumber());
        accounts.setMyAccountProfile("SET_PROFILE", "100000001", "500000001", "asha.patel@mail.example",
                "asha.patel@mail.example", "", "9876500011", "", "", "session", "Demo User", "", "", "", "", "", "demo", "EN", 0, 1);
        parsed("SET_PROFILE");
        assertEquals("9876500011", profile().getProfileNumber());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void propertiesListTheAccountsAndTheDefaultChanges() throws Exception {
        accounts.fetchUserSetting("LOAD_PROPERTIES_DETAILS", "demo", "EN");
        List<Contact> properties = (List<Contact>) parsed("LOAD_PROPERTIES_DETAILS").getData();
        assertEquals(2, properties.size());
        assertEquals("500000001", properties.get(0).getSecond());
        assertEquals("500000002", properties.get(1).getSecond());

        accounts.setDefaultAccount("GET_PROPERTIES_ADDRESS_UPDATE", "demo", "500000002", "EN");
        Object[] saved = answer();
        assertEquals("code", saved[0]);
        assertEquals("GET_PROPERTIES_ADDRESS_UPDATE", saved[2]);
        login("Demo@1234");
        assertEquals("100000002", ((app.entity.UsageReport) parsed("LOGIN_TAG").getData()).getUtilityAccountNumber());
    }

    @Test
    public void changePasswordRefusesAWrongOldPassword() throws Exception {
        users.changeUsersPassword("CHANGE_PASSWORD", "demo", "Wrong@1234", "Fresh@5678");
        Object[] event = answer();
        assertEquals("code", event[0]);
        assertEquals("CHANGE_PASSWORD", event[2]);

        users.changeUsersPassword("CHANGE_PASSWORD", "demo", "Demo@1234", "Fresh@5678");
        parsed("CHANGE_PASSWORD");
        login("Fresh@5678");
        parsed("LOGIN_TAG");
    }

    @Test
    public void forgotUserIdFindsTheUserByMobile() throws Exception {
        users.requestLoginHelpByMobile("LOGIN_SUPPORT_TAG", profile().getProfileNumber(), "2", "", "");
        assertEquals("demo", ((app.data.UserProfile) parsed("LOGIN_SUPPORT_TAG").getData()).getUserName());
    }

    @SuppressWarnings("unchecked")
    private Details guest(String name) throws Exception {
        accounts.fetchInviteUserData("LIST_GUEST_USER_TAG", "demo", "EN");
        for (Details d : (List<Details>) parsed("LIST_GUEST_USER_TAG").getData()) {
            if (d.getName().equals(name)) return d;
        }
        return null;
    }

    @Test
    public void guestInvitedListedAndRevoked() throws Exception {
        String expiry = java.time.LocalDate.now().plusMonths(2)
                .format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        accounts.addUpdateGuestAccess("INVIVE_GUEST_USER_TAG", "100000001", "Ravi Shah", "2", "ravi@mail.example",
                expiry, "demo", "EN", "");
        parsed("INVIVE_GUEST_USER_TAG");
        Details invited = guest("Ravi Shah");
        assertEquals("View only", invited.getCode());
        assertEquals("100000001", invited.getStatus());

        accounts.revokeGuestUserAccess("REVOKE_GUEST_ACCESS_TAG", invited.getRank() + "", "EN");
        parsed("REVOKE_GUEST_ACCESS_TAG");
        Details revoked = guest("Ravi Shah");
        assertEquals(invited.getRank(), revoked.getRank());
        assertTrue(invited.getNotes() + " -> " + revoked.getNotes(), !invited.getNotes().equals(revoked.getNotes()));
    }

    /** The first row of the password check, read as My_Account_Fragment reads it. */
    private org.json.JSONObject passwordCheck(String password) throws Exception {
        accounts.validatePassword("MYACCOUNT_VALIDATE_PASSWORD", "demo", password, "", "0", "C1000001", "500000001");
        return new org.json.JSONArray((String) parsed("MYACCOUNT_VALIDATE_PASSWORD").getData()).getJSONObject(0);
    }

    @Test
    public void paymentPasswordGateRefusesAWrongPassword() throws Exception {
        org.json.JSONObject wrong = passwordCheck("Wrong@1234");
        assertEquals("0", wrong.getString("STATUS"));
        assertTrue(wrong.getString("Message").length() > 0);
        assertEquals("1", passwordCheck("Demo@1234").getString("STATUS"));
    }

    /** Marketing preferences, called as MyAccount_MarketingPref_fragment calls them; the ids turned on. */
    @SuppressWarnings("unchecked")
    private List<String> marketingChosen() throws Exception {
        accounts.fetchMarketingPreference("MYACCOUNT_GET_PREFERENCE", "EN", "demo");
        List<String> on = new ArrayList<>();
        for (Triple t : (List<Triple>) parsed("MYACCOUNT_GET_PREFERENCE").getData()) {
            if ("1".equals(t.getThird())) on.add(t.getFirst());
        }
        return on;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void marketingPreferencesSavedReadBack() throws Exception {
        accounts.fetchMarketingPreference("MYACCOUNT_GET_PREFERENCE", "EN", "demo");
        List<Triple> options = (List<Triple>) parsed("MYACCOUNT_GET_PREFERENCE").getData();
        String first = options.get(0).getFirst(), last = options.get(options.size() - 1).getFirst();
        accounts.saveMarketingPreference("MYACCOUNT_SET_PREFERENCE", "demo", first + "," + last, "EN");
        parsed("MYACCOUNT_SET_PREFERENCE");
        assertEquals(java.util.Arrays.asList(first, last), marketingChosen());
    }
}
