/*
 * Shows the account's settings as tappable rows and saves the user's changes through
 * AccountService, with every server answer returning through the ResponseListener callbacks.
 * onCreateView binds the rows, translates the layout and starts the fetch, whose answer replaces
 * the shared settings object and fills the value labels. A tapped row first disables every row,
 * then either opens a detail fragment or hands off to the host's SettingListener. The chosen value
 * comes back through handleModuleArguments, which re-enables the rows, updates settings and starts
 * one of three save calls. All save calls share one tag, and on success their answers only end the
 * loading indicator.
 */
package com.solsavo.scm_mobile.sidedrawer.setting.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.fragments.Setting_Carlist_Fragment;
import com.solsavo.scm_mobile.fragments.Setting_Paymentconfig_Fragment;
import com.solsavo.scm_mobile.fragments.Setting_SelectWaterUnit;
import com.solsavo.scm_mobile.fragments.Setting_usageconfig_detail_Fragment;
import com.solsavo.scm_mobile.sidedrawer.setting.model.data.SettingDataSet;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import org.json.JSONException;

import java.util.ArrayList;

import account.AccountService;
import app.callback.ResponseListener;
import app.service.response.ServiceResult;
import app.settings.parser.SettingsResponseParser;
import app.util.AppUtils;

/**
 * The settings list of Setting_Activity (tag "Setting_Fragment"): language, bill notices, budget
 * limits, usage or net usage, payment configuration, water unit, landscape graph and cars. It
 * loads the account's settings (GETSETTINGDATA_TAG), opens each detail screen over itself, takes
 * the choice back through handleModuleArguments and saves it (saveSettingData).
 */
public class Setting_fragment extends BaseFragment implements ResponseListener {

    /** What the host does for the rows that are not detail screens of this list. */
    public interface SettingListener {
        void openNotificationDetail(String modulename, boolean sms, boolean mail, boolean calling, boolean ivr,
                                    String smstext, String emailtext, String ivrtext);

        void onBackFromSettings();

        void openBudgetLimit(String modulename, boolean fifty, boolean seventyfive, boolean ninety, String others);

        void openLanguage(String selectedLanguage);
    }

