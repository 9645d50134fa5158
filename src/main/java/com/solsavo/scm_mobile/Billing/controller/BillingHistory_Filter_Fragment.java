/*
 * Lets the user pick a date range for billing history and then reopens BillingHistory_All_Fragment
 * filtered by that range. The range can be all history, the last one, two or three years, or a
 * custom pair of picked dates. Each option row sets dateRange and calls refreshRangeSelection,
 * which moves the check mark and fills the static fromDate/toDate strings. The nested
 * DatePickerFragment writes picked dates into the same static views and strings. The Done listener
 * checks the range and passes it, the selected tab and the incoming dataset to the new fragment in
 * a bundle. bindViews must run from onCreateView before any listener or refresh touches the views.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.Constants;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.util.AppUtils;
import app.util.LogUtils;
import app.util.PaymentUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BillingHistory_Filter_Fragment extends BaseFragment {
    TextView backView;
    private TextView fromLabel;
    private TextView toLabel;
    /**
     * There is one row and one check mark per DateRangeOption, and refreshRangeSelection leaves
     * only the selected option's check visible.
     */
    LinearLayout allLayout, oneYearLayout, twoYearLayout, threeYearLayout, fromToYearLayout, fromToLayout;
    TextView allCheck, threeYearCheck, fromToCheck, oneYearCheck, twoYearCheck;


    /**
     * These are static so the static DatePickerFragment can reach them; bindViews reassigns them
     * for each new view, so the most recently bound instance owns them.
     */
    static TextView tvEditMode, fromDateView, toDateView;
    BillingHistory_All_Fragment.SelectedTab selectedTab;
    /**
     * These strings are shared by every instance and by DatePickerFragment and are filled
     * crosswise: fromDate holds the date shown in toDateView, and toDate holds the one in
     * fromDateView. Both are empty strings for ALL.
     */
    static String fromDate, toDate;
    /**
     * This stays null until bindViews reads the arguments, and refreshRangeSelection switches on
     * it.
     */
    DateRangeOption dateRange;
    Button doneButton;


    private OnClickListener allClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tapping the option that is already selected returns early, so refreshRangeSelection
            // does not recompute or re-sync the dates; the other option listeners below work the
            // same way.
            if (dateRange == DateRangeOption.ALL)
                return;

            dateRange = DateRangeOption.ALL;
            refreshRangeSelection();
        }
    };

    private OnClickListener oneYearClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (dateRange == DateRangeOption.ONEYEAR)
                return;

            dateRange = DateRangeOption.ONEYEAR;
            refreshRangeSelection();
        }
    };

    private OnClickListener twoYearClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (dateRange == DateRangeOption.TWO_YEAR)
                return;

            dateRange = DateRangeOption.TWO_YEAR;
            refreshRangeSelection();
        }
    };


    private OnClickListener threeYearClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (dateRange == DateRangeOption.THREE_YEAR)
                return;

            dateRange = DateRangeOption.THREE_YEAR;
            refreshRangeSelection();
        }
    };

    private OnClickListener fromToClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (dateRange == DateRangeOption.FROM_TWO)
                return;

            dateRange = DateRangeOption.FROM_TWO;
            refreshRangeSelection();
        }
    };

    /**
     * The value is stored in the result bundle under the date-range key and read back by bindViews
     * when the filter is reopened; FROM_TWO is the custom range backed by the two date fields.
     */
    enum DateRangeOption {
        ALL,
        ONEYEAR,
        TWO_YEAR,
        THREE_YEAR,
        FROM_TWO
    }

    private OnClickListener doneClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {



            try {

                // For the custom range, both text fields and both static strings must be non-empty
                // before the dates are compared.
                if (dateRange == DateRangeOption.FROM_TWO) {

                    if (toDateView.getText().toString().equalsIgnoreCase("") || fromDateView.getText().toString().equalsIgnoreCase("")|| TextUtils.isEmpty(fromDate) || TextUtils.isEmpty(toDate)) {


                        // A fixed English message is used when the translation lookup gives null
                        // or null text.
                        String message = SCMUtils.getTranslatedString(R.string.ML_From_To);

                        if (SCMUtils.isNullOrNullText(message))
                            message = "Please Select From/To Date.";

                        AppUtils.showConfirmDialog(getActivity(),/*Message*/(/*Message*/getDbHelper().getTranslation(getString(R.string.Common_Message),getUserId())), message, 1,/*OK*/(/*OK*/getDbHelper().getTranslation(getString(R.string.Common_OK),getUserId())), "");

                        return;

                    } else {

                        // If a field does not match the pattern, the parse throws ParseException,
                        // which is caught at the end, so Done does nothing visible.
                        SimpleDateFormat formatter = new SimpleDateFormat(AppUtils.getDateFormatPattern());
                        Date date = formatter.parse(toDateView.getText().toString());

                        formatter = new SimpleDateFormat(AppUtils.getDateFormatPattern());
                        Date date1 = formatter.parse(fromDateView.getText().toString());

                        // The pick is refused when the to-field date is later than the from-field
                        // date. For example, a from field on the 10th and a to field on the 5th
                        // passes, while the reverse is refused.
                        if (date.after(date1)) {

                            String message = SCMUtils.getTranslatedString(R.string.ML_Valid_From_To);

                            if(SCMUtils.isNullOrNullText(message)) {
                                message = "Please Select Valid From/To Date.";
                            }

                            AppUtils.showConfirmDialog(getActivity(),getDbHelper().getTranslation(getString(R.string.Common_Message),getUserId()), message, 1,getDbHelper().getTranslation(getString(R.string.Common_OK),getUserId()), "");

                            return;
                        }
                    }
                }

                // isRangeValid runs first even for ALL; in that case both strings are empty,
                // parsing fails and it returns false, but the dateRange test lets ALL through. The
                // message's escaped-quote placeholders for Date To and Date From are replaced by
                // toDate and fromDate.
                if (!isRangeValid(fromDate, toDate) && dateRange != DateRangeOption.ALL) {

                    /*Date cannot be less than*/
                    AppUtils.showConfirmDialog(getActivity(),getDbHelper().getTranslation(getString(R.string.Common_Message),getUserId()),getDbHelper().getTranslation(getString(R.string.Billing_DateFromCantBeLess),getUserId()).replace("\\" + "\"Date To\\" + "\"", toDate).replace("\\" + "\"Date From\\" + "\"", fromDate), 1,/*OK*/getDbHelper().getTranslation(getString(R.string.Common_OK),getUserId()), "");

                    return;
                }

                FragmentManager fmgr = getFragmentManager();
                Bundle bundle = new Bundle();

                LogUtils.debug("BillingHistory_Filter_Fragment", "On Done..............");


                // The new list fragment receives the range, both strings, the tab and the dataset
                // this fragment was opened with, plus IsFiltered set to true.
                bundle.putSerializable(Constants.Companion.getDateRangeKey(), dateRange);
                bundle.putString(Constants.Companion.getToDateKey(), toDate);
                bundle.putString(Constants.Companion.getFromDateKey(), fromDate);
                bundle.putSerializable("selectedTabName", selectedTab);
                bundle.putSerializable("billhistorydataset", getArguments().getSerializable("billhistorydataset"));
                bundle.putBoolean("IsFiltered", true);
                BillingHistory_All_Fragment allFragment = new BillingHistory_All_Fragment();
                allFragment.setArguments(bundle);
                FragmentTransaction fTrans = fmgr.beginTransaction();
                // This replaces whatever is in li_fragmentlayout and adds the change to the back
                // stack, so Back returns to this filter.
                fTrans.replace(R.id.li_fragmentlayout, allFragment, "billingHistory_All_Fragment");
                fTrans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fTrans.addToBackStack("billingHistory_All_Fragment");
                fTrans.commit();
            } catch (Exception je) {
                je.printStackTrace();
            }
        }
    };


    private OnClickListener fromDateClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {

            // The tag passed to show becomes pickTarget in DatePickerFragment and decides which
            // field is written.
            DialogFragment newFragment = new DatePickerFragment();
            newFragment.show(getChildFragmentManager(), "fromDate");

        }
    };

    private OnClickListener toDateClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {

            DialogFragment newFragment = new DatePickerFragment();
            newFragment.show(getChildFragmentManager(), "toDate");

        }
    };

    /**
     * The class is static nested, so it reaches the filter only through the static views and
     * strings and not through an outer instance.
     */
    @SuppressLint("ValidFragment")
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        String pickTarget;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // pickTarget holds the tag given to show ("fromDate" or "toDate"); onDateSet compares
            // it, and any other tag leaves both fields unchanged.
            pickTarget = getTag();

            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog;
            Calendar minCalendar = Calendar.getInstance();

            // The earliest selectable date is 1 April (month index 3, since Calendar months start
            // at zero) of two years back when isBeforeFinancialYearStart is true for the current
            // month, and one year back otherwise. For example, in year Y the earliest date is 1
            // April of Y-2 or Y-1, and the latest is today.
            if (PaymentUtils.helper.isBeforeFinancialYearStart(month)) {

                minCalendar.set(Calendar.YEAR, year - 2);
            } else {

                minCalendar.set(Calendar.YEAR, year - 1);
            }

            minCalendar.set(Calendar.MONTH, 3);
            minCalendar.set(Calendar.DAY_OF_MONTH, 1);

            // Create a new instance of DatePickerDialog and return it
            datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            datePickerDialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            datePickerDialog.getDatePicker().setCalendarViewShown(false);
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            Calendar c = Calendar.getInstance();
            // set changes only the date fields, so the current time of day is kept.
            c.set(year, month, day);
            Date date = c.getTime();
            // viewDate and storageDate come from the same format, so the field text and the stored
            // string are identical.
            String viewDate = BaseFragment.Companion.getOrCreateDateFormat().format(date);
            String storageDate = BaseFragment.Companion.getOrCreateDateFormat().format(date);


            // The write is crosswise: the from field's date goes into toDate and the to field's
            // into fromDate. This matches syncDatesFromFields, restoreSelection and the Done
            // checks, which expect the to field to be no later than the from field.
            if (pickTarget.equals("fromDate")) {

                fromDateView.setText("" + viewDate);
                toDate = storageDate;
            } else if (pickTarget.equals("toDate")) {

                toDateView.setText("" + viewDate);
                fromDate = storageDate;
            }
        }

    }

    private void bindViews() {

        // tvEditMode and backView come from the host activity's layout; every other view comes
        // from this fragment's content view.
        tvEditMode = getActivity().findViewById(R.id.tv_editmode);
        backView = getActivity().findViewById(R.id.tv_back);
        allLayout = getContentView().findViewById(R.id.layAll);
        oneYearLayout = getContentView().findViewById(R.id.layOneYear);
        twoYearLayout = getContentView().findViewById(R.id.layTwoYear);
        threeYearLayout = getContentView().findViewById(R.id.layThreeYear);
        fromToYearLayout = getContentView().findViewById(R.id.layFromToYear);
        fromToLayout = getContentView().findViewById(R.id.layFromto);
        allCheck = getContentView().findViewById(R.id.butAllCheck);
        oneYearCheck = getContentView().findViewById(R.id.butLastOneYearCheck);
        twoYearCheck = getContentView().findViewById(R.id.butLastTwoYearCheck);
        threeYearCheck = getContentView().findViewById(R.id.butLastThreeYearCheck);
        fromToCheck = getContentView().findViewById(R.id.butFromToCheck);
        fromDateView = getContentView().findViewById(R.id.tv_fromdate);
        fromLabel = getContentView().findViewById(R.id.tv_from);
        toLabel = getContentView().findViewById(R.id.tv_to);
        toDateView = getContentView().findViewById(R.id.tv_todate);
        doneButton = getContentView().findViewById(R.id.bt_done);
        doneButton.setOnClickListener(doneClickListener);
        allLayout.setOnClickListener(allClickListener);
        oneYearLayout.setOnClickListener(oneYearClickListener);
        twoYearLayout.setOnClickListener(twoYearClickListener);
        threeYearLayout.setOnClickListener(threeYearClickListener);
        fromToYearLayout.setOnClickListener(fromToClickListener);
        fromDateView.setOnClickListener(fromDateClickListener);
        toDateView.setOnClickListener(toDateClickListener);

        // Each label is built from two translated keys joined by a space.
        fromLabel.setText(getDbHelper().getTranslation("ML_SrvcRqust_Date",getUserId()) + " " + getDbHelper().getTranslation("ML_Settings_Lbl_From",getUserId()));
        toLabel.setText(getDbHelper().getTranslation("ML_SrvcRqust_Date",getUserId()) + " " + getDbHelper().getTranslation("ML_Settings_Lbl_To",getUserId()));

        try {

            Bundle bundle = getArguments();

            getGlobalAccess().translateViewGroup(getContentView());

            // With null arguments, dateRange stays null and no option is marked until the user
            // taps one.
            if (bundle != null) {

                selectedTab = (BillingHistory_All_Fragment.SelectedTab) bundle.getSerializable("selectedTabName");

                // A range from an earlier filter is restored; otherwise the custom range is
                // selected by default.
                if (bundle.containsKey(Constants.Companion.getDateRangeKey())) {

                    dateRange = (DateRangeOption) bundle.getSerializable(Constants.Companion.getDateRangeKey());
                    fromDate = bundle.getString(Constants.Companion.getFromDateKey());
                    toDate = bundle.getString(Constants.Companion.getToDateKey());
                    restoreSelection();

                } else {

                    dateRange = DateRangeOption.FROM_TWO;
                    refreshRangeSelection();
                }
            }
        } catch (Exception je) {

            je.printStackTrace();
        }
    }

    /**
     * Parses both visible fields and stores them crosswise. If either field fails to parse, for
     * example while still empty, the exception is caught and both static strings keep their
     * previous values, because the assignments come only after both parses.
     */
    private void syncDatesFromFields() {

        try {

            Date fromDateD = BaseFragment.Companion.getOrCreateDateFormat().parse(fromDateView.getText().toString());
            Date toDateD = BaseFragment.Companion.getOrCreateDateFormat().parse(toDateView.getText().toString());
            fromDate = BaseFragment.Companion.getOrCreateDateFormat().format(toDateD);
            toDate = BaseFragment.Companion.getOrCreateDateFormat().format(fromDateD);

        } catch (ParseException e) {

            e.printStackTrace();
        }
    }

    /**
     * Sets fromDate to today minus yearsOffset years and toDate to today, both formatted. For
     * example, 2 gives the same calendar day two years back, and Calendar.add turns 29 February
     * into 28 February in a non-leap year.
     */
    private void setDatesForYearsBack(int yearsOffset) {

        Calendar fromDateCalendar = Calendar.getInstance();
        fromDateCalendar.add(Calendar.YEAR, -yearsOffset);
        Date fromDateD = fromDateCalendar.getTime();
        fromDate = BaseFragment.Companion.getOrCreateDateFormat().format(fromDateD);

        Date toDateD = Calendar.getInstance().getTime();
        toDate = BaseFragment.Companion.getOrCreateDateFormat().format(toDateD);

        LogUtils.debug("BillingHistory_Filter_Fragment", "high date : " + toDate + " low: " + fromDate);
    }

    /**
     * refreshRangeSelection runs first. For FROM_TWO, when the fresh fields do not parse, the
     * bundle strings survive and are then written crosswise into the views. For year options the
     * dates are recomputed from today, replacing the bundle values.
     */
    private void restoreSelection() {

        refreshRangeSelection();

        if (dateRange == DateRangeOption.FROM_TWO) {

            fromDateView.setText(toDate);
            toDateView.setText(fromDate);
            fromToLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when fromDate is before or equal to toDate under the app pattern in Locale.US.
     * A ParseException, such as on the empty strings used for ALL, gives false. The parameters
     * shadow the static fields.
     */
    boolean isRangeValid(String fromDate, String toDate) {

        boolean valid = false;

        SimpleDateFormat sdf = new SimpleDateFormat(AppUtils.getDateFormatPattern(), Locale.US);

        try {

            if (sdf.parse(fromDate).before(sdf.parse(toDate)) || sdf.parse(fromDate).equals(sdf.parse(toDate))) {

                valid = true;
            }

        } catch (ParseException e) {

            e.printStackTrace();
        }


        return valid;
    }

    /**
     * Hides every check mark and the custom-date area, then shows the one for dateRange and
     * refreshes the static dates. The default branch (ALL) clears both strings to empty, and a
     * null dateRange makes the switch throw.
     */
    public void refreshRangeSelection() {

        allCheck.setVisibility(View.INVISIBLE);
        oneYearCheck.setVisibility(View.INVISIBLE);
        twoYearCheck.setVisibility(View.INVISIBLE);
        threeYearCheck.setVisibility(View.INVISIBLE);
        fromToCheck.setVisibility(View.INVISIBLE);
        fromToLayout.setVisibility(View.GONE);

        switch (dateRange) {
            case FROM_TWO:
                fromToCheck.setVisibility(View.VISIBLE);
                fromToLayout.setVisibility(View.VISIBLE);
                // The custom range takes its dates from whatever the two fields show at this
                // moment.
                syncDatesFromFields();
                break;
            case THREE_YEAR:
                threeYearCheck.setVisibility(View.VISIBLE);
                setDatesForYearsBack(3);
                break;
            case TWO_YEAR:
                twoYearCheck.setVisibility(View.VISIBLE);
                setDatesForYearsBack(2);
                break;
            case ONEYEAR:
                oneYearCheck.setVisibility(View.VISIBLE);
                setDatesForYearsBack(1);
                break;
            default:

                allCheck.setVisibility(View.VISIBLE);
                fromDate = "";
                toDate = "";
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation must come first because bindViews looks up its views in getContentView;
        // initGlobals also runs before bindViews, which uses getDbHelper and getGlobalAccess.
        inflateContentView(inflater, container, R.layout.fragment_billinghistory_filter);

        initGlobals();

        bindViews();

        return getContentView();
    }
}
