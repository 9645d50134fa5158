/*
 * Loads the account's electric vehicles, shows them as a multiple-choice list, and sends the
 * checked vehicles' codes back to the server. onCreate creates the presenter with this fragment as
 * its listener, so it must run before onCreateView uses that presenter. onCreateView asks for the
 * list under the GET_ALL_ELECTRIC_VEHICLE_LIST tag. onResponseParsed then fills carList and
 * pre-checks items whose value is "true". The save button joins the checked codes and sends them
 * under PUT_ELECTRIC_VEHICLE_LIST, and the reply ends in a non-cancelable dialog from
 * onResponseParsed or onCodeResult.
 */
package com.solsavo.scm_mobile.ElectricVehicle.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.model.ParcelableRecord;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.LogUtils;
import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import electricvehicle.EvResponseParser;
import presenter.ChargingStationPresenter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ElectricVehicle_Save_Cars_Fragment extends BaseFragment implements ResponseListener {
    ListView carListView;
    /**
     * Filled only by the GET_ALL_ELECTRIC_VEHICLE_LIST response; the save handler reads it by
     * position, so its order must match the adapter rows.
     */
    ArrayList<ParcelableRecord> carList;
    TextView moduleNameView;
    RelativeLayout saveLayout;
    public Button saveButton;
    /**
     * Parallel to carList: carNames[j] is the label of carList.get(j), which lets a checked row
     * position index straight back into carList.
     */
    private String[] carNames;
    TextView searchIcon;
    TextView plusButton;
    ChargingStationPresenter presenter;

    @Override
    public void onCodeResult(final String message, final String statusCode, int responseCode) {
        ProgressDialogManager.dismissLoading();
        if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
            ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
        } else {
            // A null tag or any tag other than the save tag is dropped here, so a code result for
            // the list request shows no dialog.
            if (statusCode == null || !statusCode.equals("PUT_ELECTRIC_VEHICLE_LIST")) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCustomTitle(AppUtils.createTitleView(getActivity(), getDbHelper().getTextByKey(getString(R.string.Common_Message), getLanguageCode())));
            // Not cancelable, so the user can leave only through the OK button and its goBack
            // call.
            builder.setCancelable(false);
            builder.setMessage(message)
                    .setPositiveButton(getDbHelper().getTextByKey(getString(R.string.Common_OK), getLanguageCode()), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((Electricvehicle_Screen) getActivity()).goBack();
                        }
                    });
            Dialog dialog = builder.create();
            dialog.show();
            // The message TextView exists only after show(), so the lookup and styling must come
            // after dialog.show().
            TextView messageText = dialog.findViewById(android.R.id.message);
            // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to
            // avoid scaling it a second time.
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.thermostat_text_size_regular));
            messageText.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onJsonError(JSONException e, String requestTag) {
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void onMessage(String message, String requestUrl) {
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void onResponseParsed(ServiceResult serviceResult, final String statusCode) {
        // Only successful results with a tag are handled. A failed or null result returns without
        // dismissing the loading dialog here.
        if (serviceResult != null && statusCode != null && serviceResult.isSucceeded()) {
            if (statusCode.equals("GET_ALL_ELECTRIC_VEHICLE_LIST")) {
                // For the list request the parser's data is cast to a list of ParcelableRecord;
                // each record's getName labels a row, getValue marks its saved state and getCode
                // is what gets saved.
                carList = (ArrayList<ParcelableRecord>) serviceResult.getData();
                ProgressDialogManager.dismissLoading();
                if (carList.size() > 0) {
                    for (int i = 0; i < carList.size(); i++) {
                        LogUtils.debug("ElectricVehicle_Save_Cars_Fragment", "CAR LIST ARRAY : :" + carList.size());
                        carNames = new String[carList.size()];
                        for (int j = 0; j < carList.size(); j++) {
                            carNames[j] = carList.get(j).getName();
                        }
                        // Multiple choice mode makes getCheckedItemPositions in the save handler
                        // report a checked flag for every row position.
                        carListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, carNames) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                TextView listItem = (TextView) super.getView(position, convertView, parent);
                                // Recolors each row view that the stock multiple-choice layout
                                // produces, leaving its text and checkbox behavior as they are.
                                listItem.setTextColor(getResources().getColor(R.color.apptheme_primary_color));
                                return listItem;
                            }
                        };
                        carListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        for (int d = 0; d < carList.size(); d++) {
                            // Rows whose value is "true" in any letter case start checked. For
                            // example, values ["true","false","TRUE"] check rows 0 and 2.
                            if (carList.get(d).getValue().equalsIgnoreCase("true")) {
                                carListView.setItemChecked(d, true);
                            }
                        }
                        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            }
                        };
                        carListView.setOnItemClickListener(onItemClickListener);
                    }
                }
                return;
            } else if (!statusCode.equals("PUT_ELECTRIC_VEHICLE_LIST")) {
                return;
            }
            // The save result ends in the message dialog; an empty car list leaves the list empty
            ProgressDialogManager.dismissLoading();
            // For the save request the data is a JSONObject. optString returns an empty string for
            // a missing "Message" or "Status" instead of throwing.
            final JSONObject jsonObject = (JSONObject) serviceResult.getData();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCustomTitle(AppUtils.createTitleView(getActivity(), getDbHelper().getTextByKey(getString(R.string.Common_Message), getLanguageCode())));
            builder.setCancelable(false);
            builder.setMessage(jsonObject.optString("Message"))
                    .setPositiveButton(getDbHelper().getTextByKey(getString(R.string.Common_OK), getLanguageCode()), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only Status "1" leaves the screen. Any other status closes the
                            // dialog and keeps the list, so the user can change the selection and
                            // save again.
                            if (jsonObject.optString("Status").equalsIgnoreCase("1")) {
                                ((Electricvehicle_Screen) getActivity()).goBack();
                            }
                        }
                    });
            Dialog dialog = builder.create();
            dialog.show();
            TextView messageText = dialog.findViewById(android.R.id.message);
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.thermostat_text_size_regular));
            messageText.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parser turns raw responses into ServiceResult objects, and passing this routes them
        // to the callbacks above.
        presenter = new ChargingStationPresenter(new EvResponseParser(), this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_electric_vehicle_save_cars_list, container, false);
        setupScreen();
        try {
            moduleNameView = getActivity().findViewById(R.id.tv_modulename);
            carListView = view.findViewById(R.id.lv_common);
            saveLayout = view.findViewById(R.id.cv_save);
            saveButton = view.findViewById(R.id.bt_save);
            searchIcon = getActivity().findViewById(R.id.iv_searchicon);
            plusButton = getActivity().findViewById(R.id.btn_Plus);
            // These icons are looked up on getActivity(), not on the inflated view, so they are hidden
            // outside this fragment's own layout.
            plusButton.setVisibility(TextView.GONE);
            searchIcon.setVisibility(TextView.GONE);


            // The loading dialog stays up until one of the callbacks dismisses it.
            ProgressDialogManager.showLoading(getActivity());
            String encryptedAccountNumber = getPreferences().getString(AppConstants.keys.getAccountNumberKey());
            String token = getPreferences().getString(AppConstants.keys.getTokenKey());
            // The account number and token are read from preferences on each request rather than
            // stored in fields.
            presenter.fetchElectricVehicleList("GET_ALL_ELECTRIC_VEHICLE_LIST", encryptedAccountNumber,
                    getLanguageCode(), token, 1);

            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds a comma-separated list of the codes of checked rows. For example,
                    // rows 0 and 2 checked with codes "A1" and "C3" give "A1,C3," and then "A1,C3"
                    // once the trailing comma is removed.
                    StringBuffer checkedString = null;
                    try {
                        checkedString = new StringBuffer("");
                        SparseBooleanArray checked = carListView.getCheckedItemPositions();
                        // If the list has not loaded yet, carList is null. The loop then throws,
                        // and the catch returns before any request is sent.
                        for (int i = 0; i < carList.size(); i++) {
                            if (checked.get(i)) {
                                checkedString.append(carList.get(i).getCode() + ",");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        // With nothing checked the buffer stays empty, so no comma is deleted and
                        // an empty code string is sent.
                        if (!checkedString.toString().isEmpty()) {
                            checkedString.deleteCharAt(checkedString.lastIndexOf(","));
                        }
                        LogUtils.debug("ElectricVehicle_Save_Cars_Fragment", "checkedString: " + checkedString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String encryptedCAN = getPreferences().getString(AppConstants.keys.getAccountNumberKey());
                        String token = getPreferences().getString(AppConstants.keys.getTokenKey());
                        String udcCode = checkedString.toString();
                        ProgressDialogManager.showLoading(getActivity());
                        // The tag passed here is what onResponseParsed and onCodeResult match to
                        // recognise the save reply.
                        presenter.saveElectricVehicleList("PUT_ELECTRIC_VEHICLE_LIST", encryptedCAN, token, udcCode, "1", getLanguageCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Translates the text in the inflated layout into the current language after all views
            // are set up.
            getGlobalAccess().translateViewGroup((ViewGroup) view);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }
}
