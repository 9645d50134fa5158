/*
 * Sets up a Room database of twelve tables, telling Room how to create, drop and check each table
 * and which tables its change tracker watches. It also empties all of them in one step and hands
 * out twelve DAO objects, each built on first request. When the file is opened, RoomOpenHelper
 * drives the delegate built in createOpenHelper: createAllTables runs for a new file,
 * onValidateSchema compares each live table with the expected columns after creation or migration,
 * and onOpen records the database and starts change tracking before user callbacks run. The same
 * twelve table names appear in the CREATE statements, the DROP statements, the tracker list,
 * clearAllTables and the validation maps, and all of them must agree. The DAO fields are shared
 * across threads, and each is filled at most once under the instance lock.
 */
package com.solsavo.room.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.ApiUpdateDao;
import app.dao.ApiUpdateDaoImpl;
import app.dao.DynamicUrlDao;
import app.dao.DynamicUrlDaoImpl;
import app.dao.UserDao;
import app.dao.EfficiencyProgramDaoImpl;
import app.dao.GuestRightsDao;
import app.dao.GuestRightsDaoImpl;
import app.dao.HideShowStatusDao;
import app.dao.HideShowStatusDaoImpl;
import app.dao.FeatureStatusDao;
import app.dao.LabelDaoImpl;
import app.dao.MaintenanceDao;
import app.dao.MaintenanceDaoImpl;
import app.dao.MasterUrlDao;
import app.dao.MasterUrlDaoImpl;
import app.dao.PaymentLocationDao;
import app.dao.PaymentLocationDaoImpl;
import app.dao.HideShowStatusDao2;
import app.dao.PushNotificationDaoImpl;
import app.dao.ConfigDao;
import app.dao.UserLoginDaoImpl;
import app.dao.ValidationStatusDao;
import app.dao.ValidationStatusDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database class that overrides ScmDBHelper's open-helper, tracker, clear and DAO
 * accessor methods. Room's base class supplies mCallbacks, mDatabase and the transaction helpers
 * used below.
 */
public final class ScmDBHelper_Impl extends ScmDBHelper {
  /**
   * Holds the ApiUpdateDao returned by settingDao(). It stays null until the first call. It is
   * volatile so a thread that reads a non-null value also sees the fully constructed object, which
   * the unlocked fast path in the getter relies on.
   */
  private volatile ApiUpdateDao apiUpdationDao;

  /**
   * Cached DynamicUrlDao for itemDao2(). It is filled once, inside the lock on this database, and
   * reused after that.
   */
  private volatile DynamicUrlDao dynamicUrlDao;

  /**
   * Cached GuestRightsDao for setDao(). It is null until first use, and after that one instance is
   * shared by all callers.
   */
  private volatile GuestRightsDao guestRightDao;

  /**
   * Cached HideShowStatusDao for flagDao(). It is built as a HideShowStatusDaoImpl on first
   * request.
   */
  private volatile HideShowStatusDao hideShowStatusDao;

  /**
   * Holds the FeatureStatusDao returned by textDao(). The value is built from LabelDaoImpl, so the
   * field name, the declared type and the implementation class all differ.
   */
  private volatile FeatureStatusDao labelDao;

  /**
   * Holds the ConfigDao returned by groupDao2(). It is built from UserLoginDaoImpl on first
   * request.
   */
  private volatile ConfigDao userLoginDao;

  /**
   * Cached MaintenanceDao for recordDao2(). It is created once with this database as its argument.
   */
  private volatile MaintenanceDao maintainanceDao;

  /**
   * Cached MasterUrlDao for stringDao(). It is null until the first call.
   */
  private volatile MasterUrlDao masterUrlDao;

  /**
   * Cached ValidationStatusDao for ruleDao(). It is built lazily, like the other DAO fields.
   */
  private volatile ValidationStatusDao validationStatusDao;

  /**
   * Holds the UserDao returned by recordDao(). Its implementation is EfficiencyProgramDaoImpl.
   */
  private volatile UserDao efficiencyProgramDao;

  /**
   * Cached PaymentLocationDao for itemDao(). It is created at most once per database instance.
   */
  private volatile PaymentLocationDao paymentLocationDao;

  /**
   * Holds the HideShowStatusDao2 returned by groupDao(). Its implementation is
   * PushNotificationDaoImpl.
   */
  private volatile HideShowStatusDao2 pushNotificationDao;

