/*
 * Service request flows driven from login through the side menu, checked against the texts the
 * screens show and the requests StubServer counts. Static helpers walk view trees depth first to
 * collect or find views: texts, edits, byId, listIn, webView and clickable. list, row, rows,
 * rowWith and tapRow work on the request list of the fragment tagged ServiceRequestFragment.
 * billDesk completes a payment page without running its script: it fetches the page, calls the
 * page's bridge with a paid or declined payload, and passes the page's result back to the calling
 * activity. Payments succeed only after allowPayment with the account number parsed from the
 * page's intent extras.
 */
package com.solsavo.scm_mobile.service_tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import start.Host;
import stubserver.StubServer;

/**
 * From the program's start as demo: Track Service Request opens a request, and
 * the approved DCQ revision's edit link opens the reduction, which refuses an empty and a higher
 * DCQ and saves a lower one; a first temporary disconnection's charges dialog takes its amount to
 * the BillDesk page, which the gateway declines until a payment is allowed; a Connect Me
 * complaint with a photo is submitted and tracked; an extra gas point request takes its charges to
 * the BillDesk page; the outages' tabs, list
 * and detail, and an outage reported through the Connect Me form.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServiceRequestJobTest {

    @After
    public void stop() throws Exception {
        Host.stop();
        System.clearProperty("scm.stub.root");
    }

    /** The texts that a view shows, its children's included. */
    static void texts(View v, List<String> out) {
        // A hidden view adds nothing, nor do its children. Texts are trimmed, blank ones dropped,
        // and the order is depth first in child order.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) out.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    static RecyclerView list(Activity screen) {
        // The request list is found inside the fragment tagged ServiceRequestFragment.
        Fragment f = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("ServiceRequestFragment");
        return f.getView().findViewById(R.id.rv_requests);
    }

    /** The row at the position as the list shows it, scrolled to it. */
    public static View row(RecyclerView r, int i) {
        // The list scrolls first so the row gets bound; findViewHolderForAdapterPosition only
        // finds holders that are laid out.
        r.scrollToPosition(i);
        Host.idle();
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The texts of every row of the list, as it shows them. */
    public static List<List<String>> rows(RecyclerView r) {
        List<List<String>> out = new ArrayList<>();
        // Each adapter position is scrolled to in turn, so rows off screen are read too.
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) {
            List<String> t = new ArrayList<>();
            texts(row(r, i), t);
            out.add(t);
        }
        return out;
    }

    /** The list's row that shows the text. */
    public static View rowWith(RecyclerView r, String text) {
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) {
            List<String> t = new ArrayList<>();
            texts(row(r, i), t);
            // The matching row is fetched again through row(), which scrolls to it, so the view
            // returned is a laid-out one.
            if (t.contains(text)) return row(r, i);
        }
        // When no row matches, the error lists the texts of every row.
        throw new AssertionError("no row " + text + " in " + rows(r));
    }

    /** Presses the list's row that shows the text (its first control that takes a tap). */
    public static void tapRow(RecyclerView r, String text) {
        // The first view with a click listener in the row, the row itself included, is pressed.
        Host.press(clickable(rowWith(r, text)));
        Host.idle();
    }

    /**
     * Searches depth first for a view with a click listener, checking a view before its children;
     * returns null when the subtree has none.
     */
    public static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    /** Presses the screen's Track Request tab and waits for the list. */
    static void track(Activity screen) throws Exception {
        // The Track Request tab is found through the list's root view, so the whole window is
        // searched.
        Host.press(list(screen).getRootView().findViewById(R.id.ll_trackrequest));
        Host.settle(3000);
    }

    /** Presses the latest dialog's button (BUTTON_POSITIVE ...). */
    static void button(int which) {
        // The latest dialog may be either AlertDialog class; the button is taken from whichever
        // class it is.
        Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Host.press(d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which));
        Host.idle();
    }

    @Test
    public void trackedRequestsOpenAndDcqReductionIsSubmitted() throws Exception {
        Activity screen = Host.sideMenu(Host.login("demo", "Demo@1234"), R.id.linear_layout_service_request, "");
        track(screen);
        List<String> dcqRow = new ArrayList<>();
        texts(rowWith(list(screen), "8000071"), dcqRow);
        // The DCQ row shows its effective date exactly once, and its approved effective date too.
        assertTrue(dcqRow.toString(), java.util.Collections.frequency(dcqRow, "Effective date :") == 1
                && dcqRow.contains("Approved effective date :"));
        tapRow(list(screen), "8000063");
        Activity details = Host.follow("ServiceTrackingDetailsActivity", 5000);
        Host.settle(1000);
        assertTrue(Host.texts(details).toString(), Host.texts(details).contains("BD7788123"));
        details.finish();

        // the approved DCQ revision offers its edit link, which opens the reduction
        Host.press(rowWith(list(screen), "8000071").findViewById(R.id.tv_edit));
        Activity dcq = Host.follow("MgoDcqReductionActivity", 8000);
        Host.settle(1000);
        assertTrue(Host.texts(dcq).toString(), Host.texts(dcq).containsAll(java.util.Arrays.asList(
                "MGO/DCQ Reduction", "Current MGO/DCQ (SCM)", "1200", "Notice period (days)", "30", "Submit")));
        EditText newDcq = dcq.findViewById(R.id.etNewDcqScm);
        // Each pair is an input and the message it must raise: an empty DCQ, and 1500, which is
        // above the current 1200. Each refusal's dialog is closed with its positive button.
        for (String[] refused : new String[][]{{"", "Please enter the new DCQ."}, {"1500", "The new DCQ must be less than the current DCQ."}}) {
            newDcq.setText(refused[0]);
            Host.press(dcq.findViewById(R.id.btnSubmit));
            Host.settle(1000);
            assertTrue(dialogTexts().toString(), dialogTexts().contains(refused[1]));
            button(Dialog.BUTTON_POSITIVE);
        }
        // Neither refused input sent a submit request.
        assertEquals(0, StubServer.requestCount("Service/SubmitDCQRequet"));
        // 850 is below 1200, so it is accepted and submitted once.
        newDcq.setText("850");
        Host.press(dcq.findViewById(R.id.btnSubmit));
        Host.settle(3000);
        assertEquals(1, StubServer.requestCount("Service/SubmitDCQRequet"));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Your DCQ Reduction Request has been updated successfully."));
        button(Dialog.BUTTON_POSITIVE);
        Host.settle(3000);
        List<String> listed = new ArrayList<>();
        texts(rowWith(list(screen), "8000071"), listed);
        // Back in the list, the row shows the new DCQ and Pending.
        assertTrue(listed.toString(), listed.containsAll(java.util.Arrays.asList("850", "Pending")));

        // the header's back shows its glyph (angle-left) and leaves the screen
        assertEquals("\uf104", ((TextView) screen.findViewById(R.id.tv_back)).getText().toString());
        assertEquals("the header's title is dark on the bar", 0xFFFFFFFF, ((TextView) screen.findViewById(R.id.tv_modulename)).getCurrentTextColor());
        Host.press(screen.findViewById(R.id.tv_back));
        assertTrue(screen.isFinishing());
    }

    /** Taps Temporary Disconnection, picks the first period and returns the charges dialog it shows. */
    static Dialog disconnectionCharges(Activity screen) throws Exception {
        // The fragment is kept so its child dialog fragments, the options and the charges, can be
        // looked up by tag.
        Fragment body = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("ServiceRequestFragment");
        tapRow(list(screen), "Temporary Disconnection");
        Host.settle(500);
        Dialog options = ((DialogFragment) body.getChildFragmentManager().findFragmentByTag("DisconnectionOptionDialogFragment")).getDialog();
        ListView optionRows = options.findViewById(R.id.lv_options);
        // The first period is pressed through its text view in the options list.
        Host.press(optionRows.getChildAt(0).findViewById(android.R.id.text1));
        Host.settle(3000);
        return ((DialogFragment) body.getChildFragmentManager().findFragmentByTag("DisconnectionChargesDialogFragment")).getDialog();
    }

    /**
     * The BillDesk page the app opened, fetched as its web view loads it; its result is handed to
     * the page's bridge as the page's script would (the host runs none) and comes back to the
     * caller. Returns the page's word.
     */
    static String billDesk(Activity caller, Activity billDesk) throws Exception {
        // The page's WebView is searched for in the page activity's view tree.
        android.webkit.WebView web = (android.webkit.WebView) webView(billDesk.getWindow().getDecorView());
        // The loaded URL is fetched over HTTP, and whether its body contains "success" decides
        // which payload the bridge gets.
        boolean paid = read(shadowOf(web).getLastLoadedUrl()).contains("success");
        Object bridge = shadowOf(web).getJavascriptInterface("BillDeskApp");
        // The bridge's onBillDeskResponse(String) is called by reflection. A paid page gets status
        // 1 with a transaction ID and reference; a declined one gets status 0.
        bridge.getClass().getMethod("onBillDeskResponse", String.class).invoke(bridge,
                paid ? "{\"status\":1,\"transactionID\":\"TX77\",\"paymentrefno\":\"PR77\",\"message\":\"\"}" : "{\"status\":0,\"message\":\"declined\"}");
        Host.idle();
        // The page's result code and intent are delivered to the caller as a result for the page's
        // start intent.
        shadowOf(caller).receiveResult(billDesk.getIntent(), shadowOf(billDesk).getResultCode(), shadowOf(billDesk).getResultIntent());
        Host.settle(3000);
        return paid ? "success" : "declined";
    }

    @Test
    public void temporaryDisconnectionIsFiledOnceItsChargesArePaid() throws Exception {
        Activity screen = Host.sideMenu(Host.login("demo", "Demo@1234"), R.id.linear_layout_service_request, "");
        // One GetTdRequest call loads the first disconnection's charges.
        Dialog charges = disconnectionCharges(screen);
        assertEquals(1, StubServer.requestCount("Service/GetTdRequest"));
        List<String> shown = new ArrayList<>();
        texts(charges.getWindow().getDecorView(), shown);
        // a first disconnection: its charges with their captions, no renewal
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Temporary disconnection", "Outstanding amount",
                "Rental charges", "GST", "Total payment", "Cancel", "OK")));
        // No text mentions a renewal, since this is a first disconnection.
        assertTrue(shown.toString(), shown.stream().noneMatch(t -> t.contains("renewal")));
        // The text after the Total payment caption is stripped to digits and dots, so ₹1,234.00
        // becomes 1234.00. It must match the amount in the page's extras.
        String total = shown.get(shown.indexOf("Total payment") + 1).replaceAll("[^0-9.]", "");
        Activity billDesk = Host.tap(charges.findViewById(R.id.btnPositive), "BillDeskWebViewActivity");
        String extras = String.valueOf(billDesk.getIntent().getExtras());
        assertTrue(extras, extras.contains("amount=" + total));
        assertEquals("declined", billDesk(screen, billDesk));
        // A declined payment leads to the unknown-status message.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("The payment status is unknown."));
        button(Dialog.BUTTON_POSITIVE);

        // The account number is parsed from the page's extras and allowed, so the next page
        // reports success.
        java.util.regex.Matcher account = java.util.regex.Pattern.compile("utilityAccountNumber=(\\d+)").matcher(extras);
        assertTrue(account.find());
        StubServer.allowPayment(account.group(1));
        billDesk = Host.tap(disconnectionCharges(screen).findViewById(R.id.btnPositive), "BillDeskWebViewActivity");
        assertEquals("success", billDesk(screen, billDesk));
        // The tracking ID in the confirmation must appear in a tracked row.
        java.util.regex.Matcher ref = java.util.regex.Pattern.compile("Tracking ID is (\\d+)").matcher(dialogTexts().toString());
        assertTrue(dialogTexts().toString(), ref.find());
        button(Dialog.BUTTON_POSITIVE);
        track(screen);
        assertTrue(rows(list(screen)).toString(), rows(list(screen)).toString().contains(ref.group(1)));

        // a second one is offered as the renewal of the paid one (270 days from today), and is filed when paid
        Host.press(list(screen).getRootView().findViewById(R.id.ll_newrequest));
        Host.settle(3000);
        // The renewal's expected end is today plus 270 days, written as dd/MM/yyyy as the charges
        // dialog shows it.
        String until = java.time.LocalDate.now().plusDays(270).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        charges = disconnectionCharges(screen);
        TextView renewal = charges.findViewById(R.id.tvAlreadyTD);
        assertTrue(renewal.getText().toString(), renewal.isShown() && renewal.getText().toString().contains("disconnected until " + until)
                && renewal.getText().toString().contains("renewal request"));
        StubServer.allowPayment(account.group(1));
        assertEquals("success", billDesk(screen, Host.tap(charges.findViewById(R.id.btnPositive), "BillDeskWebViewActivity")));
        assertTrue(dialogTexts().toString(), dialogTexts().toString().contains("Tracking ID is"));
        button(Dialog.BUTTON_POSITIVE);
        // Two filings: the first paid disconnection and its renewal. The declined attempt filed
        // nothing.
        assertEquals(2, StubServer.requestCount("Service/SbmitTdRequest"));
    }

    @Test
    public void offlineFormOpensInALanguageOfTheList() throws Exception {
        // The languages are loaded where the user picks one, on the login screen's menu
        Activity login = Host.loginScreen();
        // The login screen's drawer is opened and the language entry pressed. The drawer closes
        // before the language dialog is left with its back.
        androidx.drawerlayout.widget.DrawerLayout drawer = login.findViewById(R.id.drawer_layout);
        Host.press(login.findViewById(R.id.btn_popup_menu));
        Host.frames(drawer, true);
        Host.press(login.findViewById(R.id.llLayoutLanguageChange));
        Host.frames(drawer, false);
        Host.settle(2000);
        Host.press(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_back));
        // Login continues on the same screen once the languages have loaded.
        Host.typeLogin(login, "demo", "Demo@1234");
        Activity screen = Host.sideMenu(Host.follow("", 30000), R.id.linear_layout_service_request, "");
        Fragment body = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("ServiceRequestFragment");

        // Name Change has an offline form for a residential customer: its dialog opens, not the smart form
        tapRow(list(screen), "Name Change");
        Host.settle(500);
        DialogFragment offline = (DialogFragment) body.getChildFragmentManager().findFragmentByTag("OfflineServiceFormsDialogFragment");
        List<String> offlineTexts = new ArrayList<>();
        texts(offline.getDialog().getWindow().getDecorView(), offlineTexts);
        assertTrue(offlineTexts.toString(), offlineTexts.contains("Click here to download the form in English"));
        // a device has a PDF viewer; the row's link opens the form in it
        android.content.ComponentName viewer = new android.content.ComponentName("viewer", "viewer.Pdf");
        android.content.IntentFilter pdf = new android.content.IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataScheme("https");
        pdf.addDataType("application/pdf");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, pdf);
        TextView row = ((ListView) offline.getDialog().findViewById(R.id.lv_options)).getChildAt(0).findViewById(android.R.id.text1);
        ((android.text.Spanned) row.getText()).getSpans(0, row.length(), android.text.style.ClickableSpan.class)[0].onClick(row);
        Host.idle();
        // The next started activity is the intent that the span sent.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(dialogTexts().toString(), opened);
        assertEquals("application/pdf", opened.getType());
        assertTrue(opened.getDataString(), opened.getDataString().endsWith(".pdf"));
    }

    /**
     * Collects shown EditTexts depth first in child order; the tests pick them by index, so index
     * 1 is the second shown edit field.
     */
    static List<EditText> edits(View v, List<EditText> out) {
        if (v instanceof EditText && v.isShown()) out.add((EditText) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) edits(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * Returns the shown texts of the latest dialog's window, in the order texts() gives.
     */
    static List<String> dialogTexts() {
        List<String> t = new ArrayList<>();
        texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), t);
        return t;
    }

    /** Taps the dropdown (tvData) shown at the index and picks the first choice of its dialog. */
    static void pickFirst(View form, int index) throws Exception {
        // Only shown tvData views are collected, in traversal order, so indexes 0 and 1 are the
        // first two dropdowns on screen.
        List<View> dropdowns = new ArrayList<>();
        byId(form, R.id.tvData, dropdowns);
        Host.press(dropdowns.get(index));
        Host.settle(3000);
        ListView choices = listIn(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Position 0 is turned into a child index by subtracting the first visible position, which
        // is 0 while the choice list is at its top.
        Host.press(choices.getChildAt(0 - choices.getFirstVisiblePosition()));
        Host.settle(3000);
    }

    /** Taps the topic's row and returns the smart form it opens, once its fields are loaded. */
    static Activity openForm(Activity screen, String topic) throws Exception {
        tapRow(list(screen), topic);
        // Waits up to 8000 ms for the form, then lets 5000 ms pass for its fields to load.
        Activity form = Host.follow("GarvaVioActivity", 8000);
        Host.settle(5000);
        return form;
    }

    @Test
    public void complaintWithPhotoIsSubmittedAndTracked() throws Exception {
        Activity screen = Host.sideMenu(Host.login("demo", "Demo@1234"), R.id.linear_layout_contact_utility_company, "");
        Activity form = openForm(screen, "Technical");
        assertTrue(Host.texts(form).containsAll(java.util.Arrays.asList("City", "CNG Station", "Subject", "Comments", "Attachment")));
        TextView submit = form.findViewById(R.id.btn_submit);
        // Submit's contrast, as UsageJobsTest.contrast measures it, must be at least 4.5.
        assertTrue("Submit's words are dark on its fill", com.solsavo.scm_mobile.Usage.controller.UsageJobsTest.contrast(submit) >= 4.5);
        Host.press(submit);
        Host.settle(2000);
        // An empty submit is refused, and no complaint request is sent.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Please fill in all the fields."));
        assertEquals(0, StubServer.requestCount("Complaint"));
        button(Dialog.BUTTON_POSITIVE);

        View root = form.getWindow().getDecorView();
        // The first two dropdowns get their first choices.
        pickFirst(root, 0);
        pickFirst(root, 1);
        List<EditText> edits = edits(root, new ArrayList<>());
        // The second and third shown edit fields get the texts that the details screen must show
        // later.
        edits.get(1).setText("Low gas pressure");
        edits.get(2).setText("The flame is weak since Monday morning.");
        // The photo: the gallery's Image choice starts the picker, whose result carries a file
        shadowOf(form.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.press(form.findViewById(R.id.bt_attachment));
        Host.idle();
        // The source dialog's neutral button is the Image choice that starts the picker.
        button(Dialog.BUTTON_NEUTRAL);
        Host.idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("com.solsavo.scm_mobile.imageedit.CameraOperationActivity", picker.intent.getComponent().getClassName());
        // An 8×8 JPEG at quality 90 is written to the cache directory, and its path comes back as
        // the picker's filePath result.
        java.io.File photo = new java.io.File(form.getCacheDir(), "flame.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("filePath", photo.getPath()));
        Host.settle(1000);

        Host.press(form.findViewById(R.id.btn_submit));
        Host.settle(5000);
        // The submit uploads the photo once and files the complaint once.
        assertEquals(1, StubServer.requestCount("Upload.ashx"));
        assertEquals(1, StubServer.requestCount("Complaint"));
        java.util.regex.Matcher ref = java.util.regex.Pattern.compile("reference number is (\\d+)").matcher(dialogTexts().toString());
        assertTrue(dialogTexts().toString(), ref.find());
        button(Dialog.BUTTON_POSITIVE);
        form.finish();
        Host.idle();

        track(screen);
        // Exactly one tracked row shows the reference, and tapping it opens details with the typed
        // texts.
        assertEquals(rows(list(screen)).toString(), 1, rows(list(screen)).stream().filter(r -> r.toString().contains(ref.group(1))).count());
        tapRow(list(screen), ref.group(1));
        Activity details = Host.follow("ServiceTrackingDetailsActivity", 5000);
        Host.settle(1000);
        assertTrue(Host.texts(details).toString(), Host.texts(details).containsAll(
                java.util.Arrays.asList(ref.group(1), "Low gas pressure", "The flame is weak since Monday morning.")));
    }

    @Test
    public void newConnectionIsSubmittedAndTrackedOnceAndAlterationShowsItsCharges() throws Exception {
        Activity screen = Host.sideMenu(Host.login("demo", "Demo@1234"), R.id.linear_layout_service_request, "");
        Activity form = openForm(screen, "New Connection");
        List<EditText> edits = edits(form.getWindow().getDecorView(), new ArrayList<>());
        edits.get(1).setText("Connection for the new flat");
        edits.get(2).setText("Second floor flat, kitchen and geyser.");
        assertTrue(form.findViewById(R.id.btn_submit).isShown());
        Host.press(form.findViewById(R.id.btn_submit));
        Host.settle(5000);
        java.util.regex.Matcher ref = java.util.regex.Pattern.compile("reference number is (\\d+)").matcher(dialogTexts().toString());
        assertTrue(dialogTexts().toString(), ref.find());
        button(Dialog.BUTTON_POSITIVE);
        Host.idle();

        // An alteration takes its charges first
        form = openForm(screen, "Alteration Above Ground");
        edits = edits(form.getWindow().getDecorView(), new ArrayList<>());
        edits.get(1).setText("Move the riser above ground");
        edits.get(2).setText("Riser behind the kitchen wall.");
        // The alteration's submit shows charges of ₹2,400.00, and accepting them opens the
        // BillDesk page.
        assertEquals("BillDeskWebViewActivity", submitAndAcceptCharges(form, "\u20B92,400.00").getClass().getSimpleName());

        track(screen);
        List<List<String>> tracked = new ArrayList<>(rows(list(screen)));
        // Only rows with the new connection's reference are kept; a single row left means it was
        // filed once.
        tracked.removeIf(r -> !r.toString().contains(ref.group(1)));
        assertEquals(1, tracked.size());
        assertTrue(tracked.toString(), tracked.get(0).contains("Connection for the new flat"));
    }

    /** Taps the form's Submit, which the user sees, and accepts the charges it shows; returns the BillDesk page. */
    static Activity submitAndAcceptCharges(Activity form, String charges) throws Exception {
        assertTrue(form.findViewById(R.id.btn_submit).isShown());
        Host.press(form.findViewById(R.id.btn_submit));
        Host.settle(5000);
        assertTrue(dialogTexts().toString(), dialogTexts().toString().contains(charges));
        // The charges dialog is cast to the platform AlertDialog, and its positive button must
        // open the BillDesk page.
        return Host.tap(((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE), "BillDeskWebViewActivity");
    }

    @Test
    public void extraGasPointRequestIsFiledOnceItsChargesArePaid() throws Exception {
        Activity screen = Host.sideMenu(Host.login("demo", "Demo@1234"), R.id.linear_layout_service_request, "");
        Activity form = openForm(screen, "Extra Geyser Point");
        edits(form.getWindow().getDecorView(), new ArrayList<>()).get(1).setText("Geyser in the first-floor bathroom.");
        Activity billDesk = submitAndAcceptCharges(form, "\u20B91,850.00");
        String extras = String.valueOf(billDesk.getIntent().getExtras());
        // The page's extras carry the amount as 1850.0, and the service type too.
        assertTrue(extras, extras.contains("amount=1850.0") && extras.contains("servicetype=EGP"));
        assertEquals("declined", billDesk(form, billDesk));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("The payment status is unknown."));
        button(Dialog.BUTTON_POSITIVE);

        java.util.regex.Matcher account = java.util.regex.Pattern.compile("utilityAccountNumber=(\\d+)").matcher(extras);
        assertTrue(account.find());
        StubServer.allowPayment(account.group(1));
        assertEquals("success", billDesk(form, submitAndAcceptCharges(form, "\u20B91,850.00")));
        // The paid request is not filed until its pending dialog is answered.
        assertEquals(0, StubServer.requestCount("Service/SbmitExtraPoint"));
        assertTrue(dialogTexts().toString(), dialogTexts().toString().contains("Your service request is pending."));
        // OK files the paid request, and its confirmation follows
        button(Dialog.BUTTON_POSITIVE);
        Host.settle(5000);
        assertEquals(1, StubServer.requestCount("Service/SbmitExtraPoint"));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("A confirmation has been sent to you."));
        button(Dialog.BUTTON_POSITIVE);
        Host.idle();
        // The confirmation's OK finishes the form.
        assertTrue(form.isFinishing());

        track(screen);
        assertTrue(rows(list(screen)).toString(), rows(list(screen)).stream().anyMatch(r -> r.contains("Extra Geyser Point")));
    }

    /** A copy of the stand-in's data (and settings) whose current outage has the description. */
    static java.nio.file.Path outageRoot(String description) throws Exception {
        // The copy lives under target/outage-root and is overwritten on each call.
        java.nio.file.Path root = java.nio.file.Paths.get("target", "outage-root").toAbsolutePath();
        java.nio.file.Files.createDirectories(root.resolve("stubs/server"));
        java.nio.file.Files.createDirectories(root.resolve("src/main/res/values"));
        String json = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data.json")), "UTF-8");
        // The exact quoted description is replaced; if data.json lacks it, the copy comes out
        // unchanged.
        java.nio.file.Files.write(root.resolve("stubs/server/data.json"),
                json.replace("\"A damaged pipeline is being repaired.\"", "\"" + description + "\"").getBytes("UTF-8"));
        // settings.xml is copied alongside it, replacing any earlier copy.
        java.nio.file.Files.copy(java.nio.file.Paths.get("src/main/res/values/settings.xml"), root.resolve("src/main/res/values/settings.xml"),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return root;
    }

    @Test
    public void outagesAreListedAndOneIsReported() throws Exception {
        // a description of about 1,500 characters, some 30 lines on a phone
        String description = "A damaged pipeline is being repaired." + String.join("", java.util.Collections.nCopies(24, " Supply returns street by street once each section is tested."));
        System.setProperty("scm.stub.root", outageRoot(description).toString());
        Activity home = Host.login("demo", "Demo@1234");
        Activity outage = Host.sideMenu(home, R.id.linear_layout_view_outrages, "OutageActivity");
        // The map's first load waits for a map the host has not; the tabs load without it
        Fragment main = ((FragmentActivity) outage).getSupportFragmentManager().findFragmentByTag("OutageMainFagment");
        Host.press(main.getView().findViewById(R.id.tv_planned));
        Host.settle(3000);
        Host.press(main.getView().findViewById(R.id.tv_current));
        Host.settle(3000);
        // The planned and current tabs each load the outage data once.
        assertEquals(2, StubServer.requestCount("Outage/GetOutageData"));

        // the header's list mark opens the list
        assertEquals("\uf03a", ((TextView) outage.findViewById(R.id.iv_listview)).getText().toString());
        Activity list = Host.tap(outage.findViewById(R.id.iv_listview), "OutageListActivity");
        Host.settle(2000);
        ListView rows = listIn(list.getWindow().getDecorView());
        List<String> first = new ArrayList<>();
        texts(rows.getChildAt(0), first);
        assertTrue(first.toString(), first.containsAll(java.util.Arrays.asList("Gas supply interrupted", "Ahmedabad, Navrangpura")));
        // The first row's first clickable view opens the detail screen.
        Activity detail = Host.tap(clickable(rows.getChildAt(0)), "OutageDetailActivity");
        Host.settle(1500);
        List<String> shown = Host.texts(detail);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Status", "In progress", "Customers affected", "240", "Description")));
        // The long description must show exactly once, whole.
        assertEquals(shown.toString(), 1, shown.stream().filter(description::equals).count());
        // the description scrolls up under the map to its last line
        TextView text = detail.findViewById(R.id.tv_report_description);
        // The scroll view is the description's grandparent.
        android.widget.ScrollView scroll = (android.widget.ScrollView) text.getParent().getParent();
        android.graphics.Rect seen = new android.graphics.Rect();
        // Scrolling to the content's full height is clamped at the bottom.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        Host.idle();
        int[] at = new int[2];
        text.getLocationOnScreen(at);
        assertTrue(text.getGlobalVisibleRect(seen));
        // The text's bottom on screen must equal the bottom of its visible rect, so its last line
        // is not cut off.
        assertEquals(at[1] + text.getHeight(), seen.bottom);
        detail.finish();
        list.finish();

        // Report Outage opens the Connect Me form with the outage subject
        Activity form = Host.tap(main.getView().findViewById(R.id.tv_report), "GarvaVioActivity");
        Host.settle(5000);
        View root = form.getWindow().getDecorView();
        assertTrue(Host.texts(form).toString(), Host.texts(form).contains("Report Outage"));
        // on a phone the form opens scrolled to its second field (the app's scrollToPosition(1)): the user scrolls back up to City
        ((RecyclerView) form.findViewById(R.id.rv_smart_form)).scrollToPosition(0);
        Host.idle();
        pickFirst(root, 0);
        pickFirst(root, 1);
        List<EditText> edits = edits(root, new ArrayList<>());
        // The last shown edit field takes the report text.
        edits.get(edits.size() - 1).setText("No gas since the morning in our building.");
        Host.press(form.findViewById(R.id.btn_submit));
        Host.settle(5000);
        // The report is sent through the Connect Me request exactly once.
        assertEquals(1, StubServer.requestCount("ContactUs/SetConnectMeRequest"));
        java.util.regex.Matcher ref = java.util.regex.Pattern.compile("reference number is (\\d+)").matcher(dialogTexts().toString());
        assertTrue(dialogTexts().toString(), ref.find());
        button(Dialog.BUTTON_POSITIVE);
        // the form header's social mark lists the social networks
        assertEquals("\uf1e0", ((TextView) form.findViewById(R.id.btn_Plus)).getText().toString());
        Host.press(form.findViewById(R.id.btn_Plus));
        Host.settle(1000);
        assertTrue(Host.texts(form).toString(), Host.texts(form).containsAll(java.util.Arrays.asList("Facebook", "Twitter", "Instagram")));
        outage.finish();
        Host.idle();

        // the report is tracked under the outage topic
        Activity connectMe = Host.sideMenu(home, R.id.linear_layout_contact_utility_company, "");
        // The report shows in Connect Me's tracked list with the complaint type Outage.
        track(connectMe);
        List<String> reported = new ArrayList<>();
        texts(rowWith(list(connectMe), ref.group(1)), reported);
        assertTrue(reported.toString(), reported.containsAll(java.util.Arrays.asList("Complaint type :", "Outage")));
    }

    public static void byId(View v, int id, List<View> out) {
        // Collects shown views with the id, depth first; hidden ones are left out, but their
        // children are still searched.
        if (v.getId() == id && v.isShown()) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) byId(((ViewGroup) v).getChildAt(i), id, out);
    }

    static ListView listIn(View v) {
        // Returns the first ListView depth first, or null if there is none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { ListView l = listIn(((ViewGroup) v).getChildAt(i)); if (l != null) return l; }
        return null;
    }

    static View webView(View v) {
        // Returns the first WebView depth first, or null if there is none.
        if (v instanceof android.webkit.WebView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    static String read(String url) throws Exception {
        // The \A delimiter makes the whole body a single token; an empty body gives "".
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
