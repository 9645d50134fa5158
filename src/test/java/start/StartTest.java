/*
 * Drives the app from launch to the login screen and checks how that screen answers a login. The
 * label test checks texts read from stubs/server/data.json. A valid login should open the home
 * activity and finish the login screen. A wrong password should show the server's message in a
 * dialog after exactly one login request. A blank user ID should be refused with no request sent.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.solsavo.scm_mobile.utilities.SCMUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

/** The start: launcher to login screen, and the login screen's answers to a login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    /**
     * Counted through StubServer to tell whether the login screen actually sent a login request.
     */
    private static final String LOGIN_PATH = "UserLogin/ValidateUserLogin";

    @After
    public void stop() throws Exception {
        Host.stop();
    }

    @Test
    public void launcherReachesLoginScreenWithServerLabels() throws Exception {
        Activity login = Host.loginScreen();
        // the module list is built off the main thread, which a busy machine may take a while for
        String payBill = data("labels", "Prelogin_Module_PayBill");
        // Polls until the PayBill label shows, so the assertions below only run once the module
        // list is filled.
        com.solsavo.scm_mobile.myaccount.controller.ProfileScreenTest.until(() -> Host.texts(login).contains(payBill));
        assertTrue(Host.texts(login).contains(data("labels", "Prelogin_Module_ServiceTurnOnOff")));
        assertTrue(Host.texts(login).contains(payBill));
    }

    @Test
    public void loginWithDemoReachesDashboard() throws Exception {
        Activity login = Host.loginScreen();
        Host.typeLogin(login, "demo", "Demo@1234");
        // Allows up to 30000 ms for the next activity, and compares it with
        // SCMUtils.getHomeActivity so the test accepts whichever home class the app picks for this
        // login.
        Activity next = Host.follow("", 30000);
        assertNotNull(next);
        assertSame(SCMUtils.getHomeActivity(login), next.getClass());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordKeepsLoginScreenWithServerMessage() throws Exception {
        Activity login = Host.loginScreen();
        Host.typeLogin(login, "demo", "Wrong@1234");
        AlertDialog dialog = null;
        // Settles in 100 ms steps for up to 30 s, because the dialog only appears once the login
        // request has been answered; the loop stops at the first dialog found.
        for (long end = System.currentTimeMillis() + 30000; dialog == null && System.currentTimeMillis() < end; ) {
            Host.settle(100);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull(dialog);
        assertEquals(data("messages", "invalidLogin"), shadowOf(dialog).getMessage().toString());
        // Exactly one request means the wrong password was neither retried nor sent twice.
        assertEquals(1, StubServer.requestCount(LOGIN_PATH));
        assertFalse(login.isFinishing());
        // A short one-second follow must find no new screen, showing the failed login leaves the
        // user on the login screen.
        assertNull(Host.follow("", 1000));
    }

    @Test
    public void emptyUserIdIsRefusedBeforeAnyRequest() throws Exception {
        Activity login = Host.loginScreen();
        Host.typeLogin(login, "", "Demo@1234");
        // A fixed one-second settle is used instead of polling, since no request is awaited and
        // the blank-ID dialog should appear locally.
        Host.settle(1000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(data("labels", "Login_BlankUserID"), shadowOf(dialog).getMessage().toString());
        assertEquals(0, StubServer.requestCount(LOGIN_PATH));
        assertFalse(login.isFinishing());
    }

    /** An English text of the stand-in's data: a label (its text) or a message. */
    private static String data(String table, String key) throws Exception {
        // The file is reread on every call, and the path is relative to the working directory, so
        // tests must run where stubs/server exists.
        JSONObject data = new JSONObject(new String(
                Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        JSONObject english = data.getJSONObject(table).getJSONObject("EN");
        JSONObject entry = english.optJSONObject(key);
        // Labels are objects whose text field holds the string, while messages are plain strings;
        // for example, data("messages", "invalidLogin") finds no object and returns
        // english.getString("invalidLogin").
        return entry != null ? entry.getString("text") : english.getString(key);
    }
}
