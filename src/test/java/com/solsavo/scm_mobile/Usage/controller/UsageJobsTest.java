package com.solsavo.scm_mobile.Usage.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.android.material.tabs.TabLayout;
import com.solsavo.scm_mobile.Efficiency.controller.Budgetmybill_RankFragment;
import com.solsavo.scm_mobile.dashboard.controller.DashboardJobsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

import app.api.EfficiencyApi;
import app.billing2.MonthDate;
import app.api.dispatch.ActionDispatcher;
import app.callback.ResponseListener;
import app.common.MonthYearPickerDialog;
import app.service.response.ServiceResult;
import app.usage.UsageResponseParser;
import app.usage2.UsagePresenter;
import start.Host;
import stubserver.StubServer;

/**
 * Usage, rates, compare and efficiency, each from the program's start: log in as demo
 * and reach the screen from the dashboard's tiles as a user does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UsageJobsTest {

    @After
    public void stop() throws Exception {
        Host.stop();
        System.clearProperty("scm.stub.root");
    }

    private Activity landing;

    /** Dashboard, Usage tile: the landing keeps its cards; the gas card opens the chart. */
    private Activity chart() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        Host.settle(3000);
        landing = Host.tap(tile(home, "Usage"), "UsageMainScreenActivity");
        assertNotNull(landing);
        Host.settle(1000);
        assertFalse("the landing closed itself", landing.isFinishing());
        // A gas-only account has the gas, rates and meter-history cards, each with its label.
        List<String> cards = Host.texts(landing);
        assertTrue(cards.toString(), java.util.Collections.indexOfSubList(cards, java.util.Arrays.asList("Gas", "Usage Rate", "Meter History")) > 0);
        assertFalse(landing.findViewById(R.id.cv_power).isShown());
        Activity graph = Host.tap(landing.findViewById(R.id.cv_gas), "UsageGraphActivity");
        assertNotNull(graph);
        Host.settle(4000);
        return graph;
    }

    /** The chart draws the account's reads, with the weather, and redraws on a unit, an interval and a date change; Green Button exports them and Send offers them to mail. */
    @Test
    public void chartRedrawsAndGreenButtonExportsTheReads() throws Exception {
        Activity graph = chart();
        List<Float> volume = drawn(graph, null);
        assertEquals(volume.toString(), 6, volume.size());
        assertTrue("the title is dark on the bar", contrast(graph.findViewById(R.id.toolbar_title)) >= 4.5);
        assertTrue(StubServer.requestCount("Usage/GetWeatherData") > 0);
        // The legend: average in green and high in red, each dot its own colour; its words are 12sp.
        ViewGroup legend = graph.findViewById(R.id.ll_LegendLayout);
        List<Integer> dots = new ArrayList<>();
        for (int i = 0; i < legend.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) legend.getChildAt(i);
            dots.add(((GradientDrawable) row.getChildAt(0).getBackground()).getColor().getDefaultColor());
            assertEquals(12 * graph.getResources().getDisplayMetrics().scaledDensity, ((TextView) row.getChildAt(1)).getTextSize(), 0.5f);
        }
        assertEquals(List.of(0xff1da130, 0xffff0000), dots);
        // Each month's bar carries the month's high in degrees Celsius (Ahmedabad: 28 to 41).
        IDataSet<?> bars = (IDataSet<?>) charts(graph.getWindow().getDecorView(), new ArrayList<>()).get(0).getData().getDataSets().get(0);
        for (int i = 0; i < bars.getEntryCount(); i++) {
            String high = bars.getValueFormatter().getFormattedValue(bars.getEntryForIndex(i).getY(), bars.getEntryForIndex(i), 0, null);
            assertTrue(high, high.matches("[234]\\d\\.0 \u2103"));
        }
        assertEquals("Green Button Data", ((TextView) graph.findViewById(R.id.tv_greenButton)).getText().toString());

        Host.press(graph.findViewById(R.id.ll_dollar));
        List<Float> money = drawn(graph, volume);
        assertEquals(6, money.size());
        assertNotEquals(volume, money);

        int asked = StubServer.requestCount("Usage/GetUsageData");
        Host.press(graph.findViewById(R.id.ll_unitLayout));
        Host.settle(500);
        pick("Seasonal");
        Host.settle(3000);
        assertEquals(asked + 1, StubServer.requestCount("Usage/GetUsageData"));
        assertEquals(money, drawn(graph, null));

        // The daily interval offers the calendar: a date four months back asks for the reads up to it.
        Host.press(graph.findViewById(R.id.ll_unitLayout));
        Host.settle(500);
        pick("Daily");
        Host.settle(3000);
        List<Float> daily = drawn(graph, null);
        XAxis days = ((BarLineChartBase<?>) charts(graph.getWindow().getDecorView(), new ArrayList<>()).get(0)).getXAxis();
        String day = days.getValueFormatter().getFormattedValue(0f, days);
        assertTrue(day, day.matches("\\d\\d/\\d\\d/\\d{4}"));
        pickFourMonthsBack(graph.findViewById(R.id.tvCalenderIcon));
        assertEquals(asked + 3, StubServer.requestCount("Usage/GetUsageData"));
        List<Float> earlier = drawn(graph, daily);
        assertEquals(6, earlier.size());
        assertNotEquals(daily, earlier);

        Activity green = Host.tap(graph.findViewById(R.id.tv_greenButton), "UsageGreenButtonActivity");
        assertNotNull("the Green Button link is hidden or opens nothing", green);
        pickDate(green, R.id.cal_fromdate, true);
        pickDate(green, R.id.ca1_to_date, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue("Export's words are dark on its fill", contrast(green.findViewById(R.id.bt_export)) >= 4.5);
        Host.press(green.findViewById(R.id.bt_export));
        Host.settle(4000);
        String xml = new String(Files.readAllBytes(new File(new File(Environment.getExternalStorageDirectory(), "SCM"), "temp.xml").toPath()));
        assertTrue(xml, xml.contains("<IntervalBlock") && xml.contains("<IntervalReading>"));
        // Send offers the mail apps the file through the app's file provider, as Android 7 and later require.
        shadowOf(green).clearNextStartedActivities();
        Host.press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Host.idle();
        android.content.Intent chooser = shadowOf(green).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser == null ? null : chooser.getAction());
        android.net.Uri sent = ((android.content.Intent) chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT)).getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        assertEquals("content://com.sew.gujaratgas.fileprovider/external/SCM/temp.xml", String.valueOf(sent));
    }

    /** An empty reading is refused before any request; a reading sent is listed in the history reached from the landing; a high-usage limit saved is read back. */
    @Test
    public void readingListedInHistoryAndAlertReadBack() throws Exception {
        Activity graph = chart();
        TextView submit = graph.findViewById(R.id.tv_submit_meter_read);
        assertTrue(submit.isShown());
        assertEquals("Submit Meter Reading", submit.getText().toString());
        Host.press(submit);
        Host.settle(1000);
        View dialog = ((androidx.fragment.app.FragmentActivity) graph).getSupportFragmentManager()
                .findFragmentByTag("SubmitMeterReadingDialogFragment").getView();
        Host.press(dialog.findViewById(R.id.btnSubmit));
        Host.settle(1000);
        assertEquals(0, StubServer.requestCount("Usage/SubmitMeterRead"));
        ((EditText) dialog.findViewById(R.id.etMeterReading)).setText("99999.5");
        Host.press(dialog.findViewById(R.id.btnSubmit));
        Host.settle(3000);
        assertEquals(1, StubServer.requestCount("Usage/SubmitMeterRead"));

        // A monthly high-usage limit saved is read back.
        assertEquals("High Usage", ((TextView) graph.findViewById(R.id.tv_highUsageAlert)).getText().toString());
        Activity alerts = Host.tap(graph.findViewById(R.id.tv_highUsageAlert), "HighUsgaeNotification");
        assertNotNull(alerts);
        Host.settle(3000);
        assertTrue("the title is dark on the bar", contrast(alerts.findViewById(R.id.toolbar_title)) >= 4.5);
        View monthly = ((RecyclerView) alerts.findViewById(R.id.rv_hu)).getChildAt(0).findViewById(R.id.monthlyAlert);
        CompoundButton on = monthly.findViewById(R.id.sw_netusage);
        if (!on.isChecked()) Host.press(on);
        ((EditText) monthly.findViewById(R.id.edit_unit)).setText("750");
        Host.press(screenView(alerts.getWindow().getDecorView(), R.id.bt_submit));
        Host.settle(3000);
        alerts.finish();
        alerts = Host.tap(graph.findViewById(R.id.tv_highUsageAlert), "HighUsgaeNotification");
        Host.settle(3000);
        monthly = ((RecyclerView) alerts.findViewById(R.id.rv_hu)).getChildAt(0).findViewById(R.id.monthlyAlert);
        assertEquals("750", ((EditText) monthly.findViewById(R.id.edit_unit)).getText().toString().replaceAll("\\.0+$", ""));
        alerts.finish();

        graph.finish();
        Activity history = Host.tap(landing.findViewById(R.id.cv_green), "MeterReadingHistoryActivity");
        assertNotNull(history);
        Host.settle(4000);
        assertTrue(Host.texts(history).toString(), Host.texts(history).toString().contains("99999.50"));
        // The next meter reading shows its date.
        TextView next = history.findViewById(R.id.tv_upcoming_meter_reading);
        assertTrue(next.isShown());
        assertTrue(next.getText().toString(), next.getText().toString().matches("\\d\\d/\\d\\d/\\d{4}"));
    }

    /** Modern screens: the dashboard's Usage tile opens the account's gas tab, which draws its reads. */
    @Test
    public void modernUsageDrawsTheGasReads() throws Exception {
        System.setProperty("scm.stub.root", DashboardJobsTest.modernRoot().toString());
        Activity usage = modernUsage();
        assertEquals("Gas", ((TabLayout) usage.findViewById(R.id.tabLayout)).getTabAt(0).getText().toString());
        assertEquals(6, drawn(usage, null).size());
        Chart<?> bars = charts(usage.getWindow().getDecorView(), new ArrayList<>()).get(0);
        assertTrue("the chart is " + bars.getHeight() + " px high", bars.isShown() && bars.getHeight() > 200);

        // The gas tab's Submit Meter Reading opens the meter-reading dialog, as the classic link does
        androidx.fragment.app.Fragment gas = ((androidx.fragment.app.FragmentActivity) usage).getSupportFragmentManager().getFragments().get(0);
        Host.press(gas.getView().findViewById(R.id.tv_submit_meter_read));
        Host.settle(500);
        assertTrue(gas.getChildFragmentManager().findFragmentByTag("SubmitMeterReadingDialogFragment") instanceof SubmitMeterReadingDialogFragment);
    }

    /** The calendar control pressed and a date four months back picked in its date picker. */
    private static void pickFourMonthsBack(View calendar) throws Exception {
        Host.press(calendar);
        Host.settle(500);
        DatePickerDialog dates = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar back = Calendar.getInstance();
        back.add(Calendar.MONTH, -4);
        dates.updateDate(back.get(Calendar.YEAR), back.get(Calendar.MONTH), back.get(Calendar.DAY_OF_MONTH));
        Host.press(dates.getButton(DialogInterface.BUTTON_POSITIVE));
        Host.settle(3000);
    }

    /** Demo on the modern screens: the dashboard's Usage tile tapped, its screen once it has drawn. */
    private static Activity modernUsage() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        Host.settle(3000);
        RecyclerView modules = home.findViewById(R.id.rcvModuleList);
        View tile = null;
        for (int i = 0; i < modules.getChildCount(); i++) {
            if ("Usage".contentEquals(((TextView) modules.getChildAt(i).findViewById(R.id.tv_gridmoduletext_home)).getText())) tile = modules.getChildAt(i).findViewById(R.id.ll_grid_cell_layout);
        }
        Activity usage = Host.tap(tile, "ActModernUsage");
        assertNotNull(usage);
        Host.settle(3000);
        return usage;
    }

    /** Modern screens, an account with solar: a date picked on the solar tab's calendar asks for the reads up to it. */
    @Test
    public void modernSolarDateEndsThePeriod() throws Exception {
        java.nio.file.Path root = DashboardJobsTest.modernRoot(), data = root.resolve("stubs/server/data.json");
        String json = new String(Files.readAllBytes(data), java.nio.charset.StandardCharsets.UTF_8).replace("\"meterType\": \"G\"", "\"meterType\": \"G,PV\"")
                .replace("\"features\": [", "\"features\": [{\"FeatureId\": \"98\", \"FeatureName\": \"Solar\", \"Status\": \"true\"},");
        Files.write(data, json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        System.setProperty("scm.stub.root", root.toString());
        Activity usage = modernUsage();
        List<Float> gas = drawn(usage, null);
        TabLayout tabs = usage.findViewById(R.id.tabLayout);
        assertEquals("Solar", tabs.getTabAt(1).getText().toString());
        ((androidx.viewpager.widget.ViewPager) usage.findViewById(R.id.viewpager)).setCurrentItem(1, false); // the user swipes to the solar page
        Host.settle(3000);
        List<Float> year = drawn(usage, gas);
        androidx.fragment.app.Fragment solar = null;
        for (androidx.fragment.app.Fragment page : ((androidx.fragment.app.FragmentActivity) usage).getSupportFragmentManager().getFragments()) {
            if ("usage.solid".equals(page.getArguments().get("tag"))) solar = page;
        }
        pickFourMonthsBack(solar.getView().findViewById(R.id.ll_periodDetail));
        List<Float> earlier = drawn(usage, year);
        assertNotEquals(year, earlier);
    }

    /** The usage rates card lists the account's tariff slabs. */
    @Test
    public void ratesListTheTariff() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        Host.settle(3000);
        Activity landing = Host.tap(tile(home, "Usage"), "UsageMainScreenActivity");
        Activity rates = Host.tap(landing.findViewById(R.id.cv_usage_rates), "UsageRate_Screen");
        assertNotNull(rates);
        Host.settle(3000);
        RecyclerView list = rates.findViewById(R.id.rv_meter_reading_history);
        assertEquals(2, list.getChildCount());
        assertTrue(Host.texts(rates).toString(), Host.texts(rates).contains("48.50"));
    }

    /** Compare (classic) has the customer's name and gives the account's twelve months beside the averages. */
    @Test
    public void compareGivesTwelveMonths() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        Host.settle(3000);
        Host.tap(tile(home, "Compare"), "");
        Activity compare = Host.follow("CompareSpendingActivity", 10000);
        assertNotNull(compare);
        assertEquals("Asha Patel", ((com.solsavo.scm_mobile.Compare.controller.CompareBaseActivity) compare).customerName);
        List<Float> months = drawn(compare, null);
        assertEquals(months.toString(), 12, months.size());
        assertTrue("the title is dark on the bar", contrast(compare.findViewById(R.id.toolbar_title)) >= 4.5);
        assertTrue("the microphone is dark on the bar", contrast(compare.findViewById(R.id.iv_microphone)) >= 4.5);
        List<String> shown = Host.texts(compare);
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.endsWith(" SCM")) && shown.stream().noneMatch(t -> t.contains("CCF")));
    }

    /** Compare (classic) for an account billed its last six months only: a tapped bar's details are of its own month. */
    @Test
    public void compareBarShowsItsOwnMonth() throws Exception {
        Activity home = Host.login("viewer", "Viewer@1234");
        Host.settle(3000);
        Host.tap(tile(home, "Compare"), "");
        Activity compare = Host.follow("CompareSpendingActivity", 10000);
        assertEquals(6, drawn(compare, null).size());
        BarLineChartBase<?> chart = (BarLineChartBase<?>) charts(compare.getWindow().getDecorView(), new ArrayList<>()).get(0);
        tapAt(chart, 4.5f);
        String month = chart.getXAxis().getValueFormatter().getFormattedValue(4f, chart.getXAxis());
        String period = ((TextView) compare.findViewById(R.id.txtPeriodDetail)).getText().toString();
        assertTrue(period + " for the bar of " + month, !month.isEmpty() && period.startsWith(month));
    }

    /** The same on the modern screens: a tapped point of the compare chart gives its own month. */
    @Test
    public void modernComparePointShowsItsOwnMonth() throws Exception {
        System.setProperty("scm.stub.root", DashboardJobsTest.modernRoot().toString());
        Activity home = Host.login("viewer", "Viewer@1234");
        Host.settle(3000);
        Activity compare = Host.sideMenu(home, R.id.linear_layout_compare_spending, "ActModernCompare");
        assertEquals(6, drawn(compare, null).size());
        BarLineChartBase<?> chart = (BarLineChartBase<?>) charts(compare.getWindow().getDecorView(), new ArrayList<>()).get(0);
        tapAt(chart, 4f);
        View page = chart;
        while (page.findViewById(R.id.txtPeriodDetail) == null) page = (View) page.getParent();
        String month = chart.getXAxis().getValueFormatter().getFormattedValue(4f, chart.getXAxis());
        String period = ((TextView) page.findViewById(R.id.txtPeriodDetail)).getText().toString();
        assertTrue(period + " for the point of " + month, !month.isEmpty() && period.startsWith(month));
    }

    /**
     * Efficiency programs are listed; one is enrolled in through its Connect Me form and
     * left again (demand response); five saving tips are picked (six are refused), one is liked
     * and shared; the annual goal lists the picks; the rank and energy assistance's eligibility
     * come from the server.
     */
    @Test
    public void efficiencyProgramsGoalRankAndAssistance() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        Host.settle(3000);
        Activity efficiency = Host.sideMenu(home, R.id.linear_layout_enroll_rebate_program, "EnergyEfficiencyActivity");
        assertNotNull(efficiency);
        Host.settle(1000);
        assertTrue(Host.texts(efficiency).toString(), Host.texts(efficiency).containsAll(java.util.Arrays.asList("Programs", "Saving Tips", "Goal and Rank", "Energy Assistance")));
        Activity programs = Host.tap(efficiency.findViewById(R.id.cv_programs), "EnergyEfficiencySelectedModuleListScreen");
        Host.settle(3000);
        assertTrue(Host.texts(programs).toString(), Host.texts(programs).contains("PNG conversion programme"));
        // spoken "search" shows the search field; its clear mark empties it
        Host.press(programs.findViewById(R.id.iv_microphone));
        shadowOf(programs).receiveResult(shadowOf(programs).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new android.content.Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("search"))));
        ((EditText) programs.findViewById(R.id.edtSearch)).setText("Peak");
        assertEquals("\uf057", ((TextView) programs.findViewById(R.id.txtSearchDone)).getText().toString());
        Host.press(programs.findViewById(R.id.txtSearchDone));
        assertEquals("", ((EditText) programs.findViewById(R.id.edtSearch)).getText().toString());

        // Enrol in the peak-hour saver through the Connect Me form its button opens ...
        TextView enrol = (TextView) program(programs, "Peak-hour saver");
        assertEquals("Enroll", enrol.getText().toString());
        // its like mark: outlined thumbs up (not liked), filled once liked
        like(programs);
        Activity connectMe = Host.tap(enrol, "GarvaVioActivity");
        assertNotNull(connectMe);
        Host.settle(5000);
        assertTrue(Host.texts(connectMe).toString(), Host.texts(connectMe).containsAll(java.util.Arrays.asList("Programs", "Peak-hour saver")));
        View root = connectMe.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) { // city, then its CNG station
            Host.press(shown(root, R.id.tvData, new ArrayList<>()).get(i));
            Host.settle(3000);
            ListView choices = (ListView) shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), View.NO_ID, new ArrayList<>()).stream().filter(v -> v instanceof ListView).findFirst().get();
            Host.press(choices.getChildAt(0 - choices.getFirstVisiblePosition()));
            Host.settle(3000);
        }
        List<View> edits = shown(root, View.NO_ID, new ArrayList<>()).stream().filter(v -> v instanceof EditText).collect(java.util.stream.Collectors.toList());
        ((EditText) edits.get(edits.size() - 1)).setText("Please enrol me.");
        Host.press(connectMe.findViewById(R.id.btn_submit));
        Host.settle(5000);
        assertEquals(1, StubServer.requestCount("ContactUs/SetConnectMeRequest"));
        connectMe.finish();
        // ... and leave it (a demand-response programme offers that once enrolled).
        programs = Host.tap(efficiency.findViewById(R.id.cv_programs), "EnergyEfficiencySelectedModuleListScreen");
        Host.settle(3000);
        TextView leave = (TextView) program(programs, "Peak-hour saver");
        assertEquals("Unenroll", leave.getText().toString());
        Host.press(leave);
        Host.settle(3000);
        assertEquals(1, StubServer.requestCount("DR/UnEnrollProgram"));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("You have left the programme."));
        assertEquals("Enroll", leave.getText().toString());
        // spoken "back" on the programme's detail goes back to the list, not out of the screen
        ShadowDialog.getLatestDialog().dismiss();
        speak(programs, "back");
        assertFalse(programs.isFinishing());
        assertTrue(Host.texts(programs).toString(), Host.texts(programs).contains("PNG conversion programme") && !leave.isShown());
        programs.finish();

        // Saving tips: six picked are refused before any request, five are saved and listed again.
        Activity tips = Host.tap(efficiency.findViewById(R.id.cv_saving_tips), "EnergyEfficiencySavingTipsActivity");
        Host.settle(3000);
        RecyclerView list = tips.findViewById(R.id.recyMyApplication);
        list.getChildAt(0).performLongClick();
        Host.settle(500);
        for (int i = 0; i < 6; i++) Host.press(list.getChildAt(i).findViewById(R.id.cb_selected));
        Host.press(tips.findViewById(R.id.bt_addtips));
        Host.settle(1000);
        assertEquals(0, StubServer.requestCount("Efficiency/AddDeleteSavingTips"));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("You can add up to five saving tips."));
        ShadowDialog.getLatestDialog().dismiss();
        Host.press(list.getChildAt(5).findViewById(R.id.cb_selected));
        String left = ((TextView) list.getChildAt(5).findViewById(R.id.tv_rebates_details)).getText().toString();
        Host.press(tips.findViewById(R.id.bt_addtips));
        Host.settle(3000);
        assertEquals(1, StubServer.requestCount("Efficiency/AddDeleteSavingTips"));
        int listed = StubServer.requestCount("Efficiency/GetEnergyEfficiency");
        Host.press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Host.settle(3000);
        assertEquals(listed + 1, StubServer.requestCount("Efficiency/GetEnergyEfficiency"));
        // A tip's detail: liked (the count goes up) and shared as a message.
        list = tips.findViewById(R.id.recyMyApplication);
        Host.press(list.getChildAt(0));
        Host.settle(3000);
        like(tips);
        assertTrue(Host.texts(tips).toString(), Host.texts(tips).contains("Likes: 1"));
        Host.press(tips.findViewById(R.id.iv_shareicon));
        Host.settle(1000);
        Host.press(((androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) tips).getSupportFragmentManager().findFragmentByTag("Share Options"))
                .getDialog().findViewById(R.id.iv_message_icon));
        android.content.Intent shared = shadowOf(tips).getNextStartedActivity();
        assertEquals(left, shared.getStringExtra(android.content.Intent.EXTRA_TITLE));
        // spoken "like" on the tip's detail takes the like back
        speak(tips, "like");
        assertEquals("\uf087", ((TextView) tips.findViewById(R.id.iv_likeicon)).getText().toString());
        tips.finish();

        Activity goal = Host.tap(efficiency.findViewById(R.id.cv_goal), "GoalRankActivity");
        Host.settle(3000);
        assertEquals(1, StubServer.requestCount("Efficiency/GetMyYearlyGoal"));
        assertEquals(5, ((ListView) goal.findViewById(R.id.lv_annuallydetail)).getAdapter().getCount());
        assertTrue(Host.texts(goal).toString(), Host.texts(goal).contains("Cover your pots") && !Host.texts(goal).contains(left));
        // Each saved tip's caption has its value beside it: Added 1, Viewed 40, Likes 150.
        View tipRow = ((ListView) goal.findViewById(R.id.lv_annuallydetail)).getChildAt(0);
        int[][] pairs = {{R.id.tv_added, R.id.tv_added_details}, {R.id.tv_viewed, R.id.tv_viewed_details}, {R.id.tv_like, R.id.tv_like_details}};
        for (int[] pair : pairs) {
            int[] caption = new int[2], value = new int[2];
            tipRow.findViewById(pair[0]).getLocationInWindow(caption);
            tipRow.findViewById(pair[1]).getLocationInWindow(value);
            assertEquals(caption[1], value[1]);
            assertEquals(caption[0] + tipRow.findViewById(pair[0]).getWidth(), value[0]);
        }
        // A tip not liked yet opens with the outlined like mark, which a like fills.
        Host.press(((ListView) goal.findViewById(R.id.lv_annuallydetail)).getChildAt(1));
        Host.settle(3000);
        like(goal);
        assertTrue(((TextView) goal.findViewById(R.id.butLikeDetail)).getText().toString().matches("Likes \\d+"));
        Host.press(goal.findViewById(R.id.tv_back));
        Host.settle(1000);
        Host.press(goal.findViewById(R.id.tv_rank));
        Host.settle(3000);
        assertEquals(1, StubServer.requestCount("Efficiency/GetEfficiencyRank"));
        String homes = ((TextView) goal.findViewById(R.id.tv_similarhomes)).getText().toString();
        assertTrue(homes, homes.matches("[1-9]\\d* .*"));
        assertTrue(Host.texts(goal).toString(), Host.texts(goal).contains("950 sq ft home"));
        // A month the service gives no rank for (blank) is drawn unranked, as is a year of them.
        Budgetmybill_RankFragment rank = (Budgetmybill_RankFragment) ((androidx.fragment.app.FragmentActivity) goal).getSupportFragmentManager().findFragmentByTag("Budgetmybill_RankFragment");
        for (String[] ranks : new String[][]{{"4", "3", ""}, {"4", "", "3"}, {""}}) {
            ArrayList<MonthDate> months = new ArrayList<>();
            for (String given : ranks) {
                MonthDate month = new MonthDate();
                month.setYear(given);
                months.add(month);
            }
            rank.renderYearlyChart(months);
        }
        goal.finish();

        // Energy assistance: the household (3 by default) with an income up to 2,00,000 qualifies.
        Activity assistance = Host.tap(efficiency.findViewById(R.id.cv_lowincome), "LowIncomeActivity");
        Host.settle(3000);
        Host.press(screenView(assistance.getWindow().getDecorView(), R.id.bt_submit));
        Host.settle(1000);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Please choose your household income."));
        ShadowDialog.getLatestDialog().dismiss();
        Host.press(assistance.findViewById(R.id.cv_income));
        Host.settle(1000);
        ArrayList<View> found = new ArrayList<>();
        assistance.getWindow().getDecorView().findViewsWithText(found, "1,00,001 - 2,00,000", View.FIND_VIEWS_WITH_TEXT);
        Host.press(clickable(found.get(0)));
        Host.settle(1000);
        Host.press(screenView(assistance.getWindow().getDecorView(), R.id.bt_submit));
        Host.settle(3000);
        assertEquals(1, StubServer.requestCount("UserLogin.svc/ValidateEligibilityMob"));
        assertTrue(Host.texts(assistance).toString(), Host.texts(assistance).toString().contains("qualifies for energy assistance"));

        // ... and applies: an empty form is refused; the form, filled (the choices through their
        // pickers), is saved under the account; opened again, it shows what was stored.
        View form = applyForm(assistance);
        Host.press(form.findViewById(R.id.bt_submit));
        Host.settle(1000);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Please fill in all the required fields."));
        ShadowDialog.getLatestDialog().dismiss();
        Host.press(form.findViewById(R.id.layOwnership));
        Host.settle(500);
        Host.press(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txtRent));
        String[][] picks = {{"rel_city", "Ahmedabad"}, {"rel_state", "GJ"}, {"rel_country", "India"}, {"rel_dwelling_type", "Apartment"}, {"ll_subsidized_home", "Yes"},
                {"ll_income_assistance", "No"}, {"ll_health_care", "Yes"}, {"rel_primary_fuel", "PNG"}, {"rel_secondary_fuel", "LPG"}};
        for (String[] pick : picks) {
            Host.press(form.findViewById(form.getResources().getIdentifier(pick[0], "id", form.getContext().getPackageName())));
            Host.settle(1000);
            ListView choices = (ListView) shown(assistance.getWindow().getDecorView(), R.id.lv_common, new ArrayList<>()).get(0);
            for (int i = 0; i < choices.getAdapter().getCount(); i++) {
                if (pick[1].equals(String.valueOf(choices.getAdapter().getItem(i)))) Host.press(choices.getChildAt(i - choices.getFirstVisiblePosition()));
            }
            Host.settle(1000);
        }
        String[][] input = {{"et_address_line_1", "12 Ring Road"}, {"et_address_line_2", "Navrangpura"}, {"et_zip_code", "380015"},
                {"et_pri_heat_fuel_supplier_name", "City gas"}, {"et_pri_heat_fuel_accnt", "1001"}, {"et_sec_heat_fuel_supplier_name", "Gas agency"}, {"et_sec_heat_fuel_accnt", "2002"}};
        for (String[] field : input) ((TextView) form.findViewById(form.getResources().getIdentifier(field[0], "id", form.getContext().getPackageName()))).setText(field[1]);
        ((TextView) form.findViewById(R.id.et_emailid)).setText("asha+gas@mail.example"); // an alias keeps its plus sign
        // The phone number groups 3-3-4 as it is typed; a digit taken back from the middle group leaves the others
        EditText phone = form.findViewById(R.id.et_phone_number);
        String given = phone.getText().toString();
        phone.setText("");
        for (char digit : "9876543210".toCharArray()) phone.getText().append(String.valueOf(digit));
        phone.getText().delete(6, 7);
        assertEquals("987-653-210", phone.getText().toString());
        phone.setText(given);
        Host.press(form.findViewById(R.id.cb_mailling_address)); // the mailing address is the home address
        Host.press(form.findViewById(R.id.bt_submit));
        Host.settle(3000);
        assertEquals(1, StubServer.requestCount("UserLogin.svc/GetSetApplicantHouseholdInformationMob"));
        AlertDialog saved = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(saved).getMessage().toString(), shadowOf(saved).getMessage().toString().contains("application 1 is saved"));
        saved.dismiss();
        assistance.onBackPressed();
        Host.settle(1000);
        form = applyForm(assistance);
        assertEquals("12 Ring Road", ((TextView) form.findViewById(R.id.et_address_line_1)).getText().toString());
        assertEquals("asha+gas@mail.example", ((TextView) form.findViewById(R.id.et_emailid)).getText().toString());
        assertEquals("PNG", ((TextView) form.findViewById(R.id.et_pri_heat_fuel)).getText().toString());
        String[][] answers = {{"et_state", "GJ"}, {"et_mailing_city", "Ahmedabad"}, {"et_ownership", "Renter"}, {"et_dwellingtype", "Apartment"}, {"et_subsidy_home", "Yes"}, {"et_low_income", "No"}, {"et_residal_healthcare", "Yes"}};
        for (String[] answer : answers) assertEquals(answer[1], ((TextView) form.findViewById(form.getResources().getIdentifier(answer[0], "id", form.getContext().getPackageName()))).getText().toString());
        Host.press(form.findViewById(R.id.bt_submit)); // saved again as it was read back
        Host.settle(3000);
        assertEquals(2, StubServer.requestCount("UserLogin.svc/GetSetApplicantHouseholdInformationMob"));
        // Earned income: a source that a row's submit adds is listed at once.
        Host.press(form.findViewById(R.id.rel_earned_income));
        Host.settle(1000);
        RecyclerView sources = assistance.findViewById(R.id.rv_members);
        ((EditText) sources.getChildAt(0).findViewById(R.id.et_personname)).setText("Asha");
        Host.press(sources.getChildAt(0).findViewById(R.id.bt_submit));
        ShadowDialog.getLatestDialog().dismiss();
        Host.settle(500);
        sources.scrollBy(0, sources.getHeight()); // swiped up to the row below
        Host.idle();
        RecyclerView.ViewHolder added = sources.findViewHolderForAdapterPosition(1);
        assertNotNull("the added source is not listed", added);
        assertEquals("Asha", ((EditText) added.itemView.findViewById(R.id.et_personname)).getText().toString());
    }

    /** The contrast of a header's word with the colour of the bar it sits on, or of a button's word with its fill. */
    public static double contrast(TextView word) {
        View bar = word;
        while (!(bar.getBackground() instanceof android.graphics.drawable.ColorDrawable || bar.getBackground() instanceof android.graphics.drawable.GradientDrawable)) bar = (View) bar.getParent();
        int under = bar.getBackground() instanceof android.graphics.drawable.ColorDrawable ? ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor()
                : ((android.graphics.drawable.GradientDrawable) bar.getBackground()).getColor().getDefaultColor();
        return androidx.core.graphics.ColorUtils.calculateContrast(word.getCurrentTextColor(), under);
    }

    /** Taps the estimate's Apply and gives the register form, loaded. */
    private static View applyForm(Activity assistance) throws InterruptedException {
        View estimate = ((androidx.fragment.app.FragmentActivity) assistance).getSupportFragmentManager().findFragmentByTag("EnergyEstimatedSavingFragment").getView();
        Host.press(estimate.findViewById(R.id.bt_submit));
        Host.settle(3000);
        return ((androidx.fragment.app.FragmentActivity) assistance).getSupportFragmentManager().findFragmentByTag("EnergyEfficiency_LowIncome_Register_Fragment").getView();
    }

    /** Likes what the screen shows: its like mark is the outlined thumbs up before the tap, the filled one after it. */
    private static void like(Activity screen) throws InterruptedException {
        TextView like = screen.findViewById(R.id.iv_likeicon);
        assertEquals("\uf087", like.getText().toString());
        Host.press(like);
        Host.settle(2000);
        assertEquals("\uf164", like.getText().toString());
    }

    /** Taps the screen's microphone and hands it the words as the speech recognizer would. */
    private static void speak(Activity screen, String words) throws InterruptedException {
        Host.press(screen.findViewById(R.id.iv_microphone));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new android.content.Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of(words))));
        Host.settle(2000);
    }

    /** Opens the programme's row and gives its detail's enrol button. */
    private static View program(Activity programs, String title) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        programs.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        Host.press(clickable(found.get(0)));
        Host.settle(3000);
        return programs.findViewById(R.id.bt_register);
    }

    /** The shown views of an id (any, for NO_ID) under a view. */
    private static List<View> shown(View view, int id, List<View> out) {
        if ((id == View.NO_ID || view.getId() == id) && view.isShown()) out.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) shown(((ViewGroup) view).getChildAt(i), id, out);
        return out;
    }

    private static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        for (View v : shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), View.NO_ID, new ArrayList<>())) {
            if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private static View clickable(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        return view;
    }

    /** Rules the jobs rest on: five saving tips at most (a sixth is refused); a reading below the last is refused with its reason. */
    @Test
    public void sixthTipAndLowerReadingAreRefused() throws Exception {
        Host.login("demo", "Demo@1234");
        List<Object> answers = new ArrayList<>();
        ResponseListener listener = new ResponseListener() {
            public void onResponseParsed(ServiceResult result, String tag) { answers.add(result); }
            public void onMessage(String tag, String message) { answers.add(message); }
            public void onCodeResult(String message, String tag, int code) { answers.add(message); }
            public void onJsonError(JSONException e, String tag) { answers.add(e); }
        };
        EfficiencyApi tips = new EfficiencyApi(new ActionDispatcher(), listener);
        tips.addDeleteSavingTip("AddDeleteSavingTips", "demo", "101,102,103,104,105", "EN", "false");
        for (int i = 0; i < 100 && answers.size() < 1; i++) Host.settle(50);
        tips.addDeleteSavingTip("AddDeleteSavingTips", "demo", "106", "EN", "false");
        for (int i = 0; i < 100 && answers.size() < 2; i++) Host.settle(50);
        new UsagePresenter(new UsageResponseParser(), listener).submitMeterRead("SUBMIT_METER_READING_EXTERNALLY", "5", "500000001");
        for (int i = 0; i < 100 && answers.size() < 3; i++) Host.settle(50);
        assertEquals("Your saving tips are saved.", answers.get(0));
        assertEquals("You can pick up to five saving tips.", answers.get(1) instanceof ServiceResult ? ((ServiceResult) answers.get(1)).getErrorMessage() : answers.get(1));
        ServiceResult refused = (ServiceResult) answers.get(2);
        assertEquals(Boolean.FALSE, refused.getData());
        assertTrue(refused.getMessage(), refused.getMessage().startsWith("The reading cannot be lower than the last reading"));
    }

    /**
     * Lets the main looper's clock run (Picasso hands its pictures over with a delay) until the
     * screen's chart shows entries other than those given.
     */
    private static List<Float> drawn(Activity screen, List<Float> before) throws Exception {
        List<Float> now = values(screen);
        for (int i = 0; i < 100 && (now.isEmpty() || now.equals(before)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            now = values(screen);
        }
        return now;
    }

    private static List<Float> values(Activity screen) {
        List<Float> out = new ArrayList<>();
        for (Chart<?> chart : charts(screen.getWindow().getDecorView(), new ArrayList<>())) {
            ChartData<?> data = chart.getData();
            if (data == null) continue;
            IDataSet<?> set = (IDataSet<?>) data.getDataSets().get(0);
            for (int i = 0; i < set.getEntryCount(); i++) out.add(set.getEntryForIndex(i).getY());
        }
        return out;
    }

    /** Taps the chart where it draws the x value given, after a frame has laid its axes out. */
    private static void tapAt(BarLineChartBase<?> chart, float value) {
        chart.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        float x = chart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).getPixelX(value);
        assertTrue(value + " is drawn at x=" + x, x > 0 && x < chart.getWidth());
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, x, chart.getHeight() / 2f, 0);
            chart.dispatchTouchEvent(event);
            event.recycle();
        }
        Host.idle();
    }

    private static List<Chart<?>> charts(View view, List<Chart<?>> out) {
        if (view instanceof Chart) out.add((Chart<?>) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) charts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** Taps the entry of the dialog's list that reads as given. */
    private static void pick(String entry) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView() : ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                Host.press(list.getChildAt(i - list.getFirstVisiblePosition()));
                return;
            }
        }
        throw new AssertionError("no " + entry + " in the list");
    }

    /** Opens a date picker by its icon and confirms the earliest date it allows, or its own. */
    private static void pickDate(Activity screen, int icon, boolean earliest) throws Exception {
        Host.press(screen.findViewById(icon));
        Host.settle(500);
        MonthYearPickerDialog picker = (MonthYearPickerDialog) ShadowDialog.getLatestDialog();
        if (earliest) {
            DatePicker dates = picker.getDatePicker();
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(dates.getMinDate() + 86400000L);
            dates.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        }
        Host.press(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        Host.settle(500);
    }


    /** Voice on the usage landing: the header's microphone asks for speech, and "show gas" opens the gas chart. */
    @Test
    public void microphoneCommandOpensTheGasChart() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        Host.settle(3000);
        landing = Host.tap(tile(home, "Usage"), "UsageMainScreenActivity");
        Host.settle(1000);
        Host.press(landing.findViewById(R.id.iv_microphone));
        android.content.Intent asked = shadowOf(landing).getNextStartedActivityForResult().intent;
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", asked.getAction());
        ArrayList<String> words = new ArrayList<>();
        words.add("show gas");
        shadowOf(landing).receiveResult(asked, Activity.RESULT_OK,
                new android.content.Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS, words));
        assertNotNull("no chart opened", Host.follow("UsageGraphActivity", 15000));
    }

    /** The screen's own view of an id, not one inside its list's rows. */
    private static View screenView(View view, int id) {
        if (view.getId() == id) return view;
        for (int i = 0; view instanceof ViewGroup && !(view instanceof RecyclerView) && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = screenView(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    private static View tile(Activity home, String title) {
        RecyclerView list = home.findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_gridmoduletext_home);
            if (title.contentEquals(text.getText())) return list.getChildAt(i);
            titles.add(text.getText().toString());
        }
        throw new AssertionError("no " + title + " tile in " + titles);
    }
}
