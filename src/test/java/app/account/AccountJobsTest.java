package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.myaccount.controller.ProfileScreenTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadow.api.Shadow;

import java.time.LocalDate;

import start.Host;
import stubserver.StubServer;

/**
 * From the program's start, through the dashboard's My Account tile: the current
 * property is marked (its delete, swiped out, refused), a property made the default becomes the current
 * account, another deleted leaves the list (after a
 * confirmation titled as such), and an account without a user joins through the registration
 * form; payment methods open behind the password gate (a wrong password refused), a bank account
 * and a card added are listed, as is a card added from auto-pay's method list (Billing tile), and a
 * saved bank account and card open with their values and are edited (the security code
 * under its caption, a card's brand mark); a guest user is invited (account, role, period, name,
 * terms, each field under its caption) only once an e-mail is given, the
 * list grows, the pending invitation is sent again, the terms open and the access is revoked; a
 * marketing preference changed reads back.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {

    @After
    public void stop() throws Exception {
        Host.stop();
    }

    /** A list once the screen has laid out its rows. */
    public static RecyclerView rows(View root, int id) throws Exception {
        ProfileScreenTest.until(() -> root.findViewById(id) != null
                && ((RecyclerView) root.findViewById(id)).getChildCount() > 0);
        return root.findViewById(id);
    }

    @Test
    public void guestInvitedOnlyWithAnEmail() throws Exception {
        Activity account = ProfileScreenTest.myAccount();
        Host.press(account.findViewById(R.id.rl_invite_mode));
        ProfileScreenTest.until(() -> Host.texts(account).contains("Kiran Patel"));
        assertEquals(1, rows(account.getWindow().getDecorView(), R.id.guest_recycler_view).getAdapter().getItemCount());

        // invite shows the icon font's user-plus, revoke (below) its trash
        assertEquals("\uf234", ((TextView) account.findViewById(R.id.btn_Plus)).getText().toString());
        Host.press(account.findViewById(R.id.btn_Plus));
        Host.settle(1500);
        // Each field, whose hint reads only Required or Optional, has its caption above it.
        captionAbove(account.findViewById(R.id.ll_account_no), "Account number");
        captionAbove(account.findViewById(R.id.ll_RoleLayout), "Role");
        captionAbove(account.findViewById(R.id.ll_accessPeriod), "Access until");
        captionAbove(account.findViewById(R.id.et_Name), "Name");
        captionAbove(account.findViewById(R.id.et_Email_ID), "E-mail address");
        Host.press(account.findViewById(R.id.ll_account_no));
        Host.press(rows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.recycler_view).getChildAt(0));
        Host.press(account.findViewById(R.id.ll_RoleLayout));
        Host.press(rows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.recycler_view).getChildAt(0));
        Host.press(account.findViewById(R.id.ll_accessPeriod));
        Host.idle();
        DatePickerDialog period = (DatePickerDialog) ShadowDialog.getLatestDialog();
        period.updateDate(LocalDate.now().getYear() + 1, 0, 15);
        Host.press(period.getButton(DatePickerDialog.BUTTON_POSITIVE));
        ((EditText) account.findViewById(R.id.et_Name)).setText("Ravi Shah");
        ((CheckBox) account.findViewById(R.id.cb_termsCondition)).setChecked(true);
        Host.press(account.findViewById(R.id.btn_Submit));
        // The screen's label lookups pass BaseFragment.getUserId() as the language: the message is blank.
        ProfileScreenTest.alert();
        assertEquals(0, StubServer.requestCount("Account/AddUpdateGuestAccessRequestUser"));

        ((EditText) account.findViewById(R.id.et_Email_ID)).setText("ravi@mail.example");
        Host.press(account.findViewById(R.id.btn_Submit));
        ProfileScreenTest.alert();
        assertEquals(1, StubServer.requestCount("Account/AddUpdateGuestAccessRequestUser"));
        ProfileScreenTest.until(() -> StubServer.requestCount("Account/GetInviteUserData") == 2);
        RecyclerView guests = rows(account.getWindow().getDecorView(), R.id.guest_recycler_view);
        ProfileScreenTest.until(() -> guests.getAdapter().getItemCount() == 2);
        assertEquals(2, guests.getAdapter().getItemCount());

        // The pending invitation is sent again; the list reloads.
        View pending = rows(account.getWindow().getDecorView(), R.id.guest_recycler_view).getChildAt(1);
        assertTrue(pending.findViewById(R.id.tvResendInvitation).isShown());
        Host.press(pending.findViewById(R.id.tvResendInvitation));
        assertEquals("The invitation has been sent again.", ProfileScreenTest.alert());
        assertEquals(1, StubServer.requestCount("Account/ResendGuestUserEmail"));
        ProfileScreenTest.until(() -> StubServer.requestCount("Account/GetInviteUserData") == 3);

        // Opened, the guest's terms show; then the access is revoked and the list says so.
        Host.press(rows(account.getWindow().getDecorView(), R.id.guest_recycler_view).getChildAt(1).findViewById(R.id.ll_mailing_address));
        Host.settle(1500);
        Activity terms = Host.tap(account.findViewById(R.id.tv_termsCondition), "GuestUserTermsAndCondition");
        assertTrue(Host.texts(terms).toString(), Host.texts(terms).contains("Guest User Terms and Conditions"));
        Host.press(terms.findViewById(R.id.tv_back));
        Host.idle();
        assertEquals("\uf1f8", ((TextView) account.findViewById(R.id.btn_Plus)).getText().toString());
        Host.press(account.findViewById(R.id.btn_Plus));
        Host.idle();
        assertEquals("Confirmation", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        ProfileScreenTest.alert();
        assertEquals("The guest's access has been revoked.", ProfileScreenTest.alert());
        ProfileScreenTest.until(() -> StubServer.requestCount("Account/GetInviteUserData") == 4);
        View revoked = rows(account.getWindow().getDecorView(), R.id.guest_recycler_view).getChildAt(1);
        assertEquals("Revoked", ((TextView) revoked.findViewById(R.id.status)).getText().toString());
    }

    private static CompoundButton preference(Activity account, int row) throws Exception {
        return rows(account.getWindow().getDecorView(), R.id.lv_marketprefdetail).getChildAt(row)
                .findViewById(R.id.sw_marketing_list);
    }

    @Test
    public void marketingPreferenceSavedReadsBack() throws Exception {
        Activity account = ProfileScreenTest.myAccount();
        Host.press(account.findViewById(R.id.ll_marketing_preferences));
        boolean before = preference(account, 1).isChecked();
        Host.press(preference(account, 1));
        Host.press(account.findViewById(R.id.bt_submit));
        ProfileScreenTest.alert();
        assertEquals(1, StubServer.requestCount("Account/GetSetMarketingPreferenceSetting") - 1);

        account.onBackPressed();
        Host.settle(500);
        Host.press(account.findViewById(R.id.ll_marketing_preferences));
        ProfileScreenTest.until(() -> StubServer.requestCount("Account/GetSetMarketingPreferenceSetting") == 3);
        Host.settle(1000);
        assertEquals(!before, preference(account, 1).isChecked());
    }

    @Test
    public void propertyMadeDefaultThenAnotherDeleted() throws Exception {
        Activity account = ProfileScreenTest.myAccount();
        Host.press(account.findViewById(R.id.ll_profile));
        Host.settle(3000);
        Host.press(account.findViewById(R.id.ll_properties));
        RecyclerView properties = rows(account.getWindow().getDecorView(), R.id.my_recycler_view);
        assertEquals(2, properties.getAdapter().getItemCount());
        // The current account is marked, the owner's rows read as the owner's, and the
        // current account's delete is refused without a request.
        assertTrue(((CompoundButton) properties.getChildAt(0).findViewById(R.id.rb_properties)).isChecked());
        assertTrue(Host.texts(account).toString(), Host.texts(account).contains("Property owner"));
        swipeLeft(properties.getChildAt(0));
        Host.press(properties.getChildAt(0).findViewById(R.id.tvDelete));
        assertEquals("The default account cannot be deleted.", ProfileScreenTest.alert());
        assertEquals(0, StubServer.requestCount("Account/DeleteAccount"));
        Activity home = Host.tap(properties.getChildAt(1).findViewById(R.id.ll_properties_details), "");
        assertEquals(1, StubServer.requestCount("Account/SetDefaultAccount"));
        // Home opens again on the chosen account (Commercial PNG, in Surat).
        Host.settle(3000);
        assertTrue(Host.texts(home).contains("Surat"));

        View tile = withText(home.getWindow().getDecorView(), "My Account");
        while (!tile.hasOnClickListeners()) tile = (View) tile.getParent();
        account = Host.tap(tile, "Myaccount_Screen");
        Host.settle(1500);
        Host.press(account.findViewById(R.id.ll_profile));
        Host.settle(3000);
        Host.press(account.findViewById(R.id.ll_properties));
        properties = rows(account.getWindow().getDecorView(), R.id.my_recycler_view);
        swipeLeft(properties.getChildAt(0));
        Host.press(properties.getChildAt(0).findViewById(R.id.tvDelete));
        Host.idle();
        assertEquals("Confirmation", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        ProfileScreenTest.alert();
        assertEquals("The account has been removed from your profile.", ProfileScreenTest.alert());
        assertEquals(1, StubServer.requestCount("Account/DeleteAccount"));
        RecyclerView left = rows(account.getWindow().getDecorView(), R.id.my_recycler_view);
        ProfileScreenTest.until(() -> left.getAdapter().getItemCount() == 1);
        assertEquals(1, left.getAdapter().getItemCount());

        // Another account joins through the registration form: its number and mobile number. The
        // add button is offered at full strength to the signed-in user.
        assertTrue(account.findViewById(R.id.btn_Plus).isEnabled());
        Host.press(account.findViewById(R.id.btn_Plus));
        RecyclerView form = rows(account.getWindow().getDecorView(), R.id.registration_recycler_view);
        ((EditText) form.getChildAt(0).findViewById(R.id.et_edittext_dynamic)).setText("100000005");
        ((EditText) form.getChildAt(1).findViewById(R.id.et_edittext_dynamic)).setText("9000000005");
        Host.press(account.findViewById(R.id.bt_next));
        assertEquals("The account has been added to your profile.", ProfileScreenTest.alert());
        account.onBackPressed();
        RecyclerView all = rows(account.getWindow().getDecorView(), R.id.my_recycler_view);
        ProfileScreenTest.until(() -> all.getAdapter().getItemCount() == 2);
        assertTrue(Host.texts(account).toString(), Host.texts(account).contains("100000005"));
    }

    @Test
    public void paymentMethodsBehindPasswordAndBankAccountAdded() throws Exception {
        Activity account = ProfileScreenTest.myAccount();
        Host.press(account.findViewById(R.id.cv_payment_mode));
        Host.settle(1000);
        android.app.Dialog gate = ShadowDialog.getLatestDialog();
        ((EditText) gate.findViewById(R.id.et_password)).setText("Wrong@999");
        Host.press(gate.findViewById(R.id.bt_submit));
        assertEquals("The password is not correct. 2 attempts left.", ProfileScreenTest.alert());
        assertEquals(0, StubServer.requestCount("Billing/GetBillPayMode"));
        ((EditText) gate.findViewById(R.id.et_password)).setText("Demo@1234");
        Host.press(gate.findViewById(R.id.bt_submit));
        assertEquals(2, rows(account.getWindow().getDecorView(), R.id.lv_payment_detail).getAdapter().getItemCount());

        Host.press(account.findViewById(R.id.ll_paymentmethod));
        Host.settle(1500);
        Host.press(account.findViewById(R.id.ll_other));
        for (int i = 0; i < 60; i++) {
            Host.frame(account.findViewById(R.id.viewpager)); // the pager turns to the bank page as frames draw
        }
        Host.settle(500);
        View bank = bankPage(account);
        ((EditText) visible(bank, R.id.et_actholdername)).setText("Asha Mehta");
        ((EditText) visible(bank, R.id.et_routingnumber)).setText("0310000");
        Host.press(visible(bank, R.id.iv_validate));
        assertEquals("Please enter a valid 9-digit routing number.", ProfileScreenTest.alert());
        ((EditText) visible(bank, R.id.et_routingnumber)).setText("031000024");
        ((EditText) visible(bank, R.id.et_bankactnumber)).setText("50100012345678");
        Host.press(visible(bank, R.id.iv_validate));
        ProfileScreenTest.until(() -> ((EditText) bank.findViewById(R.id.et_bankname)).getText().length() > 0);
        assertEquals("HDFC Bank", ((EditText) visible(bank, R.id.et_bankname)).getText().toString());
        Host.press(account.findViewById(R.id.button_addCard));
        assertEquals("The payment method has been added.", ProfileScreenTest.alert());
        assertEquals(1, StubServer.requestCount("Billing/SetInsertBillPayMode"));
        ProfileScreenTest.until(() -> StubServer.requestCount("Billing/GetBillPayMode") == 2);
        RecyclerView methods = rows(account.getWindow().getDecorView(), R.id.lv_payment_detail);
        ProfileScreenTest.until(() -> methods.getAdapter().getItemCount() == 3);
        assertEquals(3, methods.getAdapter().getItemCount());

        // A card.
        assertEquals("The payment method has been added.", addCard(account));
        ProfileScreenTest.until(() -> StubServer.requestCount("Billing/GetBillPayMode") == 3);
        assertEquals(4, rows(account.getWindow().getDecorView(), R.id.lv_payment_detail).getAdapter().getItemCount());
        assertTrue(Host.texts(account).toString(), Host.texts(account).contains("************1881"));
    }

    /** "Back" said on the add-method page goes back one page: to the methods, behind their password. */
    @Test
    public void backSaidOnAddMethodReturnsToTheMethods() throws Exception {
        Activity account = addMethodPage();
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        Host.press(account.findViewById(R.id.iv_microphone));
        shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new android.content.Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS, new java.util.ArrayList<>(java.util.List.of("back"))));
        Host.settle(1500);
        assertTrue("the methods' password gate", ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_password) != null);
        View cards = account.findViewById(R.id.cv_payment_mode);
        assertTrue("not the account's cards", cards == null || !cards.isShown());
    }

    /** A card number typed key by key, its last digits then selected and deleted at once: the field keeps the rest. */
    @Test
    public void cardNumberTrailingDigitsDeleted() throws Exception {
        Activity account = addMethodPage();
        EditText number = page(account, com.solsavo.scm_mobile.myaccount.controller.CreditCardFragment.class).findViewById(R.id.et_cardnumber);
        Host.press(number);
        for (char digit : "40128888".toCharArray()) number.getText().insert(number.getSelectionEnd(), String.valueOf(digit));
        assertEquals("4012 8888 ", number.getText().toString());
        number.setSelection(4, number.length());
        number.getText().delete(4, number.length());
        Host.idle();
        assertEquals("401", number.getText().toString());
    }

    /** A saved bank account and card open with their values (a card its brand's mark); a name changed is saved and read back. */
    @Test
    public void savedBankAndCardEditedAndReadBack() throws Exception {
        Activity account = ProfileScreenTest.myAccount();
        Host.press(account.findViewById(R.id.cv_payment_mode));
        for (int row : new int[]{1, 0, 1, 0}) {
            // The methods list asks for the password each time it shows.
            Host.settle(1000);
            android.app.Dialog gate = ShadowDialog.getLatestDialog();
            ((EditText) gate.findViewById(R.id.et_password)).setText("Demo@1234");
            Host.press(gate.findViewById(R.id.bt_submit));
            Host.press(rows(account.getWindow().getDecorView(), R.id.lv_payment_detail).getChildAt(row));
            Host.settle(1000);
            EditText name = account.findViewById(row == 1 ? R.id.et_actholdername : R.id.et_cardname);
            if (row == 0) brandMark(account.getWindow().getDecorView(), "\uf1f0"); // the saved Visa
            if (StubServer.requestCount("Billing/SetInsertBillPayMode") == 2) { // both saved: read back
                assertEquals("Asha K Patel", name.getText().toString());
                account.onBackPressed();
                continue;
            }
            assertEquals("Asha Patel", name.getText().toString());
            if (row == 0) {
                captionAbove(account.findViewById(R.id.et_securitycode), "Security code");
            }
            assertEquals(row == 1 ? "022000017" : "08/29", ((TextView) account.findViewById(
                    row == 1 ? R.id.et_routingnumber : R.id.tv_expdatedetail)).getText().toString());
            name.setText("Asha K Patel");
            ((EditText) account.findViewById(R.id.et_securitycode)).setText("123");
            Host.press(account.findViewById(row == 1 ? R.id.btn_add_bank : R.id.btn_add_card));
            assertEquals("The payment method has been updated.", ProfileScreenTest.alert());
            assertTrue("the loader is gone", ShadowDialog.getShownDialogs().stream()
                    .noneMatch(d -> d.isShowing() && d.findViewById(R.id.id_tv_loadingmsg) != null));
        }
    }

    @Test
    public void autoPayCardAddedToItsMethods() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        View tile = withText(home.getWindow().getDecorView(), "Billing");
        while (!tile.hasOnClickListeners()) tile = (View) tile.getParent();
        Activity billing = Host.tap(tile, "");
        Host.settle(2500);
        Host.press(billing.findViewById(R.id.cv_recurring_bill));
        Host.settle(3000);
        Host.press(billing.findViewById(R.id.li_selectcardbank));
        assertEquals(1, rows(billing.getWindow().getDecorView(), R.id.lv_payment_detail).getAdapter().getItemCount());
        assertEquals("The payment method has been added.", addCard(billing));
        ProfileScreenTest.until(() -> StubServer.requestCount("Billing/GetBillPayMode") == 2);
        assertEquals(2, rows(billing.getWindow().getDecorView(), R.id.lv_payment_detail).getAdapter().getItemCount());
        assertTrue(Host.texts(billing).toString(), Host.texts(billing).contains("************1881"));
    }

    /** My Account's payment methods, opened behind their password, and their add-method page. */
    private static Activity addMethodPage() throws Exception {
        Activity account = ProfileScreenTest.myAccount();
        Host.press(account.findViewById(R.id.cv_payment_mode));
        Host.settle(1000);
        android.app.Dialog gate = ShadowDialog.getLatestDialog();
        ((EditText) gate.findViewById(R.id.et_password)).setText("Demo@1234");
        Host.press(gate.findViewById(R.id.bt_submit));
        Host.press(account.findViewById(R.id.ll_paymentmethod));
        Host.settle(1500);
        return account;
    }

    /** Adds a card from a method list (name, number with its brand's mark, expiry picked: this month, also when last month is turned to, security code); the answer shown. */
    private static String addCard(Activity screen) throws Exception {
        Host.press(screen.findViewById(R.id.ll_paymentmethod));
        Host.settle(1500);
        View card = page(screen, com.solsavo.scm_mobile.myaccount.controller.CreditCardFragment.class);
        ((EditText) card.findViewById(R.id.et_name_on_card)).setText("Asha Mehta");
        ((EditText) card.findViewById(R.id.et_cardnumber)).setText("5555555555554444");
        brandMark(card, "\uf1f1"); // MasterCard
        ((EditText) card.findViewById(R.id.et_cardnumber)).setText("4012888888881881");
        brandMark(card, "\uf1f0"); // Visa
        Host.press(card.findViewById(R.id.rel_card_exdate));
        Host.settle(500);
        // last month (in January this month) turned on the month wheel is not taken: this month is
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        monthWheel(picker.getWindow().getDecorView()).setValue(Math.max(0, LocalDate.now().getMonthValue() - 2));
        Host.press(picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        Host.idle();
        assertEquals(LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("MM/yy")),
                ((TextView) card.findViewById(R.id.tv_card_expiry_date)).getText().toString());
        ((EditText) card.findViewById(R.id.et_cvv_code)).setText("123");
        Host.press(screen.findViewById(R.id.button_addCard));
        return ProfileScreenTest.alert();
    }

    /** The first wheel in the view: the expiry picker's month. */
    private static android.widget.NumberPicker monthWheel(View view) {
        if (view instanceof android.widget.NumberPicker) return (android.widget.NumberPicker) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.NumberPicker found = monthWheel(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The card's brand mark shown on the page: that icon, drawn with the icon font. */
    private static void brandMark(View page, String icon) {
        TextView mark = (TextView) visible(page, R.id.iv_cardname);
        assertEquals(icon, mark.getText().toString());
        assertEquals("fontawesome-webfont.ttf", ((ShadowLegacyTypeface) Shadow.extract(mark.getTypeface())).getFontDescription().getFamilyName());
    }

    /** The caption just above a field: shown with its words, left-aligned with it, ending where the field begins. */
    private static void captionAbove(View field, String words) {
        android.view.ViewGroup form = (android.view.ViewGroup) field.getParent();
        View caption = form.getChildAt(form.indexOfChild(field) - 1);
        assertTrue(words + ": no caption above the field", caption instanceof TextView && caption.isShown() && field.isShown());
        assertEquals(words, ((TextView) caption).getText().toString());
        int[] at = new int[2], fieldAt = new int[2];
        caption.getLocationOnScreen(at);
        field.getLocationOnScreen(fieldAt);
        assertEquals(words, fieldAt[0], at[0]);
        assertEquals(words, fieldAt[1], at[1] + caption.getHeight());
    }

    /** The bank account page of the add-method pager. */
    private static View bankPage(Activity account) {
        return page(account, com.solsavo.scm_mobile.myaccount.controller.BankAccountFragment.class);
    }

    /** The latest page of that kind of the add-method pager (the screen's fragments and their children). */
    private static View page(Activity account, Class<?> kind) {
        View found = null;
        java.util.List<androidx.fragment.app.Fragment> pages = new java.util.ArrayList<>(((androidx.fragment.app.FragmentActivity) account).getSupportFragmentManager().getFragments());
        for (androidx.fragment.app.Fragment host : new java.util.ArrayList<>(pages)) pages.addAll(host.getChildFragmentManager().getFragments());
        for (androidx.fragment.app.Fragment page : pages) {
            if (page.getClass() == kind && page.getView() != null) found = page.getView();
        }
        return found;
    }

    /** The shown view of that id. */
    private static View visible(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = visible(((android.view.ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Swipes a row to the left as a finger does, which pulls out its delete. */
    private static void swipeLeft(View row) {
        long now = android.os.SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f, x = row.getWidth() - 20;
        for (float[] e : new float[][]{{android.view.MotionEvent.ACTION_DOWN, x}, {android.view.MotionEvent.ACTION_MOVE, x - 60},
                {android.view.MotionEvent.ACTION_MOVE, x - 400}, {android.view.MotionEvent.ACTION_UP, x - 400}}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, (int) e[0], e[1], y, 0);
            row.dispatchTouchEvent(event);
            event.recycle();
        }
        Host.idle();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