  /**
   * Builds the SupportSQLiteOpenHelper that Room uses to open the file. The creation, migration,
   * validation and open logic all lives in the RoomOpenHelper wrapped around it.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // The delegate is built for schema version 12, and the two hash strings passed after it are
    // what RoomOpenHelper compares with the row stored in room_master_table. Changing any table
    // definition without matching these values makes Room reject the existing file on open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(12) {
      // Called by RoomOpenHelper only when the database file is new. Every statement uses IF NOT
      // EXISTS, so running it against a file that already has some of these tables does not fail.
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // Keyed by the non-null text MasterID, so one row per id. LastUpdated is optional. The
        // columns and flags here must match the map built for this table in onValidateSchema, or
        // validation reports a mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apiupdationtable` (`MasterID` TEXT NOT NULL, `LastUpdated` TEXT, PRIMARY KEY(`MasterID`))");
        // A wide single-key table with 43 columns. dynamicdataId is an autoincrementing integer
        // key, defaultLatitude and defaultLongitude are REAL, and every other column is nullable
        // TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dynamicUrlTable` (`dynamicdataId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `greenButtonUrl` TEXT, `upload_URLlocal` TEXT, `Image_download_URL` TEXT, `PAYMENT_GATEWAY_BASEURL` TEXT, `PdfBillUrl` TEXT, `FAQ_URL` TEXT, `HelpUrl` TEXT, `CustomerServiceNumber` TEXT, `IsExternalCrashLog` TEXT, `FacebookUrl` TEXT, `TwitterUrl` TEXT, `YoutubeUrl` TEXT, `InstagramUrl` TEXT, `CompanyUrl` TEXT, `MaintainanceDuration` TEXT, `MonthlyBudgetMaxLimit` TEXT, `Commercial_MonthlyBudgetMaxLimit` TEXT, `ISMaintainance` TEXT, `ISCurrentMaintainance` TEXT, `MaintainanceDate` TEXT, `MaintainanceDetail` TEXT, `termsandCondition` TEXT, `privacyPolicy` TEXT, `offSet` TEXT, `dashBoardBannerContent` TEXT, `nevgationMode` TEXT, `cngSavingsCalculator` TEXT, `newsAndUpdate` TEXT, `aboutCNG` TEXT, `aboutPNG` TEXT, `aboutCompany` TEXT, `complaints` TEXT, `tipsUrl` TEXT, `emergencyNumbers` TEXT, `dialBeforeDig` TEXT, `officeLocations` TEXT, `defaultLatitude` REAL, `defaultLongitude` REAL, `bannerUrl` TEXT, `HowToReadMyBillUrl` TEXT, `EmergencyHelpLineUrl` TEXT, `OnlinePaymentUrl` TEXT)");
        // GuestID autoincrements, so inserts may omit it and SQLite assigns a growing id. rollID
        // and rightName are nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guestrightstable` (`GuestID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `rollID` TEXT, `rightName` TEXT)");
        // featureid is a text primary key, so a second row with the same featureid violates the
        // key unless the inserting DAO replaces or ignores conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hideshowstatustable` (`featureid` TEXT NOT NULL, `featurename` TEXT, `status` TEXT, `lastupdated` TEXT, PRIMARY KEY(`featureid`))");
        // Rows get an autoincrement labelId. No uniqueness is enforced on ControlId or
        // LanguageCode, so the same pair can appear many times.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `labeltable` (`labelId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `controlGuId` TEXT, `ControlId` TEXT, `ControlPlaceHolder` TEXT, `ControlText` TEXT, `ErrorMessage` TEXT, `ControlTitle` TEXT, `LanguageCode` TEXT, `ModuleGuId` TEXT, `LastUpdated` TEXT)");
        // The composite primary key (userId, AccountNumber) lets one userId own several rows, one
        // per account number, and both key columns are NOT NULL. isModernStyle is the only other
        // NOT NULL column here, so every insert must supply it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `userlogintable` (`userId` TEXT NOT NULL, `Name` TEXT, `Addressid` TEXT, `Address` TEXT, `UtilityPackages` TEXT, `SwipScreen` TEXT, `AccountNumber` TEXT NOT NULL, `TokenValue` TEXT, `MeterType` TEXT, `HomeInfoStatus` TEXT, `LanguageCode` TEXT, `LoginToken` TEXT, `isEnableHideShow` TEXT, `CustomerType` TEXT, `isShowGallon` TEXT, `isShowHCF` TEXT, `PaymentMode` TEXT, `EmailID` TEXT, `IsDefaultAccount` TEXT, `timeOffset` TEXT, `CityName` TEXT, `UtilityAccountNumber` TEXT, `timeZone` TEXT, `TemplateTypeId_HomeBusiness` TEXT, `CustomerNo` TEXT, `CustomerTypeDesc` TEXT, `DefaultPaymentType` TEXT, `AccountID` TEXT, `IsExternalPowerRateLink` TEXT, `IsExternalWaterRateLink` TEXT, `IsExternalGasRateLink` TEXT, `IsExternalPaymentLink` TEXT, `DashboardView` TEXT, `ThermostatVersion` TEXT, `ExternalPowerRateLink` TEXT, `ExternalWaterRateLink` TEXT, `ExternalGasRateLink` TEXT, `ExternalPaymentLink` TEXT, `roleId` TEXT, `isModernStyle` INTEGER NOT NULL, `FirstName` TEXT, `LastName` TEXT, `PrimeryContactNumber` TEXT, `AlternateContactNumber` TEXT, `BPNumber` TEXT, `AccountHolderName` TEXT, `AccountStatus` TEXT, `MoveOutDate` TEXT, `CityCode` TEXT, `ModuleId_HomeBusiness` TEXT, `UptoDecimalPlaces` TEXT, `IsCSRFirstLogin` TEXT, `PAYMENTCONFIG` TEXT, `StateName` TEXT, `CountryName` TEXT, PRIMARY KEY(`userId`, `AccountNumber`))");
        // Holds maintenance entries under an autoincrement maintainenceID. It shares four column
        // names with dynamicUrlTable, but the two tables are not linked.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `maintainancetable` (`maintainenceID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `MaintainanceDuration` TEXT, `MaintainanceDate` TEXT, `MaintainanceDetail` TEXT, `ISCurrentMaintainance` TEXT)");
        // Same shape as apiupdationtable plus a ServiceName column, keyed by the non-null text
        // MasterID.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `masterurltable` (`MasterID` TEXT NOT NULL, `ServiceName` TEXT, `LastUpdated` TEXT, PRIMARY KEY(`MasterID`))");
        // Stores controlName, propertyName and value triples under an autoincrement id. No column
        // besides the key is required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `validationstatustable` (`validationID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `controlName` TEXT, `propertyName` TEXT, `value` TEXT)");
        // The five-column key (userId, userAccountNumber, type, PromotionId, languageCode) means
        // the same promotion can be stored once per language. For example, PromotionId P1 under
        // codes en and es gives two rows. efficiencyId is nullable and not part of the key.
        // tipchecked, serialnumber and IsDRProgram are NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EFFICIENCY_PROGRAM_TABLE` (`efficiencyId` TEXT, `userId` TEXT NOT NULL, `userAccountNumber` TEXT NOT NULL, `type` TEXT NOT NULL, `PromotionId` TEXT NOT NULL, `CategoryName` TEXT, `Title` TEXT, `Description` TEXT, `ImageUrl` TEXT, `AddedCount` TEXT, `SavingValue` TEXT, `AccountNumber` TEXT, `ColorHEX` TEXT, `tipchecked` INTEGER NOT NULL, `RebateProgramDesc` TEXT, `serialnumber` INTEGER NOT NULL, `LikeCount` TEXT, `PromotionLike` TEXT, `Views` TEXT, `ShareCount` TEXT, `program_status` TEXT, `ExternalLink` TEXT, `languageCode` TEXT NOT NULL, `IsDRProgram` INTEGER NOT NULL, `IsExternal` TEXT NOT NULL, PRIMARY KEY(`userId`, `userAccountNumber`, `type`, `PromotionId`, `languageCode`))");
        // Keyed by the text PayLocationId. The coordinates are stored as TEXT here, unlike the
        // REAL default coordinates in dynamicUrlTable, so callers must convert them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `scmpaymentlocationtable` (`PayLocationId` TEXT NOT NULL, `LocationName` TEXT, `Address1` TEXT, `Address2` TEXT, `Emailid` TEXT, `ContactNo` TEXT, `CityId` TEXT, `Cityname` TEXT, `ZipCode` TEXT, `PaymentFromDay` TEXT, `PaymentToDay` TEXT, `PayTimeFrom` TEXT, `PayTimeTo` TEXT, `PaymentLatitude` TEXT, `PaymentLongitude` TEXT, `PaymentLocWebsite` TEXT, `userId` TEXT, `Postion` TEXT, PRIMARY KEY(`PayLocationId`))");
        // All five columns are NOT NULL. MessageId is the key, PushTime and IsRead are integers,
        // and a repeated MessageId conflicts with the existing row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PushNotification` (`PushTime` INTEGER NOT NULL, `MessageId` TEXT NOT NULL, `MessageBody` TEXT NOT NULL, `MessageTitle` TEXT NOT NULL, `IsRead` INTEGER NOT NULL, PRIMARY KEY(`MessageId`))");
        // Creates Room's bookkeeping table, which holds the schema identity checked on every later
        // open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one identity row even if creation is repeated. The
        // stored string must equal the identity hash passed to RoomOpenHelper, or the next open
        // fails Room's integrity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a0ce7860734edfc476e3f9b2246e25fd')");
      }

      // Used for destructive migration. It drops the twelve tables but not room_master_table, and
      // Room recreates them through createAllTables afterwards.
      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // Each DROP uses IF EXISTS, so a file missing some of these tables is dropped without
        // error.
        _db.execSQL("DROP TABLE IF EXISTS `apiupdationtable`");
        _db.execSQL("DROP TABLE IF EXISTS `dynamicUrlTable`");
        _db.execSQL("DROP TABLE IF EXISTS `guestrightstable`");
        _db.execSQL("DROP TABLE IF EXISTS `hideshowstatustable`");
        _db.execSQL("DROP TABLE IF EXISTS `labeltable`");
        _db.execSQL("DROP TABLE IF EXISTS `userlogintable`");
        _db.execSQL("DROP TABLE IF EXISTS `maintainancetable`");
        _db.execSQL("DROP TABLE IF EXISTS `masterurltable`");
        _db.execSQL("DROP TABLE IF EXISTS `validationstatustable`");
        _db.execSQL("DROP TABLE IF EXISTS `EFFICIENCY_PROGRAM_TABLE`");
        _db.execSQL("DROP TABLE IF EXISTS `scmpaymentlocationtable`");
        _db.execSQL("DROP TABLE IF EXISTS `PushNotification`");
        // mCallbacks is null when no callbacks were registered on the builder, so the loop is
        // guarded. Callbacks are told after the drops, when the tables are already gone.
        if (mCallbacks != null) {
          // Caches the size once and indexes the list directly, which avoids allocating an
          // iterator on this path.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after the tables exist on a newly created file and only forwards the event to the
      // registered callbacks. It adds no rows of its own.
      @Override
      protected void onCreate(final SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration has finished.
      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // Records the open database in the base class before anything else uses it, so
        // transactions and queries started from callbacks find it set.
        mDatabase = _db;
        // Sets up Room's change tracking on this connection before user callbacks run, so
        // observers registered from an onOpen callback already receive table invalidations.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Nothing extra is needed after a migration, so this does nothing.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      // Runs before migrations and removes Room's full-text sync triggers. None of the twelve
      // tables here is a full-text table, so the call has no triggers of these tables to remove.
      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Rebuilds the expected shape of every table and compares it with the live schema.
      // RoomOpenHelper turns a false result into an error naming the table and showing both
      // shapes.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // Initial capacity 2 equals this table's column count. Each Column gives the name, the
        // declared type, whether it is NOT NULL, its 1-based position in the primary key (0 when
        // not in the key) and a default value, here always null.
        final HashMap<String, TableInfo.Column> _columnsApiupdationtable = new HashMap<String, TableInfo.Column>(2);
        // MasterID is the sole key column, so its position is 1.
        _columnsApiupdationtable.put("MasterID", new TableInfo.Column("MasterID", "TEXT", true, 1, null, 1));
        _columnsApiupdationtable.put("LastUpdated", new TableInfo.Column("LastUpdated", "TEXT", false, 0, null, 1));
        // Empty sets say this table expects no foreign keys and no indices, matching the CREATE
        // statement, which declares none.
        final HashSet<TableInfo.ForeignKey> _foreignKeysApiupdationtable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApiupdationtable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApiupdationtable = new TableInfo("apiupdationtable", _columnsApiupdationtable, _foreignKeysApiupdationtable, _indicesApiupdationtable);
        // Reads the table as it actually exists in the open file, so a missing table or an altered
        // column shows up as a difference.
        final TableInfo _existingApiupdationtable = TableInfo.read(_db, "apiupdationtable");
        // Stops at the first table that differs and returns its report, so later tables are not
        // checked in that pass. Fixing one mismatch can therefore reveal another on the next open.
        if (!_infoApiupdationtable.equals(_existingApiupdationtable)) {
          // The message names the table and its entity class, then prints the expected and found
          // descriptions, which is usually the quickest way to see which column drifted.
          return new RoomOpenHelper.ValidationResult(false, "apiupdationtable(com.solsavo.room.entity.ApiUpdationEntity).\n"
                  + " Expected:\n" + _infoApiupdationtable + "\n"
                  + " Found:\n" + _existingApiupdationtable);
        }
        // 43 entries, one per column of the CREATE statement. Adding a column there without adding
        // it here, or the reverse, makes validation fail.
        final HashMap<String, TableInfo.Column> _columnsDynamicUrlTable = new HashMap<String, TableInfo.Column>(43);
        // The autoincrement id is the only NOT NULL column in this table and sits at key position
        // 1.
        _columnsDynamicUrlTable.put("dynamicdataId", new TableInfo.Column("dynamicdataId", "INTEGER", true, 1, null, 1));
        _columnsDynamicUrlTable.put("greenButtonUrl", new TableInfo.Column("greenButtonUrl", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("upload_URLlocal", new TableInfo.Column("upload_URLlocal", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("Image_download_URL", new TableInfo.Column("Image_download_URL", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("PAYMENT_GATEWAY_BASEURL", new TableInfo.Column("PAYMENT_GATEWAY_BASEURL", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("PdfBillUrl", new TableInfo.Column("PdfBillUrl", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("FAQ_URL", new TableInfo.Column("FAQ_URL", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("HelpUrl", new TableInfo.Column("HelpUrl", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("CustomerServiceNumber", new TableInfo.Column("CustomerServiceNumber", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("IsExternalCrashLog", new TableInfo.Column("IsExternalCrashLog", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("FacebookUrl", new TableInfo.Column("FacebookUrl", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("TwitterUrl", new TableInfo.Column("TwitterUrl", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("YoutubeUrl", new TableInfo.Column("YoutubeUrl", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("InstagramUrl", new TableInfo.Column("InstagramUrl", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("CompanyUrl", new TableInfo.Column("CompanyUrl", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("MaintainanceDuration", new TableInfo.Column("MaintainanceDuration", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("MonthlyBudgetMaxLimit", new TableInfo.Column("MonthlyBudgetMaxLimit", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("Commercial_MonthlyBudgetMaxLimit", new TableInfo.Column("Commercial_MonthlyBudgetMaxLimit", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("ISMaintainance", new TableInfo.Column("ISMaintainance", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("ISCurrentMaintainance", new TableInfo.Column("ISCurrentMaintainance", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("MaintainanceDate", new TableInfo.Column("MaintainanceDate", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("MaintainanceDetail", new TableInfo.Column("MaintainanceDetail", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("termsandCondition", new TableInfo.Column("termsandCondition", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("privacyPolicy", new TableInfo.Column("privacyPolicy", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("offSet", new TableInfo.Column("offSet", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("dashBoardBannerContent", new TableInfo.Column("dashBoardBannerContent", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("nevgationMode", new TableInfo.Column("nevgationMode", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("cngSavingsCalculator", new TableInfo.Column("cngSavingsCalculator", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("newsAndUpdate", new TableInfo.Column("newsAndUpdate", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("aboutCNG", new TableInfo.Column("aboutCNG", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("aboutPNG", new TableInfo.Column("aboutPNG", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("aboutCompany", new TableInfo.Column("aboutCompany", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("complaints", new TableInfo.Column("complaints", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("tipsUrl", new TableInfo.Column("tipsUrl", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("emergencyNumbers", new TableInfo.Column("emergencyNumbers", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("dialBeforeDig", new TableInfo.Column("dialBeforeDig", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("officeLocations", new TableInfo.Column("officeLocations", "TEXT", false, 0, null, 1));
        // Declared REAL, so the live column must also be REAL. Switching it to TEXT in the CREATE
        // statement alone would fail validation.
        _columnsDynamicUrlTable.put("defaultLatitude", new TableInfo.Column("defaultLatitude", "REAL", false, 0, null, 1));
        _columnsDynamicUrlTable.put("defaultLongitude", new TableInfo.Column("defaultLongitude", "REAL", false, 0, null, 1));
        _columnsDynamicUrlTable.put("bannerUrl", new TableInfo.Column("bannerUrl", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("HowToReadMyBillUrl", new TableInfo.Column("HowToReadMyBillUrl", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("EmergencyHelpLineUrl", new TableInfo.Column("EmergencyHelpLineUrl", "TEXT", false, 0, null, 1));
        _columnsDynamicUrlTable.put("OnlinePaymentUrl", new TableInfo.Column("OnlinePaymentUrl", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDynamicUrlTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDynamicUrlTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDynamicUrlTable = new TableInfo("dynamicUrlTable", _columnsDynamicUrlTable, _foreignKeysDynamicUrlTable, _indicesDynamicUrlTable);
        final TableInfo _existingDynamicUrlTable = TableInfo.read(_db, "dynamicUrlTable");
        if (!_infoDynamicUrlTable.equals(_existingDynamicUrlTable)) {
          return new RoomOpenHelper.ValidationResult(false, "dynamicUrlTable(com.solsavo.room.entity.DynamicDataEntity).\n"
                  + " Expected:\n" + _infoDynamicUrlTable + "\n"
                  + " Found:\n" + _existingDynamicUrlTable);
        }
        // Three columns, with GuestID as the integer key at position 1.
        final HashMap<String, TableInfo.Column> _columnsGuestrightstable = new HashMap<String, TableInfo.Column>(3);
        _columnsGuestrightstable.put("GuestID", new TableInfo.Column("GuestID", "INTEGER", true, 1, null, 1));
        _columnsGuestrightstable.put("rollID", new TableInfo.Column("rollID", "TEXT", false, 0, null, 1));
        _columnsGuestrightstable.put("rightName", new TableInfo.Column("rightName", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuestrightstable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuestrightstable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuestrightstable = new TableInfo("guestrightstable", _columnsGuestrightstable, _foreignKeysGuestrightstable, _indicesGuestrightstable);
        final TableInfo _existingGuestrightstable = TableInfo.read(_db, "guestrightstable");
        if (!_infoGuestrightstable.equals(_existingGuestrightstable)) {
          return new RoomOpenHelper.ValidationResult(false, "guestrightstable(com.solsavo.room.entity.GuestRightEntity).\n"
                  + " Expected:\n" + _infoGuestrightstable + "\n"
                  + " Found:\n" + _existingGuestrightstable);
        }
        // featureid is both NOT NULL and the single key column.
        final HashMap<String, TableInfo.Column> _columnsHideshowstatustable = new HashMap<String, TableInfo.Column>(4);
        _columnsHideshowstatustable.put("featureid", new TableInfo.Column("featureid", "TEXT", true, 1, null, 1));
        _columnsHideshowstatustable.put("featurename", new TableInfo.Column("featurename", "TEXT", false, 0, null, 1));
        _columnsHideshowstatustable.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsHideshowstatustable.put("lastupdated", new TableInfo.Column("lastupdated", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHideshowstatustable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHideshowstatustable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHideshowstatustable = new TableInfo("hideshowstatustable", _columnsHideshowstatustable, _foreignKeysHideshowstatustable, _indicesHideshowstatustable);
        final TableInfo _existingHideshowstatustable = TableInfo.read(_db, "hideshowstatustable");
        if (!_infoHideshowstatustable.equals(_existingHideshowstatustable)) {
          return new RoomOpenHelper.ValidationResult(false, "hideshowstatustable(com.solsavo.room.entity.HideShowStatusEntity).\n"
                  + " Expected:\n" + _infoHideshowstatustable + "\n"
                  + " Found:\n" + _existingHideshowstatustable);
        }
        // Ten columns, with only labelId required.
        final HashMap<String, TableInfo.Column> _columnsLabeltable = new HashMap<String, TableInfo.Column>(10);
        _columnsLabeltable.put("labelId", new TableInfo.Column("labelId", "INTEGER", true, 1, null, 1));
        _columnsLabeltable.put("controlGuId", new TableInfo.Column("controlGuId", "TEXT", false, 0, null, 1));
        _columnsLabeltable.put("ControlId", new TableInfo.Column("ControlId", "TEXT", false, 0, null, 1));
        _columnsLabeltable.put("ControlPlaceHolder", new TableInfo.Column("ControlPlaceHolder", "TEXT", false, 0, null, 1));
        _columnsLabeltable.put("ControlText", new TableInfo.Column("ControlText", "TEXT", false, 0, null, 1));
        _columnsLabeltable.put("ErrorMessage", new TableInfo.Column("ErrorMessage", "TEXT", false, 0, null, 1));
        _columnsLabeltable.put("ControlTitle", new TableInfo.Column("ControlTitle", "TEXT", false, 0, null, 1));
        _columnsLabeltable.put("LanguageCode", new TableInfo.Column("LanguageCode", "TEXT", false, 0, null, 1));
        _columnsLabeltable.put("ModuleGuId", new TableInfo.Column("ModuleGuId", "TEXT", false, 0, null, 1));
        _columnsLabeltable.put("LastUpdated", new TableInfo.Column("LastUpdated", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLabeltable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLabeltable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLabeltable = new TableInfo("labeltable", _columnsLabeltable, _foreignKeysLabeltable, _indicesLabeltable);
        final TableInfo _existingLabeltable = TableInfo.read(_db, "labeltable");
        if (!_infoLabeltable.equals(_existingLabeltable)) {
          return new RoomOpenHelper.ValidationResult(false, "labeltable(com.solsavo.room.entity.LabelEntity).\n"
                  + " Expected:\n" + _infoLabeltable + "\n"
                  + " Found:\n" + _existingLabeltable);
        }
        // 55 columns, the largest map here.
        final HashMap<String, TableInfo.Column> _columnsUserlogintable = new HashMap<String, TableInfo.Column>(55);
        // Key position 1 of the composite key. Together with AccountNumber at position 2, it
        // mirrors PRIMARY KEY(`userId`, `AccountNumber`) in that order.
        _columnsUserlogintable.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
        _columnsUserlogintable.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("Addressid", new TableInfo.Column("Addressid", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("Address", new TableInfo.Column("Address", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("UtilityPackages", new TableInfo.Column("UtilityPackages", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("SwipScreen", new TableInfo.Column("SwipScreen", "TEXT", false, 0, null, 1));
        // Position 2, not 1, even though this column appears seventh, because key order comes from
        // the PRIMARY KEY clause and not from the column order.
        _columnsUserlogintable.put("AccountNumber", new TableInfo.Column("AccountNumber", "TEXT", true, 2, null, 1));
        _columnsUserlogintable.put("TokenValue", new TableInfo.Column("TokenValue", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("MeterType", new TableInfo.Column("MeterType", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("HomeInfoStatus", new TableInfo.Column("HomeInfoStatus", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("LanguageCode", new TableInfo.Column("LanguageCode", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("LoginToken", new TableInfo.Column("LoginToken", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("isEnableHideShow", new TableInfo.Column("isEnableHideShow", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("CustomerType", new TableInfo.Column("CustomerType", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("isShowGallon", new TableInfo.Column("isShowGallon", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("isShowHCF", new TableInfo.Column("isShowHCF", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("PaymentMode", new TableInfo.Column("PaymentMode", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("EmailID", new TableInfo.Column("EmailID", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("IsDefaultAccount", new TableInfo.Column("IsDefaultAccount", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("timeOffset", new TableInfo.Column("timeOffset", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("CityName", new TableInfo.Column("CityName", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("UtilityAccountNumber", new TableInfo.Column("UtilityAccountNumber", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("TemplateTypeId_HomeBusiness", new TableInfo.Column("TemplateTypeId_HomeBusiness", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("CustomerNo", new TableInfo.Column("CustomerNo", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("CustomerTypeDesc", new TableInfo.Column("CustomerTypeDesc", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("DefaultPaymentType", new TableInfo.Column("DefaultPaymentType", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("AccountID", new TableInfo.Column("AccountID", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("IsExternalPowerRateLink", new TableInfo.Column("IsExternalPowerRateLink", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("IsExternalWaterRateLink", new TableInfo.Column("IsExternalWaterRateLink", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("IsExternalGasRateLink", new TableInfo.Column("IsExternalGasRateLink", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("IsExternalPaymentLink", new TableInfo.Column("IsExternalPaymentLink", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("DashboardView", new TableInfo.Column("DashboardView", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("ThermostatVersion", new TableInfo.Column("ThermostatVersion", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("ExternalPowerRateLink", new TableInfo.Column("ExternalPowerRateLink", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("ExternalWaterRateLink", new TableInfo.Column("ExternalWaterRateLink", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("ExternalGasRateLink", new TableInfo.Column("ExternalGasRateLink", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("ExternalPaymentLink", new TableInfo.Column("ExternalPaymentLink", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("roleId", new TableInfo.Column("roleId", "TEXT", false, 0, null, 1));
        // NOT NULL but outside the key, so its position is 0 while notNull is true, matching
        // `isModernStyle` INTEGER NOT NULL.
        _columnsUserlogintable.put("isModernStyle", new TableInfo.Column("isModernStyle", "INTEGER", true, 0, null, 1));
        _columnsUserlogintable.put("FirstName", new TableInfo.Column("FirstName", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("LastName", new TableInfo.Column("LastName", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("PrimeryContactNumber", new TableInfo.Column("PrimeryContactNumber", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("AlternateContactNumber", new TableInfo.Column("AlternateContactNumber", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("BPNumber", new TableInfo.Column("BPNumber", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("AccountHolderName", new TableInfo.Column("AccountHolderName", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("AccountStatus", new TableInfo.Column("AccountStatus", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("MoveOutDate", new TableInfo.Column("MoveOutDate", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("CityCode", new TableInfo.Column("CityCode", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("ModuleId_HomeBusiness", new TableInfo.Column("ModuleId_HomeBusiness", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("UptoDecimalPlaces", new TableInfo.Column("UptoDecimalPlaces", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("IsCSRFirstLogin", new TableInfo.Column("IsCSRFirstLogin", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("PAYMENTCONFIG", new TableInfo.Column("PAYMENTCONFIG", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("StateName", new TableInfo.Column("StateName", "TEXT", false, 0, null, 1));
        _columnsUserlogintable.put("CountryName", new TableInfo.Column("CountryName", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserlogintable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserlogintable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserlogintable = new TableInfo("userlogintable", _columnsUserlogintable, _foreignKeysUserlogintable, _indicesUserlogintable);
        final TableInfo _existingUserlogintable = TableInfo.read(_db, "userlogintable");
        if (!_infoUserlogintable.equals(_existingUserlogintable)) {
          return new RoomOpenHelper.ValidationResult(false, "userlogintable(com.solsavo.room.entity.LoginDataEntity).\n"
                  + " Expected:\n" + _infoUserlogintable + "\n"
                  + " Found:\n" + _existingUserlogintable);
        }
        // Five columns, with maintainenceID as the integer key.
        final HashMap<String, TableInfo.Column> _columnsMaintainancetable = new HashMap<String, TableInfo.Column>(5);
        _columnsMaintainancetable.put("maintainenceID", new TableInfo.Column("maintainenceID", "INTEGER", true, 1, null, 1));
        _columnsMaintainancetable.put("MaintainanceDuration", new TableInfo.Column("MaintainanceDuration", "TEXT", false, 0, null, 1));
        _columnsMaintainancetable.put("MaintainanceDate", new TableInfo.Column("MaintainanceDate", "TEXT", false, 0, null, 1));
        _columnsMaintainancetable.put("MaintainanceDetail", new TableInfo.Column("MaintainanceDetail", "TEXT", false, 0, null, 1));
        _columnsMaintainancetable.put("ISCurrentMaintainance", new TableInfo.Column("ISCurrentMaintainance", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMaintainancetable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMaintainancetable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMaintainancetable = new TableInfo("maintainancetable", _columnsMaintainancetable, _foreignKeysMaintainancetable, _indicesMaintainancetable);
        final TableInfo _existingMaintainancetable = TableInfo.read(_db, "maintainancetable");
        if (!_infoMaintainancetable.equals(_existingMaintainancetable)) {
          return new RoomOpenHelper.ValidationResult(false, "maintainancetable(com.solsavo.room.entity.MaintainanceDataEntity).\n"
                  + " Expected:\n" + _infoMaintainancetable + "\n"
                  + " Found:\n" + _existingMaintainancetable);
        }
        // Three columns, with MasterID as the text key.
        final HashMap<String, TableInfo.Column> _columnsMasterurltable = new HashMap<String, TableInfo.Column>(3);
        _columnsMasterurltable.put("MasterID", new TableInfo.Column("MasterID", "TEXT", true, 1, null, 1));
        _columnsMasterurltable.put("ServiceName", new TableInfo.Column("ServiceName", "TEXT", false, 0, null, 1));
        _columnsMasterurltable.put("LastUpdated", new TableInfo.Column("LastUpdated", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMasterurltable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMasterurltable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMasterurltable = new TableInfo("masterurltable", _columnsMasterurltable, _foreignKeysMasterurltable, _indicesMasterurltable);
        final TableInfo _existingMasterurltable = TableInfo.read(_db, "masterurltable");
        if (!_infoMasterurltable.equals(_existingMasterurltable)) {
          return new RoomOpenHelper.ValidationResult(false, "masterurltable(com.solsavo.room.entity.MasterUrlEntity).\n"
                  + " Expected:\n" + _infoMasterurltable + "\n"
                  + " Found:\n" + _existingMasterurltable);
        }
        // Four columns, with validationID as the integer key.
        final HashMap<String, TableInfo.Column> _columnsValidationstatustable = new HashMap<String, TableInfo.Column>(4);
        _columnsValidationstatustable.put("validationID", new TableInfo.Column("validationID", "INTEGER", true, 1, null, 1));
        _columnsValidationstatustable.put("controlName", new TableInfo.Column("controlName", "TEXT", false, 0, null, 1));
        _columnsValidationstatustable.put("propertyName", new TableInfo.Column("propertyName", "TEXT", false, 0, null, 1));
        _columnsValidationstatustable.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysValidationstatustable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesValidationstatustable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoValidationstatustable = new TableInfo("validationstatustable", _columnsValidationstatustable, _foreignKeysValidationstatustable, _indicesValidationstatustable);
        final TableInfo _existingValidationstatustable = TableInfo.read(_db, "validationstatustable");
        if (!_infoValidationstatustable.equals(_existingValidationstatustable)) {
          return new RoomOpenHelper.ValidationResult(false, "validationstatustable(com.solsavo.room.entity.ValidationStatusEntity).\n"
                  + " Expected:\n" + _infoValidationstatustable + "\n"
                  + " Found:\n" + _existingValidationstatustable);
        }
        // 25 columns, five of which form the primary key.
        final HashMap<String, TableInfo.Column> _columnsEFFICIENCYPROGRAMTABLE = new HashMap<String, TableInfo.Column>(25);
        // efficiencyId is nullable and has position 0, so it is not part of the key even though
        // its name suggests an id.
        _columnsEFFICIENCYPROGRAMTABLE.put("efficiencyId", new TableInfo.Column("efficiencyId", "TEXT", false, 0, null, 1));
        // Key positions run 1 to 4 across userId, userAccountNumber, type and PromotionId, and
        // languageCode takes 5.
        _columnsEFFICIENCYPROGRAMTABLE.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
        _columnsEFFICIENCYPROGRAMTABLE.put("userAccountNumber", new TableInfo.Column("userAccountNumber", "TEXT", true, 2, null, 1));
        _columnsEFFICIENCYPROGRAMTABLE.put("type", new TableInfo.Column("type", "TEXT", true, 3, null, 1));
        _columnsEFFICIENCYPROGRAMTABLE.put("PromotionId", new TableInfo.Column("PromotionId", "TEXT", true, 4, null, 1));
        _columnsEFFICIENCYPROGRAMTABLE.put("CategoryName", new TableInfo.Column("CategoryName", "TEXT", false, 0, null, 1));
        _columnsEFFICIENCYPROGRAMTABLE.put("Title", new TableInfo.Column("Title", "TEXT", false, 0, null, 1));
        _columnsEFFICIENCYPROGRAMTABLE.put("Description", new TableInfo.Column("Description", "TEXT", false, 0, null, 1));
        _columnsEFFICIENCYPROGRAMTABLE.put("ImageUrl", new TableInfo.Column("ImageUrl", "TEXT", false, 0, null, 1));
        _columnsEFFICIENCYPROGRAMTABLE.put("AddedCount", new TableInfo.Column("AddedCount", "TEXT", false, 0, null, 1));
        _columnsEFFICIENCYPROGRAMTABLE.put("SavingValue", new TableInfo.Column("SavingValue", "TEXT", false, 0, null, 1));
        _columnsEFFICIENCYPROGRAMTABLE.put("AccountNumber", new TableInfo.Column("AccountNumber", "TEXT", false, 0, null, 1));
        _columnsEFFICIENCYPROGRAMTABLE.put("ColorHEX", new TableInfo.Column("ColorHEX", "TEXT", false, 0, null, 1));
        _columnsEFFICIENCYPROGRAMTABLE.put("tipchecked", new TableInfo.Column("tipchecked", "INTEGER", true, 0, null, 1));
        _columnsEFFICIENCYPROGRAMTABLE.put("RebateProgramDesc", new TableInfo.Column("RebateProgramDesc", "TEXT", false, 0, null, 1));
        _columnsEFFICIENCYPROGRAMTABLE.put("serialnumber", new TableInfo.Column("serialnumber", "INTEGER", true, 0, null, 1));
        _columnsEFFICIENCYPROGRAMTABLE.put("LikeCount", new TableInfo.Column("LikeCount", "TEXT", false, 0, null, 1));
        _columnsEFFICIENCYPROGRAMTABLE.put("PromotionLike", new TableInfo.Column("PromotionLike", "TEXT", false, 0, null, 1));
        _columnsEFFICIENCYPROGRAMTABLE.put("Views", new TableInfo.Column("Views", "TEXT", false, 0, null, 1));
        _columnsEFFICIENCYPROGRAMTABLE.put("ShareCount", new TableInfo.Column("ShareCount", "TEXT", false, 0, null, 1));
        _columnsEFFICIENCYPROGRAMTABLE.put("program_status", new TableInfo.Column("program_status", "TEXT", false, 0, null, 1));
        _columnsEFFICIENCYPROGRAMTABLE.put("ExternalLink", new TableInfo.Column("ExternalLink", "TEXT", false, 0, null, 1));
        // Listed near the end of the columns yet fifth in the key, which matches its place in the
        // PRIMARY KEY clause.
        _columnsEFFICIENCYPROGRAMTABLE.put("languageCode", new TableInfo.Column("languageCode", "TEXT", true, 5, null, 1));
        _columnsEFFICIENCYPROGRAMTABLE.put("IsDRProgram", new TableInfo.Column("IsDRProgram", "INTEGER", true, 0, null, 1));
        // IsExternal is TEXT NOT NULL, unlike IsDRProgram, which is an INTEGER NOT NULL.
        _columnsEFFICIENCYPROGRAMTABLE.put("IsExternal", new TableInfo.Column("IsExternal", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEFFICIENCYPROGRAMTABLE = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEFFICIENCYPROGRAMTABLE = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEFFICIENCYPROGRAMTABLE = new TableInfo("EFFICIENCY_PROGRAM_TABLE", _columnsEFFICIENCYPROGRAMTABLE, _foreignKeysEFFICIENCYPROGRAMTABLE, _indicesEFFICIENCYPROGRAMTABLE);
        final TableInfo _existingEFFICIENCYPROGRAMTABLE = TableInfo.read(_db, "EFFICIENCY_PROGRAM_TABLE");
        if (!_infoEFFICIENCYPROGRAMTABLE.equals(_existingEFFICIENCYPROGRAMTABLE)) {
          return new RoomOpenHelper.ValidationResult(false, "EFFICIENCY_PROGRAM_TABLE(com.solsavo.room.entity.SavingTipsDataEntity).\n"
                  + " Expected:\n" + _infoEFFICIENCYPROGRAMTABLE + "\n"
                  + " Found:\n" + _existingEFFICIENCYPROGRAMTABLE);
        }
        // 18 columns, all nullable except the key PayLocationId.
        final HashMap<String, TableInfo.Column> _columnsScmpaymentlocationtable = new HashMap<String, TableInfo.Column>(18);
        _columnsScmpaymentlocationtable.put("PayLocationId", new TableInfo.Column("PayLocationId", "TEXT", true, 1, null, 1));
        _columnsScmpaymentlocationtable.put("LocationName", new TableInfo.Column("LocationName", "TEXT", false, 0, null, 1));
        _columnsScmpaymentlocationtable.put("Address1", new TableInfo.Column("Address1", "TEXT", false, 0, null, 1));
        _columnsScmpaymentlocationtable.put("Address2", new TableInfo.Column("Address2", "TEXT", false, 0, null, 1));
        _columnsScmpaymentlocationtable.put("Emailid", new TableInfo.Column("Emailid", "TEXT", false, 0, null, 1));
        _columnsScmpaymentlocationtable.put("ContactNo", new TableInfo.Column("ContactNo", "TEXT", false, 0, null, 1));
        _columnsScmpaymentlocationtable.put("CityId", new TableInfo.Column("CityId", "TEXT", false, 0, null, 1));
        _columnsScmpaymentlocationtable.put("Cityname", new TableInfo.Column("Cityname", "TEXT", false, 0, null, 1));
        _columnsScmpaymentlocationtable.put("ZipCode", new TableInfo.Column("ZipCode", "TEXT", false, 0, null, 1));
        _columnsScmpaymentlocationtable.put("PaymentFromDay", new TableInfo.Column("PaymentFromDay", "TEXT", false, 0, null, 1));
        _columnsScmpaymentlocationtable.put("PaymentToDay", new TableInfo.Column("PaymentToDay", "TEXT", false, 0, null, 1));
        _columnsScmpaymentlocationtable.put("PayTimeFrom", new TableInfo.Column("PayTimeFrom", "TEXT", false, 0, null, 1));
        _columnsScmpaymentlocationtable.put("PayTimeTo", new TableInfo.Column("PayTimeTo", "TEXT", false, 0, null, 1));
        _columnsScmpaymentlocationtable.put("PaymentLatitude", new TableInfo.Column("PaymentLatitude", "TEXT", false, 0, null, 1));
        _columnsScmpaymentlocationtable.put("PaymentLongitude", new TableInfo.Column("PaymentLongitude", "TEXT", false, 0, null, 1));
        _columnsScmpaymentlocationtable.put("PaymentLocWebsite", new TableInfo.Column("PaymentLocWebsite", "TEXT", false, 0, null, 1));
        _columnsScmpaymentlocationtable.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        _columnsScmpaymentlocationtable.put("Postion", new TableInfo.Column("Postion", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScmpaymentlocationtable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScmpaymentlocationtable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScmpaymentlocationtable = new TableInfo("scmpaymentlocationtable", _columnsScmpaymentlocationtable, _foreignKeysScmpaymentlocationtable, _indicesScmpaymentlocationtable);
        final TableInfo _existingScmpaymentlocationtable = TableInfo.read(_db, "scmpaymentlocationtable");
        if (!_infoScmpaymentlocationtable.equals(_existingScmpaymentlocationtable)) {
          return new RoomOpenHelper.ValidationResult(false, "scmpaymentlocationtable(com.solsavo.room.entity.PayLocationDataEntity).\n"
                  + " Expected:\n" + _infoScmpaymentlocationtable + "\n"
                  + " Found:\n" + _existingScmpaymentlocationtable);
        }
        // Five columns, all NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsPushNotification = new HashMap<String, TableInfo.Column>(5);
        _columnsPushNotification.put("PushTime", new TableInfo.Column("PushTime", "INTEGER", true, 0, null, 1));
        // MessageId is the second column but the only key column, so its position is 1. PushTime,
        // listed first, has position 0.
        _columnsPushNotification.put("MessageId", new TableInfo.Column("MessageId", "TEXT", true, 1, null, 1));
        _columnsPushNotification.put("MessageBody", new TableInfo.Column("MessageBody", "TEXT", true, 0, null, 1));
        _columnsPushNotification.put("MessageTitle", new TableInfo.Column("MessageTitle", "TEXT", true, 0, null, 1));
        _columnsPushNotification.put("IsRead", new TableInfo.Column("IsRead", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPushNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPushNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPushNotification = new TableInfo("PushNotification", _columnsPushNotification, _foreignKeysPushNotification, _indicesPushNotification);
        final TableInfo _existingPushNotification = TableInfo.read(_db, "PushNotification");
        if (!_infoPushNotification.equals(_existingPushNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "PushNotification(com.solsavo.room.entity.PushNotificationEntity).\n"
                  + " Expected:\n" + _infoPushNotification + "\n"
                  + " Found:\n" + _existingPushNotification);
        }
        // Reached only when all twelve tables match their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a0ce7860734edfc476e3f9b2246e25fd", "e8a070fbaabadf153bb663f621afb70e");
    // Ties the file name from the Room configuration to the RoomOpenHelper callback, so every
    // create, upgrade and open of that file goes through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room configuration, so the concrete SQLite helper is chosen there
    // and not in this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose writes Room watches so that observers are notified. Both maps are empty
   * because this schema has no full-text shadow tables and no views.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Must name exactly the tables that createAllTables makes. A table left out here would change
    // without notifying its observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "apiupdationtable","dynamicUrlTable","guestrightstable","hideshowstatustable","labeltable","userlogintable","maintainancetable","masterurltable","validationstatustable","EFFICIENCY_PROGRAM_TABLE","scmpaymentlocationtable","PushNotification");
  }

  /**
   * Deletes every row from all twelve tables but keeps the tables, and room_master_table is left
   * untouched.
   */
  @Override
  public void clearAllTables() {
    // Room's check rejects this call on the main thread unless the database was built to allow
    // main-thread queries.
    super.assertNotMainThread();
    // Opens the file for writing if it is not open yet. The same handle is used for the deletes,
    // the checkpoint and VACUUM.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All twelve deletes share one transaction, so either every table is emptied or, on failure,
      // none is. No foreign keys exist, so the delete order does not matter.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `apiupdationtable`");
      _db.execSQL("DELETE FROM `dynamicUrlTable`");
      _db.execSQL("DELETE FROM `guestrightstable`");
      _db.execSQL("DELETE FROM `hideshowstatustable`");
      _db.execSQL("DELETE FROM `labeltable`");
      _db.execSQL("DELETE FROM `userlogintable`");
      _db.execSQL("DELETE FROM `maintainancetable`");
      _db.execSQL("DELETE FROM `masterurltable`");
      _db.execSQL("DELETE FROM `validationstatustable`");
      _db.execSQL("DELETE FROM `EFFICIENCY_PROGRAM_TABLE`");
      _db.execSQL("DELETE FROM `scmpaymentlocationtable`");
      _db.execSQL("DELETE FROM `PushNotification`");
      // Reached only if every DELETE succeeded. If any statement throws, this line is skipped and
      // endTransaction rolls the deletes back.
      super.setTransactionSuccessful();
    } finally {
      // The finally block always ends the transaction and then runs the checkpoint and VACUUM,
      // even after a failed delete.
      super.endTransaction();
      // A full checkpoint copies the write-ahead log back into the main file so VACUUM can compact
      // it. The returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If a caller had opened an outer transaction, it is
      // still active here and the compaction is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the file to return the pages freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the single ApiUpdateDao for this database. The unlocked check serves calls after the
   * first, and the locked re-check stops two racing threads from each building their own instance.
   */
  @Override
  public ApiUpdateDao settingDao() {
    // The fast path reads the volatile field without taking the lock.
    if (apiUpdationDao != null) {
      return apiUpdationDao;
    } else {
      // Locks on the database object itself, so all twelve getters share one monitor and
      // first-time creations of different DAOs wait on each other.
      synchronized(this) {
        // Re-checks under the lock because another thread may have filled the field between the
        // first check and acquiring the lock.
        if(apiUpdationDao == null) {
          apiUpdationDao = new ApiUpdateDaoImpl(this);
        }
        // Returns from inside the lock, so the caller gets the instance that is stored, whether
        // this thread built it or not.
        return apiUpdationDao;
      }
    }
  }

  /**
   * Returns the shared DynamicUrlDao, creating a DynamicUrlDaoImpl on the first call by the same
   * check, lock and re-check sequence.
   */
  @Override
  public DynamicUrlDao itemDao2() {
    if (dynamicUrlDao != null) {
      return dynamicUrlDao;
    } else {
      synchronized(this) {
        if(dynamicUrlDao == null) {
          dynamicUrlDao = new DynamicUrlDaoImpl(this);
        }
        return dynamicUrlDao;
      }
    }
  }

  /**
   * Returns the shared GuestRightsDao. Every caller after the first gets the same
   * GuestRightsDaoImpl built here.
   */
  @Override
  public GuestRightsDao setDao() {
    if (guestRightDao != null) {
      return guestRightDao;
    } else {
      synchronized(this) {
        if(guestRightDao == null) {
          guestRightDao = new GuestRightsDaoImpl(this);
        }
        return guestRightDao;
      }
    }
  }

  /**
   * Returns the shared HideShowStatusDao, built once from HideShowStatusDaoImpl.
   */
  @Override
  public HideShowStatusDao flagDao() {
    if (hideShowStatusDao != null) {
      return hideShowStatusDao;
    } else {
      synchronized(this) {
        if(hideShowStatusDao == null) {
          hideShowStatusDao = new HideShowStatusDaoImpl(this);
        }
        return hideShowStatusDao;
      }
    }
  }

  /**
   * Returns the shared FeatureStatusDao held in labelDao, which is built from LabelDaoImpl on
   * first use.
   */
  @Override
  public FeatureStatusDao textDao() {
    if (labelDao != null) {
      return labelDao;
    } else {
      synchronized(this) {
        if(labelDao == null) {
          labelDao = new LabelDaoImpl(this);
        }
        return labelDao;
      }
    }
  }

  /**
   * Returns the shared ConfigDao held in userLoginDao, built from UserLoginDaoImpl on first use.
   */
  @Override
  public ConfigDao groupDao2() {
    if (userLoginDao != null) {
      return userLoginDao;
    } else {
      synchronized(this) {
        if(userLoginDao == null) {
          userLoginDao = new UserLoginDaoImpl(this);
        }
        return userLoginDao;
      }
    }
  }

  /**
   * Returns the shared MaintenanceDao held in maintainanceDao, built on first use.
   */
  @Override
  public MaintenanceDao recordDao2() {
    if (maintainanceDao != null) {
      return maintainanceDao;
    } else {
      synchronized(this) {
        if(maintainanceDao == null) {
          maintainanceDao = new MaintenanceDaoImpl(this);
        }
        return maintainanceDao;
      }
    }
  }

  /**
   * Returns the shared MasterUrlDao, built from MasterUrlDaoImpl once per database instance.
   */
  @Override
  public MasterUrlDao stringDao() {
    if (masterUrlDao != null) {
      return masterUrlDao;
    } else {
      synchronized(this) {
        if(masterUrlDao == null) {
          masterUrlDao = new MasterUrlDaoImpl(this);
        }
        return masterUrlDao;
      }
    }
  }

  /**
   * Returns the shared ValidationStatusDao, built from ValidationStatusDaoImpl on first use.
   */
  @Override
  public ValidationStatusDao ruleDao() {
    if (validationStatusDao != null) {
      return validationStatusDao;
    } else {
      synchronized(this) {
        if(validationStatusDao == null) {
          validationStatusDao = new ValidationStatusDaoImpl(this);
        }
        return validationStatusDao;
      }
    }
  }

  /**
   * Returns the UserDao held in efficiencyProgramDao. Its implementation is
   * EfficiencyProgramDaoImpl, created on the first call.
   */
  @Override
  public UserDao recordDao() {
    if (efficiencyProgramDao != null) {
      return efficiencyProgramDao;
    } else {
      synchronized(this) {
        if(efficiencyProgramDao == null) {
          efficiencyProgramDao = new EfficiencyProgramDaoImpl(this);
        }
        return efficiencyProgramDao;
      }
    }
  }

  /**
   * Returns the shared PaymentLocationDao, built from PaymentLocationDaoImpl on first use.
   */
  @Override
  public PaymentLocationDao itemDao() {
    if (paymentLocationDao != null) {
      return paymentLocationDao;
    } else {
      synchronized(this) {
        if(paymentLocationDao == null) {
          paymentLocationDao = new PaymentLocationDaoImpl(this);
        }
        return paymentLocationDao;
      }
    }
  }

  /**
   * Returns the HideShowStatusDao2 held in pushNotificationDao. Its implementation is
   * PushNotificationDaoImpl, created once and then reused.
   */
  @Override
  public HideShowStatusDao2 groupDao() {
    if (pushNotificationDao != null) {
      return pushNotificationDao;
    } else {
      synchronized(this) {
        if(pushNotificationDao == null) {
          pushNotificationDao = new PushNotificationDaoImpl(this);
        }
        return pushNotificationDao;
      }
    }
  }
}
