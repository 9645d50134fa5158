/*
 * Shows the user's energy-saving tips in a searchable, sortable list and lets them pick tips to
 * add, with at most five saved in total. Loading tries the local database first and calls the
 * server only when nothing is cached; server results are written back to the cache. Two lists are
 * shared: `tips` is the full master list, and the host activity's `savingTips` is the list the
 * adapter draws. Search, sort and reload all rebuild `savingTips` from `tips` and then notify the
 * adapter. `onAttach` must set `activity` before `onCreateView` runs `initViews`, which starts the
 * first fetch.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.adapters.EnergyEfficiencyAdapter;
import app.api.EfficiencyApi;
import app.api.dispatch.ActionDispatcher;
import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.entity.SessionState;
import app.parser.SavingTipsParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import dbtasks.DbTasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;

public class EnergyEfficiencySavingTipsFragment extends BaseEfficiencyFragment {
    /**
     * Assigned in onAttach; its savingTips list is handed to the adapter, so filters and sorts
     * change that list in place rather than replacing it.
     */
    EnergyEfficiencySavingTipsActivity activity;
    EfficiencyApi tipsService;
    EnergyEfficiencyAdapter adapter;
    OnTipSelectedListener tipListener;
    Button addTipsButton;
    LinearLayoutManager layoutManager;
    /**
     * Comma-joined promotion ids of the checked tips, rebuilt on each press of the add button.
     */
    String selectedIds;
    /**
     * A long click toggles selection mode on and off, and the adapter is told to redraw its rows
     * in the new mode. Returning false leaves the long click unconsumed.
     */
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            try {
                if (!selectionMode) {
                    selectionMode = true;
                    // The add button appears only while room remains: with savedTipCount at 5,
                    // selection mode turns on but the button stays hidden.
                    if (savedTipCount < 5)
                        addTipsButton.setVisibility(View.VISIBLE);
                } else {
                    selectionMode = false;
                    addTipsButton.setVisibility(View.GONE);
                }
                adapter.setSelectionMode(selectionMode);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };
    public TextView searchIcon, filterView, moduleNameView, searchDoneView;
    EditText searchEdit;
    public LinearLayout searchLayout;
    private LinearLayout topLayout;
    /**
     * Counted in displayTips as tips with a non-empty issuer and session key "1"; the add listener
     * checks it against the limit of five.
     */
    int savedTipCount = 0;

    /**
     * Counted in displayTips as tips whose session key is "1", whatever their issuer, and passed
     * to the host on every item click.
     */
    public int selectedCount = 0;

    /**
     * Routes each response by the action name given when the request was made.
     */
    private ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponseParsed(ServiceResult result, String actionType) throws JSONException {
            // A null or failed result falls to the alert below, which uses the generic
            // inconvenience text when there is no result to read an error from.
            if (result != null && actionType != null && result.isSucceeded()) {
                String action = actionType;

                if (action.equals("GetEnergyEfficiency")) {
                    ProgressDialogManager.dismissLoading();
                    swipeRefresh.setRefreshing(false);

                    //noinspection unchecked
                    ArrayList<SessionState> tips = (ArrayList<SessionState>) result.getData();
                    // With no data, the current list stays as it was; the loading dialog and
                    // refresh spinner are already stopped.
                    if (tips == null) {
                        return;
                    }

                    // displayTips also saves this list to the local database, so the next
                    // fetchSavingTips is served from the cache.
                    displayTips(tips);
                } else if (action.equals("AddDeleteSavingTips"))
                {
                    // A successful add only closes the loading dialog here; the list is reloaded
                    // from the OK button of the dialog that onCodeResult shows.
                    ProgressDialogManager.dismissLoading();
                }
            } else {
                ProgressDialogManager.dismissLoading();
                AppUtils.showAlertWithUpdate(getActivity(), result != null ? result.getErrorMessage() : ErrorMessages.inconvenienceMessage);
            }
        }

        @Override
        public void onJsonError(JSONException error, String actionType) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onMessage(String message, String actionType) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onCodeResult(String message, String actionType, int code) {
            // The no-internet message opens the activity's network error screen. Add/delete codes
            // get the result dialog, whose OK reloads the list. Anything else is a plain alert.
            ProgressDialogManager.dismissLoading();
            if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
                ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
            } else if (actionType.equalsIgnoreCase("AddDeleteSavingTips")) {
                showResultDialog(getActivity(),message);
            }
                else {
                AppUtils.showAlertWithUpdate(getActivity(),message);

            }
        }
    };

    /**
     * Implemented by the host activity, which onAttach casts to this type.
     */
    public interface OnTipSelectedListener {
        void onTipSelected(int position, int selectedCount);
    }

    private View.OnClickListener clearSearchListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            searchEdit.setText("");
        }
    };
    /**
     * Gathers the tips whose isLoggedIn flag is set, which marks them as checked here. Example:
     * ids 12 and 40 checked gives "12,40," and then "12,40", with count 2. With savedTipCount 3,
     * the total is 5, which is within the limit, so the request is sent. With savedTipCount 4, the
     * total is 6 and the limit alert is shown instead.
     */
    private View.OnClickListener addTipsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                int count = 0;
                // Reset so ids from an earlier press cannot be sent again.
                selectedIds = "";
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < activity.savingTips.size(); i++) {
                    if (activity.savingTips.get(i).isLoggedIn()) {
                        sb.append(activity.savingTips.get(i).getPromotionId());
                        sb.append(",");
                        selectedIds = sb.toString();
                        count++;
                    }
                }
                // Still empty means no tip was checked.
                if (selectedIds.equals("")) {
                    AppUtils.showAlertWithUpdate(getActivity(),getDbHelper().getTextByKey("ML_savingtips_ErrMsg_SelectTip",getLanguageCode()));
                    return;
                } else {
                    // drop the trailing comma
                    selectedIds = sb.toString().substring(0, sb.toString().length() - 1);
                    if ((savedTipCount + count) <= 5) {
                        ProgressDialogManager.showLoading(getActivity());

                        // The action name "AddDeleteSavingTips" is what the response listener
                        // matches on.
                        tipsService.addDeleteSavingTip("AddDeleteSavingTips", getPreferences().getString(AppConstants.keys.getUserIdKey())
                                , selectedIds,getLanguageCode(),"false");
                    } else {
                        AppUtils.showAlertWithUpdate(getActivity(), getDbHelper().getTextByKey("ML_savingtips_ErrMsg_MaxLimit",getLanguageCode()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Reruns the cache-first fetch; the spinner stops once a server response arrives or
     * displayTips fails.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            swipeRefresh.setRefreshing(true);
            fetchSavingTips();
        }
    };
    /**
     * Full unfiltered list; search and sort read from it and copy into activity.savingTips.
     */
    ArrayList<SessionState> tips = new ArrayList<>();
    SavingTipsParser tipsHelper = new SavingTipsParser();
    /**
     * The row's tag must be an Integer position; the keyboard is hidden before the host is told
     * which tip was chosen.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = (int) view.getTag();
            AppConstants.keys.hideKeyboard(activity);
            tipListener.onTipSelected(index, selectedCount);
        }
    };
    /**
     * Hiding the bar also clears the text, and the text watcher then restores the full list.
     */
    private View.OnClickListener searchToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (searchVisible) {
                searchVisible = false;
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
            } else {
                searchVisible = true;
                searchLayout.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * True means the next filter click sorts A to Z. After that sort the flag becomes false, and
     * the label is set to the Z-A resource, naming the next order.
     */
    boolean sortAscending = true;
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks do nothing while the master list is empty.
            if (tips != null && tips.size() >= 1) {
                searchLayout.setVisibility(View.GONE);
                if (sortAscending) {
                    sortAscending = false;
                    // Compares upper-cased locale values, so case is ignored; sorting the master
                    // list keeps later search results in the same order.
                    Collections.sort(tips, new Comparator<SessionState>() {
                        @Override
                        public int compare(SessionState lhs, SessionState rhs) {
                            return lhs.getLocaleValue().toUpperCase().compareTo(rhs.getLocaleValue().toUpperCase());
                        }
                    });
                    // The display list is refilled from the whole sorted master list, so an active
                    // search filter is dropped.
                    activity.savingTips.clear();
                    activity.savingTips.addAll(tips);
                    adapter.notifyDataSetChanged();
                    filterView.setText(getResources().getString(R.string.scm_filter_z_a));
                } else {
                    sortAscending = true;
                    Collections.sort(tips, new Comparator<SessionState>() {
                        @Override
                        public int compare(SessionState lhs, SessionState rhs) {
                            // Swapped operands give descending order.
                            return rhs.getLocaleValue().toUpperCase().compareTo(lhs.getLocaleValue().toUpperCase());
                        }
                    });
                    activity.savingTips.clear();
                    activity.savingTips.addAll(tips);
                    adapter.notifyDataSetChanged();
                    filterView.setText(getResources().getString(R.string.scm_filter_a_z));
                }
            }
        }
    };
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence txt, int start, int before, int count) {
            if (tips != null && tips.size() >= 1) {
                // Empty text restores every tip.
                if (txt.toString().length() < 1) {
                    activity.savingTips.clear();
                    activity.savingTips.addAll(tips);
                } else {
                    activity.savingTips.clear();
                    for (int i = 0; i < tips.size(); i++) {
                        // Keeps tips whose locale value or token value contains the text, ignoring
                        // case; "gas" matches "Gas Stove".
                        if (tips.get(i).getLocaleValue().toLowerCase().contains(txt.toString().toLowerCase()) || tips.get(i).getTokenValue().toLowerCase().contains(txt.toString().toLowerCase())) {
                            activity.savingTips.add(tips.get(i));
                        }

                    }
                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    boolean searchVisible;
    boolean selectionMode = false;

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;

    /**
     * Replaces both lists with a fresh load, recounts saved and selected tips, stores the list,
     * and builds a new adapter. Any exception only stops the refresh spinner.
     */
    private void displayTips(ArrayList<SessionState> tips) {
        try {
            activity.savingTips.clear();
            this.tips.clear();
            // From here the caller's list object itself is the master list.
            this.tips = tips;
            activity.savingTips.addAll(tips);
            selectedCount = 0;
            savedTipCount=0;
            for (int i=0;i<activity.savingTips.size();i++) {
                // A tip counts as saved only with a non-empty issuer and key "1"; selectedCount
                // below counts key "1" alone, so it is never smaller than savedTipCount.
                if (activity.savingTips.get(i).getIssuer().isEmpty() == false && activity.savingTips.get(i).getSessionKey().equalsIgnoreCase("1")) {
                    savedTipCount++;
                }
            }
            if (this.tips.size() > 0) {
                for (int i = 0; i < this.tips.size(); i++) {
                    if (this.tips.get(i).getSessionKey().equalsIgnoreCase("1")) {
                        selectedCount++;
                    }
                }
                // Cached per login id, user id and language under type 2, the same type
                // fetchSavingTips reads back.
                saveTipList(this.tips);
                // The new adapter shares activity.savingTips, which is why the listeners can
                // change that list and just call notifyDataSetChanged.
                adapter = new EnergyEfficiencyAdapter(getActivity(), activity.savingTips, getGlobalAccess(), noDataTextView);
                adapter.setSelectionMode(selectionMode);
                layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                adapter.setItemClickListeners(itemClickListener, longClickListener);
                recyclerView.setAdapter(adapter);
                // Runs the sort listener, which sorts and flips sortAscending. On the first load
                // the flag is true, so tips appear A to Z.
                filterView.performClick();
            } else {
                // When the load is empty, no adapter is built; any existing adapter keeps pointing
                // at the now-cleared display list.
                AppConstants.keys.showOkDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.Efficiency_no_saving), getLanguageCode()));
            }
        }
        catch (Exception e)
        {
            swipeRefresh.setRefreshing(false);
        }

    }

    /**
     * Cache first: cached tips are shown without a network call, while an empty cache is cleared
     * and the server is asked.
     */
    private void fetchSavingTips() {



        fetchTipsWithCallback(new DbTasks.ListCallback() {
            @Override
            public void onResult(ArrayList<SessionState> results) {
                if (results != null && results.size() > 0) {
                    displayTips(results);
                } else {
                    showEmptyState();
                    fetchEnergyEfficiency();
                }
            }
        });
    }

    /**
     * Source type is "1" when the stored setting code is 1, otherwise "2"; the reply reaches
     * responseListener as "GetEnergyEfficiency".
     */
    private void fetchEnergyEfficiency() {

        String strSourceTypeID = "2";
        if (SCMUtils.getStoredSettingCode() == 1) {
            strSourceTypeID = "1";
        }
        ProgressDialogManager.showLoading(getActivity());
        tipsService.getEnergyEfficiency("GetEnergyEfficiency", getPreferences().getString(AppConstants.keys.getLoginIdKey()),getPreferences().getString(AppConstants.keys.getUserIdKey()),"1","0",getLanguageCode(),strSourceTypeID);

    }

    /**
     * Sends the same request as fetchEnergyEfficiency but skips the cache, so tips just saved on
     * the server show their new state; displayTips then overwrites the cache.
     */
    private void fetchEnergyEfficiencyAfterSave() {
        String strSourceTypeID = "2";
        if (SCMUtils.getStoredSettingCode() == 1) {
            strSourceTypeID = "1";
        }
        ProgressDialogManager.showLoading(getActivity());
        tipsService.getEnergyEfficiency("GetEnergyEfficiency", getPreferences().getString(AppConstants.keys.getLoginIdKey()),getPreferences().getString(AppConstants.keys.getUserIdKey()),"1","0",getLanguageCode(),strSourceTypeID);


    }

    /**
     * Removes the type-2 cache entry before the server is asked.
     */
    private void showEmptyState() {
        DbTasks.removeTempUser(getDbHelper(), DbTasks.typeName(2));
    }

    /**
     * Reads the cached list in the background and hands it to the callback; the login id and user
     * id keys fill the userId and userName parameters.
     */
    private void fetchTipsWithCallback(DbTasks.ListCallback callback) {
        String userId=getPreferences().getString(AppConstants.keys.getLoginIdKey());
        String userName=getPreferences().getString(AppConstants.keys.getUserIdKey());
        DbTasks.loadInBackground(getDbHelper(), userId, userName, DbTasks.typeName(2), callback);
    }



    /**
     * Needs the base layout inflated first. The search icon and module title come from the
     * activity's layout; the other views come from this fragment's root view.
     */
    private void initViews() {
        tipsService = new EfficiencyApi(new ActionDispatcher(), responseListener);

        searchLayout = getRootView().findViewById(R.id.laySearch);
        searchIcon = getActivity().findViewById(R.id.iv_searchicon);
        filterView = getRootView().findViewById(R.id.iv_filter);
        moduleNameView=getActivity().findViewById(R.id.tv_modulename);
        moduleNameView.setText(getDbHelper().getTextByKey(getString(R.string.Efficiency_lbl_saving_tips),getLanguageCode()));
        searchDoneView = getRootView().findViewById(R.id.txtSearchDone);
        searchDoneView.setVisibility(View.VISIBLE);
        searchDoneView.setText(getString(R.string.scm_cross_icon_circle));
        searchEdit = getRootView().findViewById(R.id.edtSearch);
        searchEdit.setHint(getDbHelper().getTextByKey(getString(R.string.Efficiency_search_text_hint),getLanguageCode()));
        topLayout = getRootView().findViewById(R.id.ll_toplayout);
        InputFilter[] filterArray = new InputFilter[1];

        // Search input is capped at 100 characters.
        filterArray[0] = new InputFilter.LengthFilter(100);

        searchEdit.setFilters(filterArray);

        recyclerView = getRootView().findViewById(R.id.recyMyApplication);
        addTipsButton = getRootView().findViewById(R.id.bt_addtips);
        if (addTipsButton != null) {
            addTipsButton.setVisibility(View.GONE);
        }

        swipeRefresh = getRootView().findViewById(R.id.swipe_refresh_layout);
        bindNoDataView();
        swipeRefresh.setColorSchemeResources(R.color.Orange,
                R.color.green, R.color.cyan, R.color.red);
        // Pull-to-refresh starts disabled.
        swipeRefresh.setEnabled(false);
        filterView.setText(getResources().getString(R.string.scm_filter_a_z));
        searchIcon.setOnClickListener(searchToggleListener);
        filterView.setOnClickListener(filterClickListener);
        searchEdit.addTextChangedListener(searchTextWatcher);
        swipeRefresh.setOnRefreshListener(refreshListener);
        addTipsButton.setOnClickListener(addTipsListener);
        searchDoneView.setOnClickListener(clearSearchListener);
        // Fetching starts only after the listeners are attached, because displayTips clicks the
        // filter view to apply the first sort.
        fetchSavingTips();
        getGlobalAccess().translateViewGroup(getRootView());
    }

    /**
     * Stores the list under the same user, type and language keys that fetchTipsWithCallback
     * reads.
     */
    private void saveTipList(ArrayList<SessionState> data) {
        String userId=getPreferences().getString(AppConstants.keys.getLoginIdKey());
        String userName=getPreferences().getString(AppConstants.keys.getUserIdKey());
        DbTasks.saveItems(getDbHelper(), userId, userName, DbTasks.typeName(2), data, getLanguageCode());
    }

    private static void dismissDialog(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
    /**
     * Inverts sortAscending before reloading so that displayTips' automatic click restores the
     * current order. Example: after an A-Z sort the flag is false; it becomes true here, the
     * reload sorts A-Z again, and the flag ends false.
     */
    public void refreshAfterFilter()
    {
        if (getDbHelper().getFlag("Efficiency.Search")) {
            searchIcon.setVisibility(View.GONE);
        } else {
            searchIcon.setVisibility(View.GONE);
        }
        sortAscending=!sortAscending;
        fetchSavingTips();
    }

    /**
     * Takes the OK and title text from the string cache when one exists, otherwise from the
     * database in the stored language, falling back to "Ok" and "Message". A null, empty or
     * literal "null" message becomes the inconvenience text.
     */
    public void showResultDialog(Context context, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String strOK = "";
            if (GlobalAccess.getInstance().getStringCache() != null) {
                strOK = GlobalAccess.getInstance().getStringCache().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_OK));
            } else {
                ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
                strOK = getDbHelper().getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_OK), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getLanguageKey()));
            }
            if (strOK == null) {
                strOK = "";
            }
            if (strOK.isEmpty()) {
                strOK = "Ok";
            }
            String strTitle = "";
            if (GlobalAccess.getInstance().getStringCache() != null) {
                strTitle = GlobalAccess.getInstance().getStringCache().get(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Message));
            } else {
                ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext());
                strTitle = getDbHelper().getTextByKey(GlobalAccess.getInstance().getApplicationContext().getString(R.string.Common_Message), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(AppConstants.keys.getLanguageKey()));
            }
            if (strTitle == null) {
                strTitle = "";
            }
            if (strTitle.isEmpty()) {
                strTitle = "Message";
            }
            if (message == null || message.equalsIgnoreCase("null") || message.isEmpty()) {
                message = ErrorMessages.inconvenienceMessage;
            }
            builder.setTitle(strTitle);
            // The message is rendered as HTML, and the dialog cannot be cancelled with back or an
            // outside touch.
            builder.setMessage(Html.fromHtml(message))
                    .setCancelable(false)
                    .setPositiveButton(strOK, new DialogInterface.OnClickListener() {
                        // OK leaves selection mode, hides the add button and reloads from the
                        // server so saved states refresh; Cancel only closes the dialog.
                        public void onClick(final DialogInterface dialog, int id) {

                                selectionMode = false;
                                addTipsButton.setVisibility(View.GONE);
                                if (adapter != null) {
                                    adapter.setSelectionMode(selectionMode);
                                    adapter.notifyDataSetChanged();
                                }
                                fetchEnergyEfficiencyAfterSave();

                                dialog.dismiss();


                        }
                    }).setNegativeButton(SCMUtils.getLocalizedString(R.string.Common_Cancel), (dialog,whichButton)->{
                           EnergyEfficiencySavingTipsFragment.dismissDialog(dialog,whichButton);
                        });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The search icon is hidden on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getDbHelper().getFlag("Efficiency.Search")) {
            searchIcon.setVisibility(View.GONE);
        } else {
            searchIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        try {
            activity = (EnergyEfficiencySavingTipsActivity) context;
            tipListener = (OnTipSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }
    /**
     * Order matters: the base layout and base views must exist before initViews looks up views and
     * starts the fetch, and the filter view gets a 1-unit stroke in the primary color.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Inflate common base layout from base fragment
        inflateBaseLayout(
                inflater,
                container,
                R.layout.fragment_efficiency_list_commmon
        );

        setupBaseViews();

        // Initialize child views & click listeners
        initViews();

        SCMUtils.setStrokeForViews(
                AppPreferences.getInstance(getActivity()).getPrimaryColor(),
                1,
                filterView
        );

        return getRootView();
    }

}
