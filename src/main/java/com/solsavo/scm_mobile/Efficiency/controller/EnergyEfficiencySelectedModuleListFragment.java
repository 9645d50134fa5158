/*
 * Shows the efficiency items of one selected module in a list that can be sorted and searched. The
 * list comes from the local database first, with the efficiency service as a fallback. initViews
 * ends by calling loadModules, which asks DbTasks for rows stored under the user, account and
 * module type. Stored rows are shown at once; otherwise clearSavedData runs and fetchModules calls
 * the service, whose parsed reply reaches apiCallback, is saved through persistModules and then
 * displayed. moduleList holds the full list in its current sort order, while screen.items, which
 * the adapter shows, holds the visible subset.
 */
package com.solsavo.scm_mobile.Efficiency.controller;

import app.adapters.EfficiencyAdapter;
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
import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;

public class EnergyEfficiencySelectedModuleListFragment extends BaseEfficiencyFragment {

    /**
     * Host activity, set in onAttach. Its items list is handed to the adapter, so every sort and
     * filter rewrites that list in place and then notifies the adapter.
     */
    EnergyEfficiencySelectedModuleListScreen screen;

    RecyclerView recyclerView;
    EfficiencyApi apiClient;
    LinearLayoutManager layoutManager;
    EfficiencyAdapter adapter;
    public LinearLayout searchLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    public TextView searchIconView;
    public TextView filterView;
    public TextView moduleNameView;
    EditText edtSearch;
    public TextView searchDoneView;
    /**
     * Full, unfiltered list; search results are rebuilt from it on each keystroke, so it is never
     * filtered itself. It starts empty, so size checks made before the first load see zero.
     */
    ArrayList<SessionState> moduleList;
    SavingTipsParser dataHelper;
    /**
     * Module index read from the "selectedModule" argument. It picks the service code in
     * getModuleCode, the stored type name and the title, and stays 0 when no argument is given.
     */
    private int selectedModule=0;
    boolean isSearchVisible;
    /**
     * True means the next sort applies A-Z. Each sort flips it, so after the first automatic sort
     * it is false.
     */
    boolean isAscendingOrder = true;
    ModuleSelectListener moduleSelectListener;
    /**
     * Temp users store and read rows under fixed placeholder ids, and call the service without a
     * user or account.
     */
    private boolean isTempUser = false;

    public interface ModuleSelectListener {
        void onModuleSelected(int moduleId);
    }

    public EnergyEfficiencySelectedModuleListFragment() {
        moduleList = new ArrayList<>();
        dataHelper = new SavingTipsParser();
    }

