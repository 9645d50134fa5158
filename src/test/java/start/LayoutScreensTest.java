/*
 * Checks, on a fixed 360x640dp xhdpi screen under Robolectric, that a login lands on the classic
 * dashboard and that its menu icon opens the side drawer listing the complaints entry.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ggl.gujaratgas.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Screens open and show the views their code looks up, with their content. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LayoutScreensTest {

    @After
    public void stop() throws Exception {
        // Runs after every test, so whatever Host started for one test is stopped before the next
        // begins.
        Host.stop();
    }

    @Test
    public void classicDashboardMenuIconOpensSideMenu() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        assertEquals("Dashboard_Screen", home.getClass().getSimpleName());
        DrawerLayout drawer = openMenu(home);
        // The drawer is checked at the end edge rather than the start edge, which in a
        // left-to-right layout is the right side.
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        assertTrue(Host.texts(home).contains("Complaints"));
    }

    /** Taps the dashboard's menu icon. */
    private static DrawerLayout openMenu(Activity home) {
        Host.press(home.findViewById(R.id.iv_setting));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Advancing the drawer's frames lets its opening finish, because isDrawerOpen is read
        // straight after this method returns.
        Host.frames(drawer, true);
        return drawer;
    }
}
