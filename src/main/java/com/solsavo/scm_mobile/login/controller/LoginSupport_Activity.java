/*
 * Hosts the login-help screens. It shows a root support fragment and swaps in the password,
 * user-id or other-problem fragments by numeric code. onCreate installs a crash handler outside
 * debug mode, loads preferences and the database helper, and sets the layout. On a fresh start it
 * adds the root fragment and, if the intent carries "extra_module", opens that sub-page. The title
 * bar text follows each page change. Back closes the activity when the root fragment is visible
 * and otherwise pops one page. The hosted fragments cast their activity to this class to show its
 * no-network dialog.
 */
package com.solsavo.scm_mobile.login.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.base.BaseActivity;
import app.crash.CrashHandler;
import app.util.AppUtils;

public class LoginSupport_Activity extends BaseActivity implements View.OnClickListener, LoginHelp_Login_Support_Fragment.SupportListener {

    private final int requestCode = 100;
    GlobalAccess globalAccess;
    ScmDBHelper dbHelper = null;
    AppPreferences appPrefs;
    String language;
    LinearLayout  fragmentContainer;
    TextView backView,moduleNameView ,cancelView ;

    FragmentTransaction fragmentTransaction;
    /**
     * Shared by onCreate and openSupportPage; fragmentTransaction is reassigned for each
     * transaction because a committed transaction cannot be reused.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();

    String pendingKey = "";


    public LoginSupport_Activity() {
        // Required empty public constructor
    }

    /**
     * The module value is later passed to openSupportPage, where 0, 1, 2 and 6 are the codes it
     * handles.
     */
    public static Intent createIntent(Context context, int module) {
        Intent intent = new Intent(context, LoginSupport_Activity.class);
        intent.putExtra("extra_module", module);
        return intent;
    }


    /**
     * Each localized string falls back to English when the lookup returns empty. If a lookup
     * returns null, isEmpty throws and the outer catch skips the dialog. The dialog cannot be
     * dismissed except by OK.
     */
    @Override
    public void showNetworkErrorAsync(Context mContext) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            String ok = getDbHelper().getTextByKey(mContext.getString(R.string.Common_OK),getLanguageCode());
            String noNetworkError = getDbHelper().getTextByKey(mContext.getString(R.string.Common_No_Network_Error),getLanguageCode());
            String noInternetConnection = getDbHelper().getTextByKey(mContext.getString(R.string.Common_No_InternetConnection),getLanguageCode());

            if(ok.isEmpty()){
                ok = "Ok";
            }
            if(noNetworkError.isEmpty()){
                noNetworkError = "Network Error";
            }
            if(noInternetConnection.isEmpty()){
                noInternetConnection = "Seems like there is a problem with your internet connection. Check your network and try again.";
            }

            builder.setTitle(noNetworkError);

