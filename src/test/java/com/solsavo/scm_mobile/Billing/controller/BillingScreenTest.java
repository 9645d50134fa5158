/*
 * Robolectric tests that drive the billing menu end to end. Each test reaches the menu through
 * billing(), which logs in and taps the dashboard tile, then presses views through Host, lets the
 * main looper run with Host.settle, and checks screen text, view positions and StubServer request
 * counts. The helpers keep the checks readable: find walks a view tree for a label, laidOut forces
 * a layout pass so lists bind their rows, dialog, waitDialog and dismiss work on ShadowDialog's
 * latest dialog, shown picks a DialogFragment from the fragment manager, and fetch reads a URL
 * over HTTP. The exact request-count checks assume each test begins from the fresh state that
 * login sets up, and the @After hook stops Host after every test.
 */
package com.solsavo.scm_mobile.Billing.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.solsavo.scm_mobile.utilities.GpsTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import start.Host;
import stubserver.StubServer;

/** The billing menu's jobs, from the dashboard's Billing tile as the demo user. */
@RunWith(RobolectricTestRunner.class)
public class BillingScreenTest {
    /**
     * Matches two digits, a slash, two digits, a slash and four digits. With matches() the whole
     * string must be a date; with find() it picks the first date out of a longer dialog message.
     */
    private static final Pattern DATE = Pattern.compile("\\d\\d/\\d\\d/\\d{4}");
    /**
     * Parses the same day-first shape into LocalDate, so due dates and extension dates are
     * compared as days rather than as strings.
     */
    private static final DateTimeFormatter DAY_FIRST = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /**
     * Runs after every test, whether it passed or failed, so the next test's login starts on a
     * stopped Host.
     */
    @After
    public void stop() throws Exception {
        Host.stop();
    }

    /** Logs in as demo and taps the dashboard's Billing tile; returns the billing menu. */
    private static Activity billing() throws Exception {
        // Host.login returns the dashboard activity the Billing tile is searched in.
        Activity home = Host.login("demo", "Demo@1234");
        // Searches the whole window from the decor view for a shown TextView whose trimmed text is
        // exactly "Billing".
        View tile = find(home.getWindow().getDecorView(), "Billing");
        assertNotNull("no Billing tile", tile);
        while (!tile.hasOnClickListeners()) tile = (View) tile.getParent();
        // The assertion below treats a null result from Host.tap as no billing menu having opened.
        Activity menu = Host.tap(tile, "Billing_Screen");
        assertNotNull("the Billing tile opened no billing menu", menu);
        // Lets the menu's own loading finish, for example the due date the first test reads at
        // once.
        Host.settle(2500);
        return menu;
    }

