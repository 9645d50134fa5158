/*
 * Holds the views of one dashboard card and opens a screen when the card is tapped. It matches the
 * card's tag, which is the module name set by ModuleListAdapter, against labels localized through
 * the Dashboard_Screen label helper. The activity must be a Dashboard_Screen for those lookups and
 * a BaseActivity for the offline error. Labels are compared in a fixed order and the first match
 * wins; several branches also need a GlobalAccess permission, and a tag that matches no branch
 * opens nothing.
 */
package app.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.fontawesome.SCMButtonAwesome;
import com.solsavo.scm_mobile.Billing.controller.Billing_Screen;
import com.solsavo.scm_mobile.Efficiency.controller.EnergyEfficiencyActivity;
import com.solsavo.scm_mobile.ElectricVehicle.controller.Electricvehicle_Screen;
import com.solsavo.scm_mobile.FootPrint.controller.Footprint_Screen;
import com.solsavo.scm_mobile.Notification.controller.Notification_Screen;
import com.solsavo.scm_mobile.Outage.controller.OutageActivity;
import com.solsavo.scm_mobile.dashboard.controller.Dashboard_Screen;
import com.solsavo.scm_mobile.myaccount.controller.Myaccount_Screen;
import com.solsavo.scm_mobile.service_tracking.controller.ServiceRequestActivity;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.base.BaseActivity;
import app.touch.ItemTouchViewHolder;
import app.touch.OnStartDragListener;
import app.util.AppUtils;

public class ModuleViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder, View.OnClickListener, View.OnLongClickListener {
    public TextView titleView;
    public TextView badgeView;
    public SCMButtonAwesome iconView;
    public RelativeLayout cardLayout;

    View rootView;
    Activity activity;
    OnStartDragListener longClickListener;

    public ModuleViewHolder(View v, Activity activity, OnStartDragListener longClickListener) {
        super(v);
        // The click listener goes on the root view, the same view the adapter tags, so getTag in
        // onClick reads the module name.
        v.setOnClickListener(this);
        rootView = v;
        this.activity = activity;
        this.longClickListener = longClickListener;
        titleView = v.findViewById(R.id.tv_gridmoduletext_home);
        badgeView = v.findViewById(R.id.txtNotificationCount);
        iconView = v.findViewById(R.id.iv_gridmoduleicon_home);
        cardLayout = v.findViewById(R.id.cv_primaryinfo);
    }

    @Override
    public void onItemSelected() {
        // Light grey marks the card while it is being dragged, and onItemClear turns it back to
        // transparent.
        itemView.setBackgroundColor(Color.LTGRAY);
    }

    @Override
    public void onItemClear() {
        itemView.setBackgroundColor(Color.TRANSPARENT);

    }

