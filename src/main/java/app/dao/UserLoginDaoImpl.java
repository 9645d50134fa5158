/*
 * Maps UsageReport objects to and from rows of the SQLite table userlogintable through Room's
 * runtime classes. The constructor prepares one insertion adapter and five reusable statements
 * against the shared RoomDatabase. Each write method acquires one of them, binds its arguments,
 * runs it inside a transaction and releases it. The three readers run SELECT queries and copy all
 * 55 columns of each matching row into a new UsageReport. Column names tie the insert, the readers
 * and the single-column updates together, so a renamed column has to change in the insert SQL, the
 * bind positions and every getColumnIndexOrThrow call.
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

import app.entity.UsageReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ConfigDao by hand-binding SQL rather than through annotations, and every method works
 * on the one table userlogintable. The write methods take the database's transaction lock for the
 * length of one statement and return, where a count is returned, the number of rows changed. The
 * read methods return a new list each call, which holds one entry per matching row and is empty
 * rather than null when nothing matches.
 */
public final class UserLoginDaoImpl implements ConfigDao {
    /**
     * The single RoomDatabase that all statements are compiled against and whose transactions wrap
     * every write; it comes from the constructor and is never replaced, so all methods share one
     * connection pool.
     */
    private final RoomDatabase database;

    /**
     * Writes whole UsageReport rows; its SQL and its bind positions below must list the same 55
     * columns in the same order, or values land in the wrong columns.
     */
    private final EntityInsertionAdapter<UsageReport> insertionAdapter;

    /**
     * Reusable statement that sets isModernStyle for one userId; used only by updateFlag.
     */
    private final SharedSQLiteStatement updateModernStyleStatement;

    /**
     * Reusable statement that sets DefaultPaymentType for rows matching a UtilityAccountNumber;
     * used only by countByKey, despite that method's name.
     */
    private final SharedSQLiteStatement updateDefaultPaymentStatement;

    /**
     * Reusable statement that sets LanguageCode for rows matching a UtilityAccountNumber; used
     * only by countByUser.
     */
    private final SharedSQLiteStatement updateLanguageCodeStatement;

    /**
     * Reusable statement that empties userlogintable; used only by clear.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Reusable statement that rewrites the primary contact number, the alternate contact number
     * and the email for rows matching a UtilityAccountNumber; used only by update.
     */
    private final SharedSQLiteStatement updateContactDetailsStatement;

