package playservices;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Whether Google Play services can be used on this device, and the intent that lets the user
 * fix it (install, update or enable them).
 */
public final class PlayServicesHelper {

    private PlayServicesHelper() {
    }

    /** A ConnectionResult code: SUCCESS when Play services are ready. */
    public static int checkAvailability(Context context) {
        // Returns ConnectionResult.SUCCESS on a ready device. Any other code can be passed to
        // getResolutionIntent.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    /** The pending intent that resolves the given ConnectionResult code, or null. */
    public static PendingIntent getResolutionIntent(int status, Activity activity, int requestCode) {
        // Null when the code has no user fix, SUCCESS included. requestCode is handed to the
        // pending intent.
        return GoogleApiAvailability.getInstance().getErrorResolutionPendingIntent(activity, status, requestCode);
    }
}
