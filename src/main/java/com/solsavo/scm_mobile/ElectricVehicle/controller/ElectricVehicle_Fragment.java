/*
 * Shows the customer's electric vehicles and lets the user review one car at a time. onCreateView
 * asks the charging-station presenter for every vehicle under the stored customer id, language and
 * account number, and the presenter answers through onResponseParsed or onCodeResult. A successful
 * answer fills the car list, a name array and an id-to-name map, then copies the first car's
 * fields into the detail views; an empty or failed answer clears that state and may show the "no
 * EV" dialog, which offers the add-car screen. The host activity is cast to
 * Electricvehicle_Screen: tapping the car layout passes it the id, names and map, and
 * selectCarFromBundle later shows the chosen car. The static fields are shared with the nested
 * time-picker fragment, so onCreate and onCreateView must run before that picker opens.
 */
package com.solsavo.scm_mobile.ElectricVehicle.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ggl.gujaratgas.R;

import app.model.BillRecord;

import presenter.ChargingStationPresenter;

import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.common.BiMap;
import app.config.ErrorMessages;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.LogUtils;

import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.PreferenceStore;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import electricvehicle.EvResponseParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;

/**
 * Acts as the presenter's ResponseListener, so the loaded vehicle list and error codes arrive
 * through the callback methods below.
 */
public class ElectricVehicle_Fragment extends BaseFragment implements ResponseListener {


