/*
 * Stores and reads ResponseStatus objects in maintainancetable through Room. The constructor
 * prepares a reusable insert and a delete-all statement. insertAll writes any number of objects in
 * one transaction, deleteAll empties the table, and getAll reads every row back into new objects.
 * resultCode maps to maintainenceID, and the four string columns follow in the order of the INSERT
 * column list.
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

import app.entity.ResponseStatus;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MaintenanceDaoImpl implements MaintenanceDao {
  private final RoomDatabase __db;

  /**
   * Insert helper; its bind fixes which property fills each of the five placeholders.
   */
  private final EntityInsertionAdapter<ResponseStatus> __insertionAdapterOfResponseStatus;

  /**
   * Compiled delete-all statement, borrowed and returned by each deleteAll call.
   */
  private final SharedSQLiteStatement __deleteAdapterOfResponseStatus;

  public MaintenanceDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResponseStatus = new EntityInsertionAdapter<ResponseStatus>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL instead of a resultCode of 0, so SQLite assigns a key when
        // maintainenceID is the integer primary key. A non-zero code that matches an existing row
        // replaces that row because of OR REPLACE.
        return "INSERT OR REPLACE INTO `maintainancetable` (`maintainenceID`,`MaintainanceDuration`,`MaintainanceDate`,`MaintainanceDetail`,`ISCurrentMaintainance`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ResponseStatus value) {
        // resultCode is a primitive, so it has no null branch; the four string values below bind
        // SQL NULL when absent.
        statement.bindLong(1, value.resultCode);
        if (value.getSessionToken() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getSessionToken());
        }
        if (value.getMessage3() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getMessage3());
        }
        if (value.getDetail() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getDetail());
        }
        if (value.getErrorCode2() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getErrorCode2());
        }
      }
    };
    this.__deleteAdapterOfResponseStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM maintainancetable";
      }
    };
  }

  /**
   * Varargs form: insertAll() with no arguments commits an empty transaction, and with several
   * arguments a failure on any one rolls back all of them.
   */
  @Override
  public void insertAll(final ResponseStatus... exceptions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfResponseStatus.insert(exceptions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the shared DELETE inside its own transaction and returns the statement to the pool in
   * finally.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteAdapterOfResponseStatus.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAdapterOfResponseStatus.release(_stmt);
    }
  }

  /**
   * Reads the whole table with no ORDER BY; an empty table gives an empty list.
   */
  @Override
  public List<ResponseStatus> getAll() {
    final String _sql = "SELECT * FROM maintainancetable";
    // Zero argument slots, because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMaintenanceId = CursorUtil.getColumnIndexOrThrow(_cursor, "maintainenceID");
      final int _cursorIndexOfDuration2 = CursorUtil.getColumnIndexOrThrow(_cursor, "MaintainanceDuration");
      final int _cursorIndexOfMessage2 = CursorUtil.getColumnIndexOrThrow(_cursor, "MaintainanceDate");
      final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "MaintainanceDetail");
      final int _cursorIndexOfErrorCode2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ISCurrentMaintainance");
      final List<ResponseStatus> _result = new ArrayList<ResponseStatus>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ResponseStatus _item;
        _item = new ResponseStatus();
        // The key column maintainenceID is read back into resultCode.
        _item.resultCode = _cursor.getInt(_cursorIndexOfMaintenanceId);
        final String _tmpSessionToken;
        _tmpSessionToken = _cursor.getString(_cursorIndexOfDuration2);
        _item.setSessionToken(_tmpSessionToken);
        final String _tmpMessage2;
        _tmpMessage2 = _cursor.getString(_cursorIndexOfMessage2);
        _item.setMessage2(_tmpMessage2);
        final String _tmpDetail;
        _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
        _item.setDetail(_tmpDetail);
        final String _tmpErrorCode2;
        _tmpErrorCode2 = _cursor.getString(_cursorIndexOfErrorCode2);
        // ISCurrentMaintainance is read as text and handed to setErrorCode.
        _item.setErrorCode(_tmpErrorCode2);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
