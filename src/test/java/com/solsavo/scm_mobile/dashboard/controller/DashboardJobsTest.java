/*
 * Logs in as demo and checks the classic dashboard, the modern dashboard and the session timeout.
 * The classic test compares the weather page with the normals in stubs/server/data.json. The
 * modern test first sets scm.stub.root to a rewritten copy of that data built by modernRoot, after
 * which login lands on ActModernDashboard. The timeout test shortens GlobalAccess's private
 * countdown by reflection, then pauses and resumes the home screen by hand. field reads
 * ArcProgress's private state, and inboxBadge polls for the tile count.
 */
package com.solsavo.scm_mobile.dashboard.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ggl.gujaratgas.R;
import com.solsavo.fontawesome.TextAwesome;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.customviews.ArcProgress;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import start.Host;
import stubserver.StubServer;

/** The classic and modern dashboards after the demo user's login, and the session's end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DashboardJobsTest {

    @After
    public void stop() throws Exception {
        Host.stop();
        // Cleared in @After, so a failing modern test cannot leave the rewritten data in place for
        // the next test.
        System.clearProperty("scm.stub.root");
    }

    @Test
    public void classicDashboardShowsTilesGreetingBannersAndPages() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        assertTrue(home instanceof Dashboard_Screen);
        Host.settle(3000);
        List<String> texts = Host.texts(home);
        // Only the ending of the greeting is matched, so the words before the name may vary.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith(" Asha")));
        assertTrue(texts.contains("Billing"));
        // Polled, because the count can be drawn after the tiles themselves; see inboxBadge.
        assertEquals("2", inboxBadge(home));
        // the default account is the current one, and its bill's message page is shown
        assertEquals("500000001", AppPreferences.getInstance(home).getString(AppConstants.keys.getAccountNumberKey()));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Your bill of")));
        assertTrue(texts.contains("Ahmedabad"));
        // The top pager has three pages, and the weather page is at index 1.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.vpPager)).getAdapter().getCount());
        // the user swipes the top pager to the weather page: today's mark and each forecast day's are the
        // icon font's own glyph for the condition the stand-in gives the city for that day's month
        ((ViewPager) home.findViewById(R.id.vpPager)).setCurrentItem(1, false);
        Host.settle(1500);
        // The expected icons are read from the same data file, so they follow its normals rather
        // than fixed values.
        JSONArray normals = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8))
                .getJSONObject("weatherNormals").getJSONArray("Ahmedabad");
        Map<String, String> glyphs = Map.of("clear", "\uf185", "partly cloudy", "\uf042", "rain", "\uf0e9");
        RecyclerView forecast = home.findViewById(R.id.rvWeatherForecast);
        assertEquals(4, forecast.getChildCount());
        // Day 0 is today's mark outside the list; days 1 to 4 are the four forecast rows, hence
        // the row index day - 1.
        for (int day = 0; day < 5; day++) {
            TextView mark = day == 0 ? home.findViewById(R.id.imgWeatherToday) : forecast.getChildAt(day - 1).findViewById(R.id.imgWeatherIcon);
            // The city's normals are indexed by month from 0, hence getMonthValue() - 1: a day in
            // March reads entry 2. Adding days can cross into the next month, so each day looks up
            // its own entry.
            String condition = normals.getJSONObject(LocalDate.now().plusDays(day).getMonthValue() - 1).getString("icon");
            assertEquals(condition + ", day " + day, glyphs.get(condition), mark.getText().toString());
            // assertSame requires the very Typeface object a new TextAwesome gets, not merely an
            // equal one.
            assertSame(new TextAwesome(home).getTypeface(), mark.getTypeface());
            Host.press(mark); // shown, and a glyph its font has
        }
        ViewPager banners = home.findViewById(R.id.vpBanners);
        assertEquals(2, banners.getAdapter().getCount());
        assertTrue(home.findViewById(R.id.cvBanner).isShown());
        // the emergency button shows the contacts of the account's city
        Host.press(home.findViewById(R.id.fab));
        Host.settle(2000);
        // The city appears twice in the title, and the contact number is the whole message.
        AlertDialog contacts = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ahmedabad - Ahmedabad", shadowOf(contacts).getTitle().toString());
        assertEquals("1800 000 0101", shadowOf(contacts).getMessage().toString());
    }

    @Test
    public void modernDashboardShowsModulesBillSummaryAndGauge() throws Exception {
        // Set before the login so the whole session runs on the modified copy.
        System.setProperty("scm.stub.root", modernRoot().toString());
        Activity home = Host.login("demo", "Demo@1234");
        assertTrue(home instanceof ActModernDashboard);
        Host.settle(3000);
        assertTrue(((RecyclerView) home.findViewById(R.id.rcvModuleList)).getAdapter().getItemCount() > 0);
        // Exactly one request, so a page that loads the summary twice fails here.
        assertEquals(1, StubServer.requestCount("Billing/GetBillSummary"));
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
        // the home tab's bill summary: the amount due, and the meter-read row of a residential account
        List<String> texts = Host.texts(home);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("\u20B9")));
        assertTrue(texts.toString(), texts.contains("Submit Meter Reading"));
        assertEquals("2", ((TextView) home.findViewById(R.id.txtNotificationCount)).getText().toString());
        // the gauge: the last bill cycle's gas against the same cycle a year before, the monthly
        // average and the year's highest, from the account's reads; the last payment stays
        assertEquals(1, StubServer.requestCount("Dashboard/GetDashboardData"));
        ArcProgress gauge = home.findViewById(R.id.arc_progress);
        // 17 of 21 is read straight from the private fields, because the gauge offers no getters.
        assertEquals("17 of 21, Last Bill Cycle", field(gauge, "progress") + " of " + field(gauge, "max") + ", " + field(gauge, "bottomText"));
        assertEquals("17", ((TextView) home.findViewById(R.id.txtCenterText)).getText().toString());
        // ".90" must be a text of its own, separate from the amount's whole part; both SCM figures
        // carry the unit with no space.
        assertTrue(texts.toString(), texts.containsAll(List.of(".90", "19.75SCM", "23.50SCM")));
        assertTrue(texts.toString(), !texts.contains("Not applicable"));
        // at phone size each figure is scrolled to whole, and at the page's foot none lies under the emergency button
        int[] figures = {R.id.txtAmount, R.id.txtDueDate, R.id.txtDatePeriod, R.id.txtMonthlyAverageAmount, R.id.txtYearlyHighestAmount,
                R.id.txtYearlyHighestAmountValue, R.id.txtLastPaymentAmountLbl, R.id.txtLastPaymentAmount, R.id.txtLastPaymentDateLbl, R.id.txtLastPaymentDate};
        // After each press, the visible rectangle must be as tall as the view, so a figure clipped
        // at a screen or scroll edge fails. The view must also be at least one line tall, so a
        // collapsed view fails too.
        for (int id : figures) {
            TextView figure = home.findViewById(id);
            Host.press(figure);
            Rect shown = new Rect();
            figure.getGlobalVisibleRect(shown);
            assertEquals(figure.getResources().getResourceEntryName(id), figure.getHeight(), shown.height());
            assertTrue(figure.getResources().getResourceEntryName(id), figure.getHeight() >= figure.getLineHeight());
        }
        // the user swipes the page up to its foot
        View page = home.findViewById(R.id.txtLastPaymentDate);
        while (!(page instanceof ScrollView)) page = (View) page.getParent();
        // A scroll by the content's full height overshoots, and ScrollView clamps it to its lowest
        // position, which is the page's foot.
        page.scrollTo(0, ((ScrollView) page).getChildAt(0).getHeight());
        Host.idle();
        Rect fab = new Rect();
        home.findViewById(R.id.fab).getGlobalVisibleRect(fab);
        // Each figure must be at least partly on screen (getGlobalVisibleRect returns true), and
        // its visible part must not overlap the button's rectangle.
        for (int id : new int[] {R.id.txtMonthlyAverageAmount, R.id.txtYearlyHighestAmountValue, R.id.txtLastPaymentAmount, R.id.txtLastPaymentDate, R.id.tvMeterReadInfo}) {
            Rect shown = new Rect();
            assertTrue(home.findViewById(id).getGlobalVisibleRect(shown));
            assertTrue(home.getResources().getResourceEntryName(id) + " " + shown + " under " + fab, !Rect.intersects(shown, fab));
        }
        // the date period and the gauge's caption are white on the page's colour
        assertEquals(Color.WHITE, ((TextView) home.findViewById(R.id.txtDatePeriod)).getCurrentTextColor());
        // textPaint is the paint the gauge draws its caption with.
        assertEquals(Color.WHITE, ((Paint) field(gauge, "textPaint")).getColor());
        // so are the meter-read row's words and its info mark
        assertEquals(Color.WHITE, ((TextView) home.findViewById(R.id.tv_submit_meter_read)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) home.findViewById(R.id.tvMeterReadInfo)).getCurrentTextColor());
    }

    @Test
    public void sessionEndsWhenTheCountdownRunsOut() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        // A bare Instrumentation pauses and later resumes the screen directly, without starting
        // any other activity.
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(home);
        GlobalAccess app = GlobalAccess.getInstance();
        // The private countdown is set to 1 so it runs out almost at once.
        Field countdown = GlobalAccess.class.getDeclaredField("sessionCountdown");
        countdown.setAccessible(true);
        countdown.setLong(app, 1);
        // Polls every 100 ms for up to 5 s of real time; the assert below fails if the flag never
        // turned true.
        for (long end = System.currentTimeMillis() + 5000; !app.sessionExpired && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
        }
        assertTrue(app.sessionExpired);
        // Resuming with the expired flag set is what sends the app to the login screen, which must
        // appear within 10 s.
        instrumentation.callActivityOnResume(home);
        Activity login = Host.follow("Login_ScreenNew", 10000);
        assertNotNull(login);
        Host.settle(1500);
        assertEquals("Your session has expired. Please log in again.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // a login after the timeout stays on the dashboard
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        Host.typeLogin(login, "demo", "Demo@1234");
        Activity again = Host.follow("", 30000);
        assertTrue(again instanceof Dashboard_Screen);
        // null within 3 s means no second redirect to login followed, so the earlier expiry no
        // longer applies to the new session.
        assertTrue(Host.follow("Login_ScreenNew", 3000) == null);
        assertTrue(Host.texts(again).contains("Billing"));
    }

    /** What the gauge draws (it has no getters). */
    private static Object field(ArcProgress gauge, String name) throws Exception {
        // Throws NoSuchFieldException if the gauge has no field of that name.
        Field f = ArcProgress.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(gauge);
    }

    /** The unread count on the Notifications tile, once the tiles are drawn with it. */
    private static String inboxBadge(Activity home) throws InterruptedException {
        String badge = null;
        // Loops until the badge reads 2 or 5 s pass, settling 200 ms after each pass. It returns
        // the last text read, or null if no Notifications tile was found, so the caller's
        // assertEquals shows what was there.
        for (long end = System.currentTimeMillis() + 5000; !"2".equals(badge) && System.currentTimeMillis() < end; Host.settle(200)) {
            RecyclerView tiles = home.findViewById(R.id.recycler_view);
            for (int i = 0; i < tiles.getChildCount(); i++) {
                View tile = tiles.getChildAt(i);
                // Tiles are matched by caption, not position, among the children currently drawn.
                if (((TextView) tile.findViewById(R.id.tv_gridmoduletext_home)).getText().toString().equals("Notifications")) {
                    badge = ((TextView) tile.findViewById(R.id.txtNotificationCount)).getText().toString();
                }
            }
        }
        return badge;
    }

    /** A copy of the stand-in's data whose utility picks the modern navigation (GetAllUrlInfo's NavigationMode "1"). */
    public static Path modernRoot() throws Exception {
        // Both files are rewritten under target/modern-root on every call, so nothing from an
        // earlier run carries over.
        Path root = Paths.get("target", "modern-root").toAbsolutePath();
        Path data = root.resolve("stubs/server/data.json");
        Path settings = root.resolve("src/main/res/values/settings.xml");
        Files.createDirectories(data.getParent());
        Files.createDirectories(settings.getParent());
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        // The match needs exactly one space after the colon; if the file spells it otherwise, the
        // copy keeps mode 0.
        json = json.replace("\"NavigationMode\": \"0\"", "\"NavigationMode\": \"1\"");
        // Added only when absent, so a file that already lists Gas gets no duplicate; the new
        // entry goes first in the features array.
        if (!json.contains("\"FeatureName\": \"Gas\"")) {
            // the gas utility's module, which the bill summary page is shown for
            json = json.replace("\"features\": [", "\"features\": [{\"FeatureId\": \"99\", \"FeatureName\": \"Gas\", \"Status\": \"true\"},");
        }
        Files.write(data, json.getBytes(StandardCharsets.UTF_8));
        // REPLACE_EXISTING lets a repeated call overwrite the earlier copy of settings.xml.
        Files.copy(Paths.get("src/main/res/values/settings.xml"), settings, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return root;
    }
}