    ChargingStationPresenter presenter;
    ImageView carImage;
    TextView plusButton, carNameText, chargePlanText, drivingRangeText, completeChargeText,
            chargeStatusText, dailyChargeTimeText, currentMonthCostText, recommendedChargeTimeText, monthlySavingText;
    TextView carDescriptionText;
    TextView moduleNameText;
    TextView tempArrow;
    TextView dateIcon;
    TextView chargeStatusSwitch;
    LinearLayout scheduleChargeLayout, interiorTempLayout;
    TextView interiorTempText;
    PreferenceStore prefHelper;
    /**
     * Static so the nested TimePickerFragment can look up translated text; each onCreate replaces
     * it with the instance for the current activity.
     */
    static ScmDBHelper dbHelper;
    static String languageCode;
    RelativeLayout carLayout;
    String[] carNames;
    /**
     * Written by the picker's time-changed listener and read by updateScheduleTimeText, which
     * turns it from 24-hour into 12-hour form after formatting.
     */
    public static int selectedHour;
    int unusedInt = 1;
    public static int selectedMinute;
    /**
     * Static so the nested picker can write the chosen time; it points at the view from the most
     * recent onCreateView.
     */
    static TextView scheduleTimeText;
    /**
     * carDescription and carDescriptionUrl feed the vehicle-information dialog; interiorTemp holds
     * the temperature text shown as "<value>°F".
     */
    String carDescription = "", carDescriptionUrl = "", interiorTemp = "", headerText = "", headerTitle = "", headerSubtitle = "", unusedText = "";
    /**
     * selectedCarId is the getCount id of the car on screen and is reset to 0 whenever loading
     * fails; selectedCarIndex is its position in cars.
     */
    int selectedCarId = 0, carId = 0, selectedCarIndex = 0;
    public TextView editModeText;
    TextView listViewIcon;
    /**
     * Set to null just before the request starts, so onCodeResult treats a null list the same way
     * as an empty one and shows the no-EV dialog.
     */
    ArrayList<BillRecord> cars = new ArrayList<BillRecord>();
    ArrayList<String> carNameList;
    static GlobalAccess globalAccess10;
    /**
     * Maps each car's getCount id to its getPrevious name; it is handed to the host activity
     * together with carNames when the car list is opened.
     */
    BiMap<Integer, String> carIdNameMap = new BiMap<Integer, String>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is cast to GlobalAccess, which is later used to translate the
        // inflated view group.
        globalAccess10 = (GlobalAccess) getActivity().getApplicationContext();
        prefHelper = PreferenceStore.getInstance(getActivity());
        dbHelper = ScmDBHelper.getInstance(getActivity());
        // Read once per creation; every getTextByKey lookup in this class uses this code.
        languageCode = prefHelper.getString(AppConstants.keys.getLanguageCodeKey());
        // Passing this as the listener routes every parsed result and error code back into this
        // fragment.
        presenter = new ChargingStationPresenter(new EvResponseParser(), this);
    }

    @Override
    public void onJsonError(JSONException e, String url) {

    }

    @Override
    public void onMessage(String message, String txnName) {

    }

    /**
     * Handles a code from the presenter instead of a parsed result: it clears the selection state
     * so the car-layout tap (guarded by carNames) does nothing, then chooses between the network
     * error, the no-EV dialog and a plain alert.
     */
    @Override
    public void onCodeResult(String code, String message, int flag) {
        carIdNameMap.clear();
        selectedCarId = 0;
        carNames = null;
        ((BaseActivity) getActivity()).hideLoader();
        // The no-internet fallback code is compared case-insensitively and wins over every other
        // case.
        if (code.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
            ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
        } else {
            // With the list still null (request pending) or empty, the user is offered to add a
            // car; with cars already loaded the code is shown as an alert.
            if (cars != null) {
                if (cars.size() == 0) {
                    showNoEvDialog();

                } else {
                    AppUtils.showAlertWithUpdate(getActivity(), code);
                }
            } else {

                showNoEvDialog();
            }

        }

    }

    /**
     * The plus button lives in the activity layout rather than in this fragment's view, so it is
     * shown again when this fragment's menu becomes hidden.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (!menuVisible) {
            plusButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // plusButton is looked up inside a try block in onCreateView, so it can still be null
        // here; the catch keeps onPause from failing in that case.
        try {
            plusButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume hides the schedule-charge row, even after a successful load made it
        // clickable.
        scheduleChargeLayout.setVisibility(View.GONE);
        try {
            plusButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Only a successful result for GET_ALL_ELECTRIC_VEHICLE is processed; a successful result with
     * any other transaction name is ignored, and any failure goes to the else branch.
     */
    @Override
    public void onResponseParsed(ServiceResult result, String txnName) {

        if (result != null && txnName != null && result.isSucceeded()) {
            if (txnName.equals("GET_ALL_ELECTRIC_VEHICLE")) {
                // The result data is cast unchecked, so it must be a list of BillRecord; the
                // vehicle fields are carried in BillRecord getters whose names do not match their
                // meaning here.
                cars = (ArrayList<BillRecord>) result.getData();
                try {
                    ProgressDialogManager.dismissLoading();
                    FragmentActivity activity = getActivity();
                    carNameList = new ArrayList<>();
                    // carNames is parallel to cars by index, so position i in the list dialog is
                    // cars.get(i).
                    carNames = new String[cars.size()];
                    if (cars.size() > 0) {
                        scheduleChargeLayout.setClickable(true);
                        interiorTempLayout.setClickable(true);
                        for (int i = 0; i < cars.size(); i++) {

                            carNames[i] = cars.get(i).getPrevious().toString();

                            LogUtils.debug("ElectricVehicle_Fragment", "CAR_ARRAY : :" + carNames[i]);
                            LogUtils.debug("ElectricVehicle_Fragment", "CAR ID" + selectedCarId);
                            carIdNameMap.put(cars.get(i).getCount(), cars.get(i).getPrevious());

                        }

                        // The first car is shown by default; carNames and carIdNameMap already
                        // hold every car for the selection list.
                        selectedCarId = cars.get(0).getCount();
                        carNameText.setText(cars.get(0).getPrevious());
                        chargePlanText.setText(cars.get(0).getUnits());
                        // getAmount carries the description text and getTotal the link opened from
                        // the information dialog.
                        carDescription = cars.get(0).getAmount();
                        carDescriptionUrl = cars.get(0).getTotal();
                        interiorTemp = cars.get(0).getDate().toString();
                        // The temperature comes from getDate, so a value of "72" is shown as
                        // "72°F".
                        interiorTempText.setText(interiorTemp + "°" + "F");
                        drivingRangeText.setText(cars.get(0).getProvider());
                        String dueDate = cars.get(0).getDueDate();

                        // An empty due date leaves the complete-charge view with whatever text it
                        // had before.
                        if (!dueDate.equalsIgnoreCase(""))
                            completeChargeText.setText(dueDate);
                        chargeStatusText.setText(cars.get(0).getName());
                        dailyChargeTimeText.setText(cars.get(0).getReading().trim());
                        currentMonthCostText.setText(cars.get(0).getLabel());
                        recommendedChargeTimeText.setText(cars.get(0).getMonth().trim());
                        monthlySavingText.setText(cars.get(0).getType());
                        // The link markup only styles the translated label; opening the vehicle
                        // information is done by the click listener set in onCreateView.
                        carDescriptionText.setText(Html.fromHtml("<a href=" + ">"
                                + dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_Vehicle_Information),
                                languageCode) + "</a>"));
                        scheduleTimeText.setText(cars.get(0).getRegion());

                        cars.get(0).getPeriod().equalsIgnoreCase("True");

                        // A getPeriod value of "True" in any case shows the translated On text,
                        // anything else shows Off; both branches load the car image from
                        // getCurrent the same way.
                        if (cars.get(0).getPeriod().toString().equalsIgnoreCase("True")) {
                            chargeStatusSwitch.setText(dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_On),
                                    languageCode));
                            AppConstants.keys.loadImage(getActivity(), AppUtils.buildImageUrl(cars.get(0).getCurrent(), "EV"),
                                    null, carImage);

                        } else {
                            chargeStatusSwitch.setText(dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_Off),
                                    languageCode));
                            AppConstants.keys.loadImage(getActivity(), AppUtils.buildImageUrl(cars.get(0).getCurrent(), "EV"),
                                    null, carImage);

                        }

                    } else {
                        // With an empty list the two editable rows stop reacting to taps until a
                        // later successful load makes them clickable again.
                        showNoEvDialog();
                        scheduleChargeLayout.setClickable(false);
                        interiorTempLayout.setClickable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Failure path: the selection state is reset as in onCodeResult, and an alert with the
            // error message appears only when a result object was returned.
            carIdNameMap.clear();
            selectedCarId = 0;
            carNames = null;
            carIdNameMap.clear();
            ((BaseActivity) getActivity()).hideLoader();
            if (result != null) {
                AppUtils.showAlertWithUpdate(getActivity(), result.getErrorMessage());
            }
        }
    }


    /**
     * Makes the activity's add button visible; unless the "EV.AddEVButton.EditOnly" feature is
     * enabled, the activity's setReadable is applied to it as well.
     */
    private void updatePlusButton() {
        plusButton.setVisibility(View.VISIBLE);

        if (!GlobalAccess.getInstance().isFeatureEnabled("EV.AddEVButton.EditOnly")) {
            ((BaseActivity) getActivity()).setReadable(plusButton);

        }

    }


    /**
     * Binds the views, sets the header title, attaches every click listener, starts the vehicle
     * request and translates the layout; each stage has its own try block, so a failure in one
     * does not skip the next.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_electricvehicle, container, false);

        try {
            tempArrow = view.findViewById(R.id.iv_temparrow);
            dateIcon = view.findViewById(R.id.iv_date);
            carImage = view.findViewById(R.id.iv_evcar);


            // plusButton, editModeText, moduleNameText and listViewIcon are found in the
            // activity's layout, so changing them here changes the shared screen chrome.
            plusButton = getActivity().findViewById(R.id.btn_Plus);
            carNameText = view.findViewById(R.id.tv_carname);
            chargePlanText = view.findViewById(R.id.tv_evchargeplan_detail);
            drivingRangeText = view.findViewById(R.id.tv_drivingrange_detail1);
            completeChargeText = view.findViewById(R.id.tv_completecharge_detail1);
            chargeStatusText = view.findViewById(R.id.tv_chargestatus_detail1);
            dailyChargeTimeText = view.findViewById(R.id.tv_dailychargetime_detail);
            currentMonthCostText = view.findViewById(R.id.tv_currentmonthcost_detail);
            recommendedChargeTimeText = view.findViewById(R.id.tv_recommendedchargetime_detail);
            monthlySavingText = view.findViewById(R.id.tv_monthlysaving_detail);
            carDescriptionText = view.findViewById(R.id.tv_car_description);
            editModeText = getActivity().findViewById(R.id.tv_editmode);
            moduleNameText = getActivity().findViewById(R.id.tv_modulename);
            chargeStatusSwitch = view.findViewById(R.id.sw_chargestatus);
            interiorTempText = view.findViewById(R.id.tv_setinteriortemp_detail);
            scheduleTimeText = view.findViewById(R.id.tv_schedulechargetime_detail);
            scheduleChargeLayout = view.findViewById(R.id.ll_schedule_charge_time);
            interiorTempLayout = view.findViewById(R.id.ll_set_interior_temperature);
            carLayout = view.findViewById(R.id.ll_carlayout);

            listViewIcon = getActivity().findViewById(R.id.iv_listview);
            listViewIcon.setVisibility(View.GONE);
            plusButton.setVisibility(View.VISIBLE);
            editModeText.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {


            // The translated header holds a title and a subtitle separated by a comma: "A,B" sets
            // the module name to "A" and keeps "B" in headerSubtitle.
            headerText = dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_Header), languageCode);
            // Text without a comma leaves the module name unchanged; with text such as "A," the
            // split yields one element, reading index 1 throws, and the catch also leaves the
            // title as it was.
            if (!headerText.equalsIgnoreCase("") && headerText.contains(",")) {

                String[] fullTitle = headerText.split(",");
                headerTitle = fullTitle[0];
                headerSubtitle = fullTitle[1];
                moduleNameText.setText(headerTitle);


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // The add button asks the host activity to show the save-cars screen, so this fragment
            // must be hosted by Electricvehicle_Screen.
            plusButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    ((Electricvehicle_Screen) getActivity()).
                            showSaveCarsFragment();
                }
            });

            carLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {


                    try {

                        // carNames is non-null only after a successful load, so taps made before
                        // the load or after an error are ignored.
                        if (carNames != null) {
                            ((Electricvehicle_Screen) getActivity()).
                                    showCarList(selectedCarId, carNames,
                                            carIdNameMap);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            scheduleChargeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    try {
                        // A new picker fragment is created on each tap; it writes its result
                        // straight into the static scheduleTimeText.
                        DialogFragment newFragment = new TimePickerFragment();
                        newFragment.show(getParentFragmentManager(), "timePicker");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            interiorTempLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    showTemperaturePicker();

                }
            });

            carDescriptionText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    try {
                        // Builds the vehicle-information dialog from the current car's
                        // description; its View button opens carDescriptionUrl in an external
                        // viewer.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(Html.fromHtml("<font color='#000000'>"
                                + dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_Vehicle_Information),
                                languageCode) + "</font>"));
                        builder.setMessage(carDescription)
                                .setCancelable(true)
                                .setPositiveButton(dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_View),
                                        languageCode), new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        try {
                                            // With an empty URL the View button does nothing
                                            // beyond the dialog's own dismissal.
                                            if (!carDescriptionUrl.equalsIgnoreCase("")) {
                                                Intent internetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(carDescriptionUrl));
                                                startActivity(internetIntent);
                                                dialog.dismiss();
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).setNegativeButton(dbHelper.getTextByKey(getString(R.string.Common_Cancel),
                                        languageCode), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        Dialog dialog = builder.create();
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            try {

                String customerID = prefHelper.getString(AppConstants.keys.getCustomerIdKey());
                // Clearing cars before the request means a code callback that arrives while the
                // request is pending is treated as "no vehicles".
                cars = null;
                ProgressDialogManager.showLoading(getActivity());
                // The trailing 1 is passed through to the presenter unchanged; the answer comes
                // back asynchronously through onResponseParsed or onCodeResult.
                presenter.loadVehicles(
                        "GET_ALL_ELECTRIC_VEHICLE",
                        customerID,
                        languageCode,
                        prefHelper.getString(AppConstants.keys.getAccountNumberKey()),
                        1
                );
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Translation runs after all the lookups and listeners, over the whole inflated view.
            globalAccess10.translateViewGroup(view);


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even if an earlier stage threw, so the add button's state is always applied before
        // the view is returned.
        updatePlusButton();
        return view;
    }

    /**
     * Opens a number picker for the interior temperature; Set copies the chosen value into the
     * text view, and nothing is sent to the presenter.
     */
    public void showTemperaturePicker() {

        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_numberpicker, null);
            builder.setView(dialogView);
            builder.setTitle(dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_SetTemperature), languageCode));
            final NumberPicker picker = dialogView.findViewById(R.id.numberpicker);

            // The range is 52 to 71, and with no explicit value the wheel starts at 52, which is
            // stored in interiorTemp right away.
            picker.setMinValue(52);
            picker.setMaxValue(71);
            // Wrapping is off, so scrolling stops at 52 and at 71 instead of cycling.
            picker.setWrapSelectorWheel(false);
            interiorTemp = String.valueOf(picker.getValue());
            picker.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    interiorTemp = String.valueOf(picker.getValue());

                }
            });

            // Blocking descendant focus stops the picker's inner text field from taking keyboard
            // input, so values come only from the wheel.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            // interiorTemp follows each wheel change, so after Cancel the text view is unchanged
            // but the field keeps the last value scrolled to.
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    interiorTemp = String.valueOf(newVal);

                }
            });
            builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    try {
                        interiorTempText.setText(interiorTemp + "°" + "F");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton(dbHelper.getTextByKey(getString(R.string.Common_Cancel),
                    languageCode), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "H:M" from the static selectedHour and selectedMinute and formats it to 12-hour time;
     * for example 14 and 5 give "14:5", which formats to "02:05 PM".
     */
    private static void updateScheduleTimeText() {
        try {
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm aa", Locale.US);
            StringBuilder time = new StringBuilder()
                    .append(selectedHour).append(':')
                    .append(selectedMinute).append("");
            String formatedTime = formatTime(time);
            // The hour is reduced only after formatting, so this changes the stored static value
            // but not the text shown.
            if (selectedHour > 12) {
                selectedHour = (selectedHour - 12);
            }
            scheduleTimeText.setText(formatedTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses "H:M" with the lenient "hh:mm" pattern, so hours above 12 roll into the afternoon and
     * one-digit minutes are accepted, then formats as "hh:mm aa" with the default locale's AM/PM
     * markers.
     */
    public static String formatTime(StringBuilder stringTime) {
        String finalTime = "";
        try {
            String inputDateStr = stringTime.toString();
            SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm", Locale.US);
            Date date = null;
            try {
                // If parsing fails, date stays null, the format call throws, and the outer catch
                // makes the method return "".
                date = _12HourSDF.parse(inputDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            LogUtils.debug("ElectricVehicle_Fragment", "initial date format : " + date);
            finalTime = new SimpleDateFormat("hh:mm aa").format(date);
            LogUtils.debug("ElectricVehicle_Fragment", "after date format : " + new SimpleDateFormat("hh:mm aa").format(date));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return finalTime;
    }


    /**
     * Package-level entry point that the nested picker's time-changed listener calls to refresh
     * the shown time.
     */
    static void refreshScheduleTimeText() {
        updateScheduleTimeText();
    }

    /**
     * Static nested class, so the fragment manager can recreate it with its no-argument
     * constructor. Because of that it can only reach the outer fragment's static fields
     * (dbHelper, languageCode, scheduleTimeText), which the outer fragment must have set first.
     */
    public static class TimePickerFragment extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {


        /**
         * The picker starts at the current time, and 24-hour mode follows the device's setting.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);


            // Create a new instance of TimePickerDialog and return it
            TimePickerDialog dialog = new TimePickerDialog(getActivity(),
                    this, hour, minute, android.text.format.DateFormat.is24HourFormat(getActivity()));
            // The title is the translated Set text followed by the literal " Time".
            dialog.setTitle(dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_Set),
                    languageCode) + " Time");
            // The dialog itself handles both buttons: positive passes the wheel values to
            // onTimeSet below, and negative just closes the dialog.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, dbHelper.getTextByKey(getString(R.string.Common_OK), languageCode), dialog);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, dbHelper.getTextByKey(getString(R.string.Common_Cancel),
                    languageCode), dialog);
            return dialog;
        }

        /**
         * Reads the hour (0 to 23) and minute from the picker view rather than from the
         * parameters, formats them through formatTime, and writes the result into the outer
         * fragment's schedule text.
         */
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {


            String finalTime = "";
            // For 0 and 30 the string is "0:30", which formatTime turns into "12:30 AM".
            int hour = view.getCurrentHour();
            int currentMinute = view.getCurrentMinute();

            finalTime = ElectricVehicle_Fragment.formatTime(new StringBuilder()
                    .append(hour).append(':')
                    .append(currentMinute));

            Log.e("hourssss", Integer.toString(hour));
            String amPm = "AM";
            if (hour > 12 || (hour != 0 && hour == 12)) {
                amPm = "PM";

            }
            amPm.equalsIgnoreCase("PM");

            scheduleTimeText.setText(finalTime);

            // After a time is set, further wheel changes on this picker store the hour and minute
            // in the outer statics and refresh the text through updateScheduleTimeText.
            view.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                public void onTimeChanged(TimePicker view, int selectedHour, int selectedMinute) {
                    ElectricVehicle_Fragment.selectedHour = selectedHour;
                    ElectricVehicle_Fragment.selectedMinute = selectedMinute;
                    Date currentTime = new Date();
                    Calendar calendar = Calendar.getInstance();
                    int hours = calendar.get(Calendar.HOUR);
                    int minutes = calendar.get(Calendar.MINUTE);
                    long currentTimeMilliSec = calendar.getTimeInMillis();
                    LogUtils.debug("ElectricVehicle_Fragment", "selected hour :" + selectedHour);
                    LogUtils.debug("ElectricVehicle_Fragment", "selected min :" + selectedMinute);
                    LogUtils.debug("ElectricVehicle_Fragment", "current hour :" + hours);
                    LogUtils.debug("ElectricVehicle_Fragment", "current min :" + minutes);
                    LogUtils.debug("ElectricVehicle_Fragment", "current time :" + currentTimeMilliSec);

                    // Assumes the picker's first child is a ViewGroup.
                    Log.d("TIEMPICKER", "VG" + ((ViewGroup) view.getChildAt(0)).getChildCount());

                    refreshScheduleTimeText();
                }
            });


        }


    }


    /**
     * Called with a bundle carrying CARID and runs on the UI thread; it finds the matching car and
     * rebinds the detail views, and a null bundle changes nothing.
     */
    public void selectCarFromBundle(final Bundle bundle) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    if (bundle != null) {
                        editModeText.setVisibility(View.GONE);
                        carId = bundle.getInt("CARID");
                        LogUtils.debug("ElectricVehicle_Fragment", "Car VALUE ::" + carId);

                        // With duplicate ids the last match wins; with no match, selectedCarIndex
                        // keeps its previous value, so the earlier car is shown again.
                        for (int i = 0; i < cars.size(); i++) {
                            if (cars.get(i).count == carId) {
                                selectedCarIndex = i;

                            }
                        }
                        // Unlike the initial load, this rebind leaves the charge-status switch
                        // text and the description link label unchanged.
                        selectedCarId = cars.get(selectedCarIndex).getCount();
                        carNameText.setText(cars.get(selectedCarIndex).getPrevious());
                        chargePlanText.setText(cars.get(selectedCarIndex).getUnits());
                        interiorTempText.setText(cars.get(selectedCarIndex).getDate() + "°" + "F");
                        drivingRangeText.setText(cars.get(selectedCarIndex).getProvider());
                        String dueDate = cars.get(selectedCarIndex).getDueDate();

                        if (!dueDate.equalsIgnoreCase(""))
                            completeChargeText.setText(dueDate);
                        chargeStatusText.setText(cars.get(selectedCarIndex).getName());
                        dailyChargeTimeText.setText(cars.get(selectedCarIndex).getReading().trim());
                        currentMonthCostText.setText(cars.get(selectedCarIndex).getReading());
                        currentMonthCostText.setText(cars.get(selectedCarIndex).getLabel());
                        recommendedChargeTimeText.setText(cars.get(selectedCarIndex).getMonth().trim());
                        monthlySavingText.setText(cars.get(selectedCarIndex).getType());
                        carDescription = cars.get(selectedCarIndex).getAmount();
                        carDescriptionUrl = cars.get(selectedCarIndex).getTotal();
                        scheduleTimeText.setText(cars.get(selectedCarIndex).getRegion());

                        // The image is reloaded from the selected car's getCurrent value.
                        AppConstants.keys.loadImage(getActivity(), AppUtils.buildImageUrl(cars.get(selectedCarIndex).getCurrent(), "EV"),
                                null, carImage);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cannot be dismissed by back or outside taps; Add opens the host activity's save-cars screen
     * and Cancel only closes it. It is shown for an empty list and for code callbacks that arrive
     * before any cars are loaded.
     */
    public void showNoEvDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(Html.fromHtml("<font color='#000000'>"
                + dbHelper.getTextByKey(getString(R.string.Common_Message),
                languageCode) + "</font>"));


        builder.setMessage(dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_NoEVConfigured), languageCode))
                .setCancelable(false)
                .setPositiveButton(dbHelper.getTextByKey(getString(R.string.SmartHome_Add), languageCode), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        ((Electricvehicle_Screen) getActivity()).
                showSaveCarsFragment();
                    }
                }).setNegativeButton(dbHelper.getTextByKey(getString(R.string.Common_Cancel),
                        languageCode), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


}
