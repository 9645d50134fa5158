/*
 * Lets the user tick HCF, gallons, both or neither as water units in a multiple-choice list, and
 * sends the two flags to the host when the activity's edit-mode view is tapped. onCreate loads the
 * preferences and the text helper, so onCreateView can translate the title and the gallon label.
 * The starting checks come from the HCF and GALLON arguments. Without arguments no adapter or
 * choice mode is set, and the list stays empty.
 */
package com.solsavo.scm_mobile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.sidedrawer.setting.controller.Setting_fragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;

import app.util.LogUtils;

public class Setting_SelectWaterUnit extends Fragment
{

    TextView titleView;
    public TextView editModeView;

    ListView unitListView;

    private String unitNames[];
    WaterUnitCallback callback;
    ScmDBHelper dbHelper = null;
    String userKey = "";
    AppPreferences appPrefs;
    /**
     * Start as the argument values and are overwritten with the checks read when the edit-mode
     * view is tapped.
     */
    boolean hcfSelected, gallonSelected;


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            // A failed cast is swallowed, so a host that does not implement WaterUnitCallback
            // still attaches and callback keeps its previous value.
            callback = (WaterUnitCallback) context;

        }
        catch (ClassCastException e)
        {

        }
    }

    /**
     * Runs before onCreateView, so dbHelper and userKey are ready for the title and label lookups
     * there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        appPrefs = AppPreferences.getInstance(getActivity());
        dbHelper = ScmDBHelper.getInstance(getActivity());
        userKey = appPrefs.getString(AppConstants.Companion.getLanguageCodeKey());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.setting_selectwaterunit,
                container, false);

        editModeView = getActivity().findViewById(
                R.id.tv_editmode);
        unitListView = (ListView) rootView
                .findViewById(R.id.lv_common);
        editModeView.setVisibility(View.VISIBLE);

        titleView = rootView.findViewById(R.id.tv_title);
        titleView.setText(dbHelper.getTextByKey("ML_Msg_SelectWaterUnit",userKey));

        Bundle extras = getArguments();
        if (extras != null)
        {
            hcfSelected = extras.getBoolean("HCF");
            gallonSelected = extras.getBoolean("GALLON");

            unitNames = new String[2];
            // The HCF label is a fixed string; only the gallon label is looked up in the stored
            // language.
            unitNames[0] = "HCF";
            unitNames[1] = dbHelper.getTextByKey("ML_MYACCOUNT_chkbx_WaterUnit_Gallon", userKey);
            unitListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_list_item_multiple_choice,
                    unitNames);

            unitListView.setAdapter(unitAdapter);
            // Both positions are set explicitly, false included, so the checked-positions array
            // holds entries for positions 0 and 1.
            if (hcfSelected)
            {
                unitListView.setItemChecked(0, true);
            }
            else
            {
                unitListView.setItemChecked(0, false);
            }
            if (gallonSelected)
            {
                unitListView.setItemChecked(1, true);
            }
            else
            {
                unitListView.setItemChecked(1, false);
            }
        }



        // This replaces any earlier listener on the shared edit-mode view, so taps on it now go to
        // this fragment.
        editModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Setting_fragment setting_fragment = (Setting_fragment)
                        getParentFragmentManager()
                                .findFragmentByTag("Setting_Fragment");
                setting_fragment.enableSettingRows();
                SparseBooleanArray checked = unitListView.getCheckedItemPositions();
                LogUtils.debug("Setting_SelectWaterUnit", "checkd item size: "+checked.size());
                // Entries are read by index, so index 0 sets hcfSelected and index 1 sets
                // gallonSelected. Because entries for positions 0 and 1 were set above, index and
                // position line up. An empty array leaves both flags as they were.
                for (int i = 0; i < checked.size(); i++)
                {
                    if (i == 0)
                        hcfSelected = checked.valueAt(i);
                    if (i == 1)
                        gallonSelected = checked.valueAt(i);
                }
                // Called after the parent's rows are re-enabled, with the flags as just read or as
                // left from the arguments.
                callback.onWaterUnitSelected(hcfSelected, gallonSelected);
            }
        });


        return rootView;

    }

    public interface WaterUnitCallback
    {
        public void onWaterUnitSelected(boolean hcf,
                                     boolean gallon);
    }

}
