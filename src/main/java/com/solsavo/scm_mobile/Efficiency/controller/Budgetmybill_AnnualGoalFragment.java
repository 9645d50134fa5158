/*
 * Loads and shows the account's annual savings goal: creating the view resolves localized labels,
 * shows a loading dialog and requests "GetMyYearlyGoal" through EfficiencyApi with the stored
 * account number and sub key. The response comes back to apiCallback, which parses the categories
 * into the shared goalItems list and the goal amount into yearlyGoal. It then sums the category
 * savings, fills the summary views and binds GoalListAdapter to the list. The host activity must
 * implement OnGoalActionListener; taps on the goal area and on list rows, and the OK button of the
 * empty-list dialog, go to that listener.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.EfficiencyApi;
import app.api.dispatch.ActionDispatcher;
import app.base.BaseActivity;
import app.billing2.AccountInfo;
import app.billing2.KeyValuePair;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.parser.BudgetCategoryParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.LogUtils;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.HtmlTextViewHelper.HtmlTextView;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import org.json.JSONException;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Fragment that renders the yearly goal summary and the category list. The host activity is set as
 * the listener in onAttach, before onCreateView runs.
 */
public class Budgetmybill_AnnualGoalFragment extends Fragment {
    /**
     * Static, so every instance shares it. Each successful "GetMyYearlyGoal" response replaces it
     * with the parsed categories.
     */
    public static ArrayList<AccountInfo> goalItems = new ArrayList<AccountInfo>();
    public GoalListAdapter adapter;
    TextView totalSavingGoalView, percentSaveView, currentMonthlySavingView, moduleNameView, editModeView;
    LinearLayout goalLayout;
    OnGoalActionListener listener;
    ListView detailList;
    GlobalAccess globalAccess;
    EfficiencyApi presenter;
    AppPreferences settings;
    String language;
    ScmDBHelper dbHelper = null;
    /**
     * Filled from the parser: the key holds the goal amount as a string and the value holds a date
     * string.
     */
    KeyValuePair yearlyGoal = new KeyValuePair();
    AccountInfo selectedItem = new AccountInfo();
    /**
     * Reset to zero at the start of each response so that values from an earlier load are not
     * added to the new totals.
     */
    double totalSaving = 0, goalAmount = 0;
    TextView annualLabel, rankLabel, noTipView;
    /**
     * Filled in onCreateView by splitting the localized segment title.
     */
    String titleText = "", titleFirst = "", titleSecond = "", titleThird = "";
    /**
     * Receives the results of the request made in onCreateView. Every callback dismisses the
     * loading dialog shown before that request.
     */
    private ResponseListener apiCallback = new ResponseListener() {
        @Override
        public void onJsonError(JSONException e, String serviceTag) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onResponseParsed(ServiceResult serviceResult, String serviceTag) throws JSONException {
            // A failed or null result goes to the else branch and shows an alert. A successful
            // result with any other tag is ignored.
            if (serviceResult != null && serviceTag != null && serviceResult.isSucceeded()) {
                if (serviceTag.equals("GetMyYearlyGoal")) {
                    try {
                        String response = (String) serviceResult.getData();
                        BudgetCategoryParser model = new BudgetCategoryParser();
                        model.parse(response);
                        goalItems = model.getCategories();
                        yearlyGoal = model.getAnnualGoal();
                        ProgressDialogManager.dismissLoading();
                        totalSaving = 0;
                        goalAmount = 0;
                        // An empty key leaves goalAmount at 0. A non-numeric key throws
                        // NumberFormatException, which is caught below.
                        if (!yearlyGoal.getKey().equalsIgnoreCase("")) {
                            goalAmount = Double.parseDouble(yearlyGoal.getKey());
                        }
                        if (goalItems.size() > 0) {

                            for (int i = 0; i < goalItems.size(); i++) {
                                // Empty saving values are skipped, so they add nothing to the
                                // total. For example, values "120", "" and "30.5" give a
                                // totalSaving of 150.5.
                                if (!goalItems.get(i).getSavingValue().equalsIgnoreCase("")) {
                                    totalSaving = totalSaving + Double.parseDouble(goalItems.get(i).getSavingValue());
                                }
                            }
                            // "#0.00" always prints two decimals and at least one integer digit,
                            // so 150.5 becomes "150.50" and 0.5 becomes "0.50".
                            NumberFormat formatter = new DecimalFormat("#0.00");
                            totalSavingGoalView.setText(AppUtils.getCurrencyFormat() + formatter.format(totalSaving));
                            adapter = new GoalListAdapter(getActivity(), goalItems);
                            detailList.setAdapter(adapter);
                            detailList.invalidate();

                            // This view shows the parsed goal amount, not totalSaving.
                            currentMonthlySavingView.setText(AppUtils.getCurrencyFormat() + formatter.format(goalAmount));
                            // Requiring totalSaving > 0 prevents a division by zero. For example,
                            // goalAmount 150 and totalSaving 600 give 25.00, shown between the
                            // localized "reached" and "goal" texts.
                            if (goalAmount >= 0 && totalSaving > 0) {
                                double percentage = goalAmount / totalSaving * 100;
                                NumberFormat formatter1 = new DecimalFormat("#0.00");
                                // When goalAmount is 0 the percentage is 0, so the not-applicable
                                // text is shown instead of "0.00%".
                                if (percentage > 0)
                                    percentSaveView.setText(dbHelper.getTextByKey("ML_BILLING_Label_You_have_reached", language) + " " + formatter1.format(percentage) + "% " + dbHelper.getTextByKey("ML_BudgetBill_Lbl_Goal", language));
                                else
                                    percentSaveView.setText(dbHelper.getTextByKey("ML_BILLING_Label_You_have_reached", language) + " " + dbHelper.getTextByKey(getString(R.string.Efficiency_not_applicable), language) + " " + dbHelper.getTextByKey("ML_BudgetBill_Lbl_Goal", language));
                            } else {
                                percentSaveView.setText(dbHelper.getTextByKey("ML_BILLING_Label_You_have_reached", language) + " " + dbHelper.getTextByKey(getString(R.string.Efficiency_not_applicable), language) + " " + dbHelper.getTextByKey("ML_BudgetBill_Lbl_Goal", language));
                            }
                        } else {
                            // Runs when the list is empty. All three summary views get the
                            // localized not-applicable text, and the empty-tip view is made
                            // visible.
                            NumberFormat formatter = new DecimalFormat("#0.00");
                            noTipView.setVisibility(View.VISIBLE);
                            totalSavingGoalView.setText(dbHelper.getTextByKey(getString(R.string.Efficiency_not_applicable), language));
                            currentMonthlySavingView.setText(dbHelper.getTextByKey(getString(R.string.Efficiency_not_applicable), language));
                            percentSaveView.setText(dbHelper.getTextByKey("ML_BILLING_Label_You_have_reached", language) + " " + dbHelper.getTextByKey(getString(R.string.Efficiency_not_applicable), language) + " " + dbHelper.getTextByKey("ML_BudgetBill_Lbl_Goal", language));
                            // The adapter is still rebuilt with the empty list so that the
                            // ListView drops any rows from an earlier load.
                            adapter = new GoalListAdapter(getActivity(), goalItems);
                            detailList.setAdapter(adapter);
                            detailList.invalidate();
                            // The dialog is not cancelable, so only its two buttons close it.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), language));
                            builder.setCancelable(false);
                            builder.setMessage(dbHelper.getTextByKey("ML_Efficiency_NoSavingTip", language)).setCancelable(false);
                            builder.setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), language),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            // Only the OK button notifies the host, passing -1 as
                                            // the button id. Cancel just closes the dialog.
                                            listener.onGoalReset(-1);
                                        }
                                    });

                            builder.setNegativeButton(dbHelper.getTextByKey(getString(R.string.Common_Cancel), language),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });

