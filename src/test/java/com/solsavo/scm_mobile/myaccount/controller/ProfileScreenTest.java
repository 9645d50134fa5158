/*
 * Holds the My Account helpers that other tests reuse, plus one test that edits the profile.
 * myAccount() logs in and opens My Account; withText and above find views by their text and screen
 * position; until polls a condition; alert reads the next alert and presses its OK. The test
 * checks that each field's caption sits right above it and that an invalid e-mail sends no
 * request. It saves a valid e-mail and phone and reads them back, validates and saves the mailing
 * address, then opens the security deposits. The static answered field is shared by every call of
 * alert().
 */
package com.solsavo.scm_mobile.myaccount.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ggl.gujaratgas.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import start.Host;
import stubserver.StubServer;

/**
 * From the program's start: the dashboard's My Account tile, the profile card (its fields each under
 * its caption, each security answer under its question, with its
 * add-account link); an invalid
 * e-mail refused before any request, the e-mail and phone saved and read back when the profile
 * opens again; the mailing address dialog fills its states, validates an address and saves it; the
 * current account's security deposits open from the profile with their total.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreenTest {

    @After
    public void stop() throws Exception {
        Host.stop();
    }

    /** Logs in as demo and taps the dashboard's My Account tile. */
    public static Activity myAccount() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        View tile = withText(home.getWindow().getDecorView(), "My Account");
        // The found TextView is climbed up through its parents until one has a click listener;
        // that view is the tile that takes the tap.
        while (tile != null && !tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        Activity account = Host.tap(tile, "Myaccount_Screen");
        Host.settle(1500);
        return account;
    }

    /**
     * Searches depth first, in child order, for the first TextView whose text equals the given
     * one, returning null if none does. contentEquals compares characters, so styled text matches
     * too.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Returns the view's top edge in window coordinates, so captions and fields under different
     * parents can be compared.
     */
    static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** The shown text that ends nearest above the field on the screen. */
    static TextView above(View view, View field, TextView nearest) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) return nearest;
        // A candidate is a non-empty TextView that is not an EditText and whose bottom is at or
        // above the field's top. It replaces the nearest so far only if its bottom is strictly
        // lower. With captions ending at 100 and 140 above a field at 150, the one ending at 140
        // wins; on a tie the first found stays.
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).length() > 0
                && top(view) + view.getHeight() <= top(field) && (nearest == null
                || top(view) + view.getHeight() > top(nearest) + nearest.getHeight())) {
            nearest = (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                nearest = above(((ViewGroup) view).getChildAt(i), field, nearest);
            }
        }
        return nearest;
    }

    /**
     * Polls up to 200 times, running the looper and sleeping 50 ms each round, so it waits about
     * 10 s at most. It returns without failing on timeout, leaving the caller's assertion to
     * report it.
     */
    public static void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Host.idle();
            Thread.sleep(50);
        }
    }

    /**
     * The last alert that alert() answered; the next call waits for a different one, so no alert
     * is read twice.
     */
    private static AlertDialog answered;

    /** The message of the next alert that shows; taps its OK. */
    public static String alert() throws Exception {
        // Waits until an alert other than the last answered one is showing.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != answered && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Host.idle();
        AlertDialog dialog = answered = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read from the platform's message view before OK is pressed.
        String message = String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
        Host.press(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Host.idle();
        return message;
    }

    @Test
    public void profileSavesPhoneAndValidatesAndSavesTheAddress() throws Exception {
        Activity account = myAccount();
        Host.press(account.findViewById(R.id.ll_profile));
        // The profile counts as loaded once the customer number shows and the primary phone has a
        // value.
        until(() -> Host.texts(account).contains("C1000001")
                && ((EditText) account.findViewById(R.id.et_primary_phone)).length() > 0);
        assertTrue(Host.texts(account).toString(), Host.texts(account).contains("9000000001"));
        assertTrue(Host.texts(account).toString(), Host.texts(account).contains("Add Account"));
        // each field shows its caption right above it, each answer box its security question; the
        // empty alternate number says it is optional
        int[] fields = {R.id.et_alternativephone, R.id.et_email, R.id.et_alternate_email, R.id.et_profile_number,
                R.id.et_primary_phone, R.id.et_security_ans1, R.id.et_security_ans2};
        String[] words = {"Alternate number", "E-mail ID", "Alternate e-mail ID", "Contact number", "Mobile Number",
                "What is the name of your first school?", "In which city were you born?"};
        // For each field, the nearest shown text above it anywhere in the window must be its
        // caption. The gap between the field's top and the caption's bottom must be under 16 dp.
        for (int i = 0; i < fields.length; i++) {
            View field = account.findViewById(fields[i]);
            TextView caption = above(account.getWindow().getDecorView(), field, null);
            assertEquals(words[i], caption == null ? null : caption.getText().toString());
            assertTrue(words[i], top(field) - top(caption) - caption.getHeight() < 16 * field.getResources().getDisplayMetrics().density);
        }
        EditText alternate = account.findViewById(R.id.et_alternativephone);
        assertTrue(alternate.isShown() && alternate.length() == 0);
        assertEquals("Optional", String.valueOf(alternate.getHint()));

        // The "UserID" rule is false in the stand-in's data: the e-mail is edited in its field.
        EditText email = account.findViewById(R.id.et_email);
        assertTrue(email.isEnabled());
        // The MyAccount requests so far are counted, so the check below can show that the invalid
        // address added none.
        int sapRequests = StubServer.requestCount("MyAccount");
        // The address has no @, and it must be refused with no profile request sent.
        email.setText("asha.new.mail.example");
        Host.press(account.findViewById(R.id.bt_submit));
        assertEquals("Please enter a valid e-mail address.", alert());
        assertEquals(sapRequests, StubServer.requestCount("MyAccount"));
        assertEquals(0, StubServer.requestCount("Account/SetMyAccountProfile"));

        email.setText("asha.new@mail.example");
        ((EditText) account.findViewById(R.id.et_alternativephone)).setText("9876543210");
        // the contact number's type, Mobile, picked
        Host.press(account.findViewById(R.id.ll_primaryPhoneType));
        Host.idle();
        // The type list's item at index 1 is picked, and the next assertion checks it reads
        // Mobile.
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Host.idle();
        assertEquals("Mobile", ((TextView) account.findViewById(R.id.tv_primaryContactType)).getText().toString());
        Host.press(account.findViewById(R.id.bt_submit));
        assertEquals("Your profile has been updated.", alert());
        assertEquals(1, StubServer.requestCount("Account/SetMyAccountProfile"));

        Host.press(account.findViewById(R.id.cv_mailing_address));
        Dialog address = ShadowDialog.getLatestDialog();
        // Waits for the state list to load before the dialog's fields are typed.
        until(() -> StubServer.requestCount("Account/LoadState") == 1);
        Host.settle(1000);
        ((EditText) address.findViewById(R.id.et_address_line_1)).setText("7 Ring Road");
        ((EditText) address.findViewById(R.id.et_zip_code)).setText("395007");
        ((EditText) address.findViewById(R.id.et_city_name)).setText("Ahmedabad");
        ((TextView) address.findViewById(R.id.et_state_detail)).setText("Gujarat");
        Host.press(address.findViewById(R.id.bt_validate));
        // Ahmedabad with zip 395007 is not validated, while Surat is; that makes two validation
        // requests in all.
        assertEquals("The address could not be validated.", alert());
        ((EditText) address.findViewById(R.id.et_city_name)).setText("Surat");
        Host.press(address.findViewById(R.id.bt_validate));
        assertEquals("The address is valid.", alert());
        assertEquals(2, StubServer.requestCount("Account/ValidateAddressGoogleUSPS"));

        Host.press(address.findViewById(R.id.btn_update));
        // The update's confirmation is answered without reading its message.
        alert();
        TextView mailing = account.findViewById(R.id.tv_communication_properties_details);
        // The mailing address text is updated after the save returns, so it is polled for before
        // the assertion.
        until(() -> mailing.getText().toString().contains("7 Ring Road"));
        assertTrue(mailing.getText().toString(), mailing.getText().toString().contains("7 Ring Road"));
        // opened again, its states loaded, the dialog shows the saved state
        Host.press(account.findViewById(R.id.cv_mailing_address));
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("Gujarat", ((TextView) again.findViewById(R.id.et_state_detail)).getText().toString());
        again.dismiss();

        // The profile opened again reads the e-mail and phone back from the stand-in.
        account.onBackPressed();
        Host.idle();
        Host.press(account.findViewById(R.id.ll_profile));
        until(() -> account.findViewById(R.id.et_email) != email && Host.texts(account).contains("asha.new@mail.example"));
        assertTrue(account.findViewById(R.id.et_email) != email);
        assertEquals("asha.new@mail.example", ((EditText) account.findViewById(R.id.et_email)).getText().toString());
        assertEquals("9876543210", ((EditText) account.findViewById(R.id.et_alternativephone)).getText().toString());
        until(() -> "Mobile".contentEquals(((TextView) account.findViewById(R.id.tv_primaryContactType)).getText()));
        assertEquals("Mobile", ((TextView) account.findViewById(R.id.tv_primaryContactType)).getText().toString());

        // The current account's security deposits, from their row, and their total.
        View row = withText(account.findViewById(R.id.li_fragmentlayout), "Payment security details");
        assertTrue(row != null && row.isShown());
        Activity deposits = Host.tap(row, "PaymentSecurityDetailsActivity");
        until(() -> Host.texts(deposits).contains("Meter and regulator deposit"));
        assertEquals(1, StubServer.requestCount("MyAccount/GetPaymenytSecurityDetials"));
        assertTrue(Host.texts(deposits).toString(), Host.texts(deposits).contains("Gas security deposit"));
        assertTrue(Host.texts(deposits).toString(), Host.texts(deposits).toString().contains("6,000.00"));
        // their dates as the profile shows its dates, dd/MM/yyyy
        assertTrue(Host.texts(deposits).toString(), Host.texts(deposits).stream().anyMatch(t -> t.matches("\\d\\d/\\d\\d/\\d{4}"))
                && Host.texts(deposits).stream().noneMatch(t -> t.matches("\\d{8}")));
        // the total beside its caption; the header's back shows its glyph (angle-left) and leaves
        assertTrue(Host.texts(deposits).toString(), Host.texts(deposits).contains("Total payment"));
        assertEquals("\uf104", ((TextView) deposits.findViewById(R.id.tv_back)).getText().toString());
        Host.press(deposits.findViewById(R.id.tv_back));
        // The back press finishes the deposits screen.
        assertTrue(deposits.isFinishing());
    }
}
