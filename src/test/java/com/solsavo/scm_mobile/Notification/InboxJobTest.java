package com.solsavo.scm_mobile.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.service_tracking.ServiceRequestJobTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import start.Host;
import stubserver.StubServer;

/**
 * From the program's start as demo: the inbox lists its messages and its folders' unread
 * counts, one is opened (on a phone-size screen its text and controls are in view, as the reply's
 * are), a reply with a photo is sent (the photo uploaded first) and its photo opened from the thread, and
 * the message is moved to Trash and deleted from there, which the unread count at home follows; Sent lists the reply;
 * in the reply photo's editor, Undo takes away the last stroke drawn and Redo brings it back.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InboxJobTest {

    @After
    public void stop() throws Exception {
        Host.stop();
    }

    /** The message list of the folder shown. */
    static RecyclerView messages(Activity inbox) {
        for (Fragment f : ((FragmentActivity) inbox).getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().findViewById(R.id.rv_notification_list) != null) {
                return f.getView().findViewById(R.id.rv_notification_list);
            }
        }
        return null;
    }

    /** The view of that id on the fragment shown (hidden fragments keep theirs). */
    static View shown(Activity inbox, int id) {
        for (Fragment f : ((FragmentActivity) inbox).getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().findViewById(id) != null) return f.getView().findViewById(id);
        }
        return null;
    }

    /** Taps the folder of that name in the folder list. */
    static void folder(Activity inbox, String name) throws Exception {
        for (Fragment f : ((FragmentActivity) inbox).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("Notification_Dashboard_Fragment")) {
                View row = find(f.getView(), name);
                while (!row.hasOnClickListeners()) row = (View) row.getParent();
                Host.press(row);
                Host.settle(2500);
                return;
            }
        }
    }

    /** The unread count shown on a folder's row, "" when none is shown. */
    static String badge(Activity inbox, String name) {
        Fragment folders = ((FragmentActivity) inbox).getSupportFragmentManager().findFragmentByTag("Notification_Dashboard_Fragment");
        TextView count = ((View) find(folders.getView(), name).getParent()).findViewById(R.id.txtNotificationCount);
        return count.isShown() ? count.getText().toString() : "";
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the shown row of the folder's message list that holds the text. */
    static void tapMessage(Activity inbox, String text) {
        RecyclerView list = messages(inbox);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                // scrolled into view first, as the user scrolls past the folders to it
                View row = list.getChildAt(i);
                row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
                Host.press(ServiceRequestJobTest.clickable(row));
                Host.idle();
                return;
            }
        }
        throw new AssertionError(text + " is not listed");
    }

    static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Host.press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Host.idle();
    }

    @Test
    public void messageIsRepliedWithPhotoTrashedAndDeleted() throws Exception {
        Activity home = Host.login("demo", "Demo@1234");
        assertEquals("2", unread(home));
        Activity inbox = Host.sideMenu(home, R.id.linear_layout_view_message, "");
        // the folder list shows each folder's unread count
        assertEquals("[2, 1, 1, ]", List.of(badge(inbox, "Inbox"), badge(inbox, "Outage"), badge(inbox, "Billing"), badge(inbox, "Service")).toString());
        RecyclerView list = messages(inbox);
        assertTrue(ServiceRequestJobTest.rows(list).toString().contains("Your gas bill is ready"));
        int before = list.getAdapter().getItemCount();
        tapMessage(inbox, "Your gas bill is ready");
        Host.settle(2500);
        assertEquals(1, StubServer.requestCount("Notification/GetMessageBody"));
        // the message takes the folders' place: its body and controls are in the window
        for (int id : new int[]{R.id.tv_messagedetails, R.id.iv_next, R.id.iv_replyall, R.id.iv_favourite, R.id.iv_trash}) {
            assertTrue(inWindow(shown(inbox, id)));
        }
        // Save: the outlined mark turns filled
        TextView saved = (TextView) shown(inbox, R.id.iv_favourite);
        assertEquals("☆", saved.getText().toString());
        Host.press(saved);
        Host.settle(2500);
        assertEquals("★", saved.getText().toString());

        // Reply with a photo taken by the camera screen the app opens
        Host.press(shown(inbox, R.id.iv_replyall));
        Host.settle(1000);
        for (int id : new int[]{R.id.tv_cancel, R.id.et_message, R.id.bt_submit}) {
            assertTrue(inWindow(shown(inbox, id)));
        }
        View photo = inbox.findViewById(R.id.iv_photoicon);
        assertTrue(photo.isShown() && photo.getWidth() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Host.press(photo);
        Host.idle();
        Host.press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL));
        Host.idle();
        ShadowActivity.IntentForResult camera = shadowOf(inbox).getNextStartedActivityForResult();
        assertTrue(camera.intent.getComponent().getClassName().endsWith("CameraOperationActivity"));
        File picture = new File(inbox.getCacheDir(), "meter.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(inbox).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("filePath", picture.getAbsolutePath()).putExtra("filename", "meter.jpg"));
        Host.idle();
        ((EditText) inbox.findViewById(R.id.et_message)).setText("Meter reading looks too high, please check.");
        Host.press(shown(inbox, R.id.bt_submit));
        Host.settle(5000);
        assertEquals(1, StubServer.requestCount("Upload.ashx"));
        assertEquals(1, StubServer.requestCount("Notification/MsgReplyMob"));
        assertEquals("Your message has been sent.", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        confirm();
        Host.settle(1000);
        // The reply joins the thread with its photo, which opens from its attachment link
        List<View> links = new ArrayList<>();
        ServiceRequestJobTest.byId(inbox.getWindow().getDecorView(), R.id.txtAttachments, links);
        links.removeIf(link -> !link.hasOnClickListeners());
        assertEquals(1, links.size());
        Host.press(links.get(0));
        Host.idle();
        Host.press(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layAttachment)).getChildAt(0));
        Host.idle();
        WebView photoView = ShadowDialog.getLatestDialog().findViewById(R.id.viewbillwebview);
        assertTrue(shadowOf(photoView).getLastLoadedUrl(), shadowOf(photoView).getLastLoadedUrl().contains("meter.jpg"));
        ShadowDialog.getLatestDialog().dismiss();

        // Trash the message, then delete it from Trash
        trashOpenMessage(inbox);
        assertTrue(!ServiceRequestJobTest.rows(messages(inbox)).toString().contains("Your gas bill is ready"));
        folder(inbox, "Trash");
        tapMessage(inbox, "Your gas bill is ready");
        Host.settle(2500);
        trashOpenMessage(inbox);
        assertTrue(!ServiceRequestJobTest.rows(messages(inbox)).toString().contains("Your gas bill is ready"));
        assertEquals(3, StubServer.requestCount("Notification/UpdateMessageDetailsMob"));
        // Sent lists the reply, which opens with its words
        folder(inbox, "Sent");
        tapMessage(inbox, "Re: Your gas bill is ready");
        Host.settle(2500);
        assertTrue(Host.texts(inbox).toString(), Host.texts(inbox).contains("Meter reading looks too high, please check."));
        // Home again, the unread count has lost the trashed message
        home = Host.tap(inbox.findViewById(R.id.iv_home), "");
        Host.settle(3000);
        assertEquals("1", unread(home));
    }

    @Test
    public void nextMessageIsTheOneTrashed() throws Exception {
        Activity inbox = gasBillOpened();
        // Next shows the following message, and trash moves that one, not the one opened first
        Host.press(shown(inbox, R.id.iv_next));
        Host.settle(2500);
        assertTrue(Host.texts(inbox).toString(), Host.texts(inbox).contains("Planned maintenance in your area"));
        trashOpenMessage(inbox);
        String rows = ServiceRequestJobTest.rows(messages(inbox)).toString();
        assertTrue(rows, rows.contains("Your gas bill is ready"));
        assertTrue(rows, !rows.contains("Planned maintenance in your area"));
    }

    @Test
    public void replyPhotoEditorUndoesTheLastStroke() throws Exception {
        Activity inbox = gasBillOpened();
        Host.press(shown(inbox, R.id.iv_replyall));
        Host.settle(1000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.press(inbox.findViewById(R.id.iv_photoicon));
        Host.idle();
        Host.press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL));
        // The camera screen asks the camera for a photo, which then opens in the editor
        Activity camera = Host.follow("CameraOperationActivity", 5000);
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        File picture = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Activity editor = Host.follow("ImageEditingActivity", 5000);
        Host.settle(2000);
        View drawing = ((ViewGroup) editor.findViewById(R.id.layoutImage)).getChildAt(0);
        // A stroke drawn with the finger shows; Undo takes it away and Redo brings it back
        stroke(drawing, 50, 50, 200, 200);
        assertTrue(lines(drawing) > 0);
        Host.press(editor.findViewById(R.id.btnUndo));
        assertEquals(0, lines(drawing));
        Host.press(editor.findViewById(R.id.btnRedo));
        assertTrue(lines(drawing) > 0);
    }

    /** Demo's inbox, reached by the side menu, with its gas bill message opened. */
    private static Activity gasBillOpened() throws Exception {
        Activity inbox = Host.sideMenu(Host.login("demo", "Demo@1234"), R.id.linear_layout_view_message, "");
        tapMessage(inbox, "Your gas bill is ready");
        Host.settle(2500);
        return inbox;
    }

    /** A finger's stroke across the view, from one point to the other. */
    private static void stroke(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
        Host.idle();
    }

    /** The lines that the view draws: the strokes shown on the photo. */
    private static int lines(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return ((ShadowCanvas) Shadow.extract(canvas)).getLinePaintHistoryCount();
    }

    /** A save that the service does not take (it is out of reach) leaves the message unsaved and says so. */
    @Test
    public void saveNotTakenIsNotShownSaved() throws Exception {
        Activity inbox = gasBillOpened();
        TextView saved = (TextView) shown(inbox, R.id.iv_favourite);
        assertEquals("☆", saved.getText().toString());
        StubServer.stop();
        Host.press(saved);
        Host.settle(2500);
        assertEquals("☆", saved.getText().toString());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** Whether the whole view is in the window (inside the part of the scroll in view). */
    static boolean inWindow(View view) {
        Rect seen = new Rect();
        return view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth() && seen.height() == view.getHeight();
    }

    /** The unread count on the dashboard's Notifications tile. */
    static String unread(Activity home) {
        List<String> texts = Host.texts(home);
        return texts.get(texts.indexOf("Notifications") + 1);
    }

    /** Taps the open message's trash icon and confirms both dialogs (the question, then the answer). */
    private static void trashOpenMessage(Activity inbox) throws Exception {
        Host.press(shown(inbox, R.id.iv_trash));
        Host.idle();
        confirm();
        Host.settle(2500);
        confirm();
        Host.settle(2500);
    }
}
