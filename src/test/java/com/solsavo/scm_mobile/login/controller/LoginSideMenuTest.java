/*
 * Exercises the home screen's side menu against the stub server: the fingerprint switch across a
 * restart, the emergency number's dial intent, the version text and fold marks, About Us closing,
 * and a user ID change followed by logins with the old and new IDs. openSideMenu opens the drawer
 * through the settings icon or through BaseActivity.openDrawer, and unfolds "view more" when the
 * item is hidden. alert reads only a dialog that is still showing. stop() ends the app after each
 * test, so each test starts from a fresh login.
 */
package com.solsavo.scm_mobile.login.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.base.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBiometricManager;

import start.Host;

/** The side menu after login: the fingerprint switch, the emergency number and version, change user ID. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginSideMenuTest {

    @After
    public void stop() throws Exception {
        Host.stop();
    }

    @Test
    public void fingerprintSwitchTurnedOnIsKeptAndTheLoginOffersFingerprint() throws Exception {
        // The host reports a fingerprint sensor with a finger enrolled; it has no key store.
        Application app = RuntimeEnvironment.getApplication();
        // Set before login, so the app finds a device that can authenticate with a strong
        // biometric and has the fingerprint feature.
        ShadowBiometricManager biometrics = Shadow.extract(app.getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        biometrics.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        Activity home = Host.login("demo", "Demo@1234");
        CompoundButton touchSwitch = home.findViewById(R.id.sw_touchId);
        // The switch sits in the drawer, so the drawer is opened before the switch is pressed.
        openSideMenu(home, R.id.sw_touchId);
        Host.press(touchSwitch);
        Host.settle(500);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Fingerprint login is turned on.", shadowOf(ask).getMessage().toString());
        // Confirming keeps the switch on, and a second dialog then reports the failure checked
        // below.
        Host.press(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        Host.settle(500);
        assertTrue(touchSwitch.isChecked());
        assertEquals("Fingerprint authentication failed.", alert());

        // Host.launch starts the app again; the visible fingerprint row shows the switch's state
        // survived the restart.
        Host.launch();
        Activity login = Host.follow("Login_ScreenNew", 30000);
        assertTrue(login.findViewById(R.id.ll_touch).isShown());
        ((EditText) login.findViewById(R.id.et_userid)).setText("demo");
        ((EditText) login.findViewById(R.id.et_userpassword)).setText("Demo@1234");
        Host.press(login.findViewById(R.id.ll_touch));
        Host.settle(1000);
        assertEquals("Fingerprint authentication failed.", alert());
    }

    @Test
    public void emergencyNumberDialsTheAccountsCityContactAndTheMenuShowsTheVersion() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        Application app = RuntimeEnvironment.getApplication();
        // Drains every activity started so far, so the next intent read after the emergency tap is
        // the dial.
        while (shadowOf(app).getNextStartedActivity() != null) {
            Host.idle(); // what the login started before
        }
        openSideMenu(home, R.id.llLayoutEmergencyNumber);
        assertTrue(Host.texts(home).contains("Version 1.0"));
        // More shows the icon font's plus folded and its minus open; Shortcuts starts open
        TextView more = home.findViewById(R.id.iv_view_more);
        String before = more.getText().toString();
        Host.press(home.findViewById(R.id.linear_layout_view_more));
        String after = more.getText().toString();
        // before and after must be two different glyphs from the pair, so one tap toggles the mark
        // and a second tap restores it.
        assertTrue(before + " " + after, !before.equals(after) && java.util.List.of("\uf067", "\uf068").containsAll(java.util.List.of(before, after)));
        Host.press(home.findViewById(R.id.linear_layout_view_more));
        assertEquals(before, more.getText().toString());
        assertEquals("\uf068", ((TextView) home.findViewById(R.id.iv_shortcut_view_more)).getText().toString());
        Host.press(home.findViewById(R.id.llLayoutEmergencyNumber));
        Host.settle(2000);
        Host.frames(home.findViewById(R.id.drawer_layout), false);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialler with the number as given, spaces included, without placing
        // the call.
        assertEquals("tel:1800 000 0101", dial.getDataString());
    }

    @Test
    public void aboutUsFromTheMenuClosesOnItsBackArrow() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        Activity about = Host.sideMenu(home, R.id.llLayoutAboutCNG, "AboutUsActivity");
        assertTrue("the menu item opened no About Us", about != null);
        Host.press(about.findViewById(R.id.tv_back));
        // isFinishing is true once finish() has been called, so the back arrow itself must end the
        // activity.
        assertTrue("the back arrow left About Us open", about.isFinishing());
    }

    @Test
    public void changeUserIdConfirmsLogsOutAndOnlyTheNewIdLogsIn() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        Activity change = Host.sideMenu(home, R.id.linear_layout_change_userid, "Settings_Drawer_Activity");
        ((EditText) change.findViewById(R.id.et_existing_userid)).setText("demo");
        ((EditText) change.findViewById(R.id.et_new_userid)).setText("ab");
        Host.press(change.findViewById(R.id.bt_submit));
        Host.settle(1000);
        // A two-character ID is refused. The dialog is then dismissed so the next alert() reads
        // the dialog that follows.
        assertEquals("Please enter a valid user ID.", alert());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ((EditText) change.findViewById(R.id.et_new_userid)).setText("asha.p");
        Host.press(change.findViewById(R.id.bt_submit));
        Host.settle(3000);
        assertEquals("Your user ID has been changed.", alert());
        // Pressing OK on the confirmation returns the app to the login screen.
        Host.press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Activity login = Host.follow("Login_ScreenNew", 10000);

        Host.typeLogin(login, "demo", "Demo@1234");
        Host.settle(3000);
        // The old ID is now refused with the wrong-credentials message.
        assertEquals("The user ID or password you entered is incorrect.", alert());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        Host.typeLogin(login, "asha.p", "Demo@1234");
        // The new ID must reach whichever home activity SCMUtils.getHomeActivity names.
        assertEquals(SCMUtils.getHomeActivity(login), Host.follow("", 30000).getClass());
    }

    /**
     * Opens the screen's side menu as its menu icon does (as Host.sideMenu does, where the screen
     * shows no icon), and "view more" when the item is folded there.
     */
    private static void openSideMenu(Activity screen, int item) {
        // Screens that hide the settings icon have their drawer opened directly, so such a screen
        // must extend BaseActivity.
        if (screen.findViewById(R.id.iv_setting).isShown()) {
            Host.press(screen.findViewById(R.id.iv_setting));
        } else {
            ((BaseActivity) screen).openDrawer();
        }
        Host.frames(screen.findViewById(R.id.drawer_layout), true);
        // Items folded under "view more" are not shown, so it is pressed once to unfold them; a
        // second press would fold them again.
        if (!screen.findViewById(item).isShown()) {
            Host.press(screen.findViewById(R.id.linear_layout_view_more));
            Host.idle();
        }
    }

    /**
     * The side menu's switch (CustomSwitchButton) draws only its track and thumb, no text: its word
     * is the caption beside it. Checks what the user sees, as Host.press does, then taps it.
     */
    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no dialog has appeared or the latest one was dismissed, so a test
        // expecting a message gets null instead of an old dialog's text.
        return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }
}
