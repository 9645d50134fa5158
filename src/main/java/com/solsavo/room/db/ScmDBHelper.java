/*
 * Opens the app's single Room database and wraps its DAOs in lookup, save and clear helpers. On
 * first use getInstance builds the database: if the configured file is missing, it deletes the
 * other database files and then either renames a leftover matching database or copies a matching
 * asset into place, before Room opens the file with two column-adding migrations. Most lookups run
 * their DAO call on a fresh single-thread executor and block for the result, turning failures into
 * "", 0, false, empty collections or null; several writes are queued the same way but return
 * without waiting. Text, flag and string lookups fill shared maps held by GlobalAccess when those
 * maps are empty, and the text and flag save and clear methods empty them so later lookups reload
 * from the tables. The static setup helpers read the context stored by getInstance, so getInstance
 * must run before them.
 */
package com.solsavo.room.db;

import app.dao.ApiUpdateDao;
import app.dao.ConfigDao;
import app.dao.DynamicUrlDao;
import app.dao.FeatureStatusDao;
import app.dao.GuestRightsDao;
import app.dao.HideShowStatusDao;
import app.dao.HideShowStatusDao2;
import app.dao.MaintenanceDao;
import app.dao.MasterUrlDao;
import app.dao.PaymentLocationDao;
import app.dao.UserDao;
import app.dao.ValidationStatusDao;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.entity.AccountContact;
import app.entity.BillingStatement;
import app.entity.CustomerProfile;
import app.entity.DeviceRegistration;
import app.entity.NotificationSettings;
import app.entity.PaymentInfo;
import app.entity.PushNotification;
import app.entity.ReadingRecord;
import app.entity.ResponseStatus;
import app.entity.ServiceAddress;
import app.entity.SessionState;
import app.entity.UsageReport;

import app.util.AppUtils;
import app.util.LogUtils;

import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Most public lookups below share one shape: a new single-thread executor runs the DAO call,
 * shutdown() lets that one task finish and then ends the thread, and get() blocks the caller until
 * the result is ready. InterruptedException restores the thread's interrupt flag before the
 * fallback value is returned, and ExecutionException wraps anything the task threw, including a
 * NullPointerException from a null argument. The methods that never call get() return as soon as
 * the task is queued, so their write may still be running afterwards and its exceptions never
 * reach the caller.
 */
public abstract class ScmDBHelper extends RoomDatabase {
    /**
     * Context from the most recent getInstance call, replaced on every call. The static setup
     * helpers and isDatabaseAvailable read it, so they throw NullPointerException if getInstance
     * has not run yet.
     */
    private static Context appContext;
    private List<ScmDBHelper> helpers = new ArrayList<>();

    // Guards creation of the singleton instance.
    private static final Object instanceLock = new Object();

    // Single cached database instance.
    private static ScmDBHelper instance;

    /**
     * Absolute path of the configured database file. buildDatabase sets it before databaseExists
     * and copyAssetDatabase read it, and it stays null until the first build.
     */
    private static String dbPath;

