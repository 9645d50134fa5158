/*
 * Shows one pick list for the low income enrollment form and sends the user's choice back to the
 * hosting activity. Before the view is created, the host passes in data through setIncomes,
 * setHouseholds, setBills and setFuelTypes. onCreateView reads the Type argument and fills a
 * single ListView, either with an adapter for income ranges, household sizes or bills, or with a
 * string adapter built from fixed arrays or from Coupon codes. onAttach binds the activity as the
 * listener, and each tap reaches it tagged with the type string that chose the list.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import app.adapters.IncomeRangeAdapter;
import app.adapters.IncomeRangeChoiceAdapter;
import app.adapters.IncomeRangeOptionAdapter;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.billing2.Contract;
import app.billing2.Coupon;
import app.billing2.Invoice;
import app.billing2.Plan;
import app.common.OnViewPositionListener;
import app.util.LogUtils;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;

import java.util.ArrayList;

/* Lists the options for the low income enrollment drop downs */
public class EnergyLowIncomeListFragment extends BaseFragment {
    /**
     * Translated in place in onCreateView, so the host receives the translated label, not the
     * literal Yes or No. The same array feeds several question types, including handicapped,
     * citizen, healthcare, subsidizedhome, incomeassistance, unearnedincome and workingmember.
     */
    String[] yesNoOptions = new String[]{"Yes", "No"};
    String[] sexOptions = new String[]{"Male", "Female"};
    /**
     * Shown and reported exactly as written, because unlike the sex and Yes/No arrays it is never
     * run through the label lookup. Row order equals array order, since a click indexes straight
     * into this array.
     */
    String[] incomeTypeOptions = new String[]{"Social Security", "Supplemental Security Income (SSI)", "TANF, SAB, BP, SP, Foster Care", "Alimony"
            , "Child Support", "Unemployment Compensation", "Veterans Benefits", "Pensions", "Railroad Retirement", "Rent Received From Land or Buildings"
            , "Money Received from Friends, Family or Organizations", "Armed Forces Allotment", "Union Funds or Strike Benefits",
            "Worker’s Compensation or Temporary Private Disability", "Other"};
    /**
     * Belongs to the host activity's layout, not this fragment's, and is hidden once the list is
     * created.
     */
    TextView searchIcon;
    // Callbacks the hosting activity implements to receive the selected values
    OnLowIncomeSelectionListener listener;
    /**
     * Each of these arrays is rebuilt from fuelList's codes only when its own type is requested,
     * and stays null otherwise. The click handler then reads back from the same array by row
     * position.
     */
    String[] primaryFuelOptions;
    String[] secondaryFuelOptions;
    String[] cityOptions;
    String[] stateOptions;
    String[] countryOptions;
    String[] frequencyOptions;
    String[] dwellingOptions;
    ListView listView;
    TextView headerDetail;
    ArrayAdapter<String> stringAdapter;
    IncomeRangeChoiceAdapter incomeAdapter;
    IncomeRangeOptionAdapter householdAdapter;
    IncomeRangeAdapter billAdapter;
    /**
     * These lists are assigned by the host through the setters and are not created here, so the
     * matching setter must run before onCreateView reads their size.
     */
    public ArrayList<Plan> householdList;
    public ArrayList<Invoice> incomeList;
    public ArrayList<Contract> billList;
    public ArrayList<Coupon> fuelList;
    /**
     * The Type argument, which picks the header, the adapter and the callback used in the click
     * handler.
     */
    String type;
    /**
     * Holds the caller's "position" argument for sex, handicapped, citizen and oftenpaid. It is
     * sent back unchanged with the choice so the host can match the answer to its request.
     */
    public int selectedPosition = 0;
    /**
     * Initial highlighted row handed to each custom adapter. -1 is kept when the argument is
     * absent.
     */
    int incomePosition = -1;
    int housePosition = -1;
    int billsPosition = -1;

