/*
 * Saves single PushNotification objects to the PushNotification table and fetches the most recent
 * ones. insert binds PushTime as a long and IsRead as 1 or 0 inside a transaction. getLatest sorts
 * by PushTime descending, caps the row count, and turns the stored integer back into a boolean.
 * Both methods run synchronously on the calling thread.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.PushNotification;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class PushNotificationDaoImpl implements HideShowStatusDao2 {
  private final RoomDatabase __db;

  /**
   * Insert helper; its bind sets the order of the five values in each inserted row.
   */
  private final EntityInsertionAdapter<PushNotification> __insertionAdapterOfPushNotification;

  public PushNotificationDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPushNotification = new EntityInsertionAdapter<PushNotification>(__db) {
      @Override
      public String createQuery() {
        // There is no nullif, so PushTime is stored exactly as given; a clash on a key or unique
        // column replaces the stored row.
        return "INSERT OR REPLACE INTO `PushNotification` (`PushTime`,`MessageId`,`MessageBody`,`MessageTitle`,`IsRead`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PushNotification value) {
        // PushTime is a primitive long, so it is bound without a null check.
        statement.bindLong(1, value.getPushTime());
        if (value.getMessageId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getMessageId());
        }
        if (value.getMessageBody() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getMessageBody());
        }
        if (value.getMessageTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getMessageTitle());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _tmp = value.isRead() ? 1 : 0;
        statement.bindLong(5, _tmp);
      }
    };
  }

  /**
   * Single-object insert wrapped in a transaction, so a failed write leaves no change behind.
   */
  @Override
  public void insert(final PushNotification exception) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPushNotification.insert(exception);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PushNotification> getLatest(final int nNotifications) {
    // Newest first. For example, with stored PushTimes 100, 300 and 200 and nNotifications 2, the
    // result is 300 then 200.
    final String _sql = "Select * from PushNotification order by PushTime desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The LIMIT value is bound as a long. 0 returns an empty list, and in SQLite a negative limit
    // means no limit.
    _statement.bindLong(_argIndex, nNotifications);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPushTime = CursorUtil.getColumnIndexOrThrow(_cursor, "PushTime");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "MessageId");
      final int _cursorIndexOfMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "MessageBody");
      final int _cursorIndexOfMessageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "MessageTitle");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "IsRead");
      final List<PushNotification> _result = new ArrayList<PushNotification>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PushNotification _item;
        _item = new PushNotification();
        final long _tmpPushTime;
        _tmpPushTime = _cursor.getLong(_cursorIndexOfPushTime);
        _item.setPushTime(_tmpPushTime);
        final String _tmpMessageId;
        _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessageId);
        final String _tmpMessageBody;
        _tmpMessageBody = _cursor.getString(_cursorIndexOfMessageBody);
        _item.setMessageBody(_tmpMessageBody);
        final String _tmpMessageTitle;
        _tmpMessageTitle = _cursor.getString(_cursorIndexOfMessageTitle);
        _item.setMessageTitle(_tmpMessageTitle);
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        // Any non-zero stored value reads as true, so 1 comes back as true and 0 as false.
        _tmpIsRead = _tmp != 0;
        _item.setRead(_tmpIsRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed here even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
