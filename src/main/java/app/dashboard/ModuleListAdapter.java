/*
 * Backs a RecyclerView of dashboard cards: it sizes and fills each ModuleViewHolder, which in turn
 * handles taps. The card width is fixed once at construction from the orientation and screen
 * width, and in portrait a non-zero saved width overrides it. A stored layout-style preference
 * picks which card layout is inflated. Both drag callbacks call the ProgressCallback without a
 * null check, so setListener must be called before any drag starts.
 */
package app.dashboard;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.dashboard.controller.Dashboard_Screen;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import app.common.ProgressCallback;
import app.touch.ItemTouchAdapter;
import app.touch.OnStartDragListener;

import java.util.Collections;
import java.util.List;

public class ModuleListAdapter extends RecyclerView.Adapter<ModuleViewHolder> implements ItemTouchAdapter {
    private List<DashboardModule> modules;
    private Activity activity;
    private int cellWidth = 0;
    private final OnStartDragListener longClickListener;
    ProgressCallback listener;
    private AppPreferences prefs;
    private int orientation;


    /**
     * Orientation is read once, so a rotation takes effect only with a new adapter. Portrait cells
     * are a third of the width minus 10 (1080 gives 350); landscape cells are a sixth minus 10
     * (1920 gives 310). Any other orientation value leaves cellWidth at 0.
     */
    public ModuleListAdapter(Activity activity, List<DashboardModule> moduleList, OnStartDragListener longClickListener, AppPreferences appPreferences) {
        modules = moduleList;
        this.activity = activity;
        this.longClickListener = longClickListener;
        this.prefs = appPreferences;
        DisplayMetrics metrics = new DisplayMetrics();
        orientation = activity.getResources().getConfiguration().orientation;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            cellWidth = metrics.widthPixels / 3 - 10;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            cellWidth = metrics.widthPixels / 6 - 10;
        }
    }

    /**
     * A style preference equal to "false", ignoring case, picks cell_dashboard; any other value
     * picks cell_dashboard_new. getString must not return null here, or the comparison throws.
     */
    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        ModuleViewHolder viewHolder = null;
        if (prefs.getString(AppConstants.keys.getLayoutStyleKey()).equalsIgnoreCase("false")) {
            itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.cell_dashboard, null);
            viewHolder = new ModuleViewHolder(itemView, activity, longClickListener);
        } else {
            itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.cell_dashboard_new, null);

            viewHolder = new ModuleViewHolder(itemView, activity, longClickListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ModuleViewHolder holder, int position) {
        // This cast sits outside the try block, so a card layout without
        // RelativeLayout.LayoutParams makes the bind throw.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cardLayout.getLayoutParams();
        // Any exception below, including a ClassCastException when the activity is not a
        // Dashboard_Screen, is printed and leaves the card only partly filled.
        try {


            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.width = cellWidth;
            } else {
                if (AppConstants.keys.getSavedWidth() == 0) {
                    params.width = cellWidth;
                } else
                    params.width = AppConstants.keys.getSavedWidth();
            }
            holder.cardLayout.setLayoutParams(params);
            holder.titleView.setText(modules.get(position).getName());
            // setText(int) takes spanWidth as a string resource id, so it must name an existing
            // string.
            holder.iconView.setText(modules.get(position).getSpanWidth());
            // ModuleViewHolder.onClick reads this tag from the root view and matches it against
            // localized labels to pick the screen to open.
            holder.rootView.setTag(modules.get(position).getName());
            // The badge is hidden first, so a recycled holder shows it only when this module
            // qualifies.
            holder.badgeView.setVisibility(View.GONE);
            // Only the module whose name matches the localized notifications label gets a badge;
            // counts above 99 show as "99+".
            if (modules.get(position).getName().equalsIgnoreCase(AppConstants.keys.getKey(((Dashboard_Screen) activity).getLabelHelper().getLabel("ML_DASHBOARD_Lbl_Notifications", ((Dashboard_Screen) activity).languageCode)))) {
                if (AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getInt("inboxcount") > 0) {
                    holder.badgeView.setVisibility(View.VISIBLE);
                    if (AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getInt("inboxcount") > 99)
                        holder.badgeView.setText("99+");
                    else
                        holder.badgeView.setText(String.valueOf(AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getInt("inboxcount")));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Only replaces the list reference and sends no change notification, so the caller must notify
     * the adapter for the view to update.
     */
    public void setModules(List<DashboardModule> moduleList) {
        modules = moduleList;
    }

    public void setListener(ProgressCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onDragFinished() {
        listener.onReset();
    }

    /**
     * Reports the move before swapping the two entries in the list, then animates the move;
     * returns false.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        listener.onProgress(fromPosition, toPosition);
        Collections.swap(modules, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return false;
    }
}
