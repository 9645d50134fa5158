package com.solsavo.scm_mobile.ElectricVehicle.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.myaccount.controller.ProfileScreenTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;
import stubserver.StubServer;

/**
 * Jobs 81 and 82 from the program's start: the side menu's Electric Vehicle item shows its two
 * cards; my vehicles load from the server, and the charging-station card asks for the stations.
 */
@RunWith(RobolectricTestRunner.class)
public class ElectricVehicleJobTest {

    @After
    public void stop() throws Exception {
        Host.stop();
    }

    @Test
    public void cardsOpenMyVehiclesAndChargingStations() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        Activity ev = Host.sideMenu(home, R.id.linear_layout_ev, "Electricvehicle_Screen");
        assertNotNull("the menu item opened nothing", ev);
        Host.settle(1000);
        assertTrue(Host.texts(ev).toString(), Host.texts(ev).contains("Electric Vehicle"));
        assertTrue(Host.texts(ev).toString(), Host.texts(ev).contains("Charging Stations"));

        ev.findViewById(R.id.cv_electric_vehicle).performClick();
        ProfileScreenTest.until(() -> StubServer.requestCount("ElectricVehicle/GetElectricVehicles") == 1);
        assertEquals(1, StubServer.requestCount("ElectricVehicle/GetElectricVehicles"));

        ev.onBackPressed();
        Host.settle(500);
        Activity stations = Host.tap(ev.findViewById(R.id.cv_charging), "ChargingStationActivity");
        assertNotNull("the charging card opened nothing", stations);
        ProfileScreenTest.until(() -> StubServer.requestCount("ElectricVehicle/GetChargingStations") == 1);
        assertEquals(1, StubServer.requestCount("ElectricVehicle/GetChargingStations"));
    }
}
