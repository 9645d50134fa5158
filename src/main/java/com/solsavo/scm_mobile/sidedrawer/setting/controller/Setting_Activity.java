/*
 * Hosts the settings screens in one container: a settings list fragment, added at first creation
 * under the tag "Setting_Fragment", and detail fragments that the list or other screens reach
 * through the callback interfaces this activity implements. Opening a detail screen hides the list
 * and adds the new fragment with a back-stack entry. A detail screen's result comes back through a
 * second callback, which hands a Bundle to the list's handleModuleArguments, then removes the
 * detail fragment and shows the list again. All of this goes through the one fragment manager, and
 * most callbacks overwrite the shared transaction field with a fresh transaction. Every activity
 * result goes first to a Facebook CallbackManager, and speech results are then routed as "save",
 * "back" or other commands to whichever known screen is visible.
 */
package com.solsavo.scm_mobile.sidedrawer.setting.controller;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.fragments.Setting_Budgetlimit_Fragment;
import com.solsavo.scm_mobile.fragments.Setting_Carlist_Fragment;
import com.solsavo.scm_mobile.fragments.Setting_LanguageList_Fragment;
import com.solsavo.scm_mobile.fragments.Setting_Notifications_Fragment;
import com.solsavo.scm_mobile.fragments.Setting_Paymentconfig_Fragment;
import com.solsavo.scm_mobile.fragments.Setting_SelectWaterUnit;
import com.solsavo.scm_mobile.fragments.Setting_landscapegraph_fragment;
import com.solsavo.scm_mobile.fragments.Setting_usageconfig_detail_Fragment;
import com.solsavo.scm_mobile.sidedrawer.setting.model.data.SettingDataSet;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import app.util.LogUtils;

import app.base.BaseActivity;

import com.facebook.CallbackManager;

import java.util.ArrayList;

import app.billing2.Notice;

/**
 * Fragments are found again by tag, so each lookup string must match the tag the fragment was
 * added with, letter case included. This class adds "Setting_Fragment",
 * "setting_notification_Fragment", "setting_budgetlimit_Fragment",
 * "setting_landscapegraph_fragment" and "fragment_setting_languagelist". It only looks up
 * "Setting_usagesconfig_Fragment", "Setting_paymentconfig_detail_Fragment",
 * "Setting_Carlist_Fragment" and "setting_selectwaterunit_Fragment".
 */
