// Stand-in (stubs/remoteconfig) for Firebase Remote Config, which the registry does not serve; see its README.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, which the registry
 * does not serve). It holds the values that the app's Remote Config project publishes, with no
 * network: the store version of the app ("versioncode_And", 36, the installed version) and
 * whether an upgrade is required ("isUpgradeReguired_And", false). A system property
 * "remoteconfig.KEY" sets a value for a run or a test (for example
 * -Dremoteconfig.isUpgradeReguired_And=true -Dremoteconfig.versioncode_And=37 shows the app's
 * forced-update dialog). Only the members the app calls.
 */
public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> published = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig() {
        published.put("versioncode_And", "36");
        published.put("isUpgradeReguired_And", "false");
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Fetches the published values and makes them active; the task's result is true. */
    public Task<Boolean> fetchAndActivate() {
        synchronized (active) {
            active.clear();
            for (Map.Entry<String, String> e : published.entrySet()) {
                active.put(e.getKey(), System.getProperty("remoteconfig." + e.getKey(), e.getValue()));
            }
        }
        // Always true; Firebase gives false when nothing new was activated.
        return Tasks.forResult(Boolean.TRUE);
    }

    /** The active value as a long; 0 when the key has none or it is not a number. */
    public long getLong(String key) {
        try {
            return Long.parseLong(value(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The active value as a boolean ("true", "1", "yes" or "on"); false when the key has none. */
    public boolean getBoolean(String key) {
        String v = value(key).trim().toLowerCase();
        // Firebase also takes "t" and "y" as true.
        return v.equals("true") || v.equals("1") || v.equals("yes") || v.equals("on");
    }

    private String value(String key) {
        synchronized (active) {
            String v = active.get(key);
            return v == null ? "" : v;
        }
    }
}
