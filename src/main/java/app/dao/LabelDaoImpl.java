/*
 * Maps BillingStatement objects to and from rows of labeltable through Room's SQLite helpers. The
 * constructor prepares reusable statements tied to the given RoomDatabase. insert writes a list in
 * one transaction and deleteAll empties the table. The two getters run parameterised SELECTs and
 * copy each row, column by column, into a new BillingStatement. statementId pairs with labelId,
 * and the nine string values pair in order with controlGuId through LastUpdated, the same way when
 * binding and when reading; the error text is written from getErrorMessage and read back through
 * failWithMessage.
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

import app.entity.BillingStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LabelDaoImpl implements FeatureStatusDao {
  /**
   * Database that every statement, query and transaction in this class runs against; set once by
   * the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Insert helper whose createQuery and bind together fix the placeholder order that the inserted
   * rows follow.
   */
  private final EntityInsertionAdapter<BillingStatement> __insertionAdapterOfBillingStatement;

  /**
   * Prepared UPDATE with ten placeholders: nine new column values, then the ControlGuId that
   * selects which rows change.
   */
  private final SharedSQLiteStatement __updateAdapterOfBillingStatement;

  /**
   * Reusable compiled DELETE; deleteAll acquires it for one run and releases it afterwards.
   */
  private final SharedSQLiteStatement __deleteAdapterOfBillingStatement;

  public LabelDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBillingStatement = new EntityInsertionAdapter<BillingStatement>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes a row that clashes on a key or unique column and writes the
        // new one. nullif(?, 0) stores NULL instead of 0 in labelId, so when labelId is the
        // integer primary key SQLite picks a fresh key. For example, statementId 0 adds a new row,
        // while statementId 7 replaces any row whose labelId is 7.
        return "INSERT OR REPLACE INTO `labeltable` (`labelId`,`controlGuId`,`ControlId`,`ControlPlaceHolder`,`ControlText`,`ErrorMessage`,`ControlTitle`,`LanguageCode`,`ModuleGuId`,`LastUpdated`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BillingStatement value) {
        // statementId is a primitive, so it is bound without a null check; placeholder 1 is
        // labelId.
        statement.bindLong(1, value.statementId);
        // Each string is null-checked because bindString does not accept null; a null property is
        // stored as SQL NULL. The same pattern repeats for placeholders 2 to 10.
        if (value.getDueDate() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getDueDate());
        }
        if (value.getAmountDue() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getAmountDue());
        }
        if (value.getPreviousBalance() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getPreviousBalance());
        }
        if (value.getPayments() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getPayments());
        }
        if (value.getErrorMessage() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getErrorMessage());
        }
        if (value.getCharges() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getCharges());
        }
        if (value.getTaxes() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getTaxes());
        }
        if (value.getFees() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getFees());
        }
        if (value.getTotalDue() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getTotalDue());
        }
      }
    };
    this.__updateAdapterOfBillingStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The last ? is the ControlGuId of the rows to change; the nine before it are the new
        // values, in the order SET lists them.
        return "UPDATE labeltable SET ControlGuId= ?, ControlId= ?, ControlPlaceHolder= ?, ControlText= ?, ErrorMessage= ?,ControlTitle= ?, LanguageCode= ?, ModuleGuId= ?, LastUpdated= ? WHERE ControlGuId = ?";
      }
    };
    this.__deleteAdapterOfBillingStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in labeltable is removed.
        return "DELETE FROM labeltable";
      }
    };
  }

  /**
   * Inserts the whole list in one transaction. If any row throws, endTransaction runs without
   * setTransactionSuccessful and every row from this call is rolled back. An empty list commits
   * with no change.
   */
  @Override
  public void insert(final List<BillingStatement> counters) {
    // Room's guard against running this blocking call from a suspending-transaction context; it
    // runs before the transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBillingStatement.insert(counters);
      // Reached only if every insert succeeded; this marks the transaction for commit.
      __db.setTransactionSuccessful();
    } finally {
      // In finally, so the transaction is always closed: it commits if marked successful and rolls
      // back otherwise.
      __db.endTransaction();
    }
  }

  /**
   * Borrows the shared DELETE statement, runs it inside a transaction, and always hands it back so
   * later calls reuse the compiled SQL.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteAdapterOfBillingStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, in finally, so the statement returns to the pool even when
      // the delete throws.
      __deleteAdapterOfBillingStatement.release(_stmt);
    }
  }

  /**
   * Returns every row whose languageCode equals the argument. There is no ORDER BY, so the rows
   * come back in whatever order SQLite yields.
   */
  @Override
  public List<BillingStatement> getByFeatureId(final String moduleId) {
    final String _sql = "SELECT * FROM labeltable where languageCode= ?";
    // Pooled query with one argument slot, matching the single ? in _sql; it must be released in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds SQL NULL. Since languageCode = NULL is never true, null yields an
    // empty list.
    if (moduleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleId);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first; null means no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws here
      // rather than reading the wrong data.
      final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "labelId");
      final int _cursorIndexOfControlGuId = CursorUtil.getColumnIndexOrThrow(_cursor, "controlGuId");
      final int _cursorIndexOfControlId = CursorUtil.getColumnIndexOrThrow(_cursor, "ControlId");
      final int _cursorIndexOfControlPlaceholder = CursorUtil.getColumnIndexOrThrow(_cursor, "ControlPlaceHolder");
      final int _cursorIndexOfControlText = CursorUtil.getColumnIndexOrThrow(_cursor, "ControlText");
      final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "ErrorMessage");
      final int _cursorIndexOfControlTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ControlTitle");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "LanguageCode");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "ModuleGuId");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "LastUpdated");
      // Sized to the row count so the list never grows while filling; zero rows gives an empty
      // list.
      final List<BillingStatement> _result = new ArrayList<BillingStatement>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BillingStatement _item;
        _item = new BillingStatement();
        _item.statementId = _cursor.getInt(_cursorIndexOfLabelId);
        final String _tmpDueDate;
        _tmpDueDate = _cursor.getString(_cursorIndexOfControlGuId);
        _item.setDueDate(_tmpDueDate);
        final String _tmpAmountDue;
        _tmpAmountDue = _cursor.getString(_cursorIndexOfControlId);
        _item.setAmountDue(_tmpAmountDue);
        final String _tmpPreviousBalance;
        _tmpPreviousBalance = _cursor.getString(_cursorIndexOfControlPlaceholder);
        _item.setPreviousBalance(_tmpPreviousBalance);
        final String _tmpPayments;
        _tmpPayments = _cursor.getString(_cursorIndexOfControlText);
        _item.setPayments(_tmpPayments);
        final String _tmpErrorMessage;
        _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
        // The ErrorMessage column goes through failWithMessage, the counterpart of the
        // getErrorMessage value written by bind.
        _item.failWithMessage(_tmpErrorMessage);
        final String _tmpCharges;
        _tmpCharges = _cursor.getString(_cursorIndexOfControlTitle);
        _item.setCharges(_tmpCharges);
        final String _tmpTaxes;
        _tmpTaxes = _cursor.getString(_cursorIndexOfLanguageCode);
        _item.setTaxes(_tmpTaxes);
        final String _tmpFees;
        _tmpFees = _cursor.getString(_cursorIndexOfModuleId);
        _item.setFees(_tmpFees);
        final String _tmpTotalDue;
        _tmpTotalDue = _cursor.getString(_cursorIndexOfLastUpdated);
        _item.setTotalDue(_tmpTotalDue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally happens even when mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Binds moduleId to ControlId (slot 1) and name to languageCode (slot 2); a row must match both.
   * For example, ("btnSave", "en") returns only rows with ControlId btnSave and languageCode en,
   * and a null in either argument returns no rows.
   */
  @Override
  public List<BillingStatement> getByFeatureIdAndName(final String moduleId, final String name) {
    final String _sql = "SELECT * FROM labeltable where ControlId= ? AND  languageCode= ?";
    // Two slots, filled in order 1 then 2 to match the order of the ? marks in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (moduleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleId);
    }
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Row mapping is the same as in getByFeatureId: labelId goes to statementId and each text
      // column to its paired setter.
      final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "labelId");
      final int _cursorIndexOfControlGuId = CursorUtil.getColumnIndexOrThrow(_cursor, "controlGuId");
      final int _cursorIndexOfControlId = CursorUtil.getColumnIndexOrThrow(_cursor, "ControlId");
      final int _cursorIndexOfControlPlaceholder = CursorUtil.getColumnIndexOrThrow(_cursor, "ControlPlaceHolder");
      final int _cursorIndexOfControlText = CursorUtil.getColumnIndexOrThrow(_cursor, "ControlText");
      final int _cursorIndexOfErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "ErrorMessage");
      final int _cursorIndexOfControlTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ControlTitle");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "LanguageCode");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "ModuleGuId");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "LastUpdated");
      final List<BillingStatement> _result = new ArrayList<BillingStatement>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BillingStatement _item;
        _item = new BillingStatement();
        _item.statementId = _cursor.getInt(_cursorIndexOfLabelId);
        final String _tmpDueDate;
        _tmpDueDate = _cursor.getString(_cursorIndexOfControlGuId);
        _item.setDueDate(_tmpDueDate);
        final String _tmpAmountDue;
        _tmpAmountDue = _cursor.getString(_cursorIndexOfControlId);
        _item.setAmountDue(_tmpAmountDue);
        final String _tmpPreviousBalance;
        _tmpPreviousBalance = _cursor.getString(_cursorIndexOfControlPlaceholder);
        _item.setPreviousBalance(_tmpPreviousBalance);
        final String _tmpPayments;
        _tmpPayments = _cursor.getString(_cursorIndexOfControlText);
        _item.setPayments(_tmpPayments);
        final String _tmpErrorMessage;
        _tmpErrorMessage = _cursor.getString(_cursorIndexOfErrorMessage);
        _item.failWithMessage(_tmpErrorMessage);
        final String _tmpCharges;
        _tmpCharges = _cursor.getString(_cursorIndexOfControlTitle);
        _item.setCharges(_tmpCharges);
        final String _tmpTaxes;
        _tmpTaxes = _cursor.getString(_cursorIndexOfLanguageCode);
        _item.setTaxes(_tmpTaxes);
        final String _tmpFees;
        _tmpFees = _cursor.getString(_cursorIndexOfModuleId);
        _item.setFees(_tmpFees);
        final String _tmpTotalDue;
        _tmpTotalDue = _cursor.getString(_cursorIndexOfLastUpdated);
        _item.setTotalDue(_tmpTotalDue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed here whatever the outcome.
      _cursor.close();
      _statement.release();
    }
  }
}
