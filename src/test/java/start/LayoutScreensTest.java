package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ggl.gujaratgas.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Issue 20: screens whose layouts lacked the views their code looks up open and show their content. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LayoutScreensTest {

    @After
    public void stop() throws Exception {
        Host.stop();
    }

    @Test
    public void classicDashboardMenuIconOpensSideMenu() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        assertEquals("Dashboard_Screen", home.getClass().getSimpleName());
        DrawerLayout drawer = openMenu(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        assertTrue(Host.texts(home).contains("Complaints"));
    }

    @Test
    public void trackingListShowsDemosRequest() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        DrawerLayout drawer = openMenu(home);
        home.findViewById(R.id.linear_layout_service_request).performClick();
        step(drawer, false);
        Activity services = Host.follow("ServiceRequestActivity", 15000);
        Host.settle(2000);
        services.findViewById(R.id.ll_trackrequest).performClick();
        Host.settle(3000);
        assertTrue(services.findViewById(R.id.rv_requests).getHeight() > 0);
        assertTrue(Host.texts(services).contains("8000063"));
    }

    /** Taps the dashboard's menu icon. */
    private static DrawerLayout openMenu(Activity home) {
        home.findViewById(R.id.iv_setting).performClick();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        step(drawer, true);
        return drawer;
    }

    /** Steps the drawer's slide as drawn frames would, until it is open (or closed). */
    private static void step(DrawerLayout drawer, boolean open) {
        for (int i = 0; i < 100 && (open ? !drawer.isDrawerOpen(GravityCompat.END)
                : drawer.isDrawerVisible(GravityCompat.END)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }
}
