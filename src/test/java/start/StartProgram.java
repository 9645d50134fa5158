package start;

import android.app.Activity;
import android.widget.EditText;

import com.ggl.gujaratgas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;

/**
 * Starts the program as its host does (see README): the stand-in server on a free loopback port,
 * the app's base URL pointed at it, the launcher started, the start chain run to the login screen,
 * whose texts are printed and drawn to target/login.png. With -Dscm.user and -Dscm.password it then
 * logs in as a user would and shows the next screen (target/after-login.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    @Test
    public void run() throws Exception {
        // Port 0 lets the server pick a free port, so baseUrl must be read only after start.
        StubServer.start(0);
        // Set before Host.launch, so the app already finds the stub server's address when it
        // starts.
        System.setProperty("scm.base.url", StubServer.baseUrl());
        try {
            Host.launch();
            // Null means the login screen did not appear within 30 seconds.
            Activity login = Host.follow("Login_ScreenNew", 30000);
            if (login == null) {
                throw new AssertionError("the start chain did not reach the login screen");
            }
            show(login, "login");
            String user = System.getProperty("scm.user");
            // The login step runs only with -Dscm.user; a missing password is typed as empty.
            if (user != null) {
                ((EditText) login.findViewById(R.id.et_userid)).setText(user);
                ((EditText) login.findViewById(R.id.et_userpassword)).setText(System.getProperty("scm.password", ""));
                Host.press(login.findViewById(R.id.rel_login));
                // An empty name takes whatever screen comes next; if none comes, the login screen
                // itself is drawn.
                Activity next = Host.follow("", 30000);
                Host.settle(3000);
                show(next != null ? next : login, "after-login");
            }
        } finally {
            // Stops the server even when the start chain or the login fails.
            StubServer.stop();
        }
    }

    private static void show(Activity screen, String name) throws Exception {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : Host.texts(screen)) {
            System.out.println("   " + text);
        }
        // Relative to the working directory, so the file lands in the target folder of the
        // directory the test runs from.
        File png = new File("target/" + name + ".png");
        Host.png(screen, png);
        System.out.println("   (drawn to " + png + ")");
    }
}
