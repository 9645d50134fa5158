/*
 * Shows a choice between two landscape display modes, full view and graph view, as two radio rows.
 * Their labels come from the database for the stored language code. On creation it hides the
 * activity's edit-mode text, reads the saved landscape mode from preferences and checks the radio
 * whose localized label matches it. Tapping a row checks that radio, clears the other and reports
 * the localized label to the host activity through OnModeSelectedListener. Tapping the hidden
 * edit-mode text re-enables the parent settings rows and reports the current choice the same way.
 * All three click handlers share the listener set in onAttach and the dbHelper and languageCode
 * set in onCreateView.
 */
package com.solsavo.scm_mobile.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.sidedrawer.setting.controller.Setting_fragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

public class Setting_landscapegraph_fragment extends Fragment {
    GlobalAccess globalAccess;

    String languageCode;
    ScmDBHelper dbHelper = null;
    RadioButton fullViewRadio,graphViewRadio;
    RelativeLayout graphViewLayout,fullViewLayout;

    public TextView editModeText,fullViewText,graphViewText,titleText;
    AppPreferences preferenceStore;
    /**
     * Host activity, cast in onAttach. It stays null if the activity does not implement
     * OnModeSelectedListener, because the ClassCastException is caught and ignored.
     */
    OnModeSelectedListener listener;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            listener = (OnModeSelectedListener) activity;
        }catch(ClassCastException e){
        }	
    }
    @Override

    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_setting_landscapegraph, container, false);
        try {
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();
            preferenceStore=AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            // Used for every label lookup below and for the labels reported to the listener, so
            // the reported mode string depends on the language active when this view was created.
            languageCode=preferenceStore.getString(AppConstants.Companion.getPrefLanguageCode());


            // Looked up through getActivity(), not rootView. It is hidden below, and its click handler
            // commits the current choice.
            editModeText = getActivity().findViewById(R.id.tv_editmode);
            fullViewRadio = rootView.findViewById(R.id.rb_fullview);
            graphViewRadio = rootView.findViewById(R.id.rb_graphview);
            graphViewLayout = rootView.findViewById(R.id.rel_graphview);
            fullViewLayout = rootView.findViewById(R.id.rel_fullview);
            fullViewText = rootView.findViewById(R.id.tv_full_view);
            graphViewText = rootView.findViewById(R.id.tv_graph_view);
            titleText = rootView.findViewById(R.id.tv_landscape_title);

            fullViewText.setText(dbHelper.getTextByKey("ML_Settings_FullView",languageCode));
            graphViewText.setText(dbHelper.getTextByKey("ML_Settings_GraphView",languageCode));
            titleText.setText(dbHelper.getTextByKey("ML_Settings_SelectLandscapeGraph",languageCode));

            editModeText.setVisibility(View.INVISIBLE);
            // The mode is stored as localized label text rather than a fixed code, so it is
            // matched against the labels for the current language.
            String setting_landscape_mode = preferenceStore.getString(AppConstants.Companion.getPrefLandscapeMode());
            // An empty stored value defaults to full view. A value that matches neither label
            // leaves both radios unchecked.
            if(setting_landscape_mode.equalsIgnoreCase("")){
                fullViewRadio.setChecked(true);
            }else if(setting_landscape_mode.equalsIgnoreCase(dbHelper.getTextByKey("ML_Settings_FullView",languageCode))){
                fullViewRadio.setChecked(true);
            }else if(setting_landscape_mode.equalsIgnoreCase(dbHelper.getTextByKey("ML_Settings_GraphView",languageCode))){
                graphViewRadio.setChecked(true);
            }


            editModeText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Hand control back to the parent settings fragment
                    ((Setting_fragment) getParentFragmentManager().findFragmentByTag("Setting_Fragment"))
                            .enableSettingRows();

                    // Starts empty, so if neither radio is checked the listener receives "". Graph
                    // view is tested last, so it wins if both are checked.
                    String selection="";
                    if(fullViewRadio.isChecked()){
                        selection = dbHelper.getTextByKey("ML_Settings_FullView",languageCode);
                    }
                    if(graphViewRadio.isChecked()){
                        selection = dbHelper.getTextByKey("ML_Settings_GraphView",languageCode);
                    }
                    listener.onModeSelected(selection);
                }
            });
            // These two row handlers keep the radios mutually exclusive: each checks its own
            // radio, unchecks the other and reports the choice at once, without waiting for the
            // edit-mode text.
            fullViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fullViewRadio.setChecked(true);
                    if(graphViewRadio.isChecked()){
                        graphViewRadio.setChecked(false);
                    }
                    String selection = dbHelper.getTextByKey("ML_Settings_FullView",languageCode);
                    listener.onModeSelected(selection);
                }
            });
            graphViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    graphViewRadio.setChecked(true);
                    if(fullViewRadio.isChecked()){
                        fullViewRadio.setChecked(false);
                    }
                    String selection = dbHelper.getTextByKey("ML_Settings_GraphView",languageCode);
                    listener.onModeSelected(selection);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Implemented by the host activity. selMode is the localized label of the chosen mode, or an
     * empty string from the edit-mode handler when nothing is checked.
     */
    public interface OnModeSelectedListener{
        void onModeSelected(String selMode);
    }

}
