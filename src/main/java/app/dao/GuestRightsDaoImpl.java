/*
 * Implements GuestRightsDao by storing each ServiceAddress as one guestrightstable row: unitNumber
 * goes to GuestID, line1 to rollID and line2 to rightName. insert writes a list in one
 * transaction, and deleteAll reuses one shared DELETE. getByRollId reads rows back through the
 * same mapping, so the rollID it filters on is the value callers set through line1.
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

import app.entity.ServiceAddress;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GuestRightsDaoImpl implements GuestRightsDao {

    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ServiceAddress> __insertionAdapterOfServiceAddress;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public GuestRightsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfServiceAddress = new EntityInsertionAdapter<ServiceAddress>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL in GuestID when unitNumber is 0. A value such as 4 is
                // written as 4 and replaces any existing row it clashes with on a unique key.
                return "INSERT OR REPLACE INTO `guestrightstable` (`GuestID`,`rollID`,`rightName`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ServiceAddress value) {
                // unitNumber is bound without a null check, while the two text fields bind NULL
                // when their getter returns null.
                stmt.bindLong(1, value.unitNumber);
                if (value.getLine1() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getLine1());
                }
                if (value.getLine2() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLine2());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM guestrightstable";
                return _query;
            }
        };
    }

    @Override
    public void insert(List<ServiceAddress> serviceAddress) {
        // All rows of the list are written in one transaction, so a failure on any element rolls
        // back the whole list. An empty list commits without writing anything.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfServiceAddress.insert(serviceAddress);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after
        // endTransaction. The shared statement is therefore returned whether the delete succeeds
        // or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<ServiceAddress> getByRollId(String rollId) {
        final String _sql = "SELECT * FROM guestrightstable  WHERE rollID = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null rollId is bound as NULL. Because rollID = NULL never matches in SQL, the call
        // then returns an empty list.
        if (rollId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, rollId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // These indexes map columns back to fields: GuestID to unitNumber, rollID to line1 and
            // rightName to line2. A missing column throws before any row is read.
            final int _cursorIndexOfUnitNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "GuestID");
            final int _cursorIndexOfLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "rollID");
            final int _cursorIndexOfLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "rightName");
            final List<ServiceAddress> _result = new ArrayList<ServiceAddress>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ServiceAddress _item;
                _item = new ServiceAddress();
                _item.unitNumber = _cursor.getInt(_cursorIndexOfUnitNumber);
                _item.setLine1(_cursor.getString(_cursorIndexOfLine1));
                _item.setLine2(_cursor.getString(_cursorIndexOfLine2));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
