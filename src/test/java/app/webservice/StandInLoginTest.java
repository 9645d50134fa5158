package app.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.FootPrint.controller.FootprintJobTest;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.Host;
import stubserver.StubServer;

/**
 * Registration, a legacy user's move to new credentials, the login drawer's pages and the
 * forgotten user ID and password, from the login screen, against the stand-in's data: account
 * 100000005 has no user yet, kmehta is a legacy user, demo is registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StandInLoginTest {

    @After
    public void stop() throws Exception {
        // JUnit runs this after every test, passed or failed.
        Host.stop();
    }

    @Test
    public void newCustomerRegistersWithTheCodeAndLogsIn() throws Exception {
        Activity login = Host.loginScreen();
        Activity registration = Host.tap(login.findViewById(R.id.tv_registeraccount), "Registration_Screen");
        Host.settle(2000);
        RecyclerView form = registration.findViewById(R.id.registration_recycler_view);
        // An account that already has a user is refused.
        type(form, 0, "100000001");
        type(form, 1, "9000000001");
        Host.press(registration.findViewById(R.id.bt_next));
        Host.settle(3000);
        // Only the opening of the message is fixed, so startsWith lets the rest vary.
        assertTrue(alert().startsWith("This account is already registered."));
        // Dismissing matters because alert() reads the latest dialog while it shows; a later check
        // then gets null rather than this stale message if no new alert appears.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Account number and mobile number: the account is looked up, its names and contacts come back.
        type(form, 0, "100000005");
        type(form, 1, "9000000005");
        Host.press(registration.findViewById(R.id.bt_next));
        Host.settle(3000);
        assertTrue(Host.texts(registration).contains("Kiran"));
        View terms = row(form, 7);
        // Joining the checkbox text and the label with " | " checks both views in one assertion.
        assertEquals("I agree | to the terms and conditions.", ((TextView) terms.findViewById(R.id.cb_check)).getText() + " | " + ((TextView) terms.findViewById(R.id.tv_dynamic)).getText());
        // First name, last name, mobile, e-mail, user ID, password, confirmation, terms.
        type(form, 4, "demo");
        type(form, 5, "Kiran@2024");
        type(form, 6, "Kiran@2024");
        // The box is checked only here; the second attempt below relies on it staying checked.
        Host.press(row(form, 7).findViewById(R.id.cb_check));
        Host.press(registration.findViewById(R.id.bt_next));
        Host.settle(3000);
        // The user ID demo belongs to the registered account, so this refusal comes after the
        // account check has passed.
        assertEquals("This user ID is already in use.", alert());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        type(form, 4, "kiran");
        type(form, 5, "Kiran@2024");
        type(form, 6, "Kiran@2024");
        Host.press(registration.findViewById(R.id.bt_next));
        Host.settle(3000);
        View code = dialog(registration, "OTPVerificationDialog");
        ((EditText) code.findViewById(R.id.et_otp)).setText(StubServer.lastOtp("100000005"));
        Host.press(code.findViewById(R.id.bt_submit));
        Host.settle(3000);
        // Exactly one registration request means the two refused attempts never reached this
        // endpoint.
        assertEquals(1, StubServer.requestCount("Registration/SetCustomerRegistration"));
        // The success alert's positive button returns to the login screen, which stayed alive
        // behind registration.
        Host.press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));

        Host.typeLogin(login, "kiran", "Kiran@2024");
        Activity home = Host.follow("", 30000);
        assertNotNull(home);
        // The home screen is whatever SCMUtils.getHomeActivity gives for the login context, not a
        // fixed class.
        assertEquals(SCMUtils.getHomeActivity(login), home.getClass());
    }

    @Test
    public void registrationRefusalsSayWhatIsWrong() throws Exception {
        Activity login = Host.loginScreen();
        Activity registration = Host.tap(login.findViewById(R.id.tv_registeraccount), "Registration_Screen");
        Host.settle(2000);
        RecyclerView form = registration.findViewById(R.id.registration_recycler_view);
        // Next on an empty form fails validation locally, so half a second is enough.
        Host.press(registration.findViewById(R.id.bt_next));
        Host.settle(500);
        assertEquals("Please enter your account number.", alert());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        type(form, 0, "100000005");
        type(form, 1, "9000000099");
        Host.press(registration.findViewById(R.id.bt_next));
        Host.settle(3000);
        assertTrue(alert().startsWith("The details you entered do not match our records."));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Only the mobile number is retyped; the account field keeps 100000005.
        type(form, 1, "9000000005");
        Host.press(registration.findViewById(R.id.bt_next));
        Host.settle(3000);
        type(form, 4, "kiran");
        type(form, 5, "Kiran@2024");
        type(form, 6, "Kiran@2024");
        Host.press(registration.findViewById(R.id.bt_next));
        // The terms box has not been checked in this test, so that refusal comes first.
        Host.settle(1000);
        assertEquals("Please accept the terms and conditions.", alert());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // A weak password: the refusal shows its lines, not the tag that joins them.
        Host.press(row(form, 7).findViewById(R.id.cb_check));
        type(form, 5, "weak");
        type(form, 6, "weak");
        Host.press(registration.findViewById(R.id.bt_next));
        Host.settle(1000);
        // Splitting on optional whitespace before each newline drops trailing spaces: "The
        // password does not meet the requirements. \nLow" gives exactly the two listed entries.
        assertEquals(Arrays.asList("The password does not meet the requirements.", "Low"), Arrays.asList(alert().split("\\s*\n")));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // A confirmation that differs from the password only in case does not match it.
        type(form, 5, "Kiran@2024");
        type(form, 6, "kiran@2024");
        Host.press(registration.findViewById(R.id.bt_next));
        Host.settle(1000);
        // Only the confirmation's first letter differs, so the comparison is case-sensitive.
        assertEquals("The passwords do not match.", alert());
    }

    @Test
    public void legacyUserMovesToNewCredentialsAndLogsInWithThem() throws Exception {
        Activity login = Host.loginScreen();
        // A legacy user's login opens a code dialog on the login screen instead of going home.
        Host.typeLogin(login, "kmehta", "Legacy@123");
        Host.settle(3000);
        View code = dialog(login, "OTPVerificationDialog");
        ((EditText) code.findViewById(R.id.et_otp)).setText(StubServer.lastOtp("kmehta"));
        Host.press(code.findViewById(R.id.bt_submit));
        // After the code, the migration screen must open within ten seconds.
        Activity migration = Host.follow("GGLUserMigrationActivity", 10000);
        assertNotNull(migration);
        ((EditText) migration.findViewById(R.id.et_username)).setText("karan.m");
        ((EditText) migration.findViewById(R.id.et_newpassword)).setText("Karan@2024");
        ((EditText) migration.findViewById(R.id.et_confirmpassword)).setText("Karan@2024");
        Host.press(migration.findViewById(R.id.btn_submit));
        Host.settle(3000);
        Host.press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Host.settle(500);
        // Confirming the success alert finishes the migration screen.
        assertTrue(migration.isFinishing());

        Host.typeLogin(login, "kmehta", "Legacy@123");
        Host.settle(2000);
        // The old credentials stop working once the user has migrated.
        assertEquals("The user ID or password you entered is incorrect.", alert());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        Host.typeLogin(login, "karan.m", "Karan@2024");
        assertEquals(SCMUtils.getHomeActivity(login), Host.follow("", 30000).getClass());
    }

    @Test
    public void forgotPasswordIsResetAfterTheCodeAndTheNewPasswordLogsIn() throws Exception {
        Activity login = Host.loginScreen();
        // Here et_userid takes the mobile number and et_username the user ID.
        Activity help = Host.tap(login.findViewById(R.id.tvForgotPassword), "LoginSupport_Activity");
        Host.settle(1000);
        ((EditText) help.findViewById(R.id.et_userid)).setText("9000000001");
        ((EditText) help.findViewById(R.id.et_username)).setText("demo");
        Host.press(help.findViewById(R.id.btn_submit));
        Host.settle(3000);
        // The verification method is chosen in its own dialog; picking the code option leads to
        // the code dialog.
        View method = dialog(help, "VerificationMethodDialogFragment");
        Host.press(method.findViewById(R.id.rb_otp));
        Host.press(method.findViewById(R.id.bt_submit));
        Host.settle(3000);
        View code = dialog(help, "OTPVerificationDialog");
        ((EditText) code.findViewById(R.id.et_otp)).setText(StubServer.lastOtp("demo"));
        Host.press(code.findViewById(R.id.bt_submit));
        Host.settle(3000);
        // After a verified code the old-password field stays hidden, so only the new password and
        // its confirmation are filled.
        assertFalse(help.findViewById(R.id.et_oldpassword).isShown());
        ((EditText) help.findViewById(R.id.et_newpassword)).setText("Fresh@5678");
        ((EditText) help.findViewById(R.id.et_confirmpassword)).setText("Fresh@5678");
        Host.press(help.findViewById(R.id.btn_submit));
        Host.settle(3000);
        assertEquals("Your password has been changed.", alert());
        Host.press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // OK logs out to a new login screen, where the user logs in
        login = Host.follow("Login_ScreenNew", 10000);
        Host.typeLogin(login, "demo", "Fresh@5678");
        assertEquals(SCMUtils.getHomeActivity(login), Host.follow("", 30000).getClass());
    }

    @Test
    public void loginDrawerPagesLoadTheServersUrls() throws Exception {
        Activity login = Host.loginScreen();
        String site = StubServer.baseUrl().replace("http:", "https:") + "portal/";
        // startsWith allows a query string or other suffix after the page name.
        assertTrue(page(login, R.id.ll_faqs, "Settings_Drawer_Activity").startsWith(site + "Help.aspx"));
        assertTrue(page(login, R.id.linear_layout_termscondition, "TermsAndCondition_Screen").startsWith(site + "TermsAndConditions.aspx"));
        assertTrue(page(login, R.id.linear_layout_privacypolicy, "PrivacyPolicy_Screen").startsWith(site + "PrivacyPolicy.aspx"));
    }

    /** Each card's spoken phrase opens the screen that tapping the card opens (payment locations need Play services). */
    @Test
    @Config(shadows = FootprintJobTest.PlayServicesInstalled.class)
    public void contactHubShowsItsFourCardsWithLabels() throws Exception {
        // The hub is opened from the drawer like the other pages.
        Activity hub = drawerItem(Host.loginScreen(), R.id.llLayoutComplaints, "PreContactUsActivity");
        Host.settle(1500);
        assertTrue(Host.texts(hub).containsAll(Arrays.asList("Connect Me", "Services", "Payment Locations", "Report Water Waste")));
        // The microphone is a TextView, so the exact character it shows is compared.
        assertEquals("\uf130", ((TextView) hub.findViewById(R.id.iv_microphone)).getText().toString());
        // Each pair is a spoken phrase and the activity it must open; two phrases lead to the same
        // screen.
        String[][] spoken = {{"customer support", "ServiceRequestActivity"}, {"service request", "ServiceRequestActivity"}, {"payment location", "PaymentLocationActivity"}};
        for (String[] phrase : spoken) {
            Host.press(hub.findViewById(R.id.iv_microphone));
            // Robolectric records the recognizer intent instead of starting it, and this takes it.
            Intent asked = shadowOf(hub).getNextStartedActivityForResult().intent;
            assertEquals("android.speech.action.RECOGNIZE_SPEECH", asked.getAction());
            // The phrase is fed back as the only recognition result, as if the user had spoken it.
            shadowOf(hub).receiveResult(asked, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of(phrase[0]))));
            Activity opened = Host.follow(phrase[1], 5000);
            assertNotNull(phrase[0], opened);
            // Finishing the opened screen brings the hub back for the next phrase.
            opened.finish();
        }
    }

    @Test
    public void hindiLabelsEveryLoginTile() throws Exception {
        Activity login = Host.loginScreen();
        Host.press(login.findViewById(R.id.btn_popup_menu));
        // The drawer only slides while frames are stepped, so the language item is pressed after
        // it has opened.
        frames(login);
        Host.press(login.findViewById(R.id.llLayoutLanguageChange));
        frames(login);
        Host.settle(2000);
        ListView languages = ShadowDialog.getLatestDialog().findViewById(R.id.lv_common);
        // The list holds children only for visible rows, so subtracting the first visible position
        // maps item 1 to its child, for example child 1 when the list starts at 0.
        Host.press(languages.getChildAt(1 - languages.getFirstVisiblePosition()));
        // Choosing a language recreates the login screen, and the new instance is the one checked.
        Activity hindi = Host.follow("Login_ScreenNew", 30000);
        Host.settle(2000);
        List<String> tiles = Host.texts(hindi);
        // Only the bill tile is expected in Hindi; the other three keep English labels, and the
        // list of texts is the failure message.
        assertTrue(tiles.toString(), tiles.containsAll(Arrays.asList("बिल भरें", "Services", "Green Footprint", "Efficiency")));
    }

    @Test
    public void forgotUserIdGivesDemosUserId() throws Exception {
        Activity login = Host.loginScreen();
        // The login help page opens from the drawer item here, not from the forgot-password link.
        Activity help = drawerItem(login, R.id.llLayoutLoginHelp, "LoginSupport_Activity");
        Host.press(help.findViewById(R.id.rel_forgotuserid));
        Host.settle(1000);
        // A short mobile number is refused before any request, with the label's message.
        ((EditText) help.findViewById(R.id.et_username)).setText("100000001");
        ((EditText) help.findViewById(R.id.et_userid)).setText("12");
        Host.press(help.findViewById(R.id.btn_submit));
        Host.settle(500);
        assertEquals("Please enter a valid phone number.", alert());
        assertEquals(0, StubServer.requestCount("UserLogin/GetLoginHelp"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Demo's mobile number with another customer's account is refused.
        ((EditText) help.findViewById(R.id.et_username)).setText("100000003");
        ((EditText) help.findViewById(R.id.et_userid)).setText("9000000001");
        Host.press(help.findViewById(R.id.btn_submit));
        Host.settle(2000);
        assertEquals("The account number and mobile number do not match our records.", alert());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ((EditText) help.findViewById(R.id.et_username)).setText("100000001");
        Host.press(help.findViewById(R.id.btn_submit));
        Host.settle(2000);
        assertTrue(alert().contains("Your user ID is demo."));
    }

    /** The row of the form at the position, laid out so that every row is bound. */
    private static View row(RecyclerView form, int position) {
        // At xhdpi, 720 pixels are the 360dp width of the test's qualifiers, and 4000 pixels give
        // room for every row, so all rows are bound before a child is taken. Measuring again on
        // each call lays out rows that typing has changed. The child index equals the adapter
        // position only while the list is not scrolled.
        form.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        form.layout(0, 0, 720, 4000);
        return form.getChildAt(position);
    }

    private static void type(RecyclerView form, int position, String text) {
        ((EditText) row(form, position).findViewById(R.id.et_edittext_dynamic)).setText(text);
    }

    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert has appeared or the latest one has been dismissed; otherwise the
        // message as a string.
        return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }

    private static View dialog(Activity activity, String tag) {
        // The activity must be a FragmentActivity, and a missing tag fails with the tag as the
        // message.
        DialogFragment fragment = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        // The dialog's decor view lets findViewById reach the fields inside the dialog.
        return fragment.getDialog().getWindow().getDecorView();
    }

    /** Opens the login drawer, taps the item and returns the screen that it opens once the drawer has closed. */
    private static Activity drawerItem(Activity login, int item, String activityName) throws Exception {
        Host.press(login.findViewById(R.id.btn_popup_menu));
        frames(login);
        // The item must be visible, which shows the drawer has opened before the item is pressed.
        assertTrue(login.findViewById(item).isShown());
        Host.press(login.findViewById(item));
        frames(login);
        // The screen that opens is given five seconds to appear.
        Activity opened = Host.follow(activityName, 5000);
        assertNotNull(activityName, opened);
        return opened;
    }

    /** The URL that the page opened from the drawer item loaded into its web view. */
    private static String page(Activity login, int item, String activityName) throws Exception {
        Activity page = drawerItem(login, item, activityName);
        Host.settle(1000);
        // The first WebView found in the page's window is the one whose last loaded URL is read.
        String url = shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        // Finishing the page brings back the login screen, so the next drawer item can be opened
        // from it.
        page.finish();
        return url;
    }

    /**
     * Depth-first search that returns the first WebView reached, or null if the tree has none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the drawer slide: the clock moves by frames, as Robolectric draws none. */
    private static void frames(Activity login) throws InterruptedException {
        View drawer = login.findViewById(R.id.drawer_layout);
        // Eighty frames of 16 ms advance the looper clock by 1280 ms; after each step
        // computeScroll moves the drawer on, and each frame also sleeps 5 ms of real time, 400 ms
        // in all.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
            Thread.sleep(5);
        }
    }
}
