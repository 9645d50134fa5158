/*
 * Shows current or planned outages in two tabs, with a title sort, a city or zip search that asks
 * the server, and a link to a report form. The host activity must be an OutageListActivity that
 * implements OutageItemListener. onCreateView wires the host's toolbar views and this fragment's
 * views, then fills the list from the item lists held by GlobalAccess. Tab clicks copy those lists
 * into allOutages and displayedOutages, and the sort reorders allOutages and copies it again. A
 * search sends a request through OutageService, and onResponseParsed puts the parsed reply into
 * displayedOutages.
 */
package com.solsavo.scm_mobile.Outage.controller;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.activity.GarvaVioActivity;
import com.solsavo.scm_mobile.fragments.smartforms.GarvaVioFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.adapters.OutageListAdapter;
import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.outage.OutageService;
import app.service.response.ServiceResult;
import app.util.LogUtils;
import util.NetworkUtils;

import outage.OutageParser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import outage.OutageItem;
import outage.OutageLocation;

import org.json.JSONException;

/**
 * Acts as the ResponseListener given to OutageService in onCreateView, so parsed replies and error
 * messages come back to the callbacks below.
 */
public class Outage_current_detail_fragment extends Fragment implements ResponseListener {
    /**
     * The adapter is built over this exact list, so it is cleared and refilled in place, and
     * notifyDataSetChanged then shows the new rows. It is static, so all instances share it.
     */
    public static ArrayList<OutageItem> displayedOutages;
    /**
     * Full list for the selected tab and the list the sort reads. Search results are not copied
     * here, so a sort after a search shows the sorted tab list again.
     */
    public static ArrayList<OutageItem> allOutages;
    public TextView reportOutageText;
    /**
     * True when opened before login, from the "isPrelogin" argument. It chooses which fetch call a
     * search uses and is passed on to the report form.
     */
    private boolean preloginMode;
    public LinearLayout searchLayout;
    OutageListAdapter outageAdapter;
    private OutageService outagePresenter;
    EditText searchEdit;
    boolean isSearchVisible;
    OutageItemListener callback;
    GlobalAccess globalAccess;
    LinearLayout tabBarLayout;
    String customerNumber;
    ListView outageListView;
    Button sortButton;
    ScmDBHelper dbHelper = null;
    /**
     * Host activity, set in onAttach. onCreateView assigns its searchIconView and subtitleView and
     * attaches listeners to them.
     */
    OutageListActivity outageListActivity;
    TextView editModeText, searchDoneText;
    public TextView plannedOutageText, currentOutageText;

    /**
     * Localized, comma-separated captions for the current, planned and report tabs, applied in
     * onCreateView.
     */
    String tabLabels = "";
    public String mapType = "current";