    /**
     * Found in the host activity's layout rather than this fragment's, and hidden whenever the
     * list is created.
     */
    public TextView editModeText;
    /**
     * Stays null when the host does not implement SettingListener. The language, notice, budget
     * and graph rows all call through it.
     */
    private SettingListener listener;
    private AccountService settingsService;
    /**
     * Starts empty until the fetch answers, so an early tap reads unset values. For example, toInt
     * of a null config gives 0 and isOn gives false.
     */
    private SettingDataSet settings = new SettingDataSet();
    /**
     * Every row passed to bindRow, so all rows can be enabled or disabled together.
     */
    private final ArrayList<View> rows = new ArrayList<>();
    private TextView languageValue, usageValue, paymentValue, waterUnitValue, graphValue;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SettingListener) listener = (SettingListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_list, container, false);
        initGlobals();
        settingsService = new AccountService(new SettingsResponseParser(), this);
        // Looked up through the activity, so the host layout must contain tv_editmode.
        editModeText = getActivity().findViewById(R.id.tv_editmode);
        editModeText.setVisibility(View.GONE);

        languageValue = rootView.findViewById(R.id.tv_setting_language_value);
        usageValue = rootView.findViewById(R.id.tv_setting_usage_value);
        paymentValue = rootView.findViewById(R.id.tv_setting_payment_value);
        waterUnitValue = rootView.findViewById(R.id.tv_setting_waterunit_value);
        graphValue = rootView.findViewById(R.id.tv_setting_graph_value);

        // The language row passes the current language code to the host.
        bindRow(rootView, R.id.rl_setting_language, v -> listener.openLanguage(getLanguageCode()));
        // The notices row sends the billing flags in the order text, email, push, IVR, so the push
        // flag fills the calling slot. Mobile number, email and home phone fill the three text
        // slots.
        bindRow(rootView, R.id.rl_setting_notifications, v -> listener.openNotificationDetail("Billing",
                isOn(settings.BillingTextNotify), isOn(settings.BillingEmailNotify),
                isOn(settings.BillingPushNotify), isOn(settings.BillingIvrNotify),
                settings.MobileNumber, settings.EmailID, settings.HomePhone));
        // The budget row sends the three threshold flags plus the free-form other limit.
        bindRow(rootView, R.id.rl_setting_budget, v -> listener.openBudgetLimit("Budget",
                isOn(settings.BudgetFiftyNotify), isOn(settings.BudgetSeventyFiveNotify),
                isOn(settings.BudgetNinetyNotify), settings.BudgetOtherNotify));
        bindRow(rootView, R.id.rl_setting_usage, v -> {
            Bundle bundle = new Bundle();
            // The detail screen opens at the stored usage option, or 0 when the stored value is
            // not a number.
            bundle.putInt("USAGESPOSTION", toInt(settings.getUsageConfig()));
            openDetail(new Setting_usageconfig_detail_Fragment(), bundle, "Setting_usagesconfig_Fragment");
        });
        bindRow(rootView, R.id.rl_setting_payment, v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("PAYMENTPOSTION", toInt(settings.getPaymentConfig()));
            openDetail(new Setting_Paymentconfig_Fragment(), bundle, "Setting_paymentconfig_detail_Fragment");
        });
        bindRow(rootView, R.id.rl_setting_waterunit, v -> {
            Bundle bundle = new Bundle();
            // Both unit flags are passed as booleans; for example "1" or "true" become true.
            bundle.putBoolean("HCF", isOn(settings.getIsShowHCF()));
            bundle.putBoolean("GALLON", isOn(settings.getIsShowGallon()));
            openDetail(new Setting_SelectWaterUnit(), bundle, "setting_selectwaterunit_Fragment");
        });
        // The graph row does not open a detail screen; it calls the host's onBackFromSettings.
        bindRow(rootView, R.id.rl_setting_graph, v -> listener.onBackFromSettings());
        // The car list needs no values, so it gets an empty bundle.
        bindRow(rootView, R.id.rl_setting_cars, v ->
                openDetail(new Setting_Carlist_Fragment(), new Bundle(), "Setting_Carlist_Fragment"));

        // Translation runs after every row is bound, over the whole inflated tree.
        getGlobalAccess().translateViewGroup((ViewGroup) rootView);
        // Every callback dismisses this indicator, whatever the outcome.
        ProgressDialogManager.showLoading(getActivity());
        settingsService.fetchAccountSettings("GETSETTINGDATA_TAG", getLanguageCode(),
                getSessionManager().getString(AppConstants.keys.getAccountNumberKey()), getSessionManager().getString(AppConstants.keys.getCustomerIdKey()));
        return rootView;
    }

    /**
     * Wraps each click so all rows are disabled before the row's action runs. They stay disabled
     * until handleModuleArguments or a caller of enableSettingRows turns them back on.
     */
    private void bindRow(View rootView, int id, View.OnClickListener click) {
        View row = rootView.findViewById(id);
        row.setOnClickListener(v -> {
            disableSettingRows();
            click.onClick(v);
        });
        rows.add(row);
    }

    /** A detail screen over the list; back (or its choice) returns here. */
    private void openDetail(Fragment detail, Bundle arguments, String tag) {
        // Hiding this list instead of replacing it keeps its views and settings alive. Popping the
        // back-stack entry shows it again unchanged.
        detail.setArguments(arguments);
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.hide(this);
        transaction.add(R.id.li_fragmentlayout, detail, tag);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /** Rows take no taps while a detail screen is open, so one tap opens one screen. */
    private void disableSettingRows() {
        for (View row : rows) row.setEnabled(false);
    }

    /**
     * Undoes disableSettingRows. handleModuleArguments calls it before anything else.
     */
    public void enableSettingRows() {
        for (View row : rows) row.setEnabled(true);
    }

    /**
     * A choice made on a detail screen: MODULETYPE 1 with USAGESVALUE (usage or net usage), 2 with
     * PAYMENTVALUE (payment configuration), 3 with CARLIST, 4 with LANGUAGECODE; HCF and GALLON
     * (water unit); viewtype (landscape graph). The list shows it and the settings are saved. A
     * module's notices (MODULENAME with TEXT, EMAIL, PUSH and IVR) and the budget limits (fifty,
     * seventyfive, ninety and others) are saved on their own.
     */
    public void handleModuleArguments(Bundle bundle) {
        enableSettingRows();
        // Without MODULETYPE the value is 0, which matches no module branch but still reaches the
        // checks below.
        int moduleType = bundle.getInt("MODULETYPE", 0);
        if (moduleType == 1) {
            // Stored as text; for example a USAGESVALUE of 1 becomes "1", which showSettings
            // labels as net usage.
            settings.UsageConfig = String.valueOf(bundle.getInt("USAGESVALUE"));
        } else if (moduleType == 2) {
            settings.PaymentConfig = String.valueOf(bundle.getInt("PAYMENTVALUE"));
        } else if (moduleType == 4) {
            // The language goes to the session store, not to settings, and type 4 skips the
            // dashboard save below.
            getSessionManager().putString(AppConstants.keys.getLanguageKey(), bundle.getString("LANGUAGECODE"));
        }
        // The presence of HCF alone gates both unit flags; a missing GALLON reads as false.
        if (bundle.containsKey("HCF")) {
            settings.IsShowHCF = String.valueOf(bundle.getBoolean("HCF"));
            settings.IsShowGallon = String.valueOf(bundle.getBoolean("GALLON"));
        }
        if (bundle.containsKey("viewtype")) {
            // GraphMode becomes "true" only when viewtype equals the translated graph-view label,
            // and "false" for any other text.
            settings.GraphMode = String.valueOf(getDbHelper().getTextByKey("ML_Settings_GraphView", getLanguageCode()).equals(bundle.getString("viewtype")));
        }
        // A budget choice saves only the budget notices and returns before the labels refresh or
        // the dashboard save.
        if (bundle.containsKey("fifty")) {
            settings.BudgetFiftyNotify = bundle.getBoolean("fifty") ? "1" : "0";
            settings.BudgetSeventyFiveNotify = bundle.getBoolean("seventyfive") ? "1" : "0";
            settings.BudgetNinetyNotify = bundle.getBoolean("ninety") ? "1" : "0";
            // The other limit is taken as given and may be null.
            settings.BudgetOtherNotify = bundle.getString("others");
            ProgressDialogManager.showLoading(getActivity());
            settingsService.setBudgetNotices("saveSettingData", getLanguageCode(), getSessionManager().getString(AppConstants.keys.getAccountNumberKey()),
                    getSessionManager().getString(AppConstants.keys.getCustomerIdKey()), settings.BudgetFiftyNotify,
                    settings.BudgetSeventyFiveNotify, settings.BudgetNinetyNotify, settings.BudgetOtherNotify);
            return;
        }
        // A notices choice likewise saves only the module's notices and returns early.
        if (bundle.containsKey("MODULENAME")) {
            settings.BillingTextNotify = bundle.getBoolean("TEXT") ? "1" : "0";
            settings.BillingEmailNotify = bundle.getBoolean("EMAIL") ? "1" : "0";
            settings.BillingPushNotify = bundle.getBoolean("PUSH") ? "1" : "0";
            settings.BillingIvrNotify = bundle.getBoolean("IVR") ? "1" : "0";
            // Each contact field keeps its old value when the bundle lacks that key.
            settings.MobileNumber = bundle.getString("MobileNumber", settings.MobileNumber);
            settings.EmailID = bundle.getString("EmailID", settings.EmailID);
            settings.HomePhone = bundle.getString("HomePhone", settings.HomePhone);
            ProgressDialogManager.showLoading(getActivity());
            // This call takes the email flag before the text flag, the reverse of the order the
            // flags are read in.
            settingsService.setNotices("saveSettingData", getLanguageCode(), getSessionManager().getString(AppConstants.keys.getAccountNumberKey()),
                    getSessionManager().getString(AppConstants.keys.getCustomerIdKey()), bundle.getString("MODULENAME"),
                    settings.BillingEmailNotify, settings.BillingTextNotify, settings.BillingPushNotify, settings.BillingIvrNotify,
                    settings.MobileNumber, settings.EmailID, settings.HomePhone);
            return;
        }
        // Types 3 and 4 refresh the labels but skip the dashboard save. Type 1, 2, 0, a unit
        // change or a graph change saves all dashboard values together.
        showSettings();
        if (moduleType != 3 && moduleType != 4) saveSettings();
    }

    private void saveSettings() {
        ProgressDialogManager.showLoading(getActivity());
        // Flags are sent as "true" or "false" after isOn, so a stored "1" goes out as "true". The
        // modern-UI flag is sent as 1 or 0, and the last argument is empty.
        settingsService.setDashboardSettings("saveSettingData", getLanguageCode(),
                getSessionManager().getString(AppConstants.keys.getAccountNumberKey()), getSessionManager().getString(AppConstants.keys.getCustomerIdKey()),
                settings.getPaymentConfig(), settings.getPaperless(), SCMUtils.isModernUiEnabled() ? 1 : 0, settings.getTimeZoneId(),
                String.valueOf(isOn(settings.getIsShowHCF())), String.valueOf(isOn(settings.getIsShowGallon())),
                String.valueOf(isOn(settings.getGraphMode())),
                settings.getLoginMode(), "");
    }

    private void showSettings() {
        // The language row shows the raw code, not a translated name.
        languageValue.setText(getLanguageCode());
        // each row shows the chosen option's name, as its option page does
        usageValue.setText(getDbHelper().getTextByKey(toInt(settings.getUsageConfig()) == 1 ? "ML_Settings_NetUsage" : "ML_USAGE", getLanguageCode()));
        // A payment config of 1 reads as monthly; any other value, including unparsable text,
        // reads as prepayment.
        paymentValue.setText(getDbHelper().getTextByKey(toInt(settings.getPaymentConfig()) == 1 ? "ML_Settings_MonthlyPayment" : "ML_Settings_PrePayment", getLanguageCode()));
        // Gallon shows only when its flag is on, and HCF otherwise, even when the HCF flag is also
        // off. This text is not translated.
        waterUnitValue.setText(isOn(settings.getIsShowGallon()) ? "Gallon" : "HCF");
        graphValue.setText(getDbHelper().getTextByKey(isOn(settings.getGraphMode()) ? "ML_Settings_GraphView" : "ML_Settings_FullView", getLanguageCode()));
    }

    private static boolean isOn(String flag) {
        // For example "1", "true" and "TRUE" are on, while null, "0" and "yes" are off.
        return flag != null && (flag.equals("1") || flag.equalsIgnoreCase("true"));
    }

    /**
     * Null, empty or non-numeric text all become 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onResponseParsed(ServiceResult result, String tag) throws JSONException {
        ProgressDialogManager.dismissLoading();
        // A null result is silent, and a failed one shows its error.
        if (result == null || !result.isSucceeded()) {
            if (result != null) AppUtils.showAlertWithUpdate(getActivity(), result.getErrorMessage());
            return;
        }
        // Only a non-empty fetch answer changes anything here; successful save answers fall
        // through after dismissing.
        if ("GETSETTINGDATA_TAG".equals(tag) && result.getData() instanceof ArrayList
                && !((ArrayList<?>) result.getData()).isEmpty()) {
            @SuppressWarnings("unchecked")
            ArrayList<SettingDataSet> list = (ArrayList<SettingDataSet>) result.getData();
            // Only the first entry drives this list, while the host activity receives the whole
            // list.
            settings = list.get(0);
            if (getActivity() instanceof Setting_Activity) {
                ((Setting_Activity) getActivity()).settingDataSets = list;
            }
            showSettings();
        }
    }

    @Override
    public void onMessage(String tag, String message) {
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void onCodeResult(String tag, String code, int messageCode) {
        ProgressDialogManager.dismissLoading();
        // The alert shows the callback's first argument.
        AppUtils.showAlertWithUpdate(getActivity(), tag);
    }

    @Override
    public void onJsonError(JSONException e, String tag) {
        ProgressDialogManager.dismissLoading();
    }
}