    // Adds the BPNumber column to userlogintable.
    private static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // SQLite's ADD COLUMN leaves the new column NULL on every existing row. Room applies
            // this step when it opens a file stored at version 1, and it chains migration2To3
            // after it when the target version is higher.
            db.execSQL("ALTER TABLE userlogintable  ADD COLUMN BPNumber TEXT");
        }
    };

    /**
     * Takes a version-2 file to version 3 by adding AccountStatus and MoveOutDate to
     * userlogintable, both NULL on existing rows. Running it against a table that already has
     * either column fails with SQLite's duplicate column error, so the stored version must agree
     * with the table's real columns.
     */
    private static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE userlogintable  ADD COLUMN AccountStatus TEXT");
            db.execSQL("ALTER TABLE userlogintable  ADD COLUMN MoveOutDate TEXT");
        }
    };


    /**
     * Returns the one shared database and builds it on the first call. Because the method is
     * synchronized on the class, two concurrent first calls cannot both build; the lock on
     * instanceLock sits inside that. appContext is overwritten with the caller's context on every
     * call, even when the instance already exists, while the build itself receives the application
     * context.
     */
    public static synchronized ScmDBHelper getInstance(Context context) {
        // This has to be set before buildDatabase runs, because the cleanup and asset-copy helpers
        // it reaches read appContext rather than taking a parameter.
        appContext = context;
        if (instance == null) {
            synchronized (instanceLock) {
                LogUtils.error("ScmDBHelper", "Object created of SCMDbHelper");
                instance = buildDatabase(context.getApplicationContext());
            }
        }
        return instance;
    }

    private static ScmDBHelper buildDatabase(Context context) {
        // dbPath is computed first because databaseExists and copyAssetDatabase read this static
        // field instead of taking a path argument.
        dbPath = context.getDatabasePath(AppConstants.keys.getDatabaseName()).getAbsolutePath();
        if (instance == null) {
            // Cleanup and the asset copy are attempted only when the configured file is absent. An
            // existing file, even one at an older version, goes straight to Room and its
            // migrations.
            if (!databaseExists())
                createDatabaseIfMissing(context);
            // Room opens the file prepared above under the same configured name.
            // allowMainThreadQueries lets the methods that skip the executor, such as clearItems
            // or saveItems, run on the UI thread without Room throwing IllegalStateException.
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    ScmDBHelper.class, AppConstants.keys.getDatabaseName())
                    .addMigrations(migration1To2, migration2To3)
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    /**
     * Room supplies the body of each abstract DAO getter. The getter names differ from the DAO
     * type names, so the return type tells which DAO is meant: ruleDao is ValidationStatusDao,
     * flagDao HideShowStatusDao, itemDao2 DynamicUrlDao, groupDao2 ConfigDao, recordDao UserDao,
     * recordDao2 MaintenanceDao, settingDao ApiUpdateDao, setDao GuestRightsDao, textDao
     * FeatureStatusDao, stringDao MasterUrlDao, itemDao PaymentLocationDao and groupDao
     * HideShowStatusDao2.
     */
    public abstract ValidationStatusDao ruleDao();


    public abstract HideShowStatusDao flagDao();

    public abstract DynamicUrlDao itemDao2();

    public abstract ConfigDao groupDao2();

    public abstract UserDao recordDao();

    public abstract MaintenanceDao recordDao2();

    public abstract ApiUpdateDao settingDao();

    public abstract GuestRightsDao setDao();

    public abstract FeatureStatusDao textDao();

    public abstract MasterUrlDao stringDao();

    public abstract PaymentLocationDao itemDao();

    public abstract HideShowStatusDao2 groupDao();

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return null;
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return null;
    }

    /**
     * Runs on the worker thread of getRowsById. groupDao() is the HideShowStatusDao2 getter, and
     * the raw List it returns is handed unchecked to that method's List<PushNotification>.
     */
    private List queryRowsById(int profileId) throws Exception {
        return groupDao().getLatest(profileId);
    }

    /**
     * Picks a database name from a list of file names. An empty list with a non-empty fallback
     * returns the fallback unchanged. Otherwise the list is sorted in place and scanned from the
     * end for the last name that starts with the part of the configured name before its first
     * underscore and ends with ".db". With prefix "abc", the list ["abc_10.db", "abc_9.db",
     * "x.db"] yields "abc_9.db", because string order puts "abc_10.db" first. No match, or an
     * empty list with an empty or null fallback, returns null.
     */
    private static String findDatabaseName(List<String> list, String databaseName) {
        String databaseNameReturn = null;
        // On an empty list, the given fallback name is returned as is.
        if (list.size() == 0 && !TextUtils.isEmpty(databaseName)) {
            databaseNameReturn = databaseName;
        } else {
            // split("_")[0] keeps the whole configured name when it has no underscore, so in that
            // case a file has to start with the full configured name to match.
            String databasePrefix = AppConstants.keys.getDatabaseName().split("_")[0];
            // Sorting changes the caller's list. Lists from Arrays.asList allow this because they
            // write through to their backing array.
            Collections.sort(list);
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).startsWith(databasePrefix) && list.get(i).endsWith(".db")) {
                    databaseNameReturn = list.get(i);
                    break;
                }
            }
        }
        return databaseNameReturn;
    }

    /**
     * True when a file exists at dbPath. dbPath must already be set, which buildDatabase does
     * first.
     */
    private static boolean databaseExists() {
        boolean isExists = true;
        try {
            File database = new File(dbPath);
            isExists = database.exists();
        } catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
            isExists = false;
        }
        return isExists;
    }

    /**
     * Deletes every database file in the app's database directory whose name differs, ignoring
     * case, from what resolveDatabaseName chooses. If that choice is null, equalsIgnoreCase(null)
     * is false for each name, so every database file is removed. Running this before
     * copyAssetDatabase leaves only the chosen file behind for it to rename.
     */
    private static void deleteOtherDatabases() {
        String[] databases = appContext.databaseList();
        String databaseName = resolveDatabaseName();
        LogUtils.error("ScmDBHelper", "Available DB asset: " + databaseName);
        for (String databaseAvailable : databases) {
            if (!databaseAvailable.equalsIgnoreCase(databaseName)) {
                LogUtils.error("ScmDBHelper", "Delete DB: " + databaseAvailable);
                appContext.deleteDatabase(databaseAvailable);
            }
        }
    }

    /**
     * Puts the chosen database in place at dbPath by one of two routes. If the chosen name differs
     * from the configured one and a database file of that name already exists, that file is
     * renamed to the configured name and nothing is copied. Otherwise the asset with the chosen
     * name is streamed into dbPath and two preferences are written. A null or empty chosen name
     * returns without doing anything.
     */
    private static void copyAssetDatabase(Context mContext) throws IOException {
        InputStream myInput;
        String databaseName = resolveDatabaseName();
        LogUtils.error("NewDBName", databaseName);
        if (TextUtils.isEmpty(databaseName)) {
            return;
        }
        String currentDBPath = mContext.getDatabasePath(databaseName).getAbsolutePath();
        LogUtils.error("IsDBExists", new File(currentDBPath).exists() + "");
        // The rename route is taken only when renameDatabase returns true. A failed rename falls
        // through to the copy, and getAssets().open then throws IOException if the chosen name
        // exists only as a database file and not as an asset.
        if (!TextUtils.isEmpty(databaseName) && !AppConstants.keys.getDatabaseName().equalsIgnoreCase(databaseName) && new File(currentDBPath).exists() && renameDatabase(databaseName, AppConstants.keys.getDatabaseName())) {
            LogUtils.error("ScmDBHelper", "DB Renamed from " + databaseName + " to " + AppConstants.keys.getDatabaseName());
        } else {
            myInput = mContext.getAssets().open(databaseName);
            String outFileName = dbPath;
            File outFile = new File(outFileName);
            // mkdirs creates any missing parent directories so the output stream can be opened
            // even when the databases directory does not exist yet.
            outFile.getParentFile().mkdirs();
            outFile.createNewFile();
            FileOutputStream myOutput = new FileOutputStream(outFile, true);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop; each pass writes only
            // the bytes actually read into the 1024-byte buffer.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
            // These two preferences are written only on the copy route. PREF_PREVIOUS_DB_NAME is
            // the value resolveDatabaseName reads back on a later run when the assets no longer
            // contain the configured name.
            AppPreferences.getInstance(mContext).putInt("PREVIOUS_DB_VERSION", 12);
            AppPreferences.getInstance(mContext).putString("PREF_PREVIOUS_DB_NAME", AppConstants.keys.getDatabaseName());
            LogUtils.error("ScmDBHelper", "File copied");
        }
    }

    /**
     * Moves the file at the old name's database path to the new name's path. File.renameTo returns
     * false instead of throwing when the move fails, and that false sends copyAssetDatabase to its
     * copy route.
     */
    private static boolean renameDatabase(String oldDatabaseName, String newDatabaseName) {
        String oldPath = appContext.getDatabasePath(oldDatabaseName).getAbsolutePath();
        String newPath = appContext.getDatabasePath(newDatabaseName).getAbsolutePath();
        File oldFile = new File(oldPath);
        LogUtils.error("ScmDBHelper", "Inside RenameDBCall");
        return oldFile.renameTo(new File(newPath));
    }

    /**
     * Runs the delete, then the copy, then records the APK date preference, in that order, so the
     * chosen file survives cleanup and is still there to be renamed. Any exception, including
     * IOException from the copy, is swallowed, and Room then opens or creates the configured file
     * in whatever state it is found. The date preference is still written when copyAssetDatabase
     * returned early on an empty name, but not when the copy threw.
     */
    private static void createDatabaseIfMissing(Context mContext) {
        if (!databaseExists()) {
            try {
                deleteOtherDatabases();
                copyAssetDatabase(mContext);
                LogUtils.error("ScmDBHelper", "create Data base");
                String apkCreatedDate = AppUtils.getApkCreationDate(mContext);
                // When AppUtils.getApkCreationDate gives null or empty, a fixed fallback string is
                // stored under the same key, so this key is written on every path that reaches
                // here.
                if (apkCreatedDate == null || apkCreatedDate.isEmpty()) {
                    AppPreferences.getInstance(mContext).putString(AppConstants.keys.getApkDateKey(), "03/21/2018 03:38:01");
                } else {
                    AppPreferences.getInstance(mContext).putString(AppConstants.keys.getApkDateKey(), apkCreatedDate);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reports whether the assets contain any file that findDatabaseName accepts, that is, a name
     * starting with the configured prefix and ending in ".db". The empty fallback makes an empty
     * asset list give null and so false, and an IOException from listing the assets also ends in
     * false. appContext must already be set by getInstance.
     */
    public static boolean isDatabaseAvailable() {
        String databaseName = null;
        try {
            databaseName = findDatabaseName(Arrays.asList(appContext.getAssets().list("")), "");
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.error("ScmDBHelper", "is db available: " + databaseName + ", Flag:" + !TextUtils.isEmpty(databaseName));
        return !TextUtils.isEmpty(databaseName);
    }

    /**
     * Chooses which database to keep. If the assets contain the configured name exactly, that name
     * wins. Otherwise the remembered previous name is the fallback for a search of the assets, and
     * that result is the fallback for a search of the existing database files. Example: assets
     * ["abc_1.db"] and database files ["abc_0.db"] give "abc_0.db", and with no database files the
     * result is "abc_1.db". A non-empty database list with no match gives null and ignores the
     * fallback, and an IOException also gives null.
     */
    private static String resolveDatabaseName() {
        try {
            String databaseName = "";
            List assetDatabase = Arrays.asList(appContext.getAssets().list(""));
            if (!assetDatabase.contains(AppConstants.keys.getDatabaseName())) {
                databaseName = AppPreferences.getInstance(appContext).getString("PREF_PREVIOUS_DB_NAME");
                databaseName = findDatabaseName(Arrays.asList(appContext.databaseList()), findDatabaseName(assetDatabase, databaseName));
            } else {
                databaseName = AppConstants.keys.getDatabaseName();
            }
            return databaseName;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Save items entries.
     *
     * @param entries - Items listed.
     */
    public void saveItems(ArrayList<ReadingRecord> entries) {
        // Runs on the calling thread through itemDao(), the PaymentLocationDao getter;
        // getItemsByKey reads these rows back by user id.
        itemDao().insertAll(entries);

    }

    /**
     * Save group entries.
     *
     * @param entries - Group listed.
     */
    public void saveGroupEntries(List<UsageReport> entries) {
        // Runs synchronously through groupDao2(), the ConfigDao getter, whose rows the group
        // lookups and counts below read.
        groupDao2().saveAll(entries);
    }


    /**
     * Queues the insert through groupDao(), the HideShowStatusDao2 getter, and returns without
     * waiting. The Future is never read, so an exception in the insert does not reach the caller,
     * and a getRowsById call made right after may run before the row is written.
     */
    public void saveGroup(PushNotification entry) {
        ExecutorService es = Executors.newSingleThreadExecutor();
        Future<Void> futureDatabaseOperation = es.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                groupDao().insert(entry);
                return null;
            }
        });

        es.shutdown();
    }

    /**
     * Save item entry.
     *
     * @param itemEntry - Item listed.
     */
    public void saveItem(CustomerProfile itemEntry) {
        // Synchronous insert through itemDao2(), the DynamicUrlDao getter; getFirstItem reads
        // these rows back.
        itemDao2().insert(itemEntry);
    }

    /**
     * Save rule entries.
     *
     * @param entries - Rules listed.
     */
    public void saveRuleEntries(List<DeviceRegistration> entries) {
        // Synchronous insert through ruleDao(), the ValidationStatusDao getter. These are the rows
        // that every control-property lookup below searches.
        ruleDao().insertAll(entries);
    }

    /**
     * Blocks until queryRowsById finishes on a worker thread. Unlike several other readers here,
     * both failure paths return an empty list rather than null, so callers can iterate the result
     * without a null check.
     */
    public List<PushNotification> getRowsById(final int profileId) {
        ExecutorService es = Executors.newSingleThreadExecutor();
        Future<List<PushNotification>> futureDatabaseOperation = es.submit(() -> queryRowsById(profileId));
        es.shutdown();

        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return new ArrayList<>(0);
        } catch (ExecutionException e) {
            e.printStackTrace();
            return new ArrayList<>(0);
        }

    }



    /**
     * Returns the first row that groupDao2().getByName gives for the name. The result is null when
     * that list is null or empty or when the task fails, so callers must handle null.
     */
    public UsageReport getFirstGroup(final String groupName) {
        ExecutorService es = Executors.newSingleThreadExecutor();

        Future<UsageReport> futureDatabaseOperation = es.submit(new Callable<UsageReport>() {
            @Override
            public UsageReport call() throws Exception {
               List<UsageReport> entry = groupDao2().getByName(groupName);
               if (entry != null && entry.size() > 0) {
                    return entry.get(0);
                }
                return null;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns groupDao2().countByUser for the two arguments. 0 stands both for a real zero and for
     * a failed or interrupted query, so callers cannot tell those apart.
     */
    public  int countGroupMatches(final String accountNumber, String userEmailId) {
        ExecutorService es = Executors.newSingleThreadExecutor();

        Future<Integer> futureDatabaseOperation = es.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return groupDao2().countByUser(accountNumber, userEmailId);
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return 0;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The task calls groupDao2().update with the four arguments in order and returns its int
     * result; 0 is also returned on failure or interruption.
     */
    public int countMatches(final String accountNumber, String groupName, final String language, String flagStatus) {
        ExecutorService es = Executors.newSingleThreadExecutor();

        Future<Integer> futureDatabaseOperation = es.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return groupDao2().update(accountNumber, groupName, language, flagStatus);
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return 0;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Looks up rows by user and, if there are none, falls back to the first row of the whole
     * table, so a non-null result need not belong to the given name. Both queries run every time,
     * even when the first already has a match. Example: getByUser("A") empty and getAll [r1, r2]
     * returns r1, while both empty returns null.
     */
    public UsageReport getGroupOrFirst(final String groupName) {

        ExecutorService es = Executors.newSingleThreadExecutor();
        Future<UsageReport> futureDatabaseOperation = es.submit(new Callable<UsageReport>() {
            @Override
            public UsageReport call() throws Exception {
                List<UsageReport> entry = groupDao2().getByUser(groupName);
                List<UsageReport> entries = groupDao2().getAll();

                if (entry != null && entry.size() > 0) {
                    // Each loop returns on its first element, so it behaves as get(0).
                    for (UsageReport temp : entry) {
                        return temp;
                    }
                } else if (entries != null && entries.size() > 0) {
                    for (UsageReport temp : entries) {
                        return temp;
                    }
                }
                return null;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * First row of itemDao2().getAll, the table saveItem fills. The result is null when the table
     * is empty or the task fails.
     */
    public CustomerProfile getFirstItem() {
        ExecutorService es = Executors.newSingleThreadExecutor();
        Future<CustomerProfile> futureDatabaseOperation = es.submit(new Callable<CustomerProfile>() {
            @Override
            public CustomerProfile call() throws Exception {
                List<CustomerProfile> entry = itemDao2().getAll();
                if (entry != null && entry.size() > 0) {
                    return entry.get(0);
                }
                return null;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the DAO result into a new ArrayList so the caller gets a mutable list of the declared
     * type. If the DAO returned null, addAll would throw NullPointerException, which surfaces as
     * ExecutionException and a null return. Both failure paths return null, not an empty list.
     */
    public ArrayList<ReadingRecord> getItemsByKey(final String userId) {

        ExecutorService es = Executors.newSingleThreadExecutor();
        Future<ArrayList<ReadingRecord>> futureDatabaseOperation = es.submit(new Callable<ArrayList<ReadingRecord>>() {
            @Override
            public ArrayList<ReadingRecord> call() throws Exception {
                ArrayList<ReadingRecord> tempList = new ArrayList<>();
                tempList.addAll(itemDao().getByUserId(userId));
                return tempList;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Counts through groupDao2().countByKey, not through either item DAO. 0 also stands for a
     * failed or interrupted query.
     */
    public int countItemMatches(final String userId, String itemLabel) {
        ExecutorService es = Executors.newSingleThreadExecutor();

        Future<Integer> futureDatabaseOperation = es.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return groupDao2().countByKey(userId, itemLabel);
            }
        });

        es.shutdown();

        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return 0;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Save text entries.
     *
     * @param entry - text listed.
     */
    public void saveTextEntries(List<BillingStatement> entry) {
        // Inserts directly without touching the string cache, so texts already loaded there keep
        // being served until something clears it.
        textDao().insert(entry);
    }

    /**
     * Save text entries, clearing the cached texts before and after.
     *
     * @param entry - text listed.
     */
    public void updateTextEntries(List<BillingStatement> entry) {
        // Clearing after the insert forces the next getTextByKey to reload the whole language from
        // the table, including the rows just written.
        GlobalAccess.getInstance().getStringCache().clear();
        textDao().insert(entry);
        GlobalAccess.getInstance().getStringCache().clear();
    }

    /**
     * Deletes every text row and then empties the cache. With the table empty, each getTextByKey
     * call finds an empty map, queries again and returns "".
     */
    public void clearTexts() {
        textDao().deleteAll();
        GlobalAccess.getInstance().getStringCache().clear();
    }


    /**
     * Save flag entries and refresh the cached flag map.
     *
     * @param entry - flags listed.
     */
    public void saveFlagEntries(List<PaymentInfo> entry) {
        flagDao().insert(entry);
        ConcurrentHashMap<String, Boolean> flagMap = GlobalAccess.getInstance().getFlagMap();
        // The map is rebuilt from this list alone, not from the table, so flags stored earlier but
        // missing from the list drop out of the map. getFlag reloads from the table only when the
        // map is empty, which happens here when the list is empty.
        flagMap.clear();
        // Each entry maps getCardType to true only when getCardNumber equals "true" ignoring case;
        // "false" and every other value map to false. A null getCardNumber throws
        // NullPointerException after the insert has already happened.
        for (PaymentInfo flagEntry : entry)
            if (flagEntry.getCardNumber().equalsIgnoreCase("true"))
                flagMap.put(flagEntry.getCardType(), true);
            else if (flagEntry.getCardNumber().equalsIgnoreCase("false"))
                flagMap.put(flagEntry.getCardType(), false);
            else
                flagMap.put(flagEntry.getCardType(), false);
    }

    /**
     * Save the stored string value for the given key as a setting entry.
     *
     * @param userId - key of the setting.
     */
    public void saveSetting(String userId) {

        // Looks the value up through getStringByKey, which blocks on its own worker thread, then
        // stores it as the name with the key as the email. An unknown key stores "".
        AccountContact item = new AccountContact();
        String language = getStringByKey(userId);
        item.setName(language);
        item.setEmail(userId);
        settingDao().insert(item);
    }

    /**
     * Returns the getName of the first row that settingDao().getByMasterId gives for the key, or
     * "" when there is no row or the task fails.
     */
    public String getSettingValue(final String key) {
        ExecutorService es = Executors.newSingleThreadExecutor();

        Future<String> futureDatabaseOperation = es.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                List<AccountContact> entries = settingDao().getByMasterId(key);
                if (entries != null && entries.size() > 0) {
                    return entries.get(0).getName();
                }
                return "";
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return "";
        } catch (ExecutionException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Save service address entries.
     *
     * @param entries - addresses listed.
     */
    public void saveSetEntries(List<ServiceAddress> entries) {
        // Synchronous insert through setDao(), the GuestRightsDao getter; getSetValues reads these
        // rows by roll id.
        setDao().insert(entries);
    }

    public void clearSetEntries() {
        setDao().deleteAll();
    }

    /**
     * Get service address entries.
     *
     * @param rollId - Passing Roll Id to get values.
     * @return - Address as Set of String.
     */
    public Set<String> getSetValues(final String rollId) {
        // Collects getLine2 from every row for the roll id into a HashSet, so repeated values
        // collapse to one and the result has no stable order. Both failure paths return an empty
        // set, so the result is never null.
        ExecutorService es = Executors.newSingleThreadExecutor();

        Future<Set<String>> futureDatabaseOperation = es.submit(new Callable<Set<String>>() {
            @Override
            public Set<String> call() throws Exception {
                Set<String> adresses = new HashSet<>();
                List<ServiceAddress> entry = setDao().getByRollId(rollId);
                if (entry != null && entry.size() > 0) {
                    for (ServiceAddress temp : entry) {
                        adresses.add(temp.getLine2());
                    }
                }

                return adresses;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return new HashSet<>();
        } catch (ExecutionException e) {
            e.printStackTrace();
            return new HashSet<>();
        }
    }

    /**
     * Save string entries.
     *
     * @param settings - strings listed.
     */
    public void saveStrings(List<NotificationSettings> settings) {
        stringDao().insertAll(settings);
    }

    public void clearStrings() {
        stringDao().deleteAll();
    }


    /**
     * Serves values from GlobalAccess's secondary cache and loads every stringDao row into it only
     * when the map is empty, keyed by getEmailEnabled with getPushEnabled as the value; a later
     * row with the same key overwrites an earlier one. None of this class's methods empty that
     * map, so rows saved after the first load are not seen here until something else clears it.
     * ConcurrentHashMap rejects a null key or value with NullPointerException, which yields "".
     * The synchronized modifier keeps two callers from loading at once.
     */
    public synchronized String getStringByKey(final String key) {
        ExecutorService es = Executors.newSingleThreadExecutor();

        Future<String> futureDatabaseOperation = es.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                ConcurrentHashMap<String, String> settingsMap = GlobalAccess.getInstance().getSecondaryCache();
                if (settingsMap.size() == 0) {
                    List<NotificationSettings> rows = stringDao().getAll();
                    for (NotificationSettings entry : rows) {
                        settingsMap.put(entry.getEmailEnabled(), entry.getPushEnabled());
                    }
                }
                if (settingsMap.containsKey(key)) {
                    return settingsMap.get(key);
                }
                return "";
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return "";
        } catch (ExecutionException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Queues recordDao().updateUser with the table, key and value and returns at once without
     * reading the Future. Each call gets its own executor, so two calls made back to back run on
     * separate threads with no ordering between them.
     */
    public void updateUserEntry(final String tableName, final String dbKey, final String dbValue) {

        ExecutorService es = Executors.newSingleThreadExecutor();
        Future<Void> futureDatabaseOperation = es.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                recordDao().updateUser(tableName, dbKey, dbValue);
                return null;
            }
        });

        es.shutdown();
    }

    /**
     * Reads the Use_Email_ID_as_User_ID property of the given control from the rule rows and
     * returns the first row's getDeviceOs, or "" when there is none.
     */
    public String getUseEmailAsUserId(final String key) {
        ExecutorService es = Executors.newSingleThreadExecutor();

        Future<String> futureDatabaseOperation = es.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                List<DeviceRegistration> advanceMetering = ruleDao().getByControlAndProperty(key, "Use_Email_ID_as_User_ID");
                if (advanceMetering != null && advanceMetering.size() > 0) {
                    return advanceMetering.get(0).getDeviceOs();
                }

                return "";
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return "";
        } catch (ExecutionException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Get rule if the control has it.
     *
     * @param controlId - Passing control name to get its min length.
     * @return - The Min_Length rule of that control if present, otherwise a
     * default length for known controls ("1" for Question).
     */
    public String getMinLength(final String controlId) {
        // A stored Min_Length value is used as it is. Only a missing value goes to
        // applyFieldLengthDefault with isMaxLength false, and Question, which that method does not
        // handle, gets "1" here. When SCMUtils.isNullOrNullText counts the empty string as
        // missing, no row for Account gives "8", and no row for an unlisted control stays "". A
        // null controlId with no row throws inside the task and returns "".
        ExecutorService es = Executors.newSingleThreadExecutor();

        Future<String> futureDatabaseOperation = es.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                List<DeviceRegistration> advanceMetering = ruleDao().getByControlAndProperty(controlId, "Min_Length");
                String value = "";
                if (advanceMetering != null && advanceMetering.size() > 0) {
                    value = advanceMetering.get(0).getDeviceOs();
                }
                String result = applyFieldLengthDefault(value, controlId, false);
                if (SCMUtils.isNullOrNullText(result)
                        && controlId.equalsIgnoreCase("Question"))
                    result = "1";
                return result;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return "";
        } catch (ExecutionException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Get rule if the control has it.
     *
     * @param controlId - Passing control name to get its max length.
     * @return - The Max_Length rule of that control if present, otherwise a
     * default length for known controls ("10" for Question).
     */

    public String getMaxLength(final String controlId) {
        // Follows the same path as getMinLength with isMaxLength true, and Question gets "10".
        // When the stored value counts as missing, Email gives "50", UserID "30", and ZipCode "5"
        // for both bounds.
        ExecutorService es = Executors.newSingleThreadExecutor();

        Future<String> futureDatabaseOperation = es.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                List<DeviceRegistration> advanceMetering = ruleDao().getByControlAndProperty(controlId, "Max_Length");
                String value = "";
                if (advanceMetering != null && advanceMetering.size() > 0) {
                    value = advanceMetering.get(0).getDeviceOs();
                }
                String result = applyFieldLengthDefault(value, controlId, true);
                if (SCMUtils.isNullOrNullText(result)
                        && controlId.equalsIgnoreCase("Question"))
                    result = "10";
                return result;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return "";
        } catch (ExecutionException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Returns the MultiLingual property from the control's first matching rule row, or "" when
     * there is none.
     */
    public String getMultiLingual(final String controlName) {

        ExecutorService es = Executors.newSingleThreadExecutor();

        Future<String> futureDatabaseOperation = es.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                List<DeviceRegistration> advanceMetering = ruleDao().getByControlAndProperty(controlName, "MultiLingual");
                String multiLingual = "";
                if (advanceMetering != null && advanceMetering.size() > 0) {
                    multiLingual = advanceMetering.get(0).getDeviceOs();
                }
                return multiLingual;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return "";
        } catch (ExecutionException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The property searched is "InvalidErrorMessage" plus the upper-cased keyWord, so "en" looks
     * for InvalidErrorMessageEN. toUpperCase uses the default locale, which maps some letters
     * differently, for example "i" under a Turkish locale. A null keyWord throws inside the task
     * and yields "".
     */
    public String getInvalidErrorMessage(final String controlId, final String keyWord) {
        ExecutorService es = Executors.newSingleThreadExecutor();

        Future<String> futureDatabaseOperation = es.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String invalidErrorMessage = "InvalidErrorMessage" + keyWord.toUpperCase();
                List<DeviceRegistration> advanceMetering = ruleDao().getByControlAndProperty(controlId, invalidErrorMessage);
                String errorMessage = "";
                if (advanceMetering != null && advanceMetering.size() > 0) {
                    errorMessage = advanceMetering.get(0).getDeviceOs();
                }
                return errorMessage;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return "";
        } catch (ExecutionException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds the property name as "HelpIconText" plus the upper-cased keyWord, so "es" searches
     * HelpIconTextES. No match or a null keyWord gives "".
     */
    public String getHelpIconText(final String controlId, final String keyWord) {

        ExecutorService es = Executors.newSingleThreadExecutor();

        Future<String> futureDatabaseOperation = es.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String helpIconText = "HelpIconText" + keyWord.toUpperCase();
                List<DeviceRegistration> advanceMetering = ruleDao().getByControlAndProperty(controlId, helpIconText);
                String iconText = "";
                if (advanceMetering != null && advanceMetering.size() > 0) {
                    iconText = advanceMetering.get(0).getDeviceOs();
                }
                return iconText;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return "";
        } catch (ExecutionException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Alphabet property from the control's first rule row, or "" when there is none or the task
     * fails.
     */
    public String getAlphabetRule(final String controlId) {
        ExecutorService es = Executors.newSingleThreadExecutor();
        Future<String> futureDatabaseOperation = es.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String alphabetRule = "Alphabet";
                List<DeviceRegistration> advanceMetering = ruleDao().getByControlAndProperty(controlId, alphabetRule);
                String errorMessage = "";
                if (advanceMetering != null && advanceMetering.size() > 0) {
                    errorMessage = advanceMetering.get(0).getDeviceOs();
                }
                return errorMessage;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return "";
        } catch (ExecutionException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 8-32_Characters property from the control's first rule row, or "".
     */
    public String get8To32Rule(final String controlId) {
        ExecutorService es = Executors.newSingleThreadExecutor();
        Future<String> futureDatabaseOperation = es.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String rule = "8-32_Characters";
                List<DeviceRegistration> advanceMetering = ruleDao().getByControlAndProperty(controlId, rule);
                String errorMessage = "";
                if (advanceMetering != null && advanceMetering.size() > 0) {
                    errorMessage = advanceMetering.get(0).getDeviceOs();
                }
                return errorMessage;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return "";
        } catch (ExecutionException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Number property from the control's first rule row, or "".
     */
    public String getNumberRule(final String controlId) {
        ExecutorService es = Executors.newSingleThreadExecutor();
        Future<String> futureDatabaseOperation = es.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String number = "Number";
                List<DeviceRegistration> advanceMetering = ruleDao().getByControlAndProperty(controlId, number);
                String errorMessage = "";
                if (advanceMetering != null && advanceMetering.size() > 0) {
                    errorMessage = advanceMetering.get(0).getDeviceOs();
                }
                return errorMessage;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return "";
        } catch (ExecutionException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Security_Level property from the control's first rule row, or "".
     */
    public String getSecurityLevel(final String controlId) {
        ExecutorService es = Executors.newSingleThreadExecutor();
        Future<String> futureDatabaseOperation = es.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String level = "Security_Level";
                List<DeviceRegistration> advanceMetering = ruleDao().getByControlAndProperty(controlId, level);
                String errorMessage = "";
                if (advanceMetering != null && advanceMetering.size() > 0) {
                    errorMessage = advanceMetering.get(0).getDeviceOs();
                }
                return errorMessage;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return "";
        } catch (ExecutionException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Special_Character property from the control's first rule row, or "".
     */
    public String getSpecialCharacterRule(final String controlId) {
        ExecutorService es = Executors.newSingleThreadExecutor();
        Future<String> futureDatabaseOperation = es.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String characterRule = "Special_Character";
                List<DeviceRegistration> advanceMetering = ruleDao().getByControlAndProperty(controlId, characterRule);
                String errorMessage = "";
                if (advanceMetering != null && advanceMetering.size() > 0) {
                    errorMessage = advanceMetering.get(0).getDeviceOs();
                }
                return errorMessage;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return "";
        } catch (ExecutionException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * This clear and the two that follow run on the calling thread, unlike clearRuleTable, which
     * is queued. After clearItems, getFirstItem returns null.
     */
    public void clearItems() {
        itemDao2().deleteAll();
    }

    /**
     * Empties groupDao2()'s rows, after which getFirstGroup and getGroupOrFirst return null and
     * the group counts return whatever the DAO reports for an empty table.
     */
    public void clearGroups() {
        groupDao2().clear();
    }

    /**
     * Empties the rule rows. Every control-property lookup then returns "", and the length lookups
     * fall back to applyFieldLengthDefault.
     */
    public void clearRules() {
        ruleDao().deleteAll();
    }

    /**
     * Uppercase property from the control's first rule row, or "".
     */
    public String getUppercaseRule(final String controlId) {
        ExecutorService es = Executors.newSingleThreadExecutor();
        Future<String> futureDatabaseOperation = es.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String char_Rule = "Uppercase";
                List<DeviceRegistration> advanceMetering = ruleDao().getByControlAndProperty(controlId, char_Rule);
                String errorMessage = "";
                if (advanceMetering != null && advanceMetering.size() > 0) {
                    errorMessage = advanceMetering.get(0).getDeviceOs();
                }
                return errorMessage;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return "";
        } catch (ExecutionException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Queues recordDao().deleteAll and returns at once. The rows removed are those behind
     * recordDao(), the UserDao getter; clearRules is the method that empties ruleDao()'s rows.
     */
    public void clearRuleTable() {
        ExecutorService es = Executors.newSingleThreadExecutor();
        Future<Void> futureDatabaseOperation = es.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                recordDao().deleteAll();
                return null;
            }
        });

        es.shutdown();

    }
    /**
     * Queues recordDao().deleteUser with the table, key and value and returns without waiting;
     * removeEntry forwards here.
     */
    public void updateEntry(final String tableName, final String dbKey, final String dbValue) {

        ExecutorService es = Executors.newSingleThreadExecutor();
        Future<Void> futureDatabaseOperation = es.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                recordDao().deleteUser(tableName, dbKey, dbValue);
                return null;
            }
        });

        es.shutdown();

    }

    /**
     * Synchronous insert through recordDao2(), the MaintenanceDao getter; getFirstRecord reads
     * these rows back.
     */
    public void saveRecord(ResponseStatus loginEntry) {
        recordDao2().insertAll(loginEntry);
    }

    public void clearRecords() {
        recordDao2().deleteAll();
    }

    /**
     * First row of recordDao2().getAll, or null for an empty table, a null list or a failed task.
     */
    public ResponseStatus getFirstRecord() {
        ExecutorService es = Executors.newSingleThreadExecutor();
        Future<ResponseStatus> futureDatabaseOperation = es.submit(new Callable<ResponseStatus>() {
            @Override
            public ResponseStatus call() throws Exception {
                List<ResponseStatus> entries = recordDao2().getAll();
                if (entries != null && entries.size() > 0)
                    for (ResponseStatus temp : entries) {
                        return temp;
                    }
                return null;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Encodes flagStatus as "1" or "0" before passing all six values to recordDao().saveUser. The
     * write is queued and this method does not wait for it. Example: true with bpId "B1" saves
     * status "1".
     */
    public void updateStatus(final String bpId, boolean flagStatus, final String flag, final String accountNumber, final String bpStatus, final String businessPartner) {
        ExecutorService es = Executors.newSingleThreadExecutor();
        Future<Void> futureDatabaseOperation = es.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                String status;
                if (flagStatus) {
                    status = "1";
                } else {
                    status = "0";
                }

                recordDao().saveUser(bpId, status, flag, accountNumber,  bpStatus, businessPartner);
                return null;
            }
        });

        es.shutdown();
    }
    /**
     * Queued like updateStatus but without a status value; it calls recordDao().updateUserDetails
     * with the five strings in the same order.
     */
    public void updateRecord(final String bpId, final String flag, final String accountNumber, final String bpStatus, final String businessPartner) {
        ExecutorService es = Executors.newSingleThreadExecutor();
        Future<Void> futureDatabaseOperation = es.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                recordDao().updateUserDetails(bpId, flag, accountNumber, bpStatus, businessPartner);
                return null;
            }
        });

        es.shutdown();
    }

    /**
     * Calls groupDao2().updateFlag and blocks for its int result; 0 also covers failure or
     * interruption.
     */
    public int countByFlag(final String language, final boolean isFlagStatus) {
        ExecutorService es = Executors.newSingleThreadExecutor();

        Future<Integer> futureDatabaseOperation = es.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                int res = groupDao2().updateFlag(language, isFlagStatus);

                return res;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return 0;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Deleting the rows and emptying the map together makes the next getFlag query the now-empty
     * table and return false for every key.
     */
    public void clearFlagsAndCache() {
        flagDao().deleteAll();
        GlobalAccess.getInstance().getFlagMap().clear();
    }

    /**
     * Answers from the shared flag map and loads it from flagDao when it is empty. Only a
     * getCardNumber equal to "true", ignoring case, gives true, so unknown keys and every other
     * value give false. An empty table leaves the map empty, so each call then queries again. A
     * null key makes containsKey throw, which yields false. Example: a row with card type X and
     * number TRUE makes getFlag("X") true.
     */
    public boolean getFlag(final String key) {
        ExecutorService es = Executors.newSingleThreadExecutor();

        Future<Boolean> futureDatabaseOperation = es.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                ConcurrentHashMap<String, Boolean> flagMap = GlobalAccess.getInstance().getFlagMap();

                if (flagMap.size() == 0) {
                    List<PaymentInfo> entry = flagDao().getAll();
                    if (entry != null && entry.size() > 0) {
                        for (PaymentInfo flagEntry : entry)
                            if (flagEntry.getCardNumber().equalsIgnoreCase("true"))
                                flagMap.put(flagEntry.getCardType(), true);
                            else
                                flagMap.put(flagEntry.getCardType(), false);
                    }
                }
                if (flagMap.containsKey(key))
                    return flagMap.get(key);
                return false;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return false;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads recordDao().getByUser and reverses the list, so the caller sees the DAO's order
     * backwards: a DAO result [a, b, c] comes back as [c, b, a]. Both failure paths return null.
     */
    public ArrayList<SessionState> getLogEntries(final String table, final String user, final String userId) {
        ExecutorService es = Executors.newSingleThreadExecutor();

        Future<ArrayList<SessionState>> futureDatabaseOperation = es.submit(new Callable<ArrayList<SessionState>>() {
            @Override
            public ArrayList<SessionState> call() throws Exception {
                ArrayList<SessionState> tempList = new ArrayList<>();

                tempList.addAll(recordDao().getByUser(table, user, userId));
                Collections.reverse(tempList);

                return tempList;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sets each entry's user id, account number (option1), type (option2) and language code
     * (option3), then inserts the whole list through recordDao().insertAll. All of this runs on
     * the worker after this method has returned. The caller's SessionState objects are modified in
     * place, so changing the list or its entries after the call can race with those updates.
     */
    public void updateEntries(final String userId, final String option1, final String option2, final ArrayList<SessionState> updatedList, final String option3) {

        ExecutorService es = Executors.newSingleThreadExecutor();
        Future<Void> futureDatabaseOperation = es.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (SessionState entry : updatedList) {
                    entry.setUserId(userId);
                    entry.setUserAccountNumber(option1);
                    entry.setType(option2);
                    entry.setLanguageCode(option3);
                }
                recordDao().insertAll(updatedList);
                return null;
            }
        });

        es.shutdown();
    }

    // Falls back to a default length for known controls when no rule value is stored.
    private String applyFieldLengthDefault(String value, String controlId, boolean isMaxLength) {
        // Only a missing value is replaced; a stored one passes through unchanged. ZipCode and
        // Phone use one default for both bounds, while Email, Account, MeterNumber and UserID have
        // separate min and max values, and any other control keeps the missing value. The
        // comparisons ignore case, so "zipcode" also gets "5".
        if (SCMUtils.isNullOrNullText(value)) {
            if (controlId.equalsIgnoreCase("ZipCode")) {
                value = "5";
            } else if (controlId.equalsIgnoreCase("Email")) {
                value = isMaxLength ? "50" : "2";
            } else if (controlId.equalsIgnoreCase("Phone")) {
                value = "10";
            } else if (controlId.equalsIgnoreCase("Account")) {
                value = isMaxLength ? "12" : "8";
            } else if (controlId.equalsIgnoreCase("MeterNumber")) {
                value = isMaxLength ? "12" : "3";
            } else if (controlId.equalsIgnoreCase("UserID")) {
                value = isMaxLength ? "30" : "4";
            }
        }
        return value;
    }

    /**
     * Static lookup that returns the key itself when no text exists for it in the stored language.
     * Its worker calls getTextByKey, which starts a second executor and blocks, so each call uses
     * two threads. Example: key lbl_ok with no row returns "lbl_ok". A failure or interruption
     * returns "" rather than the key.
     */
    public static String lookupTextOrDefault(final Context context, final String key) {
        ExecutorService es = Executors.newSingleThreadExecutor();
        Future<String> futureDatabaseOperation = es.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // trim() runs before the empty check, so a text made only of spaces also falls
                // back to the key. The getInstance(context) call here also replaces appContext.
                String value = ScmDBHelper.getInstance(context).getTextByKey(key, AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).
                        getString(AppConstants.keys.getLanguageKey())).trim();
                if (TextUtils.isEmpty(value)) {
                    value = key;
                }
                return value;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Reads textDao().getByFeatureIdAndName straight from the table, bypassing the string cache,
     * and returns the first row's getErrorMessage. The first argument is passed as the feature id
     * and the second as the name. A null message would make isEmpty() throw inside the task, which
     * also yields "".
     */
    public String getTextValue(final String languageKey, final String key) {
        ExecutorService es = Executors.newSingleThreadExecutor();
        Future<String> futureDatabaseOperation = es.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String error = "";
                List<BillingStatement> entry = textDao().getByFeatureIdAndName(languageKey, key);
                if (entry != null && entry.size() > 0) {
                    error = entry.get(0).getErrorMessage();
                }

                if (error.isEmpty()) {
                    return "";
                } else {
                    return error;
                }
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return "";
        } catch (ExecutionException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Get text values by key value..
     *
     * @param key         - Key value to get data
     * @param languageKey - Language Key.
     * @return - Text values
     */
    public String getTextByKey(final String key, final String languageKey) {
        // The language used is the stored preference, up to letter case. When languageKey differs
        // from it ignoring case, the string cache is emptied and the stored value is used instead.
        // Example: stored EN and languageKey "fr" clears the cache and loads the EN rows. Because
        // the cache holds only one language, every mismatching call empties it again and forces a
        // full reload.
        ExecutorService es = Executors.newSingleThreadExecutor();
        Future<String> futureDatabaseOperation = es.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String result = "";
                String finalLanguage = languageKey;

                String varLanguage = AppPreferences.getInstance(GlobalAccess.getInstance().
                        getApplicationContext()).getString(AppConstants.keys.getLanguageKey());
                if (!varLanguage.equalsIgnoreCase(languageKey)) {
                    GlobalAccess.getInstance().getStringCache().clear();
                    finalLanguage = AppPreferences.getInstance(GlobalAccess.getInstance().
                            getApplicationContext()).getString(AppConstants.keys.getLanguageKey());
                }

                ConcurrentHashMap<String, String> textMap = GlobalAccess.getInstance().getStringCache();
                // The map is filled only when empty, from every text row of the language, keyed by
                // getAmountDue. Each value is getPayments with every [UTILITYNAME] placeholder
                // replaced by the configured utility name. A null getPayments throws, and the
                // lookup then returns "".
                if (textMap.size() == 0) {
                    List<BillingStatement> entry = textDao().getByFeatureId(finalLanguage);
                    if (entry != null && entry.size() > 0) {
                        for (BillingStatement temp : entry) {
                            textMap.put(temp.getAmountDue(),
                                    temp.getPayments().replace("[UTILITYNAME]",
                                            AppConstants.keys.getUtilityName()));
                        }
                    }
                }
                // A key that is absent or maps to an empty string gives "", the same result as a
                // missing row.
                if (textMap.get(key) != null && !TextUtils.isEmpty(textMap.get(key)))
                    result = textMap.get(key);
                return result;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return "";
        } catch (ExecutionException e) {
            e.printStackTrace();
            return "";
        }
    }

    // The lookups above under the names the screens and parsers call them by.
    public String getLabelText(String key, String languageKey) { return getTextByKey(key, languageKey); }
    public String getLabel(String key, String languageKey) { return getTextByKey(key, languageKey); }
    public String translate(String key, String languageKey) { return getTextByKey(key, languageKey); }
    public String getTranslation(String key, String languageKey) { return getTextByKey(key, languageKey); }
    public String getTranslatedText(String key, String languageKey) { return getTextByKey(key, languageKey); }
    /**
     * This and the next two pass their first argument to getTextValue as its languageKey, used as
     * the feature id, and their second as its key, used as the name.
     */
    public String getRequiredFieldMessage(String key, String languageKey) { return getTextValue(key, languageKey); }
    public String getRequiredMessage(String key, String languageKey) { return getTextValue(key, languageKey); }
    public String getLengthText(String key, String languageKey) { return getTextValue(key, languageKey); }
    /**
     * getMessageText and getSecurityMessage pass languageKey as the keyWord, so "en" looks up
     * InvalidErrorMessageEN or HelpIconTextEN for the control.
     */
    public String getMessageText(String controlId, String languageKey) { return getInvalidErrorMessage(controlId, languageKey); }
    public String getSecurityMessage(String controlId, String languageKey) { return getHelpIconText(controlId, languageKey); }
    public String getMinInputLength(String controlId) { return getMinLength(controlId); }
    public String getLengthRule(String controlId) { return get8To32Rule(controlId); }
    public String getFeatureValue(String controlId) { return getUseEmailAsUserId(controlId); }
    /**
     * Three names for the same getFlag lookup, sharing its cache and its false-by-default result.
     */
    public boolean isModuleEnabled(String featureName) { return getFlag(featureName); }
    public boolean isModuleAccessible(String featureName) { return getFlag(featureName); }
    public boolean isFeatureEnabled(String featureName) { return getFlag(featureName); }
    public Set<String> getFeatureSet(String rollId) { return getSetValues(rollId); }
    /**
     * Passes the account number to getFirstGroup, which looks it up with groupDao2().getByName.
     */
    public UsageReport getUsageReport(String utilityAccountNumber) { return getFirstGroup(utilityAccountNumber); }
    /**
     * Arguments go to countMatches in order: phone as groupName, alternatePhone as language and
     * email as flagStatus, and from there to groupDao2().update.
     */
    public int updateContactInfo(String accountNumber, String phone, String alternatePhone, String email) { return countMatches(accountNumber, phone, alternatePhone, email); }
    public void replaceTexts(List<BillingStatement> entry) { updateTextEntries(entry); }
    public void removeEntry(String tableName, String dbKey, String dbValue) { updateEntry(tableName, dbKey, dbValue); }
    public void clearSets() { clearSetEntries(); }

    /**
     * Get rule if the control has it.
     *
     * @param controlId - Passing control name to get its input type.
     * @return - Input property type.
     */
    public String getType(final String controlId) {
        // Type property from the control's first rule row. No row or a failed task gives "", so
        // callers cannot tell a missing type from an empty one.
        ExecutorService es = Executors.newSingleThreadExecutor();

        Future<String> futureDatabaseOperation = es.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                List<DeviceRegistration> advanceMetering = ruleDao().getByControlAndProperty(controlId, "Type");
                String type = "";
                if (advanceMetering != null && advanceMetering.size() > 0) {
                    type = advanceMetering.get(0).getDeviceOs();
                }
                return type;
            }
        });

        es.shutdown();
        try {
            return futureDatabaseOperation.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return "";
        } catch (ExecutionException e) {
            e.printStackTrace();
            return "";
        }

    }


}
