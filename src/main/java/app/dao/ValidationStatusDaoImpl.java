/*
 * Stores DeviceRegistration records in validationstatustable through Room and reads them back by
 * controlName and propertyName. The constructor prepares an insert adapter and a shared delete
 * statement on the one RoomDatabase handle. insertAll and deleteAll each run inside a transaction,
 * while the lookup binds its two keys, walks the cursor and closes it in finally. Because the keys
 * are compared with =, a null argument matches no row.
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

import app.entity.DeviceRegistration;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ValidationStatusDaoImpl implements ValidationStatusDao {
    private final RoomDatabase database;

    // Writes with INSERT OR REPLACE, so a conflicting row is replaced instead of the insert
    // failing.
    private final EntityInsertionAdapter<DeviceRegistration> insertionAdapter;

    // Empties validationstatustable. It is compiled on first acquire and reused afterwards.
    private final SharedSQLiteStatement deleteAllQuery;

    public ValidationStatusDaoImpl(RoomDatabase db) {
        this.database = db;
        this.insertionAdapter = new EntityInsertionAdapter<DeviceRegistration>(db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a deviceToken of 0 into NULL for validationID, while any
                // other value, such as 7, is written as 7. The four placeholders map to
                // validationID, controlName, propertyName and value.
                return "INSERT OR REPLACE INTO `validationstatustable` (`validationID`,`controlName`,`propertyName`,`value`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DeviceRegistration value) {
                // deviceToken is bound as a long, so it is never null here, and 0 is the value the
                // SQL turns into NULL.
                stmt.bindLong(1, value.deviceToken);
                // Nullable strings bind as SQL NULL. The device name goes to controlName, the
                // model to propertyName and the OS to value.
                if (value.getDeviceName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDeviceName());
                }
                if (value.getDeviceModel() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDeviceModel());
                }
                if (value.getDeviceOs() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDeviceOs());
                }
            }
        };
        this.deleteAllQuery = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM validationstatustable";
            }
        };
    }

    // All registrations are written in one transaction, so if any insert throws, endTransaction
    // rolls all of them back.
    @Override
    public void insertAll(List<DeviceRegistration> registrations) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(registrations);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    // Returns the rows whose controlName and propertyName equal the two arguments, or an empty
    // list when none match. There is no ORDER BY, so row order is whatever SQLite yields.
    @Override // app.dao.ValidationStatusDao
    public List<DeviceRegistration> getByControlAndProperty(String controlName, String propertyName) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM validationstatustable WHERE controlName = ? AND propertyName = ?", 2);
        if (controlName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, controlName);
        }
        if (propertyName == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, propertyName);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Indices are looked up by name, so the SELECT * column order does not matter, and a
            // missing column throws.
            int _cursorIndexOfValidationId = CursorUtil.getColumnIndexOrThrow(_cursor, "validationID");
            int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "controlName");
            int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyName");
            int _cursorIndexOfDeviceOs = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            List<DeviceRegistration> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                DeviceRegistration _item = new DeviceRegistration();
                // validationID is read with getInt into deviceToken, while controlName,
                // propertyName and value fill the device name, model and OS.
                _item.deviceToken = _cursor.getInt(_cursorIndexOfValidationId);
                _item.setDeviceName(_cursor.getString(_cursorIndexOfDeviceName));
                _item.setDeviceModel(_cursor.getString(_cursorIndexOfDeviceModel));
                _item.setDeviceOs(_cursor.getString(_cursorIndexOfDeviceOs));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released even if reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Removes every row in one transaction, and the shared statement is released afterwards even
    // on failure.
    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteAllQuery.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllQuery.release(_stmt);
        }
    }
}
