/*
 * Implements DynamicUrlDao by mapping each CustomerProfile to one dynamicUrlTable row with 43
 * named columns. insert binds every field through a single insertion adapter inside a transaction.
 * getAll rebuilds profiles by looking up the same columns by name, and deleteAll runs one reusable
 * DELETE statement. All three paths share the RoomDatabase held in __db. The column list in the
 * insert SQL, the bind positions and the getAll lookups must stay in step for a profile to come
 * back with the values it was stored with.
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

import app.entity.CustomerProfile;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DynamicUrlDaoImpl implements DynamicUrlDao {
    // The database that every method here runs its statements and transactions on; it is fixed at
    // construction.
    private final RoomDatabase __db;

    // Supplies and binds the INSERT OR REPLACE statement. Within this class its insert method is
    // called only from insert below, inside a transaction.
    private final EntityInsertionAdapter<CustomerProfile> __insertionAdapterOfCustomerProfile;

    // Holds one DELETE for dynamicUrlTable. deleteAll borrows it with acquire and hands it back
    // with release, so repeated calls reuse the same statement.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Ties both statement holders to the given database; each one supplies its SQL through
    // createQuery, and no statement is executed in this constructor.
    public DynamicUrlDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCustomerProfile = new EntityInsertionAdapter<CustomerProfile>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind positions used in bind: position 1 is
                // dynamicdataId and position 43 is OnlinePaymentUrl. nullif(?, 0) turns a bound id
                // of 0 into NULL, so a profile whose dynamicdataId is 0 stores NULL in that
                // column. An id such as 7 is written as 7 and, under OR REPLACE, replaces any
                // existing row it clashes with on a unique key.
                return "INSERT OR REPLACE INTO `dynamicUrlTable` (`dynamicdataId`,`greenButtonUrl`,`upload_URLlocal`,`Image_download_URL`,`PAYMENT_GATEWAY_BASEURL`,`PdfBillUrl`,`FAQ_URL`,`HelpUrl`,`CustomerServiceNumber`,`IsExternalCrashLog`,`FacebookUrl`,`TwitterUrl`,`YoutubeUrl`,`InstagramUrl`,`CompanyUrl`,`MaintainanceDuration`,`MonthlyBudgetMaxLimit`,`Commercial_MonthlyBudgetMaxLimit`,`ISMaintainance`,`ISCurrentMaintainance`,`MaintainanceDate`,`MaintainanceDetail`,`termsandCondition`,`privacyPolicy`,`offSet`,`dashBoardBannerContent`,`nevgationMode`,`cngSavingsCalculator`,`newsAndUpdate`,`aboutCNG`,`aboutPNG`,`aboutCompany`,`complaints`,`tipsUrl`,`emergencyNumbers`,`dialBeforeDig`,`officeLocations`,`defaultLatitude`,`defaultLongitude`,`bannerUrl`,`HowToReadMyBillUrl`,`EmergencyHelpLineUrl`,`OnlinePaymentUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CustomerProfile value) {
                // The id is the only value bound without a null check. Together with nullif in the
                // SQL, binding 0 here stores NULL.
                stmt.bindLong(1, value.dynamicdataId);
                // From here on each field follows the same rule: a null getter result binds SQL
                // NULL, and any other value is bound as text at the position of its column in the
                // INSERT list. For example, a profile with a null greenButtonUrl stores NULL at
                // position 2, and getAll later reads it back as null.
                if (value.getGreenButtonUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getGreenButtonUrl());
                }
                // The columns upload_URLlocal and Image_download_URL keep underscores that their
                // getters drop. The names in the SQL and in getAll must match the table exactly,
                // whatever the getters are called.
                if (value.getUploadUrlLocal() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUploadUrlLocal());
                }
                if (value.getImageDownloadUrl() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImageDownloadUrl());
                }
                if (value.getPaymentGatewayBaseUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPaymentGatewayBaseUrl());
                }
                if (value.getPdfBillUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPdfBillUrl());
                }
                if (value.getFaqUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getFaqUrl());
                }
                if (value.getHelpUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getHelpUrl());
                }
                if (value.getCustomerServiceNumber() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getCustomerServiceNumber());
                }
                // IsExternalCrashLog is bound with bindString, so whatever string the profile
                // holds is stored as is, with no conversion to a boolean or a number.
                if (value.getIsExternalCrashLog() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getIsExternalCrashLog());
                }
                if (value.getFacebookUrl() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getFacebookUrl());
                }
                if (value.getTwitterUrl() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getTwitterUrl());
                }
                if (value.getYoutubeUrl() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getYoutubeUrl());
                }
                if (value.getInstagramUrl() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getInstagramUrl());
                }
                if (value.getCompanyUrl() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getCompanyUrl());
                }
                if (value.getMaintainanceDuration() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getMaintainanceDuration());
                }
                // The two budget limits at positions 17 and 18 are also bound as strings. Any
                // numeric meaning is left to the code that reads them back.
                if (value.getMonthlyBudgetMaxLimit() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getMonthlyBudgetMaxLimit());
                }
                if (value.getCommercialMonthlyBudgetMaxLimit() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getCommercialMonthlyBudgetMaxLimit());
                }
                // Positions 19 to 22 carry the maintenance fields, all as text, in the same order
                // as ISMaintainance through MaintainanceDetail in the column list.
                if (value.getIsMaintainance() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getIsMaintainance());
                }
                if (value.getIsCurrentMaintainance() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getIsCurrentMaintainance());
                }
                if (value.getMaintainanceDate() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getMaintainanceDate());
                }
                if (value.getMaintainanceDetail() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getMaintainanceDetail());
                }
                if (value.getTermsAndCondition() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getTermsAndCondition());
                }
                if (value.getPrivacyPolicy() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getPrivacyPolicy());
                }
                // offSet at position 25 is text like its neighbours; nothing here parses or checks
                // its contents.
                if (value.getOffSet() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getOffSet());
                }
                if (value.getDashBoardBannerContent() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getDashBoardBannerContent());
                }
                // getNavigationMode fills the column spelled nevgationMode. getAll reads the same
                // spelling, so renaming the column means changing both places together.
                if (value.getNavigationMode() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getNavigationMode());
                }
                if (value.getCngSavingsCalculator() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getCngSavingsCalculator());
                }
                if (value.getNewsAndUpdate() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.getNewsAndUpdate());
                }
                if (value.getAboutCng() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.getAboutCng());
                }
                if (value.getAboutPng() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getAboutPng());
                }
                if (value.getAboutCompany() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getAboutCompany());
                }
                if (value.getComplaints() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.getComplaints());
                }
                if (value.getTipsUrl() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.getTipsUrl());
                }
                if (value.getEmergencyNumbers() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.getEmergencyNumbers());
                }
                if (value.getDialBeforeDig() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getDialBeforeDig());
                }
                if (value.getOfficeLocations() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.getOfficeLocations());
                }
                // The coordinates at positions 38 and 39 are the only values bound as REAL.
                // bindDouble receives the unboxed getter value, and a null coordinate is stored as
                // NULL rather than as a number.
                if (value.getDefaultLatitude() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindDouble(38, value.getDefaultLatitude());
                }
                if (value.getDefaultLongitude() == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindDouble(39, value.getDefaultLongitude());
                }
                if (value.getBannerUrl() == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindString(40, value.getBannerUrl());
                }
                // Positions 41 to 43 come from getters without the Url suffix of their columns
                // HowToReadMyBillUrl, EmergencyHelpLineUrl and OnlinePaymentUrl.
                if (value.getHowToReadMyBill() == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindString(41, value.getHowToReadMyBill());
                }
                if (value.getEmergencyHelpLine() == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindString(42, value.getEmergencyHelpLine());
                }
                // Position 43 is the last placeholder in createQuery. Adding a field needs a new
                // column name, a new placeholder and a new bind position, all at matching places.
                if (value.getOnlinePayment() == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindString(43, value.getOnlinePayment());
                }
            }
        };
        // The DELETE has no WHERE clause, so it removes every row of dynamicUrlTable.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM dynamicUrlTable";
                return _query;
            }
        };
    }

    // Writes all given profiles in one transaction. If any row fails, setTransactionSuccessful is
    // never reached and the rows already written by this call are rolled back. An empty array
    // commits a transaction with nothing in it.
    @Override
    public void insert(CustomerProfile... customerProfile) {
        // Room check that throws if this blocking call is made from inside a suspending
        // transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCustomerProfile.insert(customerProfile);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally, so the transaction is closed even when the insert
            // throws, and the exception still reaches the caller.
            __db.endTransaction();
        }
    }

    // Empties dynamicUrlTable. The number of removed rows that executeUpdateDelete returns is
    // dropped, so callers cannot tell an empty table from one that was just cleared.
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released after
        // endTransaction in finally. It is therefore handed back whether the delete commits or
        // throws.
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

    // Reads every row of dynamicUrlTable into a new list, in cursor order. An empty table gives an
    // empty list, not null.
    @Override
    public List<CustomerProfile> getAll() {
        // SELECT * returns every column of the table; only the 43 names looked up below are copied
        // into each profile.
        final String _sql = "SELECT * FROM dynamicUrlTable";
        // The pooled query has zero bind arguments because the SQL has no placeholders. It is
        // released in finally, after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each column index is resolved by name once, before the loop, so the physical column
            // order of the table does not matter. A column missing from the result throws here,
            // and the read aborts before any profile is built.
            final int _cursorIndexOfDynamicdataId = CursorUtil.getColumnIndexOrThrow(_cursor, "dynamicdataId");
            final int _cursorIndexOfGreenButtonUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "greenButtonUrl");
            final int _cursorIndexOfUploadUrlLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "upload_URLlocal");
            final int _cursorIndexOfImageDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "Image_download_URL");
            final int _cursorIndexOfPaymentGatewayBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "PAYMENT_GATEWAY_BASEURL");
            final int _cursorIndexOfPdfBillUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "PdfBillUrl");
            final int _cursorIndexOfFaqUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "FAQ_URL");
            final int _cursorIndexOfHelpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "HelpUrl");
            final int _cursorIndexOfCustomerServiceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomerServiceNumber");
            final int _cursorIndexOfIsExternalCrashLog = CursorUtil.getColumnIndexOrThrow(_cursor, "IsExternalCrashLog");
            final int _cursorIndexOfFacebookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "FacebookUrl");
            final int _cursorIndexOfTwitterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "TwitterUrl");
            final int _cursorIndexOfYoutubeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "YoutubeUrl");
            final int _cursorIndexOfInstagramUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "InstagramUrl");
            final int _cursorIndexOfCompanyUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "CompanyUrl");
            final int _cursorIndexOfMaintainanceDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "MaintainanceDuration");
            final int _cursorIndexOfMonthlyBudgetMaxLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "MonthlyBudgetMaxLimit");
            final int _cursorIndexOfCommercialMonthlyBudgetMaxLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "Commercial_MonthlyBudgetMaxLimit");
            final int _cursorIndexOfIsMaintainance = CursorUtil.getColumnIndexOrThrow(_cursor, "ISMaintainance");
            final int _cursorIndexOfIsCurrentMaintainance = CursorUtil.getColumnIndexOrThrow(_cursor, "ISCurrentMaintainance");
            final int _cursorIndexOfMaintainanceDate = CursorUtil.getColumnIndexOrThrow(_cursor, "MaintainanceDate");
            final int _cursorIndexOfMaintainanceDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "MaintainanceDetail");
            final int _cursorIndexOfTermsAndCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "termsandCondition");
            final int _cursorIndexOfPrivacyPolicy = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyPolicy");
            final int _cursorIndexOfOffSet = CursorUtil.getColumnIndexOrThrow(_cursor, "offSet");
            final int _cursorIndexOfDashBoardBannerContent = CursorUtil.getColumnIndexOrThrow(_cursor, "dashBoardBannerContent");
            // This lookup uses the spelling nevgationMode that insert writes, and it feeds
            // setNavigationMode below.
            final int _cursorIndexOfNavigationMode = CursorUtil.getColumnIndexOrThrow(_cursor, "nevgationMode");
            final int _cursorIndexOfCngSavingsCalculator = CursorUtil.getColumnIndexOrThrow(_cursor, "cngSavingsCalculator");
            final int _cursorIndexOfNewsAndUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "newsAndUpdate");
            final int _cursorIndexOfAboutCng = CursorUtil.getColumnIndexOrThrow(_cursor, "aboutCNG");
            final int _cursorIndexOfAboutPng = CursorUtil.getColumnIndexOrThrow(_cursor, "aboutPNG");
            final int _cursorIndexOfAboutCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "aboutCompany");
            final int _cursorIndexOfComplaints = CursorUtil.getColumnIndexOrThrow(_cursor, "complaints");
            final int _cursorIndexOfTipsUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tipsUrl");
            final int _cursorIndexOfEmergencyNumbers = CursorUtil.getColumnIndexOrThrow(_cursor, "emergencyNumbers");
            final int _cursorIndexOfDialBeforeDig = CursorUtil.getColumnIndexOrThrow(_cursor, "dialBeforeDig");
            final int _cursorIndexOfOfficeLocations = CursorUtil.getColumnIndexOrThrow(_cursor, "officeLocations");
            // Both coordinate columns are read later through isNull and getDouble, not through
            // getString.
            final int _cursorIndexOfDefaultLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultLatitude");
            final int _cursorIndexOfDefaultLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultLongitude");
            final int _cursorIndexOfBannerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerUrl");
            // These three columns carry a Url suffix that the setters they feed,
            // setHowToReadMyBill, setEmergencyHelpLine and setOnlinePayment, do not have.
            final int _cursorIndexOfHowToReadMyBill = CursorUtil.getColumnIndexOrThrow(_cursor, "HowToReadMyBillUrl");
            final int _cursorIndexOfEmergencyHelpLine = CursorUtil.getColumnIndexOrThrow(_cursor, "EmergencyHelpLineUrl");
            final int _cursorIndexOfOnlinePayment = CursorUtil.getColumnIndexOrThrow(_cursor, "OnlinePaymentUrl");
            // The list is sized from getCount. For a table of 3 rows it starts with capacity 3 and
            // does not need to grow while the loop adds them.
            final List<CustomerProfile> _result = new ArrayList<CustomerProfile>(_cursor.getCount());
            // The cursor starts before the first row, so each pass of moveToNext builds exactly
            // one profile, and the loop ends after the last row.
            while (_cursor.moveToNext()) {
                final CustomerProfile _item;
                _item = new CustomerProfile();
                // The id is read with getInt and, unlike the coordinates, without an isNull check.
                _item.dynamicdataId =  _cursor.getInt(_cursorIndexOfDynamicdataId);
                // Text columns are read with getString and passed straight to their setters, so a
                // NULL column arrives as null.
                _item.setGreenButtonUrl(_cursor.getString(_cursorIndexOfGreenButtonUrl));
                _item.setUploadUrlLocal(_cursor.getString(_cursorIndexOfUploadUrlLocal));
                _item.setImageDownloadUrl(_cursor.getString(_cursorIndexOfImageDownloadUrl));
                _item.setPaymentGatewayBaseUrl(_cursor.getString(_cursorIndexOfPaymentGatewayBaseUrl));
                _item.setPdfBillUrl(_cursor.getString(_cursorIndexOfPdfBillUrl));
                _item.setFaqUrl(_cursor.getString(_cursorIndexOfFaqUrl));
                _item.setHelpUrl(_cursor.getString(_cursorIndexOfHelpUrl));
                _item.setCustomerServiceNumber(_cursor.getString(_cursorIndexOfCustomerServiceNumber));
                _item.setIsExternalCrashLog(_cursor.getString(_cursorIndexOfIsExternalCrashLog));
                _item.setFacebookUrl(_cursor.getString(_cursorIndexOfFacebookUrl));
                _item.setTwitterUrl(_cursor.getString(_cursorIndexOfTwitterUrl));
                // From here on each text column passes through a final temporary before its
                // setter. Only the form changes: the setter receives the same getString result as
                // above.
                final String _tmpYoutubeUrl;
                _tmpYoutubeUrl = _cursor.getString(_cursorIndexOfYoutubeUrl);
                _item.setYoutubeUrl(_tmpYoutubeUrl);
                final String _tmpInstagramUrl;
                _tmpInstagramUrl = _cursor.getString(_cursorIndexOfInstagramUrl);
                _item.setInstagramUrl(_tmpInstagramUrl);
                final String _tmpCompanyUrl;
                _tmpCompanyUrl = _cursor.getString(_cursorIndexOfCompanyUrl);
                _item.setCompanyUrl(_tmpCompanyUrl);
                final String _tmpMaintainanceDuration;
                _tmpMaintainanceDuration = _cursor.getString(_cursorIndexOfMaintainanceDuration);
                _item.setMaintainanceDuration(_tmpMaintainanceDuration);
                final String _tmpMonthlyBudgetMaxLimit;
                _tmpMonthlyBudgetMaxLimit = _cursor.getString(_cursorIndexOfMonthlyBudgetMaxLimit);
                _item.setMonthlyBudgetMaxLimit(_tmpMonthlyBudgetMaxLimit);
                final String _tmpCommercialMonthlyBudgetMaxLimit;
                _tmpCommercialMonthlyBudgetMaxLimit = _cursor.getString(_cursorIndexOfCommercialMonthlyBudgetMaxLimit);
                _item.setCommercialMonthlyBudgetMaxLimit(_tmpCommercialMonthlyBudgetMaxLimit);
                final String _tmpIsMaintainance;
                _tmpIsMaintainance = _cursor.getString(_cursorIndexOfIsMaintainance);
                _item.setIsMaintainance(_tmpIsMaintainance);
                final String _tmpIsCurrentMaintainance;
                _tmpIsCurrentMaintainance = _cursor.getString(_cursorIndexOfIsCurrentMaintainance);
                _item.setIsCurrentMaintainance(_tmpIsCurrentMaintainance);
                final String _tmpMaintainanceDate;
                _tmpMaintainanceDate = _cursor.getString(_cursorIndexOfMaintainanceDate);
                _item.setMaintainanceDate(_tmpMaintainanceDate);
                final String _tmpMaintainanceDetail;
                _tmpMaintainanceDetail = _cursor.getString(_cursorIndexOfMaintainanceDetail);
                _item.setMaintainanceDetail(_tmpMaintainanceDetail);
                final String _tmpTermsAndCondition;
                _tmpTermsAndCondition = _cursor.getString(_cursorIndexOfTermsAndCondition);
                _item.setTermsAndCondition(_tmpTermsAndCondition);
                final String _tmpPrivacyPolicy;
                _tmpPrivacyPolicy = _cursor.getString(_cursorIndexOfPrivacyPolicy);
                _item.setPrivacyPolicy(_tmpPrivacyPolicy);
                final String _tmpOffSet;
                _tmpOffSet = _cursor.getString(_cursorIndexOfOffSet);
                _item.setOffSet(_tmpOffSet);
                final String _tmpDashBoardBannerContent;
                _tmpDashBoardBannerContent = _cursor.getString(_cursorIndexOfDashBoardBannerContent);
                _item.setDashBoardBannerContent(_tmpDashBoardBannerContent);
                final String _tmpNavigationMode;
                _tmpNavigationMode = _cursor.getString(_cursorIndexOfNavigationMode);
                _item.setNavigationMode(_tmpNavigationMode);
                final String _tmpCngSavingsCalculator;
                _tmpCngSavingsCalculator = _cursor.getString(_cursorIndexOfCngSavingsCalculator);
                _item.setCngSavingsCalculator(_tmpCngSavingsCalculator);
                final String _tmpNewsAndUpdate;
                _tmpNewsAndUpdate = _cursor.getString(_cursorIndexOfNewsAndUpdate);
                _item.setNewsAndUpdate(_tmpNewsAndUpdate);
                final String _tmpAboutCng;
                _tmpAboutCng = _cursor.getString(_cursorIndexOfAboutCng);
                _item.setAboutCng(_tmpAboutCng);
                final String _tmpAboutPng;
                _tmpAboutPng = _cursor.getString(_cursorIndexOfAboutPng);
                _item.setAboutPng(_tmpAboutPng);
                final String _tmpAboutCompany;
                _tmpAboutCompany = _cursor.getString(_cursorIndexOfAboutCompany);
                _item.setAboutCompany(_tmpAboutCompany);
                final String _tmpComplaints;
                _tmpComplaints = _cursor.getString(_cursorIndexOfComplaints);
                _item.setComplaints(_tmpComplaints);
                final String _tmpTipsUrl;
                _tmpTipsUrl = _cursor.getString(_cursorIndexOfTipsUrl);
                _item.setTipsUrl(_tmpTipsUrl);
                final String _tmpEmergencyNumbers;
                _tmpEmergencyNumbers = _cursor.getString(_cursorIndexOfEmergencyNumbers);
                _item.setEmergencyNumbers(_tmpEmergencyNumbers);
                final String _tmpDialBeforeDig;
                _tmpDialBeforeDig = _cursor.getString(_cursorIndexOfDialBeforeDig);
                _item.setDialBeforeDig(_tmpDialBeforeDig);
                final String _tmpOfficeLocations;
                _tmpOfficeLocations = _cursor.getString(_cursorIndexOfOfficeLocations);
                _item.setOfficeLocations(_tmpOfficeLocations);

                // getDouble cannot signal NULL, so isNull is checked first. A stored NULL becomes
                // a null Double, while a stored 12.97 is boxed and passed on as 12.97.
                final Double defaultLatitude;
                if (_cursor.isNull(_cursorIndexOfDefaultLatitude)) {
                    defaultLatitude = null;
                } else {
                    defaultLatitude = _cursor.getDouble(_cursorIndexOfDefaultLatitude);
                }
                _item.setDefaultLatitude(defaultLatitude);

                // The longitude follows the same rule, so a missing coordinate stays null instead
                // of being turned into a number.
                final Double defaultLongitude;
                if (_cursor.isNull(_cursorIndexOfDefaultLongitude)) {
                    defaultLongitude = null;
                } else {
                    defaultLongitude = _cursor.getDouble(_cursorIndexOfDefaultLongitude);
                }
                _item.setDefaultLongitude(defaultLongitude);

                // The last four text columns are read the same way as the earlier ones, which
                // completes the 43 values that insert writes.
                final String _tmpBannerUrl;
                _tmpBannerUrl = _cursor.getString(_cursorIndexOfBannerUrl);
                _item.setBannerUrl(_tmpBannerUrl);
                final String _tmpHowToReadMyBill;
                _tmpHowToReadMyBill = _cursor.getString(_cursorIndexOfHowToReadMyBill);
                _item.setHowToReadMyBill(_tmpHowToReadMyBill);
                final String _tmpEmergencyHelpLine;
                _tmpEmergencyHelpLine = _cursor.getString(_cursorIndexOfEmergencyHelpLine);
                _item.setEmergencyHelpLine(_tmpEmergencyHelpLine);
                final String _tmpOnlinePayment;
                _tmpOnlinePayment = _cursor.getString(_cursorIndexOfOnlinePayment);
                _item.setOnlinePayment(_tmpOnlinePayment);
                // A profile is added only after all of its setters have run, so the list never
                // holds a partly filled object.
                _result.add(_item);
            }
            // The return is inside try, so finally still closes the cursor and releases the query
            // before the list reaches the caller.
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, and both happen whether
            // the read finishes or a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }
}
