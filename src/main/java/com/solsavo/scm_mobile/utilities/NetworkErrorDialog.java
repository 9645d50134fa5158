/*
 * Shows a modal alert telling the user that the network is unavailable. Its title, message and
 * button label are looked up with ScmDBHelper.getTextByKey in the saved language, using resource
 * strings as the keys, and any lookup that comes back empty is replaced by the built-in English
 * text.
 */
package com.solsavo.scm_mobile.utilities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;

public class NetworkErrorDialog {

    public static void showNetworkErrorDialog(Context context) {
        ScmDBHelper scmDbHelper = ScmDBHelper.getInstance(context);
        String language = AppPreferences.getInstance(context).getString(AppConstants.keys.getLanguageKey());
        // Everything from the lookups to show is inside one try, so a failure, such as a null
        // lookup result or a context that cannot host a window, is printed and no dialog appears.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String ok = scmDbHelper.getTextByKey(context.getString(R.string.Common_OK),language);
            String networkError = scmDbHelper.getTextByKey(context.getString(R.string.Common_No_Network_Error),language);
            String internetConnection = scmDbHelper.getTextByKey(context.getString(R.string.Common_No_InternetConnection),language);
            String positiveioption = (ok.isEmpty() ? "Ok" : ok);
            String titleText = (networkError.isEmpty()? "Network Error" : networkError);
            String messageText = (internetConnection.isEmpty() ? "Seems like there is a problem with your internet connection. Check your network and try again." : internetConnection);

            builder.setTitle(titleText);
            // Because the dialog is not cancelable, the back key and taps outside it do not close
            // it; only the button does.
            builder.setMessage(messageText)
                    .setCancelable(false)
                    .setPositiveButton(positiveioption, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int id) {
                            try {
                                dialog.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            Dialog alertDialog = builder.create();
            // A dialog that has just been built is never showing yet, so this check always passes
            // and each call opens a separate dialog.
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
