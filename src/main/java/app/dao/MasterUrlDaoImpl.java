/*
 * Persists NotificationSettings objects in masterurltable and reads them back through Room. Each
 * object's emailEnabled, smsEnabled and pushEnabled strings are stored in MasterID, ServiceName
 * and LastUpdated respectively, and getAll reverses that mapping. insertAll and deleteAll each run
 * inside a transaction, while getAll runs a plain query and builds one new object per row.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.NotificationSettings;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MasterUrlDaoImpl implements MasterUrlDao {
  private final RoomDatabase __db;

  /**
   * Insert helper whose bind defines the property-to-placeholder pairing used for every insert.
   */
  private final EntityInsertionAdapter<NotificationSettings> __insertionAdapterOfNotificationSettings;

  /**
   * Compiled delete-all statement, reused across deleteAll calls.
   */
  private final SharedSQLiteStatement __deleteAdapterOfNotificationSettings;

  public MasterUrlDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationSettings = new EntityInsertionAdapter<NotificationSettings>(__db) {
      @Override
      public String createQuery() {
        // There is no nullif, so MasterID is stored exactly as given. When a row clashes on a key
        // or unique column, OR REPLACE overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `masterurltable` (`MasterID`,`ServiceName`,`LastUpdated`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, NotificationSettings value) {
        // bindString does not accept null, so each absent value is bound as SQL NULL.
        if (value.getEmailEnabled() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getEmailEnabled());
        }
        if (value.getSmsEnabled() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSmsEnabled());
        }
        if (value.getPushEnabled() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getPushEnabled());
        }
      }
    };
    this.__deleteAdapterOfNotificationSettings = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM masterurltable";
      }
    };
  }

  /**
   * Inserts the list atomically: if any element throws, the elements already written in this call
   * are rolled back.
   */
  @Override
  public void insertAll(final List<NotificationSettings> exceptions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationSettings.insert(exceptions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the shared DELETE in a transaction and always returns the statement to the pool
   * afterwards.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteAdapterOfNotificationSettings.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAdapterOfNotificationSettings.release(_stmt);
    }
  }

  @Override
  public List<NotificationSettings> getAll() {
    // The three columns are named explicitly rather than selected with *, so only they are read,
    // in the order the index lookups expect.
    final String _sql = "SELECT MasterID, ServiceName, LastUpdated FROM masterurltable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMasterId = CursorUtil.getColumnIndexOrThrow(_cursor, "MasterID");
      final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "ServiceName");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "LastUpdated");
      // Pre-sized to the row count; an empty table returns an empty list.
      final List<NotificationSettings> _result = new ArrayList<NotificationSettings>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotificationSettings _item;
        _item = new NotificationSettings();
        final String _tmpEmailEnabled;
        _tmpEmailEnabled = _cursor.getString(_cursorIndexOfMasterId);
        _item.setEmailEnabled(_tmpEmailEnabled);
        final String _tmpSmsEnabled;
        _tmpSmsEnabled = _cursor.getString(_cursorIndexOfServiceName);
        _item.setSmsEnabled(_tmpSmsEnabled);
        final String _tmpPushEnabled;
        _tmpPushEnabled = _cursor.getString(_cursorIndexOfLastUpdated);
        _item.setPushEnabled(_tmpPushEnabled);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Frees the cursor and the pooled query even when reading fails.
      _cursor.close();
      _statement.release();
    }
  }
}
