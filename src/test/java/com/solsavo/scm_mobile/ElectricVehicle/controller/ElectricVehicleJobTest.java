package com.solsavo.scm_mobile.ElectricVehicle.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.myaccount.controller.ProfileScreenTest;
import com.solsavo.scm_mobile.Usage.controller.UsageJobsTest;

import electricvehicle.EvResponseParser;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;
import stubserver.StubServer;

/**
 * From the program's start: the side menu's Electric Vehicle item shows its two
 * cards; my vehicles load from the server, another is chosen and saved and read back; the charging
 * stations are searched, listed and one is opened.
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

        // My vehicle, with its range at its charge (400 km at 68%).
        Host.press(ev.findViewById(R.id.cv_electric_vehicle));
        ProfileScreenTest.until(() -> StubServer.requestCount("ElectricVehicle/GetElectricVehicles") == 1);
        Host.settle(1000);
        assertTrue(Host.texts(ev).toString(), Host.texts(ev).containsAll(List.of("Tata Nexon EV", "272 km", "68%")));

        // Add the MG ZS EV to it; the list read again holds both.
        Host.press(ev.findViewById(R.id.btn_Plus));
        ProfileScreenTest.until(() -> StubServer.requestCount("ElectricVehicle/GetElectricVehicleList") == 1);
        Host.settle(1000);
        ListView models = ev.findViewById(R.id.lv_common);
        assertTrue("my vehicle starts chosen", models.isItemChecked(0));
        Host.press(models.getChildAt(1 - models.getFirstVisiblePosition()));
        Host.press(ev.findViewById(R.id.bt_save));
        ProfileScreenTest.until(() -> StubServer.requestCount("ElectricVehicle/SetElectricVehicleList") == 1);
        assertEquals("Your vehicles have been saved.", ProfileScreenTest.alert());
        ProfileScreenTest.until(() -> StubServer.requestCount("ElectricVehicle/GetElectricVehicles") == 2);
        Host.settle(1000);
        Host.press(ev.findViewById(R.id.ll_carlayout));
        Host.settle(500);
        assertTrue(Host.texts(ev).toString(), Host.texts(ev).containsAll(List.of("Tata Nexon EV", "MG ZS EV")));
        ev.onBackPressed();
        Host.settle(500);

        ev.onBackPressed();
        Host.settle(500);
        Activity stations = Host.tap(ev.findViewById(R.id.cv_charging), "ChargingStationActivity");
        assertNotNull("the charging card opened nothing", stations);
        ProfileScreenTest.until(() -> StubServer.requestCount("ElectricVehicle/GetChargingStations") == 1);
        assertEquals(1, StubServer.requestCount("ElectricVehicle/GetChargingStations"));
        // The map's Refresh and Map type read white on their fill.
        for (int id : new int[] {R.id.iv_refresh, R.id.iv_map_type}) {
            Button button = stations.findViewById(id);
            assertTrue(button.getText() + " is dark on its fill", UsageJobsTest.contrast(button) >= 4.5);
        }

        // The map's my-location button and the header's list button show their own marks:
        // location-arrow and list.
        Host.press(stations.findViewById(R.id.iv_currentlocation));
        assertEquals("\uf124", ((TextView) stations.findViewById(R.id.iv_currentlocation)).getText().toString());
        assertEquals("\uf03a", ((TextView) stations.findViewById(R.id.iv_listview)).getText().toString());

        // The list searched by city: the stations there, nearest the first found; one opened.
        Activity list = Host.tap(stations.findViewById(R.id.iv_listview), "ChargingStationListActivity");
        Host.press(list.findViewById(R.id.iv_searchicon));
        Host.settle(300);
        SearchView search = list.findViewById(R.id.sv_search_cityZip);
        // The user taps the field: it takes the focus (the host's activity keeps no focus of its own).
        View field = search.findViewById(search.getResources().getIdentifier("android:id/search_src_text", null, null));
        field.requestFocus();
        shadowOf(list).setCurrentFocus(field);
        search.setQuery("Ahmedabad", true);
        ProfileScreenTest.until(() -> StubServer.requestCount("ElectricVehicle/SearchChargingStations") == 1);
        Host.settle(1000);
        ListView found = laidOut(list);
        assertEquals(2, found.getChildCount());
        assertTrue(Host.texts(list).toString(), Host.texts(list).containsAll(List.of("Navrangpura EV Hub", "SG Highway Fast Charge")));
        Activity detail = Host.tap(found.getChildAt(1), "ChargingStationDetailActivity");
        Host.settle(1000);
        assertTrue(Host.texts(detail).toString(), Host.texts(detail).containsAll(List.of("SG Highway Fast Charge",
                "Address: Near Iscon Cross Road Ahmedabad", "Distance: 5.20 km")));

        // Searched by "Road": the tabs show their words and sort the list, by rate the cheaper
        // Vadodara station first, by distance the nearer SG Highway one; the name sort's mark turns.
        detail.finish();
        Host.settle(500);
        search.setQuery("Road", true);
        ProfileScreenTest.until(() -> StubServer.requestCount("ElectricVehicle/SearchChargingStations") == 2);
        Host.settle(1000);
        assertEquals("Rate", ((TextView) list.findViewById(R.id.tv_rate)).getText().toString());
        Host.press(list.findViewById(R.id.li_rate));
        assertTrue(Host.texts(list).toString(), firstOf(list, "Alkapuri EV Station", "SG Highway Fast Charge"));
        assertEquals("Distance", ((TextView) list.findViewById(R.id.tv_distance)).getText().toString());
        Host.press(list.findViewById(R.id.li_distance));
        assertTrue(Host.texts(list).toString(), firstOf(list, "SG Highway Fast Charge", "Alkapuri EV Station"));
        Button names = list.findViewById(R.id.iv_filter);
        assertEquals("A-Z", names.getText().toString());
        Host.press(names);
        assertEquals("Z-A", names.getText().toString());
    }

    /** An account the server lists no vehicles for gets an empty list, not the save dialog. */
    @Test
    public void emptyVehicleListLeavesListEmpty() {
        ElectricVehicle_Save_Cars_Fragment cars = new ElectricVehicle_Save_Cars_Fragment();
        cars.onResponseParsed(new EvResponseParser().parse("[]", "GET_ALL_ELECTRIC_VEHICLE_LIST"), "GET_ALL_ELECTRIC_VEHICLE_LIST");
        assertEquals(0, cars.carList.size());
    }

    /** Whether the list, laid out, shows the station named first above the other. */
    private static boolean firstOf(Activity list, String first, String second) {
        laidOut(list);
        List<String> texts = Host.texts(list);
        return texts.contains(first) && texts.indexOf(first) < texts.indexOf(second);
    }

    /** The stations' list, laid out 720 px wide and tall enough for every row. */
    private static ListView laidOut(Activity list) {
        ListView found = list.findViewById(R.id.lv_chargingstationdetail);
        found.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        found.layout(0, 0, 720, 4000);
        return found;
    }
}
