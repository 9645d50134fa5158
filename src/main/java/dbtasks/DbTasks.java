/*
 * Wraps calls on a ScmDBHelper as static helpers. Each write helper runs on the caller's thread
 * and swallows any exception after printing its stack trace, so callers get no failure signal.
 * loadInBackground instead reads log entries on an AsyncTask worker and hands them to a
 * ListCallback on the UI thread. typeName maps numeric type codes to names.
 */
package dbtasks;

import android.os.AsyncTask;

import com.solsavo.room.db.ScmDBHelper;

import app.entity.SessionState;

import java.util.ArrayList;

public class DbTasks {
    /**
     * Receives on the UI thread whatever list getLogEntries returned, with no exception handling
     * around that call.
     */
    public interface ListCallback {
        void onResult(ArrayList<SessionState> entries);
    }

    public static void clearCache(ScmDBHelper dbHelper) {
        try {
            dbHelper.clearRuleTable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeByKey(ScmDBHelper dbHelper, final String subModuleName, final String key, final String value) {
        try {
            dbHelper.removeEntry(key, value, subModuleName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeTempUser(ScmDBHelper dbHelper, String accNumber) {
        try {
            // Passes the two column names and the account number straight through, so what changes
            // depends entirely on updateEntry.
            dbHelper.updateEntry("TempUserId", "TempAccountNumber", accNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadInBackground(final ScmDBHelper dbHelper, final String activity, final String subModuleName, final String TableCompositeKey, final ListCallback callback) {
        // Started on THREAD_POOL_EXECUTOR so it can run alongside other AsyncTasks instead of
        // queueing behind them on the default serial executor. As AsyncTask requires, it must be
        // started from the UI thread.
        new AsyncTask<Void, Void, ArrayList<SessionState>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            // Runs on a pooled worker thread.
            @Override
            protected ArrayList<SessionState> doInBackground(Void... params) {
                return dbHelper.getLogEntries(activity, subModuleName, TableCompositeKey);
            }

            // Runs on the UI thread and hands the loaded entries to the callback.
            @Override
            protected void onPostExecute(ArrayList<SessionState> result) {
                // The callback runs before the superclass hook, and it receives the list
                // unchanged, including a null one.
                callback.onResult(result);
                super.onPostExecute(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void saveItems(ScmDBHelper dbHelper, String table, String key, String value, ArrayList<SessionState> rows, String subModuleName) {
        try {
            dbHelper.updateEntries(table, key, value, rows, subModuleName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveHeaders(ScmDBHelper dbHelper, String table, String key, String value, String headers, String subModuleName) {
        try {
            dbHelper.updateRecord(table, key, value, headers, subModuleName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveEntry(ScmDBHelper dbHelper, String table, boolean isRead, String key, String value, String activity, String subModuleName) {
        try {
            dbHelper.updateStatus(table, isRead, key, value, activity, subModuleName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String typeName(int type) {
        // Codes 1 to 4 have their own names, and every other value, including 0 and negatives,
        // falls through to "REBATE".
        switch (type) {
            case 1:
                return "PROGRAM";
            case 2:
                return "SAVING_TIPS";
            case 3:
                return "EDUCATION_TIPS";
            case 4:
                return "MY_APPLICATION";
            default:
                return "REBATE";
        }
    }
}
