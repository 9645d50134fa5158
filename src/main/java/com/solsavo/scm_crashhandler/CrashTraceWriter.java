/*
 * Writes a finished crash report to errorTrace.txt under SCM_BASE on external storage, the path
 * CrashActivity's upload step reads back. Any existing file is deleted first, so the file holds
 * only the latest report.
 */
package com.solsavo.scm_crashhandler;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class CrashTraceWriter {
    
    private static String TAG = "Crash Analytics";
    
    void writeTraceFile(String report, Context context) {
        try {
            
            String directoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SCM_BASE/";
            
            File directory = new File(directoryPath);
            if (!directory.exists()) {
                // The directory is created, including any missing parents, before the file,
                // because createNewFile fails when its parent is absent.
                directory.mkdirs();
            }
            
            File traceFile = new File(directoryPath, "errorTrace.txt");
            if (traceFile.exists()) {
                traceFile.delete();
            }
            traceFile.createNewFile();
            
            FileOutputStream outputStream = new FileOutputStream(traceFile);
            PrintStream printStream = new PrintStream(outputStream);
            printStream.println(report);
            
            printStream.close();
            outputStream.close();
        } catch (Exception e) {
            // Failures are only logged, so the caller returns normally and goes on to upload
            // whatever file is there.
            Log.e(TAG, e.getMessage());
        }
    }
}