                            builder.show();
                        }
                        if (!yearlyGoal.getValue().equalsIgnoreCase("")) {
                            String yearMonth = AppUtils.reformatDate(yearlyGoal.getValue(), "MM/dd/yyyy hh:mm:ss aa", "MMM, yyyy");
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(new SimpleDateFormat("MMM, yyyy").parse(yearMonth));

                            cal.add(Calendar.MONTH, -1);
                            cal.add(Calendar.YEAR, 1);
                        }
                    } catch (Exception e) {
                        // Any parse or format failure in the block above ends up here. Only the
                        // dialog is dismissed, so views already set keep their earlier values.
                        ProgressDialogManager.dismissLoading();
                        e.printStackTrace();
                    }
                }
            } else {
                ProgressDialogManager.dismissLoading();
                // When the result is null, a localized "service unavailable" text is shown instead
                // of a server message.
                AppUtils.showAlertWithUpdate(getActivity(), serviceResult != null ? serviceResult.getErrorMessage() : dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), language));
            }
        }

        @Override
        public void onCodeResult(String errorMessage, String status, int errorCode) {
            ProgressDialogManager.dismissLoading();
            // Only the no-internet fallback message takes the network-error path. That path casts
            // the host to BaseActivity.
            if (errorMessage.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.showNetworkErrorAsync(getActivity());
            } else {
                AppUtils.showAlertWithUpdate(getActivity(), errorMessage);
            }
        }

        @Override
        public void onMessage(String message, String serviceTag) {
            ProgressDialogManager.dismissLoading();
        }

    };

    /**
     * Casts the host to OnGoalActionListener. If the host does not implement it, the
     * ClassCastException is rethrown with a message.
     */
    @Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnGoalActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_budgetmybill_annual, container, false);

        try {
            // The presenter is built with apiCallback, so the request made at the end of this
            // block is answered there.
            presenter = new EfficiencyApi(new ActionDispatcher(), apiCallback);
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();
            settings = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            language = settings.getString(AppConstants.Companion.getLanguageKey());

            annualLabel = rootView.findViewById(R.id.tv_annual);
            rankLabel = rootView.findViewById(R.id.tv_rank);
            noTipView = rootView.findViewById(R.id.tv_notip);
            // Looked up with the language read from preferences just above. The fields used here
            // must be set before any dbHelper lookup.
            titleText = dbHelper.getTextByKey("ML_Budget_My_SegCntrl_Title", language);

            // The segment title holds comma-separated labels; the second and third name the tabs
            if (!titleText.equalsIgnoreCase(""))
                if (titleText.contains(",")) {
                    // Indices 0 to 2 are read, so the title needs at least three comma-separated
                    // parts. For example, "A,B,C" sets the annual label to B and the rank label to
                    // C.
                    String[] titles = titleText.split(",");
                    titleFirst = titles[0];
                    titleSecond = titles[1];
                    titleThird = titles[2];
                    annualLabel.setText(titleSecond);
                    rankLabel.setText(titleThird);
                }

            detailList = (ListView) rootView
                    .findViewById(R.id.lv_annuallydetail);
            goalLayout = rootView.findViewById(R.id.ll_goal);
            // These two views are looked up in the activity's layout, not in rootView, so they
            // belong to the host screen.
            moduleNameView = getActivity().findViewById(R.id.tv_modulename);
            editModeView = getActivity().findViewById(R.id.tv_editmode);
            totalSavingGoalView = rootView.findViewById(R.id.tv_totalsavinggoalvalue);
            percentSaveView = rootView.findViewById(R.id.tv_percentsave);
            currentMonthlySavingView = rootView.findViewById(R.id.tv_currentmonthlysavingvalue);
            moduleNameView.setText(dbHelper.getTextByKey(getString(R.string.Efficiency_annual_title), language));
            editModeView.setText("");
            // When the "Efficiency.Goal" flag is set, the module title is replaced with the
            // goal/rank label.
            if (dbHelper.getFlag("Efficiency.Goal"))
                moduleNameView.setText(dbHelper.getTextByKey("ML_EFFICIENCY_Lbl_Goal_Rank", language));
            noTipView.setVisibility(View.GONE);
            String accountNumber = settings.getString(AppConstants.Companion.getAccountNumberKey());
            // The dialog shown here is dismissed by whichever apiCallback method handles the
            // request that follows.
            ProgressDialogManager.showLoading(getActivity());
            String subKey = settings.getString(AppConstants.Companion.getSubKey());
            // The tag "GetMyYearlyGoal" must match the tag checked in onResponseParsed; otherwise
            // the response is ignored.
            presenter.getYearlyGoal("GetMyYearlyGoal", accountNumber, subKey);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is a separate try, so a failure here is logged and the view is still returned.
        try {
            goalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onGoalClicked();
                }
            });
            // Applies translations to every view in the inflated hierarchy after it has been set
            // up.
            globalAccess.translateViewGroup(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs outside both try blocks, so it relies on dbHelper having been set earlier in
        // this method.
        TextView currentMonthlySaving = rootView.findViewById(R.id.tv_currentmonthlysaving);
        currentMonthlySaving.setText(dbHelper.getTextByKey("ML_Budget_My_Lbl_Current_Monthly_Saving", language));
        return rootView;
    }


    /**
     * Callbacks the host activity must provide. The fragment calls them for row taps, for the goal
     * reset from the empty-list dialog, and for taps on the goal area.
     */
    public interface OnGoalActionListener {
        void onItemSelected(int position);

        void onGoalReset(int buttonid);

        void onGoalClicked();
    }

    /**
     * List adapter over the category list passed in by apiCallback. It holds that list reference,
     * not a copy.
     */
    public class GoalListAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<AccountInfo> items = new ArrayList<AccountInfo>();

        public GoalListAdapter(Context context, ArrayList<AccountInfo> items) {
            this.context = context;
            this.items = items;

        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, so the ListView shows no rows.
            if (items != null && items.size() > 0)
                return items.size();
            else
                return 0;
        }

        @Override
        public AccountInfo getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, because the items carry no id that the adapter
            // reads.
            return position;
        }

        int selectedIndex = 0;

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // This runs on every row bind and keeps the soft keyboard hidden while the list is
            // shown.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Standard view-holder reuse: view lookups and the fixed label texts happen only when
            // a row is first inflated. Recycled rows take their holder from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(
                        R.layout.listview_energyefficiency_rebates_program, null);
                holder.efficiencyIcon = (ImageView) convertView
                        .findViewById(R.id.iv_eficon);
                holder.rebatesDetails = convertView.findViewById(R.id.tv_rebates_details);
                holder.addedDetails = convertView.findViewById(R.id.tv_added_details);
                holder.viewedDetails = convertView.findViewById(R.id.tv_viewed_details);
                holder.likeDetails = convertView.findViewById(R.id.tv_like_details);
                holder.incentiveRateDetails = convertView.findViewById(R.id.tv_incentiverate_details);
                holder.addedLabel = convertView.findViewById(R.id.tv_added);
                holder.viewedLabel = convertView.findViewById(R.id.tv_viewed);
                holder.likeLabel = convertView.findViewById(R.id.tv_like);
                // The labels are the same for every row, so they are set once here rather than on
                // every bind.
                holder.addedLabel.setText(dbHelper.getTextByKey("ML_ENERGY_EFFICIENCY_Lbl_Added", language) + " ");
                holder.viewedLabel.setText(dbHelper.getTextByKey("ML_Budget_My_Lbl_Viewed", language) + " ");
                holder.likeLabel.setText(dbHelper.getTextByKey("ML_Budget_My_Lbl_Likes", language) + " ");
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // This writes the fragment's selectedItem field, so after scrolling it holds the
                // last bound row, not the tapped one.
                selectedItem = getItem(position);
                if (selectedItem != null) {
                    holder.rebatesDetails.setText(selectedItem.getTitle());
                    holder.addedDetails.setText(selectedItem.getAddedCount() + ", ");
                    holder.likeDetails.setText(selectedItem.getLikeCount() + " ");
                    holder.viewedDetails.setText(selectedItem.getViews() + ", ");
                    // The saving value is rendered as HTML rather than as plain text.
                    holder.incentiveRateDetails.setHtml(selectedItem.getSavingValue(), new HtmlTextView.HtmlTextViewCallback());
                    LogUtils.error("Budgetmybill_AnnualGoalFragment", "Image URL" + selectedItem.getImageUrl().toString().trim());
                    // An empty image URL shows the no_image placeholder. Otherwise a full URL is
                    // built under the "Efficiency" path and loaded into the icon.
                    if (!selectedItem.getImageUrl().toString()
                            .equalsIgnoreCase("")) {
                        AppConstants.Companion.loadImage(getActivity(), AppUtils.buildImageUrl(selectedItem.getImageUrl().toString().trim(), "Efficiency"), null, holder.efficiencyIcon);
                    } else {
                        holder.efficiencyIcon.setImageResource(R.drawable.no_image);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The listener is set on every bind, so a recycled row reports its current position
            // and not the one it was first created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(position);

                }
            });
            return convertView;
        }

        /**
         * Caches a row's child views on the row's tag so that getView does not have to find them
         * again.
         */
        public class ViewHolder {
            public ImageView efficiencyIcon;
            public TextView rebatesDetails;
            public TextView addedDetails, viewedDetails, likeDetails;
            public HtmlTextView incentiveRateDetails;
            public TextView addedLabel, viewedLabel, likeLabel;
        }
    }
}
