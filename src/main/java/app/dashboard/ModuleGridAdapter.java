/*
 * Backs a RecyclerView grid of dashboard tiles built over the caller's module list, which is
 * stored by reference and reordered in place. The three constructors chain to the seven-argument
 * one, which fixes the column count and then sizes cells from the screen width. Each bind sizes
 * the cell, fills its label, icon and inbox badge, and sets a click handler that checks the
 * network and opens the screen chosen by the module's spanHeight. Dragging works through the
 * holder and the touch callbacks: a long press hands the holder to OnStartDragListener, onItemMove
 * swaps list entries and reports to the optional ProgressCallback, and onDragFinished tells it to
 * reset.
 */
package app.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.Billing.controller.Billing_Screen;
import com.solsavo.scm_mobile.Efficiency.controller.EnergyEfficiencyActivity;
import com.solsavo.scm_mobile.ElectricVehicle.controller.Electricvehicle_Screen;
import com.solsavo.scm_mobile.FootPrint.controller.Footprint_Screen;
import com.solsavo.scm_mobile.Notification.controller.Notification_Screen;
import com.solsavo.scm_mobile.Outage.controller.OutageActivity;
import com.solsavo.scm_mobile.myaccount.controller.Myaccount_Screen;
import com.solsavo.scm_mobile.service_tracking.controller.ServiceRequestActivity;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.base.BaseActivity;
import app.common.ProgressCallback;
import app.touch.ItemTouchAdapter;
import app.touch.ItemTouchViewHolder;
import app.touch.OnStartDragListener;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class ModuleGridAdapter extends RecyclerView.Adapter<ModuleGridAdapter.ExpandCellHolder> implements ItemTouchAdapter {

    private LayoutInflater inflater = null;
    private ArrayList<DashboardModule> modules;
    /**
     * Passed to AppConstants.keys.getKey; the tile whose name equals the result, ignoring case, is
     * the only one that can show the inbox badge.
     */
    private String headerKey = null;
    private int cellWidth = 0;
    private int cellHeight = 0;
    private int defaultColumns = 4;
    private boolean fixedColumns;
    /**
     * Picks the expand-view cell layout in onCreateViewHolder and makes resizeCell apply
     * cellHeight.
     */
    private boolean expandable;
    /**
     * Optional; the drag callbacks skip it while it is null.
     */
    private ProgressCallback listener;
    private final OnStartDragListener longClickListener;
    /**
     * Column count used instead of columnCount when fixedColumns is set.
     */
    private final int gridColumns = 3;
    private int columnCount = 4;
    private Context context;
    /**
     * Only read in computeCellSize when expandable is set.
     */
    private int expandedColumns;


    /**
     * applyFixedColumns must run before computeCellSize because the width is divided by
     * columnCount; in the other order a fixed grid would still get cells sized for 4 columns.
     */
    public ModuleGridAdapter(Context context, ArrayList<DashboardModule> modules, String headerKey, boolean fixedColumns,
                             boolean expandable, int expandedColumns, OnStartDragListener longClickListener) {
        this.expandedColumns = expandedColumns;
        this.expandable = expandable;
        this.fixedColumns = fixedColumns;
        this.context = context;
        this.modules = modules;
        this.inflater = LayoutInflater.from(context);
        this.headerKey = headerKey;
        this.longClickListener = longClickListener;
        applyFixedColumns();
        computeCellSize();
    }
    /**
     * Gives a grid that is neither fixed nor expandable, so each cell is a quarter of the screen
     * width.
     */
    public ModuleGridAdapter(Context context, ArrayList<DashboardModule> modules, String headerKey,
                             OnStartDragListener longClickListener) {
        this(context, modules, headerKey, false, longClickListener);
    }

    /**
     * Passes expandable false and expandedColumns 0, so cellHeight stays 0 and resizeCell never
     * applies it.
     */
    public ModuleGridAdapter(Context context, ArrayList<DashboardModule> modules, String headerKey, boolean fixedColumns,
                             OnStartDragListener longClickListener) {
        this(context, modules, headerKey, fixedColumns, false, 0, longClickListener);
    }


    /**
     * The context must be an Activity, since it is cast to read the display metrics; any other
     * context throws ClassCastException. Integer division drops remainders: 1080 pixels over 4
     * columns gives 270-pixel cells, over 3 columns 360. When expandable, cellHeight becomes
     * expandedColumns divided by 4, so 600 gives 150.
     */
    private void computeCellSize() {
        DisplayMetrics metrics = new DisplayMetrics();

        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        cellWidth = metrics.widthPixels / columnCount;
        if (expandable) {
            cellHeight = expandedColumns / 4;
        }
    }

    private void applyFixedColumns() {
        if (fixedColumns) {
            columnCount = gridColumns;
        }
    }

    /**
     * Offline, it shows the network error and opens nothing. Online, each type check runs in turn:
     * types 3 and 8 open through SCMUtils helpers and return at once, while the others build an
     * Intent that is started at the end.
     */
    private void openModule(DashboardModule module) {
        Intent intent = null;
        if (!AppUtils.isNetworkAvailable(context)) {
            ((BaseActivity) context).showNetworkError(context);
            return;
        } else {
            // getSpanHeight() holds the module type that selects the screen to open
            if (module.getSpanHeight() == 1) {
                intent = new Intent(context, Myaccount_Screen.class);
            }
            if (module.getSpanHeight() == 2) {
                intent = new Intent(context, Billing_Screen.class);
            }
            if (module.getSpanHeight() == 4) {
                // Types 4 and 7 open the same ServiceRequestActivity and differ only in the mode
                // extra stored under CALL_FOR_KEY.
                intent = new Intent(context, ServiceRequestActivity.class);
                intent.putExtra(ServiceRequestActivity.Companion.getCALL_FOR_KEY(),
                        ServiceRequestActivity.Companion.getMODE_OTHER());
            }
            if (module.getSpanHeight() == 7) {
                intent = new Intent(context, ServiceRequestActivity.class);
                intent.putExtra(ServiceRequestActivity.Companion.getCALL_FOR_KEY(),
                        ServiceRequestActivity.Companion.getMODE_DASHBOARD());
            }
            if (module.getSpanHeight() == 6) {
                intent = new Intent(context, Notification_Screen.class);
            }
            if (module.getSpanHeight() == 3) {
                // The early return skips the startActivity step below, which would otherwise see a
                // null intent.
                SCMUtils.openUsageScreen(context);
                return;
            }
            if (module.getSpanHeight() == 5) {
                intent = new Intent(context, OutageActivity.class);
            }
            if (module.getSpanHeight() == 8) {
                SCMUtils.openCompareScreen(context);
                return;
            }
            if (module.getSpanHeight() == 11) {
                intent = new Intent(context, EnergyEfficiencyActivity.class);
            }
            if (module.getSpanHeight() == 10) {
                intent = new Intent(context, Electricvehicle_Screen.class);
            }
            if (module.getSpanHeight() == 12) {
                intent = new Intent(context, Footprint_Screen.class);
            }
            // Any spanHeight not matched above, such as 9, leaves intent null and opens nothing.
            if (intent != null) {
                context.startActivity(intent);
            }
        }

    }

    /**
     * The cell's layout params must be RelativeLayout.LayoutParams, or the cast throws. The width
     * is always set to cellWidth, while the height is replaced only when expandable; otherwise the
     * height from the layout XML stays.
     */
    private void resizeCell(LinearLayout cell) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cell.getLayoutParams();
        params.width = cellWidth;
        if (expandable) {
            params.height = cellHeight;
        }
        cell.setLayoutParams(params);
    }

    /**
     * Caches the four views of one cell so that binding needs no further lookups.
     */
    class ExpandCellHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder, View.OnLongClickListener {
        private TextView textView;
        private TextView iconView;
        private TextView badgeView;
        private LinearLayout cellLayout = null;
        OnStartDragListener listener;

        /**
         * Starts a drag through the adapter's OnStartDragListener when one was given. Returning
         * false leaves the long click unconsumed.
         */
        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                listener.onStartDrag(this);
            }
            return false;
        }

        public ExpandCellHolder(View v, OnStartDragListener longListener) {
            super(v);

            listener = longListener;

            iconView = v.findViewById(R.id.iv_gridmoduleicon_home);
            textView = v.findViewById(R.id.tv_gridmoduletext_home);
            badgeView = v.findViewById(R.id.txtNotificationCount);
            cellLayout = v.findViewById(R.id.ll_grid_cell_layout);
        }

        @Override
        public void onItemSelected() {
            // The background colour is parsed from the stored primary colour preference; a value
            // that is not a colour string makes parseColor throw.
            itemView.setBackgroundColor(Color.parseColor(AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getPrimaryColor()));
        }

        /**
         * Drops the highlight set in onItemSelected once the drag ends.
         */
        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);

        }
    }

    /**
     * expandable selects one of the two cell layouts. Inflating with attachToRoot false leaves
     * attaching the view to the RecyclerView.
     */
    @Override
    public ExpandCellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (expandable) {
            view = inflater.inflate(R.layout.dashboard_new_cell_item_for_expand_view, parent, false);
        } else {
            view = inflater.inflate(R.layout.dashboard_new_cell_item, parent, false);
        }

        return new ExpandCellHolder(view, longClickListener);
    }

    @Override
    public void onBindViewHolder(ExpandCellHolder holder, final int position) {
        // Resizing happens on every bind because holders are recycled between positions.
        resizeCell(holder.cellLayout);
        holder.textView.setText(modules.get(position).getName());
        // TextView.setText(int) treats the value as a string resource id, so spanWidth must name
        // an existing string or setText throws Resources.NotFoundException.
        holder.iconView.setText(modules.get(position).getSpanWidth());
        holder.badgeView.setTag(modules.get(position).getName());
        // Must run on every bind, since a recycled holder may still show the previous module's
        // badge.
        updateInboxBadge(holder, position);
        holder.cellLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current adapter position is read at tap time, so drag swaps are respected.
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    openModule(modules.get(current));
                }
            }
        });

        // Returning false leaves every touch event unconsumed, so the click listener and long
        // press still fire.
        holder.cellLayout.setOnTouchListener(new RecyclerView.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
    }

    /**
     * Each branch sets the visibility, so a recycled holder never keeps a stale badge. The count
     * comes from the inboxcount preference: for example, 5 shows "5", 150 shows "99+", and 0 or a
     * negative value hides the badge. A module with a null name throws here.
     */
    private void updateInboxBadge(ExpandCellHolder holder, int position) {
        if (modules.get(position).getName().equalsIgnoreCase(AppConstants.keys.getKey(headerKey))) {
            int count = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getInt("inboxcount");
            if (count > 0) {
                holder.badgeView.setVisibility(View.VISIBLE);
                if (count > 99) {
                    holder.badgeView.setText("99+");

                } else {
                    holder.badgeView.setText(String.valueOf(count));
                }
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    public void setListener(ProgressCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Tells the optional listener that the drag has ended, so it can reset.
     */
    @Override
    public void onDragFinished() {
        if (listener != null) {
            listener.onReset();
        }

    }

    /**
     * The move is reported before the swap, then the two entries trade places in the shared list.
     * For example, moving 0 to 1 over A, B, C leaves B, A, C. Returns false.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (listener != null) {
            listener.onProgress(fromPosition, toPosition);
        }
        Collections.swap(modules, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return false;
    }

}