    // Marks the chosen income range and reports it to the listener
    OnViewPositionListener incomeListener = new OnViewPositionListener() {

        // Clears the paid flag on every entry before setting it on the tapped one, so at most one
        // income range is marked. For example, with three ranges and a tap on row 1, the flags
        // become false, true, false, and the host gets that invoice number with position 1.
        @Override
        public void onItemClick(View v, int position) {

            for (int i = 0; i < incomeList.size(); i++) {
                incomeList.get(i).setPaid(false);
            }
            incomeList.get(position).setPaid(true);
            listener.onIncomeSelected("income", incomeList.get(position)
                    .getInvoiceNumber(), position);

        }
    };
    /**
     * Same single-selection pattern as for incomes, using the active flag on Plan and reporting
     * the plan name.
     */
    private OnViewPositionListener householdListener = new OnViewPositionListener() {

        @Override
        public void onItemClick(View v, int position) {

            for (int i = 0; i < householdList.size(); i++) {
                householdList.get(i).setActive(false);
            }
            householdList.get(position).setActive(true);
            listener.onHouseholdSelected("household", householdList.get(position)
                    .getName(), position);

        }
    };
    /**
     * Same single-selection pattern, using the renewable flag on Contract and reporting the
     * contract id.
     */
    private OnViewPositionListener billListener = new OnViewPositionListener() {

        @Override
        public void onItemClick(View v, int position) {

            for (int i = 0; i < billList.size(); i++) {
                billList.get(i).setRenewable(false);
            }
            billList.get(position).setRenewable(true);
            listener.onBillSelected("bills", billList.get(position)
                    .getContractId(), position);

        }
    };

    /**
     * Registers the resumed activity with AppConstants each time the fragment returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppConstants.Companion.updateActivity(getActivity());
    }

    //Setting the Billing List
    public void setBills(ArrayList<Contract> billList) {

        // Stores the caller's list reference. The new ArrayList is replaced on the next line, so
        // later changes the caller makes to its list appear here too.
        try {

            ArrayList<Contract> temp = new ArrayList<Contract>();
            temp = billList;

            this.billList = temp;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHouseholds(ArrayList<Plan> householdList) {

        // Keeps the caller's list itself, as setBills does. The household adapter and listener
        // work on that same list.
        try {

            ArrayList<Plan> temp = new ArrayList<Plan>();

            temp = householdList;
            this.householdList = temp;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public void setIncomes(ArrayList<Invoice> incomeList) {

        // Keeps the caller's list. incomeListener flips the paid flags on these shared Invoice
        // objects.
        try {

            this.incomeList = incomeList;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Fails when the host activity does not implement OnLowIncomeSelectionListener. The
            // cast error is rethrown with the activity's name, so the fragment never runs without
            // somewhere to send choices.
            listener = (OnLowIncomeSelectionListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }

    }

    public void setFuelTypes(ArrayList<Coupon> fuelList) {
        try {

            // Keeps the caller's list. Despite the method name, its codes supply the options for
            // fuel, city, state, country, frequency, dwelling and oftenpaid.
            ArrayList<Coupon> temp = new ArrayList<Coupon>();
            temp = fuelList;
            this.fuelList = temp;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Shows the options in a list view */
    private void showIncomes(ArrayList<Invoice> incomeList) {
        // incomePosition is passed so the adapter can show the row chosen last time. The
        // fragment's own listener is attached so a tap updates the flags and notifies the host.
        incomeAdapter = new IncomeRangeChoiceAdapter(getActivity(),
                incomeList, incomePosition);
        incomeAdapter.setSelectionListener(incomeListener);
        listView.setAdapter(incomeAdapter);
    }

    /* Shows the options in a list view */
    private void showHouseholds(ArrayList<Plan> householdList) {
        householdAdapter = new IncomeRangeOptionAdapter(getActivity(),
                householdList, housePosition);
        householdAdapter.setSelectionListener(householdListener);
        listView.setAdapter(householdAdapter);
    }

