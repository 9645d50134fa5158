/*
 * Tracks one loading dialog in a lazily created singleton. showLoading looks up the localized
 * loading text, appends "...", and hands it to replaceDialog, which dismisses any current dialog
 * before building and showing a new one; dismissLoading dismisses it and forgets it. Each dialog
 * uses the customprogressdialog layout, cannot be cancelled, and has a rounded background in the
 * stored secondary colour. Exceptions are printed, not thrown.
 */
package com.solsavo.scm_mobile.utilities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;

public class ProgressDialogManager {

    private static ProgressDialogManager instance;
    /**
     * The dialog that replaceDialog and dismissDialog work on; dialogs from showDialog are not
     * stored here, so dismissDialog never closes them.
     */
    private Dialog dialog = null;

    /**
     * Static fields, refreshed from the caller's context on each showLoading.
     */
    private static ScmDBHelper scmDbHelper;
    private static String language;

    private Dialog createDialog(Context context, String message) {
        Dialog dialog =  new Dialog(context, R.style.progress_dialog);
        dialog.setContentView(R.layout.customprogressdialog);
        // The dialog color comes from getSecondaryColor, which returns a color hex string; a
        // non-color value makes parseColor throw.
        int primeryColor =  Color.parseColor(AppPreferences.getInstance(context).getSecondaryColor());
        GradientDrawable drawable = SCMUtils.createRoundedGradient(1, primeryColor, primeryColor, 8);
        LinearLayout layoutContainer = dialog.findViewById(R.id.llMainLayout);
        layoutContainer.setBackground(drawable);
        TextView loadingMsg = dialog.findViewById(R.id.id_tv_loadingmsg);
        loadingMsg.setText(message);
        dialog.setCancelable(false);
        // A transparent window background lets only the rounded layout show, so its corners are
        // not drawn over a rectangle.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }


    /**
     * Created lazily without locking, so it is meant for the main thread, where dialogs must be
     * shown anyway.
     */
    public static ProgressDialogManager getInstance() {
        if (instance == null) {
            instance = new ProgressDialogManager();
        }
        return instance;
    }

    public static void dismissLoading() {
        try {
            getInstance().dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Other names the screens use for showLoading and dismissLoading.
    public static void show(Context context) {
        showLoading(context);
    }

    public static void showProgress(Context context) {
        showLoading(context);
    }

    public static void dismiss() {
        dismissLoading();
    }

    public static void hideLoading() {
        dismissLoading();
    }

    public static void hideProgress() {
        dismissLoading();
    }

    private static void initDbAndLanguage(Context context){
        scmDbHelper = ScmDBHelper.getInstance(context);
        language = AppPreferences.getInstance(context).getString(AppConstants.keys.getLanguageKey());
    }

    public static void showLoading(Context context) {
        try {
            initDbAndLanguage(context);
            // The key is a literal here rather than a resource string. A lookup of "Loading" shows
            // "Loading...", and an empty lookup shows only "...".
            String loadingMsg = scmDbHelper.getTextByKey("ML_Common_Lbl_Loading",language);
            getInstance().replaceDialog(context, loadingMsg+"...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public Dialog showDialog(Context context, String message) {
        Dialog dialog = createDialog(context, message);
        dialog.show();
        return dialog;
    }

    /**
     * The reference is cleared even when the dialog was not showing, so a dialog that was
     * dismissed elsewhere is simply forgotten.
     */
    public void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismissing first keeps a single loading dialog on screen even when showLoading is called
     * twice in a row. If createDialog throws, dialog stays null and nothing is shown.
     */
    public void replaceDialog(Context context, String message) {
        try {
            if (dialog != null) {
                if (dialog.isShowing())
                    dialog.dismiss();
                dialog = null;
            }
            dialog = createDialog(context, message);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
