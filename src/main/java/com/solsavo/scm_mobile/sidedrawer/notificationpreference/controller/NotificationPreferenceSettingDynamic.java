/*
 * Shows one module's notification preferences as a list, checks the entered phone numbers and
 * emails on submit, and then returns to the preference list fragment. onCreateView inflates the
 * layout, binds the views, picks a localized title from the "moduleName" argument and attaches a
 * NotificationPrefAdapter built for that module. onClick reads the adapter's PreferenceSet rows
 * and, at the first failing check, shows a message and focuses that row. When every check passes
 * it removes this fragment and shows the one tagged "Notification_Preference_Fragment". The shared
 * state is moduleName and adapter; when either is null, submit runs no checks.
 */
package com.solsavo.scm_mobile.sidedrawer.notificationpreference.controller;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;

import app.util.AppUtils;

import java.util.ArrayList;

import app.billing2.PreferenceSet;

import app.notifications.NotificationPrefAdapter;

public class NotificationPreferenceSettingDynamic extends BaseFragment implements View.OnClickListener {

    private LinearLayout titleLayout, bottomLayout;
    private TextView titleText, disclaimerText, readMoreText;
    private RecyclerView preferenceRecycler;
    private Button submitButton;
    /**
     * Read from the "moduleName" argument in onCreateView; it chooses the title and the adapter's
     * module, and together with adapter it decides whether submit validates anything.
     */
    private String moduleName;
    /**
     * Stays null unless a moduleName argument is present; the list then gets a null adapter and
     * submit skips every check.
     */
    private NotificationPrefAdapter adapter = null;

    /**
     * Looks up the views in the inflated layout, fills the disclaimer from a localized label
     * wrapped in a grey font tag, and makes this fragment the submit button's listener;
     * setTitleText and focusPreferenceRow depend on the fields it sets.
     */
    private void bindViews(final View view) {
        titleText = view.findViewById(R.id.tv_n_pref_title);
        titleLayout = view.findViewById(R.id.ll_n_pref_title);
        preferenceRecycler = view.findViewById(R.id.rv_n_pref_recycle_list);

        disclaimerText = view.findViewById(R.id.tv_disclaimer);
        readMoreText = view.findViewById(R.id.tv_read_more);
        submitButton = view.findViewById(R.id.bt_submit);
        bottomLayout = view.findViewById(R.id.ll_n_pref_bottom);


        disclaimerText.setText(Html.fromHtml("</font> " + "<font color='#7A7A7A'>" + getDbHelper().getLabelText("ML_MyAccount_Text_Disclaimer", getLanguageCode())));

        submitButton.setOnClickListener(this);

    }

    private void setTitleText(String titleTextString) {
        titleText.setText(titleTextString);
    }

