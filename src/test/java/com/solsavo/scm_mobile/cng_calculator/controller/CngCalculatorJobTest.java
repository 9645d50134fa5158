/*
 * Logs in as demo, opens the side menu's CNG calculator and checks it against the stub server. An
 * empty form, and then a form missing only the daily distance, each raise their own message
 * dialog. Picking Gujarat loads the server's CNG price, and the three savings figures follow from
 * the typed petrol price, mileage and distance. Host owns the running app, so stop() tears it down
 * after each test.
 */
package com.solsavo.scm_mobile.cng_calculator.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;


import com.ggl.gujaratgas.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


import start.Host;
import stubserver.StubServer;

/**
 * From the program's start: the side menu's CNG calculator, once the drawer has
 * closed, computes the savings from the server's CNG price for the state; empty fields are
 * refused. The menu's Kiip item opens the ad screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CngCalculatorJobTest {

    @After
    public void stop() throws Exception {
        Host.stop();
    }

    /**
     * Reads the message text of the newest alert dialog, so each check sees only the dialog the
     * last press raised.
     */
    private static String alert() {
        return String.valueOf(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText());
    }

    @Test
    public void savingsFromTheServersPriceAndEmptyFieldsRefused() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        Activity cng = Host.sideMenu(home, R.id.llLayoutCNGCalculator, "CNGCalculatorActivity");
        assertNotNull("the menu item opened no calculator", cng);
        // Polls in 50 ms steps, up to 200 times (10 s), until the service status request has
        // reached the server, then waits another 1.5 s so the reply is drawn before the labels are
        // read.
        for (int i = 0; i < 200 && StubServer.requestCount("UserLogin/GetServiceStatus") == 0; i++) {
            Host.settle(50);
        }
        Host.settle(1500);

        assertTrue(Host.texts(cng).toString(), Host.texts(cng).containsAll(java.util.List.of("Select a state", "Current fuel price",
                "Mileage (km per litre)", "Average daily running (km)")));
        Host.press(cng.findViewById(R.id.btn_calculate_savings));
        assertEquals("Please fill in all the fields.", alert());

        Host.press(cng.findViewById(R.id.llStateSelector));
        ListView states = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Walks the state adapter up to Gujarat's position.
        int gujarat = 0;
        while (!"Gujarat".equals(String.valueOf(states.getAdapter().getItem(gujarat)))) gujarat++;
        Host.settle(500);
        // ListView keeps children only for rows on screen, so the adapter position is offset by
        // the first visible position to find the row to tap.
        Host.press(states.getChildAt(gujarat - states.getFirstVisiblePosition()));
        Host.idle();
        // Only the state was picked, so this price comes from the server's data, not from anything
        // typed.
        assertEquals("76.59", ((TextView) cng.findViewById(R.id.tv_current_cng_price)).getText().toString());
        ((EditText) cng.findViewById(R.id.et_current_price)).setText("105");
        ((EditText) cng.findViewById(R.id.et_mileage)).setText("15");
        Host.press(cng.findViewById(R.id.btn_calculate_savings));
        assertEquals("Please enter your average daily running.", alert());

        ((EditText) cng.findViewById(R.id.et_avg_daily_running)).setText("40");
        Host.press(cng.findViewById(R.id.btn_calculate_savings));
        // 105/15*40 = 280 a day on petrol; 76.59/(15*1.5)*40 = 136.16 on CNG
        assertEquals("143.84", ((TextView) cng.findViewById(R.id.tv_daily_savings)).getText().toString());
        // Monthly is the daily figure times 30 (143.84 × 30 = 4315.20), and yearly is that times
        // 12 (4315.20 × 12 = 51782.40).
        assertEquals("4315.20", ((TextView) cng.findViewById(R.id.tv_monthly_savings)).getText().toString());
        assertEquals("51782.40", ((TextView) cng.findViewById(R.id.tv_yearly_savings)).getText().toString());
        List<String> shown = Host.texts(cng);
        // indexOfSubList needs these texts adjacent and in this order, so a label drawn away from
        // its value fails; 23 is the CNG mileage 15 × 1.5 = 22.5, rounded.
        assertTrue(shown.toString(), Collections.indexOfSubList(shown, List.of("Current CNG price (per kg)", "76.59")) >= 0
                && Collections.indexOfSubList(shown, List.of("CNG mileage (km per kg)", "23", "Savings", "Daily", "143.84",
                "Monthly", "4315.20", "Yearly", "51782.40")) >= 0);

        assertNotNull("the Kiip item opened nothing",
                Host.sideMenu(home, R.id.linear_layout__advertisement, "Advertisement_Kiip_Activity"));
    }
}
