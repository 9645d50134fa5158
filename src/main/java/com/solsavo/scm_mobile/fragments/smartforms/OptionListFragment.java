/*
 * Builds a RecyclerView of GarvaVioOptionBO entries from the fragment's argument Bundle and
 * reports the pick back through the hosting activity. onActivityCreated runs bindViews,
 * readArguments and setupList in that order, so the views and the options list both exist before
 * the adapter is built. The chosen values live in the fields response, selectedKey and topicId.
 * returnResult packs them into a Bundle with action, removes the fragment and hands the Bundle to
 * the host.
 */
package com.solsavo.scm_mobile.fragments.smartforms;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.OptionListAdapter;

import app.base.BaseActivity;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.dataset.dynamicform.GarvaVioOptionBO;

import app.util.AppUtils;

import java.util.ArrayList;

/**
 * Shows a list of options read from its arguments and hands the chosen option back to the host
 * activity through onStateSaved. In single-select mode a tap returns at once; in multi-select
 * mode the submit button returns every checked name.
 */
public class OptionListFragment extends Fragment implements OptionListAdapter.OnOptionSelectedListener {

    View rootView;
    Button submitButton;
    /**
     * Set in onAttach from the attaching Context. returnResult also casts it to BaseActivity, so
     * the host must be a BaseActivity for the result to be delivered.
     */
    AppCompatActivity host;
    RecyclerView optionList;
    ArrayList<GarvaVioOptionBO> options;
    String response, action;
    private boolean allowMultiSelect;

    /**
     * The enabled state comes from AppUtils.needsLogin(), not from how many options are checked,
     * so checking or unchecking options does not change it here.
     */
    private void updateSubmitButton() {
        boolean enabled = AppUtils.needsLogin();
        AppUtils.setEnabledWithAlpha(submitButton, enabled);
    }

    private void bindViews() {

        optionList = rootView.findViewById(R.id.rv_option_list);
        submitButton = rootView.findViewById(R.id.btn_submit);

        updateSubmitButton();
    }

    /**
     * A missing "list" key gives an empty list, so the adapter and the submit loop still run over
     * zero items. The "action" default "optionList" matches neither branch in returnResult, so
     * only response and action are sent back. getArguments() must be non-null; newInstance
     * guarantees this.
     */
    private void readArguments() {
        options = getArguments().getParcelableArrayList("list");
        if (options == null) options = new ArrayList<>();

        allowMultiSelect = getArguments().getBoolean("allowMultiSelect");
        action = getArguments().getString("action", "optionList");
    }

    private void setupList() {

        optionList.setLayoutManager(new LinearLayoutManager(host));

        optionList.setAdapter(new OptionListAdapter(host, options, this, allowMultiSelect));

        // The submit button only appears in multi-select mode. In single-select mode
        // onOptionSelected returns the result directly.
        if (allowMultiSelect) submitButton.setVisibility(View.VISIBLE);
        else submitButton.setVisibility(View.GONE);
        submitButton.setOnClickListener(submitClickListener);
    }

    public static OptionListFragment newInstance(Bundle args) {
        OptionListFragment fragment = new OptionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The extra keys depend on action. "templateList" adds templateTypeId and topicId,
     * "addressList" adds accNo, and any other action sends only response and action. In
     * multi-select mode the submit path never sets selectedKey or topicId, so they keep their
     * defaults of null and 0.
     */
    private void returnResult() {
        Bundle resultData = new Bundle();
        resultData.putString("response", response);
        resultData.putString("action", action);
        if (action.equalsIgnoreCase("templateList")) {
            resultData.putString("templateTypeId", selectedKey);
            resultData.putInt("topicId", topicId);
        } else if (action.equalsIgnoreCase("addressList")) {
            resultData.putString("accNo", selectedKey);
        }
        // The fragment is removed before onStateSaved is called, so the host gets the result after
        // the removal has been committed.
        host.getSupportFragmentManager().beginTransaction().remove(this).commit();
        ((BaseActivity) host).onStateSaved(resultData);
    }

    private String selectedKey;
    private int topicId;

    @Override
    public void onOptionSelected(GarvaVioOptionBO selectedOption, boolean wasSelected) {
        // In multi-select mode this callback does nothing. The checked flags on the options are
        // read later by the submit listener.
        if (!allowMultiSelect) {
            this.response = selectedOption.getName();
            selectedKey = selectedOption.getValue();
            // topicId is the option's order value, not a separate id. It is only sent back when
            // action is "templateList".
            topicId = selectedOption.getOrder();
            selectedOption.setChecked(true);

            returnResult();
        }
    }

    View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Joins the names of checked options. For example, checked "A" and "C" build "A,C,",
            // which becomes "A,C" after trimming; with nothing checked, response is "".
            StringBuilder builder = new StringBuilder();
            for (GarvaVioOptionBO bean : options) {
                if (bean.isChecked()) {
                    builder.append(bean.getName());
                    builder.append(",");
                }
            }
            // drop the trailing separator
            response = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";

            returnResult();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: readArguments must fill options and allowMultiSelect before setupList
        // builds the adapter and chooses whether the button is visible.
        bindViews();
        readArguments();
        setupList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the fragment is attached to an activity that is not an
        // AppCompatActivity.
        this.host = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_option_list, container, false);

        return rootView;
    }
}