    /**
     * Only builds the adapter and the statement holders; each holder supplies its SQL through
     * createQuery when a statement is first acquired, so constructing this object runs no SQL and
     * does not open the database.
     */
    public UserLoginDaoImpl(RoomDatabase database) {
        this.database = database;
        // Anonymous subclass that supplies the INSERT text and the per-entity binding; saveAll
        // hands whole lists to it.
        insertionAdapter = new EntityInsertionAdapter<UsageReport>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE makes a row that collides with an existing row on the table's
                // primary key or a unique column delete the old row and insert the new one, so
                // saving a record that is already stored overwrites every column of it. The 55
                // placeholders are filled by position in bind, so the column list and the bind
                // order below must move together.
                return "INSERT OR REPLACE INTO `userlogintable` (`userId`,`Name`,`Addressid`,`Address`,`UtilityPackages`,`SwipScreen`,`AccountNumber`,`TokenValue`,`MeterType`,`HomeInfoStatus`,`LanguageCode`,`LoginToken`,`isEnableHideShow`,`CustomerType`,`isShowGallon`,`isShowHCF`,`PaymentMode`,`EmailID`,`IsDefaultAccount`,`timeOffset`,`CityName`,`UtilityAccountNumber`,`timeZone`,`TemplateTypeId_HomeBusiness`,`CustomerNo`,`CustomerTypeDesc`,`DefaultPaymentType`,`AccountID`,`IsExternalPowerRateLink`,`IsExternalWaterRateLink`,`IsExternalGasRateLink`,`IsExternalPaymentLink`,`DashboardView`,`ThermostatVersion`,`ExternalPowerRateLink`,`ExternalWaterRateLink`,`ExternalGasRateLink`,`ExternalPaymentLink`,`roleId`,`isModernStyle`,`FirstName`,`LastName`,`PrimeryContactNumber`,`AlternateContactNumber`,`BPNumber`,`AccountHolderName`,`AccountStatus`,`MoveOutDate`,`CityCode`,`ModuleId_HomeBusiness`,`UptoDecimalPlaces`,`IsCSRFirstLogin`,`PAYMENTCONFIG`,`StateName`,`CountryName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UsageReport entity) {
                // Position 1 is the userId column, and it is filled from the comments field; the
                // readers put userId back into comments, so the two stay paired.
                if (entity.comments == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.comments);
                }
                // Position 2 is the Name column, filled from notes and read back into notes.
                if (entity.notes == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.notes);
                }
                // Positions 3 to 16 map the entity's public fields one-to-one onto Addressid
                // through isShowHCF in the order of the INSERT column list.
                if (entity.addressId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.addressId);
                }
                if (entity.address == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.address);
                }
                if (entity.utilityPackages == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.utilityPackages);
                }
                if (entity.swipScreen == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.swipScreen);
                }
                if (entity.accountNumber == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.accountNumber);
                }
                if (entity.tokenValue == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.tokenValue);
                }
                if (entity.meterType == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.meterType);
                }
                if (entity.homeInfoStatus == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.homeInfoStatus);
                }
                // Position 11 is LanguageCode, the same column that countByUser later overwrites
                // for every row sharing a UtilityAccountNumber.
                if (entity.languageCode == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.languageCode);
                }
                // Position 12 is LoginToken, stored as plain text like every other string column
                // here.
                if (entity.loginToken == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.loginToken);
                }
                if (entity.isEnableHideShow == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.isEnableHideShow);
                }
                if (entity.customerType == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.customerType);
                }
                if (entity.isShowGallon == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.isShowGallon);
                }
                if (entity.isShowHcf == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.isShowHcf);
                }
                // From position 17 onward the values come through getters rather than fields; the
                // null test and the bind both call the getter, so a getter that returns different
                // values on two calls could bind something other than what was tested.
                if (entity.getPaymentMode() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getPaymentMode());
                }
                if (entity.getEmailId() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getEmailId());
                }
                if (entity.getIsDefaultAccount() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getIsDefaultAccount());
                }
                if (entity.getTimeOffset() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getTimeOffset());
                }
                if (entity.getCityName() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getCityName());
                }
                // Position 22 is UtilityAccountNumber, the key that countByKey, countByUser,
                // update and getByName all match on; a row saved with null here can never be
                // reached by those methods, because an equality test against NULL matches nothing.
                if (entity.getUtilityAccountNumber() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.getUtilityAccountNumber());
                }
                if (entity.getTimeZone() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getTimeZone());
                }
                if (entity.getTemplateTypeIdHomeBusiness() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.getTemplateTypeIdHomeBusiness());
                }
                if (entity.getCustomerNo() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.getCustomerNo());
                }
                if (entity.getCustomerTypeDesc() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getCustomerTypeDesc());
                }
                // Position 27 is DefaultPaymentType, the column that countByKey rewrites.
                if (entity.getDefaultPaymentType() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.getDefaultPaymentType());
                }
                if (entity.getAccountId() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.getAccountId());
                }
                if (entity.getIsExternalPowerRateLink() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.getIsExternalPowerRateLink());
                }
                if (entity.getIsExternalWaterRateLink() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindString(30, entity.getIsExternalWaterRateLink());
                }
                if (entity.getIsExternalGasRateLink() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.getIsExternalGasRateLink());
                }
                if (entity.getIsExternalPaymentLink() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, entity.getIsExternalPaymentLink());
                }
                if (entity.getDashboardView() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.getDashboardView());
                }
                if (entity.getThermostatVersion() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, entity.getThermostatVersion());
                }
                if (entity.getExternalPowerRateLink() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, entity.getExternalPowerRateLink());
                }
                if (entity.getExternalWaterRateLink() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, entity.getExternalWaterRateLink());
                }
                if (entity.getExternalGasRateLink() == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, entity.getExternalGasRateLink());
                }
                if (entity.getExternalPaymentLink() == null) {
                    statement.bindNull(38);
                } else {
                    statement.bindString(38, entity.getExternalPaymentLink());
                }
                // Position 39 is roleId, the last string before the single numeric column.
                if (entity.getRoleId() == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindString(39, entity.getRoleId());
                }
                // isModernStyle is stored as an integer, so the boolean from isFlagged() is turned
                // into 1 for true and 0 for false; the readers turn any non-zero value back into
                // true.
                final int _tmp;
                _tmp = entity.isFlagged() ? 1 : 0;
                // Position 40 is the isModernStyle column, which updateFlag also writes with the
                // same 1 or 0 encoding.
                statement.bindLong(40, _tmp);
                if (entity.getFirstName() == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindString(41, entity.getFirstName());
                }
                if (entity.getLastName() == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindString(42, entity.getLastName());
                }
                // Position 43 is PrimeryContactNumber, one of the three columns the update method
                // rewrites.
                if (entity.getPrimeryContactNumber() == null) {
                    statement.bindNull(43);
                } else {
                    statement.bindString(43, entity.getPrimeryContactNumber());
                }
                // Position 44 is the AlternateContactNumber column, and the value bound here comes
                // from getUsageDate(); the readers load that column through
                // setAlternateContactNumber.
                if (entity.getUsageDate() == null) {
                    statement.bindNull(44);
                } else {
                    statement.bindString(44, entity.getUsageDate());
                }
                // Position 45 is the BPNumber column, filled from getUsageAmount(); the readers
                // load it through setBpNumber.
                if (entity.getUsageAmount() == null) {
                    statement.bindNull(45);
                } else {
                    statement.bindString(45, entity.getUsageAmount());
                }
                // Position 46 is AccountHolderName, written from and read back into the public
                // field accountHolderName.
                if (entity.accountHolderName == null) {
                    statement.bindNull(46);
                } else {
                    statement.bindString(46, entity.accountHolderName);
                }
                // Position 47 is the AccountStatus column, filled from getReadDate(); the readers
                // load it through setAccountStatus.
                if (entity.getReadDate() == null) {
                    statement.bindNull(47);
                } else {
                    statement.bindString(47, entity.getReadDate());
                }
                // Position 48 is MoveOutDate, and the positions up to 55 continue in the
                // column-list order of the INSERT.
                if (entity.getMoveOutDate() == null) {
                    statement.bindNull(48);
                } else {
                    statement.bindString(48, entity.getMoveOutDate());
                }
                if (entity.getCityCode() == null) {
                    statement.bindNull(49);
                } else {
                    statement.bindString(49, entity.getCityCode());
                }
                if (entity.getModuleIdHomeBusiness() == null) {
                    statement.bindNull(50);
                } else {
                    statement.bindString(50, entity.getModuleIdHomeBusiness());
                }
                if (entity.getUptoDecimalPlaces() == null) {
                    statement.bindNull(51);
                } else {
                    statement.bindString(51, entity.getUptoDecimalPlaces());
                }
                if (entity.getIsCsrFirstLogin() == null) {
                    statement.bindNull(52);
                } else {
                    statement.bindString(52, entity.getIsCsrFirstLogin());
                }
                // Position 53 is the column PAYMENTCONFIG, whose upper-case name has to match
                // exactly in the INSERT and in the readers' column lookups.
                if (entity.paymentConfig == null) {
                    statement.bindNull(53);
                } else {
                    statement.bindString(53, entity.paymentConfig);
                }
                if (entity.getStateName() == null) {
                    statement.bindNull(54);
                } else {
                    statement.bindString(54, entity.getStateName());
                }
                // Position 55 is CountryName, the last of the 55 placeholders; a column added to
                // the INSERT needs a bind here and a lookup in each reader, or its value stays
                // NULL or is never read.
                if (entity.getCountryName() == null) {
                    statement.bindNull(55);
                } else {
                    statement.bindString(55, entity.getCountryName());
                }
            }
        };
        // Its two placeholders are bound in updateFlag: the new flag at 1, the userId at 2.
        updateModernStyleStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Matches on userId, the column that the insert fills from the entity's comments
                // field, so callers pass that value to select the row.
                return "UPDATE userlogintable set isModernStyle =? where userId =?";
            }
        };
        // Its two placeholders are bound in countByKey with the payment type first and the account
        // number second, the reverse of that method's parameter order.
        updateDefaultPaymentStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Changes every row sharing the UtilityAccountNumber, not just one, so the
                // returned count can exceed 1.
                return "UPDATE userlogintable set DefaultPaymentType =? where UtilityAccountNumber =?";
            }
        };
        // Its two placeholders are bound in countByUser with the language code first and the
        // account number second.
        updateLanguageCodeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Like the payment update, this touches every row with the given
                // UtilityAccountNumber; rows under other account numbers keep their LanguageCode.
                return "UPDATE userlogintable set LanguageCode =? where UtilityAccountNumber =?";
            }
        };
        // Has no placeholders, so clear binds nothing before running it.
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Without a WHERE clause this removes every row; the table itself and its schema
                // stay.
                return "DELETE FROM userlogintable";
            }
        };
        // Four placeholders: primary contact, alternate contact and email in that order, then the
        // account number; update binds them to match.
        updateContactDetailsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Writes all three contact columns together, so passing null for any of them
                // stores NULL in that column instead of keeping the old value.
                return "UPDATE userlogintable set PrimeryContactNumber =?,AlternateContactNumber =?,EmailID =? where UtilityAccountNumber =?";
            }
        };
    }

    /**
     * Inserts or replaces each report in one transaction, so either the whole list is stored or,
     * if any insert throws, none of it is. An empty list commits a transaction with no changes. If
     * two reports in the list collide on a key, the later one overwrites the earlier, because of
     * the INSERT OR REPLACE text.
     */
    @Override
    public void saveAll(final List<UsageReport> user) {
        // Room's guard that throws when this blocking call is made from inside a suspending
        // transaction on another thread, where it could deadlock on the transaction lock.
        database.assertNotSuspendingTransaction();
        // Opening the transaction before the inserts lets SQLite commit them together instead of
        // once per row, and lets a failure roll all of them back.
        database.beginTransaction();
        try {
            // Binds and runs the INSERT once per list element, reusing one compiled statement for
            // all of them.
            insertionAdapter.insert(user);
            // Reached only if every insert returned normally; skipping it on an exception is what
            // makes endTransaction roll back.
            database.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure alike, committing when the transaction was marked
            // successful and rolling back otherwise, so no transaction is left open.
            database.endTransaction();
        }
    }

    /**
     * Sets the isModernStyle flag on the row or rows whose userId equals id and returns how many
     * rows changed. For example updateFlag("u1", true) binds 1 and "u1" and returns 1 when one row
     * has that userId, or 0 when none does. A null id binds NULL, which matches no row, so the
     * result is 0.
     */
    @Override
    public int updateFlag(final String id, final boolean modern) {
        database.assertNotSuspendingTransaction();
        // Takes the shared compiled statement when no other caller holds it, otherwise a fresh
        // one; it must be handed back through release, which the finally block does.
        final SupportSQLiteStatement _stmt = updateModernStyleStatement.acquire();
        int _argIndex = 1;
        final int _tmp;
        // Same 1 or 0 encoding the insert uses at position 40, so rows written either way read
        // back the same.
        _tmp = modern ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // The null branch keeps the call from failing on a null id; equality with NULL is never
        // true in SQL, so nothing is updated.
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        // Binding happens before the transaction opens; only the execution itself runs under the
        // transaction lock.
        database.beginTransaction();
        try {
            // Returns the number of rows the UPDATE changed, not the number that already held the
            // requested value; rewriting a row with its current flag still counts.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            // Closes the transaction first and then returns the statement, so the statement is
            // released whether the update succeeded or threw.
            database.endTransaction();
            updateModernStyleStatement.release(_stmt);
        }
    }

    /**
     * Despite the name, it writes rather than counts: it sets DefaultPaymentType to type on every
     * row whose UtilityAccountNumber equals value and returns how many rows changed. For example
     * countByKey("A100", "CARD") on a table with two rows for A100 returns 2 and leaves other
     * accounts untouched.
     */
    @Override
    public int countByKey(final String value, final String type) {
        database.assertNotSuspendingTransaction();
        // Takes the shared payment-type statement; the matching release is in the finally block.
        final SupportSQLiteStatement _stmt = updateDefaultPaymentStatement.acquire();
        int _argIndex = 1;
        // type fills the SET placeholder at position 1, so a null type clears DefaultPaymentType
        // on the matching rows rather than leaving it alone.
        if (type == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, type);
        }
        _argIndex = 2;
        // value fills the WHERE placeholder at position 2; null matches no row and makes the
        // method return 0.
        if (value == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, value);
        }
        database.beginTransaction();
        try {
            // The returned count is what the caller sees; 0 means no row carried that account
            // number.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            // endTransaction commits only when setTransactionSuccessful was reached; the statement
            // is released after it either way.
            database.endTransaction();
            updateDefaultPaymentStatement.release(_stmt);
        }
    }

    /**
     * Sets LanguageCode to user on every row whose UtilityAccountNumber equals value and returns
     * the number of rows changed. For example countByUser("A100", "es") with one A100 row returns
     * 1. Parameter order is the reverse of binding order: user goes into the SET clause, value
     * into the WHERE clause.
     */
    @Override
    public int countByUser(final String value, final String user) {
        database.assertNotSuspendingTransaction();
        // Acquires the language-code statement, released again in the finally block.
        final SupportSQLiteStatement _stmt = updateLanguageCodeStatement.acquire();
        int _argIndex = 1;
        // A null user stores NULL as the LanguageCode of the matching rows.
        if (user == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, user);
        }
        _argIndex = 2;
        // A null value matches nothing, so no row changes and 0 is returned.
        if (value == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, value);
        }
        database.beginTransaction();
        try {
            // Like the other updates, the count covers rows matched by the WHERE clause whether or
            // not their LanguageCode actually differed.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            updateLanguageCodeStatement.release(_stmt);
        }
    }

    /**
     * Deletes every row of userlogintable in one transaction and returns nothing; on an empty
     * table it completes without changes.
     */
    @Override
    public void clear() {
        database.assertNotSuspendingTransaction();
        // Acquires the shared DELETE statement; nothing needs binding because its SQL has no
        // placeholders.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // The number of deleted rows is discarded, since the method returns void.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            // Commits the delete or rolls it back if the execution threw, then hands the statement
            // back for reuse.
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Returns every row of userlogintable as a new list of UsageReport objects, in whatever order
     * SQLite returns them since the query has no ORDER BY. An empty table yields an empty list.
     * The cursor and the pooled query are both released before returning, even if a column lookup
     * or read throws.
     */
    @Override
    public List<UsageReport> getAll() {
        // Selecting all columns means the column order comes from the table definition, which is
        // why the indices below are looked up by name rather than assumed by position.
        final String _sql = "SELECT * FROM userlogintable ";
        // Takes a query object from Room's pool sized for zero arguments; it must be released,
        // which happens in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Checked before the query runs, so a call from inside a suspending transaction on another
        // thread fails immediately instead of blocking on the lock.
        database.assertNotSuspendingTransaction();
        // false asks Room not to copy the cursor into memory first, and null means the query
        // cannot be cancelled; rows are read straight from the returned cursor.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Each lookup throws if the named column is absent, so a table missing any of these 55
            // columns fails here before any row is read. userId is loaded into the comments field
            // and Name into notes.
            final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            final int _cursorIndexOfAddressId = CursorUtil.getColumnIndexOrThrow(_cursor, "Addressid");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "Address");
            final int _cursorIndexOfUtilityPackages = CursorUtil.getColumnIndexOrThrow(_cursor, "UtilityPackages");
            final int _cursorIndexOfSwipScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "SwipScreen");
            final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountNumber");
            final int _cursorIndexOfTokenValue = CursorUtil.getColumnIndexOrThrow(_cursor, "TokenValue");
            final int _cursorIndexOfMeterType = CursorUtil.getColumnIndexOrThrow(_cursor, "MeterType");
            final int _cursorIndexOfHomeInfoStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "HomeInfoStatus");
            final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "LanguageCode");
            final int _cursorIndexOfLoginToken = CursorUtil.getColumnIndexOrThrow(_cursor, "LoginToken");
            final int _cursorIndexOfIsEnableHideShow = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnableHideShow");
            final int _cursorIndexOfCustomerType = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerType");
            final int _cursorIndexOfIsShowGallon = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowGallon");
            final int _cursorIndexOfIsShowHcf = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowHCF");
            final int _cursorIndexOfPaymentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "PaymentMode");
            final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "EmailID");
            final int _cursorIndexOfIsDefaultAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "IsDefaultAccount");
            final int _cursorIndexOfTimeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "timeOffset");
            final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "CityName");
            final int _cursorIndexOfUtilityAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "UtilityAccountNumber");
            final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            final int _cursorIndexOfTemplateTypeIdHomeBusiness = CursorUtil.getColumnIndexOrThrow(_cursor, "TemplateTypeId_HomeBusiness");
            final int _cursorIndexOfCustomerNo = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerNo");
            final int _cursorIndexOfCustomerTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerTypeDesc");
            final int _cursorIndexOfDefaultPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "DefaultPaymentType");
            final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID");
            final int _cursorIndexOfIsExternalPowerRateLink = CursorUtil.getColumnIndexOrThrow(_cursor, "IsExternalPowerRateLink");
            final int _cursorIndexOfIsExternalWaterRateLink = CursorUtil.getColumnIndexOrThrow(_cursor, "IsExternalWaterRateLink");
            final int _cursorIndexOfIsExternalGasRateLink = CursorUtil.getColumnIndexOrThrow(_cursor, "IsExternalGasRateLink");
            final int _cursorIndexOfIsExternalPaymentLink = CursorUtil.getColumnIndexOrThrow(_cursor, "IsExternalPaymentLink");
            final int _cursorIndexOfDashboardView = CursorUtil.getColumnIndexOrThrow(_cursor, "DashboardView");
            final int _cursorIndexOfThermostatVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ThermostatVersion");
            final int _cursorIndexOfExternalPowerRateLink = CursorUtil.getColumnIndexOrThrow(_cursor, "ExternalPowerRateLink");
            final int _cursorIndexOfExternalWaterRateLink = CursorUtil.getColumnIndexOrThrow(_cursor, "ExternalWaterRateLink");
            final int _cursorIndexOfExternalGasRateLink = CursorUtil.getColumnIndexOrThrow(_cursor, "ExternalGasRateLink");
            final int _cursorIndexOfExternalPaymentLink = CursorUtil.getColumnIndexOrThrow(_cursor, "ExternalPaymentLink");
            final int _cursorIndexOfRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "roleId");
            // The isModernStyle column feeds the isFlagged property, matching the insert's
            // position 40.
            final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isModernStyle");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "FirstName");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "LastName");
            final int _cursorIndexOfPrimeryContactNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "PrimeryContactNumber");
            final int _cursorIndexOfAlternateContactNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "AlternateContactNumber");
            final int _cursorIndexOfBpNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "BPNumber");
            final int _cursorIndexOfAccountHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountHolderName");
            final int _cursorIndexOfAccountStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountStatus");
            final int _cursorIndexOfMoveOutDate = CursorUtil.getColumnIndexOrThrow(_cursor, "MoveOutDate");
            final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "CityCode");
            final int _cursorIndexOfModuleIdHomeBusiness = CursorUtil.getColumnIndexOrThrow(_cursor, "ModuleId_HomeBusiness");
            final int _cursorIndexOfUptoDecimalPlaces = CursorUtil.getColumnIndexOrThrow(_cursor, "UptoDecimalPlaces");
            final int _cursorIndexOfIsCsrFirstLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "IsCSRFirstLogin");
            final int _cursorIndexOfPaymentConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "PAYMENTCONFIG");
            final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "StateName");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "CountryName");
            // Sizing the list from the row count avoids regrowing it; for a table with 3 rows the
            // list starts with capacity 3 and ends with 3 entries.
            final List<UsageReport> _result = new ArrayList<UsageReport>(_cursor.getCount());
            // moveToNext returns false once past the last row, and immediately for an empty
            // result, so the loop body runs once per row.
            while(_cursor.moveToNext()) {
                final UsageReport _item;
                // A fresh UsageReport per row, so entries in the returned list never share state.
                _item = new UsageReport();
                final String _tmpComments;
                // getString returns null for an SQL NULL, so columns saved as null come back as
                // null rather than as empty strings.
                _tmpComments = _cursor.getString(_cursorIndexOfComments);
                _item.comments = _tmpComments;
                final String _tmpNotes;
                _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                _item.notes = _tmpNotes;
                final String _tmpAddressId;
                _tmpAddressId = _cursor.getString(_cursorIndexOfAddressId);
                _item.addressId = _tmpAddressId;
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.address = _tmpAddress;
                final String _tmpUtilityPackages;
                _tmpUtilityPackages = _cursor.getString(_cursorIndexOfUtilityPackages);
                _item.utilityPackages = _tmpUtilityPackages;
                final String _tmpSwipScreen;
                _tmpSwipScreen = _cursor.getString(_cursorIndexOfSwipScreen);
                _item.swipScreen = _tmpSwipScreen;
                final String _tmpAccountNumber;
                _tmpAccountNumber = _cursor.getString(_cursorIndexOfAccountNumber);
                _item.accountNumber = _tmpAccountNumber;
                final String _tmpTokenValue;
                _tmpTokenValue = _cursor.getString(_cursorIndexOfTokenValue);
                _item.tokenValue = _tmpTokenValue;
                final String _tmpMeterType;
                _tmpMeterType = _cursor.getString(_cursorIndexOfMeterType);
                _item.meterType = _tmpMeterType;
                final String _tmpHomeInfoStatus;
                _tmpHomeInfoStatus = _cursor.getString(_cursorIndexOfHomeInfoStatus);
                _item.homeInfoStatus = _tmpHomeInfoStatus;
                final String _tmpLanguageCode;
                _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
                _item.languageCode = _tmpLanguageCode;
                final String _tmpLoginToken;
                _tmpLoginToken = _cursor.getString(_cursorIndexOfLoginToken);
                _item.loginToken = _tmpLoginToken;
                final String _tmpIsEnableHideShow;
                _tmpIsEnableHideShow = _cursor.getString(_cursorIndexOfIsEnableHideShow);
                _item.isEnableHideShow = _tmpIsEnableHideShow;
                final String _tmpCustomerType;
                _tmpCustomerType = _cursor.getString(_cursorIndexOfCustomerType);
                _item.customerType = _tmpCustomerType;
                final String _tmpIsShowGallon;
                _tmpIsShowGallon = _cursor.getString(_cursorIndexOfIsShowGallon);
                _item.isShowGallon = _tmpIsShowGallon;
                final String _tmpIsShowHcf;
                _tmpIsShowHcf = _cursor.getString(_cursorIndexOfIsShowHcf);
                _item.isShowHcf = _tmpIsShowHcf;
                final String _tmpPaymentMode;
                _tmpPaymentMode = _cursor.getString(_cursorIndexOfPaymentMode);
                _item.setPaymentMode(_tmpPaymentMode);
                final String _tmpEmailId;
                _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
                _item.setEmailId(_tmpEmailId);
                final String _tmpIsDefaultAccount;
                _tmpIsDefaultAccount = _cursor.getString(_cursorIndexOfIsDefaultAccount);
                _item.setIsDefaultAccount(_tmpIsDefaultAccount);
                final String _tmpTimeOffset;
                _tmpTimeOffset = _cursor.getString(_cursorIndexOfTimeOffset);
                _item.setTimeOffset(_tmpTimeOffset);
                final String _tmpCityName;
                _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
                _item.setCityName(_tmpCityName);
                final String _tmpUtilityAccountNumber;
                _tmpUtilityAccountNumber = _cursor.getString(_cursorIndexOfUtilityAccountNumber);
                _item.setUtilityAccountNumber(_tmpUtilityAccountNumber);
                final String _tmpTimeZone;
                _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                _item.setTimeZone(_tmpTimeZone);
                final String _tmpTemplateTypeIdHomeBusiness;
                _tmpTemplateTypeIdHomeBusiness = _cursor.getString(_cursorIndexOfTemplateTypeIdHomeBusiness);
                _item.setTemplateTypeIdHomeBusiness(_tmpTemplateTypeIdHomeBusiness);
                final String _tmpCustomerNo;
                _tmpCustomerNo = _cursor.getString(_cursorIndexOfCustomerNo);
                _item.setCustomerNo(_tmpCustomerNo);
                final String _tmpCustomerTypeDesc;
                _tmpCustomerTypeDesc = _cursor.getString(_cursorIndexOfCustomerTypeDesc);
                _item.setCustomerTypeDesc(_tmpCustomerTypeDesc);
                final String _tmpDefaultPaymentType;
                _tmpDefaultPaymentType = _cursor.getString(_cursorIndexOfDefaultPaymentType);
                _item.setDefaultPaymentType(_tmpDefaultPaymentType);
                final String _tmpAccountId;
                _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
                _item.setAccountId(_tmpAccountId);
                final String _tmpIsExternalPowerRateLink;
                _tmpIsExternalPowerRateLink = _cursor.getString(_cursorIndexOfIsExternalPowerRateLink);
                _item.setIsExternalPowerRateLink(_tmpIsExternalPowerRateLink);
                final String _tmpIsExternalWaterRateLink;
                _tmpIsExternalWaterRateLink = _cursor.getString(_cursorIndexOfIsExternalWaterRateLink);
                _item.setIsExternalWaterRateLink(_tmpIsExternalWaterRateLink);
                final String _tmpIsExternalGasRateLink;
                _tmpIsExternalGasRateLink = _cursor.getString(_cursorIndexOfIsExternalGasRateLink);
                _item.setIsExternalGasRateLink(_tmpIsExternalGasRateLink);
                final String _tmpIsExternalPaymentLink;
                _tmpIsExternalPaymentLink = _cursor.getString(_cursorIndexOfIsExternalPaymentLink);
                _item.setIsExternalPaymentLink(_tmpIsExternalPaymentLink);
                final String _tmpDashboardView;
                _tmpDashboardView = _cursor.getString(_cursorIndexOfDashboardView);
                _item.setDashboardView(_tmpDashboardView);
                final String _tmpThermostatVersion;
                _tmpThermostatVersion = _cursor.getString(_cursorIndexOfThermostatVersion);
                _item.setThermostatVersion(_tmpThermostatVersion);
                final String _tmpExternalPowerRateLink;
                _tmpExternalPowerRateLink = _cursor.getString(_cursorIndexOfExternalPowerRateLink);
                _item.setExternalPowerRateLink(_tmpExternalPowerRateLink);
                final String _tmpExternalWaterRateLink;
                _tmpExternalWaterRateLink = _cursor.getString(_cursorIndexOfExternalWaterRateLink);
                _item.setExternalWaterRateLink(_tmpExternalWaterRateLink);
                final String _tmpExternalGasRateLink;
                _tmpExternalGasRateLink = _cursor.getString(_cursorIndexOfExternalGasRateLink);
                _item.setExternalGasRateLink(_tmpExternalGasRateLink);
                final String _tmpExternalPaymentLink;
                _tmpExternalPaymentLink = _cursor.getString(_cursorIndexOfExternalPaymentLink);
                _item.setExternalPaymentLink(_tmpExternalPaymentLink);
                final String _tmpRoleId;
                _tmpRoleId = _cursor.getString(_cursorIndexOfRoleId);
                _item.setRoleId(_tmpRoleId);
                final boolean _tmpIsFlagged;
                final int _tmp;
                // getInt on a NULL column yields 0, so a row whose isModernStyle is NULL reads as
                // false; 1 reads as true, and so would any other non-zero value such as 2.
                _tmp = _cursor.getInt(_cursorIndexOfIsFlagged);
                _tmpIsFlagged = _tmp != 0;
                _item.setFlagged(_tmpIsFlagged);
                final String _tmpFirstName;
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                _item.setFirstName(_tmpFirstName);
                final String _tmpLastName;
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                _item.setLastName(_tmpLastName);
                final String _tmpPrimeryContactNumber;
                _tmpPrimeryContactNumber = _cursor.getString(_cursorIndexOfPrimeryContactNumber);
                _item.setPrimeryContactNumber(_tmpPrimeryContactNumber);
                final String _tmpAlternateContactNumber;
                // The AlternateContactNumber column goes into setAlternateContactNumber, and
                // BPNumber and AccountStatus below likewise go into their same-named setters.
                _tmpAlternateContactNumber = _cursor.getString(_cursorIndexOfAlternateContactNumber);
                _item.setAlternateContactNumber(_tmpAlternateContactNumber);
                final String _tmpBpNumber;
                _tmpBpNumber = _cursor.getString(_cursorIndexOfBpNumber);
                _item.setBpNumber(_tmpBpNumber);
                final String _tmpAccountHolderName;
                _tmpAccountHolderName = _cursor.getString(_cursorIndexOfAccountHolderName);
                _item.accountHolderName = _tmpAccountHolderName;
                final String _tmpAccountStatus;
                _tmpAccountStatus = _cursor.getString(_cursorIndexOfAccountStatus);
                _item.setAccountStatus(_tmpAccountStatus);
                final String _tmpMoveOutDate;
                _tmpMoveOutDate = _cursor.getString(_cursorIndexOfMoveOutDate);
                _item.setMoveOutDate(_tmpMoveOutDate);
                final String _tmpCityCode;
                _tmpCityCode = _cursor.getString(_cursorIndexOfCityCode);
                _item.setCityCode(_tmpCityCode);
                final String _tmpModuleIdHomeBusiness;
                _tmpModuleIdHomeBusiness = _cursor.getString(_cursorIndexOfModuleIdHomeBusiness);
                _item.setModuleIdHomeBusiness(_tmpModuleIdHomeBusiness);
                final String _tmpUptoDecimalPlaces;
                _tmpUptoDecimalPlaces = _cursor.getString(_cursorIndexOfUptoDecimalPlaces);
                _item.setUptoDecimalPlaces(_tmpUptoDecimalPlaces);
                final String _tmpIsCsrFirstLogin;
                _tmpIsCsrFirstLogin = _cursor.getString(_cursorIndexOfIsCsrFirstLogin);
                _item.setIsCsrFirstLogin(_tmpIsCsrFirstLogin);
                final String _tmpPaymentConfig;
                _tmpPaymentConfig = _cursor.getString(_cursorIndexOfPaymentConfig);
                _item.paymentConfig = _tmpPaymentConfig;
                final String _tmpStateName;
                _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
                _item.setStateName(_tmpStateName);
                final String _tmpCountryName;
                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                _item.setCountryName(_tmpCountryName);
                // Added only after all 55 columns are set, so a failure part-way through a row
                // leaves that row out and propagates the exception.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor frees its window and the connection it holds; it runs on return
            // and on any exception.
            _cursor.close();
            // Returns the query object to Room's pool; using _statement after this point is not
            // allowed.
            _statement.release();
        }
    }

    /**
     * Despite its name, it filters on UtilityAccountNumber, returning every row whose value equals
     * accountNumber, so several rows can come back for one account. A null argument binds NULL,
     * which equality never matches, so the result is an empty list. Column mapping and cleanup are
     * the same as in getAll.
     */
    @Override
    public List<UsageReport> getByName(final String accountNumber) {
        // The single placeholder is the account number; it is bound as a parameter, not
        // concatenated, so quotes or other SQL characters in it are treated as data.
        final String _sql = "SELECT * FROM userlogintable  WHERE UtilityAccountNumber = ?";
        // Pooled query sized for one bound argument, matching the one placeholder in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Binding NULL here rather than skipping the bind keeps the placeholder filled; the query
        // then simply matches no rows.
        if (accountNumber == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, accountNumber);
        }
        database.assertNotSuspendingTransaction();
        // Runs the filtered query without copying or cancellation support, exactly as getAll does.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            final int _cursorIndexOfAddressId = CursorUtil.getColumnIndexOrThrow(_cursor, "Addressid");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "Address");
            final int _cursorIndexOfUtilityPackages = CursorUtil.getColumnIndexOrThrow(_cursor, "UtilityPackages");
            final int _cursorIndexOfSwipScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "SwipScreen");
            final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountNumber");
            final int _cursorIndexOfTokenValue = CursorUtil.getColumnIndexOrThrow(_cursor, "TokenValue");
            final int _cursorIndexOfMeterType = CursorUtil.getColumnIndexOrThrow(_cursor, "MeterType");
            final int _cursorIndexOfHomeInfoStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "HomeInfoStatus");
            final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "LanguageCode");
            final int _cursorIndexOfLoginToken = CursorUtil.getColumnIndexOrThrow(_cursor, "LoginToken");
            final int _cursorIndexOfIsEnableHideShow = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnableHideShow");
            final int _cursorIndexOfCustomerType = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerType");
            final int _cursorIndexOfIsShowGallon = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowGallon");
            final int _cursorIndexOfIsShowHcf = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowHCF");
            final int _cursorIndexOfPaymentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "PaymentMode");
            final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "EmailID");
            final int _cursorIndexOfIsDefaultAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "IsDefaultAccount");
            final int _cursorIndexOfTimeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "timeOffset");
            final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "CityName");
            final int _cursorIndexOfUtilityAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "UtilityAccountNumber");
            final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            final int _cursorIndexOfTemplateTypeIdHomeBusiness = CursorUtil.getColumnIndexOrThrow(_cursor, "TemplateTypeId_HomeBusiness");
            final int _cursorIndexOfCustomerNo = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerNo");
            final int _cursorIndexOfCustomerTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerTypeDesc");
            final int _cursorIndexOfDefaultPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "DefaultPaymentType");
            final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID");
            final int _cursorIndexOfIsExternalPowerRateLink = CursorUtil.getColumnIndexOrThrow(_cursor, "IsExternalPowerRateLink");
            final int _cursorIndexOfIsExternalWaterRateLink = CursorUtil.getColumnIndexOrThrow(_cursor, "IsExternalWaterRateLink");
            final int _cursorIndexOfIsExternalGasRateLink = CursorUtil.getColumnIndexOrThrow(_cursor, "IsExternalGasRateLink");
            final int _cursorIndexOfIsExternalPaymentLink = CursorUtil.getColumnIndexOrThrow(_cursor, "IsExternalPaymentLink");
            final int _cursorIndexOfDashboardView = CursorUtil.getColumnIndexOrThrow(_cursor, "DashboardView");
            final int _cursorIndexOfThermostatVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ThermostatVersion");
            final int _cursorIndexOfExternalPowerRateLink = CursorUtil.getColumnIndexOrThrow(_cursor, "ExternalPowerRateLink");
            final int _cursorIndexOfExternalWaterRateLink = CursorUtil.getColumnIndexOrThrow(_cursor, "ExternalWaterRateLink");
            final int _cursorIndexOfExternalGasRateLink = CursorUtil.getColumnIndexOrThrow(_cursor, "ExternalGasRateLink");
            final int _cursorIndexOfExternalPaymentLink = CursorUtil.getColumnIndexOrThrow(_cursor, "ExternalPaymentLink");
            final int _cursorIndexOfRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "roleId");
            final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isModernStyle");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "FirstName");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "LastName");
            final int _cursorIndexOfPrimeryContactNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "PrimeryContactNumber");
            final int _cursorIndexOfAlternateContactNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "AlternateContactNumber");
            final int _cursorIndexOfBpNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "BPNumber");
            final int _cursorIndexOfAccountHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountHolderName");
            final int _cursorIndexOfAccountStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountStatus");
            final int _cursorIndexOfMoveOutDate = CursorUtil.getColumnIndexOrThrow(_cursor, "MoveOutDate");
            final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "CityCode");
            final int _cursorIndexOfModuleIdHomeBusiness = CursorUtil.getColumnIndexOrThrow(_cursor, "ModuleId_HomeBusiness");
            final int _cursorIndexOfUptoDecimalPlaces = CursorUtil.getColumnIndexOrThrow(_cursor, "UptoDecimalPlaces");
            final int _cursorIndexOfIsCsrFirstLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "IsCSRFirstLogin");
            final int _cursorIndexOfPaymentConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "PAYMENTCONFIG");
            final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "StateName");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "CountryName");
            // Capacity equals the number of matching rows; for an account with no rows the list is
            // empty and the loop below does not run.
            final List<UsageReport> _result = new ArrayList<UsageReport>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final UsageReport _item;
                _item = new UsageReport();
                final String _tmpComments;
                _tmpComments = _cursor.getString(_cursorIndexOfComments);
                _item.comments = _tmpComments;
                final String _tmpNotes;
                _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                _item.notes = _tmpNotes;
                final String _tmpAddressId;
                _tmpAddressId = _cursor.getString(_cursorIndexOfAddressId);
                _item.addressId = _tmpAddressId;
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.address = _tmpAddress;
                final String _tmpUtilityPackages;
                _tmpUtilityPackages = _cursor.getString(_cursorIndexOfUtilityPackages);
                _item.utilityPackages = _tmpUtilityPackages;
                final String _tmpSwipScreen;
                _tmpSwipScreen = _cursor.getString(_cursorIndexOfSwipScreen);
                _item.swipScreen = _tmpSwipScreen;
                final String _tmpAccountNumber;
                _tmpAccountNumber = _cursor.getString(_cursorIndexOfAccountNumber);
                _item.accountNumber = _tmpAccountNumber;
                final String _tmpTokenValue;
                _tmpTokenValue = _cursor.getString(_cursorIndexOfTokenValue);
                _item.tokenValue = _tmpTokenValue;
                final String _tmpMeterType;
                _tmpMeterType = _cursor.getString(_cursorIndexOfMeterType);
                _item.meterType = _tmpMeterType;
                final String _tmpHomeInfoStatus;
                _tmpHomeInfoStatus = _cursor.getString(_cursorIndexOfHomeInfoStatus);
                _item.homeInfoStatus = _tmpHomeInfoStatus;
                final String _tmpLanguageCode;
                _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
                _item.languageCode = _tmpLanguageCode;
                final String _tmpLoginToken;
                _tmpLoginToken = _cursor.getString(_cursorIndexOfLoginToken);
                _item.loginToken = _tmpLoginToken;
                final String _tmpIsEnableHideShow;
                _tmpIsEnableHideShow = _cursor.getString(_cursorIndexOfIsEnableHideShow);
                _item.isEnableHideShow = _tmpIsEnableHideShow;
                final String _tmpCustomerType;
                _tmpCustomerType = _cursor.getString(_cursorIndexOfCustomerType);
                _item.customerType = _tmpCustomerType;
                final String _tmpIsShowGallon;
                _tmpIsShowGallon = _cursor.getString(_cursorIndexOfIsShowGallon);
                _item.isShowGallon = _tmpIsShowGallon;
                final String _tmpIsShowHcf;
                _tmpIsShowHcf = _cursor.getString(_cursorIndexOfIsShowHcf);
                _item.isShowHcf = _tmpIsShowHcf;
                final String _tmpPaymentMode;
                _tmpPaymentMode = _cursor.getString(_cursorIndexOfPaymentMode);
                _item.setPaymentMode(_tmpPaymentMode);
                final String _tmpEmailId;
                _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
                _item.setEmailId(_tmpEmailId);
                final String _tmpIsDefaultAccount;
                _tmpIsDefaultAccount = _cursor.getString(_cursorIndexOfIsDefaultAccount);
                _item.setIsDefaultAccount(_tmpIsDefaultAccount);
                final String _tmpTimeOffset;
                _tmpTimeOffset = _cursor.getString(_cursorIndexOfTimeOffset);
                _item.setTimeOffset(_tmpTimeOffset);
                final String _tmpCityName;
                _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
                _item.setCityName(_tmpCityName);
                final String _tmpUtilityAccountNumber;
                _tmpUtilityAccountNumber = _cursor.getString(_cursorIndexOfUtilityAccountNumber);
                _item.setUtilityAccountNumber(_tmpUtilityAccountNumber);
                final String _tmpTimeZone;
                _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                _item.setTimeZone(_tmpTimeZone);
                final String _tmpTemplateTypeIdHomeBusiness;
                _tmpTemplateTypeIdHomeBusiness = _cursor.getString(_cursorIndexOfTemplateTypeIdHomeBusiness);
                _item.setTemplateTypeIdHomeBusiness(_tmpTemplateTypeIdHomeBusiness);
                final String _tmpCustomerNo;
                _tmpCustomerNo = _cursor.getString(_cursorIndexOfCustomerNo);
                _item.setCustomerNo(_tmpCustomerNo);
                final String _tmpCustomerTypeDesc;
                _tmpCustomerTypeDesc = _cursor.getString(_cursorIndexOfCustomerTypeDesc);
                _item.setCustomerTypeDesc(_tmpCustomerTypeDesc);
                final String _tmpDefaultPaymentType;
                _tmpDefaultPaymentType = _cursor.getString(_cursorIndexOfDefaultPaymentType);
                _item.setDefaultPaymentType(_tmpDefaultPaymentType);
                final String _tmpAccountId;
                _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
                _item.setAccountId(_tmpAccountId);
                final String _tmpIsExternalPowerRateLink;
                _tmpIsExternalPowerRateLink = _cursor.getString(_cursorIndexOfIsExternalPowerRateLink);
                _item.setIsExternalPowerRateLink(_tmpIsExternalPowerRateLink);
                final String _tmpIsExternalWaterRateLink;
                _tmpIsExternalWaterRateLink = _cursor.getString(_cursorIndexOfIsExternalWaterRateLink);
                _item.setIsExternalWaterRateLink(_tmpIsExternalWaterRateLink);
                final String _tmpIsExternalGasRateLink;
                _tmpIsExternalGasRateLink = _cursor.getString(_cursorIndexOfIsExternalGasRateLink);
                _item.setIsExternalGasRateLink(_tmpIsExternalGasRateLink);
                final String _tmpIsExternalPaymentLink;
                _tmpIsExternalPaymentLink = _cursor.getString(_cursorIndexOfIsExternalPaymentLink);
                _item.setIsExternalPaymentLink(_tmpIsExternalPaymentLink);
                final String _tmpDashboardView;
                _tmpDashboardView = _cursor.getString(_cursorIndexOfDashboardView);
                _item.setDashboardView(_tmpDashboardView);
                final String _tmpThermostatVersion;
                _tmpThermostatVersion = _cursor.getString(_cursorIndexOfThermostatVersion);
                _item.setThermostatVersion(_tmpThermostatVersion);
                final String _tmpExternalPowerRateLink;
                _tmpExternalPowerRateLink = _cursor.getString(_cursorIndexOfExternalPowerRateLink);
                _item.setExternalPowerRateLink(_tmpExternalPowerRateLink);
                final String _tmpExternalWaterRateLink;
                _tmpExternalWaterRateLink = _cursor.getString(_cursorIndexOfExternalWaterRateLink);
                _item.setExternalWaterRateLink(_tmpExternalWaterRateLink);
                final String _tmpExternalGasRateLink;
                _tmpExternalGasRateLink = _cursor.getString(_cursorIndexOfExternalGasRateLink);
                _item.setExternalGasRateLink(_tmpExternalGasRateLink);
                final String _tmpExternalPaymentLink;
                _tmpExternalPaymentLink = _cursor.getString(_cursorIndexOfExternalPaymentLink);
                _item.setExternalPaymentLink(_tmpExternalPaymentLink);
                final String _tmpRoleId;
                _tmpRoleId = _cursor.getString(_cursorIndexOfRoleId);
                _item.setRoleId(_tmpRoleId);
                final boolean _tmpIsFlagged;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFlagged);
                _tmpIsFlagged = _tmp != 0;
                _item.setFlagged(_tmpIsFlagged);
                final String _tmpFirstName;
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                _item.setFirstName(_tmpFirstName);
                final String _tmpLastName;
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                _item.setLastName(_tmpLastName);
                final String _tmpPrimeryContactNumber;
                _tmpPrimeryContactNumber = _cursor.getString(_cursorIndexOfPrimeryContactNumber);
                _item.setPrimeryContactNumber(_tmpPrimeryContactNumber);
                final String _tmpAlternateContactNumber;
                _tmpAlternateContactNumber = _cursor.getString(_cursorIndexOfAlternateContactNumber);
                _item.setAlternateContactNumber(_tmpAlternateContactNumber);
                final String _tmpBpNumber;
                _tmpBpNumber = _cursor.getString(_cursorIndexOfBpNumber);
                _item.setBpNumber(_tmpBpNumber);
                final String _tmpAccountHolderName;
                _tmpAccountHolderName = _cursor.getString(_cursorIndexOfAccountHolderName);
                _item.accountHolderName = _tmpAccountHolderName;
                final String _tmpAccountStatus;
                _tmpAccountStatus = _cursor.getString(_cursorIndexOfAccountStatus);
                _item.setAccountStatus(_tmpAccountStatus);
                final String _tmpMoveOutDate;
                _tmpMoveOutDate = _cursor.getString(_cursorIndexOfMoveOutDate);
                _item.setMoveOutDate(_tmpMoveOutDate);
                final String _tmpCityCode;
                _tmpCityCode = _cursor.getString(_cursorIndexOfCityCode);
                _item.setCityCode(_tmpCityCode);
                final String _tmpModuleIdHomeBusiness;
                _tmpModuleIdHomeBusiness = _cursor.getString(_cursorIndexOfModuleIdHomeBusiness);
                _item.setModuleIdHomeBusiness(_tmpModuleIdHomeBusiness);
                final String _tmpUptoDecimalPlaces;
                _tmpUptoDecimalPlaces = _cursor.getString(_cursorIndexOfUptoDecimalPlaces);
                _item.setUptoDecimalPlaces(_tmpUptoDecimalPlaces);
                final String _tmpIsCsrFirstLogin;
                _tmpIsCsrFirstLogin = _cursor.getString(_cursorIndexOfIsCsrFirstLogin);
                _item.setIsCsrFirstLogin(_tmpIsCsrFirstLogin);
                final String _tmpPaymentConfig;
                _tmpPaymentConfig = _cursor.getString(_cursorIndexOfPaymentConfig);
                _item.paymentConfig = _tmpPaymentConfig;
                final String _tmpStateName;
                _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
                _item.setStateName(_tmpStateName);
                final String _tmpCountryName;
                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                _item.setCountryName(_tmpCountryName);
                _result.add(_item);
            }
            // The list holds only rows whose UtilityAccountNumber equalled the argument, each
            // fully populated with all 55 columns.
            return _result;
        } finally {
            // Cursor and pooled query are released in this order whether the method returns or
            // throws, matching getAll.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Filters on the AccountNumber column, which is distinct from the UtilityAccountNumber that
     * getByName and the update methods use; returns every matching row, or an empty list when none
     * match or the argument is null.
     */
    @Override
    public List<UsageReport> getByUser(final String accountNUmber) {
        // Equality on AccountNumber is case-sensitive and exact under SQLite's default comparison,
        // so "a1" will not match a stored "A1".
        final String _sql = "SELECT * FROM userlogintable  WHERE AccountNumber = ?";
        // Pooled one-argument query, released in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null account number binds NULL, giving an empty result instead of an error.
        if (accountNUmber == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, accountNUmber);
        }
        database.assertNotSuspendingTransaction();
        // Same query call as the other readers: the cursor reads rows directly and cannot be
        // cancelled.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
            final int _cursorIndexOfAddressId = CursorUtil.getColumnIndexOrThrow(_cursor, "Addressid");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "Address");
            final int _cursorIndexOfUtilityPackages = CursorUtil.getColumnIndexOrThrow(_cursor, "UtilityPackages");
            final int _cursorIndexOfSwipScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "SwipScreen");
            final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountNumber");
            final int _cursorIndexOfTokenValue = CursorUtil.getColumnIndexOrThrow(_cursor, "TokenValue");
            final int _cursorIndexOfMeterType = CursorUtil.getColumnIndexOrThrow(_cursor, "MeterType");
            final int _cursorIndexOfHomeInfoStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "HomeInfoStatus");
            final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "LanguageCode");
            final int _cursorIndexOfLoginToken = CursorUtil.getColumnIndexOrThrow(_cursor, "LoginToken");
            final int _cursorIndexOfIsEnableHideShow = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnableHideShow");
            final int _cursorIndexOfCustomerType = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerType");
            final int _cursorIndexOfIsShowGallon = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowGallon");
            final int _cursorIndexOfIsShowHcf = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowHCF");
            final int _cursorIndexOfPaymentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "PaymentMode");
            final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "EmailID");
            final int _cursorIndexOfIsDefaultAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "IsDefaultAccount");
            final int _cursorIndexOfTimeOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "timeOffset");
            final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "CityName");
            final int _cursorIndexOfUtilityAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "UtilityAccountNumber");
            final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            final int _cursorIndexOfTemplateTypeIdHomeBusiness = CursorUtil.getColumnIndexOrThrow(_cursor, "TemplateTypeId_HomeBusiness");
            final int _cursorIndexOfCustomerNo = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerNo");
            final int _cursorIndexOfCustomerTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerTypeDesc");
            final int _cursorIndexOfDefaultPaymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "DefaultPaymentType");
            final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID");
            final int _cursorIndexOfIsExternalPowerRateLink = CursorUtil.getColumnIndexOrThrow(_cursor, "IsExternalPowerRateLink");
            final int _cursorIndexOfIsExternalWaterRateLink = CursorUtil.getColumnIndexOrThrow(_cursor, "IsExternalWaterRateLink");
            final int _cursorIndexOfIsExternalGasRateLink = CursorUtil.getColumnIndexOrThrow(_cursor, "IsExternalGasRateLink");
            final int _cursorIndexOfIsExternalPaymentLink = CursorUtil.getColumnIndexOrThrow(_cursor, "IsExternalPaymentLink");
            final int _cursorIndexOfDashboardView = CursorUtil.getColumnIndexOrThrow(_cursor, "DashboardView");
            final int _cursorIndexOfThermostatVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "ThermostatVersion");
            final int _cursorIndexOfExternalPowerRateLink = CursorUtil.getColumnIndexOrThrow(_cursor, "ExternalPowerRateLink");
            final int _cursorIndexOfExternalWaterRateLink = CursorUtil.getColumnIndexOrThrow(_cursor, "ExternalWaterRateLink");
            final int _cursorIndexOfExternalGasRateLink = CursorUtil.getColumnIndexOrThrow(_cursor, "ExternalGasRateLink");
            final int _cursorIndexOfExternalPaymentLink = CursorUtil.getColumnIndexOrThrow(_cursor, "ExternalPaymentLink");
            final int _cursorIndexOfRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "roleId");
            final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isModernStyle");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "FirstName");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "LastName");
            final int _cursorIndexOfPrimeryContactNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "PrimeryContactNumber");
            final int _cursorIndexOfAlternateContactNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "AlternateContactNumber");
            final int _cursorIndexOfBpNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "BPNumber");
            final int _cursorIndexOfAccountHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountHolderName");
            final int _cursorIndexOfAccountStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountStatus");
            final int _cursorIndexOfMoveOutDate = CursorUtil.getColumnIndexOrThrow(_cursor, "MoveOutDate");
            final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "CityCode");
            final int _cursorIndexOfModuleIdHomeBusiness = CursorUtil.getColumnIndexOrThrow(_cursor, "ModuleId_HomeBusiness");
            final int _cursorIndexOfUptoDecimalPlaces = CursorUtil.getColumnIndexOrThrow(_cursor, "UptoDecimalPlaces");
            final int _cursorIndexOfIsCsrFirstLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "IsCSRFirstLogin");
            final int _cursorIndexOfPaymentConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "PAYMENTCONFIG");
            final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "StateName");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "CountryName");
            // Starts the result list at the cursor's row count, which can be 0.
            final List<UsageReport> _result = new ArrayList<UsageReport>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final UsageReport _item;
                _item = new UsageReport();
                final String _tmpComments;
                _tmpComments = _cursor.getString(_cursorIndexOfComments);
                _item.comments = _tmpComments;
                final String _tmpNotes;
                _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                _item.notes = _tmpNotes;
                final String _tmpAddressId;
                _tmpAddressId = _cursor.getString(_cursorIndexOfAddressId);
                _item.addressId = _tmpAddressId;
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.address = _tmpAddress;
                final String _tmpUtilityPackages;
                _tmpUtilityPackages = _cursor.getString(_cursorIndexOfUtilityPackages);
                _item.utilityPackages = _tmpUtilityPackages;
                final String _tmpSwipScreen;
                _tmpSwipScreen = _cursor.getString(_cursorIndexOfSwipScreen);
                _item.swipScreen = _tmpSwipScreen;
                final String _tmpAccountNumber;
                _tmpAccountNumber = _cursor.getString(_cursorIndexOfAccountNumber);
                _item.accountNumber = _tmpAccountNumber;
                final String _tmpTokenValue;
                _tmpTokenValue = _cursor.getString(_cursorIndexOfTokenValue);
                _item.tokenValue = _tmpTokenValue;
                final String _tmpMeterType;
                _tmpMeterType = _cursor.getString(_cursorIndexOfMeterType);
                _item.meterType = _tmpMeterType;
                final String _tmpHomeInfoStatus;
                _tmpHomeInfoStatus = _cursor.getString(_cursorIndexOfHomeInfoStatus);
                _item.homeInfoStatus = _tmpHomeInfoStatus;
                final String _tmpLanguageCode;
                _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
                _item.languageCode = _tmpLanguageCode;
                final String _tmpLoginToken;
                _tmpLoginToken = _cursor.getString(_cursorIndexOfLoginToken);
                _item.loginToken = _tmpLoginToken;
                final String _tmpIsEnableHideShow;
                _tmpIsEnableHideShow = _cursor.getString(_cursorIndexOfIsEnableHideShow);
                _item.isEnableHideShow = _tmpIsEnableHideShow;
                final String _tmpCustomerType;
                _tmpCustomerType = _cursor.getString(_cursorIndexOfCustomerType);
                _item.customerType = _tmpCustomerType;
                final String _tmpIsShowGallon;
                _tmpIsShowGallon = _cursor.getString(_cursorIndexOfIsShowGallon);
                _item.isShowGallon = _tmpIsShowGallon;
                final String _tmpIsShowHcf;
                _tmpIsShowHcf = _cursor.getString(_cursorIndexOfIsShowHcf);
                _item.isShowHcf = _tmpIsShowHcf;
                final String _tmpPaymentMode;
                _tmpPaymentMode = _cursor.getString(_cursorIndexOfPaymentMode);
                _item.setPaymentMode(_tmpPaymentMode);
                final String _tmpEmailId;
                _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
                _item.setEmailId(_tmpEmailId);
                final String _tmpIsDefaultAccount;
                _tmpIsDefaultAccount = _cursor.getString(_cursorIndexOfIsDefaultAccount);
                _item.setIsDefaultAccount(_tmpIsDefaultAccount);
                final String _tmpTimeOffset;
                _tmpTimeOffset = _cursor.getString(_cursorIndexOfTimeOffset);
                _item.setTimeOffset(_tmpTimeOffset);
                final String _tmpCityName;
                _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
                _item.setCityName(_tmpCityName);
                final String _tmpUtilityAccountNumber;
                _tmpUtilityAccountNumber = _cursor.getString(_cursorIndexOfUtilityAccountNumber);
                _item.setUtilityAccountNumber(_tmpUtilityAccountNumber);
                final String _tmpTimeZone;
                _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                _item.setTimeZone(_tmpTimeZone);
                final String _tmpTemplateTypeIdHomeBusiness;
                _tmpTemplateTypeIdHomeBusiness = _cursor.getString(_cursorIndexOfTemplateTypeIdHomeBusiness);
                _item.setTemplateTypeIdHomeBusiness(_tmpTemplateTypeIdHomeBusiness);
                final String _tmpCustomerNo;
                _tmpCustomerNo = _cursor.getString(_cursorIndexOfCustomerNo);
                _item.setCustomerNo(_tmpCustomerNo);
                final String _tmpCustomerTypeDesc;
                _tmpCustomerTypeDesc = _cursor.getString(_cursorIndexOfCustomerTypeDesc);
                _item.setCustomerTypeDesc(_tmpCustomerTypeDesc);
                final String _tmpDefaultPaymentType;
                _tmpDefaultPaymentType = _cursor.getString(_cursorIndexOfDefaultPaymentType);
                _item.setDefaultPaymentType(_tmpDefaultPaymentType);
                final String _tmpAccountId;
                _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
                _item.setAccountId(_tmpAccountId);
                final String _tmpIsExternalPowerRateLink;
                _tmpIsExternalPowerRateLink = _cursor.getString(_cursorIndexOfIsExternalPowerRateLink);
                _item.setIsExternalPowerRateLink(_tmpIsExternalPowerRateLink);
                final String _tmpIsExternalWaterRateLink;
                _tmpIsExternalWaterRateLink = _cursor.getString(_cursorIndexOfIsExternalWaterRateLink);
                _item.setIsExternalWaterRateLink(_tmpIsExternalWaterRateLink);
                final String _tmpIsExternalGasRateLink;
                _tmpIsExternalGasRateLink = _cursor.getString(_cursorIndexOfIsExternalGasRateLink);
                _item.setIsExternalGasRateLink(_tmpIsExternalGasRateLink);
                final String _tmpIsExternalPaymentLink;
                _tmpIsExternalPaymentLink = _cursor.getString(_cursorIndexOfIsExternalPaymentLink);
                _item.setIsExternalPaymentLink(_tmpIsExternalPaymentLink);
                final String _tmpDashboardView;
                _tmpDashboardView = _cursor.getString(_cursorIndexOfDashboardView);
                _item.setDashboardView(_tmpDashboardView);
                final String _tmpThermostatVersion;
                _tmpThermostatVersion = _cursor.getString(_cursorIndexOfThermostatVersion);
                _item.setThermostatVersion(_tmpThermostatVersion);
                final String _tmpExternalPowerRateLink;
                _tmpExternalPowerRateLink = _cursor.getString(_cursorIndexOfExternalPowerRateLink);
                _item.setExternalPowerRateLink(_tmpExternalPowerRateLink);
                final String _tmpExternalWaterRateLink;
                _tmpExternalWaterRateLink = _cursor.getString(_cursorIndexOfExternalWaterRateLink);
                _item.setExternalWaterRateLink(_tmpExternalWaterRateLink);
                final String _tmpExternalGasRateLink;
                _tmpExternalGasRateLink = _cursor.getString(_cursorIndexOfExternalGasRateLink);
                _item.setExternalGasRateLink(_tmpExternalGasRateLink);
                final String _tmpExternalPaymentLink;
                _tmpExternalPaymentLink = _cursor.getString(_cursorIndexOfExternalPaymentLink);
                _item.setExternalPaymentLink(_tmpExternalPaymentLink);
                final String _tmpRoleId;
                _tmpRoleId = _cursor.getString(_cursorIndexOfRoleId);
                _item.setRoleId(_tmpRoleId);
                final boolean _tmpIsFlagged;
                final int _tmp;
                // The integer-to-boolean step matches the other readers: 0 or NULL gives false,
                // anything else true.
                _tmp = _cursor.getInt(_cursorIndexOfIsFlagged);
                _tmpIsFlagged = _tmp != 0;
                _item.setFlagged(_tmpIsFlagged);
                final String _tmpFirstName;
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                _item.setFirstName(_tmpFirstName);
                final String _tmpLastName;
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                _item.setLastName(_tmpLastName);
                final String _tmpPrimeryContactNumber;
                _tmpPrimeryContactNumber = _cursor.getString(_cursorIndexOfPrimeryContactNumber);
                _item.setPrimeryContactNumber(_tmpPrimeryContactNumber);
                final String _tmpAlternateContactNumber;
                _tmpAlternateContactNumber = _cursor.getString(_cursorIndexOfAlternateContactNumber);
                _item.setAlternateContactNumber(_tmpAlternateContactNumber);
                final String _tmpBpNumber;
                _tmpBpNumber = _cursor.getString(_cursorIndexOfBpNumber);
                _item.setBpNumber(_tmpBpNumber);
                final String _tmpAccountHolderName;
                _tmpAccountHolderName = _cursor.getString(_cursorIndexOfAccountHolderName);
                _item.accountHolderName = _tmpAccountHolderName;
                final String _tmpAccountStatus;
                _tmpAccountStatus = _cursor.getString(_cursorIndexOfAccountStatus);
                _item.setAccountStatus(_tmpAccountStatus);
                final String _tmpMoveOutDate;
                _tmpMoveOutDate = _cursor.getString(_cursorIndexOfMoveOutDate);
                _item.setMoveOutDate(_tmpMoveOutDate);
                final String _tmpCityCode;
                _tmpCityCode = _cursor.getString(_cursorIndexOfCityCode);
                _item.setCityCode(_tmpCityCode);
                final String _tmpModuleIdHomeBusiness;
                _tmpModuleIdHomeBusiness = _cursor.getString(_cursorIndexOfModuleIdHomeBusiness);
                _item.setModuleIdHomeBusiness(_tmpModuleIdHomeBusiness);
                final String _tmpUptoDecimalPlaces;
                _tmpUptoDecimalPlaces = _cursor.getString(_cursorIndexOfUptoDecimalPlaces);
                _item.setUptoDecimalPlaces(_tmpUptoDecimalPlaces);
                final String _tmpIsCsrFirstLogin;
                _tmpIsCsrFirstLogin = _cursor.getString(_cursorIndexOfIsCsrFirstLogin);
                _item.setIsCsrFirstLogin(_tmpIsCsrFirstLogin);
                final String _tmpPaymentConfig;
                _tmpPaymentConfig = _cursor.getString(_cursorIndexOfPaymentConfig);
                _item.paymentConfig = _tmpPaymentConfig;
                final String _tmpStateName;
                _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
                _item.setStateName(_tmpStateName);
                final String _tmpCountryName;
                _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                _item.setCountryName(_tmpCountryName);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Overwrites the primary contact number, the alternate contact number and the email on every
     * row whose UtilityAccountNumber equals id, and returns how many rows changed. For example
     * update("A100", "555-0100", null, "x@y") on one A100 row returns 1 and leaves that row's
     * AlternateContactNumber NULL. A null id matches nothing and returns 0.
     */
    @Override
    public int update(final String id, final String pNumber, final String aNumber, final String email) {
        database.assertNotSuspendingTransaction();
        // Takes the shared contact-details statement; all four placeholders are rebound on every
        // call, so no value from a previous call is carried over.
        final SupportSQLiteStatement _stmt = updateContactDetailsStatement.acquire();
        int _argIndex = 1;
        // The three SET values are bound first, in the order of the SQL: primary number at 1,
        // alternate at 2, email at 3.
        if (pNumber == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, pNumber);
        }
        _argIndex = 2;
        if (aNumber == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, aNumber);
        }
        _argIndex = 3;
        if (email == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, email);
        }
        // The account number goes last, at position 4, because it fills the WHERE clause that
        // follows the SET list in the SQL.
        _argIndex = 4;
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        database.beginTransaction();
        try {
            // All three columns change together in one statement, so a row is never left with only
            // some of them updated.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            // Commits or rolls back, then returns the statement to its holder for the next caller.
            database.endTransaction();
            updateContactDetailsStatement.release(_stmt);
        }
    }
}
