/*
 * Dashboard account card that pages through usage notifications for the power, gas and water
 * modules. onCreateView runs a fixed sequence: it builds the page colours, reads and filters the
 * notification data from the arguments, binds the views, translates text, links the tabs to the
 * pager and finally builds the pager adapter. Choosing a page item changes the background of a
 * layout in the hosting activity, based on the item's category. The tabs and the empty-data text
 * are shown or hidden depending on how many notifications are left after filtering.
 */
package com.solsavo.scm_mobile.dashboard.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ggl.gujaratgas.R;
import com.google.android.material.tabs.TabLayout;
import com.solsavo.scm_mobile.application.controller.BaseFragment;

import java.util.ArrayList;

import app.data2.NotificationCount;
import app.data2.NotificationResponse;

public class Dashboard_MyAccountFragment extends BaseFragment {

    /**
     * Three colours, in order: gray background, light gray, then white. They are handed to the
     * pager adapter, so setupColors has to run before setupPager.
     */
    private ArrayList<Integer> colors = null;
    private ViewPager pager = null;
    private TabLayout tabLayout = null;

    private NotificationResponse dashboardData = null;
    private LinearLayout contentLayout = null;
    private TextView noDataText = null;

    /**
     * All three usage categories map to the same gas background. Any other category keeps the
     * default login background.
     */
    private int getTabBackground(NotificationCount item) {
        String usageType = item.getCategory();
        int resource = R.drawable.new_login_background;

        switch(usageType) {
            case "PowerUsage":
            case "GasUsage":
            case "WaterUsage":
                resource = R.drawable.ggl_utility_gas_bck;
                break;
        }
        return resource;
    }

    private OnUsageClickListener selectionListener = new OnUsageClickListener() {
        @Override
        public void onItemSelected(NotificationCount item) {
            // Clearing the resource first means the new drawable replaces the old one rather than
            // being drawn on top of its state.
            contentLayout.setBackgroundResource(0);
            contentLayout.setBackgroundResource(getTabBackground(item));
        }
    };

    private void setupColors() {
        createColors();
    }

    private void readDashboardData() {
        // Filtering happens right after reading, so every later step sees only the notifications
        // this user may view.
        dashboardData = (NotificationResponse) getArguments().getSerializable("modernDashboardData");
        filterData();
    }

    private void createColors() {
        colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.gray_background));
        colors.add(getResources().getColor(R.color.gray_holo_light));
        colors.add(getResources().getColor(R.color.white));
    }

    public static Dashboard_MyAccountFragment newInstance(NotificationResponse response) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("modernDashboardData", response);
        Dashboard_MyAccountFragment fragment = new Dashboard_MyAccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void updateTabVisibility() {
        // Tabs appear only when there is more than one page. For example, a single notification
        // hides the tab strip.
        if (dashboardData.getNotifications().size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    private void setEmptyVisible(boolean visible) {
        if (visible) {
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
        }
    }

    private void updateEmptyState() {
        try {
            // An empty list, for example after filtering removes every item, shows the no-data
            // text.
            if (dashboardData.getNotifications().size() > 0) {
                setEmptyVisible(false);
            } else {
                setEmptyVisible(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void registerHelper() {
        try {
            getGlobalAccess().translateViewGroup(getContentView());
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }
    }

    private void setupTabs() {
        // With auto-refresh on, the tabs rebuild when setupPager later sets the adapter, so
        // linking the tabs before the adapter exists is fine.
        tabLayout.setupWithViewPager(pager, true);
    }

    private void setupPager() {
        // When the data or its notification list is null, no adapter is set and the tab and
        // empty-text visibility are left as the layout declared them.
        if (dashboardData == null) {
            return;
        }
        if (dashboardData.getNotifications() == null) {
            return;
        }
        updateTabVisibility();
        updateEmptyState();
        final DashboardPagerAdapter adapter = new DashboardPagerAdapter(getActivity(), dashboardData.getNotifications(), dashboardData.getServiceRequest(),
                colors, selectionListener);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The adapter refreshes the newly selected page each time the selection changes.
                adapter.refreshPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViews() {
        pager = getContentView().findViewById(R.id.vPager);
        tabLayout = getContentView().findViewById(R.id.tabLayout);
        // This layout is looked up in the hosting activity, not in this fragment's view, so it
        // only resolves when the activity's layout contains that id.
        contentLayout = getActivity().findViewById(R.id.llMainContentLayout);
        noDataText = getContentView().findViewById(R.id.txtNoDataAvailable);
    }

    public interface OnUsageClickListener {
        public void onItemSelected(NotificationCount item);
    }

    /**
     * Keeps a notification only when its category is one of the three usage types and both the
     * module check and the access-code check pass. For example, [PowerUsage, Billing, GasUsage]
     * with only the gas module and "G" access becomes [GasUsage]. Categories without a case are
     * dropped.
     */
    private void filterData() {
        if (dashboardData == null || dashboardData.getNotifications() == null) {
            return;
        }
        ArrayList<NotificationCount> notfications = dashboardData.getNotifications();
        ArrayList<NotificationCount> filtered = new ArrayList<>();
        for (int i = 0; i < notfications.size(); i++) {
            switch (notfications.get(i).getCategory()) {
                case "PowerUsage":
                    if (isModuleAvailable("Power")) {
                        if (hasModuleAccess("E")) {
                            filtered.add(notfications.get(i));
                        }
                    }
                    break;
                case "GasUsage":
                    if (isModuleAvailable("Gas")) {
                        if (hasModuleAccess("G")) {
                            filtered.add(notfications.get(i));
                        }
                    }
                    break;
                case "WaterUsage":
                    if (isModuleAvailable("Water")) {
                        if (hasModuleAccess("W")) {
                            filtered.add(notfications.get(i));
                        }
                    }
                    break;
            }
        }
        // The filtered list replaces the list inside the response object, so later reads of
        // getNotifications return only the kept items.
        dashboardData.setNotifications(filtered);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateContentView(inflater, container, R.layout.layout_dashboard_my_account_fragment);
        initGlobals();
        setupColors();
        readDashboardData();
        initViews();
        registerHelper();
        setupTabs();
        setupExtras();
        setupPager();
        return getContentView();
    }

    private void setupExtras() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
