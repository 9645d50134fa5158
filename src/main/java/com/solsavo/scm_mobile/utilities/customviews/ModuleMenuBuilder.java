/*
 * Builds a bottom tab bar of module shortcuts inside a supplied LinearLayout, plus a "more" popup
 * dialog that lists further modules. The constructor loads the tint colours and fills the bar
 * through DashboardUtils. In remote mode it then builds the popup list locally from database flags
 * and permissions, and reports an initial selection to the listener. Otherwise it loads the popup
 * list through DashboardUtils into the shared items field. Tapping a bar cell or a popup row
 * either opens the popup (first fetching notification counts for module type 12), calls the
 * listener, or starts another activity and usually finishes the current one.
 */
package com.solsavo.scm_mobile.utilities.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiRequest;

import app.base.BaseActivity;

import app.callback.ResponseListener;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.Billing.controller.Billing_Screen;
import com.solsavo.scm_mobile.Efficiency.controller.EnergyEfficiencyActivity;
import com.solsavo.scm_mobile.ElectricVehicle.controller.Electricvehicle_Screen;
import com.solsavo.scm_mobile.FootPrint.controller.Footprint_Screen;
import com.solsavo.scm_mobile.Notification.controller.Notification_Screen;
import com.solsavo.scm_mobile.Outage.controller.OutageActivity;
import com.solsavo.scm_mobile.myaccount.controller.Myaccount_Screen;
import com.solsavo.scm_mobile.service_tracking.controller.ServiceRequestActivity;
import com.solsavo.scm_mobile.sidedrawer.notificationpreference.controller.Notification_Prefernce_Activity;
import com.solsavo.scm_mobile.sidedrawer.rate.controller.UsageRate_Screen;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.dashboard2.Tally;

import dashboard.DashboardUtils;

import app.inbox.MessageRequestHandler;

import app.dashboard.DashboardModule;

import app.service.response.ServiceResult;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The context given to the constructor is cast to Activity for the screen width and for finishing,
 * and to BaseActivity for the network error dialog. Any other Context type makes those casts throw
 * ClassCastException. The items field is shared: the popup adapter reads the same list reference
 * that applyNotificationCounts writes counts into and that selectItem changes.
 */
public class ModuleMenuBuilder {
    /***********************************
     * Properties
     * *********************************/

    public interface ModuleSelectListener {
        /**
         * Called in two cases: by the constructor in remote mode to report the initially selected
         * popup item, and by popup row taps in remote mode. In non-remote mode taps navigate
         * instead and this is never called.
         */
        public void onModuleSelected(DashboardModule module);
    }

    /**
     * Popup item list. In remote mode the constructor assigns it synchronously from
     * buildItemsForType. Otherwise it is assigned in the DashboardUtils callback of
     * loadItemsFromServer, and it stays null until that callback runs.
     */
    private ArrayList<DashboardModule> items = null;
    private AppPreferences settings = null;
    /**
     * Divisor for the cell width, set by showItems to the number of bar items. loadItemsForType
     * never renders an empty list: an empty model makes hasMoreMenu return false, so the dashboard
     * item is added and the count is at least 1.
     */
    private int columnCount = 1;
    /**
     * Pixel width given to every bar cell, worked out as display width divided by columnCount, so
     * all cells share one row.
     */
    private int cellWidth = 0;
    private LinearLayout container = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Tint for the selected bar item, parsed from the primary colour preference in loadColors.
     */
    private int selectedColor = 0;
    /**
     * Tint for unselected bar items, read from a colour resource.
     */
    private int unselectedColor = 0;
    /**
     * Height in pixels of the rendered bar, used as the popup's vertical offset. It is 0 until the
     * Runnable posted by renderItems runs, so a popup opened before then sits flush with the
     * bottom of the screen.
     */
    private int popupOffset = 0;

    /**
     * Chooses the behaviour of popup rows. When true they change the selection and call the
     * listener; when false they navigate through handleItemClick. It also decides how the popup
     * list is built.
     */
    private boolean isRemoteMode = false;
    /**
     * Id to select initially. -1 means the first item. It is also read by buildDashboardItem for
     * type 19 to choose that item's label and icon.
     */
    private int selectedItemId = 0;
    /**
     * Receives module selections; may be null, and every call site checks for null first.
     */
    private ModuleSelectListener selectListener = null;
    /**
     * Type of the current screen. It picks the bar and popup contents. Type 12 turns on
     * notification count fetching and count badges, and type 6 makes no popup item selectable.
     */
    private int moduleType = 0;

