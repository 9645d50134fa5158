/*
 * Stores and edits SessionState rows in EFFICIENCY_PROGRAM_TABLE through Room, and most queries
 * key on the userId, userAccountNumber and type columns. The constructor builds one insert adapter
 * and five shared SQL statements once. Each write method except insertAll acquires its statement,
 * binds its arguments with null mapped to SQL NULL, runs the statement inside a database
 * transaction and then releases it. getByUser is the one read path, and it copies each matching
 * row into a new SessionState by column name. All methods share the single RoomDatabase handle,
 * and because bound keys are compared with = or !=, a null key argument matches no row.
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

import app.entity.SessionState;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements UserDao against EFFICIENCY_PROGRAM_TABLE, and every method runs synchronously on the
 * calling thread, blocking until SQLite finishes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EfficiencyProgramDaoImpl implements UserDao {
    // The shared Room handle, used for the suspending-transaction check, for the transactions
    // around writes and for the query in getByUser.
    private final RoomDatabase database;

    // Writes lists of SessionState with INSERT OR REPLACE, so a row that collides on the table's
    // primary key or a unique constraint is deleted and the new one inserted, instead of the call
    // failing.
    private final EntityInsertionAdapter<SessionState> insertionAdapter;

    // Deletes rows of the given type whose userId and userAccountNumber both differ from the
    // arguments, so a row sharing either value is kept. Used by deleteUser.
    private final SharedSQLiteStatement deleteOthersQuery;

    // Clears the whole table with no WHERE clause. Used by deleteAll.
    private final SharedSQLiteStatement deleteAllQuery;

    // Sets LikeCount and PromotionLike on the rows matching all four of userId, userAccountNumber,
    // type and PromotionId. Used by saveUser.
    private final SharedSQLiteStatement updateLikesQuery;

    // Sets program_status on rows matching the same four keys. Used by updateUserDetails.
    private final SharedSQLiteStatement updateStatusQuery;

    // Removes all rows for one userId, userAccountNumber and type triple. Used by updateUser.
    private final SharedSQLiteStatement deleteByKeyQuery;

    // Only builds the adapter and the statements; SharedSQLiteStatement compiles its SQL on first
    // acquire, so no database work happens here.
    public EfficiencyProgramDaoImpl(RoomDatabase db) {
        this.database = db;
        this.insertionAdapter = new EntityInsertionAdapter<SessionState>(db) {
            @Override
            public String createQuery() {
                // The 25 placeholders are filled by bind in column order, from efficiencyId at
                // index 1 to IsExternal at index 25, so the column list, the placeholder count and
                // bind must change together.
                return "INSERT OR REPLACE INTO `EFFICIENCY_PROGRAM_TABLE` (`efficiencyId`,`userId`,`userAccountNumber`,`type`,`PromotionId`,`CategoryName`,`Title`,`Description`,`ImageUrl`,`AddedCount`,`SavingValue`,`AccountNumber`,`ColorHEX`,`tipchecked`,`RebateProgramDesc`,`serialnumber`,`LikeCount`,`PromotionLike`,`Views`,`ShareCount`,`program_status`,`ExternalLink`,`languageCode`,`IsDRProgram`,`IsExternal`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Called once per entity by the adapter. Each string is bound as SQL NULL when null,
            // because bindString rejects null, and the two booleans are stored as 1 or 0.
            @Override
            public void bind(SupportSQLiteStatement stmt, SessionState value) {
                // Index 1 is the efficiencyId column, and it takes the userName field.
                if (value.userName == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.userName);
                }
                if (value.getRefreshTokenValue() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRefreshTokenValue());
                }
                if (value.getRefreshToken() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getRefreshToken());
                }
                if (value.getPlatform() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPlatform());
                }
                // Index 5 is the PromotionId column, which the like and status update statements
                // filter on.
                if (value.locale == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.locale);
                }
                if (value.getDeviceId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getDeviceId());
                }
                if (value.getLocaleValue() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLocaleValue());
                }
                if (value.getTokenValue() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTokenValue());
                }
                if (value.getOsVersion() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getOsVersion());
                }
                if (value.getTokenType() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getTokenType());
                }
                if (value.getScope() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getScope());
                }
                if (value.getIssuer() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getIssuer());
                }
                if (value.getAudience() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getAudience());
                }
                // tipchecked stores isLoggedIn as 1 for true and 0 for false; getByUser turns any
                // nonzero value back into true.
                stmt.bindLong(14, value.isLoggedIn() ? 1 : 0);
                if (value.getLastLogin() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getLastLogin());
                }
                // serialnumber takes the login-attempt count as a long; getByUser reads it back
                // with getInt.
                stmt.bindLong(16, value.getLoginAttempts());
                if (value.getServerTime() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getServerTime());
                }
                if (value.getRegion() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getRegion());
                }
                if (value.getCountry() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getCountry());
                }
                if (value.getExpiresAt() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getExpiresAt());
                }
                if (value.getSessionKey() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getSessionKey());
                }
                if (value.getClientId() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getClientId());
                }
                if (value.getClientSecret() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getClientSecret());
                }
                // IsDRProgram stores isRememberMe as 1 or 0.
                stmt.bindLong(24, value.isRememberMe() ? 1 : 0);
                if (value.getSessionId() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getSessionId());
                }
            }
        };
        this.deleteOthersQuery = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Example: with rows (u1,a1,T), (u1,a2,T), (u2,a2,T) and (u2,a1,X) and arguments
                // u1, a1, T, only (u2,a2,T) is deleted. (u1,a2,T) shares the userId, (u2,a1,X) has
                // another type, and (u1,a1,T) matches both keys. A row with a NULL userId is also
                // kept, since NULL != ? is never true.
                return "DELETE FROM EFFICIENCY_PROGRAM_TABLE WHERE userId != ? AND userAccountNumber != ? AND type = ?";
            }
        };
        this.deleteAllQuery = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM EFFICIENCY_PROGRAM_TABLE";
            }
        };
        this.updateLikesQuery = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Placeholder order is LikeCount, PromotionLike, userId, userAccountNumber, type,
                // PromotionId, and saveUser binds in that order, not in its own parameter order.
                return "UPDATE EFFICIENCY_PROGRAM_TABLE SET LikeCount= ?, PromotionLike= ? WHERE userId=? AND userAccountNumber=? AND type=? AND PromotionId=?";
            }
        };
        this.updateStatusQuery = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "UPDATE EFFICIENCY_PROGRAM_TABLE SET program_status= ? WHERE userId=? AND userAccountNumber=? AND type=? AND PromotionId=?";
            }
        };
        this.deleteByKeyQuery = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM EFFICIENCY_PROGRAM_TABLE WHERE userId = ? AND userAccountNumber = ? AND type = ?";
            }
        };
    }

    // Updates the like count and like flag of the rows for one promotion. Other promotions of the
    // same user, account and type are untouched, and if nothing matches, the call changes nothing
    // and reports nothing.
    @Override
    public void saveUser(String promotionId, String likestatus, String likeCount, String userId, String userAccountNumber, String rebateTypeId) {
        // Room throws here if a suspending transaction is already open on this thread.
        this.database.assertNotSuspendingTransaction();
        // acquire may hand back the one shared compiled statement, so it must be released in
        // finally for later calls to reuse it.
        SupportSQLiteStatement _stmt = this.updateLikesQuery.acquire();
        // likeCount is bound first because the SQL sets LikeCount first, even though it is the
        // third parameter.
        int _argIndex = 1;
        if (likeCount == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, likeCount);
        }
        int _argIndex2 = 2;
        if (likestatus == null) {
            _stmt.bindNull(_argIndex2);
        } else {
            _stmt.bindString(_argIndex2, likestatus);
        }
        int _argIndex3 = 3;
        if (userId == null) {
            _stmt.bindNull(_argIndex3);
        } else {
            _stmt.bindString(_argIndex3, userId);
        }
        int _argIndex4 = 4;
        if (userAccountNumber == null) {
            _stmt.bindNull(_argIndex4);
        } else {
            _stmt.bindString(_argIndex4, userAccountNumber);
        }
        int _argIndex5 = 5;
        if (rebateTypeId == null) {
            _stmt.bindNull(_argIndex5);
        } else {
            _stmt.bindString(_argIndex5, rebateTypeId);
        }
        // promotionId, the first parameter, fills the last placeholder, which is the PromotionId
        // filter.
        int _argIndex6 = 6;
        if (promotionId == null) {
            _stmt.bindNull(_argIndex6);
        } else {
            _stmt.bindString(_argIndex6, promotionId);
        }
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped, so endTransaction
        // rolls the update back.
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateLikesQuery.release(_stmt);
        }
    }

    // Inserts the whole list in one transaction, so either every entity is written or, if any
    // insert throws, none are. An empty list commits an empty transaction.
    @Override
    public void insertAll(List<SessionState> users) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter binds and executes its statement once per element in list order, so a
            // later element with a conflicting key replaces an earlier one from the same list.
            this.insertionAdapter.insert(users);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    // Returns every row whose userId, userAccountNumber and type all equal the arguments, as new
    // SessionState objects in cursor order. When nothing matches, the result is an empty list, not
    // null. There is no ORDER BY, so the order is whatever SQLite yields.
    @Override
    public List<SessionState> getByUser(String userId, String accNumber, String rebateTypeID) {
        // The pooled query is sized for three arguments and must be released in finally so it
        // returns to Room's pool.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM EFFICIENCY_PROGRAM_TABLE WHERE userId = ? AND userAccountNumber = ? AND type = ?", 3);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        if (accNumber == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, accNumber);
        }
        if (rebateTypeID == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, rebateTypeID);
        }
        // The check runs after binding but before the query, so a call inside a suspending
        // transaction fails without touching the database.
        this.database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means no cancellation
        // signal.
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indices are looked up once by name, so the SELECT * column order does not
            // matter; a missing column throws before any row is read.
            int _cursorIndexOfefficiencyId = CursorUtil.getColumnIndexOrThrow(_cursor, "efficiencyId");
            int _cursorIndexOfuserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            int _cursorIndexOfuserAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "userAccountNumber");
            int _cursorIndexOftype = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "PromotionId");
            int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryName");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ImageUrl");
            int _cursorIndexOfAddedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "AddedCount");
            int _cursorIndexOfSavingValue = CursorUtil.getColumnIndexOrThrow(_cursor, "SavingValue");
            int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountNumber");
            int _cursorIndexOfColorHex = CursorUtil.getColumnIndexOrThrow(_cursor, "ColorHEX");
            int _cursorIndexOftipChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "tipchecked");
            int _cursorIndexOfRebateProgramDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "RebateProgramDesc");
            int _cursorIndexOfserialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialnumber");
            int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "LikeCount");
            int _cursorIndexOfPromotionLike = CursorUtil.getColumnIndexOrThrow(_cursor, "PromotionLike");
            int _cursorIndexOfViews = CursorUtil.getColumnIndexOrThrow(_cursor, "Views");
            int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ShareCount");
            int _cursorIndexOfProgramStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "program_status");
            int _cursorIndexOfExternalLink = CursorUtil.getColumnIndexOrThrow(_cursor, "ExternalLink");
            int _cursorIndexOflanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
            int _cursorIndexOfIsDrProgram = CursorUtil.getColumnIndexOrThrow(_cursor, "IsDRProgram");
            int _cursorIndexOfIsExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "IsExternal");
            // getCount sizes the list to the row count up front.
            List<SessionState> _result = new ArrayList<>(_cursor.getCount());
            // Loops until moveToNext returns false, then returns the list built so far.
            while (true) {
                if (_cursor.moveToNext()) {
                    SessionState _item = new SessionState();
                    // efficiencyId fills userName and PromotionId fills locale directly; the other
                    // columns go through setters.
                    _item.userName = _cursor.getString(_cursorIndexOfefficiencyId);
                    _item.setUserId(_cursor.getString(_cursorIndexOfuserId));
                    _item.setUserAccountNumber(_cursor.getString(_cursorIndexOfuserAccountNumber));
                    _item.setType(_cursor.getString(_cursorIndexOftype));
                    _item.locale = _cursor.getString(_cursorIndexOfPromotionId);
                    _item.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
                    _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                    _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                    _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
                    _item.setAddedCount(_cursor.getString(_cursorIndexOfAddedCount));
                    _item.setSavingValue(_cursor.getString(_cursorIndexOfSavingValue));
                    _item.setAccountNumber(_cursor.getString(_cursorIndexOfAccountNumber));
                    _item.setColorHex(_cursor.getString(_cursorIndexOfColorHex));
                    // Any nonzero tipchecked or IsDRProgram value becomes true.
                    _item.setTipChecked(_cursor.getInt(_cursorIndexOftipChecked) != 0);
                    _item.setRebateProgramDesc(_cursor.getString(_cursorIndexOfRebateProgramDesc));
                    _item.setSerialNumber(_cursor.getInt(_cursorIndexOfserialNumber));
                    _item.setLikeCount(_cursor.getString(_cursorIndexOfLikeCount));
                    _item.setPromotionLike(_cursor.getString(_cursorIndexOfPromotionLike));
                    _item.setViews(_cursor.getString(_cursorIndexOfViews));
                    _item.setShareCount(_cursor.getString(_cursorIndexOfShareCount));
                    _item.setProgramStatus(_cursor.getString(_cursorIndexOfProgramStatus));
                    _item.setExternalLink(_cursor.getString(_cursorIndexOfExternalLink));
                    _item.setLanguageCode(_cursor.getString(_cursorIndexOflanguageCode));
                    _item.setDrProgram(_cursor.getInt(_cursorIndexOfIsDrProgram) != 0);
                    _item.setExternal(_cursor.getString(_cursorIndexOfIsExternal));
                    _result.add(_item);
                } else {
                    return _result;
                }
            }
        } finally {
            // The cursor is closed and the query released even if a column lookup or read throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Removes every row of the table in one transaction, and a failure rolls the whole delete
    // back.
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

    // Deletes every row whose userId, userAccountNumber and type equal the arguments, and no
    // column is updated. A null argument matches nothing, so nothing is removed.
    @Override
    public void updateUser(String userId, String userAccountNumber, String rebateTypeId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteByKeyQuery.acquire();
        // Arguments bind in the same order as the three placeholders.
        int _argIndex = 1;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        int _argIndex2 = 2;
        if (userAccountNumber == null) {
            _stmt.bindNull(_argIndex2);
        } else {
            _stmt.bindString(_argIndex2, userAccountNumber);
        }
        int _argIndex3 = 3;
        if (rebateTypeId == null) {
            _stmt.bindNull(_argIndex3);
        } else {
            _stmt.bindString(_argIndex3, rebateTypeId);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByKeyQuery.release(_stmt);
        }
    }

    // Keeps rows that share the userId or the userAccountNumber, and deletes the other rows of the
    // given type; deleteOthersQuery has a worked case.
    @Override
    public void deleteUser(String userId, String userAccountNumber, String rebateTypeId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deleteOthersQuery.acquire();
        int _argIndex = 1;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        int _argIndex2 = 2;
        if (userAccountNumber == null) {
            _stmt.bindNull(_argIndex2);
        } else {
            _stmt.bindString(_argIndex2, userAccountNumber);
        }
        int _argIndex3 = 3;
        if (rebateTypeId == null) {
            _stmt.bindNull(_argIndex3);
        } else {
            _stmt.bindString(_argIndex3, rebateTypeId);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteOthersQuery.release(_stmt);
        }
    }

    // Sets program_status for one promotion of one user, account and type. programStatus, the
    // second parameter, is bound first because SET precedes WHERE in the SQL.
    @Override
    public void updateUserDetails(String promotionId, String programStatus, String userId, String accNumber, String rebateTypeId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.updateStatusQuery.acquire();
        int _argIndex = 1;
        if (programStatus == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, programStatus);
        }
        int _argIndex2 = 2;
        if (userId == null) {
            _stmt.bindNull(_argIndex2);
        } else {
            _stmt.bindString(_argIndex2, userId);
        }
        int _argIndex3 = 3;
        if (accNumber == null) {
            _stmt.bindNull(_argIndex3);
        } else {
            _stmt.bindString(_argIndex3, accNumber);
        }
        int _argIndex4 = 4;
        if (rebateTypeId == null) {
            _stmt.bindNull(_argIndex4);
        } else {
            _stmt.bindString(_argIndex4, rebateTypeId);
        }
        // promotionId, the first parameter, fills the last placeholder.
        int _argIndex5 = 5;
        if (promotionId == null) {
            _stmt.bindNull(_argIndex5);
        } else {
            _stmt.bindString(_argIndex5, promotionId);
        }
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateStatusQuery.release(_stmt);
        }
    }
}
