/*
 * Base activity that requests runtime permissions and turns the result into one of three
 * PermissionCallback calls. requestPermissions stores the callback and FragmentRef, then asks
 * under request code 101 for only the permissions not yet granted. onRequestPermissionsResult
 * sorts the outcome into granted, denied, or denied with no rationale to show; the last case
 * offers a dialog that opens the app's settings page. Only one request is tracked at a time,
 * because each new call overwrites the stored callback and FragmentRef.
 */
package app.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.util.LogUtils;

public class PermissionActivity extends AppCompatActivity {

    PermissionCallback callback;
    Activity activity;
    FragmentRef request;
    public String permissionMessage = "You need to allow this permissions.";

    public enum RequestType {
        MAP_TYPE, IMAGE_TYPE, SPLASH_TYPE, CALL_TYPE, PIC_IMAGE, VIDEO_GALLERY, IAMGE_GALLERY, VIDEO_CAMERA, Current_LoCATION, EV_CURRENT,
        Footprint, PAYMENT, OUTAGE_CURRENT, OUTAGE_PLANNED, CURRENT_OUTAGE_ERROR, PLANNED_OUTAGE_ERROR, USAGE_GREEN_BUTTON, LOCATION_PERMISSION,
        FILE_STORE_PERMISSION
    }

    /**
     * Reads the activity field, so it works only after onCreate has set it. Adds the permission
     * when it is not granted; the returned flag is false when no rationale should be shown for it.
     */
    private boolean addIfNotGranted(List<String> arrayList, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            arrayList.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }

    /**
     * Returns true with no system dialog and no callback when every permission is already granted.
     * Otherwise returns false, and the outcome arrives later through onRequestPermissionsResult.
     * The system delivers that result to instance, so the handling below runs only when instance
     * is this activity.
     */
    public boolean requestPermissions(Activity instance, String[] permissions, PermissionCallback callback, String msg, FragmentRef request) {
        this.request = request;
        this.callback = callback;
        List<String> list = new ArrayList<>();
        for (String permission : permissions) addIfNotGranted(list, permission);
        if (list.size() > 0) {
            ActivityCompat.requestPermissions(instance, list.toArray(new String[list.size()]), 101);
            return false;
        }
        return true;
    }

    public void showPermissionDialog(String msg, DialogInterface.OnClickListener listenerOK, DialogInterface.OnClickListener listenerNO, Context context, String okMsg, String noMsg, boolean isNoBtn) {

        // The dialog is not cancelable, so it closes only through a button. The negative button is
        // added only when isNoBtn is true.
        androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(context);

        b.setMessage(msg);
        b.setPositiveButton(okMsg, listenerOK);
        b.setCancelable(false);
        if (isNoBtn)
            b.setNegativeButton(noMsg, listenerNO);
        b.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored for addIfNotGranted and for the settings dialog, which need a Context.
        activity = this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101: {
                // State codes: 1 means all granted, 2 means denied, and 3 means denied with no
                // rationale to show. An empty permissions array counts as denied.
                int state = permissions.length == 0 ? 2 : 1;
                // Stops at the first permission that is not granted: one with a rationale gives 2,
                // one without gives 3. Example: camera granted and location denied with a
                // rationale ends with 2.
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        LogUtils.error("denied", permission);
                        state = 2;
                        break;
                    }

                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        LogUtils.error("set to never ask again", permission);
                        state = 3;
                        break;
                    }

                    LogUtils.error("allowed", permission);
                }
                if (state == 1) {
                    callback.onPermissionGranted(request);
                } else if (state == 2) {
                    callback.onPermissionDenied(request);
                } else if (state == 3) {
                    // Both buttons call onSettingsOpen, so the caller receives the same event
                    // whether or not the settings page opens.
                    showPermissionDialog("You need to allow permission. Open Setting Page", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                callback.onSettingsOpen(request);
                                // Opens this app's details page in system settings under request
                                // code 1005.
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + getPackageName()));
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivityForResult(intent, 1005);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(activity, "Activity Not Found Exception", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.onSettingsOpen(request);
                        }
                    }, activity, "Open Settings", "Close", true);
                }
                // Reached only for request code 101; other codes get no handling here.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
