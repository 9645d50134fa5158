package startup;

import android.app.Application;

import app.util.LogUtils;

/**
 * The application's start-up step (GlobalAccess.onCreate): records the application and the start
 * key it is started with.
 */
public final class StartupManager {

    /**
     * Created eagerly with the class. A repeated initialize replaces both values.
     */
    public static final StartupManager instance = new StartupManager();

    private Application application;
    private String startKey;

    private StartupManager() {
    }

    public void initialize(Application application, String startKey) {
        this.application = application;
        this.startKey = startKey;
        // The start key goes into the debug log as given.
        LogUtils.debug("StartupManager", "started " + application.getPackageName() + " (" + startKey + ")");
    }
}