    /* Shows the options in a list view */
    private void showBills(ArrayList<Contract> billList) {
        billAdapter = new IncomeRangeAdapter(getActivity(),
                billList, billsPosition);
        billAdapter.setSelectionListener(billListener);
        listView.setAdapter(billAdapter);
    }

    /* Shows the options in a list view */
    private void showStringOptions(String[] stringOptions) {

        // Builds the adapter without attaching it. onCreateView attaches it later for every type
        // outside income, household and bills, so this must run first for that type.
        stringAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, stringOptions) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {


                // Each row from simple_list_item_1 is a TextView recoloured with the theme
                // subtitle colour. If the colour resource is missing, the row keeps its default
                // colour.
                TextView v = null;
                try {
                    v = (TextView) super.getView(position, convertView, parent);
                    v.setTextColor(getResources().getColor(R.color.apptheme_color_subtitle));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                return v;
            }
        };

    }

    @SuppressWarnings({"deprecation", "ResourceType"})

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Any exception during setup is printed, and the inflated view is still returned, even if
        // the list stays empty.
        View rootView = inflater
                .inflate(R.layout.fragment_efficiency_low_income_list,
                        container, false);

        try {

            // Prepares the base fragment's helpers before getDbHelper and getUserId are used
            // below.
            initGlobals();

            listView = rootView.findViewById(R.id.lv_common);
            headerDetail = rootView.findViewById(R.id.tv_headerdetail);
            // Looked up through the activity, because the icon lives outside this fragment's
            // layout.
            searchIcon = getActivity().findViewById(R.id.iv_searchicon);
            searchIcon.setVisibility(View.GONE);
            /* Translates the hard coded option labels */
            sexOptions[0] = getDbHelper().getLabelText(
                    getString(R.string.Efficiency_low_income_male),
                    getUserId());
            sexOptions[1] = getDbHelper().getLabelText(
                    getString(R.string.Efficiency_low_income_female),
                    getUserId());
            yesNoOptions[0] = getDbHelper().getLabelText(
                    getString(R.string.Efficiency_yes),
                    getUserId());
            yesNoOptions[1] = getDbHelper().getLabelText(
                    getString(R.string.Efficiency_registration_rdb_pool),
                    getUserId());
            // Without arguments no list, header or click handler is set up, and only the inflated
            // layout is returned.
            Bundle extras = getArguments();
            if (extras != null) {
                type = extras.getString("Type");
                // The "position" key fills incomePosition here and is read again into
                // selectedPosition for some types. Bundle.getInt returns 0 when the key is
                // missing.
                if (extras.containsKey("position"))
                    incomePosition = extras.getInt("position");
                if (extras.containsKey("housePosition"))
                    housePosition = extras.getInt("housePosition");
                if (extras.containsKey("billsPosition"))
                    billsPosition = extras.getInt("billsPosition");
                LogUtils.debug("EnergyLowIncomeListFragment", "selected selecteditem::::::::--" + type);
                // The checks are separate ifs, not else-ifs, so each is tested. Only one matches
                // any given type, because the strings differ.
                if (type.equalsIgnoreCase("income")) {
                    headerDetail.setText("Income Range");
                    // An empty list leaves the ListView without the income adapter.
                    if (incomeList.size() > 0)
                        showIncomes(incomeList);
                }
                if (type.equalsIgnoreCase("household")) {
                    headerDetail.setText(getDbHelper().getLabelText(
                            getString(R.string.Efficiency_low_income_house_hold_size),
                            getUserId()));
                    if (householdList.size() > 0)
                        showHouseholds(householdList);
                }
                if (type.equalsIgnoreCase("bills")) {
                    headerDetail.setText(getDbHelper().getLabelText(
                            getString(R.string.Efficiency_low_income_bills),
                            getUserId()));
                    if (billList.size() > 0)
                        showBills(billList);
                }
                if (type.equalsIgnoreCase("sex")) {
                    headerDetail.setText("Sex");
                    selectedPosition = extras.getInt("position");
                    showStringOptions(sexOptions);
                }
                if (type.equalsIgnoreCase("handicapped")) {
                    headerDetail.setText(getDbHelper().getLabelText(
                            getString(R.string.Efficiency_low_income_physically_challenged),
                            getUserId()));
                    selectedPosition = extras.getInt("position");
                    showStringOptions(yesNoOptions);
                }
                if (type.equalsIgnoreCase("citizen")) {
                    headerDetail.setText(getDbHelper().getLabelText(
                            getString(R.string.Efficiency_non_citizen),
                            getUserId()));
                    selectedPosition = extras.getInt("position");
                    showStringOptions(yesNoOptions);
                }
                if (type.equalsIgnoreCase("primaryfuel")) {
                    headerDetail.setText(getDbHelper().getLabelText(
                            getString(R.string.Efficiency_low_income_fuel_type),
                            getUserId()));
                    // The array length equals the coupon count, and row i holds the code of coupon
                    // i. For example, two coupons with codes X and Y give the rows X and Y, and
                    // tapping row 1 reports Y.
                    primaryFuelOptions = new String[fuelList.size()];

                    for (int i = 0; i < fuelList.size(); i++) {
                        primaryFuelOptions[i] = fuelList.get(i).getCode();
                    }
                    showStringOptions(primaryFuelOptions);
                }
                if (type.equalsIgnoreCase("secondaryfuel")) {
                    headerDetail.setText(getDbHelper().getLabelText(
                            getString(R.string.Efficiency_low_income_second_fuel),
                            getUserId()));
                    secondaryFuelOptions = new String[fuelList.size()];
                    for (int i = 0; i < fuelList.size(); i++) {
                        secondaryFuelOptions[i] = fuelList.get(i).getCode();
                    }
                    showStringOptions(secondaryFuelOptions);
                }
                if (type.equalsIgnoreCase("healthcare")) {
                    headerDetail.setText(getDbHelper().getLabelText(
                            getString(R.string.Efficiency_health_care),
                            getUserId()));
                    showStringOptions(yesNoOptions);
                }
                if (type.equalsIgnoreCase("subsidizedhome")) {
                    headerDetail.setText(getDbHelper().getLabelText(
                            getString(R.string.Efficiency_low_income_included),
                            getUserId()));
                    showStringOptions(yesNoOptions);
                }
                if (type.equalsIgnoreCase("incomeassistance")) {
                    headerDetail.setText(getDbHelper().getLabelText(
                            getString(R.string.Efficiency_income_rental_assis),
                            getUserId()));
                    showStringOptions(yesNoOptions);
                }
                // The "m" variants share one array and header with the plain ones, but the click
                // handler reports them under their own type so the host can tell the two apart.
                if (type.equalsIgnoreCase("city") || type.equalsIgnoreCase("mcity")) {
                    headerDetail.setText(getDbHelper().getLabelText(
                            getString(R.string.Common_Address_City),
                            getUserId()));
                    cityOptions = new String[fuelList.size()];
                    for (int i = 0; i < fuelList.size(); i++) {
                        cityOptions[i] = fuelList.get(i).getCode();
                    }
                    showStringOptions(cityOptions);
                }
                if (type.equalsIgnoreCase("state") || type.equalsIgnoreCase("mstate")) {
                    headerDetail.setText(getDbHelper().getLabelText(
                            getString(R.string.OTP_State),
                            getUserId()));
                    stateOptions = new String[fuelList.size()];
                    for (int i = 0; i < fuelList.size(); i++) {
                        stateOptions[i] = fuelList.get(i).getCode();
                    }
                    showStringOptions(stateOptions);
                }
                if (type.equalsIgnoreCase("country") || type.equalsIgnoreCase("mcountry")  ) {
                    headerDetail.setText(getDbHelper().getLabelText(
                            getString(R.string.MyAccount_Address_Country),
                            getUserId()));
                    countryOptions = new String[fuelList.size()];
                    for (int i = 0; i < fuelList.size(); i++) {
                        countryOptions[i] = fuelList.get(i).getCode();
                    }
                    showStringOptions(countryOptions);
                }
                if (type.equalsIgnoreCase("unearnedincome")) {
                    headerDetail.setText(getDbHelper().getLabelText(
                            getString(R.string.Efficiency_sorce_of_unearned),
                            getUserId()));
                    showStringOptions(yesNoOptions);
                }
                if (type.equalsIgnoreCase("incometype")) {
                    headerDetail.setText(getDbHelper().getLabelText(
                            getString(R.string.Efficiency_income_type),
                            getUserId()));
                    showStringOptions(incomeTypeOptions);
                }
                if (type.equalsIgnoreCase("frequency")) {
                    headerDetail.setText(getDbHelper().getLabelText(
                            getString(R.string.Efficiency_low_income_frequency),
                            getUserId()));
                    // frequency and oftenpaid both fill frequencyOptions from the coupon codes.
                    // They differ only in header, selectedPosition and callback.
                    frequencyOptions = new String[fuelList.size()];
                    for (int i = 0; i < fuelList.size(); i++) {
                        frequencyOptions[i] = fuelList.get(i).getCode();
                    }
                    showStringOptions(frequencyOptions);
                }
                if (type.equalsIgnoreCase("dwelling")) {
                    headerDetail.setText(getDbHelper().getLabelText(
                            getString(R.string.Efficiency_dwelling_type),
                            getUserId()));
                    dwellingOptions = new String[fuelList.size()];
                    for (int i = 0; i < fuelList.size(); i++) {
                        dwellingOptions[i] = fuelList.get(i).getCode();
                    }
                    showStringOptions(dwellingOptions);
                }
                if (type.equalsIgnoreCase("workingmember")) {
                    headerDetail.setText(getDbHelper().getLabelText(
                            getString(R.string.Efficiency_reg_label_age),
                            getUserId()));
                    showStringOptions(yesNoOptions);
                }
                if (type.equalsIgnoreCase("oftenpaid")) {
                    headerDetail.setText(getDbHelper().getLabelText(
                            getString(R.string.Efficiency_lowincome_Reg_OftenPaid),
                            getUserId()));
                    // oftenpaid is the only coupon-based list that records the caller's position,
                    // which later goes to onPositionedSelected.
                    selectedPosition = extras.getInt("position");
                    frequencyOptions = new String[fuelList.size()];
                    for (int i = 0; i < fuelList.size(); i++) {
                        frequencyOptions[i] = fuelList.get(i).getCode();
                    }
                    showStringOptions(frequencyOptions);
                }

                // The three custom lists already set their adapter and handle taps through their
                // own listeners. Every other type gets the string adapter built by
                // showStringOptions.
                if (!type.equalsIgnoreCase("income") && !type.equalsIgnoreCase("household")
                        && !type.equalsIgnoreCase("bills"))
                    listView.setAdapter(stringAdapter);



                // Maps each row tap to the array shown for the current type. The position indexes
                // that array directly, so array and row order must stay aligned. Income, household
                // and bills have no branch here, so taps on those lists do nothing in this
                // handler.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(final AdapterView<?> parent,
                                            View view, final int position, final long id) {

                        if (type.equalsIgnoreCase("citizen"))
                            listener.onChoiceSelected(selectedPosition,
                                    "citizen",
                                    yesNoOptions[position]);
                        else if (type.equalsIgnoreCase("handicapped"))
                            listener.onChoiceSelected(selectedPosition,
                                    "handicapped",
                                    yesNoOptions[position]);
                        else if (type.equalsIgnoreCase("sex"))
                            listener.onChoiceSelected(selectedPosition,
                                    "sex",
                                    sexOptions[position]);
                        else if (type.equalsIgnoreCase("primaryfuel"))
                            listener.onValueSelected(
                                    "primaryfuel",
                                    primaryFuelOptions[position]);
                        else if (type.equalsIgnoreCase("secondaryfuel"))
                            listener.onValueSelected(
                                    "secondaryfuel",
                                    secondaryFuelOptions[position]);
                        else if (type.equalsIgnoreCase("healthcare"))
                            listener.onValueSelected(
                                    "healthcare",
                                    yesNoOptions[position]);
                        else if (type.equalsIgnoreCase("subsidizedhome"))
                            listener.onValueSelected(
                                    "subsidizedhome",
                                    yesNoOptions[position]);
                        else if (type.equalsIgnoreCase("incomeassistance"))
                            listener.onValueSelected(
                                    "incomeassistance",
                                    yesNoOptions[position]);
                        else if (type.equalsIgnoreCase("city"))
                            listener.onValueSelected(
                                    "city",
                                    cityOptions[position]);
                        else if (type.equalsIgnoreCase("mcity"))
                            listener.onValueSelected(
                                    "mcity",
                                    cityOptions[position]);
                        else if (type.equalsIgnoreCase("state"))
                            listener.onValueSelected(
                                    "state",
                                    stateOptions[position]);
                          else if (type.equalsIgnoreCase("mstate"))
                            listener.onValueSelected(
                                    "mstate",
                                    stateOptions[position]);
                        else if (type.equalsIgnoreCase("country"))
                            listener.onValueSelected(
                                    "country",
                                    countryOptions[position]);
                        else if (type.equalsIgnoreCase("mcountry"))
                            listener.onValueSelected(
                                    "mcountry",
                                    countryOptions[position]);
                        else if (type.equalsIgnoreCase("unearnedincome"))
                            listener.onValueSelected(
                                    "unearnedincome",
                                    yesNoOptions[position]);
                        else if (type.equalsIgnoreCase("incometype"))
                            listener.onValueSelected(
                                    "incometype",
                                    incomeTypeOptions[position]);
                        else if (type.equalsIgnoreCase("frequency"))
                            listener.onValueSelected(
                                    "frequency",
                                    frequencyOptions[position]);
                        else if (type.equalsIgnoreCase("dwelling"))
                            listener.onValueSelected(
                                    "dwelling",
                                    dwellingOptions[position]);
                        else if (type.equalsIgnoreCase("workingmember"))
                            listener.onPositionedSelected(-1,
                                    "workingmember",
                                    yesNoOptions[position]);
                        else if (type.equalsIgnoreCase("oftenpaid"))
                            listener.onPositionedSelected(selectedPosition,
                                    "oftenpaid",
                                    frequencyOptions[position]);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Callbacks are grouped by the shape of data the host needs back: a value alone, a value with
     * a caller-supplied position, or an entity key with its row.
     */
    public interface OnLowIncomeSelectionListener {
        /**
         * Used for citizen, handicapped and sex, together with the selectedPosition taken from the
         * arguments.
         */
        void onChoiceSelected(int position, String type, String value);

        /**
         * Gets the tapped Invoice's number and its row index in incomeList.
         */
        void onIncomeSelected(String type, String invoiceNumber, int position);

        /**
         * Gets the tapped Plan's name and its row index in householdList.
         */
        void onHouseholdSelected(String type, String name, int position);

        /**
         * Gets the tapped Contract's id and its row index in billList.
         */
        void onBillSelected(String type, String contractId, int position);

        /**
         * Used for the Yes/No questions, the income type and the coupon-based lists. Only the
         * chosen string is sent.
         */
        void onValueSelected(String type, String value);

        /**
         * workingmember always sends -1 as the position, while oftenpaid sends selectedPosition.
         */
        void onPositionedSelected(int position, String type, String value);
    }
}
