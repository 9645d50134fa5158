package com.solsavo.scm_crashhandler;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class CrashTraceWriter {
    
    private static String TAG = "Crash Analytics";
    
    /**
     * Replaces errorTrace.txt with the given report each time. Failures are only logged, so the
     * upload then sends whatever file exists, or an empty one.
     */
    void writeTraceFile(String reportZ, Context contextz) {
        try {
            
            String directoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/SCM_BASE/";
            
            File fileDirz = new File(directoryPath);
            if (!fileDirz.exists()) {
                fileDirz.mkdirs();
            }
            
            File fileFilez = new File(directoryPath, "errorTrace.txt");
            // Deleting and recreating the file ensures no text from an earlier, longer report
            // remains.
            if (fileFilez.exists()) {
                fileFilez.delete();
            }
            fileFilez.createNewFile();
            
            FileOutputStream fOutz = new FileOutputStream(fileFilez);
            PrintStream psz = new PrintStream(fOutz);
            psz.println(reportZ);
            
            psz.close();
            fOutz.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
