/*
 * Shows a single-choice list of two usage options with localized labels from the database and
 * reports the user's pick to the host activity. The row checked at first comes from the
 * "USAGESPOSTION" argument and defaults to the first row. The list is filled only when the host
 * activity, which must be a Setting_Activity, has a non-empty settingDataSets. A row click first
 * re-enables the rows of the parent settings fragment, found by the tag "Setting_Fragment", then
 * passes type 1 and the row position to OnUsageSelectedListener. The activity's edit-mode text is
 * hidden while this list is shown.
 */
package com.solsavo.scm_mobile.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.LogUtils;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.sidedrawer.setting.controller.Setting_Activity;
import com.solsavo.scm_mobile.sidedrawer.setting.controller.Setting_fragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

public class Setting_usageconfig_detail_Fragment extends Fragment {
    GlobalAccess globalAccess;
    /**
     * Host context, cast in onAttach. It is left null when the context does not implement
     * OnUsageSelectedListener.
     */
    OnUsageSelectedListener listener;

    AppPreferences preferenceStore;
    private String[] options;
    ListView listView;
    TextView headerText, moduleNameText,editModeText;
    /**
     * Index of the row checked when the list appears: 0 for the ML_USAGE label and 1 for the
     * ML_Settings_NetUsage label, matching the order of the options array.
     */
    int selectedPosition = 0;

    ScmDBHelper dbHelper = null;
    String languageCode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            listener = (OnUsageSelectedListener) context;
        }catch(ClassCastException e){
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_setting_usageconfig_details, container, false);
        // Set up in its own try, so a failure here is printed and the view lookups below still
        // run.
        try {
            globalAccess = (GlobalAccess) getActivity()
                    .getApplicationContext();
            preferenceStore=AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            languageCode=preferenceStore.getString(AppConstants.Companion.getPrefLanguageCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            headerText = rootView.findViewById(R.id.tv_headerdetail);
            moduleNameText = (getActivity()).findViewById(R.id.tv_modulename);
            editModeText = (getActivity()).findViewById(R.id.tv_editmode);
            listView = rootView.findViewById(R.id.lv_common);
            editModeText.setVisibility(View.INVISIBLE);

            Bundle bundle = this.getArguments();
            if (bundle != null) {
                // Bundle.getInt returns 0 when the key is missing, so a bundle without it also
                // checks the first row.
                selectedPosition = bundle.getInt("USAGESPOSTION");
                LogUtils.debug("Setting_usageconfig_detail_Fragment","USGAES VALUE"+selectedPosition);
            }

            // The options are built only when settingDataSets is not empty. Otherwise the list gets
            // no adapter.
            if (((Setting_Activity) getActivity()).settingDataSets.size() > 0) {
                options = new String[2];
                options[0] = dbHelper.getTextByKey("ML_USAGE",languageCode);
                options[1] = dbHelper.getTextByKey("ML_Settings_NetUsage",languageCode);
                // Single-choice mode is what lets setItemChecked mark one row's radio. ListView
                // ignores checked state when no choice mode is set, so this must come before the
                // checked row is applied.
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                ArrayAdapter adapter = new ArrayAdapter(getActivity(),android.R.layout.simple_list_item_single_choice, options);
                listView.setAdapter(adapter);
                listView.setItemChecked(selectedPosition, true);
                adapter.notifyDataSetChanged();

                AdapterView.OnItemClickListener apperator_clicklistener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        ((Setting_fragment) getParentFragmentManager()
                                .findFragmentByTag("Setting_Fragment"))
                                .enableSettingRows();
                        // Type 1 marks this usage option list; position is the clicked row, matching
                        // the options order.
                        listener.onOptionSelected(1,position);
                    }
                };

                listView.setOnItemClickListener(apperator_clicklistener);

            }
            globalAccess.translateViewGroup((ViewGroup) rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * The type tells the host which option list the click came from. This fragment always sends 1,
     * and selOpt is the clicked row position.
     */
    public interface OnUsageSelectedListener{
        void onOptionSelected(int type, int selOpt);
    }

}
