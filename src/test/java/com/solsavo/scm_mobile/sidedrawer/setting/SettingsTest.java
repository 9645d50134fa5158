package com.solsavo.scm_mobile.sidedrawer.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;


import com.ggl.gujaratgas.R;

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

    @Test
    public void paymentSettingIsSavedAndReadBack() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        Activity settings = Host.sideMenu(home, R.id.linear_layout_settings, "");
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

        Activity again = Host.sideMenu(home, R.id.linear_layout_settings, "");
        assertEquals(2, StubServer.requestCount("Account/GetMyAccountSetting"));
        assertEquals("0", ((TextView) again.findViewById(R.id.tv_setting_payment_value)).getText().toString());
    }
}
