package com.solsavo.scm_mobile.utilities;

import android.content.Context;

/** Another name of ProgressDialogManager, with the names the smart-home screens use for showLoading. */
public class NestUtils extends ProgressDialogManager {

    /**
     * Both methods just call showLoading(context), under the names the smart-home screens use.
     */
    public static void showProgressDialog(Context context) {
        showLoading(context);
    }

    public static void showLoader(Context context) {
        showLoading(context);
    }
}
