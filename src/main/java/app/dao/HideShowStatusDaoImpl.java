/*
 * Implements HideShowStatusDao by storing each PaymentInfo as one hideshowstatustable row: expiry
 * goes to featureid, cardType to featurename, cardNumber to status and holderName to lastupdated.
 * insert writes a list in one transaction, and getAll reads every row back through the same
 * four-column mapping. deleteAll runs one shared DELETE.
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

import app.entity.PaymentInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HideShowStatusDaoImpl implements HideShowStatusDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<PaymentInfo> __insertionAdapterOfPaymentInfo;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public HideShowStatusDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPaymentInfo = new EntityInsertionAdapter<PaymentInfo>(__db) {
            @Override
            public String createQuery() {
                // Unlike the id columns of dynamicUrlTable and guestrightstable, featureid is
                // bound as plain text with no nullif. It takes whatever expiry holds, including
                // NULL when expiry is null.
                return "INSERT OR REPLACE INTO `hideshowstatustable` (`featureid`,`featurename`,`status`,`lastupdated`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PaymentInfo value) {
                // Each of the four positions binds NULL for a null getter result and the string
                // otherwise, in the order of the column list above.
                if (value.getExpiry() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getExpiry());
                }
                if (value.getCardType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCardType());
                }
                if (value.getCardNumber() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCardNumber());
                }
                if (value.getHolderName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getHolderName());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM hideshowstatustable";
                return _query;
            }
        };
    }

    @Override
    public void insert(List<PaymentInfo> paymentInfoList) {
        // The whole list is inserted in one transaction. If one element fails, endTransaction runs
        // without success being set, and nothing from the list is kept. An empty list commits
        // without writing.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPaymentInfo.insert(paymentInfoList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<PaymentInfo> getAll() {
        final String _sql = "SELECT * FROM hideshowstatustable ";
        // The query has zero bind arguments. The pooled query is released in finally, once the
        // cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name, and the _cursorIndexOf names follow the PaymentInfo
            // fields they fill: featureid feeds setExpiry, and lastupdated feeds setHolderName.
            final int _cursorIndexOfExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "featureid");
            final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "featurename");
            final int _cursorIndexOfCardNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastupdated");
            // The list is sized from getCount. An empty table yields an empty list rather than
            // null.
            final List<PaymentInfo> _result = new ArrayList<PaymentInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PaymentInfo _item;
                _item = new PaymentInfo();
                _item.setExpiry(_cursor.getString(_cursorIndexOfExpiry));
                _item.setCardType(_cursor.getString(_cursorIndexOfCardType));
                _item.setCardNumber(_cursor.getString(_cursorIndexOfCardNumber));
                _item.setHolderName(_cursor.getString(_cursorIndexOfHolderName));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released after endTransaction in
        // finally, so the shared DELETE is handed back whether it commits or throws. The count of
        // removed rows is ignored.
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
}
