/*
 * Hosts the low-income energy efficiency flow, swapping fragments in the single container
 * R.id.li_fragmentlayout as its fragments call back through the listener interfaces the activity
 * implements. Selections travel in Bundles under the keys "Type", "selecteditemvalue" and one of
 * "position", "housePosition" or "billsPosition". A picker call hides a form and adds a list
 * fragment over it. The matching selection callback finds both fragments by tag, pushes the chosen
 * value into the form, removes the list and shows the form again, so the tags used when adding and
 * when looking up must stay identical. The shared fragmentTransaction field is overwritten with a
 * fresh transaction by every navigation method, and listType records which flow last opened a
 * list.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.billing2.Coupon;
import app.billing2.Contract;
import app.billing2.Invoice;
import app.billing2.Plan;
import app.dashboard.DashboardModule;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.customviews.ModuleMenuBuilder;

import app.base.BaseActivity;

import java.util.ArrayList;

/**
 * Implementing all six listener interfaces lets every fragment in the flow hand navigation back to
 * this one activity, which owns the container and the back stack.
 */
public class LowIncomeActivity extends BaseActivity
        implements
        EnergyLowIncomeFragment.OnLowIncomeSelectListener,
        EnergyEstimatedSavingFragment.OnSubmitListener,
        EnergyLowIncomeListFragment.OnLowIncomeSelectionListener,
        EnergyEfficiency_LowIncome_Register_Fragment.RegisterFragmentListener,
        EnergyEfficiency_LowIncome_Members_Fragment.MemberActionListener,
        EnergyEfficiency_LowIncome_Sources_Fragment.SourceActionListener {
    //RoomDB
    ScmDBHelper dbHelper = null;
    //Variables
    String userId;
    /**
     * Captured once when the activity object is built and used by every navigation method, so all
     * transactions go to the same manager that onBackPressed queries.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();
    GlobalAccess globalAccess;
    AppPreferences preferenceHelper;
    /**
     * A transaction can be committed only once, so each navigation method assigns a new one from
     * beginTransaction before it uses this field.
     */
    FragmentTransaction fragmentTransaction;
    TextView moduleNameView;
    TextView backView;
    RelativeLayout topBar;
    RelativeLayout bottomBar;

    // Override methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The setup in the try block logs any exception and carries on, so setupViews and the
        // module menu are still built if a preference or database lookup fails.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_efficiency_common);
        setupMicButton();
        try {
            globalAccess = (GlobalAccess) getApplicationContext();
            preferenceHelper = AppPreferences.getInstance(this);
            dbHelper = ScmDBHelper.getInstance(this);
            userId = preferenceHelper.getString(AppConstants.AppConstants.getUserIdKey());
            initActivity(this);
            applyTheme();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setupViews();
        // Module picks from the menu go to itemClickListener, which hands them to
        // EnergyEfficiencyActivity.startModule.
        setupModuleMenu(11, true, itemClickListener, 6);
    }

    // Initialization...
    private void setupViews() {
        moduleNameView = findViewById(R.id.tv_modulename);
        backView = findViewById(R.id.tv_back);
        topBar = findViewById(R.id.rel_topbar);
        bottomBar = findViewById(R.id.rel_bottombar);


        applyTheme();
        // The back label runs the same finish-or-pop rule as the system back button.
        backView.setOnClickListener(backClickListener);
        topBar.setVisibility(View.VISIBLE);
        // After the activity is recreated, the FragmentManager restores the fragments it already
        // held, so the check keeps a second start form from being stacked on the restored one.
        if (fragmentManager.findFragmentById(R.id.li_fragmentlayout) == null) {
        fragmentTransaction = fragmentManager.beginTransaction(); // Get
        // fragment
        // manager
        // and
        // begin
        // transaction.
        fragmentTransaction.replace(R.id.li_fragmentlayout, new EnergyLowIncomeFragment(), "EnergyLowIncomeFragment");
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The start form is put on the back stack too; onBackPressed finishes the activity when
        // this form is current rather than popping down to an empty container.
        fragmentTransaction.addToBackStack("EnergyLowIncomeFragment");
        fragmentTransaction.commit();
        }
    }

    // Listeners
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Set to "register", "member" or "source" by openLookup, onMemberDetailClicked and
     * onSourceAction, marking which of them opened the list fragment most recently.
     */
    public String listType = "";

    private ModuleMenuBuilder.ModuleSelectListener itemClickListener = new ModuleMenuBuilder.ModuleSelectListener() {
        @Override
        public void onModuleSelected(DashboardModule module) {
            // The false flag and the span height taken from the selected module are passed
            // straight to startModule.
            EnergyEfficiencyActivity.startModule(LowIncomeActivity.this, false, module.getSpanHeight());
        }
    };


    //EnergyEstimatedSavingFragment.OnSubmitListener: the estimate's submit button opens the register form
    @Override
    public void onSubmit() {
        try {
            fragmentTransaction = fragmentManager.beginTransaction(); // Get fragment manager and begin transaction.
            fragmentTransaction.replace(R.id.li_fragmentlayout, new EnergyEfficiency_LowIncome_Register_Fragment(), "EnergyEfficiency_LowIncome_Register_Fragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack("EnergyEfficiency_LowIncome_Register_Fragment");
            fragmentTransaction.commit(); // Commit the changes.
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //EnergyEfficiency_LowIncome_Register_Fragment.RegisterFragmentListener
    @Override
    public void openLookup(String page, ArrayList<Coupon> couponList) {
        try {
            fragmentTransaction = fragmentManager.beginTransaction(); // Get fragment manager and begin transaction.
            listType = "register";
            EnergyLowIncomeListFragment energyLowIncomeListFragment = new EnergyLowIncomeListFragment();
            EnergyEfficiency_LowIncome_Register_Fragment energyLowIncomeRegisterFragment = (EnergyEfficiency_LowIncome_Register_Fragment) fragmentManager.findFragmentByTag("EnergyEfficiency_LowIncome_Register_Fragment");

            Bundle bundle = new Bundle();
            // The list fragment reads "Type" from its arguments to decide what it is listing.
            bundle.putString("Type", page);
            energyLowIncomeListFragment.setArguments(bundle);
            fragmentTransaction.hide(energyLowIncomeRegisterFragment);
            fragmentTransaction.add(R.id.li_fragmentlayout, energyLowIncomeListFragment, "EnergyLowIncomeListFragment");
            energyLowIncomeListFragment.setFuelTypes(couponList);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack("EnergyLowIncomeListFragment");
            fragmentTransaction.commit(); // Commit the changes.
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onValueSelected(String dataType, String data) {
        try {
            fragmentTransaction = fragmentManager.beginTransaction(); // Get fragment manager and begin transaction.
            // Both lookups depend on openRegisterFragment and openLookup having run first. A
            // missing fragment throws at applySelectedItem, and the exception is only logged.
            EnergyEfficiency_LowIncome_Register_Fragment energyLowIncomeRegisterFragment = (EnergyEfficiency_LowIncome_Register_Fragment) fragmentManager.findFragmentByTag("EnergyEfficiency_LowIncome_Register_Fragment");
            EnergyLowIncomeListFragment energyLowIncomeListFragment = (EnergyLowIncomeListFragment) fragmentManager.findFragmentByTag("EnergyLowIncomeListFragment");

            Bundle bundle = new Bundle();
            bundle.putString("selecteditemvalue", data);
            bundle.putString("Type", dataType);
            energyLowIncomeRegisterFragment.applySelectedItem(bundle);

            fragmentTransaction.remove(energyLowIncomeListFragment);
            fragmentTransaction.show(energyLowIncomeRegisterFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // popBackStack is queued ahead of this commit and drops the entry openLookup added, so
            // back from the form does not lead to the closed list.
            getSupportFragmentManager().popBackStack();
            fragmentTransaction.commit(); // Commit the changes.
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //EnergyLowIncomeFragment.OnLowIncomeSelectListener (showMessage opens the estimated saving screen)
    @Override
    public void showMessage(String message) {
        try {
            fragmentTransaction = fragmentManager.beginTransaction(); // Get fragment manager and begin transaction.
            Fragment estimatedSavingFragment = new EnergyEstimatedSavingFragment();
            Bundle args = new Bundle();
            args.putString("Message", message);
            estimatedSavingFragment.setArguments(args);
            fragmentTransaction.replace(R.id.li_fragmentlayout, estimatedSavingFragment, "EnergyEstimatedSavingFragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack("EnergyEstimatedSavingFragment");
            fragmentTransaction.commit(); // Commit the changes.
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void openMembers() {
        try {
            fragmentTransaction = fragmentManager.beginTransaction(); // Get fragment manager and begin transaction.
            EnergyEfficiency_LowIncome_Members_Fragment members = new EnergyEfficiency_LowIncome_Members_Fragment();
            fragmentTransaction.replace(R.id.li_fragmentlayout, members, "EnergyEfficiency_LowIncome_Members_Fragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack("EnergyEfficiency_LowIncome_Members_Fragment");
            fragmentTransaction.commit(); // Commit the changes.
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void openIncomePicker(String type, ArrayList<Plan> plans, ArrayList<Contract> contractList, ArrayList<Invoice> invoicesList, int position) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("Type", type);
            bundle.putInt("position", position);
            // showLowIncomeList has no try block of its own, so a failure there (such as a missing
            // start form) is caught and logged by this one.
            showLowIncomeList(bundle, plans, contractList, invoicesList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void openHouseholdPicker(String type, ArrayList<Plan> planList, ArrayList<Contract> contractList, ArrayList<Invoice> invoicesList, int house) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("Type", type);
            bundle.putInt("housePosition", house);
            showLowIncomeList(bundle, planList, contractList, invoicesList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void openBillsPicker(String type, ArrayList<Plan> planList, ArrayList<Contract> contractList, ArrayList<Invoice> invoicesList, int billsPosition) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("Type", type);
            bundle.putInt("billsPosition", billsPosition);
            showLowIncomeList(bundle, planList, contractList, invoicesList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onIncomeSelected(String type, String selectedValue, int position) {
        try {
            fragmentTransaction = fragmentManager.beginTransaction(); // Get fragment manager and begin transaction.
            EnergyLowIncomeFragment energyLowIncomeFragment = (EnergyLowIncomeFragment) fragmentManager.findFragmentByTag("EnergyLowIncomeFragment");
            EnergyLowIncomeListFragment energyLowIncomeListFragment = (EnergyLowIncomeListFragment) fragmentManager.findFragmentByTag("EnergyLowIncomeListFragment");

            Bundle bundle = new Bundle();
            bundle.putString("selecteditemvalue", selectedValue);
            bundle.putString("Type", type);
            bundle.putInt("position", position);
            energyLowIncomeFragment.applySelection(bundle);

            fragmentTransaction.remove(energyLowIncomeListFragment);
            fragmentTransaction.show(energyLowIncomeFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Drops the list entry added by showLowIncomeList so back from the form does not
            // reopen the list.
            getSupportFragmentManager().popBackStack();
            fragmentTransaction.commit(); // Commit the changes.
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBillSelected(String type, String selectedValue, int billPosition) {
        try {
            fragmentTransaction = fragmentManager.beginTransaction(); // Get fragment manager and begin transaction.
            EnergyLowIncomeFragment energyLowIncomeFragment = (EnergyLowIncomeFragment) fragmentManager.findFragmentByTag("EnergyLowIncomeFragment");
            EnergyLowIncomeListFragment energyLowIncomeListFragment = (EnergyLowIncomeListFragment) fragmentManager.findFragmentByTag("EnergyLowIncomeListFragment");

            Bundle bundle = new Bundle();
            bundle.putString("selecteditemvalue", selectedValue);
            bundle.putString("Type", type);
            bundle.putInt("billsPosition", billPosition);
            energyLowIncomeFragment.applySelection(bundle);

            fragmentTransaction.remove(energyLowIncomeListFragment);
            fragmentTransaction.show(energyLowIncomeFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            getSupportFragmentManager().popBackStack();
            fragmentTransaction.commit(); // Commit the changes.
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onHouseholdSelected(String type, String selectedValue, int housePosition) {
        try {
            fragmentTransaction = fragmentManager.beginTransaction(); // Get fragment manager and begin transaction.
            EnergyLowIncomeFragment energyLowIncomeFragment = (EnergyLowIncomeFragment) fragmentManager.findFragmentByTag("EnergyLowIncomeFragment");
            EnergyLowIncomeListFragment energyLowIncomeListFragment = (EnergyLowIncomeListFragment) fragmentManager.findFragmentByTag("EnergyLowIncomeListFragment");

            Bundle bundle = new Bundle();
            bundle.putString("selecteditemvalue", selectedValue);
            bundle.putString("Type", type);
            bundle.putInt("housePosition", housePosition);
            energyLowIncomeFragment.applySelection(bundle);

            fragmentTransaction.remove(energyLowIncomeListFragment);
            fragmentTransaction.show(energyLowIncomeFragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            getSupportFragmentManager().popBackStack();
            fragmentTransaction.commit(); // Commit the changes.
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onMemberDetailClicked(String page, int position) {
        try {
            fragmentTransaction = fragmentManager.beginTransaction(); // Get fragment manager and begin transaction.
            listType = "member";
            EnergyLowIncomeListFragment energyLowIncomeListFragment = new EnergyLowIncomeListFragment();
            Bundle args = new Bundle();
            args.putString("Type", page);
            args.putInt("position", position);
            // The list reads "Type" to choose the member field and "position" to know which member
            // the choice belongs to.
            energyLowIncomeListFragment.setArguments(args);
            fragmentTransaction.replace(R.id.li_fragmentlayout, energyLowIncomeListFragment, "EnergyLowIncomeListFragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack("EnergyLowIncomeListFragment");
            fragmentTransaction.commit(); // Commit the changes.
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSourceAction(String page, int position, ArrayList<Coupon> couponList) {
        try {
            fragmentTransaction = fragmentManager.beginTransaction(); // Get fragment manager and begin transaction.
            listType = "source";
            EnergyLowIncomeListFragment energyLowIncomeListFragment = new EnergyLowIncomeListFragment();
            Bundle args = new Bundle();
            args.putString("Type", page);
            args.putInt("position", position);
            energyLowIncomeListFragment.setArguments(args);
            energyLowIncomeListFragment.setFuelTypes(couponList);
            fragmentTransaction.replace(R.id.li_fragmentlayout, energyLowIncomeListFragment, "EnergyLowIncomeListFragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack("EnergyLowIncomeListFragment");
            fragmentTransaction.commit(); // Commit the changes.
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //EnergyLowIncomeListFragment.OnLowIncomeSelectionListener: a member choice (sex, handicapped, citizen) reopens the members form
    @Override
    public void onChoiceSelected(int position, final String type, String value) {
        try {

            fragmentTransaction = fragmentManager.beginTransaction(); // Get fragment manager and begin transaction.

            // The members form that was replaced no longer has a view, so a fresh instance is
            // built and the selection reaches it through its arguments.
            Fragment newFragment = new EnergyEfficiency_LowIncome_Members_Fragment();

            Bundle bundle = new Bundle();
            // The value is stored under "selecteditemvalue" and the type under "Type"; the fragment
            // reads them by these keys.
            bundle.putString("selecteditemvalue", value);
            bundle.putString("Type", type);
            bundle.putInt("position", position);
            newFragment.setArguments(bundle);

            fragmentTransaction.replace(R.id.li_fragmentlayout, newFragment, "EnergyEfficiency_LowIncome_Members_Fragment");
            // Both pops are queued ahead of the commit. When the list was reached through
            // openMembers and then onMemberDetailClicked, they remove the list entry and the
            // members entry beneath it. The commit then pushes one new members entry. For example
            // the stack [Register, Members, List] becomes [Register, Members], so repeated choices
            // do not grow the stack.
            getSupportFragmentManager().popBackStack();
            getSupportFragmentManager().popBackStack();
            fragmentTransaction.addToBackStack("EnergyEfficiency_LowIncome_Members_Fragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

            fragmentTransaction.commit(); // Commit the changes.
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //EnergyLowIncomeListFragment.OnLowIncomeSelectionListener: a sources choice (workingmember, oftenpaid) reopens the sources form
    @Override
    public void onPositionedSelected(int position, final String type, String value) {
        // Works like onChoiceSelected, rebuilding the sources form from arguments and using the
        // same two queued pops, so one sources entry replaces the sources-plus-list pair.
        try {
            fragmentTransaction = fragmentManager.beginTransaction(); // Get fragment manager and begin transaction.
            Fragment newFragment = new EnergyEfficiency_LowIncome_Sources_Fragment();

            Bundle bundle = new Bundle();
            bundle.putString("selecteditemvalue", value);
            bundle.putString("Type", type);
            bundle.putInt("position", position);
            newFragment.setArguments(bundle);


            fragmentTransaction.replace(R.id.li_fragmentlayout, newFragment, "EnergyEfficiency_LowIncome_Sources_Fragment");
            getSupportFragmentManager().popBackStack();
            getSupportFragmentManager().popBackStack();
            fragmentTransaction.addToBackStack("EnergyEfficiency_LowIncome_Sources_Fragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit(); // Commit the changes.
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //EnergyEfficiency_LowIncome_Register_Fragment.RegisterFragmentListener -> TO OPEN SOURCES LIST
    @Override
    public void openEarnedIncomeList(ArrayList<Coupon> couponsList) {
        // Hands the coupon list to the sources form before commit, while the fragment is not yet
        // attached.
        try {
            fragmentTransaction = fragmentManager.beginTransaction(); // Get fragment manager and begin transaction.
            EnergyEfficiency_LowIncome_Sources_Fragment energyEfficiency_lowIncome_sources_fragment = new EnergyEfficiency_LowIncome_Sources_Fragment();
            energyEfficiency_lowIncome_sources_fragment.setMembers(couponsList);
            fragmentTransaction.replace(R.id.li_fragmentlayout, energyEfficiency_lowIncome_sources_fragment, "EnergyEfficiency_LowIncome_Sources_Fragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack("EnergyEfficiency_LowIncome_Sources_Fragment");
            fragmentTransaction.commit(); // Commit the changes.
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //HELPER METHODS
    private void showLowIncomeList(Bundle args, ArrayList<Plan> plans, ArrayList<Contract> contractList, ArrayList<Invoice> invoicesList) {
        fragmentTransaction = fragmentManager.beginTransaction(); // Get fragment manager and begin transaction.

        EnergyLowIncomeListFragment energyLowIncomeListFragment = new EnergyLowIncomeListFragment();
        EnergyLowIncomeFragment energyLowIncomeFragment = (EnergyLowIncomeFragment) fragmentManager.findFragmentByTag("EnergyLowIncomeFragment");

        energyLowIncomeListFragment.setArguments(args);

        fragmentTransaction.hide(energyLowIncomeFragment);
        fragmentTransaction.add(R.id.li_fragmentlayout, energyLowIncomeListFragment, "EnergyLowIncomeListFragment");

        energyLowIncomeListFragment.setHouseholds(plans);
        energyLowIncomeListFragment.setIncomes(invoicesList);
        energyLowIncomeListFragment.setBills(contractList);

        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack("EnergyLowIncomeListFragment");
        fragmentTransaction.commit(); // Commit the changes.
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Speech input result
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                try {
                    EnergyLowIncomeFragment fragment = (EnergyLowIncomeFragment) getSupportFragmentManager().findFragmentByTag("EnergyLowIncomeFragment");
                    ArrayList<String> result = data.getStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS);
                    String voiceText = result.get(0).toLowerCase();
                    if (fragment != null && fragment.isVisible())
                        if (voiceText.contains("next")) {
                            fragment.submitButton.performClick();
                        }
                } catch (Exception ex) {
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.li_fragmentlayout);
            if (currentFragment instanceof EnergyLowIncomeFragment) {
                finish(); // Close the activity only when EnergyLowIncomeFragment is in view.
            } else {
                super.onBackPressed(); // Pop the fragment back to previous.
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
