package app.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.myaccount.controller.ProfileScreenTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import start.Host;
import stubserver.StubServer;

/**
 * Jobs 75 and 76 from the program's start, through the dashboard's My Account tile: a guest user
 * is invited (account, role, period, name, terms) only once an e-mail is given, and the list
 * grows; a marketing preference changed reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @After
    public void stop() throws Exception {
        Host.stop();
    }

    /** Lays a list out as a screen would, so that its rows exist. */
    private static RecyclerView rows(View root, int id) throws Exception {
        ProfileScreenTest.until(() -> root.findViewById(id) != null
                && ((RecyclerView) root.findViewById(id)).getAdapter() != null
                && ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount() > 0);
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 3000);
        return list;
    }

    @Test
    public void guestInvitedOnlyWithAnEmail() throws Exception {
        Activity account = ProfileScreenTest.myAccount();
        account.findViewById(R.id.rl_invite_mode).performClick();
        ProfileScreenTest.until(() -> Host.texts(account).contains("Kiran Patel"));
        assertEquals(1, rows(account.getWindow().getDecorView(), R.id.guest_recycler_view).getAdapter().getItemCount());

        account.findViewById(R.id.btn_Plus).performClick();
        Host.settle(1500);
        account.findViewById(R.id.ll_account_no).performClick();
        rows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.recycler_view).getChildAt(0).performClick();
        account.findViewById(R.id.ll_RoleLayout).performClick();
        rows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.recycler_view).getChildAt(0).performClick();
        account.findViewById(R.id.ll_accessPeriod).performClick();
        Host.idle();
        DatePickerDialog period = (DatePickerDialog) ShadowDialog.getLatestDialog();
        period.updateDate(LocalDate.now().getYear() + 1, 0, 15);
        period.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ((EditText) account.findViewById(R.id.et_Name)).setText("Ravi Shah");
        ((CheckBox) account.findViewById(R.id.cb_termsCondition)).setChecked(true);
        account.findViewById(R.id.btn_Submit).performClick();
        // The screen's label lookups pass BaseFragment.getUserId() as the language: the message is blank.
        ProfileScreenTest.alert();
        assertEquals(0, StubServer.requestCount("Account/AddUpdateGuestAccessRequestUser"));

        ((EditText) account.findViewById(R.id.et_Email_ID)).setText("ravi@mail.example");
        account.findViewById(R.id.btn_Submit).performClick();
        ProfileScreenTest.alert();
        assertEquals(1, StubServer.requestCount("Account/AddUpdateGuestAccessRequestUser"));
        ProfileScreenTest.until(() -> StubServer.requestCount("Account/GetInviteUserData") == 2);
        RecyclerView guests = rows(account.getWindow().getDecorView(), R.id.guest_recycler_view);
        ProfileScreenTest.until(() -> guests.getAdapter().getItemCount() == 2);
        assertEquals(2, guests.getAdapter().getItemCount());
    }

    private static CompoundButton preference(Activity account, int row) throws Exception {
        return rows(account.getWindow().getDecorView(), R.id.lv_marketprefdetail).getChildAt(row)
                .findViewById(R.id.sw_marketing_list);
    }

    @Test
    public void marketingPreferenceSavedReadsBack() throws Exception {
        Activity account = ProfileScreenTest.myAccount();
        account.findViewById(R.id.ll_marketing_preferences).performClick();
        boolean before = preference(account, 1).isChecked();
        preference(account, 1).setChecked(!before);
        account.findViewById(R.id.bt_submit).performClick();
        ProfileScreenTest.alert();
        assertEquals(1, StubServer.requestCount("Account/GetSetMarketingPreferenceSetting") - 1);

        account.onBackPressed();
        Host.settle(500);
        account.findViewById(R.id.ll_marketing_preferences).performClick();
        ProfileScreenTest.until(() -> StubServer.requestCount("Account/GetSetMarketingPreferenceSetting") == 3);
        Host.settle(1000);
        assertEquals(!before, preference(account, 1).isChecked());
    }
}
