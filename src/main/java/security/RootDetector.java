/*
 * isDeviceRooted runs four checks in order and stops at the first that finds a sign, so the later
 * ones, including starting a process, run only when the earlier ones find nothing. The checks read
 * the build tags, test fixed file paths, ask the package manager for known package names, and run
 * which su; any error in that last check counts as no sign.
 */
package security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Tells whether the device is rooted, by the usual signs: a build signed with test keys, an su
 * binary or Superuser app in the system's places, a root manager app installed, or an su that the
 * device's own "which" finds.
 */
public class RootDetector {

    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su"
    };

    private static final String[] ROOT_PACKAGES = {
            "com.noshufou.android.su",
            "com.thirdparty.superuser",
            "eu.chainfire.supersu",
            "com.koushikdutta.superuser",
            "com.topjohnwu.magisk"
    };

    private final Context context;

    public RootDetector(Context context) {
        this.context = context;
    }

    public boolean isDeviceRooted() {
        return hasTestKeys() || hasSuBinary() || hasRootPackage() || suFoundByWhich();
    }

    private boolean hasTestKeys() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    private boolean hasSuBinary() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasRootPackage() {
        PackageManager packageManager = context.getPackageManager();
        for (String name : ROOT_PACKAGES) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so reaching the next line means this one is.
                packageManager.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    private boolean suFoundByWhich() {
        Process process = null;
        try {
            // The absolute path ties the check to which being present there; when it is absent,
            // exec throws and the method returns false.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // Only the first line of output is read, and any output at all counts as su found.
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) {
                // destroy ends the child process whether or not it has finished, so the process is
                // not left running after the check returns.
                process.destroy();
            }
        }
    }
}