    // Handle keyboard search/done action
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            // The done text is GONE, but performClick still runs its listener, so the keyboard's
            // search or done key starts the same search as the button.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                searchDoneText.performClick();
                return true;
            }
            return false;
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().onBackPressed();
        }
    };

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // At least one character is needed; an empty field shows a localized prompt instead of
            // sending a request.
            if (searchEdit.getText().toString().length() >= 1) {
                AppConstants.keys.hideKeyboard(getActivity());

                // Device offset from GMT in minutes, read from the "Z" pattern (e.g. +0530)
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
                Date currentLocalTime = calendar.getTime();
                // The instant is the same whatever zone the calendar has. The formatter uses the
                // default zone, so the device's offset at this moment, including daylight saving,
                // is what gets sent.
                DateFormat date = new SimpleDateFormat("Z");
                String localTime = date.format(currentLocalTime);
                // The "Z" pattern gives five characters, a sign and then HHMM, and these fixed
                // substrings rely on that layout.
                String sign = localTime.substring(0, 1);
                String hours = localTime.substring(1, 3);
                String minutes = localTime.substring(3, 5);
                // The offset is sent in minutes, e.g. "+0530" gives 5 * 60 + 30 = 330 and "-0800"
                // gives -(8 * 60 + 0) = -480.
                int offsetMinutes = (Integer.parseInt(hours) * 60) + Integer.parseInt(minutes);
                if (sign.equals("-")) {
                    offsetMinutes = -offsetMinutes;
                }
                String timeOffset = Integer.toString(offsetMinutes);

                // Flag sent to the server: 0 while the current tab is active, 1 otherwise.
                int isPlannedMajor = 1;
                if (isCurrentTab) {
                    isPlannedMajor = 0;
                }

                ProgressDialogManager.showLoading(getActivity());

                // Both branches use the "OUTAGE_DETAIL_CURRENT" action, which onResponseParsed
                // handles. The pre-login call sends "1" in the sixth position and no user id; the
                // logged-in call sends "0" and the stored user id.
                if (preloginMode) {
                    outagePresenter.fetchOutageData("OUTAGE_DETAIL_CURRENT", customerNumber, "1", String.valueOf(isPlannedMajor), timeOffset, "1", searchEdit.getText().toString());
                } else {
                    String cusNo = prefs.getString(AppConstants.keys.getUserIdKey());
                    outagePresenter.fetchOutageDataWithUserId("OUTAGE_DETAIL_CURRENT", customerNumber, "1", String.valueOf(isPlannedMajor), timeOffset, "0", searchEdit.getText().toString(), cusNo);
                }

            } else {
                NetworkUtils.showConfirmDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Message), customerNumber), dbHelper.getTextByKey(getString(R.string.Outage_Valid_City_Zip), customerNumber), 1, dbHelper.getTextByKey(getString(R.string.Common_OK), customerNumber), "");
            }
        }
    };

    /**
     * Refilled from the parser on each search reply. outageDetails holds the rows, and
     * errorMessage holds the server text that is shown when no area points come back.
     */
    HashMap<String, ArrayList<OutageLocation>> areaPoints = new HashMap<>();
    ArrayList<OutageItem> outageDetails = new ArrayList<>();
    String errorMessage = "";

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's tag must hold its position as an Integer, and the host activity gets that
            // position through OutageItemListener.
            int position = (Integer) v.getTag();
            AppConstants.keys.hideKeyboard(getActivity());
            callback.onOutageItemClick(position);
        }
    };

    private View.OnClickListener reportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                String header = ScmDBHelper.lookupTextOrDefault(getContext(), getResources().getString(R.string.Outage_Report_Outage));
                Bundle args = new Bundle();
                // Opens the connect-me form filled in with topic type "2" and the localized
                // report-outage caption as its subject. Any failure is only printed.
                args.putString("TopicType", "2");
                args.putString("subject", header);
                GarvaVioActivity.startWithExtras(getActivity(), GarvaVioFragment.FormType.CONNECT_ME, args, preloginMode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private View.OnClickListener searchToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hiding the search bar also clicks the sort button. That click reorders allOutages,
            // replaces any search results with the sorted tab list and flips the sort direction.
            if (isSearchVisible) {
                isSearchVisible = false;
                searchLayout.setVisibility(View.GONE);
                sortButton.performClick();
            } else {
                isSearchVisible = true;
                searchLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Direction of the next sort click: true sorts A to Z, false sorts Z to A.
     */
    boolean sortAscending = true;
    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does nothing when the list is missing or empty; otherwise it hides the search bar
            // first.
            if (allOutages != null && allOutages.size() >= 1) {
                searchLayout.setVisibility(View.GONE);

                if (sortAscending) {
                    sortAscending = false;
                    // Titles are compared after toUpperCase, so letter case does not change the
                    // order.
                    Collections.sort(allOutages, new Comparator<OutageItem>() {
                        @Override
                        public int compare(OutageItem lhs, OutageItem rhs) {
                            return lhs.getTitle().toUpperCase().compareTo(rhs.getTitle().toUpperCase());
                        }
                    });
                    displayedOutages.clear();
                    displayedOutages.addAll(allOutages);
                    outageAdapter.notifyDataSetChanged();
                    // The label names the order the next click will apply.
                    sortButton.setText(getResources().getString(R.string.scm_filter_z_a));
                } else {
                    sortAscending = true;
                    Collections.sort(allOutages, new Comparator<OutageItem>() {
                        @Override
                        public int compare(OutageItem lhs, OutageItem rhs) {
                            return rhs.getTitle().toUpperCase().compareTo(lhs.getTitle().toUpperCase());
                        }
                    });
                    displayedOutages.clear();
                    displayedOutages.addAll(allOutages);
                    outageAdapter.notifyDataSetChanged();
                    sortButton.setText(getResources().getString(R.string.scm_filter_a_z));
                }
            }
        }
    };

    private View.OnClickListener currentTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadOutageList(true);
        }
    };

    private View.OnClickListener plannedTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadOutageList(false);
        }
    };

    AppPreferences prefs;
    public boolean isCurrentTab = true;

    /**
     * Shows the current tab (true) or the planned tab (false) from the lists in GlobalAccess. Both
     * tabs are first reset to the outlined style in the primary color, and then the chosen tab is
     * filled and highlighted. The chosen tab is highlighted even when its list is empty.
     */
    private void loadOutageList(boolean isCurrent){
        String bgMode = prefs.getPrimaryColor();
        // Color.parseColor throws IllegalArgumentException if the stored primary color is not a
        // valid color string.
        int compareColor = Color.parseColor(bgMode);

        currentOutageText.setBackgroundResource(R.drawable.middleblankshape);
        plannedOutageText.setBackgroundResource(R.drawable.middleblankshape);
        SCMUtils.setGradientStrokeColor(currentOutageText,bgMode,1);
        SCMUtils.setGradientStrokeColor(plannedOutageText,bgMode,1);
        currentOutageText.setTextColor(compareColor);
        plannedOutageText.setTextColor(compareColor);

        // Empties a visible search box, so an old query does not stay in it after the list is
        // reset.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchEdit.setText("");
        }

        if (isCurrent){
            if (GlobalAccess.getInstance().getItems() != null && GlobalAccess.getInstance().getItems().size() > 0){
                // isCurrentTab changes only when the tab has items. On an empty tab it keeps its
                // previous value, and the search flag reads that value.
                isCurrentTab = true;
                displayedOutages.clear();
                allOutages.clear();
                allOutages.addAll(GlobalAccess.getInstance().getItems());
                displayedOutages.addAll(allOutages);
                outageAdapter = new OutageListAdapter(getActivity(), displayedOutages);
                outageAdapter.setRowClickListener(itemClickListener);
                outageListView.setAdapter(outageAdapter);
                currentOutageText.setBackgroundResource(R.drawable.leftfilledshape);
                SCMUtils.applyGradientBackground(currentOutageText, new int[]{compareColor, compareColor});
                currentOutageText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            }
            else{
                // With no items, removing the adapter empties the list, and a localized alert
                // tells the user.
                outageListView.setAdapter(null);
                currentOutageText.setBackgroundResource(R.drawable.leftfilledshape);
                SCMUtils.applyGradientBackground(currentOutageText, new int[]{compareColor, compareColor});
                currentOutageText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                NetworkUtils.showAlertWithUpdate(getActivity(), dbHelper.getTextByKey(getString(R.string.NO_CURRENT_OUTAGE), customerNumber));
            }
        }
        else{
            if (GlobalAccess.getInstance().getSecondaryItems() != null && GlobalAccess.getInstance().getSecondaryItems().size() > 0){
                isCurrentTab = false;
                displayedOutages.clear();
                allOutages.clear();
                allOutages.addAll(globalAccess.getSecondaryItems());
                displayedOutages.addAll(allOutages);
                outageAdapter = new OutageListAdapter(getActivity(), displayedOutages);
                outageAdapter.setRowClickListener(itemClickListener);
                outageListView.setAdapter(outageAdapter);
                plannedOutageText.setBackgroundResource(R.drawable.leftfilledshape);
                SCMUtils.applyGradientBackground(plannedOutageText, new int[]{compareColor, compareColor});
                plannedOutageText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            }
            else{
                outageListView.setAdapter(null);
                plannedOutageText.setBackgroundResource(R.drawable.leftfilledshape);
                SCMUtils.applyGradientBackground(plannedOutageText, new int[]{compareColor, compareColor});
                plannedOutageText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                NetworkUtils.showAlertWithUpdate(getActivity(), dbHelper.getTextByKey(getString(R.string.NO_PLANNED_OUTAGE), customerNumber));
            }
        }
    }

    /**
     * Service messages cause no UI change here.
     */
    @Override
    public void onMessage(String message, String actionType) {
    }

    @Override
    public void onCodeResult(String message, String headerValue, int responseCode) {
        // The loader is dismissed on every code result. The no-internet fallback text goes to the
        // activity's network error, and any other message is shown as it is. The host must be a
        // BaseActivity.
        ProgressDialogManager.dismissLoading();
        if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
            ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
        } else {
            NetworkUtils.showAlertWithUpdate(getActivity(), message);
        }
    }

    /**
     * JSON errors from the service are ignored here.
     */
    @Override
    public void onJsonError(JSONException error, String actionType) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Both casts must succeed. The host must be an OutageListActivity and implement
            // OutageItemListener, or attaching throws ClassCastException.
            outageListActivity = (OutageListActivity) activity;
            // The container Activity must implement this interface so the frag can deliver messages
            callback = (OutageItemListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Closes the keyboard when the fragment leaves the foreground; failures are only
            // printed.
            AppConstants.keys.hideKeyboard(getActivity());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Implemented by the host activity to receive the position of a tapped outage row.
     */
    public interface OutageItemListener {
        void onOutageItemClick(int position);
    }

    /**
     * Reads feature flags from the local database. The search icon is shown or hidden, but the
     * current, planned and report tabs are only ever hidden here, never shown again. An exception
     * stops the checks that remain and is only printed.
     */
    public void applyTabPermissions() {
        try {
            if (dbHelper.getFlag("Outages.Search")) {
                outageListActivity.searchIconView.setVisibility(View.VISIBLE);
            } else {
                outageListActivity.searchIconView.setVisibility(View.GONE);
            }
            if (!dbHelper.getFlag("Outages.Current")) {
                currentOutageText.setVisibility(View.GONE);
            }
            if (!dbHelper.getFlag("Outages.Planed")) {
                plannedOutageText.setVisibility(View.GONE);
            }
            if (!dbHelper.getFlag("Outages.ReportOutages")) {
                reportOutageText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles search replies. The activity loader is hidden before the checks, and the progress
     * dialog is dismissed only after a result with an action that succeeded passes them.
     */
    @Override
    public void onResponseParsed(ServiceResult result, String actionType) throws JSONException {
        ((BaseActivity) getActivity()).hideLoader();
        if (result == null || actionType == null || !result.isSucceeded()) return;
        try {
            ProgressDialogManager.dismissLoading();
            switch (actionType) {
                case "OUTAGE_DETAIL_CURRENT":
                    String responseJson = (String) result.getData();
                    AppConstants.keys.hideKeyboard(getActivity());

                    // Hand the raw JSON string to the parser
                    OutageParser outageParser = new OutageParser();
                    outageParser.parseOutageJson(responseJson);

                    // Retrieve parsed data from the parser
                    areaPoints = outageParser.getOutageMap();
                    outageDetails = outageParser.getOutages();
                    errorMessage = outageParser.getMessage();

                    // Rows are shown only when the reply has area points. Without them,
                    // errorMessage, if not null, appears in a dialog and the list stays as it was.
                    if (areaPoints != null && areaPoints.size() > 0) {
                        LogUtils.debug("Outage_current_detail_fragment", "Areapoints.size() : " + areaPoints.size());
                        ArrayList<OutageLocation> latlongarray = new ArrayList<>();
                        // The coordinates are parsed only for debug logging. A value that is not a
                        // number throws NumberFormatException, which the outer catch absorbs
                        // before the list is updated.
                        for (ArrayList<OutageLocation> outageLocations : areaPoints.values()) {
                            latlongarray.clear();
                            latlongarray.addAll(outageLocations);
                            LogUtils.debug("Outage_current_detail_fragment", "size of latlongarray" + latlongarray.size());
                            if (latlongarray.size() > 0) {
                                LogUtils.debug("Outage_current_detail_fragment", "latlongarray :" + latlongarray.size());
                                for (int j = 0; j < latlongarray.size(); j++) {
                                    double dLatitude = (Double.parseDouble(latlongarray.get(j).getLatitude()));
                                    double dLongitude = (Double.parseDouble(latlongarray.get(j).getLongitude()));
                                    LogUtils.debug("Outage_current_detail_fragment", "x: " + dLongitude + "!!!" + "y:" + dLatitude);
                                }
                            }
                        }
                        // An empty outage list leaves the current rows in place.
                        if (outageDetails.size() > 0) {
                            LogUtils.debug("Outage_current_detail_fragment", "outagedetailarray :" + outageDetails.size());
                            displayedOutages.clear();
                            displayedOutages.addAll(outageDetails);
                            // An adapter built by loadOutageList already wraps displayedOutages
                            // and is reused. A new one is made only if no tab has been loaded.
                            if (outageAdapter == null) {
                                outageAdapter = new OutageListAdapter(getActivity(), displayedOutages);
                                outageAdapter.setRowClickListener(itemClickListener);
                            }
                            outageListView.setAdapter(outageAdapter);
                            outageAdapter.notifyDataSetChanged();
                        }
                        AppConstants.keys.hideKeyboard(getActivity());
                    } else if (errorMessage != null) {
                        NetworkUtils.showConfirmDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Message), customerNumber), errorMessage, 1, dbHelper.getTextByKey(getString(R.string.Common_OK), customerNumber), "");
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the view and wires it in order: services and preferences, the host's toolbar views,
     * local views, permissions, the shared lists, the first tab from the arguments, captions and
     * listeners. Only Resources.NotFoundException is caught; other exceptions propagate to the
     * caller.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_outagecurrent_detail, container, false);
        try {
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();
            prefs = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            customerNumber = prefs.getString(AppConstants.keys.getCustomerNumberKey());

            searchLayout = view.findViewById(R.id.laySearch);
            tabBarLayout = view.findViewById(R.id.li_tabbarlayout);

            // searchIconView must be assigned before applyTabPermissions runs and before the listener
            // further down is attached to it.
            outageListActivity.searchIconView = (TextView) getActivity().findViewById(R.id.iv_searchicon);

            searchDoneText = view.findViewById(R.id.txtSearchDone);
            searchDoneText.setVisibility(View.GONE);
            // The host's subtitle view is shown with map-pin text, and a listener set below makes
            // it act as a back button.
            outageListActivity.subtitleView = (TextView) getActivity().findViewById(R.id.iv_listview);
            outageListActivity.subtitleView.setVisibility(View.VISIBLE);
            outageListActivity.subtitleView.setText(getResources().getString(R.string.scm_location_pin_dark));

            sortButton = view.findViewById(R.id.iv_filter);

            outageListView = view.findViewById(R.id.lv_current_outage_detail);
            searchEdit = view.findViewById(R.id.edtSearch);
            searchEdit.setHint(dbHelper.getTextByKey(getString(R.string.Outage_Search_City_Zip), customerNumber));
            searchEdit.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.transparent));

            searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            InputFilter[] filters = new InputFilter[1];
            // Queries are limited to 34 characters.
            filters[0] = new InputFilter.LengthFilter(34);
            searchEdit.setFilters(filters);

            editModeText = getActivity().findViewById(R.id.tv_editmode);
            currentOutageText = view.findViewById(R.id.tv_currentoutage);
            plannedOutageText = view.findViewById(R.id.tv_planned_outage);
            reportOutageText = view.findViewById(R.id.tv_reportoutage);

            // Initializing Outage Service
            outagePresenter = new OutageService(new OutageParser(), this);

            applyTabPermissions();
            editModeText.setVisibility(View.GONE);

            tabLabels = dbHelper.getTextByKey(getString(R.string.Outage_Current_Planned), customerNumber);
            // The shared lists are created here, before loadOutageList clears and fills them. Each
            // new view replaces the lists that any earlier instance used.
            displayedOutages = new ArrayList<OutageItem>();
            allOutages = new ArrayList<OutageItem>();
            Bundle args = getArguments();
            // Without arguments no tab is loaded and preloginMode stays false. With them, a
            // "mapType" of "current" in any case opens the current tab, and any other value opens
            // the planned one.
            if (args != null) {
                preloginMode = args.getBoolean("isPrelogin", false);
                mapType = args.getString("mapType");
                if (mapType.equalsIgnoreCase("current")) {
                    loadOutageList(true);
                } else {
                    loadOutageList(false);
                }
            }
            // The caption text must have at least three comma-separated parts, for the current,
            // planned and report tabs in that order.
            if (!tabLabels.equalsIgnoreCase("") && tabLabels.contains(",")) {
                String[] tempArray = tabLabels.split(",");
                currentOutageText.setText(tempArray[0]);
                plannedOutageText.setText(tempArray[1]);
                reportOutageText.setText(tempArray[2]);
            }
            sortButton.setOnClickListener(sortClickListener);
            outageListActivity.subtitleView.setOnClickListener(backClickListener);
            reportOutageText.setOnClickListener(reportClickListener);
            outageListActivity.searchIconView.setOnClickListener(searchToggleListener);
            searchDoneText.setOnClickListener(searchClickListener);
            currentOutageText.setOnClickListener(currentTabListener);
            plannedOutageText.setOnClickListener(plannedTabListener);

            searchEdit.setOnEditorActionListener(editorActionListener);

            globalAccess.translateViewGroup((ViewGroup) view);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Outline strokes in the primary color are set in a separate try. A failure here does
            // not undo the earlier setup, and the view is returned either way.
            String bgMode = AppPreferences.getInstance(getActivity()).getPrimaryColor();
            SCMUtils.setStrokeForViews(bgMode,1,reportOutageText,plannedOutageText,currentOutageText);
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }
}