    /**
     * Depth-first search that returns the first matching view in child order, or null. Because
     * isShown is false for any view under a hidden ancestor, hidden subtrees are skipped as a
     * whole.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        // String.valueOf turns null text into "null" instead of throwing, and trim ignores padding
        // spaces around the label.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Reads a TextView's trimmed text by id from an activity. It throws if the id is missing or
     * the view is not a TextView, which fails the calling test at that line.
     */
    private static String text(Activity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getText()).trim();
    }

    /**
     * Same as the activity overload, but looks the id up inside a dialog's window, as the rates
     * popup and payment options need.
     */
    private static String text(Dialog box, int id) {
        return String.valueOf(((TextView) box.findViewById(id)).getText()).trim();
    }

    /**
     * A headless run never lays out off-screen lists. This forces a layout pass at 720 pixels wide
     * and up to 6000 tall so a RecyclerView or ListView creates and binds its rows, then returns
     * every text on the screen through Host.texts.
     */
    private static List<String> laidOut(Activity screen, View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 6000);
        return Host.texts(screen);
    }

    /**
     * Returns the view's position on screen as {x, y}. Index 0 is the left edge and index 1 is the
     * top, which the layout checks compare with widths and heights.
     */
    private static int[] where(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return xy;
    }

    /** A frame's layout pass, as the device draws after a tap shows or hides views. */
    private static void frame() {
        // Advances the paused main looper by 50 ms so posted layout passes run and positions and
        // sizes become current before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** The latest dialog's message, or null when none is showing. */
    private static String dialog() {
        // Only the most recent dialog is checked. Once it has been dismissed, this reports null
        // even if an older dialog is still open.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        // Only alert-style dialogs have android.R.id.message. A custom dialog yields null here, so
        // waitDialog keeps waiting on it.
        TextView message = d.findViewById(android.R.id.message);
        return message == null ? null : String.valueOf(message.getText());
    }

    private static String waitDialog() throws Exception {
        // Polls at most 100 times with 50 ms of settling between polls, about 5 s in all. It
        // returns null when nothing shows, so callers can assert that no message appeared.
        for (int i = 0; i < 100 && dialog() == null; i++) Host.settle(50);
        return dialog();
    }

    private static void dismiss() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Dismisses only a showing dialog. Host.idle then lets the dismiss callbacks run before
        // the test goes on.
        if (d != null && d.isShowing()) d.dismiss();
        Host.idle();
    }

    /**
     * Returns the first fragment of the given type from the support fragment manager, or null. The
     * cast assumes the type asked for is a DialogFragment.
     */
    private static DialogFragment shown(Activity screen, Class<?> type) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (DialogFragment) f;
        }
        return null;
    }

    /**
     * Plain HTTP GET. A status of 400 or above reads the error stream, so the body of a failure
     * page is still returned as text. The body is decoded as UTF-8.
     */
    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The menu shows the bill's due date; the bill shows its tabs, rows, captions and buttons' words,
     * asks the billing settings and rates, lists the rates' tiers and ranges under the gas charges'
     * icon, answers the extension with a day-first date and hands the bill PDF to the viewer, also
     * when a collection comes while it downloads.
     */
    @Test
    public void menuDueDateAndCurrentBill() throws Exception {
        Activity b = billing();
        String due = text(b, R.id.tv_due_date_value);
        // The menu card shows the due date in the day-first shape before the bill is opened.
        assertTrue(due, DATE.matcher(due).matches());

        // Opens the current bill. The long settle covers its requests, and dismiss closes any
        // notice that pops up on load.
        Host.press(b.findViewById(R.id.cv_utility));
        Host.settle(4000);
        dismiss();
        // The bill's due date must equal the one the menu showed.
        assertEquals(due, text(b, R.id.tv_invoice_due_date));
        // Exactly one request each shows that opening the bill asks for the billing settings and
        // the rates once, not on every rebind.
        assertEquals(1, StubServer.requestCount("Billing/NetConfigureBilling"));
        assertEquals(1, StubServer.requestCount("Usage/GetCurrentRate"));
        RecyclerView rows = b.findViewById(R.id.rv_billingList);
        // Binding the rows first lets their labels and buttons' words appear in the screen's
        // texts.
        List<String> texts = laidOut(b, rows);
        assertTrue(texts.toString(), texts.contains("Total Amount Due") && texts.contains(due));
        assertTrue(texts.toString(), texts.containsAll(List.of("Billing period", "Bill amount", "Due Date", "Invoice number",
                "Invoice date", "View Bill", "Pay Bill", "Payment Extension")));
        // the released deposits' total is captioned as such
        TextView released = b.findViewById(R.id.tv_esd_paid);
        // The caption is taken to be the sibling just before the amount in the same parent, so
        // reordering that layout breaks this check.
        ViewGroup deposits = (ViewGroup) released.getParent();
        TextView caption = (TextView) deposits.getChildAt(deposits.indexOfChild(released) - 1);
        assertTrue(caption.isShown() && released.isShown());
        assertEquals("Deposits released", String.valueOf(caption.getText()));

        // the tabs' words side by side; the Gas tab's charges hold the rates
        ViewGroup tabs = b.findViewById(R.id.tabbarlayout);
        // Exactly two tabs. The next lines join their words and check that Gas starts at or to the
        // right of All's right edge, so the tabs sit side by side without overlapping.
        assertEquals(2, tabs.getChildCount());
        TextView all = tabs.getChildAt(0).findViewById(R.id.tv_billing_tab), gas = tabs.getChildAt(1).findViewById(R.id.tv_billing_tab);
        assertEquals("All Gas", all.getText() + " " + gas.getText());
        assertTrue(where(all) + " " + where(gas), all.getWidth() > 0 && gas.getWidth() > 0 && where(gas)[0] >= where(all)[0] + all.getWidth());
        // Switches to the Gas tab, then lays the list out again so its rows rebind for gas
        // charges.
        Host.press(tabs.getChildAt(1).findViewById(R.id.llTab));
        laidOut(b, rows);
        View icon = null;
        // Scans the bound rows and stops at the first one whose rates icon is visible. Rows where
        // the icon is hidden or gone are passed over.
        for (int i = 0; i < rows.getChildCount() && icon == null; i++) {
            View candidate = rows.getChildAt(i).findViewById(R.id.iv_totalchargesicon);
            if (candidate.getVisibility() == View.VISIBLE) icon = candidate;
        }
        assertNotNull("no rates icon on the gas charges", icon);
        Host.press(icon);
        Host.settle(1000);
        // The rates popup is a DialogFragment, so it is found through the fragment manager rather
        // than ShadowDialog.
        DialogFragment rates = shown(b, Billing_Popup_Fragment.class);
        assertNotNull(rates);
        RecyclerView rateList = rates.getDialog().findViewById(R.id.lv_ratelist);
        // Binds the rate rows so the first slab's tier and range can be read.
        laidOut(b, rateList);
        View slab = rateList.getChildAt(0);
        assertEquals("Slab 1", String.valueOf(((TextView) slab.findViewById(R.id.tv_tier_value)).getText()));
        assertEquals("0-30", String.valueOf(((TextView) slab.findViewById(R.id.tv_range_value)).getText()));
        // the title first, then the heads in one row over the slabs' columns; Close is a button
        Dialog box = rates.getDialog();
        // A new layout request and one frame let the dialog's window place the bound rows before
        // any screen coordinates are compared.
        rateList.requestLayout();
        frame();
        View title = box.findViewById(R.id.tv_header), tier = box.findViewById(R.id.tv_tier_title), range = box.findViewById(R.id.tv_range_title),
                rate = box.findViewById(R.id.tv_rate_title);
        assertEquals("How your bill is calculated Tier Range Rate", text(box, R.id.tv_header) + " " + text(box, R.id.tv_tier_title) + " "
                + text(box, R.id.tv_range_title) + " " + text(box, R.id.tv_rate_title));
        // Vertical order: each view's bottom (top plus height) must be at or above the next one's
        // top, from title to heading row to first slab.
        assertTrue(where(title)[1] + title.getHeight() <= where(tier)[1] && where(tier)[1] + tier.getHeight() <= where(slab)[1]);
        // The three headings share one top edge, so they form a single row.
        assertTrue(where(tier)[1] == where(range)[1] && where(range)[1] == where(rate)[1]);
        // Compares the x positions of the slab's range and rate values with their headings as one
        // string, so a failure shows all four numbers.
        assertEquals(where(slab.findViewById(R.id.tv_range_value))[0] + " " + where(slab.findViewById(R.id.tv_rate_value))[0], where(range)[0] + " " + where(rate)[0]);
        // The check needs a Button, so an image-only close control would fail it even with the
        // right id.
        assertTrue(box.findViewById(R.id.iv_crossicon) instanceof android.widget.Button);
        assertEquals("Close", text(box, R.id.iv_crossicon));
        Host.press(rates.getDialog().findViewById(R.id.iv_crossicon));
        Host.idle();

        // Goes back to the first tab, and a frame lays it out before the extension control is
        // pressed.
        Host.press(tabs.getChildAt(0).findViewById(R.id.llTab));
        frame();
        Host.press(b.findViewById(R.id.relPaymentExtension));
        // String.valueOf turns a missing message into "null", so the assertion below fails with a
        // message instead of a NullPointerException.
        Matcher extended = DATE.matcher(String.valueOf(waitDialog()));
        assertTrue(dialog(), extended.find());
        // The extension's date must be the due date plus seven days. For example, a due date on
        // day 28 of a 30-day month gives day 5 of the next month.
        assertEquals(LocalDate.parse(due, DAY_FIRST).plusDays(7), LocalDate.parse(extended.group(), DAY_FIRST));
        dismiss();

        // a collection while the download runs, as a busy device may have
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(task -> {
            System.gc();
            new Thread(task).start();
        });
        Host.press(b.findViewById(R.id.rel_pdfview));
        Host.settle(3000);
        // The next activity start is taken to be the PDF viewer that the download hands its file
        // to.
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, StubServer.requestCount("Billing/GetBillPDF"));
        assertTrue(viewer.getComponent().getClassName().endsWith("PDFViewAct"));
        // The viewer gets the file through the filePath extra. A length above zero shows the
        // downloaded bytes were written.
        File pdf = new File(viewer.getStringExtra("filePath"));
        assertTrue(pdf.length() > 0);
    }

    /**
     * The gateway's page for the customer the app names is declined; after allowPayment it books
     * the balance, which the bill then shows paid and the history lists; the one-year filter asks
     * and lists only the last year.
     */
    @Test
    public void gatewayPaymentThenHistory() throws Exception {
        Activity b = billing();
        Host.press(b.findViewById(R.id.cv_utility));
        Host.settle(4000);
        dismiss();
        String balance = text(b, R.id.tv_remaining_amountDue);
        // The balance is a rupee sign, digits with commas, and two decimals. This shape is also
        // what lets the later check on the last four characters mean a zero balance.
        assertTrue(balance, balance.matches("\u20B9[0-9,]+\\.\\d\\d"));
        Host.press(b.findViewById(R.id.bt_paybill));
        Host.settle(1000);
        DialogFragment options = shown(b, PaymentOptionDialogFragment.class);
        Dialog box = options.getDialog();
        // The options dialog's link and button words are joined, so one assertion covers both.
        assertEquals("View gateway charges Cancel", text(box, R.id.tvGatewayCharges) + " " + text(box, R.id.btnCancel));
        RecyclerView list = box.findViewById(R.id.rvPaymentOptions);
        laidOut(b, list);
        // the gateway opens once the site status comes back, which a busy machine may take seconds for;
        // the login screen's notification-permission request is still on the started list
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Empties the started-activity queue, including the login screen's permission request, so
        // the next peek can only see what the payment option starts. The loop body is meant to be
        // empty.
        while (app.getNextStartedActivity() != null) { }
        Host.press(list.getChildAt(0));
        // Waits, through the other test class's until helper, until an activity start is queued.
        com.solsavo.scm_mobile.myaccount.controller.ProfileScreenTest.until(() -> app.peekNextStartedActivity() != null);
        Intent gateway = app.getNextStartedActivity();
        assertTrue(String.valueOf(gateway), gateway != null && gateway.getComponent() != null && gateway.getComponent().getClassName().endsWith("WebView_Activity"));
        // The gateway page's address is passed to the web screen in the url extra. The test
        // fetches it directly instead of loading it.
        String url = gateway.getStringExtra("url");
        // The same URL is fetched twice: first it reports the payment declined, and after
        // allowPayment for the account number the server answers success and books the balance.
        assertTrue(url, fetch(url).contains("declined"));
        StubServer.allowPayment("500000001");
        assertTrue(url, fetch(url).contains("success"));

        // Back returns to the menu. Reopening the bill reloads it, so the remaining amount
        // reflects the booked payment.
        b.onBackPressed();
        Host.settle(500);
        Host.press(b.findViewById(R.id.cv_utility));
        Host.settle(4000);
        dismiss();
        assertTrue(balance + " then " + text(b, R.id.tv_remaining_amountDue), text(b, R.id.tv_remaining_amountDue).endsWith("0.00"));

        b.onBackPressed();
        Host.settle(500);
        // Opens payment history, whose header shows the period being listed.
        Host.press(b.findViewById(R.id.cv_payment));
        Host.settle(3000);
        String period = text(b, R.id.tv_billperiod_value);
        assertTrue(period, period.matches("\\d\\d/\\d\\d/\\d{4} to \\d\\d/\\d\\d/\\d{4}"));
        RecyclerView history = b.findViewById(R.id.lv_histroiesResult);
        // The payment tab must list a row dated today, which is the payment booked above.
        Host.press(b.findViewById(R.id.ll_payment));
        Host.settle(500);
        String today = LocalDate.now().format(DAY_FIRST);
        assertTrue(laidOut(b, history).contains(today));

        // the filter as shown: a missing date is refused, the last year is asked and listed
        frame();
        Host.press(b.findViewById(R.id.iv_filter));
        Host.settle(1000);
        frame();
        // Choosing the date option and pressing Done without picking either date must show exactly
        // this refusal.
        Host.press(b.findViewById(R.id.layFromToYear));
        Host.press(b.findViewById(R.id.bt_done));
        assertEquals("Please select the From and To dates.", waitDialog());
        dismiss();
        // The one-year option asks for the period from the same day last year to today.
        // LocalDate.minusYears maps 29 February to 28 February, so on a leap day the expected
        // start is the 28th.
        Host.press(b.findViewById(R.id.layOneYear));
        Host.press(b.findViewById(R.id.bt_done));
        Host.settle(3000);
        assertEquals(LocalDate.now().minusYears(1).format(DAY_FIRST) + " to " + today, text(b, R.id.tv_billperiod_value));
    }

    /** Picks a day in the date box's picker and sets it, as the user does; returns the day. */
    private static LocalDate pick(View box, LocalDate day) {
        // Pressing the box is expected to open a DatePickerDialog; the cast fails if any other
        // dialog is the latest one.
        Host.press(box);
        Host.idle();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker counts months from zero while LocalDate counts from one, so March (3) is
        // passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // Setting the date takes the positive button, as the user does. Without it the box keeps
        // its hint.
        Host.press(picker.getButton(Dialog.BUTTON_POSITIVE));
        Host.idle();
        return day;
    }

    /**
     * History filter, Choose dates: the boxes under Date From and Date To ask for a date; the picked
     * range, also after a look at another option, is asked and only its bills are listed; a tap on a
     * bill's text opens that bill's PDF.
     */
    @Test
    public void historyDateRangeAndBillRow() throws Exception {
        Activity b = billing();
        Host.press(b.findViewById(R.id.cv_payment));
        Host.settle(3000);
        frame();
        Host.press(b.findViewById(R.id.iv_filter));
        Host.settle(1000);
        frame();
        Host.press(b.findViewById(R.id.layFromToYear));
        // The box under Date From has the id tv_todate and the one under Date To has tv_fromdate.
        // The position check below confirms which box sits under which caption.
        View fromBox = b.findViewById(R.id.tv_todate), toBox = b.findViewById(R.id.tv_fromdate);
        assertEquals("Date From Select Date To Select", text(b, R.id.tv_from) + " " + ((TextView) fromBox).getHint() + " "
                + text(b, R.id.tv_to) + " " + ((TextView) toBox).getHint());
        // The From box's top lies below the From caption and above the To caption.
        assertTrue(where(fromBox)[1] > where(b.findViewById(R.id.tv_from))[1] && where(fromBox)[1] < where(b.findViewById(R.id.tv_to))[1]);
        // Picks the first day of the month four months back, and the day before the first of the
        // month two months back, so two whole months. For example, in June the range is 1 February
        // to 31 March.
        LocalDate first = pick(fromBox, LocalDate.now().minusMonths(4).withDayOfMonth(1));
        LocalDate last = pick(toBox, LocalDate.now().minusMonths(2).withDayOfMonth(1).minusDays(1));
        // a look at another option and back keeps the picked range
        Host.press(b.findViewById(R.id.layOneYear));
        Host.press(b.findViewById(R.id.layFromToYear));
        Host.press(b.findViewById(R.id.bt_done));
        Host.settle(3000);
        // No dialog means the range was accepted and not refused.
        assertEquals(null, dialog());
        assertEquals(first.format(DAY_FIRST) + " to " + last.format(DAY_FIRST), text(b, R.id.tv_billperiod_value));
        RecyclerView rows = b.findViewById(R.id.lv_histroiesResult);
        laidOut(b, rows);
        // At least two rows are needed, because the second one is tapped below.
        assertTrue(String.valueOf(rows.getChildCount()), rows.getChildCount() >= 2);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each listed date must fall inside the picked range, with both ends included.
            LocalDate billed = LocalDate.parse(String.valueOf(((TextView) rows.getChildAt(i).findViewById(R.id.tv_paymentdate_value)).getText()), DAY_FIRST);
            assertTrue(billed + "", !billed.isBefore(first) && !billed.isAfter(last));
        }

        // a tap where the second bill's number is goes to the row that listens and opens that bill
        View tapped = rows.getChildAt(1).findViewById(R.id.tv_invoice_number_value);
        String invoice = String.valueOf(((TextView) tapped).getText());
        assertTrue(Host.texts(b).toString(), Host.texts(b).containsAll(List.of("Invoice number", "Due Date", invoice)));
        while (!tapped.hasOnClickListeners()) tapped = (View) tapped.getParent();
        Host.press(tapped);
        Host.settle(3000);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(viewer), viewer.getComponent().getClassName().endsWith("PDFViewAct"));
        // Read as ISO-8859-1 so every byte maps to one character and the binary parts of the PDF
        // cannot break the text search.
        String pdf = new String(java.nio.file.Files.readAllBytes(new File(viewer.getStringExtra("filePath")).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(invoice, pdf.contains("Bill number: " + invoice));
    }

    /** Picks the auto-pay method (the first saved one of its kind) and day, agrees, saves and confirms; returns the stand-in's answer. */
    private static String enrolAutoPay(Activity b, int kind, int day) throws Exception {
        // kind is the id of the Card or Bank account option. Choosing it first decides which saved
        // methods the selector lists.
        Host.press(b.findViewById(kind));
        Host.press(b.findViewById(R.id.li_selectcardbank));
        Host.settle(3000);
        RecyclerView methods = b.findViewById(R.id.lv_payment_detail);
        laidOut(b, methods);
        // Takes the first saved method of that kind.
        Host.press(methods.getChildAt(0).findViewById(R.id.ll_payment_row));
        Host.settle(1000);
        frame();
        // The days picker opens in a dialog. Its NumberPicker is set directly, and Set date
        // applies it to the form.
        Host.press(b.findViewById(R.id.iv_selectdate));
        Host.settle(500);
        Dialog days = ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) days.findViewById(R.id.np_recurring_days)).setValue(day);
        Host.press(days.findViewById(R.id.bt_setdate));
        android.widget.CheckBox agree = b.findViewById(R.id.rb_authorize);
        // Pressed only when unchecked, because on the edit pass the box may already be ticked and
        // a press would clear it.
        if (!agree.isChecked()) Host.press(agree);
        Host.press(b.findViewById(R.id.bt_saveall));
        // Captures the message first, then presses the alert's OK. The cast assumes the latest
        // dialog is an AlertDialog.
        String answer = waitDialog();
        Host.press(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        Host.settle(3000);
        return answer;
    }

    /** Auto-pay is enrolled with the saved bank account, edited to the saved card and another day, then deleted; each read back from the stand-in. */
    @Test
    public void autoPayEnrolEditDelete() throws Exception {
        Activity b = billing();
        Host.press(b.findViewById(R.id.cv_recurring_bill));
        Host.settle(3500);
        List<String> words = Host.texts(b);
        // The empty form shows both method kinds, the selector, the agreement and Save.
        assertTrue(words.toString(), words.containsAll(List.of("Card", "Bank account", "Select", "I agree", "Save")));
        // Enrols the bank account with the picker at 3. The next check reads it back as 4 days
        // before the due date, just as 6 later reads back as 7.
        assertEquals("Auto pay has been set up.", enrolAutoPay(b, R.id.li_recurringbank, 3));
        List<String> enrolled = Host.texts(b);
        // The saved method appears masked, showing only its last four digits.
        assertTrue(enrolled.toString(), enrolled.contains("************4321") && enrolled.contains("4 days before the due date"));

        assertTrue(enrolled.toString(), enrolled.containsAll(List.of("Edit", "Delete", "Already enrolled")));
        // Edit reopens the form, so enrolAutoPay can run again with the card and a new day.
        Host.press(b.findViewById(R.id.ivEditIcon));
        Host.settle(1500);
        assertEquals("Auto pay has been set up.", enrolAutoPay(b, R.id.li_recurringcredit, 6));
        enrolled = Host.texts(b);
        assertTrue(enrolled.toString(), enrolled.containsAll(List.of("************1111", "08/2029", "7 days before the due date")));

        frame();
        // Delete is pressed without a confirm step. The message that follows reports the
        // cancellation.
        Host.press(b.findViewById(R.id.ivDeleteIcon));
        assertEquals("Auto pay has been cancelled.", waitDialog());
        Host.press(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE));
        Host.settle(3000);
        // A null edit icon means the enrolled view is gone after the delete.
        assertTrue(Host.texts(b).toString(), b.findViewById(R.id.ivEditIcon) == null);
    }

    /** Level billing shows the average bill and its Enroll button; budget refuses an empty amount and draws the saved one; rate analysis lists both plans one under the other, and the second opens its comparison. */
    @Test
    public void levelBudgetAndRateComparison() throws Exception {
        Activity b = billing();
        Host.press(b.findViewById(R.id.cv_level_payment));
        Host.settle(3000);
        assertEquals(null, dialog());
        // Opening level billing asks for the average bill exactly once, and no error dialog
        // appeared.
        assertEquals(1, StubServer.requestCount("Billing/GetAvgBill"));
        // Some text ends in digits, a dot and two digits, such as 1234.50, which is the average
        // amount.
        assertTrue(Host.texts(b).toString(), Host.texts(b).stream().anyMatch(t -> t.matches(".*\\d+\\.\\d\\d")));
        assertEquals("Enroll Terms and Conditions", text(b, R.id.bt_enroll) + " " + text(b, R.id.tv_term_condition));
        // the account number under its caption, for reading only
        EditText account = b.findViewById(R.id.et_service_account_number);
        // The caption is the sibling just before the field in its parent.
        ViewGroup form = (ViewGroup) account.getParent();
        assertEquals("Account number 500000001", String.valueOf(((TextView) form.getChildAt(form.indexOfChild(account) - 1)).getText()) + " " + account.getText());
        // Shown but disabled, so the account number can be read but not edited.
        assertTrue(account.isShown() && !account.isEnabled());
        b.onBackPressed();
        Host.settle(500);

        Host.press(b.findViewById(R.id.cv_budget));
        Host.settle(3000);
        dismiss();
        EditText goal = b.findViewById(R.id.et_totalsavinggoalvalue);
        // Clearing the goal makes Submit refuse. The test only checks that some non-empty message
        // appears.
        goal.setText("");
        Host.press(b.findViewById(R.id.bt_submit));
        assertTrue(String.valueOf(waitDialog()), dialog().length() > 0);
        dismiss();
        goal.setText("1500");
        Host.press(b.findViewById(R.id.bt_submit));
        Host.settle(2000);
        dismiss();
        // Only the second submit reached the server. The refused empty amount sent no request.
        assertEquals(1, StubServer.requestCount("Billing/SetBudgetBill"));
        b.onBackPressed();
        Host.settle(500);
        Host.press(b.findViewById(R.id.cv_budget));
        Host.settle(3000);
        // Reopening the budget screen must draw the chart with data and show the saved amount with
        // two decimals.
        com.github.mikephil.charting.charts.CombinedChart chart = b.findViewById(R.id.chart1);
        assertNotNull(chart.getData());
        assertTrue(Host.texts(b).contains("\u20B91500.00"));
        b.onBackPressed();
        Host.settle(500);

        Host.press(b.findViewById(R.id.cv_rate_analysis));
        Host.settle(3000);
        frame();
        // Both plans are direct children of this container. The next check needs the second one's
        // top at or below the first one's bottom, so they stack vertically.
        ViewGroup plans = b.findViewById(R.id.layCompareItems);
        assertEquals(2, plans.getChildCount());
        View plan = plans.getChildAt(1);
        assertTrue(where(plan)[1] >= where(plans.getChildAt(0))[1] + plans.getChildAt(0).getHeight());
        assertTrue(Host.texts(b).toString(), Host.texts(b).containsAll(List.of("Gas plan", "Domestic PNG Flat", "Domestic PNG Saver")));
        Host.press(plan);
        Host.settle(3000);
        // The comparison is the fragment placed in li_fragmentlayout, found by container id.
        Fragment compare = ((FragmentActivity) b).getSupportFragmentManager().findFragmentById(R.id.li_fragmentlayout);
        assertTrue(String.valueOf(compare), compare instanceof Billing_Rate_Compare_Fragment);
        assertEquals("Domestic PNG Saver", text(b, R.id.txtSelectedPlan));
        // Reads the fragment's private currentPlan field by reflection. It must hold the same
        // colour string as the Current plan swatch checked below.
        java.lang.reflect.Field current = Billing_Rate_Compare_Fragment.class.getDeclaredField("currentPlan");
        current.setAccessible(true);
        assertEquals("#1565C0", current.get(compare));
        // the axis caption, and each bar colour's swatch beside its plan's caption
        assertEquals("Cost (\u20B9)", text(b, R.id.rate_analysis_vertical));
        // For each swatch, the caption is the next sibling in its row. The swatch must be at least
        // 16 by 16 pixels and the caption shown.
        for (int id : new int[] {R.id.view_legend1, R.id.view_legend2}) {
            View swatch = b.findViewById(id);
            ViewGroup row = (ViewGroup) swatch.getParent();
            TextView named = (TextView) row.getChildAt(row.indexOfChild(swatch) + 1);
            assertTrue(swatch.getWidth() + "x" + swatch.getHeight(), swatch.getWidth() >= 16 && swatch.getHeight() >= 16 && named.isShown());
            assertEquals(id == R.id.view_legend1 ? "Current plan" : "Selected plan", String.valueOf(named.getText()));
            // The first swatch has the current plan's colour and the second the selected plan's,
            // each read from the swatch's ColorDrawable background.
            assertEquals(android.graphics.Color.parseColor(id == R.id.view_legend1 ? "#1565C0" : "#F9A825"),
                    ((android.graphics.drawable.ColorDrawable) swatch.getBackground()).getColor());
        }
    }

    /** A billing query with a photo uploads the file and sends the query naming it as the stand-in kept it. */
    @Test
    public void billingQueryWithPhoto() throws Exception {
        Activity b = billing();
        // The queries page is its own activity, opened from the menu card.
        Activity q = Host.tap(b.findViewById(R.id.cv_BillingQueries), "BillingQueriesActivity");
        assertNotNull(q);
        Host.settle(1000);
        // the header's words white on the theme's blue, as the other billing pages; the bottom bar at the window's bottom
        View header = q.findViewById(R.id.rel_topbar);
        assertEquals("Back Billing Queries", text(q, R.id.tv_back) + " " + text(q, R.id.tv_modulename));
        assertEquals(android.graphics.Color.WHITE, ((TextView) q.findViewById(R.id.tv_modulename)).getCurrentTextColor());
        assertEquals(android.graphics.Color.WHITE, ((TextView) q.findViewById(R.id.tv_back)).getCurrentTextColor());
        int blue = ((android.graphics.drawable.ColorDrawable) header.getBackground()).getColor();
        // The header counts as blue when its blue channel is more than twice its red. For #1565C0,
        // blue 192 is more than twice red 21.
        assertTrue(Integer.toHexString(blue), android.graphics.Color.blue(blue) > 2 * android.graphics.Color.red(blue));
        View bar = (View) q.findViewById(R.id.iv_home).getParent(), page = (View) bar.getParent();
        // The bottom bar's bottom edge must meet the page's bottom inside its padding, so it sits
        // at the window's bottom.
        assertEquals(where(page)[1] + page.getHeight() - page.getPaddingBottom(), where(bar)[1] + bar.getHeight());
        // Writes a small file into the app's cache directory to serve as the picked photo.
        File photo = new File(q.getCacheDir(), "meter.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(bytes);
        }
        Intent picked = new Intent();
        picked.putExtra("filePath", photo.getAbsolutePath());
        picked.putExtra("filename", "meter.png");
        ((BillingQueriesActivity) q).onActivityResult(33, Activity.RESULT_OK, picked);
        EditText subject = q.findViewById(R.id.edtSubject), comment = q.findViewById(R.id.edtComment);
        assertEquals("Subject Comments", subject.getHint() + " " + comment.getHint());
        assertTrue(Host.texts(q).toString(), Host.texts(q).containsAll(List.of("Gallery", "Capture", "Back")));
        subject.setText("Bill photo");
        comment.setText("Photo of the meter attached.");
        Host.press(q.findViewById(R.id.butSubmit));
        // Waits up to 200 rounds of 50 ms for the query request, because the upload has to finish
        // before the query is sent.
        for (int i = 0; i < 200 && StubServer.requestCount("ContactUs/SetConnectMeRequest") == 0; i++) Host.settle(50);
        // One upload and one query request: the file went up once, then the query followed.
        assertEquals(1, StubServer.requestCount("Upload.ashx"));
        assertEquals(1, StubServer.requestCount("ContactUs/SetConnectMeRequest"));
        String done = waitDialog();
        // The confirmation carries a number, such as a request reference.
        assertTrue(done, done.matches(".*\\d+.*"));
        // The private attachmentName field holds the name sent with the query. It must end with
        // the picked file's name after an underscore, as the server returned it.
        java.lang.reflect.Field sent = BillingQueriesActivity.class.getDeclaredField("attachmentName");
        sent.setAccessible(true);
        assertTrue(String.valueOf(sent.get(q)), String.valueOf(sent.get(q)).endsWith("_meter.png"));
    }

    /** Payment locations: the list after login, narrowed by a zip code, a row's details with its days and hours and its Website page. */
    @Test
    public void paymentLocations() throws Exception {
        Activity b = billing();
        Activity p = Host.tap(b.findViewById(R.id.cv_payment_location), "PaymentLocationActivity");
        assertNotNull(p);
        Host.settle(3000);
        ListView list = p.findViewById(R.id.lv_paylocation_detail);
        // Four payment locations are listed after the screen loads.
        assertEquals(4, list.getAdapter().getCount());
        // No spinner stays once the list is in; List (this screen) and Map sit in their segments, the
        // search field shows only once the header's search icon is tapped
        assertEquals(false, p.findViewById(R.id.ProgressBar).isShown());
        assertNotNull(find(p.findViewById(R.id.li_listview), "List"));
        assertNotNull(find(p.findViewById(R.id.li_mapview), "Map"));
        // Pressing the List segment keeps this screen and its list in view.
        Host.press(p.findViewById(R.id.li_listview));
        assertEquals(true, list.isShown());
        android.widget.SearchView search = p.findViewById(R.id.sv_message);
        assertEquals(false, search.isShown());
        Host.press(p.findViewById(R.id.iv_searchicon));
        assertEquals(true, search.isShown());
        // Sets the query without submitting it. After a settle, only the location matching this
        // zip code remains.
        search.setQuery("395001", false);
        Host.settle(500);
        assertEquals(1, list.getAdapter().getCount());
        laidOut(p, list);
        View row = list.getChildAt(0);
        while (!row.hasOnClickListeners()) row = ((ViewGroup) row).getChildAt(0);
        Activity detail = Host.tap(row, "PaymentDetailActivity");
        assertNotNull(detail);
        Host.settle(500);
        assertTrue(Host.texts(detail).toString(), Host.texts(detail).stream().anyMatch(t -> t.contains("Athwa")));
        assertTrue(Host.texts(detail).toString(), Host.texts(detail).contains("Hours: (Monday - Saturday) 09:30 - 17:30"));

        // Call dials the location; Directions asks for the location it routes from, and once the user allows it
        // and the fused provider reports a fix, opens the route from that fix to the location
        assertTrue(Host.texts(detail).toString(), Host.texts(detail).containsAll(List.of("Call", "Directions")));
        // Empties the started-activity queue so the next read sees only what Call starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        Host.press(detail.findViewById(R.id.ll_call));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Call starts a dial intent with the location's number as a tel URI, and asks for no
        // permission.
        assertEquals(Intent.ACTION_DIAL + " tel:9000001003", dial.getAction() + " " + dial.getData());
        assertEquals(null, shadowOf(detail).getLastRequestedPermission());
        Host.press(detail.findViewById(R.id.ll_direction));
        // Directions asks only for fine location.
        assertEquals(List.of(android.Manifest.permission.ACCESS_FINE_LOCATION),
                List.of(shadowOf(detail).getLastRequestedPermission().requestedPermissions));
        String[] asked = shadowOf(detail).getLastRequestedPermission().requestedPermissions;
        // Grants the permission, then delivers the result by hand with the request code the screen
        // used, since the permission prompt is never answered on its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        detail.onRequestPermissionsResult(shadowOf(detail).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Sends a location fix through the tracker's callback. The route then runs from that fix
        // (saddr) to the location's coordinates (daddr).
        fix(21.1702, 72.8311);
        Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?saddr=21.1702,72.8311&daddr=21.1826,72.8088", String.valueOf(route.getData()));

        // Website opens the location's page in the app's web screen, under the screen's title
        Activity web = Host.tap(detail.findViewById(R.id.ll_website), "WebView_Activity");
        // The web screen stays open and loads the offices page on the loopback address with the
        // English language code, on whatever port the server uses.
        assertEquals(false, web.isFinishing());
        assertEquals("Payment Locations", text(web, R.id.tv_modulename));
        String page = shadowOf((android.webkit.WebView) web.findViewById(R.id.wb_details)).getLastLoadedUrl();
        assertTrue(page, page.matches("https?://127\\.0\\.0\\.1:\\d+/portal/Offices\\.aspx\\?LanguageCode=EN"));
        // Finishing both screens returns to the list, which the checks below use again.
        web.finish();
        detail.finish();
        Host.idle();

        // The search icon again hides the field and brings every location back; Map opens the map
        Host.press(p.findViewById(R.id.iv_searchicon));
        Host.settle(500);
        assertEquals(false, search.isShown());
        assertEquals(4, list.getAdapter().getCount());
        Activity map = Host.tap(p.findViewById(R.id.li_mapview), "PaymentLocationMapActivity");
        assertNotNull(map);

        // The map shows List and Map in their segments and no empty search row (its header hides the
        // search icon), its header's list mark and its buttons' words; the List segment returns to the list
        assertNotNull(find(map.findViewById(R.id.li_listview), "List"));
        assertNotNull(find(map.findViewById(R.id.li_mapview), "Map"));
        // Both the search icon and the search row must be hidden on the map.
        assertEquals(false, map.findViewById(R.id.iv_searchicon).isShown() || map.findViewById(R.id.ll_search).isShown());
        assertEquals("\uf03a", ((TextView) map.findViewById(R.id.iv_listview)).getText().toString());
        assertEquals("Map type", ((TextView) map.findViewById(R.id.iv_map_type)).getText().toString());
        // Tapping List on the map finishes the map screen, which brings back the list beneath it.
        Host.press(map.findViewById(R.id.li_listview));
        assertTrue(map.isFinishing());
        assertEquals(true, list.isShown());
    }

    /** The host's part: the fused location provider (Play services, absent here) reports a fix to the app's tracker. */
    private static void fix(double latitude, double longitude) throws Exception {
        // GpsTracker keeps a static instance, read with get(null), and that instance's
        // locationCallback. Both are private, so reflection opens them.
        Field instance = GpsTracker.class.getDeclaredField("instance"), callback = GpsTracker.class.getDeclaredField("locationCallback");
        instance.setAccessible(true);
        callback.setAccessible(true);
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        ((LocationCallback) callback.get(instance.get(null))).onLocationResult(LocationResult.create(List.of(location)));
        // Lets the work the callback posts run, so the route intent is queued before it is read.
        Host.idle();
    }

    /** The bill screen's menu icon opens the side menu, whose Usage item opens the usage screen. */
    @Test
    public void menuIconOpensTheSideMenu() throws Exception {
        Activity b = billing();
        // The menu icon must be shown before Host.sideMenu opens the side menu and taps its Usage
        // item, returning the usage screen or null.
        assertTrue(b.findViewById(R.id.iv_setting).isShown());
        assertNotNull(Host.sideMenu(b, R.id.linear_layout_view_my_usage, "UsageMainScreenActivity"));
    }
}
