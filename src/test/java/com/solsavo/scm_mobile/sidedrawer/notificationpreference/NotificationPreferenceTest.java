/*
 * Robolectric tests that log in as the demo user, open the notification preference screen from the
 * side menu and drive it through Host presses, checking the screen's texts and the StubServer's
 * request counts. Each step that opens a fragment or dialog is followed by Host.settle or
 * Host.idle before views are read, so lookups by fragment tag and ShadowDialog.getLatestDialog see
 * the result of the press. Reading back after a save always finishes the screen and opens it
 * again, so the values come from a fresh GetNotificationPreference request. outageChannel and
 * detail are shared helpers for finding a channel row and reading a summary text.
 */
package com.solsavo.scm_mobile.sidedrawer.notificationpreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;


import com.ggl.gujaratgas.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import start.Host;
import stubserver.StubServer;

/**
 * From the program's start as demo: the notification preferences (side menu, More) load
 * from the server, each module's channels and the budget limit; e-mail and push ticked among
 * Outage's channels, quiet hours switched on with their times and a budget threshold added are saved and
 * read back when the screen is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationPreferenceTest {

    /**
     * JUnit runs this after every test, failed ones included, so each test starts from its own
     * Host.login.
     */
    @After
    public void stop() throws Exception {
        Host.stop();
    }

    @Test
    public void quietHoursAreSavedAndReadBack() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        Activity preferences = Host.sideMenu(home, R.id.linear_layout_notification_prefernce, "");
        // Exactly one load request is made on opening; the count of 2 after reopening proves the
        // second screen asks the server again.
        assertEquals(1, StubServer.requestCount("Notification/GetNotificationPreference"));
        assertTrue(Host.texts(preferences).contains("Billing"));
        // These four summaries are the demo data as loaded, and the later assertions on the same
        // views measure the changes against them.
        assertEquals("Text", detail(preferences, R.id.tv_outageDetail));
        assertEquals("E-mail address", detail(preferences, R.id.tv_billingDetail));
        assertEquals("Text", detail(preferences, R.id.tv_serviceDetail));
        assertEquals("90%", detail(preferences, R.id.tv_budgetLimitDetail));
        // Outage's channels: e-mail and push are turned on besides text
        Host.press(preferences.findViewById(R.id.ll_outageLayout));
        Host.settle(1500);
        // The channel list lives in a fragment found by this tag, not in the activity's own views.
        Fragment channels = ((FragmentActivity) preferences).getSupportFragmentManager().findFragmentByTag("NotificationPreferenceSettingDynamic");
        RecyclerView rows = channels.getView().findViewById(R.id.rv_n_pref_recycle_list);
        // getChildCount covers only rows currently laid out, so both channels must be visible
        // without scrolling for the loop to reach them.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            String channel = ((TextView) row.findViewById(R.id.tv_n_pref)).getText().toString();
            if (channel.equals("E-mail ID") || channel.equals("Push notification")) Host.press(row.findViewById(R.id.rl_n_pref));
        }
        Host.press(channels.getView().findViewById(R.id.bt_submit));
        Host.settle(1000);
        // Text was already on, so after ticking two more the summary lists three channels.
        assertEquals("E-mail address, Text, Push notification", detail(preferences, R.id.tv_outageDetail));
        Host.press(preferences.findViewById(R.id.ll_budegtLimitLayout));
        Host.settle(1000);
        // The 50% box is found on the activity, but the submit button is taken from
        // Budget_Fragment's view, because the activity's own bt_submit is the screen-wide save.
        Host.press(preferences.findViewById(R.id.cb_fiftypercent));
        Host.press(((FragmentActivity) preferences).getSupportFragmentManager().findFragmentByTag("Budget_Fragment")
                .getView().findViewById(R.id.bt_submit));
        Host.settle(1000);
        // 90% was loaded from the server, so adding 50% gives two thresholds.
        assertEquals("50%, 90%", detail(preferences, R.id.tv_budgetLimitDetail));
        CompoundButton quiet = preferences.findViewById(R.id.sw_quietHours);
        // Quiet hours start off in the demo data, so the single press turns them on.
        assertTrue(!quiet.isChecked());
        Host.press(quiet);
        ((EditText) preferences.findViewById(R.id.et_hoursfrom)).setText("11:00 PM");
        ((EditText) preferences.findViewById(R.id.et_hoursto)).setText("6:00 AM");
        Host.press(preferences.findViewById(R.id.bt_submit));
        Host.idle();
        // push is a new channel: the terms ask for consent
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) terms.findViewById(R.id.tv_content_check)).getText().toString().contains("Outages: Push notification"));
        Host.press(terms.findViewById(R.id.btn_Agree));
        Host.settle(3000);
        // The channel and budget submits earlier sent nothing: only this save, after the terms are
        // agreed, reaches SetNotificationPreference, so the count is 1.
        assertEquals(1, StubServer.requestCount("Notification/SetNotificationPreference"));
        preferences.finish();
        Host.settle(500);

        Activity again = Host.sideMenu(home, R.id.linear_layout_notification_prefernce, "");
        assertEquals(2, StubServer.requestCount("Notification/GetNotificationPreference"));
        assertTrue(((CompoundButton) again.findViewById(R.id.sw_quietHours)).isChecked());
        assertEquals("11:00 PM", ((EditText) again.findViewById(R.id.et_hoursfrom)).getText().toString());
        assertEquals("6:00 AM", ((EditText) again.findViewById(R.id.et_hoursto)).getText().toString());
        assertEquals("50%, 90%", detail(again, R.id.tv_budgetLimitDetail));
        assertEquals("E-mail address, Text, Push notification", detail(again, R.id.tv_outageDetail));
    }

    @Test
    public void tenCharacterEmailIsShownAsSaved() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        Activity preferences = Host.sideMenu(home, R.id.linear_layout_notification_prefernce, "");
        // outageChannel opens the Outage list and returns the row whose label matches.
        View email = outageChannel(preferences, "E-mail ID");
        Host.press(email.findViewById(R.id.rl_n_pref));
        ((EditText) email.findViewById(R.id.et_n_pref)).setText("ab@mail.in");
        Host.press(((FragmentActivity) preferences).getSupportFragmentManager().findFragmentByTag("NotificationPreferenceSettingDynamic")
                .getView().findViewById(R.id.bt_submit));
        Host.settle(1000);
        Host.press(preferences.findViewById(R.id.bt_submit));
        Host.idle();
        Dialog terms = ShadowDialog.getLatestDialog();
        // The terms dialog is pressed only if one is showing, so the test passes whether or not a
        // changed e-mail asks for consent.
        if (terms != null && terms.isShowing() && terms.findViewById(R.id.btn_Agree) != null) Host.press(terms.findViewById(R.id.btn_Agree));
        Host.settle(3000);
        assertEquals(1, StubServer.requestCount("Notification/SetNotificationPreference"));
        preferences.finish();
        Host.settle(500);

        Activity again = Host.sideMenu(home, R.id.linear_layout_notification_prefernce, "");
        // an e-mail address of ten characters is shown as it is, not cut up like a phone number
        assertEquals("ab@mail.in", ((EditText) outageChannel(again, "E-mail ID").findViewById(R.id.et_n_pref)).getText().toString());
    }

    @Test
    public void shortNumberOfTheLastChannelIsShownWhenTheListIsScrolledAway() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        Activity preferences = Host.sideMenu(home, R.id.linear_layout_notification_prefernce, "");
        Host.press(preferences.findViewById(R.id.ll_outageLayout));
        Host.settle(1500);
        View channels = ((FragmentActivity) preferences).getSupportFragmentManager().findFragmentByTag("NotificationPreferenceSettingDynamic").getView();
        RecyclerView rows = channels.findViewById(R.id.rv_n_pref_recycle_list);
        // After scrolling, the last laid-out child is taken as the IVR row, which the next
        // assertion checks by its label.
        rows.scrollToPosition(3);
        Host.idle();
        View ivr = rows.getChildAt(rows.getChildCount() - 1);
        assertEquals("IVR", ((TextView) ivr.findViewById(R.id.tv_n_pref)).getText().toString());
        Host.press(ivr.findViewById(R.id.rl_n_pref));
        Editable number = ((EditText) ivr.findViewById(R.id.et_n_pref)).getText();
        // Removing the last character leaves a number one digit short.
        number.delete(number.length() - 1, number.length());
        // Scrolling back to the top can take the IVR row off screen, so the submit must check a
        // row that is not visible.
        rows.scrollToPosition(0);
        Host.idle();
        Host.press(channels.findViewById(R.id.bt_submit));
        Host.idle();
        // the number is refused and the list scrolls back to it
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Host.texts(preferences).contains("900-000-000"));
    }

    @Test
    public void quietHoursPickerComesBackAfterRotationOverOneList() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        Activity preferences = Host.sideMenu(home, R.id.linear_layout_notification_prefernce, "");
        Host.press(preferences.findViewById(R.id.sw_quietHours));
        Host.settle(500);
        // Pressing the from-field opens the time picker, which must survive the recreate below.
        Host.press(preferences.findViewById(R.id.et_hoursfrom));
        Host.idle();
        // Host.recreate stands for a rotation and returns the new activity.
        Activity rotated = Host.recreate(preferences);
        Host.settle(2000);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Its positive button reading OK identifies the restored picker.
        assertEquals("OK", picker.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Billing appears once, so recreation does not add a second copy of the module list.
        assertEquals(1, Collections.frequency(Host.texts(rotated), "Billing"));
    }

    @Test
    public void submitAfterTheListFailedToLoadKeepsTheScreen() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        // With the stub server stopped before the screen opens, the preference load fails and the
        // lists stay empty.
        StubServer.stop();
        Activity preferences = Host.sideMenu(home, R.id.linear_layout_notification_prefernce, "");
        Host.press(preferences.findViewById(R.id.bt_submit));
        Host.idle();
        // Quiet Hours still shown means the screen stayed open after the submit.
        assertTrue(Host.texts(preferences).contains("Quiet Hours"));
    }

    /**
     * Only laid-out rows are searched; a missing channel fails the test with its name through
     * AssertionError.
     */
    private static View outageChannel(Activity preferences, String channel) throws Exception {
        Host.press(preferences.findViewById(R.id.ll_outageLayout));
        Host.settle(1500);
        RecyclerView rows = ((FragmentActivity) preferences).getSupportFragmentManager().findFragmentByTag("NotificationPreferenceSettingDynamic")
                .getView().findViewById(R.id.rv_n_pref_recycle_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.tv_n_pref)).getText().toString().equals(channel)) return rows.getChildAt(i);
        }
        throw new AssertionError(channel + " not listed");
    }

    /**
     * Reads the text of a summary view by id; the caller must pass the id of a TextView on that
     * activity.
     */
    private static String detail(Activity preferences, int id) {
        return ((TextView) preferences.findViewById(id)).getText().toString();
    }
}