    View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is unboxed to an int, so it must hold an Integer; that position is what the
            // listener receives as the module id.
            int position = (int) view.getTag();
            AppConstants.keys.hideKeyboard(screen);
            moduleSelectListener.onModuleSelected(position);
        }
    };
    private View.OnClickListener searchClearListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            edtSearch.setText("");
        }
    };

    /**
     * Uses the same user and account keys that requestModules reads, so the next load finds these
     * rows; the save also records the language code.
     */
    private void persistModules(ArrayList<SessionState> list) {
        String muid;
        String uid;
        if (!isTempUser) {
            muid = getAppPreferences().getString(AppConstants.keys.getUserIdKey());
            uid = getAppPreferences().getString(AppConstants.keys.getAccountNumberKey());
        } else {
            muid = "TempUserId";
            uid = "TempAccountNumber";
        }
        DbTasks.saveItems(getDbHelper(), muid, uid, DbTasks.typeName(selectedModule), list, getLanguageCode());
    }

    private void setupList() {
        // The adapter is built only when there is data. An empty list, which the service can
        // return, shows the no-rebate dialog instead.
        if (moduleList.size() > 0) {
            adapter = new EfficiencyAdapter(getActivity(), screen.items, getStyleHelper(), noDataTextView);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter.setItemClickListener(onItemClickListener);
            recyclerView.setAdapter(adapter);
            // Runs the sort handler once so the first display is sorted. With isAscendingOrder
            // starting true, it sorts A-Z and leaves the flag false.
            filterView.performClick();
        } else {
            AppConstants.keys.showOkDialog(getActivity(), getNoRebateText(selectedModule));
        }
    }

    public void reload() {
        if (getDbHelper().isModuleEnabled("Efficiency.Search"))
            searchIconView.setVisibility(View.GONE);
        else
            searchIconView.setVisibility(View.GONE);

        // Pre-flips the flag because the performClick in setupList flips it back, so a reload
        // keeps the current order. For example, in the A-Z state the flag goes from false to true,
        // the click sorts A-Z, and the flag ends false again.
        isAscendingOrder = !isAscendingOrder;
        loadModules();


    }

    private void loadModules(){
        String moduleCode = getModuleCode();
        requestModules(new DbTasks.ListCallback() {
            @Override
            public void onResult(ArrayList<SessionState> result) {
                // A null result and an empty result both count as no stored data and lead to a
                // service call.
                if (result != null && result.size() > 0) {
                    // Empties the previous list object before the field is repointed, so the
                    // screen never shows leftovers from it.
                    clearModuleData();
                    moduleList = result;
                    screen.items.addAll(result);
                    setupList();
                    swipeRefreshLayout.setRefreshing(false); // stop refreshing when stored data exists
                } else {
                    // No stored data, fetch from the service
                    clearSavedData();
                    fetchModules(moduleCode);
                }
            }
        });
    }

    private void fetchModules(String moduleCode) {
        String apiVal;
        // Setting code 1 sends "1" as the last argument; any other code sends "2".
        if (SCMUtils.getStoredSettingCode() == 1) {
            apiVal = "1";
        } else {
            apiVal = "2";
        }
        // Temp users send a null user and account with flag "1". Everyone else sends the stored
        // user id and account number with "0".
        if (isTempUser) {
            ProgressDialogManager.showLoading(getActivity());
            apiClient.getEnergyEfficiency("GetEnergyEfficiency",
                    null, null, moduleCode, "1", getLanguageCode(),apiVal);
        } else if (selectedModule == 4) {
            if (!getAppPreferences().getString(AppConstants.keys.getSessionKey()).isEmpty()) {
                apiClient.getEnergyEfficiency("GetEnergyEfficiency",
                        getAppPreferences().getString(AppConstants.keys.getUserIdKey()),
                        getAppPreferences().getString(AppConstants.keys.getAccountNumberKey()),
                        moduleCode, "0", getLanguageCode(),apiVal);
            } else {
                apiClient.getEnergyEfficiency("GetEnergyEfficiency",
                        getAppPreferences().getString(AppConstants.keys.getUserIdKey()),
                        getAppPreferences().getString(AppConstants.keys.getAccountNumberKey()),
                        moduleCode, "0", getLanguageCode(),apiVal);
            }
            ProgressDialogManager.showLoading(getActivity());
        } else {
            if (!getAppPreferences().getString(AppConstants.keys.getSessionKey()).isEmpty()) {
                apiClient.getEnergyEfficiency("GetEnergyEfficiency",
                        getAppPreferences().getString(AppConstants.keys.getUserIdKey()),
                        getAppPreferences().getString(AppConstants.keys.getAccountNumberKey()),
                        moduleCode, "0", getLanguageCode(),apiVal);
            } else {
                apiClient.getEnergyEfficiency("GetEnergyEfficiency",
                        getAppPreferences().getString(AppConstants.keys.getUserIdKey()),
                        getAppPreferences().getString(AppConstants.keys.getAccountNumberKey()),
                        moduleCode, "0", getLanguageCode(),apiVal);
            }
            ProgressDialogManager.showLoading(getActivity());
        }
    }

    private void clearModuleData() {
        // Both lists are cleared together so displayed items never outlive the full list they came
        // from.
        screen.items.clear();
        moduleList.clear();
    }

    private void clearSavedData() {
        if (!isTempUser) {
            DbTasks.removeTempUser(getDbHelper(), DbTasks.typeName(selectedModule));
        }
    }

    /**
     * The load runs in the background and hands its rows to the callback. The ids match those
     * persistModules saves under.
     */
    private void requestModules(DbTasks.ListCallback callback) {
        String muid;
        String uid;
        if (!isTempUser) {
            muid = getAppPreferences().getString(AppConstants.keys.getUserIdKey());
            uid = getAppPreferences().getString(AppConstants.keys.getAccountNumberKey());
        } else {
            muid = "TempUserId";
            uid = "TempAccountNumber";
        }
        DbTasks.loadInBackground(getDbHelper(), muid, uid, DbTasks.typeName(selectedModule), callback);
    }

    // Maps the selected module to the module code the service expects
    private String getModuleCode() {
        // For example, module 2 sends "1" and module 4 sends "5"; any index outside 0 to 4 sends
        // "0".
        switch (selectedModule) {
            case 0:
                return "3";
            case 1:
                return "4";
            case 2:
                return "1";
            case 3:
                return "2";
            case 4:
                return "5";
            default:
                return "0";
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts must succeed. Either failure is rethrown as ClassCastException naming the
        // context, so the error surfaces at attach time and not at the first click.
        try {
            screen = (EnergyEfficiencySelectedModuleListScreen) context;
            moduleSelectListener = (ModuleSelectListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement Energyefficiency_Rebatesfragment_Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateLayout(inflater, container, R.layout.fragment_efficiency_list_commmon);
        // Must run before initViews, which uses selectedModule for the title and for the first
        // load.
        readArguments();
        initCommonViews();
        initViews();

        SCMUtils.setStrokeForViews(AppPreferences.getInstance(getActivity()).getPrimaryColor(),1,filterView);

        return getRootView();
    }

    private void readArguments() {
        try {
            // A missing bundle throws inside the try and is only printed, leaving module 0 and a
            // non-temp user. A missing key gives getInt's default of 0.
            selectedModule = getArguments().getInt("selectedModule");
            isTempUser = getArguments().getBoolean(AppConstants.keys.getTempUserKey(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        apiClient = new EfficiencyApi(new ActionDispatcher(), apiCallback);
        searchLayout = getRootView().findViewById(R.id.laySearch);
        // The search icon and the module name view belong to the activity layout, not this
        // fragment's root view.
        searchIconView = getActivity().findViewById(R.id.iv_searchicon);
        searchIconView.setVisibility(View.GONE);
        filterView = getRootView().findViewById(R.id.iv_filter);
        moduleNameView = getActivity().findViewById(R.id.tv_modulename);
        moduleNameView.setText(getRebateTitle(selectedModule));
        searchDoneView = getRootView().findViewById(R.id.txtSearchDone);
        searchDoneView.setVisibility(View.VISIBLE);
        searchDoneView.setText(getString(R.string.scm_cross_icon_circle));
        edtSearch = getRootView().findViewById(R.id.edtSearch);
        edtSearch.setHint(getDbHelper().getLabelText(getString(R.string.Efficiency_search_text_hint), getLanguageCode()));
        InputFilter[] FilterArray = new InputFilter[1];
        // Caps the search query at 100 characters.
        FilterArray[0] = new InputFilter.LengthFilter(100);
        edtSearch.setFilters(FilterArray);
        recyclerView = getRootView().findViewById(R.id.recyMyApplication);
        swipeRefreshLayout = getRootView().findViewById(R.id.swipe_refresh_layout);
        bindNoDataView();
        swipeRefreshLayout.setColorSchemeResources(R.color.Orange, R.color.green, R.color.cyan, R.color.red);
        // Pull-to-refresh gestures are disabled, although the refresh listener is still attached
        // below.
        swipeRefreshLayout.setEnabled(false);
        filterView.setText(getResources().getString(R.string.scm_filter_a_z));
        searchIconView.setOnClickListener(searchClickListener);
        filterView.setOnClickListener(sortClickListener);
        edtSearch.addTextChangedListener(searchTextWatcher);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        searchDoneView.setOnClickListener(searchClearListener);
        getStyleHelper().applyStyle(getRootView());
        // Called last because its results touch the recycler, filter and refresh views bound
        // above.
        loadModules();
    }

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hiding the search bar also clears the query, which through the text watcher puts the
            // full list back on screen.
            if (isSearchVisible == true) {
                isSearchVisible = false;
                searchLayout.setVisibility(View.GONE);
                edtSearch.setText("");

            } else {
                isSearchVisible = true;
                searchLayout.setVisibility(View.VISIBLE);
            }
        }

    };
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Does nothing until data exists, since the adapter is only created in setupList.
            if (moduleList != null && moduleList.size() >= 1) {
                searchLayout.setVisibility(View.GONE);
                if (isAscendingOrder == true) {
                    isAscendingOrder = false;
                    // Sorts moduleList itself, ignoring case, by locale value, so later search
                    // results keep this order. For example, "banana", "Apple" becomes "Apple",
                    // "banana".
                    Collections.sort(moduleList, new Comparator<SessionState>() {
                        @Override
                        public int compare(SessionState lhs, SessionState rhs) {
                            return (lhs.getLocaleValue().toUpperCase()).compareTo((rhs.getLocaleValue().toUpperCase()));
                        }
                    });
                    screen.items.clear();
                    screen.items.addAll(moduleList);
                    adapter.notifyDataSetChanged();
                    // The label names the order just applied, not the next one.
                    filterView.setText(getResources().getString(R.string.scm_filter_a_z));
                } else {
                    isAscendingOrder = true;
                    Collections.sort(moduleList, new Comparator<SessionState>() {
                        @Override
                        public int compare(SessionState lhs, SessionState rhs) {
                            return (rhs.getLocaleValue().toUpperCase()).compareTo((lhs.getLocaleValue().toUpperCase()));
                        }
                    });
                    screen.items.clear();
                    screen.items.addAll(moduleList);
                    adapter.notifyDataSetChanged();
                    filterView.setText(getResources().getString(R.string.scm_filter_z_a));
                }
            }
        }

    };

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (moduleList != null && moduleList.size() >= 1) {
                // An empty query restores every item in the current sort order.
                if (s.toString().length() < 1) {
                    screen.items.clear();
                    screen.items.addAll(moduleList);
                } else {
                    screen.items.clear();
                    for (int i = 0; i < moduleList.size(); i++) {
                        // Keeps an item when the query appears, ignoring case, in either its
                        // locale value or its token value. For example, query "bc" keeps an item
                        // whose locale value is "ABCD".
                        if (moduleList.get(i).getLocaleValue().toLowerCase().contains(s.toString().toLowerCase()) || moduleList.get(i).getTokenValue().toLowerCase().contains(s.toString().toLowerCase())) {
                            screen.items.add(moduleList.get(i));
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

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            // Re-runs the full load, so stored rows are preferred over a new service call.
            swipeRefreshLayout.setRefreshing(true);
            loadModules();

        }
    };

    private ResponseListener apiCallback = new ResponseListener() {
        @Override
        public void onCodeResult(String message, String code, int httpStatus) {
            ProgressDialogManager.dismissLoading();
            // The no-internet fallback message, compared ignoring case, opens the network error
            // screen; any other message is shown as an alert.
            if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
                ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
            } else {
                AppUtils.showAlertWithUpdate(getActivity(), message);
            }
        }

        @Override
        public void onJsonError(JSONException e, String tag) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onMessage(String message, String tag) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onResponseParsed(ServiceResult result, String method) throws JSONException {
            if (result != null && method != null && result.isSucceeded()) {
                if (method.equals("GetEnergyEfficiency")) {
                    ProgressDialogManager.dismissLoading();
                    // This local name hides the field. clearModuleData below therefore empties the
                    // previous field list, and the field is then pointed at this new list.
                    ArrayList<SessionState> moduleList = (ArrayList<SessionState>) result.getData();


                    swipeRefreshLayout.setRefreshing(false);
                    // A successful reply without data stops the loader and the refresh indicator
                    // but leaves the current list as it is.
                    if (moduleList == null) {
                        return;
                    }
                    try {
                        clearModuleData();
                        EnergyEfficiencySelectedModuleListFragment.this.moduleList = moduleList;
                        screen.items.addAll(moduleList);
                        // Saved before display, so the next load reads these rows from the
                        // database instead of calling the service.
                        persistModules(EnergyEfficiencySelectedModuleListFragment.this.moduleList);
                        setupList();
                    } catch (Exception e) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            } else {
                // A failed or null result dismisses the loader; an alert appears only when a
                // result object exists to supply the error message.
                ProgressDialogManager.dismissLoading();
                if (result != null) {
                    AppUtils.showAlertWithUpdate(getActivity(), result.getErrorMessage());
                }
            }
        }
    };
}
