package com.solsavo.scm_mobile.sidedrawer.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.service_tracking.ServiceRequestJobTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Host;
import stubserver.StubServer;

/**
 * Job 78 from the program's start as demo: the app settings (side menu, More) load the account's
 * settings; a payment setting chosen on its list is saved and read back when Settings is opened
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void stop() throws Exception {
        Host.stop();
    }

    static Activity open(Activity home) throws Exception {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.END, false);
        Host.idle();
        if (!home.findViewById(R.id.linear_layout_settings).isShown()) {
            home.findViewById(R.id.linear_layout_view_more).performClick();
            Host.idle();
        }
        return ServiceRequestJobTest.menu(home, R.id.linear_layout_settings);
    }

    @Test
    public void paymentSettingIsSavedAndReadBack() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        Activity settings = open(home);
        assertEquals(1, StubServer.requestCount("Account/GetMyAccountSetting"));
        TextView payment = settings.findViewById(R.id.tv_setting_payment_value);
        assertEquals("1", payment.getText().toString());
        settings.findViewById(R.id.rl_setting_payment).performClick();
        Host.settle(1000);
        ListView options = settings.findViewById(R.id.lv_common);
        options.performItemClick(options.getChildAt(0), 0, 0);
        Host.settle(2500);
        assertEquals(1, StubServer.requestCount("Account/SetAddressProfile"));
        assertEquals("0", payment.getText().toString());
        settings.finish();
        Host.settle(500);

        Activity again = open(home);
        assertEquals(2, StubServer.requestCount("Account/GetMyAccountSetting"));
        assertEquals("0", ((TextView) again.findViewById(R.id.tv_setting_payment_value)).getText().toString());
    }
}
