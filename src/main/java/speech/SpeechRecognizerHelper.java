package speech;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a screen's root view and tells the callback when the soft keyboard opens over it
 * (true) and when it closes again (false), so the screen can follow the user's typing focus.
 * start() begins watching, stop() ends it; only changes are reported.
 */
public class SpeechRecognizerHelper {

    public interface SpeechCallback {
        void onFocusChange(boolean isFocus);
    }

    private final Activity activity;
    private final View rootView;
    private final SpeechCallback callback;
    /**
     * Null until the first measured layout. After that it holds the last state seen.
     */
    private Boolean keyboardShown = null;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    checkKeyboard();
                }
            };

    public SpeechRecognizerHelper(Activity activity, View rootView, SpeechCallback callback) {
        this.activity = activity;
        // Without a root view, the window's decor view is watched.
        this.rootView = rootView != null ? rootView : activity.getWindow().getDecorView();
        this.callback = callback;
    }

    public void start() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void stop() {
        // Removes the same listener instance that start() added. It is held in a final field, so
        // the two always match.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    private void checkKeyboard() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        // Before layout the height is 0. Nothing is recorded then, so the next layout still counts
        // as the first.
        if (screenHeight <= 0) {
            return;
        }
        // The keyboard takes the bottom of the window: more than 15 % of it hidden means it is up.
        boolean shown = screenHeight - visible.bottom > screenHeight * 0.15;
        if (keyboardShown == null || keyboardShown != shown) {
            boolean first = keyboardShown == null;
            keyboardShown = shown;
            // The first state is reported only if the keyboard is already up; a first hidden state
            // stays silent.
            if (!first || shown) {
                callback.onFocusChange(shown);
            }
        }
    }
}
