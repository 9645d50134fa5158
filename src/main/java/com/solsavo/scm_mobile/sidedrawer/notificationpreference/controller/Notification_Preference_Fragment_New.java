/*
 * Shows and edits a customer's notification preferences. onCreateView binds the views, sets row
 * visibility from module flags and asks the presenter for the saved preferences. When that
 * response arrives, applyPreferences fills the budget-threshold summary and the quiet-hours
 * fields, copies the per-module preference lists into the host activity, and buildItemList turns
 * each list into a channel summary and an opt-in/opt-out item. Tapping a module row hides this
 * fragment under a detail fragment that reads those shared activity lists. Submitting either posts
 * straight away or first shows a terms dialog, then sends every list as one NotificationPreference
 * XML string together with the threshold flags and quiet hours.
 */
package com.solsavo.scm_mobile.sidedrawer.notificationpreference.controller;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.fragments.Setting_Budgetlimit_Fragment;
import com.solsavo.scm_mobile.switch_button_helper.CustomSwitchButton;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import notifications.NotificationPrefBundle;
import app.notifications.TimePickerDialogImpl;
import app.billing2.NotificationItem;
import app.billing2.PreferenceSet;
import app.billing2.ReportDetails;
import app.notify.parse.NotificationPrefHandler;
import presenter.NotificationPresenter;
import app.service.response.ServiceResult;
import app.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's callback target through ResponseListener, and as the single click
 * listener for every row, the submit button and both quiet-hours time fields.
 */
