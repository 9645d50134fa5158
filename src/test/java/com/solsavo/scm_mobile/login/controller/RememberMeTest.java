/*
 * Logs in with Remember me ticked, restarts the app with Host.launch, and checks that the login
 * screen returns with the box still ticked and the demo user ID and password filled in. stop()
 * ends the app after the test.
 */
package com.solsavo.scm_mobile.login.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ggl.gujaratgas.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Host;

/** Remember me: after a login with it ticked, the next start fills in the user ID and password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RememberMeTest {

    @After
    public void stop() throws Exception {
        Host.stop();
    }

    @Test
    public void rememberMeRefillsUserIdAndPasswordAfterRestart() throws Exception {
        Activity login = Host.loginScreen();
        // Ticked before typing, so the login that follows is the one made with Remember me on.
        Host.press(login.findViewById(R.id.cb_rememberme));
        Host.typeLogin(login, "demo", "Demo@1234");
        assertNotNull(Host.follow("", 30000));
        // Lets the finished login's work settle before the restart.
        Host.settle(2000);

        Host.launch();
        Activity again = Host.follow("Login_ScreenNew", 30000);
        assertNotNull(again);
        // The box's ticked state is kept across the restart, along with both field values.
        assertTrue(((CheckBox) again.findViewById(R.id.cb_rememberme)).isChecked());
        assertEquals("demo", ((EditText) again.findViewById(R.id.et_userid)).getText().toString());
        assertEquals("Demo@1234", ((EditText) again.findViewById(R.id.et_userpassword)).getText().toString());
    }
}
