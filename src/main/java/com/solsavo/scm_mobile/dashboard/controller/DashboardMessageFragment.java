/*
 * Dashboard card that shows up to three account messages (billing, outage, high usage) taken from
 * an AccountStatus passed in through the fragment arguments. newInstance stores the status in a
 * Bundle. onCreateView reads it back and binds the views and their click listeners. onViewCreated
 * fills in the text. Each message row opens its own screen: billing, outage or usage.
 */
package com.solsavo.scm_mobile.dashboard.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.Billing.controller.Billing_Screen;
import com.solsavo.scm_mobile.Outage.controller.OutageActivity;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.billing2.AccountStatus;

public class DashboardMessageFragment extends BaseFragment {
    private LinearLayout messageOneLayout;
    private LinearLayout messageTwoLayout;
    private LinearLayout messageThreeLayout;

    private TextView messageOne;
    private TextView messageTwo;
    private TextView messageThree;

    /**
     * Stays null when the fragment was created without a status. In that case populateMessages
     * changes nothing.
     */
    private AccountStatus messageData;

    private void populateMessages() {
        if (messageData != null) {
            // Each message appears only when the account is active and that message's text is not
            // empty. For an inactive account, none of the three is shown, whatever text it has.
            if (messageData.isActive() && !TextUtils.isEmpty(messageData.getBillingMessage())) {
                messageOneLayout.setVisibility(View.VISIBLE);
                messageOne.setText(messageData.getBillingMessage());
            }
            if (messageData.isActive() && !TextUtils.isEmpty(messageData.getOutageMessage())) {
                // Only the text view is made visible here, not the row that holds it.
                messageTwo.setVisibility(View.VISIBLE);
                messageTwo.setText(messageData.getOutageMessage());
            }
            if (messageData.isActive() && !TextUtils.isEmpty(messageData.getHighUsage())) {
                messageThree.setVisibility(View.VISIBLE);
                messageThree.setText(messageData.getHighUsage());
            }
        }
    }

    private View.OnClickListener billingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), Billing_Screen.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener outageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getActivity(), OutageActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener utilityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The usage screen is opened through a shared helper rather than a direct intent.
            SCMUtils.openUsageScreen(getActivity());
        }
    };

    private void initViews() {
        messageOne = getContentView().findViewById(R.id.txtMessageOne);
        messageTwo = getContentView().findViewById(R.id.txtMessageTwo);
        messageThree = getContentView().findViewById(R.id.txtMessageThree);
        messageOneLayout = getContentView().findViewById(R.id.layMessageOne);
        messageTwoLayout = getContentView().findViewById(R.id.layMessageTwo);
        messageThreeLayout = getContentView().findViewById(R.id.layMessageThree);
        // The click targets are the three row layouts, so a tap anywhere in a row opens its
        // screen.
        messageOneLayout.setOnClickListener(billingClickListener);
        messageTwoLayout.setOnClickListener(outageClickListener);
        messageThreeLayout.setOnClickListener(utilityClickListener);
    }

    public static DashboardMessageFragment newInstance(AccountStatus messageData) {
        Bundle bundle = new Bundle();
        // The key is only stored for a non-null status. readArguments checks for the key, so a
        // null status leaves messageData null.
        if (messageData != null) {
            bundle.putSerializable("dashboard_message", messageData);
        }
        DashboardMessageFragment messageOneFragment = new DashboardMessageFragment();
        messageOneFragment.setArguments(bundle);
        return messageOneFragment;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("dashboard_message")) {
            // This cast relies on newInstance having stored an AccountStatus under this key.
            messageData = (AccountStatus) bundle.getSerializable("dashboard_message");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populateMessages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateContentView(inflater, container, R.layout.fragment_dashboard_one);
        initGlobals();
        // The arguments are read before onViewCreated runs populateMessages, which needs
        // messageData.
        readArguments();
        initViews();
        return getContentView();
    }
}
