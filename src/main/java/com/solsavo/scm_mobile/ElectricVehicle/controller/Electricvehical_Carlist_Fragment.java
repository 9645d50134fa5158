/*
 * Shows a single-choice list of car names passed in through fragment arguments and checks the row
 * for the current car. The arguments carry "CARNAME" with the names, "CARPOSTION" with an int key,
 * and "evcarmap" with a BiMap from integer ids to names. The key resolves to the name that gets
 * checked. Tapping a row maps its name back to an id and asks Electricvehicle_Screen to show that
 * car's details.
 */
package com.solsavo.scm_mobile.ElectricVehicle.controller;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.common.BiMap;
import app.util.LogUtils;
import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

public class Electricvehical_Carlist_Fragment extends Fragment {
    ListView carListView;
    /**
     * Two-way id-to-name map: getValue turns the selected key into a name, and getKey turns a
     * tapped row's name back into an id.
     */
    private BiMap<Integer, String> carIdMap;
    TextView headerView, editModeView,plusButton;
    /**
     * Used as a key into carIdMap rather than as a row index.
     */
    int selectedPosition;
    String[] carNames;
    GlobalAccess globalAccess;
    ScmDBHelper dbHelper = null;
    AppPreferences settingsHelper;
    String settingValue;
    String selectedCarName = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Electricvehicel_car_lis", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seeting_carlistdetails, container, false);
        try {
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();
            settingsHelper = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            settingValue = settingsHelper.getString(AppConstants.keys.getLanguageCodeKey());

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            headerView = view.findViewById(R.id.tv_headerdetail);
            // The edit and plus views sit in the activity's toolbar, so they are found on
            // getActivity() and hidden while this list is shown.
            editModeView = getActivity().findViewById(R.id.tv_editmode);
            carListView = view.findViewById(R.id.lv_common);
            plusButton = getActivity().findViewById(R.id.btn_Plus);

            plusButton.setVisibility(TextView.GONE);
            editModeView.setVisibility(TextView.GONE);
            Bundle bundle = getArguments();
            if (bundle != null) {
                carNames = bundle.getStringArray("CARNAME");
                selectedPosition = bundle.getInt("CARPOSTION");
                carIdMap = (BiMap<Integer, String>) bundle.getSerializable("evcarmap");
                // Without arguments, carNames and selectedCarName keep their defaults of null and
                // "", and the later catch blocks leave the list without rows.
                selectedCarName = carIdMap.getValue(selectedPosition);
            }
            // Single choice mode keeps at most one row checked, so each setItemChecked below
            // clears the previous one.
            carListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> adapter = null;
        try {
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, carNames) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView listItem = null;
                    try {
                        listItem = (TextView) super.getView(position, convertView, parent);
                        listItem.setTextColor(getResources().getColor(R.color.apptheme_color_subtitle));
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    return listItem;
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            carListView.setAdapter(adapter);
            for (int d = 0; d < carNames.length; d++) {

                // Names are compared ignoring case. For example, carNames ["Car A","Car B"] with
                // selectedCarName "car b" checks row 1.
                if (carNames[d].equalsIgnoreCase(selectedCarName)) {
                    carListView.setItemChecked(d, true);
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Looks the id up by name, so two cars with the same name resolve to whichever
                    // id the map holds for that name. A missing name fails when the result is
                    // unboxed, and the catch then drops the tap.
                    int selectedCarId = carIdMap.getKey(carNames[position]);
                    LogUtils.debug("Electricvehical_Carlist_Fragment", "EV CAR ID:::::::::::::::" + selectedCarId);
                    ((Electricvehicle_Screen) getActivity()).showCarDetails(selectedCarId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        carListView.setOnItemClickListener(onItemClickListener);
        globalAccess.translateViewGroup((ViewGroup) view);
        return view;
    }
}
