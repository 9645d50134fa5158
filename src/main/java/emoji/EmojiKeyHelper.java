package emoji;

import android.text.Editable;
import android.text.Selection;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import androidx.annotation.NonNull;

final class EmojiKeyHelper {
  /**
   * Deletes around a single cursor, widening the range so every EmojiSpan it touches is removed
   * whole. Returns false and deletes nothing when no span is hit.
   */
  static boolean deleteSurrounding(
      @NonNull final InputConnection inputConnection,
      @NonNull final Editable editable,
      final int beforeLength,
      final int afterLength,
      final boolean inCodePoints) {

    if (editable == null || inputConnection == null) {
      return false; // nop
    }

    if (beforeLength < 0 || afterLength < 0) {
      return false; // invalid
    }

    int selectionStart = Selection.getSelectionStart(editable);
    int selectionEnd = Selection.getSelectionEnd(editable);

    // A range selection, or no cursor at all, is left to default handling.
    if (isInvalidSelection(selectionStart, selectionEnd)) { // no single cursor position
      return false; // do nothing.
    }

    int start, end;
    // Lengths count code points here and chars otherwise; a broken surrogate pair aborts with
    // false.
    if (inCodePoints) {
      start = TextIndexHelper.getOffsetBefore(editable, selectionStart,
          Math.max(beforeLength, 0));
      end = TextIndexHelper.getOffsetAfter(editable, selectionEnd,
          Math.max(afterLength, 0));
      if (start == -1 || end == -1) {
        return false;
      }
    } else {
      // Char counts are clamped to the text bounds.
      start = Math.max(selectionStart - beforeLength, 0);
      end = Math.min(selectionEnd + afterLength, editable.length());
    }

    EmojiSpan[] spans = editable.getSpans(start, end, EmojiSpan.class);
    if (spans != null && spans.length > 0) {
      for (EmojiSpan span : spans) {
        int spanStart = editable.getSpanStart(span);
        int spanEnd = editable.getSpanEnd(span);
        // Example: cursor 5 with beforeLength 2 gives 3..5, and a span at 2..4 widens it to 2..5.
        start = Math.min(spanStart, start);
        end = Math.max(spanEnd, end);
      }

      start = Math.max(start, 0);
      end = Math.min(end, editable.length());

      // Batching makes the input method see the deletion as one edit.
      inputConnection.beginBatchEdit();
      editable.delete(start, end);
      inputConnection.endBatchEdit();
      return true;
    }

    return false;
  }

  static boolean onKeyDown(@NonNull Editable editable, final int keyCode, @NonNull KeyEvent event) {
    boolean handled = false;
    switch (keyCode) {
      case KeyEvent.KEYCODE_DEL:
        handled = deleteEmojiAtCursor(editable, event, false);
        break;

      case KeyEvent.KEYCODE_FORWARD_DEL:
        handled = deleteEmojiAtCursor(editable, event, true);
        break;

      default:
        // no-op
    }

    // One-shot meta state is reset only when the key was consumed.
    if (handled) {
      MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
    }

    return handled;
  }

  /**
   * Backspace removes an emoji ending at the cursor, forward delete one starting there, and either
   * removes one the cursor sits inside. Only the first matching span is deleted.
   */
  private static boolean deleteEmojiAtCursor(@NonNull Editable editable, @NonNull KeyEvent event,
      boolean forwardDelete) {
    // Keys pressed with modifiers are left to the default listener.
    if (hasModifiers(event)) {
      return false;
    }

    int selectionStart = Selection.getSelectionStart(editable);
    int selectionEnd = Selection.getSelectionEnd(editable);

    if (isInvalidSelection(selectionStart, selectionEnd)) {
      return false;
    }

    EmojiSpan[] spans = editable.getSpans(selectionStart, selectionEnd, EmojiSpan.class);
    if (spans != null && spans.length > 0) {
      for (EmojiSpan span : spans) {
        int emojiStart = editable.getSpanStart(span);
        int emojiEnd = editable.getSpanEnd(span);

        if (forwardDelete && emojiStart == selectionStart
            || !forwardDelete && emojiEnd == selectionStart
            || selectionStart > emojiStart && selectionStart < emojiEnd) {
          editable.delete(emojiStart, emojiEnd);
          return true;
        }
      }
    }

    return false;
  }

  private static boolean hasModifiers(@NonNull KeyEvent event) {
    return !KeyEvent.metaStateHasNoModifiers(event.getMetaState());
  }

  private static boolean isInvalidSelection(int selectionStart, int selectionEnd) {
    // -1 means no selection; start != end means a range rather than a cursor.
    return selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd;
  }

  private static final class TextIndexHelper {

    /**
     * Returns the location where to put cursor, moving forward by the given number of code points.
     *
     * @param text source string on which the index will be calculated
     * @param start start index
     * @param numCodePoints number of code points to traverse, must not be negative
     * @return index after advancing code points, or -1 for invalid input or a broken surrogate pair
     */
    static int getOffsetAfter(final CharSequence text, int start, int numCodePoints) {
      // Example: "a", one surrogate pair, then "b", from 0 over 2 code points, gives 3. Running
      // out of text returns len unless it stops in the middle of a pair.
      final int len = text.length();
      if (start < 0 || len < start) {
        return -1;
      }
      if (numCodePoints < 0) {
        return -1;
      }
      int result = start;
      boolean hasHighSurrogate = false;
      while (numCodePoints != 0) {
        if (result >= len) {
          if (hasHighSurrogate) {
            return -1;
          }
          return len;
        }
        final char c = text.charAt(result);
        if (hasHighSurrogate) {
          if (!Character.isLowSurrogate(c)) {
            return -1;
          }
          hasHighSurrogate = false;
          --numCodePoints;
          ++result;
        } else {
          if (!Character.isSurrogate(c)) {
            --numCodePoints;
            ++result;
            continue;
          }
          if (Character.isLowSurrogate(c)) {
            return -1;
          }
          // A high surrogate counts only once its low half follows.
          ++result;
          hasHighSurrogate = true;
        }
      }
      return result;
    }

    /**
     * Returns the location where to put cursor, moving back by the given number of code points.
     *
     * @param text source string on which the index will be calculated
     * @param start start index
     * @param numCodePoints number of code points to traverse, must not be negative
     * @return index after moving back by code points, or -1 for invalid input or a broken surrogate pair
     */
    static int getOffsetBefore(final CharSequence text, int start, int numCodePoints) {
      final int len = text.length();
      if (start < 0 || len < start) {
        return -1;
      }
      if (numCodePoints < 0) {
        return -1;
      }
      int result = start;
      boolean hasLowSurrogate = false;
      while (numCodePoints != 0) {
        // Steps back before reading, so the char just before the cursor is examined first.
        // Reaching the start returns 0 unless it stops in the middle of a pair.
        --result;
        if (result < 0) {
          if (hasLowSurrogate) {
            return -1;
          }
          return 0;
        }
        final char c = text.charAt(result);
        if (hasLowSurrogate) {
          if (!Character.isHighSurrogate(c)) {
            return -1;
          }
          hasLowSurrogate = false;
          --numCodePoints;
        } else {
          if (!Character.isSurrogate(c)) {
            --numCodePoints;
            continue;
          }
          if (Character.isHighSurrogate(c)) {
            return -1;
          }
          hasLowSurrogate = true;
        }
      }
      return result;
    }
  }
}
