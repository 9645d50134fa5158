/*
 * Shows a non-cancelable dialog listing the billing rates for one utility, chosen by the "icon
 * value" argument. onCreate gets the application object, preferences, database helper and user id.
 * onCreateView inflates the layout, sets localized header texts, then reads that utility's rate
 * list from the host Billing_Screen and gives it to PowerAdapter. PowerAdapter shows tier rows as
 * they are, but merges consecutive hours with the same rate into time ranges for hourly plans.
 * When it binds hourly rows, the adapter also rewrites the dialog's column headers, so it shares
 * the fragment's header views and database helper.
 */
package com.solsavo.scm_mobile.Billing.controller;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.LogUtils;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.dataset.Billing_ratepopup_detail_dataset;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Billing_Popup_Fragment extends DialogFragment {
    private TextView header;
    private TextView crossIcon;
    private RecyclerView rateList;
    private PowerAdapter powerAdapter;
    /**
     * Only one of these three adapters is set per dialog, the one for the utility matched by the
     * argument.
     */
    private PowerAdapter waterAdapter;
    private PowerAdapter gasAdapter;
    private GlobalAccess globalAccess;
    private AppPreferences preferences;
    private TextView rateFormula;
    private ScmDBHelper dbHelper = null;
    private String userId;
    private TextView tierTitle,rangeTitle,rateTitle;
    /**
     * Starts empty, so without arguments the utility checks below are skipped and the list stays
     * empty.
     */
    private String iconValue="";
    /**
     * Must run before any text or adapter is set. It also gives the list a vertical
     * LinearLayoutManager, which the RecyclerView needs to lay out rows.
     */
    private void bindViews(View view){
        rateList=view.findViewById(R.id.lv_ratelist);
        rateList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rateFormula=view.findViewById(R.id.tv_rate_formula);
        tierTitle=view.findViewById(R.id.tv_tier_title);
        rangeTitle=view.findViewById(R.id.tv_range_title);
        rateTitle=view.findViewById(R.id.tv_rate_title);
        crossIcon=view.findViewById(R.id.iv_crossicon);
        header=view.findViewById(R.id.tv_header);
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Copies the current window attributes first, so only width and height change: the
            // dialog spans the screen width and is as tall as its content.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            params.copyFrom(window.getAttributes());
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Failures here are only printed, and the fields then stay null.
        try {
            // Assumes the application object is a GlobalAccess; it supplies the view translation
            // used in onCreateView.
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();
            preferences = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            // This user id is passed to every getTextByKey lookup for the dialog's labels.
            userId = preferences.getString(AppConstants.keys.getUserIdKey());
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_popup, container, false);
        globalAccess.translateViewGroup((ViewGroup) rootView);
        try {
            // The no-title feature has to be requested before the dialog's content is set, which
            // is why it is done here in onCreateView.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is non-cancelable, the cross icon listener below is how the user
            // closes it.
            getDialog().setCancelable(false);
            bindViews(rootView);
            header.setText(dbHelper.getTextByKey(getString(R.string.Billing_H1Calculation), userId));
            tierTitle.setText(dbHelper.getTextByKey(getString(R.string.Billing_TierName), userId));
            rangeTitle.setText(dbHelper.getTextByKey(getString(R.string.Billing_Header_Range), userId));
            rateTitle.setText(dbHelper.getTextByKey(getString(R.string.Electric_Vehicle_ChargingStation_Rate), userId));
            crossIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // A separate try block, so a failure while loading rates still returns the inflated,
        // labelled view.
        try {
            Bundle mArgs = getArguments();
            if (mArgs != null) {
                // With no arguments iconValue stays empty, no adapter is set, and the list shows
                // nothing.
                iconValue = mArgs.getString("icon value");
                LogUtils.error("type value", "= " + iconValue);
            }
                // The three case-insensitive checks are exclusive. Power uses getRateDetailsList,
                // water uses getPopupDetailsList and gas uses getCompareDetailsList on the host
                // activity.
                if(!iconValue.equalsIgnoreCase("")) {
                    if (iconValue.equalsIgnoreCase("Power Icon")) {
                        rateFormula.setText(dbHelper.getTextByKey(getString(R.string.Billing_Popup_Formula), userId));
                       // Requires the host to be Billing_Screen with a non-empty list. Otherwise
                       // the cast or get(0) throws, the catch below prints it, and no rows appear.
                       String planType= ((Billing_Screen) getActivity()).getRateDetailsList().get(0).getPlanType();
                        LogUtils.error("PlanType Power", "= " + planType);
                        // Hourly plans have no tier column, so its header is hidden; any other
                        // plan type shows it.
                        if(planType.equalsIgnoreCase("Hourly"))
                        {
                            tierTitle.setVisibility(View.GONE);
                        }else {
                            tierTitle.setVisibility(View.VISIBLE);
                        }
                        powerAdapter = new PowerAdapter(getActivity(), ((Billing_Screen) getActivity()).getRateDetailsList());
                        rateList.setAdapter(powerAdapter);
                    }
                    if (iconValue.equalsIgnoreCase("Water Icon")) {
                        rateFormula.setText(dbHelper.getTextByKey(getString(R.string.Billing_Popup_Water_Formula), userId));
                        String planType= ((Billing_Screen) getActivity()).getPopupDetailsList().get(0).getPlanType();
                        LogUtils.error("PlanType Water", "= " + planType);
                        if(planType.equalsIgnoreCase("Hourly"))
                        {
                            tierTitle.setVisibility(View.GONE);
                        }else {
                            tierTitle.setVisibility(View.VISIBLE);
                        }
                        waterAdapter = new PowerAdapter(getActivity(), ((Billing_Screen) getActivity()).getPopupDetailsList());
                        rateList.setAdapter(waterAdapter);
                    }
                    if (iconValue.equalsIgnoreCase("Gas Icon")) {
                        rateFormula.setText(dbHelper.getTextByKey(getString(R.string.Billing_Popup_Water_Gas_Formula), userId));
                        String planType=((Billing_Screen) getActivity()).getCompareDetailsList().get(0).getPlanType();
                        LogUtils.error("PlanType Gas", "= " + planType);
                        if(planType.equalsIgnoreCase("Hourly"))
                        {
                            tierTitle.setVisibility(View.GONE);
                        }else {
                            tierTitle.setVisibility(View.VISIBLE);
                        }
                        gasAdapter = new PowerAdapter(getActivity(), ((Billing_Screen) getActivity()).getCompareDetailsList());
                        rateList.setAdapter(gasAdapter);
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }
    /**
     * Backs the rate list for all three utilities and keeps the rows to show in mVisibleItems.
     */
    class PowerAdapter extends RecyclerView.Adapter<PowerAdapter.Powerholder> {
        int selectedPosition = 0;
        private ArrayList<Billing_ratepopup_detail_dataset> mVisibleItems = new ArrayList<>();
        /**
         * Working result of the hourly grouping, built in the constructor.
         */
        ArrayList<Billing_ratepopup_detail_dataset> list=null;
        private Context context;

        public PowerAdapter(Context context, ArrayList<Billing_ratepopup_detail_dataset> mVisibleItems) {
            this.context = context;
            try {
                // lastRate starts empty, so the first hour with a non-empty rate opens the first
                // range.
                String lastRate="";
                list=new ArrayList<>();
                // Hourly plans: group consecutive hours with the same rate into from-to time ranges
                if(mVisibleItems!=null && mVisibleItems.size()>0 && mVisibleItems.get(0).getPlanType().equalsIgnoreCase("Hourly")) {
                    // Example: hours 00:00 at 5, 01:00 at 5, 02:00 at 8 and 03:00 at 5. New ranges
                    // start at 00:00, 02:00 and 03:00, and each new range closes the previous one.
                    // That gives 5 from 00:00 to 02:00, 8 from 02:00 to 03:00, and 5 from 03:00
                    // with no end yet.
                    for(int i=0;i<mVisibleItems.size();i++)
                    {
                        String rate=mVisibleItems.get(i).getRate();
                        if(!lastRate.equalsIgnoreCase(rate))
                        {
                            Billing_ratepopup_detail_dataset popupObj=new Billing_ratepopup_detail_dataset();
                            popupObj.setPlanType("Hourly");
                            popupObj.setRate(rate);
                            popupObj.setFromTime(mVisibleItems.get(i).getCurrentTime());
                            if(list!=null && list.size()>0)
                            {
                                list.get(list.size()-1).setToTime(mVisibleItems.get(i).getCurrentTime());
                            }
                            list.add(popupObj);

                            lastRate=rate;
                        }
                    }
                    // the last range wraps around to the first one
                    if(list!=null && list.size()>0) {
                        Billing_ratepopup_detail_dataset lastItem = list.get(list.size() - 1);
                        // Continuing the example: the open last range has rate 5, the same as the
                        // first range. So it is removed and the first range now starts at 03:00,
                        // giving 5 from 03:00 to 02:00 and 8 from 02:00 to 03:00.
                        if (list.size() > 1 && lastItem.getRate().equalsIgnoreCase(list.get(0).getRate())) {
                            list.remove(list.size() - 1);
                            list.get(0).setFromTime(lastItem.getFromTime());
                        } else {
                            // Otherwise the last range ends where the first one begins, closing
                            // the daily cycle. A single range runs from its start back to itself.
                            lastItem.setToTime(list.get(0).getFromTime());
                        }
                    }
                    this.mVisibleItems = list;
                } else {
                    // Non-hourly plans, and null or empty input, are used as given; getItemCount
                    // treats null and empty as zero rows.
                    this.mVisibleItems = mVisibleItems;
                }
            }catch (Exception e)
            {
                // If grouping throws, mVisibleItems keeps its initial empty list and no rows show.
                e.printStackTrace();
            }
        }

        public Billing_ratepopup_detail_dataset getItem(int position) {
            return mVisibleItems.get(position);
        }

        @Override
        public void onBindViewHolder(Powerholder holder, int i) {
            // Range and rate cells are made visible on every bind because holders are reused.
            final Billing_ratepopup_detail_dataset item = getItem(i);
            holder.rangevalue.setVisibility(View.VISIBLE);
            holder.ratevalue.setVisibility(View.VISIBLE);
            if (item != null) {
                // Rows whose plan type is neither Tier nor Hourly only get their rate cell filled.
                LogUtils.error("PlanType Adapter", "= " + mVisibleItems.get(i).getPlanType());
                if (mVisibleItems.get(i).getPlanType().equalsIgnoreCase("Tier")) {
                    holder.tiervalue.setVisibility(View.VISIBLE);
                    // A tier without a name falls back to showing its plan type.
                    if (!item.getTierName().equalsIgnoreCase("")) {
                        holder.tiervalue.setText("" + item.getTierName());
                    } else {
                        holder.tiervalue.setText("" + item.getPlanType());
                    }
                    holder.rangevalue.setText(item.getTierFrom().toString() + "-" + item.getTierTo().toString());
                } else if (mVisibleItems.get(i).getPlanType().equalsIgnoreCase("Hourly")) {
                    holder.tiervalue.setVisibility(View.GONE);
                    // Hourly rows also relabel the fragment's range header as a time frame. They
                    // give the range and rate headers and row cells equal weights of 50, so those
                    // two columns split the row evenly.
                    rangeTitle.setText(dbHelper.getTextByKey(getString(R.string.Billing_Utility_Time_Frame), userId));
                    ((LinearLayout.LayoutParams) rangeTitle.getLayoutParams()).weight=50f;
                    ((LinearLayout.LayoutParams) rateTitle.getLayoutParams()).weight=50f;
                    ((LinearLayout.LayoutParams) holder.rangevalue.getLayoutParams()).weight=50f;
                    ((LinearLayout.LayoutParams) holder.ratevalue.getLayoutParams()).weight=50f;
                    holder.rangevalue.setText(item.getFromTime() + "-" + item.getToTime());
                }
                // The rate text is parsed and shown with two decimals after the currency symbol.
                // For example, "4.5" shows as 4.50 and "12.3456" as 12.35; an empty rate leaves
                // the cell blank.
                DecimalFormat dt = new DecimalFormat("#0.00");
                if (!item.getRate().toString().equalsIgnoreCase("")) {
                    Double rate = Double.parseDouble(item.getRate().toString());
                    String rateString = dt.format(rate);
                    holder.ratevalue.setText(AppUtils.getCurrencySymbol() + rateString);
                } else {
                    holder.ratevalue.setText("");
                }
            }
        }
        @Override
        public Powerholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.popuplistview, parent, false);
            return new Powerholder(v);
        }
        @Override
        public int getItemCount() {
            // Null or empty lists report zero rows.
            if(mVisibleItems!=null && mVisibleItems.size()>0){
                return mVisibleItems.size();
            }
            return 0;
        }
        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }
        /**
         * Holds the tier, range and rate cells of one popuplistview row.
         */
        public class Powerholder extends RecyclerView.ViewHolder {
            TextView tiervalue;
            TextView rangevalue;
            TextView ratevalue;

            public Powerholder(View itemView) {
                super(itemView);
                tiervalue=itemView.findViewById(R.id.tv_tier_value);
                rangevalue=itemView.findViewById(R.id.tv_range_value);
                ratevalue=itemView.findViewById(R.id.tv_rate_value);
            }
        }
    }
}
