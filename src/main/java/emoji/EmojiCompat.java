/*
 * Static entry points that pass delete and key handling to EmojiKeyHelper, plus get, which returns
 * no instance.
 */
package emoji;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import androidx.annotation.NonNull;
import androidx.core.util.Preconditions;

public class EmojiCompat {

    private static final Object LOCK = new Object();

    /**
     * Runs the initialization check; no instance is kept, so the result is always null.
     */
    public static EmojiCompat get() {
        synchronized (LOCK) {
            Preconditions.h(false, "EmojiCompat is not initialized. "
                            + "Please call EmojiCompat.init() first"
            );
        }
     return null;
    }

    /**
     * Deletes around a single cursor, widened to cover every emoji span in range, inside a batch
     * edit. It returns false, leaving the text alone, for null arguments, negative lengths, a
     * range selection or no emoji in range.
     */
    public static boolean handleDeleteSurroundingText(
            InputConnection inputConnection,
            Editable editable,
            int beforeLength,
            int afterLength,
            boolean inCodePoints) {
        return EmojiKeyHelper.deleteSurrounding(inputConnection, editable, beforeLength,
                afterLength, inCodePoints);
    }

    /**
     * Handles only the DEL and FORWARD_DEL keys with no modifiers held. It removes a whole emoji
     * span that touches the cursor.
     */
    public static boolean handleKeyDown(@NonNull Editable editable, int keyCode,
                                        @NonNull KeyEvent event) {
        return EmojiKeyHelper.onKeyDown(editable, keyCode, event);
    }
}
