/*
 * Writes ReadingRecord objects into scmpaymentlocationtable and reads back the rows belonging to
 * one userId, using Room's SQLite helpers. The constructor prepares an 18-column INSERT OR REPLACE
 * and a per-user DELETE. insertAll binds each record's meterId field plus seventeen getter values
 * in a fixed order, all in one transaction. getByUserId runs a filtered SELECT and fills a new
 * ReadingRecord per row through setters. Binding and reading each list their own
 * property-to-column pairs, so any change to a column or property has to be made in both bind and
 * getByUserId.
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

import app.entity.ReadingRecord;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class PaymentLocationDaoImpl implements PaymentLocationDao {
  private final RoomDatabase __db;

  /**
   * Insert helper; createQuery lists the 18 columns and bind fills them, and the two must stay
   * aligned position by position.
   */
  private final EntityInsertionAdapter<ReadingRecord> __insertionAdapterOfReadingRecord;

  /**
   * Prepared DELETE restricted to one userId; its single ? must be bound before it is executed.
   */
  private final SharedSQLiteStatement __deleteAdapterOfReadingRecord;

  public PaymentLocationDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReadingRecord = new EntityInsertionAdapter<ReadingRecord>(__db) {
      @Override
      public String createQuery() {
        // Eighteen placeholders with no nullif, so PayLocationId is stored exactly as supplied; a
        // row clashing on a key or unique column is replaced.
        return "INSERT OR REPLACE INTO `scmpaymentlocationtable` (`PayLocationId`,`LocationName`,`Address1`,`Address2`,`Emailid`,`ContactNo`,`CityId`,`Cityname`,`ZipCode`,`PaymentFromDay`,`PaymentToDay`,`PayTimeFrom`,`PayTimeTo`,`PaymentLatitude`,`PaymentLongitude`,`PaymentLocWebsite`,`userId`,`Postion`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ReadingRecord value) {
        // meterId is read as a public field, not through a getter, and fills placeholder 1
        // (PayLocationId).
        if (value.meterId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.meterId);
        }
        // Placeholders 2 to 18 take getter results in the column order of createQuery; each null
        // result is stored as SQL NULL.
        if (value.getReadingStatusValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getReadingStatusValue());
        }
        if (value.getMeterIdValue() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getMeterIdValue());
        }
        if (value.getReadingValueValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getReadingValueValue());
        }
        if (value.getReadingSourceValue() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getReadingSourceValue());
        }
        if (value.getReadingTypeValue() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getReadingTypeValue());
        }
        if (value.getReadingDateValue() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getReadingDateValue());
        }
        if (value.getReadingUnitValue() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getReadingUnitValue());
        }
        if (value.getServiceType() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getServiceType());
        }
        if (value.getTariff() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getTariff());
        }
        if (value.getStartDate() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getStartDate());
        }
        if (value.getEndDateValue() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getEndDateValue());
        }
        if (value.getServicePointValue() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getServicePointValue());
        }
        if (value.getPeriodCode() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getPeriodCode());
        }
        if (value.getCost() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getCost());
        }
        if (value.getRate() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getRate());
        }
        // Placeholder 17 is the userId column that getByUserId filters on. A record whose
        // getPeriodLabel is null is stored with a NULL userId, so it never matches that lookup.
        if (value.getPeriodLabel() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getPeriodLabel());
        }
        if (value.getTotal() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getTotal());
        }
      }
    };
    this.__deleteAdapterOfReadingRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only one user's rows; the userId must be bound after acquire.
        return "DELETE FROM scmpaymentlocationtable where userId=? ";
      }
    };
  }

  /**
   * Inserts the whole list in one transaction. A failure on any record rolls back the whole call,
   * and an empty list commits nothing.
   */
  @Override
  public void insertAll(final List<ReadingRecord> exceptions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReadingRecord.insert(exceptions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the rows whose userId equals the argument, in no set order. A null argument binds
   * NULL, which equals nothing, so the result is an empty list.
   */
  @Override
  public List<ReadingRecord> getByUserId(final String userId) {
    final String _sql = "Select * from scmpaymentlocationtable where userId=?";
    // One argument slot for the single ? in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by column name once; the local names follow the setters they feed
      // rather than the columns.
      final int _cursorIndexOfMeterId = CursorUtil.getColumnIndexOrThrow(_cursor, "PayLocationId");
      final int _cursorIndexOfReadingUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "LocationName");
      final int _cursorIndexOfMeterIdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Address1");
      final int _cursorIndexOfReadingDateValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Address2");
      final int _cursorIndexOfReadingStatusValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Emailid");
      final int _cursorIndexOfReadingTypeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "ContactNo");
      final int _cursorIndexOfReadingSourceValue = CursorUtil.getColumnIndexOrThrow(_cursor, "CityId");
      final int _cursorIndexOfReadingNoteValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Cityname");
      final int _cursorIndexOfServiceTypeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "ZipCode");
      final int _cursorIndexOfTariffValue = CursorUtil.getColumnIndexOrThrow(_cursor, "PaymentFromDay");
      final int _cursorIndexOfStartDateValue = CursorUtil.getColumnIndexOrThrow(_cursor, "PaymentToDay");
      final int _cursorIndexOfEndDateValue = CursorUtil.getColumnIndexOrThrow(_cursor, "PayTimeFrom");
      final int _cursorIndexOfServicePointValue = CursorUtil.getColumnIndexOrThrow(_cursor, "PayTimeTo");
      final int _cursorIndexOfPeriodCodeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "PaymentLatitude");
      final int _cursorIndexOfCostValue = CursorUtil.getColumnIndexOrThrow(_cursor, "PaymentLongitude");
      final int _cursorIndexOfRateValue = CursorUtil.getColumnIndexOrThrow(_cursor, "PaymentLocWebsite");
      final int _cursorIndexOfTotalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTotalValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Postion");
      final List<ReadingRecord> _result = new ArrayList<ReadingRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ReadingRecord _item;
        _item = new ReadingRecord();
        final String _tmpMeterId;
        _tmpMeterId = _cursor.getString(_cursorIndexOfMeterId);
        // PayLocationId goes straight into the public meterId field, mirroring how bind reads it.
        _item.meterId = _tmpMeterId;
        final String _tmpReadingUnit;
        _tmpReadingUnit = _cursor.getString(_cursorIndexOfReadingUnit);
        _item.setReadingUnit(_tmpReadingUnit);
        final String _tmpMeterIdValue;
        _tmpMeterIdValue = _cursor.getString(_cursorIndexOfMeterIdValue);
        _item.setMeterId(_tmpMeterIdValue);
        final String _tmpReadingDateValue;
        _tmpReadingDateValue = _cursor.getString(_cursorIndexOfReadingDateValue);
        _item.setReadingDate(_tmpReadingDateValue);
        final String _tmpReadingStatusValue;
        _tmpReadingStatusValue = _cursor.getString(_cursorIndexOfReadingStatusValue);
        _item.setReadingStatus(_tmpReadingStatusValue);
        final String _tmpReadingTypeValue;
        _tmpReadingTypeValue = _cursor.getString(_cursorIndexOfReadingTypeValue);
        _item.setReadingType(_tmpReadingTypeValue);
        final String _tmpReadingSourceValue;
        _tmpReadingSourceValue = _cursor.getString(_cursorIndexOfReadingSourceValue);
        _item.setReadingSource(_tmpReadingSourceValue);
        final String _tmpReadingNoteValue;
        _tmpReadingNoteValue = _cursor.getString(_cursorIndexOfReadingNoteValue);
        _item.setReadingNote(_tmpReadingNoteValue);
        final String _tmpServiceTypeValue;
        _tmpServiceTypeValue = _cursor.getString(_cursorIndexOfServiceTypeValue);
        _item.setServiceTypeValue(_tmpServiceTypeValue);
        final String _tmpTariffValue;
        _tmpTariffValue = _cursor.getString(_cursorIndexOfTariffValue);
        _item.setTariffCode(_tmpTariffValue);
        final String _tmpStartDateValue;
        _tmpStartDateValue = _cursor.getString(_cursorIndexOfStartDateValue);
        _item.setStartDate(_tmpStartDateValue);
        final String _tmpEndDateValue;
        _tmpEndDateValue = _cursor.getString(_cursorIndexOfEndDateValue);
        _item.setEndDate(_tmpEndDateValue);
        final String _tmpServicePointValue;
        _tmpServicePointValue = _cursor.getString(_cursorIndexOfServicePointValue);
        _item.setServicePoint(_tmpServicePointValue);
        final String _tmpPeriodCodeValue;
        _tmpPeriodCodeValue = _cursor.getString(_cursorIndexOfPeriodCodeValue);
        _item.setPeriodCode(_tmpPeriodCodeValue);
        final String _tmpCostValue;
        _tmpCostValue = _cursor.getString(_cursorIndexOfCostValue);
        _item.setCostValue(_tmpCostValue);
        final String _tmpRateValue;
        _tmpRateValue = _cursor.getString(_cursorIndexOfRateValue);
        _item.setRateValue(_tmpRateValue);
        final String _tmpTotalCost;
        _tmpTotalCost = _cursor.getString(_cursorIndexOfTotalCost);
        // The userId column value is stored through setTotalCost.
        _item.setTotalCost(_tmpTotalCost);
        final String _tmpTotalValue;
        _tmpTotalValue = _cursor.getString(_cursorIndexOfTotalValue);
        _item.setTotalValue(_tmpTotalValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when a row fails to map.
      _cursor.close();
      _statement.release();
    }
  }
}
