package com.solsavo.scm_mobile.FootPrint.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.solsavo.scm_mobile.myaccount.controller.ProfileScreenTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import start.Host;
import stubserver.StubServer;

/**
 * The footprint finder from the program's start, on a device that has Google Play services (the
 * host has none: the shadow below answers as an installed, current one does); a search with no
 * match says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FootprintJobTest.PlayServicesInstalled.class, qualifiers = "w360dp-h640dp-xhdpi")
public class FootprintJobTest {

    /** The host's part: Google Play services are installed and up to date. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesInstalled {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            // SUCCESS is the answer the app gets when Play services are installed and current, so
            // it goes on to the map.
            return ConnectionResult.SUCCESS;
        }
    }

    @After
    public void stop() throws Exception {
        Host.stop();
    }

    /** The titles of the list's rows that the screen shows, as the user scrolls down the list and back. */
    private static List<String> rows(Activity screen) {
        Host.idle();
        RecyclerView list = screen.findViewById(R.id.lv_footprint_dropdown_details);
        List<String> titles = new ArrayList<>();
        // The update reads canScrollVertically(1) before scrolling, so one last pass follows the
        // final scroll. Half a height per step means no row falls between two passes.
        for (boolean more = true; more; more = list.canScrollVertically(1), list.scrollBy(0, list.getHeight() / 2)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                String title = ((TextView) list.getChildAt(i).findViewById(R.id.tv_footprint_title)).getText().toString();
                // With half-height steps most rows are seen twice; keeping only the first sighting
                // also keeps the list's order.
                if (!titles.contains(title)) {
                    titles.add(title);
                }
            }
        }
        // Scrolling back to the top makes later getChildAt taps land on the list's first rows.
        while (list.canScrollVertically(-1)) {
            list.scrollBy(0, -list.getHeight());
        }
        return titles;
    }

    /** The list's page: its search, sort and Filter, and the list in its pull-to-refresh. */
    private static ViewGroup page(Activity screen) {
        // Two parents up: the list sits in its pull-to-refresh, and that sits in the page.
        return (ViewGroup) screen.findViewById(R.id.lv_footprint_dropdown_details).getParent().getParent();
    }

    @Test
    public void nearMeListFilterDetailAndEnRoute() throws Exception {
        // Granted before login so the near-me search can read the location when the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity home = Host.login("demo", "Demo@1234");
        Activity fp = Host.sideMenu(home, R.id.linear_layout_footprint, "Footprint_Screen");
        assertNotNull("the menu item opened nothing", fp);
        ProfileScreenTest.until(() -> StubServer.requestCount("FootPrint/GetGPSMyFootPrint") == 1);

        // The header: the back control's word stands apart from the title; the microphone is its icon.
        TextView back = fp.findViewById(R.id.tv_back);
        TextView title = fp.findViewById(R.id.tv_modulename);
        assertEquals("Back", back.getText().toString());
        // Where the word Back ends: the view's left edge, plus its left padding, plus the measured
        // text width.
        float backEnd = back.getLeft() + back.getPaddingLeft() + back.getPaint().measureText("Back");
        // At least 8 dp, which is 16 px at this xhdpi density of 2.
        assertTrue("no gap after Back", title.getLeft() + title.getPaddingLeft() - backEnd >= 8 * fp.getResources().getDisplayMetrics().density);
        assertEquals("\uf130", ((TextView) fp.findViewById(R.id.iv_microphone)).getText().toString());

        // The map's my-location button and its list toggle show their own marks: location-arrow and list.
        Host.press(fp.findViewById(R.id.iv_currentlocation));
        assertEquals("\uf124", ((TextView) fp.findViewById(R.id.iv_currentlocation)).getText().toString());
        assertEquals("\uf03a", ((TextView) fp.findViewById(R.id.iv_listview)).getText().toString());

        // Near me, as a list: the stand-in's places within 50 miles of the saved point, nearest first.
        Host.press(fp.findViewById(R.id.iv_listview));
        Host.settle(1000);
        assertEquals(List.of("Navrangpura CNG Station", "SG Highway CNG Station", "Customer Care Centre, Navrangpura",
                "Customer Care Centre, Maninagar"), rows(fp));

        // The filter keeps the customer care centres only (row 0 is "All").
        Host.press(own(page(fp), R.id.iv_filter));
        Host.settle(1000);
        View filter = ((FragmentActivity) fp).getSupportFragmentManager().findFragmentByTag("FootprintFilterFragment").getView();
        ListView types = filter.findViewById(R.id.lv_footprint_dropdown_details);
        // Row 0 (All) is switched first, then row 2; the list that follows holds only care
        // centres.
        Host.press(switchOf(types, 0));
        Host.press(switchOf(types, 2));
        Host.press(own((ViewGroup) filter, R.id.bt_submit));
        // Submitting the filter sends the near-me request again, hence the count of 2.
        ProfileScreenTest.until(() -> StubServer.requestCount("FootPrint/GetGPSMyFootPrint") == 2);
        Host.settle(1000);
        assertEquals(List.of("Customer Care Centre, Navrangpura", "Customer Care Centre, Maninagar"), rows(fp));

        // Sort: the first tap puts the rows A to Z; its mark then names the other order.
        assertEquals("A-Z", ((TextView) own(page(fp), R.id.iv_sort)).getText().toString());
        Host.press(own(page(fp), R.id.iv_sort));
        assertEquals(List.of("Customer Care Centre, Maninagar", "Customer Care Centre, Navrangpura"), rows(fp));
        assertEquals("Z-A", ((TextView) own(page(fp), R.id.iv_sort)).getText().toString());

        // A row opens its detail.
        Host.press(((RecyclerView) fp.findViewById(R.id.lv_footprint_dropdown_details)).getChildAt(1));
        Host.settle(1000);
        assertTrue(Host.texts(fp).toString(), Host.texts(fp).contains("Ground Floor, Sunrise Complex, Navrangpura"));
        fp.onBackPressed();
        Host.settle(500);

        // En route: the centres within 5 km of the way from Ahmedabad to Vadodara.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) fp.findViewById(R.id.tl_filters)).getChildAt(0);
        Host.press(tabs.getChildAt(1));
        Host.settle(500);
        ((TextView) fp.findViewById(R.id.sv_dest_city)).setText("Vadodara");
        Host.press(fp.findViewById(R.id.tv_search_enroute));
        // With only the destination filled, the search stops at this alert.
        assertEquals("Please enter the start city.", ProfileScreenTest.alert());
        ((TextView) fp.findViewById(R.id.sv_start_city)).setText("Ahmedabad");
        Host.press(fp.findViewById(R.id.tv_search_enroute));
        ProfileScreenTest.until(() -> StubServer.requestCount("FootPrint/SearchMyFootPrintEnroute") == 1);
        Host.settle(1000);
        // One directions request: the route is fetched once for the whole en-route search.
        assertEquals(1, StubServer.requestCount("maps/api/directions/json"));
        assertEquals(List.of("Customer Care Centre, Navrangpura", "Customer Care Centre, Maninagar",
                "Customer Care Centre, Alkapuri"), rows(fp));

        // All: every centre, wherever it is.
        Host.press(tabs.getChildAt(2));
        ProfileScreenTest.until(() -> StubServer.requestCount("FootPrint/SearchMyFootPrint") == 1);
        Host.settle(1000);
        assertTrue(rows(fp).toString(), rows(fp).contains("Customer Care Centre, Athwa"));

        // The list's own search: the places of the city typed (it sends no type).
        SearchView search = page(fp).findViewById(R.id.sv_search_cityZip);
        Host.press(search);
        search.setQuery("Surat", true);
        ProfileScreenTest.until(() -> StubServer.requestCount("FootPrint/SearchMyFootPrint") == 2);
        Host.settle(1000);
        assertEquals(List.of("Athwa CNG Station", "Customer Care Centre, Athwa"), rows(fp));
        assertTrue(Host.texts(fp).toString(), Host.texts(fp).contains("206.00 km away"));

        // A search with no match says so.
        search.setQuery("Bhuj", true);
        ProfileScreenTest.until(() -> StubServer.requestCount("FootPrint/SearchMyFootPrint") == 3);
        assertEquals("No locations were found.", ProfileScreenTest.alert());
    }

    /** The screen's own view of that id, not the one of the same id in its rows. */
    private static View own(ViewGroup screen, int id) {
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() == id) {
                return screen.getChildAt(i);
            }
        }
        // null when no direct child has the id; a press on it then fails.
        return null;
    }

    private static View switchOf(ListView list, int row) {
        // Idled first so the ListView has made its rows before getChildAt.
        Host.idle();
        return list.getChildAt(row).findViewById(R.id.sw_footprint);
    }
}