    @Override
    public void onClick(View v) {
        // The tag holds the module's label; it is matched against the localized labels
        String tag = (String) v.getTag();
        // Offline, no label is compared and only the network error is shown.
        Intent intent;
        if (AppUtils.isNetworkAvailable(activity)) {


            // Keys starting with ML_ go straight to the label helper, while the other branches
            // first resolve a string resource from the activity; every lookup uses the screen's
            // current languageCode.
            if (tag.equalsIgnoreCase(((Dashboard_Screen) activity).getLabelHelper().getLabel("ML_DASHBOARD_Lbl_MyAccount", ((Dashboard_Screen) activity).languageCode))) {
                intent = new Intent(activity, Myaccount_Screen.class);
                activity.startActivity(intent);
            } else if (tag.equalsIgnoreCase(((Dashboard_Screen) activity).getLabelHelper().getLabel(activity.getString(R.string.DashBoard_Billing), ((Dashboard_Screen) activity).languageCode))) {
                intent = new Intent(activity, Billing_Screen.class);
                activity.startActivity(intent);
            } else if (tag.equalsIgnoreCase(((Dashboard_Screen) activity).getLabelHelper().getLabel(activity.getString(R.string.ConnectMe_Dashbord_level), ((Dashboard_Screen) activity).languageCode))
                    && GlobalAccess.getInstance().hasAccess("ConnectMe.Access")) {
                // Reached only with ConnectMe.Access; without it, the same tag is tested against
                // the remaining labels.
                intent = (new Intent(activity, ServiceRequestActivity.class));
                intent.putExtra(ServiceRequestActivity.Companion.getCALL_FOR_KEY(),
                        ServiceRequestActivity.Companion.getMODE_OTHER());
                activity.startActivity(intent);
            } else if (tag.equalsIgnoreCase(((Dashboard_Screen) activity).getLabelHelper().getLabel(activity.getString(R.string.Service_Dashboard_Label), ((Dashboard_Screen) activity).languageCode))) {
                {
                    // Opens the same activity as the ConnectMe branch, but in dashboard mode and
                    // with no access check.
                    intent = (new Intent(activity, ServiceRequestActivity.class));
                    intent.putExtra(ServiceRequestActivity.Companion.getCALL_FOR_KEY(),
                            ServiceRequestActivity.Companion.getMODE_DASHBOARD());
                    activity.startActivity(intent);
                }
            } else if (tag.equalsIgnoreCase(((Dashboard_Screen) activity).getLabelHelper().getLabel("ML_DASHBOARD_Lbl_Notifications", ((Dashboard_Screen) activity).languageCode))) {
                intent = new Intent(activity, Notification_Screen.class);
                activity.startActivity(intent);

            } else if (tag.equalsIgnoreCase(((Dashboard_Screen) activity).getLabelHelper().getLabel(itemView.getContext().getString(R.string.Usage_USAGE), ((Dashboard_Screen) activity).languageCode))) {
                // Usage opens through a helper instead of an Intent, and has no access check.
                SCMUtils.openUsageScreen(activity);

            } else if (tag.equalsIgnoreCase(((Dashboard_Screen) activity).getLabelHelper().getLabel("ML_DASHBOARD_Anchor_Outages", ((Dashboard_Screen) activity).languageCode))
                    && GlobalAccess.getInstance().hasAccess("Outage.Access")) {
                // Needs Outage.Access as well as a matching label.
                intent = new Intent(activity, OutageActivity.class);
                activity.startActivity(intent);
            } else if (tag.equalsIgnoreCase(((Dashboard_Screen) activity).getLabelHelper().getLabel(activity.getString(R.string.DashBoard_Compare_Spending), ((Dashboard_Screen) activity).languageCode))
                    && GlobalAccess.getInstance().hasAccess("Compare.Access")) {
                // Compare needs Compare.Access and opens through a helper.
                SCMUtils.openCompareScreen(activity);
            } else if (tag.equalsIgnoreCase(((Dashboard_Screen) activity).getLabelHelper().getLabel("ML_DASHBOARD_Lbl_EnergyEfficiency", ((Dashboard_Screen) activity).languageCode))
                    && GlobalAccess.getInstance().hasAccess("Efficiency.Access")) {
                // Needs Efficiency.Access as well as a matching label.
                intent = new Intent(activity, EnergyEfficiencyActivity.class);
                activity.startActivity(intent);
            } else if (tag.equalsIgnoreCase(((Dashboard_Screen) activity).getLabelHelper().getLabel(activity.getString(R.string.Sliding_menu_Electric_Vehicle), ((Dashboard_Screen) activity).languageCode))) {
                // The electric vehicle screen has no access check.
                intent = new Intent(activity, Electricvehicle_Screen.class);
                activity.startActivity(intent);
            } else if (tag.equalsIgnoreCase(((Dashboard_Screen) activity).getLabelHelper().getLabel("ML_DASHBOARD_Lbl_GreenFootprint", ((Dashboard_Screen) activity).languageCode))
                    && GlobalAccess.getInstance().hasAccess("FootPrint.Access")) {
                // Last branch; a tag that matches none of the labels, or lacks the needed access,
                // opens nothing.
                intent = new Intent(activity, Footprint_Screen.class);
                activity.startActivity(intent);
            }
        } else {
            ((BaseActivity) activity).showNetworkError(activity);
        }

    }

    /**
     * longClickListener must not be null, since it is called without a check. Returning false
     * leaves the long click unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        longClickListener.onStartDrag(this);
        return false;
    }
}
