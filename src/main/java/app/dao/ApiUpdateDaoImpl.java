/*
 * Implements ApiUpdateDao over a RoomDatabase by storing each AccountContact in apiupdationtable,
 * with the email held in MasterID and the name in LastUpdated. insert writes all given contacts
 * inside one transaction. getByMasterId reads matching rows back through the same two-column
 * mapping, so a stored contact comes back with the same name and email.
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

import app.entity.AccountContact;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ApiUpdateDaoImpl implements ApiUpdateDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<AccountContact> __insertionAdapterOfAccountContact;

    // Prepared but not used by any method of this DAO
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ApiUpdateDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Bound positions follow the column list in the SQL: position 1 is MasterID, taken from
        // getEmail, and position 2 is LastUpdated, taken from getName. A null getter result is
        // stored as SQL NULL.
        this.__insertionAdapterOfAccountContact = new EntityInsertionAdapter<AccountContact>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `apiupdationtable` (`MasterID`,`LastUpdated`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AccountContact value) {
                if (value.getEmail() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getEmail());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM apiupdationtable";
                return _query;
            }
        };
    }

    @Override
    public void insert(AccountContact... accounts) {
        // The contacts are inserted inside one transaction. If any insert throws, endTransaction
        // runs without setTransactionSuccessful, and every row from this call is rolled back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfAccountContact.insert(accounts);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<AccountContact> getByMasterId(String masterId) {
        final String _sql = "SELECT LastUpdated, MasterID FROM apiupdationtable WHERE MasterID = ?";
        // The pooled query has one bind slot and must be released after use, which the finally
        // block below does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null masterId is bound as NULL. Because MasterID = NULL is never true in SQL, the call
        // then returns an empty list.
        if (masterId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, masterId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once, before the loop. If a column is missing, this
            // throws before any contact is built.
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "LastUpdated");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "MasterID");
            final List<AccountContact> _result = new ArrayList<AccountContact>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AccountContact _item = new AccountContact();
                _item.setName(_cursor.getString(_cursorIndexOfName));

                _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
