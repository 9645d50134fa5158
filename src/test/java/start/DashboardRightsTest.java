/*
 * Logs in as two users from StubServer's data and reads the classic dashboard's tile titles from
 * its RecyclerView: the demo user gets Services, a notification badge and a working My Account
 * tile, while the viewer has no tile for rights its role lacks. tiles waits for the grid to be
 * filled and reads each row's title; tile reuses it to find the row of one title. The qualifiers
 * fix the screen's size and density, so the same rows are laid out on every host.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The rights the login saved and the stand-in's labels decide the classic dashboard's tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DashboardRightsTest {

    /**
     * Stops the server and drops the app's static state after each test.
     */
    @After
    public void stop() throws Exception {
        Host.stop();
    }

    @Test
    public void myAccountTileOpensMyAccount() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        // The list of titles is the failure message, so a missing tile shows what was built
        // instead.
        assertTrue(tiles(home).toString(), tiles(home).contains("Services"));
        TextView badge = tile(home, "Notifications").findViewById(R.id.txtNotificationCount);
        // The badge's count comes with a later request, so this polls up to 40 times 500 ms, 20 s,
        // finding the tile again each pass since the rows may be rebound.
        for (int i = 0; i < 40 && badge.getVisibility() != View.VISIBLE; i++) {
            Host.settle(500);
            badge = tile(home, "Notifications").findViewById(R.id.txtNotificationCount);
        }
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge must hold a positive whole number; text that is not one fails with a
        // NumberFormatException.
        assertTrue(Integer.parseInt(badge.getText().toString()) > 0);
        // tap waits up to 15 s for an activity whose class name ends with Myaccount_Screen.
        Activity next = Host.tap(tile(home, "My Account"), "Myaccount_Screen");
        assertNotNull("My Account tile opened nothing", next);
        Host.settle(1000);
        // the menu ends with Deregister Account: the password gate's controls are not shown there
        assertFalse(((View) next.findViewById(R.id.rl_deregister).getParent()).findViewById(R.id.bt_submit).isShown());
    }

    @Test
    public void tileOfRightTheUserLacksStaysHidden() throws Exception {
        // viewer's role (2, view only) has no Service.Access nor ConnectMe.Access.
        Activity home = Host.login("viewer", "Viewer@1234");
        List<String> titles = tiles(home);
        assertTrue(titles.toString(), titles.contains("Billing"));
        assertFalse(titles.contains("Services"));
        assertFalse(titles.contains("Connect Me"));
        // No tile may have been built with an empty title.
        assertEquals(-1, titles.indexOf(""));
    }

    /** The tiles' titles, once the dashboard's requests have built them. */
    private static List<String> tiles(Activity home) throws InterruptedException {
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // Polls until the grid has rows, at most 20 s; if it is still empty the list returned is
        // empty rather than the call failing.
        for (int i = 0; i < 40 && list.getChildCount() == 0; i++) {
            Host.settle(500);
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out rows are children, so tiles scrolled out of the grid are not read.
            TextView title = list.getChildAt(i).findViewById(R.id.tv_gridmoduletext_home);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    private static View tile(Activity home, String title) throws InterruptedException {
        // Called only for its wait, so the grid has rows before it is searched.
        tiles(home);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_gridmoduletext_home);
            // contentEquals compares against the shown CharSequence directly; when no row matches,
            // null is returned.
            if (title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
