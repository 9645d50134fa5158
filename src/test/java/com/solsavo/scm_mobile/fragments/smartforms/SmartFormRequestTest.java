/*
 * Logs in as demo, opens the Connect Me item's ServiceRequestFragment and its saved forms list,
 * then drives the first row's popup menu. menuItem taps the row's menu icon, uses find to locate
 * the ListView inside the newest popup, and presses the chosen entry. Started activities are
 * cleared before Edit, so the next intent read is the form's. Request counts show that Delete is
 * followed by a reload of the list. The row helpers come from ServiceRequestJobTest.
 */
package com.solsavo.scm_mobile.fragments.smartforms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.service_tracking.ServiceRequestJobTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Host;
import stubserver.StubServer;

/**
 * From the program's start as demo: the Connect Me saved forms are listed; Edit opens the
 * smart form with the saved form's id and template; Delete removes it from the server and the
 * list.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartFormRequestTest {
    /** The saved form menu's items, in order (service_request_option_menu). */
    private static final int EDIT = 0, DELETE = 1;

    @After
    public void stop() throws Exception {
        Host.stop();
    }

    /** Taps the first row's menu icon and picks the item (its place in the menu it shows); returns the menu's words. */
    static String menuItem(RecyclerView list, int item) {
        // Only row 0 is ever used, and only the newest popup the application shadow recorded is
        // read.
        Host.press(ServiceRequestJobTest.row(list, 0).findViewById(R.id.txtMenuIcon));
        Host.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = find(popup.getContentView());
        // Both entries are read by adapter position before the tap, so the return value is the
        // same whichever item is chosen.
        String words = items.getAdapter().getItem(EDIT) + " " + items.getAdapter().getItem(DELETE);
        // Children exist only for rows on screen, so the adapter position is offset by the first
        // visible position.
        Host.press(items.getChildAt(item - items.getFirstVisiblePosition()));
        Host.idle();
        return words;
    }

    static ListView find(View v) {
        // Depth-first search that returns the first ListView it meets, or null when the tree has
        // none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void savedFormIsListedReopenedAndDeleted() throws Exception {
        Activity screen = Host.sideMenu(Host.login("demo", "Demo@1234"), R.id.linear_layout_contact_utility_company, "");
        Fragment body = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("ServiceRequestFragment");
        Host.press(body.getView().findViewById(R.id.llSavedForm));
        Host.settle(2500);
        RecyclerView list = body.getView().findViewById(R.id.rv_requests);
        assertTrue(ServiceRequestJobTest.rows(list).toString(), ServiceRequestJobTest.rows(list).toString().contains("Billing"));
        // saved on the 28th (moved forward by whole months): shown day first, as the app's other dates
        assertTrue(ServiceRequestJobTest.rows(list).toString(), ServiceRequestJobTest.rows(list).get(0).stream().anyMatch(t -> t.matches("28/\\d\\d/20\\d\\d")));

        // Cleared so that getNextStartedActivity below returns the activity Edit starts, not one
        // started earlier.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertEquals("Edit Delete", menuItem(list, EDIT));
        Intent form = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(form.getComponent().getClassName().endsWith("GarvaVioActivity"));
        // Both values travel inside the bundle stored under "extras", not as plain intent extras.
        assertEquals("SF301", form.getBundleExtra("extras").getString("EncSaveID"));
        assertEquals("101", form.getBundleExtra("extras").getString("templateTypeId"));

        menuItem(list, DELETE);
        Host.settle(2500);
        assertEquals(1, StubServer.requestCount("Service/DeleteSavedForms"));
        // the list reloads by itself once the delete is answered
        assertEquals(2, StubServer.requestCount("Service/GetSavedForms"));
        // After the reload the server returns no saved forms, so the deleted one was the only one.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