    /***********************************
     * Constructor
     * *********************************/
    public ModuleMenuBuilder(Context context, LinearLayout container, int moduleType, String language, ScmDBHelper scmDBHelper, AppPreferences settings, boolean isRemoteModule, ModuleSelectListener mSelectListener, int selectedItemId) {
        // All fields are assigned before the loaders run, because those loaders read context,
        // inflater, settings and selectedItemId (buildDashboardItem case 19 and
        // buildModuleEntries' use of settings for type 6). Moving these assignments below the
        // loader calls would feed them nulls or the default 0.
        this.isRemoteMode = isRemoteModule;
        this.selectListener = mSelectListener;
        this.container = container;
        this.context = context;
        this.moduleType = moduleType;
        this.settings = settings;
        inflater = LayoutInflater.from(context);
        this.selectedItemId = selectedItemId;
        // Runs before the bar is loaded because renderItems reads selectedColor and
        // unselectedColor when it tints each cell.
        loadColors(context);
        // The bar is filled in both modes; only the popup list depends on isRemoteModule.
        loadItemsForType(moduleType, language, scmDBHelper, settings);
        if (isRemoteModule) {
            // Each build method marks its own selected items, using selectedItemId where it takes
            // one. Types without a case in buildItemsForType get an empty list here.
            items = buildItemsForType(moduleType, language, scmDBHelper, settings, selectedItemId);
            // Types 6, 7, 11, 13, 14 and 23 get no initial callback. For example, type 9 with
            // selectedItemId -1 reports the first billing item, and type 13 reports nothing.
            if (isVisibleType(moduleType) && selectListener != null)
                if (items.size() > 0) {
                    // Reports the first item whose getSpanHeight equals selectedItemId and stops
                    // there. If no item matches, the listener is not called at all.
                    if (selectedItemId != -1) {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getSpanHeight() == selectedItemId) {
                                selectListener.onModuleSelected(items.get(i));
                                break;
                            }
                        }
                    } else {
                        // With -1 the head of the list is reported, matching the build methods
                        // that mark index 0 as selected for -1.
                        selectListener.onModuleSelected(items.get(0));
                    }
                }
        } else {
            // The popup list arrives through a callback, so items may still be null until
            // DashboardUtils answers.
            loadItemsFromServer(moduleType, language, scmDBHelper, settings);
        }
    }

    /**
     * True for every type except 6, 7, 11, 13, 14 and 23. Only the remote-mode constructor path
     * uses it, to skip the initial listener call.
     */
    private boolean isVisibleType(int type) {
        boolean result = true;
        switch (type) {
            case 6:
            case 7:
            case 11:
            case 13:
            case 14:
            case 23:
                result = false;
                break;
            default:
                break;
        }
        return result;
    }

    /***********************************
     * Local Methods
     * *********************************/
    private DashboardModule createItem(String moduleName, int iconId, int itemId) {
        // Fills every numeric field with 0 and both flags with false, so a new item starts
        // unselected with a count of 0. Only name, icon resource and item id vary.
        return new DashboardModule(moduleName, 0, 0, 0, 0, 0, 0, false, false, iconId, itemId);
    }

    /**
     * To fetch the colors used in control
     *
     * @param context
     */
    private void loadColors(Context context) {
        // The selected tint is parsed from the string that getPrimaryColor returns.
        // Color.parseColor throws IllegalArgumentException unless that string is a color such as
        // "#RRGGBB", and that would abort the constructor.
        selectedColor = Color.parseColor(AppPreferences.getInstance(context).getPrimaryColor());
        // Fixed resource colour, unlike the selected tint, which comes from preferences.
        unselectedColor = context.getResources().getColor(R.color.usage_bottom_tab_unselected_tab_color);
    }

    /**
     * One column per item, so every bar item shares a single row. Example: 4 items make
     * columnCount 4.
     */
    private void showItems(ArrayList<DashboardModule> itemsList) {
        // Must be set before computeCellWidth, which divides by it.
        columnCount = itemsList.size();
        computeCellWidth();
        renderItems(itemsList);
    }

    private void renderItems(ArrayList<DashboardModule> items) {
        // Clears earlier cells so that a second render replaces the bar instead of appending to
        // it.
        container.removeAllViews();

        for (int i = 0; i < items.size(); i++) {

            // Inflated without a parent. The cell is then attached by container.addView, so it
            // gets the container's default layout params.
            View contentView = inflater.inflate(R.layout.modern_screens_bottom_layout, null, false);
            // Wraps the inflated cell only to look up its views. It is never handed to a
            // RecyclerView.
            BottomBarViewHolder holder = new BottomBarViewHolder(contentView);

            // The holder's inner layout keeps the params from its XML parent. setCellWidth casts
            // them to RelativeLayout.LayoutParams, so that parent must be a RelativeLayout.
            setCellWidth(holder.container);

            holder.labelView.setText(items.get(i).getName());
            // The icon is drawn as text from getSpanWidth, the same way the popup rows draw
            // theirs.
            holder.iconView.setText(items.get(i).getSpanWidth());

            // Only the isSelected flag decides the tint. buildDashboardItem marks its item
            // selected, so the current module's cell gets selectedColor.
            if (items.get(i).isSelected()) {
                holder.labelView.setTextColor(selectedColor);
                holder.iconView.setTextColor(selectedColor);
            } else {
                holder.labelView.setTextColor(unselectedColor);
                holder.iconView.setTextColor(unselectedColor);
            }
            // Each cell's listener captures its own item, so later changes to the list passed in
            // do not change what a rendered cell does.
            bindClickListener(holder, items.get(i));

            container.addView(contentView);
        }

        // Remember the bar height so the popup opens above it
        container.post(new Runnable() {
            @Override
            public void run() {
                popupOffset = container.getHeight();
            }
        });
    }

    /**
     * Uses the full display width in pixels. Example: a 1080 px display with 4 items gives 270 px
     * cells. With 7 items the integer division gives 154 px and leaves 2 px unused.
     */
    private void computeCellWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Screen width, not container width, so any padding on the container is not subtracted.
        int width = displaymetrics.widthPixels;
        cellWidth = width / columnCount;
    }

    /**
     * Only the width is changed; the height from the layout is kept.
     */
    private void setCellWidth(LinearLayout container) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        lp.width = cellWidth;
        container.setLayoutParams(lp);
    }

    /**
     * Returns false for an empty list or for a single item that is the more entry, and true
     * otherwise. loadItemsForType prepends the current-module item only when this is false.
     * Example: [more] gives false, so an item is added; [home, billing, more] gives true, so
     * nothing is added.
     */
    private boolean hasMoreMenu(ArrayList<DashboardModule> items) {
        boolean result = false;
        if (items.size() == 0) return false;
        if (items.size() == 1) {
            if (isMoreMenuItem(items.get(0))) {
                result = false;
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * The listener is set on the cell's inner layout, so taps on that area trigger it.
     */
    private void bindClickListener(BottomBarViewHolder holder, final DashboardModule item) {
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // More items open the popup and never navigate.
                if (isMoreMenuItem(item)) {
                    // For notification screens the popup waits for the count request;
                    // applyNotificationCounts opens it once a response or error code arrives.
                    if (moduleType == 12) {
                        fetchNotificationCount();
                    } else {
                        showMorePopup();
                    }
                } else
                    handleItemClick(item);
            }
        });
    }

    /**
     * Id 13 is the id given to the more entry in buildModuleEntries.
     */
    private boolean isMoreMenuItem(DashboardModule item) {
        boolean result = false;
        if (item.getSpanHeight() == 13) {
            result = true;
        }
        return result;
    }

    /**
     * Maps the item id to a destination screen. Ids 100, 101, 3 and 8 are handled and return
     * early. The others set intent and fall through to the shared start-and-finish step at the
     * end.
     */
    private void handleItemClick(DashboardModule item) {
        // A selected item is the current screen, so a tap on it does nothing.
        if (item.isSelected()) return; // Already selected.
        // Checked before any navigation. The dialog call needs context to be a BaseActivity.
        if (!AppUtils.isNetworkAvailable(context)) {
            ((BaseActivity) context).showNetworkErrorDialog(context);
            return;
        }
        Intent intent = null;
        // Id 100 restarts the dashboard in a cleared task and finishes this activity, so back does
        // not return here.
        if (item.getSpanHeight() == 100) {
            Intent dashBoardIntenet = new Intent(context, SCMUtils.getDashboardClass(context));
            dashBoardIntenet.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(dashBoardIntenet);
            ((Activity) context).finish();
            return;
        }
        // The ids are distinct, so at most one of these checks sets intent.
        if (item.getSpanHeight() == 1)
            intent = new Intent(context, Myaccount_Screen.class);
        if (item.getSpanHeight() == 2)
            intent = new Intent(context, Billing_Screen.class);
        // Ids 4 and 7 open the same activity and differ only in the mode extra passed under the
        // CALL_FOR key.
        if (item.getSpanHeight() == 4) {
            intent = new Intent(context, ServiceRequestActivity.class);
            intent.putExtra(ServiceRequestActivity.Companion.getCALL_FOR_KEY(), ServiceRequestActivity.Companion.getMODE_OTHER());
        }
        if (item.getSpanHeight() == 7) {
            intent = new Intent(context, ServiceRequestActivity.class);
            intent.putExtra(ServiceRequestActivity.Companion.getCALL_FOR_KEY(), ServiceRequestActivity.Companion.getMODE_DASHBOARD());
        }
        if (item.getSpanHeight() == 6)
            intent = new Intent(context, Notification_Screen.class);
        // Started without finishing the current activity, so back returns to this screen.
        if (item.getSpanHeight() == 101) { //USAGE RATE
            intent = new Intent(context, UsageRate_Screen.class);
            context.startActivity(intent);
            return;
        }
        // Ids 3 and 8 are opened through SCMUtils helpers and finish this activity
        // unconditionally, without the class-name check below.
        if (item.getSpanHeight() == 3) {
            SCMUtils.openUsageScreen(context);
            finishActivity(context);
            return;
        }
        if (item.getSpanHeight() == 5) {
            intent = new Intent(context, OutageActivity.class);
        }
        if (item.getSpanHeight() == 8) {
            SCMUtils.openCompareScreen(context);
            finishActivity(context);
            return;
        }
        if (item.getSpanHeight() == 11)
            intent = new Intent(context, EnergyEfficiencyActivity.class);
        if (item.getSpanHeight() == 10) {
            intent = new Intent(context, Electricvehicle_Screen.class);
        }
        if (item.getSpanHeight() == 12)
            intent = new Intent(context, Footprint_Screen.class);
        if (item.getSpanHeight() == 14) {
            intent = new Intent(context, Notification_Prefernce_Activity.class);
        }

        context.startActivity(intent);
        // Finishes the current activity only when the target class differs from it, compared by
        // name ignoring case. Example: from Billing_Screen, tapping id 6 starts
        // Notification_Screen and finishes Billing_Screen; a target of Billing_Screen would leave
        // it open.
        if ((intent != null && intent.getComponent() != null)) {
            if (!context.getClass().getName().equalsIgnoreCase(intent.getComponent().getClassName()))
                finishActivity(context);
        }
    }

    /**
     * Shows the loading dialog, then sends one request tagged
     * GET_NOTIFICATION_COUNT_TAG_FOR_BOTTOM_BAR. Every callback dismisses the dialog. Only a
     * successful parse and onCodeResult go on to open the popup.
     */
    private void fetchNotificationCount() {
        MessageRequestHandler msgApi = new MessageRequestHandler();

        /**
         * Response listener to get the response from the service
         */
        ResponseListener countResponseListener = new ResponseListener() {

            @Override
            public void onResponseParsed(ServiceResult response,
                                         String tag) throws JSONException {

                // Dismissed first, so the spinner is gone whatever path follows.
                ProgressDialogManager.dismissLoading();
                // On success, counts are applied only for this request's tag. On failure the same
                // tag still opens the popup, just without new counts.
                if (response != null && tag != null && response.isSucceeded()) {
                    if (tag.equals("GET_NOTIFICATION_COUNT_TAG_FOR_BOTTOM_BAR")) {
                        // Opens the popup with counts taken from the response.
                        applyNotificationCounts(response);
                    }
                } else {
                    switch (tag) {
                        case "GET_NOTIFICATION_COUNT_TAG_FOR_BOTTOM_BAR":
                            // A failed response still opens the popup, showing the counts the
                            // items already had.
                            applyNotificationCounts(null);
                            break;
                    }
                }
            }

            @Override
            public void onMessage(String tag, String message) {
                // A message result only hides the spinner; the popup is not opened in this case.
                ProgressDialogManager.dismissLoading();
            }

            @Override
            public void onJsonError(JSONException e, String tag) {
                // A JSON error also only hides the spinner, and the popup stays closed.
                ProgressDialogManager.dismissLoading();
            }

            @Override
            public void onCodeResult(String message, String requestTag,
                                     int code) {
                // An error code still opens the popup, via applyNotificationCounts with null.
                ProgressDialogManager.dismissLoading();
                switch (requestTag) {
                    case "GET_NOTIFICATION_COUNT_TAG_FOR_BOTTOM_BAR":
                        applyNotificationCounts(null);
                        break;
                    default:
                        break;
                }
            }
        };

        // Pairs the message handler with the listener above, so the response returns through
        // countResponseListener.
        ApiRequest getNotificationListApiRequest = new ApiRequest(msgApi, countResponseListener);
        // The spinner is shown before sending, and every listener callback dismisses it.
        ProgressDialogManager.showLoading(context);
        // Sends the user, account and setting values stored in preferences under the keys from
        // AppConstants.
        getNotificationListApiRequest.send("GET_NOTIFICATION_COUNT_TAG_FOR_BOTTOM_BAR",
                settings.getString(AppConstants.keys.getUserKey()),
                settings.getString(AppConstants.keys.getAccountKey()),
                settings.getString(AppConstants.keys.getSettingKey()));
    }

    /**
     * Writes counts only into items with ids 34 to 39, each taken from one Tally getter. Other ids
     * keep their current count. Any exception, such as response data that is not a Tally, is
     * printed and the popup still opens.
     */
    private void applyNotificationCounts(ServiceResult response) {
        try {
            if (response != null) {
                // The response data must be a Tally; otherwise the cast throws and no counts are
                // written.
                Tally tally = (Tally) response.getData();
                for (int i = 0; i < items.size(); i++) {
                    // Example: an item with id 35 gets tally.getUpdates(), and an item with id 40
                    // matches no case and is left alone.
                    switch (items.get(i).getSpanHeight()) {
                        case 34:
                            items.get(i).setCount(tally.getReads());
                            break;
                        case 35:
                            items.get(i).setCount(tally.getUpdates());
                            break;
                        case 36:
                            items.get(i).setCount(tally.getReceives());
                            break;
                        case 37:
                            items.get(i).setCount(tally.getWrites());
                            break;
                        case 38:
                            items.get(i).setCount(tally.getSends());
                            break;
                        case 39:
                            items.get(i).setCount(tally.getDeletes());
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the popup opens whether the counts were applied, skipped for null,
        // or interrupted by an exception.
        showMorePopup();
    }

    /**
     * Creates a new Dialog on every call. Nothing keeps a reference to it apart from the adapter,
     * which dismisses it on a row tap.
     */
    private void showMorePopup() {
        Dialog popupDialog = new Dialog(context);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.more_module_pop_menu_layout);

        WindowManager.LayoutParams wmlp = popupDialog.getWindow().getAttributes();
        // Anchored to the bottom-right corner. With BOTTOM gravity, y is measured up from the
        // bottom edge, so an offset of 150 px lifts the popup 150 px to clear a bar of that
        // height.
        wmlp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        wmlp.y = popupOffset;
        // Wraps the content instead of using the dialog's default width.
        popupDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Removes the window background, so only the layout's own drawing is visible.
        popupDialog.getWindow().setBackgroundDrawable(null);

        RecyclerView rcvModuleList = popupDialog.findViewById(R.id.rcvMoreModule);
        rcvModuleList.setLayoutManager(new LinearLayoutManager(context));
        rcvModuleList.setItemAnimator(new DefaultItemAnimator());
        SCMUtils.addItemDivider(context, rcvModuleList);
        // Turned off so the list scrolls on its own rather than passing nested scrolls to a
        // parent.
        rcvModuleList.setNestedScrollingEnabled(false);

        // The adapter gets the same items reference, not a copy. Selection changes made in the
        // popup therefore last until the next time it opens.
        MoreModuleAdapter adapter = new MoreModuleAdapter(context, items, popupDialog);
        rcvModuleList.setAdapter(adapter);
        popupDialog.show();
    }

    /***********************************
     * Popup Recycler view adapter Class
     * *********************************/
    class MoreModuleAdapter extends RecyclerView.Adapter<MoreModuleAdapter.MoreModuleViewHolder> {

        /*************** Variables *****************/
        private LayoutInflater inflater = null;
        /**
         * Same list object as the outer items field, so selectItem's changes are visible to the
         * outer class.
         */
        private ArrayList<DashboardModule> items = null;
        /**
         * The dialog that shows this list, dismissed on any row tap.
         */
        private Dialog dialog = null;
        /**
         * Used to resolve colours in bindColors.
         */
        private Context context = null;

        /***************** ViewHolder Class *****************/
        class MoreModuleViewHolder extends RecyclerView.ViewHolder {
            private TextView iconView = null;              // To display module icon
            private TextView nameView = null;              // To display module name
            private RelativeLayout layout = null;             // Main cell for one item
            private TextView countView = null;             // To display notification count

            /**
             * View holder
             *
             * @param view
             */
            MoreModuleViewHolder(View view) {
                super(view);
                iconView = view.findViewById(R.id.txtModuleIcon);
                nameView = view.findViewById(R.id.txtModuleName);
                layout = view.findViewById(R.id.llMainCellLayout);
                // This count view is shown only by bindCount for module type 12.
                countView = view.findViewById(R.id.txtNotificationCount);
            }
        }

        /*************** Constructor *****************/
        public MoreModuleAdapter(Context context, ArrayList<DashboardModule> items, Dialog dialog) {
            // Inflater from the dialog's context, used for every row.
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.items = items;
            this.dialog = dialog;
        }

        /*************** Override Methods *****************/

        @Override
        public MoreModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root's layout_* attributes from XML are not
            // applied to the row.
            return new MoreModuleViewHolder(inflater.inflate(R.layout.modern_bottom_more_module_item, null, false));
        }

        @Override
        public void onBindViewHolder(MoreModuleViewHolder holder, int position) {
            // Copied into a final local so the click listener can use the position it was bound
            // with.
            final int index = position;
            // The item is read once per bind, so the listener acts on that item even if the list
            // changes later.
            final DashboardModule item = items.get(index);
            holder.iconView.setText(item.getSpanWidth());
            holder.nameView.setText(item.getName());
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before any action, in both modes.
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    // In remote mode a row changes the selection in place and tells the listener.
                    // Otherwise it navigates to another screen.
                    if (isRemoteMode) {
                        // Id 53 is reported even when it is already selected. Every other selected
                        // item is ignored.
                        if (item.isSelected() && item.getSpanHeight() != 53) return; // Already selected
                        // Ids 53 and 55 are reported but never become selected, so the previous
                        // highlight stays. Other ids go through selectItem, which still leaves the
                        // selection unchanged for unselectable items.
                        if (item.getSpanHeight() != 53 && item.getSpanHeight() != 55)
                            selectItem(index);

                        // The listener is called even when selectItem changed nothing, as for
                        // unselectable items.
                        if (selectListener != null) {
                            selectListener.onModuleSelected(item);
                        }
                    } else {
                        // Non-remote rows behave like bar cells, including the network check and
                        // the finish step.
                        handleItemClick(item);
                    }
                }

            });

            // Count first, then colours. Both read only the bound item.
            bindCount(holder, item);
            bindColors(holder, item);
        }

        @Override
        public int getItemCount() {
            // Tracks the shared list's size, so items added to it appear after the next bind.
            return items.size();
        }

        /*************** Local Methods *****************/
        private void bindCount(MoreModuleViewHolder holder, DashboardModule item) {
            // Badges appear only for module type 12 and only for positive counts. Example: count 3
            // shows "3", and 0 hides the badge. Other types always hide it.
            try {
                if (moduleType == 12) {
                    // String concatenation turns the int count into text, so the int overload of
                    // setText, which expects a resource id, is not called.
                    holder.countView.setText("" + item.getCount());
                    if (item.getCount() > 0) {
                        holder.countView.setVisibility(View.VISIBLE);
                    } else {
                        holder.countView.setVisibility(View.GONE);
                    }
                } else {
                    holder.countView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only remote mode highlights the selected row, with the primary colour behind white text.
         * In non-remote mode the row keeps the colours from its layout.
         */
        private void bindColors(MoreModuleViewHolder holder, DashboardModule item) {
            if (isRemoteMode) {
                if (item.isSelected()) {
                    // Parses the primary colour on every bind, the same preference loadColors uses
                    // for the bar.
                    holder.layout.setBackgroundColor(Color.parseColor(settings.getPrimaryColor()));
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
                    holder.iconView.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.usage_bottom_tab_unselected_tab_color));
                    holder.iconView.setTextColor(context.getResources().getColor(R.color.usage_bottom_tab_unselected_tab_color));
                }
            }
        }

        /**
         * Single selection: the tapped index becomes the only selected item. If that item is not
         * selectable the method returns before any change, so the old selection stays. An index
         * outside the list is caught and printed.
         */
        private void selectItem(int index) {
            try {

                // Checked before the loop so that an unselectable item cannot clear the existing
                // selection.
                if (!isSelectable(items.get(index))) return;
                for (int i = 0; i < items.size(); i++) {
                    if (i == index) {
                        items.get(i).setSelected(true);
                    } else {
                        items.get(i).setSelected(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * False for ids 18, 19, 27 and 52, and for every item when moduleType is 6. Otherwise
         * true.
         */
        private boolean isSelectable(DashboardModule item) {
            boolean result = true;

            if (item.getSpanHeight() == 18) {
                result = false;
            }

            if (item.getSpanHeight() == 19) {
                result = false;
            }

            if (item.getSpanHeight() == 27) {
                result = false;
            }

            // Applies to the whole popup, whatever the item's id.
            if (moduleType == 6) {
                // Connect me
                result = false;
            }
            // Id 52 is the single entry built by buildProgramItems.
            if (item.getSpanHeight() == 52) {
                result = false;
            }
            return result;
        }
    }

    /***********************************
     * BottomBarViewHolder viewholder
     * *********************************/
    class BottomBarViewHolder extends RecyclerView.ViewHolder {

        /**
         * Icon drawn as text, coloured by renderItems.
         */
        private TextView iconView;
        private TextView labelView;
        private TextView countView;
        /**
         * The inner cell layout that receives the width and the click listener.
         */
        private LinearLayout container = null;

        /**
         * Looks up the bar cell's views by id from the inflated modern_screens_bottom_layout.
         */
        public BottomBarViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_gridmoduleicon_home);
            labelView = view.findViewById(R.id.tv_gridmoduletext_home);
            countView = view.findViewById(R.id.txtNotificationCount);
            container = view.findViewById(R.id.ll_grid_cell_layout);
        }
    }

    /***********************************
     * Bottom bar modules
     * *********************************/
    private void loadItemsForType(int typeModule, String langCode, ScmDBHelper dbInstance, AppPreferences prefs) {
        // Turns the type's module entries into bar items through DashboardUtils. In the callback
        // it adds the current-module item at the front when hasMoreMenu is false, then renders. An
        // exception is printed and leaves the bar as it was.
        try {
            // Always starts with entry 100, then the type's modules, then the more entry when it
            // applies.
            ArrayList<ModuleEntry> modules = buildModuleEntries(typeModule);

            // The bar is rendered from inside this callback, so it appears only once
            // DashboardUtils calls back.
            DashboardUtils.loadDashboardMenuFromList(modules, context, langCode, dbInstance, prefs, null, new DashboardUtils.MenuLoadCallback() {
                @Override
                public void onMenuLoaded(ArrayList<DashboardModule> model) {
                    // Example: if the model holds only the more item, the current-module item is
                    // added, giving a two-cell bar.
                    if (!hasMoreMenu(model)) {
                        DashboardModule item = buildDashboardItem(typeModule, langCode, dbInstance, prefs);
                        // Inserted at index 0 so it becomes the leftmost cell. buildDashboardItem
                        // marks it selected, so it is highlighted.
                        model.add(0, item);
                    }
                    showItems(model);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /***********************************
     * Popup modules for non-remote screens
     * *********************************/
    private void loadItemsFromServer(int typeModule, String langCode, ScmDBHelper dbInstance, AppPreferences prefs) {
        // Only types 1, 2, 4 and 5 have entries; other types hand an empty entry list to
        // DashboardUtils. The result replaces items for the popup, and the bar is not touched.
        try {
            ArrayList<ModuleEntry> modules = buildServerModuleEntries(typeModule);
            DashboardUtils.loadDashboardMenuFromList(modules, context, langCode, dbInstance, prefs, null, new DashboardUtils.MenuLoadCallback() {
                @Override
                public void onMenuLoaded(ArrayList<DashboardModule> model) {
                    // Overwrites the whole popup list when DashboardUtils answers.
                    items = model;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /***********************************
     * Popup items by module type
     * *********************************/
    private ArrayList<DashboardModule> buildItemsForType(int typeModule, String langCode, ScmDBHelper dbInstance, AppPreferences prefs, int selectedItemID) {
        // Returns an empty list for types without a case. Several types share a builder: 3 and 13
        // use account items, 8 and 14 use EV items, and 10, 11 and 23 use efficiency items.
        ArrayList<DashboardModule> dashboardModules = new ArrayList<DashboardModule>();

        //Create module based on the module type ID.
        switch (typeModule) {
            case 3:
                dashboardModules = buildMyAccountItems(langCode, dbInstance, prefs, selectedItemID);
                break;
            case 9:
                dashboardModules = buildBillingItems(langCode, dbInstance, prefs);
                break;
            case 18:
                dashboardModules = buildUsageItems(langCode, dbInstance, prefs);
                break;
            case 6:
                dashboardModules = buildConnectMeItems(langCode, dbInstance, prefs);
                break;
            case 8:
                dashboardModules = buildEvItems(langCode, dbInstance, prefs, selectedItemID);
                break;
            case 10:
                dashboardModules = buildEfficiencyItems(langCode, dbInstance, prefs, selectedItemID);
                break;
            case 11:
                dashboardModules = buildEfficiencyItems(langCode, dbInstance, prefs, selectedItemID);
                break;
            case 12:
                // Returns directly, which has the same effect as the break used by the other
                // cases.
                return buildNotificationItems(langCode, dbInstance, prefs, selectedItemID);
            case 13:
                dashboardModules = buildMyAccountItems(langCode, dbInstance, prefs, selectedItemID);
                break;
            case 14:
                dashboardModules = buildEvItems(langCode, dbInstance, prefs, selectedItemID);
                break;
            case 23:
                dashboardModules = buildEfficiencyItems(langCode, dbInstance, prefs, selectedItemID);
                break;
            case 7:
                dashboardModules = buildProgramItems(langCode, dbInstance, prefs);
                break;
        }

        return dashboardModules;
    }

    /**
     * A single item with id 52, which isSelectable rejects. It is not marked selected here.
     */
    private ArrayList<DashboardModule> buildProgramItems(String languageCode, ScmDBHelper dbInstance, AppPreferences settings) {
        ArrayList<DashboardModule> items = new ArrayList<DashboardModule>();
        DashboardModule modulePrg = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.ML_Sign_Up_Saving_Program), languageCode)), R.string.scm_programs, 52);
        items.add(modulePrg);
        return items;
    }

    /**
     * The inbox item (id 34) is always added first. Ids 35 to 43 each depend on a database flag,
     * and the settings item 49 appears only when AppUtils.needsLogin returns true. Selection: -1
     * marks the inbox; any other id marks every matching item, or none if nothing matches.
     */
    private ArrayList<DashboardModule> buildNotificationItems(String languageCode, ScmDBHelper dbInstance, AppPreferences settings, int selectedID) {
        ArrayList<DashboardModule> items = new ArrayList<DashboardModule>();
        DashboardModule moduleInbox = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.Notification_Cell_Label_Inbox), languageCode)), R.string.scm_notification_inbox, 34);
        items.add(moduleInbox);

        // Outage
        if (dbInstance.getFlag("Notification.Outages")) {
            DashboardModule moduleOutage = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.Notification_Cell_Label_Outage), languageCode)), R.string.scm_notification_outage, 35);
            items.add(moduleOutage);
        }

        // Billing
        if (dbInstance.getFlag("Notification.Billing")) {
            DashboardModule moduleBilling = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.Notification_Billing), languageCode)), R.string.scm_notification_billing, 36);
            items.add(moduleBilling);
        }

        // Service Request
        if (dbInstance.getFlag("Notification.Services")) {
            DashboardModule moduleService = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.Notification_Cell_Label_Service), languageCode)), R.string.scm_notification_services, 37);
            items.add(moduleService);
        }

        // Connect me
        if (dbInstance.getFlag("Notification.ConnectMe")) {
            DashboardModule moduleConnectMe = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.Notification_Cell_Label_ConnectMe), languageCode)), R.string.scm_notification_connect_me, 38);
            items.add(moduleConnectMe);
        }

        // Leak Alert.
        if (dbInstance.getFlag("Notification.LeakAlert")) {
            DashboardModule moduleLeakAlert = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.Notification_Span_LeakAlert), languageCode)), R.string.scm_notification_leak_alert, 39);
            items.add(moduleLeakAlert);
        }

        // Sent.
        if (dbInstance.getFlag("Notification.Sent")) {
            DashboardModule moduleSentMail = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.Notification_Cell_Label_Sent), languageCode)), R.string.scm_notification_mail_sent, 40);
            items.add(moduleSentMail);
        }

        //Saved
        if (dbInstance.getFlag("Notification.Saved")) {
            DashboardModule moduleSaved = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.Notification_Cell_Label_Saved), languageCode)), R.string.scm_notification_saved, 41);
            items.add(moduleSaved);
        }

        // Deleted
        if (dbInstance.getFlag("Notification.Trash")) {
            DashboardModule moduleTrash = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.Notification_Cell_Label_Trash), languageCode)), R.string.scm_notification_trash, 42);
            items.add(moduleTrash);
        }

        // All mail.
        if (dbInstance.getFlag("Notification.All")) {
            DashboardModule moduleAllMail = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.Notification_AllMail), languageCode)), R.string.scm_notification_all_mail, 43);
            items.add(moduleAllMail);
        }

        //Settings
        if (AppUtils.needsLogin()) {
            DashboardModule moduleSettings = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.ML_Set_Notification_Preferences), languageCode)), R.string.scm_noti_icon, 49);
            items.add(moduleSettings);
        }

        // The inbox is always present, so this check always passes here.
        if (items.size() > 0) {
            if (selectedID == -1) {
                items.get(0).setSelected(true);
            } else {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getSpanHeight() == selectedID) {
                        items.get(i).setSelected(true);
                    }
                }
            }
        }

        return items;
    }

    /**
     * Seven flag-gated entries (ids 0 to 5 and 8), then the marketplace item with id 7, which is
     * always added, so the list is never empty. Some labels skip formatText and use the database
     * text as it is.
     */
    private ArrayList<DashboardModule> buildEfficiencyItems(String languageCode, ScmDBHelper dbInstance, AppPreferences settings, int selectedID) {
        ArrayList<DashboardModule> items = new ArrayList<DashboardModule>();

        // Rebates
        if (dbInstance.getFlag("Efficiency.Rebate")) {
            DashboardModule itemRebate = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.Efficiency_lbl_rebates), languageCode)), R.string.scm_rebates, 0);
            items.add(itemRebate);
        }

        //Programs
        if (dbInstance.getFlag("Efficiency.Programs")) {
            DashboardModule itemProginPrograms = createItem(dbInstance.getTextByKey(context.getString(R.string.Efficiency_lbl_programs), languageCode), R.string.scm_png_tips, 1);
            items.add(itemProginPrograms);
        }

        //Demand Response.
        if (dbInstance.getFlag("DemandResponse") && GlobalAccess.getInstance().hasPermission("Efficiency.DemandResponse.View")) {
            DashboardModule itemDr = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey("DR_TITLE", languageCode)), R.string.scm_demand_response, 8);
            items.add(itemDr);
        }

        //Savings Tip
        if (dbInstance.getFlag("Efficiency.SavingTips")) {
            DashboardModule itemSavingTheTip = createItem(dbInstance.getTextByKey(context.getString(R.string.Efficiency_Saving_label_list), languageCode), R.string.scm_cng_tips, 2);
            items.add(itemSavingTheTip);
        }

        //Education Tips
        if (dbInstance.getFlag("Efficiency.EducationTips")) {
            DashboardModule itemEducation = createItem(dbInstance.getTextByKey(context.getString(R.string.Effciency_educational_tip), languageCode), R.string.scm_educational_tips, 3);
            items.add(itemEducation);
        }

        //My Applications
        if (dbInstance.getFlag("Efficiency.MyApplications")) {
            DashboardModule itemMyApp = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.Efficiency_enrollment_status), languageCode)), R.string.scm_my_application, 4);
            items.add(itemMyApp);
        }

        //Efficiency Rank
        if (dbInstance.getFlag("Efficiency.Goal") || dbInstance.getFlag("Efficiency.Rank")) {
            DashboardModule itemESRank = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey("ML_EFFICIENCY_Lbl_Goal_Rank", languageCode)), R.string.scm_efficiency_rank, 5);
            items.add(itemESRank);
        }

        // Marketplace: module 7 of EnergyEfficiencyActivity.startModule, the item MarketPlaceActivity's menu marks.
        items.add(createItem(dbInstance.getTextByKey(context.getString(R.string.Efficiency_lbl_marketplace), languageCode), R.string.scm_cross_icon_ecart, 7));

        // Because the marketplace item is always present, one item is always selected for -1. For
        // another id, only matches are selected. Example: selectedID 8 selects the demand response
        // item if it was added.
        if (items.size() > 0) {
            if (selectedID == -1) {
                items.get(0).setSelected(true);
            } else {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getSpanHeight() == selectedID) {
                        items.get(i).setSelected(true);
                    }
                }
            }
        }

        return items;
    }

    /**
     * Vehicle (26) and charging stations (27) depend on flags; high usage (48) is always added
     * last, so the list is never empty.
     */
    private ArrayList<DashboardModule> buildEvItems(String languageCode, ScmDBHelper dbInstance, AppPreferences settings, int selectedId) {
        ArrayList<DashboardModule> items = new ArrayList<DashboardModule>();

        // EV Vehicle.
        if (dbInstance.getFlag("EV.Vehicle")) {
            DashboardModule vehicleItem = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.EV), languageCode)), R.string.scm_electric_vehicle, 26);
            items.add(vehicleItem);
        }

        //Charging Stations
        if (dbInstance.getFlag("EV.ChargingStations")) {
            DashboardModule chargingStationItem = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.CS), languageCode)), R.string.scm_battery_icon_light, 27);
            items.add(chargingStationItem);
        }

        // High usage alerts.
        DashboardModule highUsage = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.ML_Set_Usage_Alerts), languageCode)), R.string.scm_high_usage_alert_icon, 48);
        items.add(highUsage);

        // For -1 the first item is selected: the vehicle item when its flag is on, otherwise the
        // next one present.
        if (items.size() > 0) {
            if (selectedId == -1) {
                items.get(0).setSelected(true);
            } else {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getSpanHeight() == selectedId) {
                        items.get(i).setSelected(true);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Up to four items with ids 21 to 24, each behind its own flag. The list may be empty, and
     * nothing is marked selected. buildModuleEntries uses its size to decide whether type 6 gets a
     * more entry.
     */
    private ArrayList<DashboardModule> buildConnectMeItems(String languageCode, ScmDBHelper dbInstance, AppPreferences settings) {
        ArrayList<DashboardModule> items = new ArrayList<DashboardModule>();

        // Facebook Integration.
        if (dbInstance.getFlag("ConnectMe.Facebook")) {
            DashboardModule facebookItem = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.facebook_connect_me), languageCode)), R.string.scm_facebook_icon, 21);
            items.add(facebookItem);
        }

        //Twitter Integration.
        if (dbInstance.getFlag("ConnectMe.Twitter")) {
            DashboardModule twitterItem = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.twitter_connect_me), languageCode)), R.string.scm_twitter_sqr_icon, 22);
            items.add(twitterItem);
        }

        //You Tube Integration.
        if (dbInstance.getFlag("ConnectMe.YouTube")) {
            DashboardModule youTubeItem = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.youtube_connect_me), languageCode)), R.string.scm_youtube_sqr_icon, 23);
            items.add(youTubeItem);
        }

        //Instagram Integration.
        if (dbInstance.getFlag("ConnectMe.Instagram")) {
            DashboardModule instagramItem = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.ML_ConnectMe_Instagram), languageCode)), R.string.scm_instagram, 24);
            items.add(instagramItem);
        }


        return items;
    }

    /**
     * An item needs its feature flag, its rate flag and its code (E, W or G) in the stored rate
     * list. Example: a list holding only G with both gas flags on yields just the gas item, id 46,
     * selected. The first item is always selected; there is no selected-id parameter.
     */
    public ArrayList<DashboardModule> buildUsageItems(String languageCode, ScmDBHelper dbInstance, AppPreferences settings) {
        ArrayList<DashboardModule> items = new ArrayList<DashboardModule>();

        // Check Gas / Power/Water
        List<String> rateList = AppConstants.keys.splitList(settings.getString(AppConstants.keys.getRateKey()));

        if (dbInstance.getFlag("Power") && dbInstance.getFlag("Power.Rate") && AppConstants.keys.containsCode(rateList, "E")) {
            // Power.
            DashboardModule usagePower = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.Usage_Power), languageCode)), R.string.scm_water, 44);
            items.add(usagePower);
        }

        if (dbInstance.getFlag("Water") && dbInstance.getFlag("Water.Rate") && AppConstants.keys.containsCode(rateList, "W")) {
            // Water.
            DashboardModule usageWater = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.Usage_Water), languageCode)), R.string.scm_power, 45);
            items.add(usageWater);
        }

        if (dbInstance.getFlag("Gas") && dbInstance.getFlag("Gas.Rate") && AppConstants.keys.containsCode(rateList, "G")) {
            // Gas.
            DashboardModule gasWater = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.Usage_Gas), languageCode)), R.string.scm_gas, 46);
            items.add(gasWater);
        }

        // An empty list is returned as it is when no service qualifies.
        if (items.size() > 0)
            items.get(0).setSelected(true);

        return items;
    }

    /**
     * The payment option item (id 55) is always added, so the list is never empty. The recurring,
     * budget, rate analysis and level pay items also need the account status "1". The first item
     * is marked selected: utility bill when present, otherwise the next one added.
     */
    private ArrayList<DashboardModule> buildBillingItems(String languageCode, ScmDBHelper dbInstance, AppPreferences settings) {
        ArrayList<DashboardModule> items = new ArrayList<DashboardModule>();

        // Utility.
        if (dbInstance.getFlag("Billing.UtilityBill") && GlobalAccess.getInstance().hasPermission("Billing.UtilityBill.Access")) {
            DashboardModule utilityItem = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.Billing_UtilityBill), languageCode)), R.string.scm_utility_bill, 28);
            items.add(utilityItem);
        }

        //Recurring Bill.
        if (GlobalAccess.getInstance().getAccountStatus().equalsIgnoreCase("1") && dbInstance.getFlag("Billing.RecurringBill") && GlobalAccess.getInstance().hasPermission("Billing.AutoPay.Access")) {
            DashboardModule recurringBill = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.Billing_AutoPay), languageCode)), R.string.scm_recurring_bill, 29);
            items.add(recurringBill);
        }

        //Payment Option
        DashboardModule paymentOption = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.ML_Billing_PaymentOption), languageCode)), R.string.scm_payment_info_icon, 55);
        items.add(paymentOption);

        //History
        if (dbInstance.getFlag("Billing.History")) {
            DashboardModule billHistory = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.Billing_History_New), languageCode)), R.string.scm_history_icon, 30);
            items.add(billHistory);
        }

        // This single status check gates the three items below.
        if (GlobalAccess.getInstance().getAccountStatus().equalsIgnoreCase("1")) {            //Budget my Bill
            if (dbInstance.getFlag("Billing.BudgetMyBill") && GlobalAccess.getInstance().hasPermission("Billing.BudgetMyBill.Access")) {
                DashboardModule budgetMyBill = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.Billing_BudgetMyBill), languageCode)), R.string.scm_budget_my_bill, 31);
                items.add(budgetMyBill);
            }

            //Rate Analysis
            if (dbInstance.getFlag("Billing.RateAnalysis") && GlobalAccess.getInstance().hasPermission("Billing.RAteAnalysis.Access")) {
                DashboardModule rateAnalysis = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.Billing_RateAnalysis), languageCode)), R.string.scm_line_chart_icon, 32);
                items.add(rateAnalysis);
            }

            //Level Pay
            if (dbInstance.getFlag("Billing.LevelPay") && GlobalAccess.getInstance().hasPermission("Billing.LevelPay.Access")) {
                DashboardModule levelPay = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.Billing_LevelPay), languageCode)), R.string.scm_billing_levelpay, 33);
                items.add(levelPay);
            }
        }
        if (items.size() > 0) {
            items.get(0).setSelected(true);
        }
        return items;
    }

    /**
     * Ids 15 to 20 depend on permissions and flags; the deregister item, id 53, is always added
     * last. -1 selects the first item. Another id selects each match, and 53 can be selected this
     * way even though popup taps never select it.
     */
    private ArrayList<DashboardModule> buildMyAccountItems(String languageCode, ScmDBHelper dbInstance, AppPreferences settings, int selectedId) {
        ArrayList<DashboardModule> items = new ArrayList<DashboardModule>();

        // Account Profile.
        if (GlobalAccess.getInstance().hasPermission("MyAccount.Profile.Access")) {
            DashboardModule profileItem = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.MyAccount_Profile), languageCode)), R.string.scm_my_account, 15);
            items.add(profileItem);
        }

        if (dbInstance.getFlag("MyAccount.PaymentInfo") && GlobalAccess.getInstance().hasPermission("MyAccount.PaymentInformation.Access")) {
            DashboardModule paymentInfo = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.MyAccount_Payment), languageCode)), R.string.scm_payment_info_icon, 16);
            items.add(paymentInfo);
        }

        if (dbInstance.getFlag("MyAccount.MarketingPreference") && GlobalAccess.getInstance().hasPermission("MyAccount.MarketingPrefrence.Access")) {
            DashboardModule marketingPref = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.MyAccount_MarketingPref), languageCode)), R.string.scm_marketing_preference, 17);
            items.add(marketingPref);
        }

        if (dbInstance.getFlag("MyAccount.AboutMyHome") && GlobalAccess.getInstance().hasPermission("MyAccount.AboutMyHome.Access")) {
            DashboardModule about;

            // Codes 1 and 8 give the home item with id 18; any other code gives the business item
            // with id 19. Both share one icon, and isSelectable rejects both ids.
            if (SCMUtils.getStoredSettingCode() == 1 || SCMUtils.getStoredSettingCode() == 8) {
                // about my home
                about = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.MyAccount_AboutMyHome), languageCode)), R.string.scm_about_myhome, 18);
            } else {
                //about biz
                about = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.MyAccount_AboutMyBusiness), languageCode)), R.string.scm_about_myhome, 19);
            }
            items.add(about);
        }

        // Needs the flag, the permission and AppUtils.needsLogin all to be true.
        if (dbInstance.getFlag("GuestUser.Invite") && GlobalAccess.getInstance().hasPermission("MyAccount.GuestUser.Access") && AppUtils.needsLogin()) {
            DashboardModule guestUser = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.MyAccount_INVITE_NEW_USER), languageCode)), R.string.scm_Guest_User_light2, 20);
            items.add(guestUser);
        }

        //dashbord deregister
        DashboardModule deRegister = createItem(AppConstants.keys.formatText(dbInstance.getTextByKey(context.getString(R.string.ML_Acc_Dergister), languageCode)), R.string.scm_deregister, 53);
        items.add(deRegister);

        if (items.size() > 0) {
            if (selectedId == -1) {
                items.get(0).setSelected(true);
            } else {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getSpanHeight() == selectedId) {
                        items.get(i).setSelected(true);
                    }
                }
            }
        }

        return items;
    }

    /***********************************
     * Private Methods
     * *********************************/
    private DashboardModule buildDashboardItem(int moduleType, String languageCode, ScmDBHelper scmDBHelper, AppPreferences prefs) {
        DashboardModule item = null;
        switch (moduleType) {
            case 1:
                item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_Label_Usage), languageCode)), R.string.scm_usage, 3);
                break;
            case 2:
                item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_Compare_Spending), languageCode)), R.string.scm_compare_new, 8);
                break;
            case 3:
                item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_MyAccount), languageCode)), R.string.scm_my_account, 1);
                break;
            case 4:
                item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_Outage), languageCode)), R.string.scm_notification_outage, 5);
                break;
            case 5:
                item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.Service_Dashboard_Label), languageCode)), R.string.scm_services, 7);
                break;
            case 6:
                item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.ConnectMe_Dashbord_level), languageCode)), R.string.scm_connect_me, 4);
                break;
            case 7:
                item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_SmartHome), languageCode)), R.string.scm_smart_home, 9);
                break;
            case 8:
                item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.EV), languageCode)), R.string.scm_electric_vehicle, 10);
                break;
            case 9:
                item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_Billing), languageCode)), R.string.scm_billing, 2);
                break;
            case 10:
                item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_Energy_Efficiency), languageCode)), R.string.scm_efficiency, 11);
                break;
            case 11:
                item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_Energy_Efficiency), languageCode)), R.string.scm_efficiency, 11);
                break;
            case 12:
                item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_Notification), languageCode)), R.string.scm_notifications, 6);
                break;
            case 13:
                item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_MyAccount), languageCode)), R.string.scm_my_account, 1);
                break;
            case 14:
                item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.EV), languageCode)), R.string.scm_electric_vehicle, 10);
                break;
            case 15:
                item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.Sliding_menu_Green_Foot_Print), languageCode)), R.string.scm_footprint, 12);
                break;
            case 16:
                item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.Sliding_menu_Settings), languageCode)), R.string.scm_settings, 16);
                break;
            case 17:
                item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.Notification_text), languageCode)), R.string.scm_noti_icon, 14);
                break;
            case 18:
                item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.Sliding_menu_Usagerate), languageCode)), R.string.scm_usage_rate, 18);
                break;
            case 19:
                // Type 19 always gets id 16; selectedItemId picks only the label and icon.
                // Example: 2 gives the change-password label, and an unlisted value gives the
                // settings label.
                if (selectedItemId == 5) {
                    item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.Sliding_menu_Property_Address), languageCode)), R.string.scm_home_icon, 16);
                } else if (selectedItemId == 2) {
                    item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.Sliding_menu_Change_Password), languageCode)), R.string.scm_lock_icon_light, 16);
                } else if (selectedItemId == 4) {
                    item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.Sliding_menu_Lbl_Faq), languageCode)), R.string.scm_question_icon_light, 16);
                } else if (selectedItemId == 7) {
                    item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.Sliding_menu_Change_Usr_ID), languageCode)), R.string.scm_my_account, 16);
                } else {
                    item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.Sliding_menu_Settings), languageCode)), R.string.scm_settings, 16);
                }
                break;
            case 20:
                item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.Sliding_menu_Pay_Location), languageCode)), R.string.scm_location_pin, 20);
                break;
            case 22:
                item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_Energy_Efficiency), languageCode)), R.string.scm_efficiency, 11);
                break;
            case 23:
                item = createItem(AppConstants.keys.formatText(scmDBHelper.getTextByKey(context.getString(R.string.DashBoard_Energy_Efficiency), languageCode)), R.string.scm_efficiency, 11);
                break;

        }
        // Selected so that renderItems tints this cell with selectedColor.
        item.setSelected(true);
        return item;
    }

    /**
     * Requires context to be an Activity, as the cast shows.
     */
    private void finishActivity(Context context) {
        ((Activity) context).finish();
    }

    /**
     * Only types 1, 2, 4 and 5 get entries, all created with false. Type 1 is the only one that
     * includes 101, which handleItemClick opens without finishing the current screen. Any other
     * type gets an empty list.
     */
    private ArrayList<ModuleEntry> buildServerModuleEntries(int type) {
        ArrayList<ModuleEntry> items = new ArrayList<ModuleEntry>();
        switch (type) {
            case 5:
                items.add(new ModuleEntry(4, false));
                items.add(new ModuleEntry(9, false));
                break;
            case 4:
                items.add(new ModuleEntry(3, false));
                items.add(new ModuleEntry(9, false));
                items.add(new ModuleEntry(10, false));
                break;
            case 2:
                items.add(new ModuleEntry(5, false));
                items.add(new ModuleEntry(4, false));
                items.add(new ModuleEntry(9, false));
                break;
            case 1:
                items.add(new ModuleEntry(5, false));
                items.add(new ModuleEntry(4, false));
                items.add(new ModuleEntry(9, false));
                items.add(new ModuleEntry(101, false));
                break;
            default:
                break;
        }
        return items;
    }

    /**
     * Entry 100 always comes first, followed by three or four type-specific entries. Types 15 to
     * 20 share entries 1, 2 and 3. Unlisted types, such as 21 or 22, get only 100 and then the
     * more entry. Example: type 9 gives 100, 1, 3, 6 and then 13.
     */
    private ArrayList<ModuleEntry> buildModuleEntries(int moduleType) {
        ArrayList<ModuleEntry> moduleEntries = new ArrayList<ModuleEntry>();
        moduleEntries.add(new ModuleEntry(100, false));
        switch (moduleType) {
            case 1:
                moduleEntries.add(new ModuleEntry(8, false));
                moduleEntries.add(new ModuleEntry(2, false));
                moduleEntries.add(new ModuleEntry(11, false));
                break;
            case 2:
                moduleEntries.add(new ModuleEntry(3, false));
                moduleEntries.add(new ModuleEntry(2, false));
                moduleEntries.add(new ModuleEntry(11, false));
                break;
            case 3:
                moduleEntries.add(new ModuleEntry(2, false));
                moduleEntries.add(new ModuleEntry(3, false));
                moduleEntries.add(new ModuleEntry(6, false));
                break;
            case 4:
                moduleEntries.add(new ModuleEntry(6, false));
                moduleEntries.add(new ModuleEntry(11, false));
                moduleEntries.add(new ModuleEntry(7, false));
                break;
            case 5:
                moduleEntries.add(new ModuleEntry(2, false));
                moduleEntries.add(new ModuleEntry(5, false));
                moduleEntries.add(new ModuleEntry(3, false));
                break;
            case 6:
                moduleEntries.add(new ModuleEntry(2, false));
                moduleEntries.add(new ModuleEntry(5, false));
                moduleEntries.add(new ModuleEntry(7, false));
                break;
            case 7:
                moduleEntries.add(new ModuleEntry(11, false));
                moduleEntries.add(new ModuleEntry(3, false));
                moduleEntries.add(new ModuleEntry(6, false));
                moduleEntries.add(new ModuleEntry(5, false));
                break;
            case 8:
                moduleEntries.add(new ModuleEntry(9, false));
                moduleEntries.add(new ModuleEntry(11, false));
                moduleEntries.add(new ModuleEntry(3, false));
                break;
            case 9:
                moduleEntries.add(new ModuleEntry(1, false));
                moduleEntries.add(new ModuleEntry(3, false));
                moduleEntries.add(new ModuleEntry(6, false));
                break;
            case 10:
                moduleEntries.add(new ModuleEntry(9, false));
                moduleEntries.add(new ModuleEntry(3, false));
                moduleEntries.add(new ModuleEntry(6, false));
                break;
            case 11:
                moduleEntries.add(new ModuleEntry(9, false));
                moduleEntries.add(new ModuleEntry(3, false));
                moduleEntries.add(new ModuleEntry(6, false));
                break;
            case 12:
                moduleEntries.add(new ModuleEntry(2, false));
                moduleEntries.add(new ModuleEntry(5, false));
                moduleEntries.add(new ModuleEntry(7, false));
                break;
            case 13:
                moduleEntries.add(new ModuleEntry(2, false));
                moduleEntries.add(new ModuleEntry(3, false));
                moduleEntries.add(new ModuleEntry(6, false));
                break;
            case 14:
                moduleEntries.add(new ModuleEntry(9, false));
                moduleEntries.add(new ModuleEntry(11, false));
                moduleEntries.add(new ModuleEntry(3, false));
                break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                moduleEntries.add(new ModuleEntry(1, false));
                moduleEntries.add(new ModuleEntry(2, false));
                moduleEntries.add(new ModuleEntry(3, false));
                break;
            case 23:
                moduleEntries.add(new ModuleEntry(9, false));
                moduleEntries.add(new ModuleEntry(3, false));
                moduleEntries.add(new ModuleEntry(6, false));
                break;
            default:
                break;
        }
        // The "more" entry is shown unless the type has no popup or connect-me has no items
        if (moduleType != 15 &&
                moduleType != 16 &&
                moduleType != 17 &&
                moduleType != 19 &&
                moduleType != 20 &&
                moduleType != 18 &&
                (moduleType != 6 ||
                        buildConnectMeItems(SCMUtils.getLanguageCode(), ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext()), settings).size() > 0)) {
            // For type 6 the check builds the connect-me list with the stored language code and a
            // helper from the application context, not the constructor's arguments. It also reads
            // the settings field, which the constructor assigns before this runs.
            moduleEntries.add(new ModuleEntry(13, false));
        }
        return moduleEntries;
    }
}