public class Notification_Preference_Fragment_New extends BaseFragment
        implements ResponseListener, View.OnClickListener {
    /**
     * Kept after inflation so setPickedTime can look up whichever time field pickerTargetId names.
     */
    private View rootView;

    private LinearLayout outageLayout, billingLayout, budgetLayout, connectMeLayout, serviceLayout, leakLayout,
            usageLayout, budgetLimitLayout, quietLayout;
    private TextView outageDetail, billingDetail, budgetDetail, connectMeDetail, serviceDetail, leakDetail, usageDetail,
            budgetLimitDetail, billingTitle, hoursValue, fromLabel, toLabel;
    private Button submitButton;

    private View budgetLimitDivider;

    /**
     * The four channel labels are loaded in onCreateView before the first response can arrive;
     * appendChannel joins them into the summaries, so they must be set before buildItem runs.
     */
    private String textCheckLabel = "";
    private String emailLabel = "";
    private String ivrText;
    private String pushText;

    private ScrollView scrollView;
    private EditText hoursFromEdit, hoursToEdit;
    private RelativeLayout quietHoursLayout;
    private CustomSwitchButton quietHoursSwitch;
    /**
     * The custom budget percentage, kept as text. It is sent to the server unchanged and passed to
     * the budget-limit screen.
     */
    private String otherThreshold = "";
    /**
     * The three threshold flags become true from the server report or from restoreBudgetLimit;
     * only restoreBudgetLimit can set them back to false. They are sent as "true"/"false" strings
     * on submit.
     */
    private boolean fiftyEnabled = false;
    private boolean seventyFiveEnabled = false;
    private boolean ninetyEnabled = false;
    /**
     * Channel switches read from module flags in applyVisibility. A channel's label enters a
     * summary only while its flag is true; applyVisibility only ever sets them to true.
     */
    private boolean emailEnabled = false;
    private boolean ivrEnabled = false;
    private boolean pushEnabled=false;
    private boolean textEnabled = false;
    /**
     * View id of the time field the open picker will fill (et_hoursfrom or et_hoursto), set in
     * onClick just before showTimePicker.
     */
    private int pickerTargetId = 0;
    /**
     * Created in bindViews, so bindViews must run before any fetch or save call.
     */
    private NotificationPresenter presenter = null;
    /**
     * Stays null until the first buildItemList; onSubmitClicked returns early while it is null.
     */
    private ArrayList<NotificationItem> notificationItems;


    /**
     * The host must be a Notification_Prefernce_Activity, because the per-module preference lists
     * and the selected fields live on that activity and are shared with the detail fragments.
     */
    private Notification_Prefernce_Activity getNotificationActivity() {
        return (Notification_Prefernce_Activity) getActivity();
    }

    /**
     * Makes one module's item and fills its summary view in one pass over the preference list. It
     * builds three comma-joined label strings: opt-in text from selected preferences' opt-in
     * channels, opt-out text from every preference's opt-out channel, and the summary from
     * selected preferences' channels. Example: TEXT and EMAIL both selected and both enabled gives
     * the summary "<text label>, <email label>", but opt-in text holding only the text label,
     * because email is skipped when the last argument is TRUE.
     */
    private NotificationItem buildItem(ArrayList<PreferenceSet> preferences,
                                       String moduleKey, TextView summary) {
        NotificationItem item = new NotificationItem();

        StringBuilder operationText = new StringBuilder();
        StringBuilder detailsText = new StringBuilder();
        StringBuilder summaryText = new StringBuilder();

        // An empty list leaves all three strings empty, so the summary view is cleared and the
        // item's opt-in and opt-out texts are "", which onSubmitClicked and showTermsDialog treat
        // as nothing to confirm.
        for (int i = 0; i < preferences.size(); i++) {
            PreferenceSet preference = preferences.get(i);

            // appendChannel returns a new String, so each builder is rebuilt from it on every
            // pass; appendUnique keeps repeated channels from showing twice.
            operationText = new StringBuilder(appendChannel(
                    operationText.toString(),
                    preference.isSelected(),
                    preference.getOptInChannel(),
                    Boolean.TRUE));

            // Passing true here means every preference adds its opt-out channel whether or not it
            // is selected.
            detailsText = new StringBuilder(appendChannel(
                    detailsText.toString(),
                    true,
                    preference.getOptOutChannel(),
                    Boolean.TRUE));

            summaryText = new StringBuilder(appendChannel(
                    summaryText.toString(),
                    preference.isSelected(),
                    preference.getChannel(),
                    Boolean.FALSE));
        }

        // Picks the localised row title by module key. "DR" and "BUDGET" share the same label; any
        // other key gives an empty title.
        String label;
        switch (moduleKey) {
            case "SERVICE":
                label = getDBHelper().getLabelText(getString(R.string.Service_Dashboard_Label), getLanguageCode());
                break;
            case "OUTAGE":
                label = getDBHelper().getLabelText(getString(R.string.Outage_Dashboard_Label), getLanguageCode());
                break;
            case "LEAKALERT":
                label = getDBHelper().getLabelText(getString(R.string.DashBoard_Leak_Alert), getLanguageCode());
                break;
            case "HIGHUSAGE":
                label = getDBHelper().getLabelText(getString(R.string.DashBoard_lable_high_usage), getLanguageCode());
                break;
            case "DR":
                label = getDBHelper().getLabelText(getString(R.string.Setting_Budget), getLanguageCode());
                break;
            case "BILLING":
                label = getDBHelper().getLabelText(getString(R.string.Billing), getLanguageCode());
                break;
            case "BUDGET":
                label = getDBHelper().getLabelText(getString(R.string.Setting_Budget), getLanguageCode());
                break;
            case "CONNECTME":
                label = getDBHelper().getLabelText(getString(R.string.ConnectMe_Dashbord_level), getLanguageCode());
                break;
            default:
                label = "";
        }

        item.setTitle(label);
        item.setOptInText(operationText.toString());
        item.setOptOutText(detailsText.toString());
        // Side effect: the row's detail TextView shows the summary as soon as the item is built.
        summary.setText(summaryText.toString());

        return item;
    }

    /**
     * Appends the label for one channel name (matched without regard to case) to an existing comma
     * list, but only when the preference is enabled and the app's flag for that channel is on.
     * TEXT, IVR and PUSH always qualify; EMAIL qualifies only when useOperationLabel is false.
     * Unknown channel names leave the string unchanged.
     */
    private String appendChannel(String existing, boolean enabled,
                                 String channel, Boolean useOperationLabel) {
        String updated = existing;

        // A disabled preference adds nothing, whatever its channel.
        if (!enabled) {
            return updated;
        }

        if (channel.equalsIgnoreCase("TEXT")) {
            if (textEnabled) {
                updated = appendUnique(updated, textCheckLabel);
            }
            return updated;
        }

        // Email is left out of the opt-in and opt-out texts and appears only in the summary, since
        // buildItem passes TRUE for the first two.
        if (channel.equalsIgnoreCase("EMAIL")) {
            if (!useOperationLabel && emailEnabled) {
                updated = appendUnique(updated, emailLabel);
            }
            return updated;
        }

        if (channel.equalsIgnoreCase("IVR")) {
            if (ivrEnabled) {
                updated = appendUnique(updated, ivrText);
            }
            return updated;
        }
        if(channel.equalsIgnoreCase("PUSH")){
            if (pushEnabled) {
                updated = appendUnique(updated, pushText);
            }
            return updated;
        }

        return updated;
    }

    /**
     * Looks up every view, decides whether the save button shows, creates the presenter and wires
     * all click and switch listeners. It has to run before applyVisibility and the first fetch,
     * which use these fields.
     */
    private void bindViews(View view) {
        outageLayout = view.findViewById(R.id.ll_outageLayout);
        billingLayout = view.findViewById(R.id.ll_billingLayout);
        budgetLayout = view.findViewById(R.id.ll_BudgetLayout);
        connectMeLayout = view.findViewById(R.id.ll_connectmeLayout);
        serviceLayout = view.findViewById(R.id.ll_serviceLayout);
        leakLayout = view.findViewById(R.id.ll_LeakLayout);
        usageLayout = view.findViewById(R.id.ll_UsageLayout);
        budgetLimitLayout = view.findViewById(R.id.ll_budegtLimitLayout);
        budgetLimitDivider = view.findViewById(R.id.view_budegtLimitLayout);

        outageDetail = view.findViewById(R.id.tv_outageDetail);
        billingDetail = view.findViewById(R.id.tv_billingDetail);
        quietLayout = view.findViewById(R.id.ll_Quiet);
        budgetDetail = view.findViewById(R.id.tv_budgetDetail);
        connectMeDetail = view.findViewById(R.id.tv_connectmeDetail);
        serviceDetail = view.findViewById(R.id.tv_serviceDetail);
        leakDetail = view.findViewById(R.id.tv_leakDetail);
        usageDetail = view.findViewById(R.id.tv_usageDetail);
        budgetLimitDetail = view.findViewById(R.id.tv_budgetLimitDetail);

        billingTitle = view.findViewById(R.id.tv_Billing);
        hoursValue = view.findViewById(R.id.tv_hoursValue);

        scrollView = view.findViewById(R.id.ScrollView);
        submitButton = view.findViewById(R.id.bt_submit);

        hoursFromEdit = view.findViewById(R.id.et_hoursfrom);
        hoursToEdit = view.findViewById(R.id.et_hoursto);
        quietHoursSwitch = view.findViewById(R.id.sw_quietHours);
        fromLabel = view.findViewById(R.id.tv_from_label);
        toLabel = view.findViewById(R.id.tv_to_label);
        quietHoursLayout = view.findViewById(R.id.rel_quietHoursEditText);

        // The save button exists only while this feature flag is on; without it the screen is
        // read-only and onSubmitClicked cannot be reached.
        if (GlobalAccess.getInstance().isFeatureEnabled("MyAccount.NotificationPrefrence.SaveButton.EditOnly")) {

            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }

        presenter = new NotificationPresenter(new NotificationPrefHandler(), this);

        setClickListeners();

        // Turning quiet hours on shows the "On" text, the from label and the time fields, and
        // focuses the start field; turning it off hides the fields but keeps whatever times they
        // hold.
        quietHoursSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    hoursValue.setText(getDBHelper().getLabelText(getString(R.string.Electric_Vehicle_On), getLanguageCode()));
                    hoursValue.setVisibility(View.VISIBLE);
                    fromLabel.setVisibility(View.VISIBLE);
                    hoursFromEdit.requestFocus();
                        quietHoursLayout.setVisibility(View.VISIBLE);

                    try {
                        // The scroll is posted so it runs after the newly shown time fields are
                        // laid out; scrolling at once would stop short of them.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    hoursValue.setText(getDBHelper().getLabelText(getString(R.string.Electric_Vehicle_Off), getLanguageCode()));
                    quietHoursLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Applies a getNotificationPreference result. From the first report it takes the selected
     * values, the threshold summary and the quiet hours. It then copies every module list into the
     * activity and rebuilds the items and summaries from them.
     */
    private void applyPreferences(NotificationPrefBundle data) {


        ArrayList<ReportDetails> reportDetails = new ArrayList<>();

        // With no data or no report entries, the threshold and quiet-hours widgets keep their
        // previous content.
        if (data != null) {
            reportDetails = data.getReportDetails();
        }
        if (reportDetails != null && reportDetails.size() > 0) {
            ReportDetails report = reportDetails.get(0);
            // These three activity fields are filled from the report's phone, email and phone-type
            // values, in that order.
            getNotificationActivity().selectedModule = report.getMobilePhone();
            getNotificationActivity().selectedStatus = report.getEmailId();
            getNotificationActivity().selectedType = report.getMobilePhoneType();

            try {
                StringBuilder thresholds = new StringBuilder();

                // The 50% flag comes from a boolean getter, while 75% and 90% arrive as text that
                // counts as on when it is "1" or parses as "true". Example: fifty on and ninety
                // "1" gives "50%, 90%".
                if (report.isFiftyPercentEnabled()) {
                    fiftyEnabled = true;
                    thresholds.append("50%");
                }
                if (isNonEmpty(report.getSeventyFivePercent())
                        && (report.getSeventyFivePercent().equalsIgnoreCase("1") || Boolean.parseBoolean(report.getSeventyFivePercent()))) {

                    if (!thresholds.toString().equalsIgnoreCase("")) {
                        thresholds.append(", 75%");
                    } else {
                        thresholds.append("75%");
                    }
                    seventyFiveEnabled = true;
                }
                if (isNonEmpty(report.getNinetyPercent())
                        && (report.getNinetyPercent().equalsIgnoreCase("1") || Boolean.parseBoolean(report.getNinetyPercent()))) {
                    if (!thresholds.toString().equalsIgnoreCase("")) {
                        thresholds.append(", 90%");
                    } else {
                        thresholds.append("90%");
                    }
                    ninetyEnabled = true;
                }
                // The threshold label is updated only inside this branch, so a report without an
                // other percentage leaves budgetLimitDetail as it was.
                if (isNonEmpty(report.getOtherPercent())) {
                    otherThreshold = String.valueOf(report.getOtherPercent());

                    // The custom percentage is shown only when it parses to a number above zero,
                    // e.g. "20" adds ", 20%".
                    if (!SCMUtils.isNullOrNullText(otherThreshold)) {
                        double value = SCMUtils.parseDoubleOrZero(otherThreshold);
                        if (value > 0) {
                            thresholds.append(", ").append(otherThreshold).append("%");
                        }
                    }

                    if (thresholds.length() > 0) {
                        budgetLimitDetail.setText(thresholds.toString());
                        budgetLimitDetail.setVisibility(View.VISIBLE);
                    } else {
                        budgetLimitDetail.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Only a flag whose text is "true" (any case) turns quiet hours on and loads the
            // stored from/to times; anything else switches them off.
            if (isNonEmpty(report.getQuietHoursFlag().toString()) && report.getQuietHoursFlag().toString().equalsIgnoreCase("true")) {
                quietHoursSwitch.setChecked(true);
                fromLabel.setVisibility(View.VISIBLE);
                hoursValue.setText(getDBHelper().getLabelText(getString(R.string.Electric_Vehicle_On), getLanguageCode()));
                hoursValue.setVisibility(View.VISIBLE);
                quietHoursLayout.setVisibility(View.VISIBLE);
                hoursFromEdit.setText(report.getQuietHoursFrom());
                hoursToEdit.setText(report.getQuietHoursTo());
            } else {
                quietHoursSwitch.setChecked(false);
                hoursValue.setText(getDBHelper().getLabelText(getString(R.string.Electric_Vehicle_Off), getLanguageCode()));
                quietHoursLayout.setVisibility(View.GONE);
                // When quiet hours are off, the fields are reset to a 10:00 PM to 8:00 AM default
                // so the next switch-on starts from a full range.
                hoursFromEdit.setText("10:00 PM");
                hoursToEdit.setText("8:00 AM");
            }
        }

        // These eight assignments replace the lists the detail fragments and buildPreferenceXml
        // read.
        getNotificationActivity().outagePreferences = data.getOutagePreferences();
        getNotificationActivity().billingPreferences = data.getBillingPreferences();
        getNotificationActivity().budgetPreferences = data.getBudgetPreferences();
        getNotificationActivity().drPreferences = data.getDrPreferences();
        getNotificationActivity().servicePreferences = data.getServicePreferences();
        getNotificationActivity().leakPreferences = data.getLeakPreferences();
        getNotificationActivity().highUsagePreferences = data.getHighUsagePreferences();
        getNotificationActivity().alertPreferences = data.getAlertPreferences();

        // Rebuilt after the lists are stored, because buildItemList reads them from the activity.
        buildItemList();
    }

    /**
     * Turns the picker's 24-hour result into "hh:mm AM/PM" text and writes it into the field named
     * by pickerTargetId, unless it equals the time already in the other field; then a quiet-hours
     * message is shown and the field is left as it was. Example: 14:05 becomes hour 2, PM, and
     * since both parts are below 10 the text is "02:05 PM".
     */
    private void setPickedTime(int hourOfDay, int minute) {
        String amPm = "AM";
        // Only hours above 12 are shifted down; 12 stays 12 and is marked PM, and 0 stays 0 and is
        // marked AM.
        if (hourOfDay > 12) {
            amPm = "PM";
            hourOfDay = hourOfDay - 12;
        } else if (hourOfDay == 0) {
            amPm = "AM";
        } else if (hourOfDay == 12) {
            amPm = "PM";
        }

        String selectedTime;
        // The four branches zero-pad the hour and minute separately so each part has two digits.
        if (minute < 10 && hourOfDay < 10) {
            selectedTime = "0" + hourOfDay + ":0" + minute + " " + amPm;
        } else if (minute < 10) {
            selectedTime = hourOfDay + ":0" + minute + " " + amPm;
        } else if (hourOfDay < 10) {
            selectedTime = "0" + hourOfDay + ":" + minute + " " + amPm;
        } else {
            selectedTime = hourOfDay + ":" + minute + " " + amPm;
        }

        String fromTime = null;
        String toTime = null;

        // Both the new value and the existing field texts go through this same pattern, so the
        // equality checks below compare text in one format.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);

        Date selectedDate;
        try {
            selectedDate = sdf.parse(selectedTime);
            selectedTime = sdf.format(selectedDate);

            // Whichever fields hold text are normalised; an empty field leaves its time null, and
            // the branches below never read a null one.
            if (!hoursFromEdit.getText().toString().equalsIgnoreCase("") && !hoursToEdit.getText().toString().equalsIgnoreCase("")) {
                fromTime = sdf.format(sdf.parse(hoursFromEdit.getText().toString()));
                toTime = sdf.format(sdf.parse(hoursToEdit.getText().toString()));
            } else if (!hoursFromEdit.getText().toString().equalsIgnoreCase("") && hoursToEdit.getText().toString().equalsIgnoreCase("")) {
                fromTime = sdf.format(sdf.parse(hoursFromEdit.getText().toString()));
            } else if (hoursFromEdit.getText().toString().equalsIgnoreCase("") && !hoursToEdit.getText().toString().equalsIgnoreCase("")) {
                toTime = sdf.format(sdf.parse(hoursToEdit.getText().toString()));
            }

            // At least one field is empty. With both empty the pick is always accepted; with one
            // filled, the pick is compared with that filled field.
            if (hoursFromEdit.getText().toString().equalsIgnoreCase("") || hoursToEdit.getText().toString().equalsIgnoreCase("")) {
                if (hoursFromEdit.getText().toString().equalsIgnoreCase("") && hoursToEdit.getText().toString().equalsIgnoreCase("")) {
                    EditText timeField = rootView.findViewById(pickerTargetId);
                    timeField.setText(selectedTime);
                } else if (hoursFromEdit.getText().toString().equalsIgnoreCase("") && !hoursToEdit.getText().toString().equalsIgnoreCase("")) {
                    if (toTime.equalsIgnoreCase(selectedTime)) {
                        AppConstants.keys.showDialog(getActivity(), getDBHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode()), getDBHelper().getLabelText(getString(R.string.Settings_QuietHours), getLanguageCode()), 1, getDBHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), getDBHelper().getLabelText(getString(R.string.Common_Cancel), getLanguageCode()));
                    } else {
                        EditText timeField = rootView.findViewById(pickerTargetId);
                        timeField.setText(selectedTime);
                    }
                } else if (!hoursFromEdit.getText().toString().equalsIgnoreCase("") && hoursToEdit.getText().toString().equalsIgnoreCase("")) {
                    if (fromTime.equalsIgnoreCase(selectedTime)) {
                        AppConstants.keys.showDialog(getActivity(), getDBHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode()), getDBHelper().getLabelText(getString(R.string.Settings_QuietHours), getLanguageCode()), 1, getDBHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), getDBHelper().getLabelText(getString(R.string.Common_Cancel), getLanguageCode()));
                    } else {
                        EditText timeField = rootView.findViewById(pickerTargetId);
                        timeField.setText(selectedTime);
                    }
                }
            } else {
                Log.v("from", fromTime);
                Log.v("To", toTime);
                Log.v("Atime", selectedTime);

                // Both fields hold times. The pick is rejected only when it equals the opposite
                // end of the range, so start and end can never match.
                if (pickerTargetId == R.id.et_hoursfrom) {
                    if (toTime.equalsIgnoreCase(selectedTime)) {
                        AppConstants.keys.showDialog(getActivity(), getDBHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode()), getDBHelper().getLabelText(getString(R.string.Settings_QuietHours), getLanguageCode()), 1, getDBHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), getDBHelper().getLabelText(getString(R.string.Common_Cancel), getLanguageCode()));
                    } else {
                        EditText timeField = rootView.findViewById(pickerTargetId);
                        timeField.setText(selectedTime);
                    }
                } else if (pickerTargetId == R.id.et_hoursto) {
                    if (fromTime.equalsIgnoreCase(selectedTime)) {
                        // Choosing an end time equal to the start shows the quiet-hours error
                        // label, while the other rejections show the general quiet-hours label.
                        AppConstants.keys.showDialog(getActivity(), getDBHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode()), getDBHelper().getLabelText(getString(R.string.MyAccount_ErrMsg_QuietHours), getLanguageCode()), 1, getDBHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), getDBHelper().getLabelText(getString(R.string.Common_Cancel), getLanguageCode()));
                    } else {
                        EditText timeField = rootView.findViewById(pickerTargetId);
                        timeField.setText(selectedTime);
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the current state to the server. The XML carries every module's preferences and the
     * other arguments carry the threshold flags, the custom percentage and the quiet hours. The
     * result comes back through onResponseParsed or onCodeResult.
     */
    private void submitPreferences(Boolean termsAccepted) {
        String preferenceXml = buildPreferenceXml(termsAccepted);
        String quietHoursEnabled = "false";
        // Quiet hours count as enabled only while the time-field block is visible and the switch
        // is on; otherwise "false" is sent, while both time texts are still sent.
        if (quietHoursLayout.getVisibility() == View.VISIBLE) {
            quietHoursEnabled = "" + quietHoursSwitch.isChecked();
        }
        ProgressDialogManager.showLoading(getActivity());
        presenter.saveNotificationPreference("setNotificationPreference", getSessionManager().getPreference(AppConstants.keys.getAccountNumberKey()), getSessionManager().getPreference(AppConstants.keys.getCustomerIdKey()), fiftyEnabled + "", seventyFiveEnabled + "", ninetyEnabled + "", otherThreshold, hoursFromEdit.getText().toString(), hoursToEdit.getText().toString(), quietHoursEnabled, preferenceXml, getLanguageCode());
    }

    /**
     * Reads the threshold flags from a saved bundle and rebuilds the same comma list
     * applyPreferences makes. Example: fifty and ninety true with others "20" gives "50%, 90%,
     * 20%"; with no flags and others "20" it gives "20%".
     */
    private void restoreBudgetLimit(Bundle savedInstanceState) {
        fiftyEnabled = savedInstanceState.getBoolean("fifty", false);
        seventyFiveEnabled = savedInstanceState.getBoolean("seventyfive", false);
        ninetyEnabled = savedInstanceState.getBoolean("ninety", false);
        otherThreshold = savedInstanceState.getString("others");

        StringBuilder thresholds = new StringBuilder();
        if (fiftyEnabled) {
            thresholds.append("50%");
        }
        if (seventyFiveEnabled) {
            if (isNonEmpty(thresholds.toString())) {
                thresholds.append(", 75%");
            } else {
                thresholds.append("75%");
            }
        }
        if (ninetyEnabled) {
            if (isNonEmpty(thresholds.toString())) {
                thresholds.append(", 90%");
            } else {
                thresholds.append("90%");
            }
        }
        // An others value of "0" is treated like none, so no "0%" entry appears.
        if (isNonEmpty(otherThreshold) && !otherThreshold.equalsIgnoreCase("0")) {
            if (isNonEmpty(thresholds.toString())) {
                thresholds.append(", ").append(otherThreshold).append("%");
            } else {
                thresholds.append(otherThreshold).append("%");
            }
        }
        if (isNonEmpty(thresholds.toString())) {
            budgetLimitDetail.setText(thresholds.toString());
            budgetLimitDetail.setVisibility(View.VISIBLE);
        } else {
            // With no thresholds, the label is cleared and hidden rather than left showing old
            // text.
            budgetLimitDetail.setText("");
            budgetLimitDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the seven row items in a fixed order (billing, budget, connect-me, service, leak,
     * high usage, outage) and refreshes each row's summary as it goes. Every list read here must
     * be non-null, since buildItem loops over its size.
     */
    private void buildItemList() {
        notificationItems = new ArrayList<>();
        NotificationItem billingItem = buildItem(getNotificationActivity().billingPreferences, "BILLING", billingDetail);
        notificationItems.add(0, billingItem);
        NotificationItem projectItem = buildItem(getNotificationActivity().budgetPreferences, "BUDGET", budgetDetail);
        notificationItems.add(1, projectItem);
        // The DR preference list is shown under the connect-me row and title.
        NotificationItem drItem = buildItem(getNotificationActivity().drPreferences, "CONNECTME", connectMeDetail);
        notificationItems.add(2, drItem);
        NotificationItem serviceItem = buildItem(getNotificationActivity().servicePreferences, "SERVICE", serviceDetail);
        notificationItems.add(3, serviceItem);
        NotificationItem leakItem = buildItem(getNotificationActivity().leakPreferences, "LEAKALERT", leakDetail);
        notificationItems.add(4, leakItem);
        NotificationItem usageItem = buildItem(getNotificationActivity().highUsagePreferences, "HIGHUSAGE", usageDetail);
        notificationItems.add(5, usageItem);
        NotificationItem outageItem = buildItem(getNotificationActivity().outagePreferences, "OUTAGE", outageDetail);
        notificationItems.add(6, outageItem);

    }

    /**
     * Every row, the save button and both time fields go to this fragment's onClick, which
     * dispatches on view id.
     */
    private void setClickListeners() {
        outageLayout.setOnClickListener(this);
        billingLayout.setOnClickListener(this);
        budgetLayout.setOnClickListener(this);
        connectMeLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        leakLayout.setOnClickListener(this);
        usageLayout.setOnClickListener(this);
        budgetLimitLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        hoursFromEdit.setOnClickListener(this);
        hoursToEdit.setOnClickListener(this);
    }

    /**
     * Handles the save outcome. On success it reads the first objResult entry's Message, clears
     * four cached data sets so other screens reload, and shows the message. On failure it shows a
     * fixed "not saved" label. Any parsing or view error is caught and printed, so no dialog
     * appears then.
     */
    private void showMessageDialog(String responseData, boolean isError) {
        try {
            if (!isError) {
                JSONObject jsonObject = new JSONObject(responseData);
                JSONArray resultArray = jsonObject.optJSONArray("objResult");
                JSONObject messageObject = resultArray.optJSONObject(0);

                String message = messageObject.optString("Message");

                // The caches are cleared before the dialog shows, so the reset happens even if the
                // user never taps OK.
                AppConstants.keys.setCachedNotificationData(null);
                AppConstants.keys.setCachedPreferenceData(null);
                AppConstants.keys.setCachedSettingData(null);
                AppConstants.keys.setCachedAlertData(null);

                AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(getActivity());

                alertDialog2.setCustomTitle(AppUtils.getDialogTitleView(getActivity(), getDBHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode())));
                alertDialog2.setMessage(message);
                alertDialog2.setPositiveButton(getDBHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ProgressDialogManager.showLoading(getActivity());
                        // After OK, the preferences are fetched again so the screen shows what the
                        // server now holds.
                        presenter.fetchNotificationPreference("getNotificationPreference", getSessionManager().getPreference(AppConstants.keys.getAccountNumberKey()), getSessionManager().getPreference(AppConstants.keys.getCustomerIdKey()), getLanguageCode());
                    }
                });
                Dialog dialog = alertDialog2.create();
                dialog.show();
                // The message view exists only once the dialog is showing, so its text size and
                // centring are applied after show().
                TextView messageText = dialog.findViewById(android.R.id.message);
                messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.thermostat_text_size_regular));
                messageText.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                AppUtils.showAlertDialog(getActivity(), getDBHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode()), getDBHelper().getLabelText(getString(R.string.Setting_Msg_Setting_Not_Saved), getLanguageCode()), 1, getDBHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancellable terms dialog listing each module title with its opt-in channels
     * under one heading and its opt-out channels under another. Agree submits with false; disagree
     * asks for confirmation, then either submits with true or reloads from the server; the cross
     * only closes the dialog.
     */
    private void showTermsDialog(ArrayList<NotificationItem> notificationItems) {
        final Dialog acceptTerms = new Dialog(getActivity());
        acceptTerms.requestWindowFeature(Window.FEATURE_NO_TITLE);
        acceptTerms.setContentView(R.layout.dialog_setting_accept_terms);
        // The back key cannot close it, so the user has to pick agree, disagree or the cross.
        acceptTerms.setCancelable(false);

        Button btnDisAgree = acceptTerms.findViewById(R.id.btn_DisAgree);
        Button btnAgree = acceptTerms.findViewById(R.id.btn_Agree);
        View ivCross = (TextView) acceptTerms.findViewById(R.id.iv_cross);
        TextView tvDialogTitle = acceptTerms.findViewById(R.id.tv_dialog_title);
        TextView tvcontent = acceptTerms.findViewById(R.id.tv_content);
        TextView tvUpCheckMark = acceptTerms.findViewById(R.id.tv_content_uncheck);
        TextView tvcontentCheck = acceptTerms.findViewById(R.id.tv_content_check);
        TextView tvCheckMarkText = acceptTerms.findViewById(R.id.tv_check);
        TextView tvUncheckMarkText = acceptTerms.findViewById(R.id.tv_uncheck);
        String tvUnchecktext = getDBHelper().getLabelText(getResources().getString(R.string.Setting_I_DisAgree), getLanguageCode());
        String btnDisAgreeText = getDBHelper().getLabelText(getResources().getString(R.string.OTP_Verification_Agree), getLanguageCode());
        String btnAgreetTxt = getDBHelper().getLabelText(getResources().getString(R.string.Common_agree), getLanguageCode()).replace("<br/>", "\n");
        String btnDisAgreetxt = getDBHelper().getLabelText(getResources().getString(R.string.Common_dis_agree), getLanguageCode());
        String tvcontnetTcpa = getDBHelper().getLabelText(getResources().getString(R.string.Setting_TCPACompliance), getLanguageCode());
        String tvChecktext = getDBHelper().getLabelText(getResources().getString(R.string.Setting_AcceptNotificationTerm), getLanguageCode());
        btnAgree.setText(btnDisAgreeText);
        btnDisAgree.setText(tvUnchecktext);
        tvDialogTitle.setText(tvChecktext);
        tvCheckMarkText.setText(btnAgreetTxt);
        tvUncheckMarkText.setText(btnDisAgreetxt);
        tvcontent.setText(tvcontnetTcpa);

        final ArrayList<String> titleAcceptedList = new ArrayList<>();
        final ArrayList<String> detailAcceptedList = new ArrayList<>();
        final ArrayList<String> titleDeclinedList = new ArrayList<>();
        final ArrayList<String> detailDeclinedList = new ArrayList<>();

        // A module with both texts appears in both lists; a module with neither is left out of the
        // dialog.
        for (int i = 0; i < notificationItems.size(); i++) {
            NotificationItem item = notificationItems.get(i);
            if (!item.getOptInText().equalsIgnoreCase("")) {
                titleAcceptedList.add(item.getTitle());
                detailAcceptedList.add(item.getOptInText());
            }

            if (!item.getOptOutText().equalsIgnoreCase("")) {
                titleDeclinedList.add(item.getTitle());
                detailDeclinedList.add(item.getOptOutText());
            }
        }

        // Each block is filled only when it has entries; otherwise its heading keeps the layout's
        // visibility and its text stays empty.
        if (titleAcceptedList.size() != 0) {
            tvCheckMarkText.setVisibility(View.VISIBLE);
            StringBuffer stringBuffer = new StringBuffer("");
            for (int i = 0; i < titleAcceptedList.size(); i++) {
                stringBuffer.append(titleAcceptedList.get(i) + ": " + detailAcceptedList.get(i) + "\n");
            }
            tvcontentCheck.setText(stringBuffer);
        }
        if (titleDeclinedList.size() != 0) {
            tvUncheckMarkText.setVisibility(View.VISIBLE);
            StringBuffer stringBuffer = new StringBuffer("");
            for (int i = 0; i < titleDeclinedList.size(); i++) {
                stringBuffer.append(titleDeclinedList.get(i) + ": " + detailDeclinedList.get(i) + "\n");
            }
            tvUpCheckMark.setText(stringBuffer);
        }

        // Closing with the cross submits nothing and leaves the edited lists in the activity as
        // they are.
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.keys.hideKeyboard(getActivity());
                acceptTerms.dismiss();
            }
        });

        // Disagreeing closes the terms dialog and opens a confirmation with OK and Cancel.
        btnDisAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.keys.hideKeyboard(getActivity());
                acceptTerms.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCustomTitle(AppUtils.getDialogTitleView(getActivity(), getDBHelper().getLabelText(getString(R.string.Setting_TCPA_Confirmation), getLanguageCode())));
                builder.setMessage(getDBHelper().getLabelText(getResources().getString(R.string.Setting_TCPA), getLanguageCode()));
                builder.setPositiveButton(getDBHelper().getLabelText(getResources().getString(R.string.Common_OK), getLanguageCode()),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                titleAcceptedList.clear();
                                titleDeclinedList.clear();
                                // OK passes true, so buildDetailXml takes non-email channels'
                                // operation mode from isChannelEnabled instead of selection.
                                submitPreferences(Boolean.TRUE);
                            }
                        });

                builder.setNegativeButton(getDBHelper().getLabelText(getResources().getString(R.string.Common_Cancel), getLanguageCode()),
                        new DialogInterface.OnClickListener() {

                            // Cancel throws away the local edits by fetching the server
                            // preferences again, which replaces the activity lists through
                            // applyPreferences.
                            public void onClick(DialogInterface dialog, int which) {

                                ProgressDialogManager.showLoading(getActivity());
                                presenter.fetchNotificationPreference("getNotificationPreference", getSessionManager().getPreference(AppConstants.keys.getAccountNumberKey()), getSessionManager().getPreference(AppConstants.keys.getCustomerIdKey()), getLanguageCode());
                                titleAcceptedList.clear();
                                titleDeclinedList.clear();
                                dialog.dismiss();

                            }
                        });
                Dialog fetalityDialog = builder.create();
                fetalityDialog.show();
                TextView messagetext = fetalityDialog.findViewById(android.R.id.message);
                messagetext.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.thermostat_text_size_regular));
                messagetext.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        });

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.keys.hideKeyboard(getActivity());
                acceptTerms.dismiss();
                // Agreeing passes false, so every detail's operation mode follows its selection.
                submitPreferences(Boolean.FALSE);
                titleAcceptedList.clear();
                titleDeclinedList.clear();

            }
        });

        acceptTerms.show();
    }

    /**
     * Checks quiet hours, then decides whether the terms dialog is needed. If any item has opt-in
     * or opt-out text the dialog is shown; otherwise the preferences are sent at once with false.
     */
    private void onSubmitClicked() {
        // With quiet hours on, both time fields must hold non-blank text; the alert here uses a
        // fixed English message, not a label lookup.
        if (quietHoursSwitch.isChecked() && (hoursFromEdit.getText().toString().trim().equalsIgnoreCase("") || hoursToEdit.getText().toString().trim().equalsIgnoreCase(""))) {
            AppUtils.showAlertDialog(getActivity(), getDBHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode()), "Please enter valid Quite hours", 1, getDBHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), "");
            return;
        }
        // Nothing is sent before the first preferences response has built the items.
        if (notificationItems == null) {
            return;
        }
        Boolean emailChecked = false;
        // The loop stops at the first item with any text, so one such item is enough to require
        // the terms dialog.
        for (int i = 0; i < notificationItems.size(); i++) {
            NotificationItem item = notificationItems.get(i);
            if (!item.getOptInText().equalsIgnoreCase("") || !item.getOptOutText().equalsIgnoreCase("")) {
                emailChecked = true;
                break;
            } else {
                emailChecked = false;
            }
        }
        if (!emailChecked) {
            submitPreferences(Boolean.FALSE);
        } else {
            showTermsDialog(notificationItems);
        }
    }

    /**
     * Opens the budget-limit screen on top of the fragment tagged
     * "Notification_Preference_Fragment", which is hidden rather than removed so its state
     * survives. The current threshold flags and custom percentage travel in the arguments.
     */
    private void openBudgetLimitFragment(String moduleName) {
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        Fragment nextFragment = new Setting_Budgetlimit_Fragment();
        // The hidden fragment is found by tag, so this screen must have been added under
        // "Notification_Preference_Fragment".
        Notification_Preference_Fragment_New previousFragment = (Notification_Preference_Fragment_New) getParentFragmentManager().findFragmentByTag("Notification_Preference_Fragment");
        fragmentTransaction.add(R.id.li_fragmentlayout, nextFragment, "Budget_Fragment");
        fragmentTransaction.hide(previousFragment);
        Bundle bundle = new Bundle();
        bundle.putString("MODULENAME", moduleName);
        // These argument keys are the ones the budget-limit screen reads.
        bundle.putBoolean("FiFTY", fiftyEnabled);
        bundle.putBoolean("SEVENTYFIVE", seventyFiveEnabled);
        bundle.putBoolean("NINETY", ninetyEnabled);
        bundle.putString("OTHERS", otherThreshold);
        nextFragment.setArguments(bundle);
        fragmentTransaction.commit();
    }

    /**
     * Opens the per-module editor for the given module key in the same container, hiding this
     * fragment. The editor gets only the module name; it works on the lists held by the activity.
     */
    private void openDynamicFragment(String moduleName) {
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        Notification_Preference_Fragment_New previousFragment = (Notification_Preference_Fragment_New) getParentFragmentManager().findFragmentByTag("Notification_Preference_Fragment");
        Fragment nextFragment = new NotificationPreferenceSettingDynamic();
        fragmentTransaction.add(R.id.li_fragmentlayout, nextFragment, "NotificationPreferenceSettingDynamic");
        fragmentTransaction.hide(previousFragment);
        Bundle bundle = new Bundle();
        bundle.putString("moduleName", moduleName);
        nextFragment.setArguments(bundle);
        fragmentTransaction.commit();
    }

    /**
     * Shows or hides each row from its module flag and turns on the channel flags that buildItem
     * checks. The saved value "0" then hides all budget rows and swaps the billing title for the
     * prepay label. Any failure is caught and printed, leaving the layout's default visibility.
     */
    private void applyVisibility() {
        try {
            outageLayout.setVisibility(getDBHelper().isModuleEnabled("Notification.Outages") ? View.VISIBLE : View.GONE);
            connectMeLayout.setVisibility(getDBHelper().isModuleEnabled("Notification.ConnectMe") ? View.VISIBLE : View.GONE);
            serviceLayout.setVisibility(getDBHelper().isModuleEnabled("Notification.Services") ? View.VISIBLE : View.GONE);
            billingLayout.setVisibility(getDBHelper().isModuleEnabled("Notification.Billing") ? View.VISIBLE : View.GONE);
            leakLayout.setVisibility(getDBHelper().isModuleEnabled("Notification.LeakAlert") ? View.VISIBLE : View.GONE);
            usageLayout.setVisibility(getDBHelper().isModuleEnabled("MyAccount.Settings.ConfigUsage") ? View.VISIBLE : View.GONE);

            // One flag controls the budget row, the budget-limit row and its divider together.
            boolean showBudget = getDBHelper().isModuleEnabled("Billing.BudgetMyBill");
            budgetLayout.setVisibility(showBudget ? View.VISIBLE : View.GONE);
            budgetLimitLayout.setVisibility(showBudget ? View.VISIBLE : View.GONE);
            budgetLimitDivider.setVisibility(showBudget ? View.VISIBLE : View.GONE);

            quietLayout.setVisibility(getDBHelper().isModuleEnabled("MyAccount.QuiteHours") ? View.VISIBLE : View.GONE);

            // These flags are only set to true here, never cleared, so a channel enabled once
            // stays enabled for the fragment's life.
            if (getDBHelper().isModuleEnabled("MyAccount.Settings.Email")) {
                emailEnabled = true;
            }
            if (getDBHelper().isModuleEnabled("MyAccount.Settings.IVR")) {
                ivrEnabled = true;
            }
            if (getDBHelper().isModuleEnabled("MyAccount.Settings.Text")) {
                textEnabled = true;
            }
            if (getDBHelper().isModuleEnabled("MyAccount.Settings.PushNotification")) {
                pushEnabled=true;
            }
            // When the saved value is "0", the budget rows are hidden even if the budget module is
            // on; otherwise they reappear only when that module is on.
            if (GlobalAccess.getInstance().getSavedValue().equalsIgnoreCase("0")) {
                budgetLimitLayout.setVisibility(View.GONE);
                budgetLimitDivider.setVisibility(View.GONE);
                budgetLayout.setVisibility(View.GONE);
                billingTitle.setText(getDBHelper().getLabelText(getString(R.string.Notification_PrePay), getLanguageCode()));
            } else {
                if (showBudget) {
                    budgetLimitLayout.setVisibility(View.VISIBLE);
                    budgetLayout.setVisibility(View.VISIBLE);
                    budgetLimitDivider.setVisibility(View.VISIBLE);
                }
                billingTitle.setText(getDBHelper().getLabelText(getString(R.string.DashBoard_Billing), getLanguageCode()));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Adds value to a comma list unless base already contains it as a substring. Example: "" plus
     * "Text" gives "Text", then plus "IVR" gives "Text, IVR", and adding "Text" again changes
     * nothing.
     */
    private String appendUnique(String base, String value) {
        String result = base;
        if (!result.contains(value)) {
            if (!result.equalsIgnoreCase("")) {
                result = result + ", " + value;
            } else {
                result = value;
            }
        }
        return result;
    }

    /**
     * Shows the time picker with localised OK and Cancel labels; the chosen time returns through
     * setPickedTime, which writes into the field named by pickerTargetId.
     */
    private void showTimePicker() {
        DialogFragment newFragment = new TimePickerFragment(getDBHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), getDBHelper().getLabelText(getString(R.string.Common_Cancel), getLanguageCode()), new TimeSetListener() {
            @Override
            public void onTimeChosen(int hour, int minute) {
                setPickedTime(hour, minute);
            }
        });
        newFragment.show(getParentFragmentManager(), "timePicker");
    }

    /**
     * Counts null and "" as empty; whitespace counts as content.
     */
    private boolean isNonEmpty(String value) {
        return value != null && !value.equalsIgnoreCase("");
    }

    /**
     * Writes one NotificationDetail element with the type id, detail id, operation mode and
     * contact. A detail id of "0" marks a new record, so an on setting gets mode 1; an existing
     * record gets mode 2; an off setting always gets 0. With hasOthers true, EMAIL still follows
     * isPrimary but other channels follow others. Example: detail id "0", hasOthers true, channel
     * TEXT, others false gives mode 0 even if TEXT is selected.
     */
    private String buildDetailXml(String notificationTypeId, String detailId, Boolean isPrimary, String emailOrPhone,
                                  Boolean hasOthers, String type, Boolean others) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<NotificationDetail>");

        buffer.append("<AccountNotificationType");
        buffer.append("ID>" + notificationTypeId);
        buffer.append("</AccountNotificationTypeID>");

        buffer.append("<AccountNotificationDetail");
        buffer.append("ID>" + detailId);
        buffer.append("</AccountNotificationDetailID>");
        // New records (id "0") use 1 for on; records that already exist use 2 for on.
        if (detailId.equalsIgnoreCase("0")) {
            if (hasOthers) {
                if (type.equalsIgnoreCase("EMAIL")) {
                    if (isPrimary) {
                        buffer.append("<OperationMode");
                        buffer.append(">1");
                        buffer.append("</OperationMode>");
                    } else {
                        buffer.append("<OperationMode");
                        buffer.append(">0");
                        buffer.append("</OperationMode>");
                    }
                } else {
                    if (others) {
                        buffer.append("<OperationMode");
                        buffer.append(">1");
                        buffer.append("</OperationMode>");
                    } else {
                        buffer.append("<OperationMode");
                        buffer.append(">0");
                        buffer.append("</OperationMode>");
                    }
                }
            } else {
                if (isPrimary) {
                    buffer.append("<OperationMode");
                    buffer.append(">1");
                    buffer.append("</OperationMode>");
                } else {
                    buffer.append("<OperationMode");
                    buffer.append(">0");
                    buffer.append("</OperationMode>");
                }
            }
        } else {
            if (hasOthers) {
                if (type.equalsIgnoreCase("EMAIL")) {
                    if (isPrimary) {
                        buffer.append("<OperationMode");
                        buffer.append(">2");
                        buffer.append("</OperationMode>");
                    } else {
                        buffer.append("<OperationMode");
                        buffer.append(">0");
                        buffer.append("</OperationMode>");
                    }
                } else {
                    if (others) {
                        buffer.append("<OperationMode");
                        buffer.append(">2");
                        buffer.append("</OperationMode>");
                    } else {
                        buffer.append("<OperationMode");
                        buffer.append(">0");
                        buffer.append("</OperationMode>");
                    }
                }
            } else {
                if (isPrimary) {
                    buffer.append("<OperationMode");
                    buffer.append(">2");
                    buffer.append("</OperationMode>");
                } else {
                    buffer.append("<OperationMode");
                    buffer.append(">0");
                    buffer.append("</OperationMode>");
                }
            }
        }

        // The contact is added as given, with no escaping, and a null contact becomes the text
        // "null".
        buffer.append("<EmailORPhone>");
        buffer.append("" + emailOrPhone);
        buffer.append("</EmailORPhone>");
        buffer.append("</NotificationDetail>");

        return buffer.toString();
    }

    /**
     * Wraps every module's details in one NotificationPreference element, in the order billing,
     * outage, budget, DR, service, leak, high usage, alert. All eight activity lists must be
     * non-null.
     */
    private String buildPreferenceXml(Boolean termsAccepted) {
        Notification_Prefernce_Activity activity = getNotificationActivity();
        StringBuilder xmlBuffer = new StringBuilder();

        xmlBuffer.append("<NotificationPreference>");
        appendSettingsXml(xmlBuffer, activity.billingPreferences, termsAccepted);
        appendSettingsXml(xmlBuffer, activity.outagePreferences, termsAccepted);
        appendSettingsXml(xmlBuffer, activity.budgetPreferences, termsAccepted);
        appendSettingsXml(xmlBuffer, activity.drPreferences, termsAccepted);
        appendSettingsXml(xmlBuffer, activity.servicePreferences, termsAccepted);
        appendSettingsXml(xmlBuffer, activity.leakPreferences, termsAccepted);
        appendSettingsXml(xmlBuffer, activity.highUsagePreferences, termsAccepted);
        // The alert list is sent here although it is never shown as a row.
        appendSettingsXml(xmlBuffer, activity.alertPreferences, termsAccepted);
        xmlBuffer.append("</NotificationPreference>");

        return xmlBuffer.toString();
    }

    /**
     * Adds one detail per preference, passing termsAccepted as hasOthers and the channel-enabled
     * flag as others.
     */
    private void appendSettingsXml(StringBuilder buffer, ArrayList<PreferenceSet> preferences, Boolean termsAccepted) {
        for (int i = 0; i < preferences.size(); i++) {
            PreferenceSet preference = preferences.get(i);
            buffer.append(buildDetailXml(preference.getNotificationTypeId(), preference.getDetailId(), preference.isSelected(), preference.getEmailOrPhone(), termsAccepted, preference.getChannel(), preference.isChannelEnabled()));
        }
    }

    /**
     * Handles failed calls: the loading indicator is always dismissed, a network error shows the
     * activity's network dialog, and a failed save shows the "not saved" dialog.
     */
    @Override
    public void onCodeResult(String errorMessage, String apiName, int code) {
        ProgressDialogManager.dismissLoading();
        if (errorMessage.equalsIgnoreCase(ErrorMessages.NETWORK_ERROR)) {
            ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
        } else if (apiName.equalsIgnoreCase("setNotificationPreference")) {
            // A failed fetch that is not a network error only dismisses the loading indicator.
            showMessageDialog(null, true);
        }
    }

    /**
     * Left empty, so JSON errors reported for either call show nothing beyond the loading state
     * the other callbacks dismiss.
     */
    @Override
    public void onJsonError(JSONException jsonException, String apiName) {
    }

    /**
     * Rebuilds the items from the activity's lists, then, when the bundle's moduleName is
     * "BUDGET_LIMIT", restores the thresholds from it. The activity lists must already be filled,
     * since buildItemList reads each of them.
     */
    public void restoreState(Bundle savedInstanceState) {
        buildItemList();
        if (savedInstanceState != null) {
            try {
                String bundleModuleName = null;
                bundleModuleName = savedInstanceState.getString("moduleName");
                // Only a budget-limit bundle carries thresholds; other module names need nothing
                // more here because their data is in the activity lists.
                if (bundleModuleName != null && bundleModuleName.equalsIgnoreCase("BUDGET_LIMIT")) {
                    restoreBudgetLimit(savedInstanceState);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles successful calls: a fetch result is applied to the screen and a save result shows
     * its message. Results that are null, unnamed or not succeeded only dismiss the loading
     * indicator, and any exception while applying is caught and printed.
     */
    @Override
    public void onResponseParsed(ServiceResult result, String apiName) {
        ProgressDialogManager.dismissLoading();

        if (result != null && apiName != null) {
            if (result.isSucceeded()) {
                try {
                    switch (apiName) {
                        case "getNotificationPreference":
                            // The fetch result must be a NotificationPrefBundle; anything else
                            // throws a ClassCastException, which the catch below prints.
                            applyPreferences((NotificationPrefBundle) result.getData());

                            break;
                        case "setNotificationPreference":
                            // The save result's data is the raw JSON text that showMessageDialog
                            // reads.
                            showMessageDialog((String) result.getData(), false);

                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onMessage(String message, String requestUrl) {
        // Empty implementation
    }

    /**
     * Sends each module row to its detail editor with the module key buildItem also uses, the
     * budget-limit row to its own screen, save to onSubmitClicked, and each time field to the
     * picker after noting which field it will fill.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_outageLayout:
                openDynamicFragment("OUTAGE");
                break;
            case R.id.ll_LeakLayout:
                openDynamicFragment("LEAKALERT");
                break;
            case R.id.ll_BudgetLayout:
                openDynamicFragment("BUDGET");
                break;
            case R.id.ll_serviceLayout:
                openDynamicFragment("SERVICE");
                break;
            case R.id.ll_billingLayout:
                openDynamicFragment("BILLING");
                break;
            case R.id.ll_UsageLayout:
                openDynamicFragment("HIGHUSAGE");
                break;
            case R.id.ll_connectmeLayout:
                openDynamicFragment("CONNECTME");
                break;
            case R.id.ll_budegtLimitLayout:
                openBudgetLimitFragment("BUDGET_LIMIT");
                break;
            case R.id.bt_submit:
                onSubmitClicked();
                break;
            case R.id.et_hoursfrom:
                // The target id has to be stored before the picker opens, because setPickedTime
                // reads it once a time is chosen.
                pickerTargetId = R.id.et_hoursfrom;
                showTimePicker();
                break;
            case R.id.et_hoursto:
                pickerTargetId = R.id.et_hoursto;
                showTimePicker();
                break;
            default:
                break;
        }
    }


    /**
     * Inflates the layout and runs the setup in an order the later steps need: views and presenter
     * first, then module flags, then the channel labels, then the fetch. The labels are loaded
     * before the fetch so the response can use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_notification_prefernce_new, container, false);
        bindViews(rootView);

        initGlobals();
        // Runs before any response arrives so the channel flags are already set when buildItem
        // reads them.
        applyVisibility();
        textCheckLabel = getDBHelper().getLabelText(getString(R.string.MyAccount_Chk_Box_Text), getLanguageCode());
        emailLabel = getDBHelper().getLabelText(getString(R.string.Notification_Prefernce_EmailAddress), getLanguageCode());
        ivrText = getDBHelper().getLabelText(getString(R.string.MyAccount_Chk_Box_IVR), getLanguageCode());
        pushText=getDBHelper().getLabelText(getString(R.string.MyAccount_Chk_Box_Push_Notification), getLanguageCode());

        // The loading indicator shown here is dismissed by onResponseParsed or onCodeResult.
        ProgressDialogManager.showLoading(getActivity());
        presenter.fetchNotificationPreference("getNotificationPreference", getSessionManager().getPreference(AppConstants.keys.getAccountNumberKey()), getSessionManager().getPreference(AppConstants.keys.getCustomerIdKey()), getLanguageCode());
        // Translates the inflated view tree after setup, so it covers the labels present at this
        // point.
        getGlobalAccess().translateViewGroup((ViewGroup) rootView);
        return rootView;
    }

    /**
     * Shows a time picker set to the current hour and minute and passes the chosen time to a
     * listener. The labels travel in the arguments, so they survive re-creation, but the listener
     * is a plain field that does not.
     */
    @SuppressLint("ValidFragment")
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        private TimeSetListener timeSetListener;
        String positiveText, negativeText;

        /**
         * Used when the system re-creates the dialog; such an instance has no listener, so
         * onTimeSet drops the chosen time.
         */
        public TimePickerFragment() {
        }

        /**
         * Keeps the listener in a field and puts both button labels into the arguments, where
         * onCreateDialog reads them.
         */
        TimePickerFragment(String positiveText, String negativeText, TimeSetListener timeSetListener) {
            this.timeSetListener = timeSetListener;
            Bundle args = new Bundle();
            args.putString("positiveText", positiveText);
            args.putString("negativeText", negativeText);
            setArguments(args);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The labels are read from the arguments, so they are present whichever constructor
            // created the fragment.
            positiveText = getArguments().getString("positiveText");
            negativeText = getArguments().getString("negativeText");
            final Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            TimePickerDialogImpl alertDialog = new TimePickerDialogImpl(getActivity(), this, hour, minute, false);
            // The dialog itself is set as the listener for both buttons, so it handles confirming
            // and cancelling.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, alertDialog);
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, alertDialog);
            return alertDialog;
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            // Nothing is reported without a listener, so the fields keep their times.
            if (timeSetListener != null) {
                timeSetListener.onTimeChosen(hourOfDay, minute);
            }
        }
    }

    /**
     * Callback from TimePickerFragment with the picked hour (0 to 23) and minute.
     */
    interface TimeSetListener {
        public void onTimeChosen(int hour, int minute);
    }
}
