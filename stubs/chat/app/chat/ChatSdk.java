// Stand-in (stubs/chat) for the live-chat service, which cannot be had here: it shows or hides the chat entry views and logs a chat request.
package app.chat;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

import app.util.LogUtils;

/**
 * The app's entry to the live-chat service. That outside service can't be had here, so this is a
 * plain stand-in: it shows or hides the chat entry views, remembers the screen that starts a chat,
 * and logs a chat request instead of opening a session.
 */
public final class ChatSdk {

    private static final String TAG = "ChatSdk";

    private static Activity activity;

    private ChatSdk() {
    }

    public static void setViewsVisible(View[] views, boolean visible) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public static void initialize(Activity host) {
        activity = host;
    }

    public static void openChat(String name, String email, String phone, JSONObject attributes) {
        LogUtils.info(TAG, "chat requested by " + name + " from " + (activity == null ? "no screen" : activity.getClass().getSimpleName()) + "; no chat service here");
    }
}
