package app.crash;

import android.content.Context;
import android.content.Intent;

import com.solsavo.scm_crashhandler.CrashActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught-exception handler: hands the stack trace to CrashActivity (extra STACKTRACE), which
 * lets the user send the report and then restarts the app, and ends this process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;

    public CrashHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        Intent intent = new Intent(context, CrashActivity.class);
        intent.putExtra("STACKTRACE", stackTrace.toString());
        // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TASK drops
        // the task's old activities.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // The process ends right after the start request, so the crash screen runs in a fresh
        // process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
