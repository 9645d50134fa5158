package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;

import app.request2.HttpClientHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.util.ReflectionHelpers;

import app.base.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The host's part, as Android does it: the launcher started with its launch intent, the main
 * looper run while the app's requests come back, and each activity that the app starts brought up
 * in turn.
 */
public final class Host {

    private Host() {
    }

    /** Starts the stand-in server, points the app at it and follows the launcher to the login screen. */
    public static Activity loginScreen() throws Exception {
        StubServer.start(0);
        System.setProperty("scm.base.url", StubServer.baseUrl());
        launch();
        Activity login = follow("Login_ScreenNew", 30000);
        if (login == null) {
            throw new AssertionError("the start chain did not reach the login screen");
        }
        return login;
    }

    /** Types the user and password into the login screen and taps its login button. */
    public static void typeLogin(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_userid)).setText(user);
        ((EditText) login.findViewById(R.id.et_userpassword)).setText(password);
        press(login.findViewById(R.id.rel_login));
    }

    /** From the program's start, logs in as a user of the stand-in's data; returns the screen that opens next. */
    public static Activity login(String user, String password) throws Exception {
        typeLogin(loginScreen(), user, password);
        Activity next = follow("", 30000);
        if (next == null) {
            throw new AssertionError("login opened no screen");
        }
        settle(2000);
        return next;
    }

    /**
     * Presses a control as a user does: fails when it is not shown, has no width or height, lies outside
     * the window once its scrolling parents are scrolled to it, or (a text view or button) shows no word,
     * its own or its caption's, whose glyphs its typeface draws; then clicks it as performClick does.
     * A list's row with no click listener of its own is clicked as a tap on the row is, by its list's performItemClick.
     */
    public static boolean press(View view) {
        String name = view == null || view.getId() == View.NO_ID ? String.valueOf(view)
                : view.getResources().getResourceEntryName(view.getId());
        if (view == null || !view.isShown()) {
            throw new AssertionError(name + " is not shown");
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            throw new AssertionError(name + " has no size: " + view.getWidth() + "x" + view.getHeight());
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        if (!view.getGlobalVisibleRect(new Rect())) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            throw new AssertionError(name + " lies outside the window: x=" + at[0] + "-" + (at[0] + view.getWidth())
                    + ", y=" + at[1] + "-" + (at[1] + view.getHeight()) + " of a " + view.getRootView().getWidth()
                    + "x" + view.getRootView().getHeight() + " window");
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            TextView label = labelOf(view, view.getRootView());
            String own = missingGlyph(text, text.getText());
            String hint = missingGlyph(text, text.getHint());
            String caption = label == null ? null : missingGlyph(label, label.getText());
            if (!"".equals(own) && !"".equals(hint) && !"".equals(caption)) {
                String missing = own != null ? own : hint != null ? hint : caption;
                throw new AssertionError(name + (missing == null ? " shows no word" : " shows no glyph for " + missing));
            }
        }
        if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
            AdapterView<?> parent = (AdapterView<?>) view.getParent();
            int position = parent.getPositionForView(view);
            return parent.performItemClick(view, position, parent.getItemIdAtPosition(position));
        }
        return view.performClick();
    }

    /**
     * Null when the word is blank; "" when a glyph is drawn for each of its characters, by the view's
     * typeface or the system's fonts that Android falls back to; else the first character none draws.
     * Paint.hasGlyph tells, in the host's native graphics; in its legacy graphics (the job tests'), where
     * Paint has no glyphs at all, the font file that the typeface was made from tells, and the system's
     * fonts are taken to draw every assigned character outside the private use areas (where icon fonts
     * put their icons).
     */
    private static String missingGlyph(TextView view, CharSequence word) {
        if (word == null || word.toString().trim().isEmpty()) {
            return null;
        }
        boolean legacy = ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.LEGACY;
        java.awt.Font font = legacy ? fontFile(view) : null;
        String text = word.toString();
        for (int i = 0, c; i < text.length(); i += Character.charCount(c)) {
            c = text.codePointAt(i);
            boolean system = Character.isDefined(c) && Character.getType(c) != Character.PRIVATE_USE;
            if (!Character.isWhitespace(c) && (legacy ? !system && (font == null || !font.canDisplay(c))
                    : !view.getPaint().hasGlyph(new String(Character.toChars(c))))) {
                return String.format("U+%04X in \"%s\"", c, text);
            }
        }
        return "";
    }

    private static final Map<String, java.awt.Font> FONTS = new HashMap<>();

    /** The font that the view's typeface was read from (an asset or a file), as the legacy graphics records it. */
    private static java.awt.Font fontFile(TextView view) {
        Typeface typeface = view.getTypeface();
        String file = typeface == null ? null
                : ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName();
        if (file == null || !file.matches("(?i).*\\.[ot]tf")) {
            return null;
        }
        return FONTS.computeIfAbsent(file, path -> {
            try (InputStream in = new File(path).isFile() ? new FileInputStream(path) : view.getContext().getAssets().open(path)) {
                return java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, in);
            } catch (Exception e) {
                throw new AssertionError("font " + path + " can't be read", e);
            }
        });
    }

    /** The shown caption that names the control as its label (android:labelFor), as a switch's is. */
    private static TextView labelOf(View control, View view) {
        if (view instanceof TextView && view.isShown() && view.getLabelFor() == control.getId()
                && control.getId() != View.NO_ID) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView label = labelOf(control, ((ViewGroup) view).getChildAt(i));
            if (label != null) {
                return label;
            }
        }
        return null;
    }

    /** Taps a view and returns the activity that the tap starts (null if none within the time). */
    public static Activity tap(View view, String activityName) throws Exception {
        press(view);
        return follow(activityName, 15000);
    }

    /**
     * Opens the screen's side menu as its menu icon does, taps the item (under "view more" when
     * it is folded there) and lets the menu close, which starts the item's screen; returns that
     * screen ("" for any).
     */
    public static Activity sideMenu(Activity screen, int item, String activityName) throws Exception {
        View icon = screen.findViewById(R.id.iv_setting);
        if (icon != null && icon.isShown()) {
            press(icon);
        } else {
            ((BaseActivity) screen).openDrawer();
        }
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        frames(drawer, true);
        View more = screen.findViewById(R.id.linear_layout_view_more);
        if (!screen.findViewById(item).isShown() && more != null) {
            press(more);
            idle();
        }
        press(screen.findViewById(item));
        frames(drawer, false);
        Activity next = follow(activityName, 15000);
        settle(3000);
        return next;
    }

    /** Steps the drawer's slide as drawn frames would (the host draws none), until it is open or has closed. */
    public static void frames(DrawerLayout drawer, boolean open) {
        for (int i = 0; i < 200 && (open ? !drawer.isDrawerOpen(GravityCompat.END)
                : drawer.isDrawerVisible(GravityCompat.END)); i++) {
            frame(drawer);
        }
        for (int i = 0; i < 10; i++) {
            frame(drawer); // the frame after the slide tells the drawer's listeners
        }
    }

    /** One drawn frame's step of a view's scroll (a drawer's slide, a pager's turn to the page tapped). */
    public static void frame(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        view.computeScroll();
    }

    /**
     * Stops the stand-in server and drops the app's database instance, HTTP client (whose
     * token interceptor holds the application it was built in) and file provider's roots (read
     * once per process, under the test's own storage folders), for the next test.
     */
    public static void stop() throws Exception {
        StubServer.stop();
        System.clearProperty("scm.base.url");
        ReflectionHelpers.<Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        Field instance = ScmDBHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object db = instance.get(null);
        if (db != null) {
            ((ScmDBHelper) db).close();
            instance.set(null, null);
        }
        dropHttpClient();
    }

    /** The app builds its HTTP client once per process, with the Application of that process. */
    private static void dropHttpClient() throws Exception {
        Field client = HttpClientHolder.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
    }

    /** Starts the manifest's launcher activity with its launch intent, as in a new process. */
    public static Activity launch() throws Exception {
        dropHttpClient();
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's content providers when the process starts (Picasso's
        // keeps its context); Robolectric only when one is set up.
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Creates, starts, resumes and shows the activity that the intent names. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        controller.setup().visible();
        idle();
        return controller.get();
    }

    /** Recreates the activity from its saved state, as a rotation does, and returns the new one. */
    public static Activity recreate(Activity activity) {
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        activity.recreate();
        idle();
        return controller.get();
    }

    /** Runs the main looper until the app starts the activity named, within the time given. */
    public static Activity follow(String activityName, long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Activity started = start(next);
                if (started.getClass().getName().endsWith(activityName)) {
                    return started;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Runs the main looper for the time given, while the screen's requests come back. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
    }

    /** Runs what is due on the main looper, and what the requests' answers post to it. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that the screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the screen into a PNG file. */
    public static void png(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
