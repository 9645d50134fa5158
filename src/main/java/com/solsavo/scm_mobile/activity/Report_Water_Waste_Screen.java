/*
 * Runs a two-step report flow in li_fragmentlayout through FragmentNavigator: a water-waste form
 * fragment, and a problem list fragment opened for a chosen topic. The activity listens to both
 * fragments. onTopicSelected hides the form and adds the list with the topic in a bundle.
 * onProblemSelected pops that entry, hands the topic and description back to the form, and
 * switches to it again. Both fragments are kept in fields shared by these callbacks, so
 * onProblemSelected relies on the list fragment that an earlier onTopicSelected created. Each
 * handler catches and prints its own exceptions.
 */
package com.solsavo.scm_mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.base.BaseActivity;
import app.common.FragmentNavigator;
import app.util.LogUtils;

import com.solsavo.scm_mobile.fragments.Prelogin_ReportWaterWaste_problem_list_fragment;
import com.solsavo.scm_mobile.fragments.Prelogin_Report_water_waste_Fragment;

public class Report_Water_Waste_Screen extends BaseActivity implements View.OnClickListener, Prelogin_Report_water_waste_Fragment.TopicListener, Prelogin_ReportWaterWaste_problem_list_fragment.TopicSelectedListener {


    TextView backView;
    FragmentNavigator fragmentHelper;
    Prelogin_Report_water_waste_Fragment waterWasteFragment;
    Prelogin_ReportWaterWaste_problem_list_fragment problemListFragment;

    String selectedTopic = "";

    @Override
    public void onTopicSelected(String topic) {
        try {
            LogUtils.debug("Report_Water_Waste_Screen", "selected topic: " + topic);

            // A new list fragment is built on every selection and stored in the field, because
            // onProblemSelected later needs it as the fragment to switch away from.
            problemListFragment = new Prelogin_ReportWaterWaste_problem_list_fragment();
            Bundle bundle = new Bundle();
            bundle.putString("topic", topic);
            // The form is hidden rather than removed, so its state survives until the list reports
            // a choice back.
            fragmentHelper.hideAndAdd(waterWasteFragment, problemListFragment, "Prelogin_ReportWaterWaste_problem_list_fragment", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // If the water-waste fragment is visible, the default back handling runs.
            // Otherwise only the top fragment entry is popped.
            if (waterWasteFragment != null && waterWasteFragment.isVisible()) {
                super.onBackPressed();
            } else {
                fragmentHelper.getFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (view == backView) {
                // Only clicks on backView are acted on; they reuse onBackPressed so the click and
                // the system key behave the same way.
                onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // requestWindowFeature must come before setContentView, because the platform throws
            // once content is set; that exception would land in the catch below.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(com.ggl.gujaratgas.R.layout.activity_reportwaterwaste);
            backView = findViewById(com.ggl.gujaratgas.R.id.tv_back);
            fragmentHelper = new FragmentNavigator(this, com.ggl.gujaratgas.R.id.li_fragmentlayout);

            waterWasteFragment = new Prelogin_Report_water_waste_Fragment();
            // The form is added with no arguments bundle; its topic arrives later through
            // setTopicFromBundle.
            fragmentHelper.addFragment(waterWasteFragment, null, "Prelogin_Report_water_waste_Fragment");


        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onProblemSelected(String topic, String description) {
        try {

            Bundle bundle = new Bundle();
            bundle.putString("topic", topic);
            // The receiving fragment must read exactly these keys, "topic" and
            // "Selecteddescription", including their capitalization.
            bundle.putString("Selecteddescription", description);
            // The list's back-stack entry is popped first, then the form is given the new values
            // before switchFragment brings it back into view.
            fragmentHelper.getFragmentManager().popBackStack();
            waterWasteFragment.setTopicFromBundle(bundle);
            fragmentHelper.switchFragment(problemListFragment, waterWasteFragment, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
