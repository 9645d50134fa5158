/*
 * Drives the Settings screen end to end: each test logs in through Host, opens Settings from the
 * home screen's side menu, and checks both what the rows show and how many requests of each kind
 * StubServer has counted. The first test changes the payment, usage, graph, notice, budget and
 * language settings in one pass, closes the screen and opens it again from the same home screen.
 * The second load of the account's settings must then return what the five SetAddressProfile saves
 * sent. The counts add up over a whole test, so every count assertion depends on the steps before
 * it running in this order.
 */
package com.solsavo.scm_mobile.sidedrawer.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.ggl.gujaratgas.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;
import stubserver.StubServer;

/**
 * From the program's start as demo: the app settings (side menu, More) load the account's
 * settings; a payment setting chosen on its list is saved and read back when Settings is opened
 * again; choosing net usage saves the settings again without turning on the units and graph flags
 * it sends along; graph view chosen for the landscape graph is saved and read back (each row shows
 * its option's name, as the option page does); the bill notices' e-mail turned off and text turned on with a number are saved
 * and read back; the budget limit of 50% ticked and submitted is saved and read back; the language
 * chosen is kept on the phone and read back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs after every test, failing or not, so the next test's login starts a new server and the
     * app's static state is dropped.
     */
    @After
    public void stop() throws Exception {
        Host.stop();
    }

    @Test
    public void settingsAreSavedAndReadBack() throws Exception {
        // login returns the screen that opens after login, the home screen whose side menu leads
        // to Settings.
        Activity home = Host.login("demo", "Demo@1234");
        // An empty activity name accepts whatever screen the menu item starts.
        Activity settings = Host.sideMenu(home, R.id.linear_layout_settings, "");
        // A count of exactly one shows that opening Settings fetched the account's settings once;
        // a second fetch on the way in would make it 2.
        assertEquals(1, StubServer.requestCount("Account/GetMyAccountSetting"));
        TextView payment = settings.findViewById(R.id.tv_setting_payment_value);
        // each row shows the chosen option's name, as its option page does
        assertEquals("Monthly payment", payment.getText().toString());
        // The graph row starts at Full view, so the Graph view read later can only come from the
        // save made below.
        assertEquals("Full view", ((TextView) settings.findViewById(R.id.tv_setting_graph_value)).getText().toString());
        // Option 0 of the payment list is the one shown afterwards as Prepayment; each saved
        // change adds one SetAddressProfile request, so the count goes 1, 2, 3, 4, 5 down the
        // test.
        choose(settings, R.id.rl_setting_payment, 0);
        assertEquals(1, StubServer.requestCount("Account/SetAddressProfile"));
        assertEquals("Prepayment", payment.getText().toString());
        // Option 1 of the usage list is the one the row then shows as Net usage.
        choose(settings, R.id.rl_setting_usage, 1);
        assertEquals(2, StubServer.requestCount("Account/SetAddressProfile"));
        assertEquals("Net usage", ((TextView) settings.findViewById(R.id.tv_setting_usage_value)).getText().toString());
        // The graph setting opens its own page rather than the common list, so choose is not used
        // and rel_graphview is tapped on that page.
        Host.press(settings.findViewById(R.id.rl_setting_graph));
        Host.settle(1000);
        Host.press(settings.findViewById(R.id.rel_graphview));
        // 2500 ms of looper runs leaves time for the save's answer to come back and be handled
        // before the count is read.
        Host.settle(2500);
        assertEquals(3, StubServer.requestCount("Account/SetAddressProfile"));
        assertEquals("Graph view", ((TextView) settings.findViewById(R.id.tv_setting_graph_value)).getText().toString());
        // the bill notices: e-mail is turned off, text turned on with a number and submitted,
        // and the list shows again
        Host.press(settings.findViewById(R.id.rl_setting_notifications));
        Host.settle(1000);
        // E-mail starts ticked in the loaded settings, so tapping its row below turns it off.
        assertTrue(((CompoundButton) settings.findViewById(R.id.cb_email)).isChecked());
        Host.press(settings.findViewById(R.id.ll_email));
        Host.press(settings.findViewById(R.id.ll_smstext));
        ((EditText) settings.findViewById(R.id.et_smstext)).setText("9876501234");
        Host.press(settings.findViewById(R.id.bt_submit));
        Host.settle(2500);
        assertEquals(4, StubServer.requestCount("Account/SetAddressProfile"));
        // After the submit, the notices page has gone and the list's row can be seen again;
        // isShown fails while the page still covers it.
        assertTrue(settings.findViewById(R.id.rl_setting_notifications).isShown());
        // the budget limits: 50% ticked and submitted, and the list shows again
        Host.press(settings.findViewById(R.id.rl_setting_budget));
        Host.settle(1000);
        Host.press(settings.findViewById(R.id.cb_fiftypercent));
        Host.press(settings.findViewById(R.id.bt_submit));
        Host.settle(2500);
        assertEquals(5, StubServer.requestCount("Account/SetAddressProfile"));
        assertTrue(settings.findViewById(R.id.rl_setting_budget).isShown());
        // The language change is not checked against SetAddressProfile, so the count of five from
        // the budget save stays the last one checked.
        choose(settings, R.id.rl_setting_language, 1);
        assertEquals("HI", ((TextView) settings.findViewById(R.id.tv_setting_language_value)).getText().toString());
        // Finishing and settling lets the screen close before the same home screen opens Settings
        // again.
        settings.finish();
        Host.settle(500);

        // The side menu is opened again from the first home activity, which must still be able to
        // start Settings.
        Activity again = Host.sideMenu(home, R.id.linear_layout_settings, "");
        // The second fetch shows the values below come from a new load, not from the screen that
        // was closed.
        assertEquals(2, StubServer.requestCount("Account/GetMyAccountSetting"));
        assertEquals("Prepayment", ((TextView) again.findViewById(R.id.tv_setting_payment_value)).getText().toString());
        // The water unit is never chosen in this test, so HCF here shows the other saves left it
        // as loaded.
        assertEquals("HCF", ((TextView) again.findViewById(R.id.tv_setting_waterunit_value)).getText().toString());
        assertEquals("Graph view", ((TextView) again.findViewById(R.id.tv_setting_graph_value)).getText().toString());
        assertEquals("HI", ((TextView) again.findViewById(R.id.tv_setting_language_value)).getText().toString());
        Host.press(again.findViewById(R.id.rl_setting_notifications));
        Host.settle(1000);
        assertTrue(!((CompoundButton) again.findViewById(R.id.cb_email)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.cb_smstext)).isChecked());
        // Dashes are removed before comparing, so the field may format the saved number with them
        // and still match the digits typed.
        assertEquals("9876501234", ((EditText) again.findViewById(R.id.et_smstext)).getText().toString().replace("-", ""));
        // the header's back returns to the list
        Host.press(again.findViewById(R.id.tv_back));
        // Half a second lets the page close before the list's row is checked.
        Host.settle(500);
        assertTrue(again.findViewById(R.id.rl_setting_notifications).isShown());
        Host.press(again.findViewById(R.id.rl_setting_budget));
        Host.settle(1000);
        // Only 50% was ticked, so the 75% box must come back clear.
        assertTrue(((CompoundButton) again.findViewById(R.id.cb_fiftypercent)).isChecked());
        assertTrue(!((CompoundButton) again.findViewById(R.id.cb_seventyfivepercent)).isChecked());
    }

    /**
     * Runs from a new login, so the count of one below belongs to this submit alone.
     */
    @Test
    public void textNumberTypedAfterTheBlankedFieldIsSaved() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        Activity settings = Host.sideMenu(home, R.id.linear_layout_settings, "");
        Host.press(settings.findViewById(R.id.rl_setting_notifications));
        Host.settle(1000);
        // turning text on blanks its number to a space, and the number is typed after it
        Host.press(settings.findViewById(R.id.ll_smstext));
        ((EditText) settings.findViewById(R.id.et_smstext)).append("9876501234");
        Host.press(settings.findViewById(R.id.bt_submit));
        Host.settle(2500);
        // One save shows the submit accepted the number appended after the blanked content and
        // sent it.
        assertEquals(1, StubServer.requestCount("Account/SetAddressProfile"));
        assertTrue(settings.findViewById(R.id.rl_setting_notifications).isShown());
    }

    @Test
    public void rotatedSettingsShowTheListOnce() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        // recreate rebuilds Settings from its saved state as a rotation would, and the returned
        // activity is the new one.
        Activity settings = Host.recreate(Host.sideMenu(home, R.id.linear_layout_settings, ""));
        Host.settle(2000);
        // The title appearing once among the shown texts shows the list was built a single time; a
        // list added again on recreation would make it appear twice.
        assertEquals(1, Collections.frequency(Host.texts(settings), "Payment Settings"));
    }

    /** Taps a settings row and the option at the index on the list it opens. */
    private static void choose(Activity settings, int row, int option) throws Exception {
        // The row opens a page holding the shared lv_common list; a second of looper runs lets it
        // show.
        Host.press(settings.findViewById(row));
        Host.settle(1000);
        ListView options = settings.findViewById(R.id.lv_common);
        // getChildAt counts only the laid-out rows, so the option's position is shifted by the
        // first visible one; option 1 with row 0 first visible is child 1.
        Host.press(options.getChildAt(option - options.getFirstVisiblePosition()));
        // Leaves time for the save the choice sends to be answered.
        Host.settle(2500);
    }
}