    private void focusPreferenceRow(int position) {
        // Returns null for a row that is not currently laid out, such as one scrolled off screen.
        RecyclerView.ViewHolder holder = preferenceRecycler.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.findViewById(R.id.et_n_pref).requestFocus();
        } else {
            preferenceRecycler.scrollToPosition(position);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notification_pref_dynamic, container, false);
        initBaseFragment();
        getGlobalAccess().applyFont((ViewGroup) view);
        bindViews(view);
        // Without arguments the list is given neither a layout manager nor an adapter.
        if (getArguments() != null) {
            moduleName = getArguments().getString("moduleName");
            if (moduleName != null) {


                // A module not listed here keeps the title from the layout; "DR" and "BUDGET" both
                // show the Setting_Budget label.
                switch (moduleName) {
                    case "CONNECTME":
                        setTitleText(getDbHelper().getLabelText(getString(R.string.ConnectMe_Dashbord_level), getLanguageCode()));
                        break;
                    case "OUTAGE":
                        setTitleText(getDbHelper().getLabelText(getString(R.string.Outage_Dashboard_Label), getLanguageCode()));
                        break;
                    case "SERVICE":
                        setTitleText(getDbHelper().getLabelText(getString(R.string.Service_Dashboard_Label), getLanguageCode()));
                        break;
                    case "LEAKALERT":
                        setTitleText(getDbHelper().getLabelText(getString(R.string.DashBoard_Leak_Alert), getLanguageCode()));
                        break;
                    case "DR":
                        setTitleText(getDbHelper().getLabelText(getString(R.string.Setting_Budget), getLanguageCode()));
                        break;
                    case "BILLING":
                        setTitleText(getDbHelper().getLabelText(getString(R.string.Billing), getLanguageCode()));
                        break;
                    case "BUDGET":
                        setTitleText(getDbHelper().getLabelText(getString(R.string.Setting_Budget), getLanguageCode()));
                        break;
                    case "HIGHUSAGE":
                        setTitleText(getDbHelper().getLabelText(getString(R.string.DashBoard_lable_high_usage), getLanguageCode()));
                        break;
                }
                adapter = new NotificationPrefAdapter(getActivity(), moduleName);
            }

            // This runs whenever arguments exist, even with no moduleName, and in that case the
            // adapter set here is null.
            preferenceRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            preferenceRecycler.setAdapter(adapter);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled.
        if (v.getId() == R.id.bt_submit) {
            //check for blank fields
            if (adapter != null && moduleName != null) {
                // Minimum email length from the database; if it does not parse, it stays 0, so the
                // length part of the email check always passes.
                int emailLength = 0;
                try {
                    emailLength = Integer.parseInt(getDbHelper().getMinLength("Email"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                ArrayList<PreferenceSet> pref = adapter.getPreferences();

                //get blank fields count
                int blankFieldsCount = 0;
                // Counts enabled rows with an empty value and stops once the count reaches 2; for
                // example, three enabled rows where the first two are blank stop at the second.
                for (int i = 0; i < pref.size(); i++) {
                    PreferenceSet set = pref.get(i);
                    if (set.isEnabled()) {
                        String prefValue = set.getValue();
                        if (prefValue.equalsIgnoreCase("")) {
                            blankFieldsCount++;
                        }
                    }
                    if (blankFieldsCount > 1) break;
                }

                // At most one blank enabled row gets past this point and is then left to the
                // per-type checks below.
                if (blankFieldsCount > 1) {
                    AppConstants.helper.showAlertDialog(getActivity(), getDbHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode()), getDbHelper().getLabelText(getString(R.string.Common_All_Blank_Message), getLanguageCode()), 1, getDbHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), "");
                    return;
                }

                // Rows are checked in list order, and the first failure shows a message, focuses
                // that row and ends the submit.
                for (int i = 0; i < pref.size(); i++) {
                    PreferenceSet set = pref.get(i);
                    boolean isEnabled = set.isEnabled();
                    String type = set.getType();
                    String prefValue = set.getValue();
                    int minLength;
                    int maxLength;
                    // The phone limits are looked up again for every row; if either one fails to
                    // parse, both fall back to 10 digits.
                    try {
                        minLength = Integer.parseInt(getDbHelper().getMinLength("Phone"));
                        maxLength = Integer.parseInt(getDbHelper().getMaxLength("Phone"));
                    } catch (Exception e) {
                        minLength = 10;
                        maxLength = 10;
                    }

                    if (isEnabled) {
                        if (type.equalsIgnoreCase("IVR") || type.equalsIgnoreCase("PUSH") || type.equalsIgnoreCase("TEXT")) {
                            // Dashes are removed before any check, so "98-765-43210" is checked as
                            // "9876543210", which has 10 digits.
                            String newValue = prefValue.replace("-", "");
                            if (newValue != null && newValue.isEmpty()) {
                                String errorMsg = getDbHelper().getLabelText(getString(R.string.Reg_BlankMobNo), getLanguageCode());
                                AppUtils.showConfirmDialog(getActivity(), getDbHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode()), errorMsg, 1, getDbHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), "");
                                // Focus moves to the field of the failing row, or the list scrolls
                                // to that row when its view holder is not laid out.
                                focusPreferenceRow(i);
                                return;
                            }
                            if (!newValue.isEmpty() && AppConstants.helper.isInvalidPhoneNumber(newValue)) {
                                String errorMsg = getDbHelper().getLabelText(getString(R.string.Reg_BlankMobNo), getLanguageCode());
                                AppUtils.showConfirmDialog(getActivity(), getDbHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode()), errorMsg, 1, getDbHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), "");
                                focusPreferenceRow(i);
                                return;
                            }
                            // With the default limits of 10, a number of 9 or 11 digits fails
                            // here.
                            if (newValue.length() < minLength || newValue.length() > maxLength) {
                                String errorMsg = getDbHelper().getLabelText(getString(R.string.Reg_BlankMobNo), getLanguageCode());
                                AppUtils.showConfirmDialog(getActivity(), getDbHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode()), errorMsg, 1, getDbHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), "");
                                focusPreferenceRow(i);
                                return;
                            }
                            // the number must be full length and its first three digits must exceed 100
                            if (newValue.length() < maxLength || Integer.parseInt(newValue.substring(0, 3)) <= 100) {
                                String errorMsg = getDbHelper().getLabelText(getString(R.string.Reg_BlankMobNo), getLanguageCode());
                                AppUtils.showConfirmDialog(getActivity(), getDbHelper().getLabelText(getString(R.string.Common_Message), getLanguageCode()), errorMsg, 1, getDbHelper().getLabelText(getString(R.string.Common_OK), getLanguageCode()), "");
                                focusPreferenceRow(i);
                                return;
                            }
                        } else if (type.equalsIgnoreCase("EMAIL")) {
                            // Fails when AppUtils rejects the address or when it is shorter than
                            // the minimum length read above.
                            if (!AppUtils.isValidEmail(prefValue) || !(prefValue.length() >= emailLength)) {
                                AppConstants.helper.showMessage(getActivity(), getDbHelper().getInvalidErrorMessage("Email", getLanguageCode()));
                                focusPreferenceRow(i);
                                return;
                            }
                        }
                    }
                }
            }

            // Reached when all checks pass, or straight away when adapter or moduleName is null.
            AppConstants.helper.hideKeyboard(getActivity());
            FragmentTransaction nextFragmentTransaction = getParentFragmentManager().beginTransaction();
            // Both fragments are found by tag in the parent manager, and one transaction removes
            // this fragment and shows the list fragment again.
            Notification_Preference_Fragment_New mfragment = (Notification_Preference_Fragment_New) getParentFragmentManager().findFragmentByTag("Notification_Preference_Fragment");
            NotificationPreferenceSettingDynamic currentFragment = (NotificationPreferenceSettingDynamic) getParentFragmentManager().findFragmentByTag("NotificationPreferenceSettingDynamic");
            Bundle bundle = new Bundle();
            // The module list is rebuilt from the activity's lists (an empty bundle restores nothing else).
            mfragment.restoreState(bundle);
            nextFragmentTransaction.remove(currentFragment);
            nextFragmentTransaction.show(mfragment);
            nextFragmentTransaction.commit();
        }
    }
}