            builder.setMessage(noInternetConnection)
                    .setCancelable(false)
                    .setPositiveButton(ok,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    try{
                                        dialog.cancel();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

            Dialog dialog=builder.create();

            // A freshly created dialog is never already showing, so this check always passes and
            // the dialog is shown.
            if(!dialog.isShowing()) dialog.show();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Ignored until onCreate has found the title view, so hosted fragments can call it at any
     * time.
     */
    @Override
    public void setSupportTitle(String message) {
        if(moduleNameView != null) {
            moduleNameView.setText(message);
        }
    }

    /**
     * Resets the title to Login Help before deciding. The root fragment is also on the back stack,
     * so popping it would leave an empty container; when it is visible, the activity finishes
     * instead. super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        try {
            hideKeyboard();
            moduleNameView.setTextSize(16);
            moduleNameView.setText(getDbHelper().getTextByKey("ML_LOGIN_BTN_LoginHelp",getLanguageCode()));
            LoginHelp_Login_Support_Fragment loginSupport = (LoginHelp_Login_Support_Fragment) getSupportFragmentManager().findFragmentByTag("login_support_fragment");


            if(loginSupport != null && loginSupport.isVisible()) {
                finish();
            } else {
                getSupportFragmentManager().popBackStack();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        // Back goes through onBackPressed so the title and back-stack rules apply; cancel closes
        // the activity directly.
        switch (v.getId()) {
            case R.id.tv_back: {
                try {
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case R.id.tv_cancel: {

                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }

    }

    @Override
    public void onCreate(Bundle state)
    {
        super.onCreate(state);
        // requestFeature() must be called before adding content
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Boolean.parseBoolean returns false for anything except "true" in any case, so a null or
        // unexpected setting also installs the crash handler.
        if(!Boolean.parseBoolean(GlobalAccess.getInstance().getScmSettings().getDebugMode())){
            Thread.UncaughtExceptionHandler mUncaughtExceptionHandler =
                    new CrashHandler(LoginSupport_Activity.this);
            Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);

        }
        try
        {
            globalAccess = (GlobalAccess) getApplicationContext();
            appPrefs=AppPreferences.getInstance(LoginSupport_Activity.this);
            dbHelper=ScmDBHelper.getInstance(LoginSupport_Activity.this);
            language= appPrefs.getString(AppConstants.constantKeys.getLanguageKey());
            // Stores the current screen resolution in preferences each time the activity is
            // created.
            appPrefs.putString(AppConstants.constantKeys.getScreenResolutionKey(), AppUtils.getScreenResolution(LoginSupport_Activity.this));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_login_support);
        try
        {
            fragmentContainer = findViewById(R.id.li_fragmentlayout);

            backView = findViewById(R.id.tv_back);
            moduleNameView = findViewById(R.id.tv_modulename);
            cancelView = findViewById(R.id.tv_cancel);

            moduleNameView.setPadding(30, 0, 0, 0);

            moduleNameView.setText(getDbHelper().getTextByKey("ML_LOGIN_BTN_LoginHelp",getLanguageCode()));


            // Only on first creation. After recreation, the fragment manager restores the existing
            // fragments, and adding the root again would create a duplicate.
            if (state == null) {
                fragmentTransaction=fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.li_fragmentlayout, new LoginHelp_Login_Support_Fragment(), "login_support_fragment");
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // The root fragment is put on the back stack too, which is why onBackPressed
                // checks its visibility before popping.
                fragmentTransaction.addToBackStack("login_support_fragment");
                fragmentTransaction.commit();
            }

            View view = findViewById(android.R.id.content);



            // Runs after the root fragment is queued so the activity's own views are translated;
            // the fragments translate their own views.
            globalAccess.translateViewGroup((ViewGroup)view);


        }catch (Resources.NotFoundException e)
        {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        SCMUtils.setStatusBarColor(LoginSupport_Activity.this, getSharedPref().getThemeColor());
        SCMUtils.setToolbarBackground(findViewById(R.id.rel_topbar), this);


        // A missing "extra_module" reads as -1, which matches no branch in openSupportPage.
        Bundle args = getIntent().getExtras();

        // Skipped on recreation so the restored back stack does not get the same sub-page pushed a
        // second time.
        if(state == null && args != null && args.containsKey("extra_module")) {
            openSupportPage(args.getInt("extra_module",-1));
        }


    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    /**
     * Codes 0 to 2 replace the container with a tagged fragment and add it to the back stack, so
     * back returns to the support list. Code 6 only changes the title. Any other code only hides
     * the keyboard.
     */
    @Override
    public void openSupportPage(int menu) {
        try {
            hideKeyboard();

            if (menu == 0) {
                try {


                    moduleNameView.setText(getDbHelper().getTextByKey("ML_LoginSupport_hyprlnk_password",getLanguageCode()));

                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.li_fragmentlayout, new LoginHelp_Forgot_Password_Fragment(), "forgotpassword_fragment");
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.addToBackStack("forgotpassword_fragment");
                    fragmentTransaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (menu == 1) {
                try {


                    moduleNameView.setText(getDbHelper().getTextByKey("ML_LoginSupport_hyprlnk_username",getLanguageCode()));

                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.li_fragmentlayout, new LoginHelp_forgot_userid_Fragment(), "forgotuserid_fragment");
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.addToBackStack("forgotuserid_fragment");
                    fragmentTransaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (menu == 2) {
                try {

                    moduleNameView.setText(getDbHelper().getTextByKey("ML_LoginSupport_hyprlnk_signing_in",getLanguageCode()));
                    // Matches the size that onBackPressed sets, so the longer signing-in title
                    // fits in the bar.
                    moduleNameView.setTextSize(16);
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.li_fragmentlayout, new LoginHelp_Other_LoginProblem_Fragment(), "otherloginproblem_fragment");
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.addToBackStack("otherloginproblem_fragment");
                    fragmentTransaction.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (menu == 6) {
                // Opens no fragment; only the title changes, with "Reset Password" used when the
                // localized text is empty or null.
                String title = getDbHelper().getTextByKey(getString(R.string.ML_Reset_Password),getLanguageCode());

                if(TextUtils.isEmpty(title)) {
                    title = "Reset Password";
                }
                moduleNameView.setText(title);
                moduleNameView.setTextSize(16);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the decor view's window token so the keyboard closes whichever field had focus.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

}