public class Setting_Activity extends BaseActivity implements View.OnClickListener, Setting_fragment.SettingListener,
        Setting_usageconfig_detail_Fragment.OnUsageSelectedListener,
        Setting_Paymentconfig_Fragment.PaymentCallback,
        Setting_Carlist_Fragment.CarListCallback,
        Setting_LanguageList_Fragment.LanguageCallback,
        Setting_SelectWaterUnit.WaterUnitCallback,
        Setting_landscapegraph_fragment.OnModeSelectedListener,
        Setting_Notifications_Fragment.SaveListener{

    /**
     * Created in onCreate or lazily by getResultHandler. onActivityResult forwards every result to
     * it before checking for speech results.
     */
    CallbackManager resultHandler;
    /**
     * Shared by all the navigation callbacks. A FragmentTransaction can be committed only once, so
     * each method begins a new one here before using it.
     */
    FragmentTransaction transaction;
    /**
     * Fetched once when the activity object is built, and used by every callback below to find,
     * hide, show, add and remove fragments.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();
    ScmDBHelper dbHelper=null;
    GlobalAccess globalAccess;
    AppPreferences appPreferences;
    TextView moduleNameView,editModeView,backButton;
    LinearLayout fragmentContainer;
    String userKey;
    public ArrayList<SettingDataSet> settingDataSets = new ArrayList<SettingDataSet>();
    public ArrayList<Notice> notices = new ArrayList<Notice>();
    /**
     * Results from an activity started with this request code are treated as speech recognition
     * results in onActivityResult.
     */
    private final int  speechRequestCode = 100;
    /**
     * Usage-detail result. The list gets MODULETYPE and USAGESVALUE, then the usage detail
     * fragment, if found, is removed and the list is shown again. For example, moduleType 2 and
     * usageValue 5 produce a bundle {MODULETYPE=2, USAGESVALUE=5}.
     */
    @Override
    public void onOptionSelected(int moduleType, int usageValue) {
       try
       {
               transaction=fragmentManager.beginTransaction();
               Setting_fragment fragment=(Setting_fragment)fragmentManager.findFragmentByTag("Setting_Fragment");
               Setting_usageconfig_detail_Fragment settingDetailFragment =(Setting_usageconfig_detail_Fragment)
                       fragmentManager.findFragmentByTag("Setting_usagesconfig_Fragment");

               Bundle bundle = new Bundle();
               bundle.putInt("MODULETYPE",moduleType);
               bundle.putInt("USAGESVALUE",usageValue);
               LogUtils.debug("Setting_Activity", "USAGESVALUE>>>>>>" + usageValue);

               // The bundle is applied before the transaction commits, while the list is still
               // hidden. If the list is not found, the cast yields null, this call throws, the
               // catch swallows it, and no transaction is committed.
               fragment.handleModuleArguments(bundle);
               // The detail fragment may not be attached, so removal is skipped on null, but the
               // list is still shown.
               if(settingDetailFragment!=null)
               transaction.remove(settingDetailFragment);


               transaction.show(fragment);
               transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
               transaction.commit();
       }catch (Exception e)
       {
             e.printStackTrace();
       }
    }

    /**
     * Opens the notification channel editor for one module, over the hidden settings list.
     */
    @Override
    public void openNotificationDetail(String modulename, boolean sms, boolean mail,
                                       boolean calling, boolean ivr, String smstext,
                                       String emailtext, String ivrtext) {
          try
          {

              transaction=fragmentManager.beginTransaction();
              Setting_fragment billFragment=(Setting_fragment)fragmentManager.findFragmentByTag("Setting_Fragment");
              Fragment notificationsFragment=new Setting_Notifications_Fragment();
              String smsdata;
              // A channel that is off falls back to a stored contact: primary phone for SMS and
              // IVR, stored e-mail for mail. So sms=false shows the user's primary phone, while
              // sms=true shows smstext.
              if(!sms)
             smsdata=appPreferences.getString("user_primary_phone");
              else smsdata=smstext;


              String mailtext;
              if(!mail)
                 mailtext=appPreferences.getString(AppConstants.constants.getEmailKeyName());
              else mailtext=emailtext;


              String ivrdata;
              if(!ivr)
                  ivrdata=appPreferences.getString("user_primary_phone");
              else ivrdata=ivrtext;


              Bundle args=new Bundle();
              args.putString("MODULENAME", modulename);
              args.putBoolean("TEXT",sms );
              args.putBoolean("EMAIL",mail);
              args.putBoolean("PUSH",calling );
              args.putBoolean("IVR",ivr );

              args.putString("SmsText", smsdata);
              args.putString("EmailText", mailtext);
              args.putString("IvrText", ivrdata);
              // Sent as a string flag rather than a boolean: "1" when SMS is on, "0" when it is
              // off.
              args.putString("hideShowText", sms ? "1" : "0");

              notificationsFragment.setArguments(args);
              // The list is hidden, not replaced, so its views and state survive. The back-stack
              // entry added below lets a pop undo both the hide and the add.
              transaction.hide(billFragment);
              transaction.add(R.id.li_fragmentlayout, notificationsFragment, "setting_notification_Fragment");
              transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
              transaction.addToBackStack("setting_notification_Fragment");
              transaction.commit();

          }catch (Exception e)
          {
              e.printStackTrace();
          }
    }

    /**
     * The notices' Submit: the list takes the module's channels (TEXT, EMAIL, PUSH, IVR), which it
     * saves, and shows again.
     */
    @Override
    public void saveSettings(String moduleName, boolean smsEnabled, boolean sms1Enabled, String smsText, String sms1Text,
                             boolean emailEnabled, boolean email1Enabled, String email1Text, String emailText, boolean pushEnabled,
                             boolean push1Enabled, boolean ivrEnabled, boolean ivr1Enabled, String ivrText, String ivr1Text, Boolean smsChanged, Boolean sms1Changed,
                             Boolean ivrChanged, Boolean ivr1Changed) {
        Bundle bundle = new Bundle();
        bundle.putString("MODULENAME", moduleName);
        bundle.putBoolean("TEXT", smsEnabled);
        bundle.putBoolean("EMAIL", emailEnabled);
        bundle.putBoolean("PUSH", pushEnabled);
        bundle.putBoolean("IVR", ivrEnabled);
        // A channel that is on keeps the number or e-mail typed for it.
        if (smsEnabled) bundle.putString("MobileNumber", smsText);
        if (emailEnabled) bundle.putString("EmailID", emailText);
        if (ivrEnabled) bundle.putString("HomePhone", ivrText);
        ((Setting_fragment) fragmentManager.findFragmentByTag("Setting_Fragment")).handleModuleArguments(bundle);
        // Pops the entry that openNotificationDetail pushed, removing the notifications screen and
        // showing the list again. popBackStack queues the pop instead of running it at once.
        fragmentManager.popBackStack();
    }

    /**
     * Opens the graph-mode screen: hides the list and adds Setting_landscapegraph_fragment with
     * its own back-stack entry. onModeSelected handles its result.
     */
    @Override
    public void onBackFromSettings() {
         try
         {
             transaction=fragmentManager.beginTransaction();
             Setting_fragment fragment=(Setting_fragment)fragmentManager.findFragmentByTag("Setting_Fragment");
             Fragment graphFragment=new Setting_landscapegraph_fragment();
             transaction.hide(fragment);
             transaction.add(R.id.li_fragmentlayout, graphFragment, "setting_landscapegraph_fragment");
             transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
             transaction.addToBackStack("setting_landscapegraph_fragment");
             transaction.commit();
         }catch (Exception e)
         {
            e.printStackTrace();
         }
    }

    /**
     * Opens the budget-limit screen with the module's current threshold flags and free-text value.
     * Bundle keys are case-sensitive, so the receiving fragment must read "FiFTY" exactly as
     * written here.
     */
    @Override
    public void openBudgetLimit(String modulename, boolean fifty, boolean seventyfive, boolean ninety, String others) {

       try
       {
           transaction=fragmentManager.beginTransaction();
           Setting_fragment fragment=(Setting_fragment)fragmentManager.findFragmentByTag("Setting_Fragment");
           Fragment budgetfragment=new Setting_Budgetlimit_Fragment();

           Bundle args=new Bundle();
           args.putString("MODULENAME", modulename);
           args.putBoolean("FiFTY",fifty);
           args.putBoolean("SEVENTYFIVE",seventyfive);
           args.putBoolean("NINETY", ninety);
           args.putString("OTHERS",others );

          budgetfragment.setArguments(args);
          transaction.hide(fragment);
          transaction.add(R.id.li_fragmentlayout, budgetfragment, "setting_budgetlimit_Fragment");
          transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
          transaction.addToBackStack("setting_budgetlimit_Fragment");
          transaction.commit();
       }catch (Exception e)
       {
            e.printStackTrace();
       }
    }

    /**
     * Language list result. The list gets MODULETYPE and LANGUAGECODE, then the language list
     * fragment added by openLanguage is removed directly and the list is shown.
     */
    @Override
    public void onLanguageChanged(int moduleType, String lang_code) {

        try
        {
            transaction=fragmentManager.beginTransaction();
            Setting_fragment fragment=(Setting_fragment)fragmentManager.findFragmentByTag("Setting_Fragment");
            Setting_LanguageList_Fragment languagelistFragment=(Setting_LanguageList_Fragment)
                    fragmentManager.findFragmentByTag("fragment_setting_languagelist");

            Bundle bundle = new Bundle();
            bundle.putInt("MODULETYPE",moduleType);
            bundle.putString("LANGUAGECODE",lang_code);
            fragment.handleModuleArguments(bundle);

            if(languagelistFragment!=null)
            transaction.remove(languagelistFragment);

            transaction.show(fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Graph-mode result. Only "viewtype" is passed to the list, then the graph fragment added by
     * onBackFromSettings is removed and the list is shown.
     */
    @Override
        public void onModeSelected(String viewtype) {
              try
              {
                  transaction=fragmentManager.beginTransaction();
                  Setting_fragment fragment=(Setting_fragment)fragmentManager.findFragmentByTag("Setting_Fragment");
                  Setting_landscapegraph_fragment landscapegraphFragment=(Setting_landscapegraph_fragment)
                          fragmentManager.findFragmentByTag("setting_landscapegraph_fragment");

                  Bundle bundle = new Bundle();
                  bundle.putString("viewtype",viewtype);
                  fragment.handleModuleArguments(bundle);
                  if(landscapegraphFragment!=null)
                  transaction.remove(landscapegraphFragment);

                  transaction.show(fragment);
                  transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                  transaction.commit();
              }catch (Exception e)
              {
                   e.printStackTrace();
              }
        }

    /**
     * Opens the language list, passing the currently selected code under LANGUAGECODE so that
     * screen can mark it.
     */
    @Override
    public void openLanguage(String selecetdlanguage) {
      try
      {
          transaction=fragmentManager.beginTransaction();
          Setting_fragment fragment=(Setting_fragment)fragmentManager.findFragmentByTag("Setting_Fragment");
          Fragment languageFragment=new Setting_LanguageList_Fragment();

          Bundle args=new Bundle();
          args.putString("LANGUAGECODE", selecetdlanguage);
          languageFragment.setArguments(args);

          transaction.hide(fragment);
          transaction.add(R.id.li_fragmentlayout, languageFragment, "fragment_setting_languagelist");
          transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
          transaction.addToBackStack("fragment_setting_languagelist");
          transaction.commit();

      }catch (Exception e)
      {
           e.printStackTrace();
      }
    }

    /**
     * If the settings list is found and isVisible() is true, the activity closes. Otherwise the fragment
     * manager call runs and the list rows are re-enabled. If the list is missing, this throws and
     * the catch swallows it.
     */
    @Override
     public void onBackPressed() {
         try
         {
             // The keyboard is hidden first, so it does not stay open over the screen that appears
             // after the pop or finish.
             AppConstants.constants.hideKeyboard(Setting_Activity.this);
             LogUtils.debug("Setting_Activity","back fragment count :"+getSupportFragmentManager().getBackStackEntryCount());
             Fragment currentFrag =((Setting_fragment)getSupportFragmentManager().findFragmentByTag("Setting_Fragment"));
             if(currentFrag!=null && currentFrag.isVisible())
             {
                 finish();
             }
             else {

                 // Undoes the most recent hide-and-add pushed by one of the open methods, which
                 // brings the list back. The rows are re-enabled in the same call, before the
                 // queued pop has run.
                 getSupportFragmentManager().popBackStack();
                 Setting_fragment settingsfragment=(Setting_fragment)getSupportFragmentManager().findFragmentByTag("Setting_Fragment");
                 settingsfragment.enableSettingRows();
             }
        }catch (Exception e)
          {
             e.printStackTrace();
          }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook CallbackManager also receives every result, including speech ones. It is
        // used here without a null check, so it relies on onCreate having created it.
        super.onActivityResult(requestCode, resultCode, data);
        resultHandler.onActivityResult(requestCode, resultCode, data);

        // Speech recognition result: route the spoken command to the visible settings screen
        if (requestCode == speechRequestCode && resultCode == RESULT_OK && data != null) {
            try {
                Setting_landscapegraph_fragment settinglandscapegraphfragment
                        = (Setting_landscapegraph_fragment) fragmentManager.findFragmentByTag("setting_landscapegraph_fragment");
                Setting_SelectWaterUnit setting_selectWaterUnit
                        = (Setting_SelectWaterUnit) fragmentManager.findFragmentByTag("setting_selectwaterunit_Fragment");
                Setting_Budgetlimit_Fragment setting_budgetlimit_fragment
                        = (Setting_Budgetlimit_Fragment) fragmentManager.findFragmentByTag("setting_budgetlimit_Fragment");
                Setting_Notifications_Fragment setting_notifications_fragment
                        = (Setting_Notifications_Fragment) fragmentManager.findFragmentByTag("setting_notification_Fragment");
                Setting_Carlist_Fragment setting_carlist_fragment
                        = (Setting_Carlist_Fragment) fragmentManager.findFragmentByTag("Setting_Carlist_Fragment");
                Setting_fragment settingsfragment_settingsenu
                        = (Setting_fragment) fragmentManager.findFragmentByTag("Setting_Fragment");
                // Takes the first recognition candidate and lower-cases it, so "Save" matches
                // "save". An empty or missing result list throws here and is swallowed by the
                // catch below. Matching is by substring, so "saved" also counts as "save", and
                // "backup" counts as "back".
                String spokentext = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0).toLowerCase();
              // Screens are checked in a fixed order, and only the first one found with isVisible() true
              // gets the command. "save" is tested before "back", so a phrase containing both
              // saves and does not go back.
              if (settinglandscapegraphfragment != null && settinglandscapegraphfragment.isVisible())
                {
                    if (spokentext.contains("save")) {
                        settinglandscapegraphfragment.editModeText.performClick();
                    } else if(spokentext.contains("back")) {
                        this.onBackPressed();
                    }
                    else
                    {
                        handleVoiceCommand(spokentext);
                    }
                } else if (setting_selectWaterUnit != null && setting_selectWaterUnit.isVisible()) {
                    if (spokentext.contains("save")) {
                        setting_selectWaterUnit.editModeView.performClick();
                    }
                    else if(spokentext.contains("back")) {
                        this.onBackPressed();
                    }
                    else
                    {
                        handleVoiceCommand(spokentext);
                    }
                } else if (setting_budgetlimit_fragment != null && setting_budgetlimit_fragment.isVisible()) {
                    if (spokentext.contains("save")) {
                        setting_budgetlimit_fragment.editModeText.performClick();
                    }
                    else if(spokentext.contains("back")) {
                        this.onBackPressed();
                    }
                    else
                    {
                        handleVoiceCommand(spokentext);
                    }
                } else if (setting_notifications_fragment != null && setting_notifications_fragment.isVisible()) {
                    if (spokentext.contains("save")) {
                        setting_notifications_fragment.editModeView.performClick();
                    }
                    else if(spokentext.contains("back")) {
                        this.onBackPressed();
                    }
                    else
                    {
                        handleVoiceCommand(spokentext);
                    }
                } else if (setting_carlist_fragment != null && setting_carlist_fragment.isVisible()) {
                    if (spokentext.contains("save")) {
                        setting_carlist_fragment.editModeView.performClick();
                    }
                    else if(spokentext.contains("back")) {
                        this.onBackPressed();
                    }
                    else
                    {
                        handleVoiceCommand(spokentext);
                    }
                } else if (settingsfragment_settingsenu != null && settingsfragment_settingsenu.isVisible()) {
                    if (spokentext.contains("save")) {
                        settingsfragment_settingsenu.editModeText.performClick();
                    }
                    else if (spokentext.contains("back")) {
                        this.onBackPressed();
                    }

                    else {
                        handleVoiceCommand(spokentext);
                    }
                } else {
                    if (spokentext.contains("back")) {
                        this.onBackPressed();
                    }
                    else
                    {
                        handleVoiceCommand(spokentext);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postlogin);
        try {
            // Created before any fragment exists, so activity results forwarded in
            // onActivityResult have a manager to go to.
            resultHandler = CallbackManager.Factory.create();
            globalAccess = (GlobalAccess) getApplicationContext();
            appPreferences = AppPreferences.getInstance(this);

            dbHelper=ScmDBHelper.getInstance(this);

            // The stored user key is read once at creation and kept for the activity's lifetime.
            userKey = appPreferences.getString(AppConstants.constants.getUserKeyName());

            fragmentContainer=findViewById(R.id.li_fragmentlayout);
            moduleNameView = findViewById(R.id.tv_modulename);
            editModeView = findViewById(R.id.tv_editmode);
            backButton = findViewById(R.id.tv_back);
            // The title is looked up by the settings menu label and the current language code
            // rather than set from the string resource directly.
            moduleNameView.setText(getDbHelper().getTextByKey(getString(R.string.Sliding_menu_Settings),getLanguageCode()));

            showSlidingMenu(this);


          }catch (Exception e)
          {
              e.printStackTrace();
          }
        View contentView = null;
        try {
            // On recreation the fragment manager restores the list by itself, so adding it again
            // would attach a second copy under the same tag.
            if (savedInstanceState == null) {
            transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.li_fragmentlayout, new Setting_fragment(), "Setting_Fragment");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
            }
            setupMicButton();
            Window window = getWindow();
            // setFlags(flags, mask) sets the masked bits to the given values. Here it turns on
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and turns off FLAG_TRANSLUCENT_STATUS, which lets
            // the setStatusBarColor call below take effect.
            window.setFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                    android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                            | android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.apptheme_primary_color));
            contentView = findViewById(android.R.id.content);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Runs after both try blocks. If the second block fails before the content view is found,
        // contentView is still null when it is passed here.
        globalAccess.translateViewGroup((ViewGroup) contentView);
        showBottomLayout(16);
    }




    /**
     * Water-unit result. The title bar's edit-mode view is hidden first; this is the only callback
     * here that does so. The list then gets the HCF and GALLON flags, the water-unit fragment is
     * removed if found, and the list is shown.
     */
    @Override
    public void onWaterUnitSelected(boolean hcfcheck, boolean Gallonscheck) {
      try
      {
          editModeView.setVisibility(View.GONE);
          transaction=fragmentManager.beginTransaction();
          Setting_fragment fragment=(Setting_fragment)fragmentManager.findFragmentByTag("Setting_Fragment");
          Setting_SelectWaterUnit selectFragment=(Setting_SelectWaterUnit)
                  fragmentManager.findFragmentByTag("setting_selectwaterunit_Fragment");

          Bundle bundle = new Bundle();
          bundle.putBoolean("HCF",hcfcheck);
          bundle.putBoolean("GALLON",Gallonscheck);

          fragment.handleModuleArguments(bundle);
          if(selectFragment!=null)
          transaction.remove(selectFragment);

          transaction.show(fragment);
          transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
          transaction.commit();

      }catch (Exception e)
      {
           e.printStackTrace();
      }

    }

    /**
     * Car list result. The chosen cars go to the list as a parcelable list under CARLIST, together
     * with MODULETYPE. The car list fragment is removed if found, and the list is shown.
     */
    @Override
    public void onCarsSelected(int moduleType, ArrayList<Notice> carsmodels) {
        try
        {
            transaction=fragmentManager.beginTransaction();
            Setting_fragment fragment=(Setting_fragment)fragmentManager.findFragmentByTag("Setting_Fragment");
            Setting_Carlist_Fragment carlistFragment=(Setting_Carlist_Fragment)fragmentManager.findFragmentByTag("Setting_Carlist_Fragment");

            Bundle bundle = new Bundle();
            bundle.putInt("MODULETYPE",moduleType);
            bundle.putParcelableArrayList("CARLIST",carsmodels);

            fragment.handleModuleArguments(bundle);
            if(carlistFragment!=null)
                transaction.remove(carlistFragment);

            transaction.show(fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only the title bar's back view is acted on, and it takes the same path as the hardware back
     * key. Clicks from any other view do nothing.
     */
    @Override
    public void onClick(View view) {
        try
        {
            if(view==backButton)
           {
               this.onBackPressed();
           }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Lazily creates the manager if onCreate has not yet set it, then returns the same instance on
     * every call, so callers and onActivityResult share one manager.
     */
    public CallbackManager getResultHandler() {
        if (resultHandler == null) {
            resultHandler = CallbackManager.Factory.create();
        }
        return resultHandler;
    }

     /**
      * Payment-detail result. The list gets MODULETYPE and PAYMENTVALUE, then the payment detail
      * fragment, if found, is removed and the list is shown. As in the other result callbacks, a
      * missing list throws before any commit and the catch swallows it.
      */
     @Override
     public void onPaymentSelected(int moduleType, int paymentValue) {
        try
        {
            transaction=fragmentManager.beginTransaction();
            Setting_fragment fragment=(Setting_fragment)fragmentManager.findFragmentByTag("Setting_Fragment");
            Setting_Paymentconfig_Fragment paymentdetailFragment =(Setting_Paymentconfig_Fragment)
                    fragmentManager.findFragmentByTag("Setting_paymentconfig_detail_Fragment");

            Bundle bundle = new Bundle();
            bundle.putInt("MODULETYPE",moduleType);
            bundle.putInt("PAYMENTVALUE",paymentValue);
            LogUtils.debug("Setting_Activity", "UPDATED PAYMENT VALUE>>>>>> " + paymentValue);

            fragment.handleModuleArguments(bundle);
            if(paymentdetailFragment !=null)
                transaction.remove(paymentdetailFragment );


            transaction.show(fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }


}
