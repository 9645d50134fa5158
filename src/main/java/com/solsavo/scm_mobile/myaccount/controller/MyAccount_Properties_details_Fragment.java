/*
 * Loads the customer's properties through an AccountApi presenter and shows them either as a
 * swipeable list or, in mailing mode, as a single mailing-address line; it also lets the user pick
 * a default account, view service plans or delete a property. onCreateView reads the "from"
 * argument into selectedOption, sets up the header and buttons for that mode and calls
 * loadProperties. Replies come back through ResponseListener: onResponseParsed gets parsed
 * ServiceResults and onCodeResult gets raw strings, and both branch on the request-type string
 * sent with each call. A successful property load replaces the static propertyList and builds a
 * new PropertiesAdapter. Row taps move selectedAccountNumber and call setDefaultAccount; when that
 * update returns, the choice is written to AppPreferences, a local broadcast is sent and the host
 * goes back home.
 */
package com.solsavo.scm_mobile.myaccount.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.ggl.gujaratgas.R;
import com.solsavo.fontawesome.TextAwesome;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.activity.Settings_Drawer_Activity;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppHelper;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.StringHelper;

import app.account.AccountApi;
import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.models.Bundle2;
import app.models.Contact;
import app.models.NameValue;
import app.service.response.ServiceResult;
import app.account.service.AccountResponseParser;
import app.util.AppUtils;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the ResponseListener given to the AccountApi created in onCreateView. Every
 * request below carries a request-type string, and the callbacks use only that string to decide
 * how to handle the reply.
 */
public class MyAccount_Properties_details_Fragment extends BaseFragment implements ResponseListener {
    /**
     * Static, so the last loaded list is shared by every instance of this fragment. A successful
     * LOAD_PROPERTIES_DETAILS reply replaces it with a new reference rather than adding to it, and
     * showProperties passes that same reference to a new adapter.
     */
    public static ArrayList<Contact> propertyList = new ArrayList<>();

    /* ---------------- UI ---------------- */
    private RecyclerView recyclerView;
    /**
     * Pull-to-refresh container. Its listener calls loadProperties, and showProperties turns the
     * spinner off once a non-empty list has been bound.
     */
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Wrapper around the list. Only the default mode (neither mailing nor property) sets it
     * visible here; the other modes keep whatever the layout declares.
     */
    private LinearLayout swipeRefreshLayout;

    TextView headerDetailText;
    /**
     * moduleNameText, searchIcon and addButton belong to the host activity's layout, not this
     * fragment's view, so onCreateView finds them through getActivity().
     */
    TextView moduleNameText;
    TextView searchIcon;
    TextView addButton;
    TextView propertySelectText;
    TextView mailingAddressText;

    /**
     * Property detail card, made visible only in mailing mode.
     */
    RelativeLayout propertyDetailCard;

    /**
     * Save and delete buttons. updateActionButtons enables or dims them together with addButton.
     */
    Button saveButton;
    Button deleteButton;
    EditText zipEditText;

    /* ---------------- Plan Dialog UI ---------------- */
    Dialog planDialog;
    /**
     * Plan dialog views. showPlanDialog builds a new Dialog on every call and re-binds all of
     * these, so they always refer to the most recently built dialog.
     */
    TextView planTitleText;
    TextView powerPlanText;
    TextView waterPlanText;
    TextView gasPlanText;
    TextView evPlanText;
    TextView powerPlanDetail;
    TextView waterPlanDetail;
    TextView gasPlanDetail;
    TextView evPlanDetail;
    TextAwesome closeIcon;
    /**
     * Containers for each plan row. showPlanDialog hides a row when its value is empty, so a
     * service the account lacks leaves no row behind.
     */
    LinearLayout powerPlanLayout;
    LinearLayout waterPlanLayout;
    LinearLayout gasPlanLayout;
    LinearLayout evPlanLayout;

    /* ---------------- Data ---------------- */
    private PropertiesAdapter adapter;
    ArrayList<NameValue> properties = new ArrayList<>();
    ArrayList<Bundle2> communicationList = new ArrayList<>();

    /* ---------------- Core ---------------- */
    GlobalAccess globalAccess;
    ScmDBHelper dbHelper = null;
    AppPreferences prefs;
    /**
     * Sends the account requests. Results arrive asynchronously in onResponseParsed or
     * onCodeResult, tagged with the same request string passed here.
     */
    private AccountApi presenter;

    /* ---------------- State ---------------- */
    public int selectedIndex = -1;
    boolean dataLoaded = false;
    /**
     * Language code read from preferences. It is passed to every dbHelper.getTextByKey call, so
     * labels and dialog texts come from the local DB in that language.
     */
    String languageCode;
    /**
     * Account number of the row treated as selected. A row is drawn checked when its second field
     * equals this value, ignoring case. It is read from preferences in onCreateView and
     * overwritten when a row or its plan link is tapped.
     */
    String selectedAccountNumber = "";
    /**
     * Copy of selectedAccountNumber saved just before a row tap replaces it. onCodeResult's
     * generic branch writes it back when it is non-empty and differs from the current value.
     */
    private String pendingAccountNumber = "";
    /**
     * Screen mode taken from the "from" argument: "myaccount_mailing", "myaccount_property", or
     * any other value for the default list. It is compared case-insensitively in every check.
     */
    String selectedOption = "";
    /**
     * Twelfth field of the last tapped row. onAddressUpdated saves it under the selected meter
     * type preference key, even when it is empty.
     */
    String selectedMeterType = "";
    private String pendingRole;
    /**
     * Tenth field of the last tapped row. onAddressUpdated writes it under the pending-account key
     * only when it is non-null and non-empty.
     */
    private String pendingMeterType;
    /**
     * Plan codes read as one comma-separated preference string and split with
     * AppHelper.splitCommaList.
     */
    List<String> planList = null;
    String addressLine1 = "";
    String addressLine2 = "";
    String city = "";
    String state = "";
    String zipCode = "";
    String country = "";
    String county = "";
    String apartment = "";
    String addressType = "";
    String latitude = "";
    String longitude = "";

    /**
     * Setup runs in two try blocks whose exceptions are only printed. If setup stops part way, the
     * view is still returned and updateActionButtons still runs, with any fields not yet assigned
     * left as they were.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_properties_details,
                container,
                false
        );

        try {
            // Casts the application context to GlobalAccess, so that class must be the app's
            // Application for setup to get past this line.
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();
            prefs = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            // AppHelper's Kotlin companion provides the preference keys and helpers used
            // throughout the fragment.
            AppHelper.Companion keys = AppHelper.Companion;
            languageCode = prefs.getString(keys.getLanguageKey());

            // This fragment is passed as the listener, so every reply to calls on presenter comes
            // back to this instance.
            presenter = new AccountApi(
                    new AccountResponseParser(),
                    this
            );

            // The plan list comes from one preference string, split on commas by the helper.
            planList = keys.splitCommaList(prefs.getString(keys.getPlanListKey()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            headerDetailText =
                    view.findViewById(R.id.tv_headerdetail);

            // The title and icon views are taken from the activity, so this fragment changes the
            // host's header while it is shown.
            moduleNameText =
                    getActivity().findViewById(R.id.tv_modulename);

            searchIcon =
                    getActivity().findViewById(R.id.iv_searchicon);

            // The header title is the localized billing-address label in every mode; the
            // mode-specific label goes in propertySelectText below.
            moduleNameText.setText(
                    dbHelper.getTextByKey("ML_MYACCOUNT_Lbl_BillingAddress", languageCode)
            );

            addButton =
                    getActivity().findViewById(R.id.btn_Plus);
            // Hidden first. Only property mode with both flags on shows it again, and the host
            // check further down hides it again on any host other than Myaccount_Screen.
            addButton.setVisibility(View.GONE);
            recyclerView =
                    view.findViewById(R.id.my_recycler_view);

            swipeRefreshLayout =
                    view.findViewById(R.id.ll_SwiprRefresh);

            swipeRefresh =
                    view.findViewById(R.id.swipe_refresh_layout);

            propertySelectText =
                    view.findViewById(R.id.tv_property_select);

            mailingAddressText =
                    view.findViewById(R.id.tv_mailing_address);

            propertyDetailCard =
                    view.findViewById(R.id.cv_property_detail);

            deleteButton =
                    view.findViewById(R.id.bt_delete);

            saveButton =
                    view.findViewById(R.id.bt_save);

            // The arguments must carry a "from" string. If the bundle or key is missing, the mode
            // checks below throw, and the catch skips everything after them, including
            // loadProperties.
            Bundle fragmentData =
                    getArguments();

            selectedOption =
                    fragmentData.getString("from");

            // Switches the host's header icon to the edit glyph. onDestroy puts the search glyph
            // back, although every branch below also hides the icon.
            searchIcon.setText(R.string.scm_edit); // edit_icon

            // In mailing mode the address card is shown instead of the list. The same property
            // request is still sent, and the reply handler writes the first entry's sixth field
            // into mailingAddressText.
            if (selectedOption.equalsIgnoreCase("myaccount_mailing")) {
                propertySelectText.setText(
                        dbHelper.getTextByKey("ML_SrvcRqust_div_MailAdd", languageCode)
                );
                searchIcon.setVisibility(View.GONE); // edit_icon

                addButton.setVisibility(View.GONE); // btn Plus

                propertyDetailCard.setVisibility(View.VISIBLE);

            } else  if (selectedOption.equalsIgnoreCase("myaccount_property")) {
                searchIcon.setVisibility(View.GONE); // edit_icon
                // Both the local DB flag and the GlobalAccess feature must be on for the add
                // button to appear. If either is off, it stays hidden from the line above.
                if (dbHelper.getFlag("MyAccount.Profile.AddAccount") && GlobalAccess.getInstance().isFeatureEnabled("MyAccount.Profile.AddAccount.EditOnly")) {

                    addButton.setVisibility(View.VISIBLE);
                }
                propertySelectText.setText(
                        dbHelper.getTextByKey("ML_CONFIRM_BILL_Lbl_PropertyAddress", languageCode)
                );

            } else {

                // Default mode: no edit icon and no add button, the property-address label, and a
                // visible list wrapper.
                searchIcon.setVisibility(View.GONE); // edit_icon
                addButton.setVisibility(View.GONE); // btn Plus

                propertySelectText.setText(
                        dbHelper.getTextByKey("ML_CONFIRM_BILL_Lbl_PropertyAddress", languageCode)
                );
                swipeRefreshLayout.setVisibility(View.VISIBLE); //SwiprRefresh

            }

            /* RecyclerView setup */
            recyclerView.setLayoutManager(
                    new LinearLayoutManager(getActivity())
            );

            // The scroll listener only logs state changes and passes scroll offsets to the
            // superclass. No paging or lazy loading is tied to it.
            recyclerView.addOnScrollListener(
                    new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView,
                                      int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            Log.e("RecyclerView",
                                    "onScrollStateChanged");
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                      int dx,
                                      int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                        }
                    });

            /* Pull to refresh */
            swipeRefresh.setOnRefreshListener(
                    new SwipeRefreshLayout
                            .OnRefreshListener() {

                        @Override
                        public void onRefresh() {
                            // A zero delay still posts the reload to the main thread's queue, so
                            // loadProperties runs after the refresh callback has returned rather
                            // than inside it.
                            new Handler().postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            loadProperties();
                                        }
                                    }, 0);
                        }
                    });

            /* Add new account button */
            addButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {

                                // Opening the add-account screen needs a network connection. The
                                // cast assumes a Myaccount_Screen host; the host check below hides
                                // the button anywhere else, and any exception here only goes to
                                // the catch.
                                if (AppUtils.isNetworkAvailable(
                                        getActivity())) {

                                    ((Myaccount_Screen) getActivity()).showAddNewAccount();

                                } else {

                                    ((BaseActivity) getActivity())
                                            .showNetworkErrorAsync(getActivity());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            prefs = AppPreferences.getInstance(getActivity());

            // Current account read from preferences. It decides which row the adapter draws
            // checked on the first bind.
            selectedAccountNumber =
                    prefs.getString(AppHelper.Companion.getSelectedAccountKey());

            // The add button is only offered on the account screen
            if (!(getActivity() instanceof Myaccount_Screen)) {
                addButton.setVisibility(View.GONE);
            }

            // Sends the first LOAD_PROPERTIES_DETAILS request. Nothing is listed until that reply
            // reaches onResponseParsed.
            loadProperties();

            // Runs GlobalAccess's translateViewGroup over the whole inflated view after the labels
            // above have been set.
            globalAccess.translateViewGroup(
                    (ViewGroup) view);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after both try blocks, so the three buttons are enabled or dimmed even when view
        // setup threw.
        updateActionButtons();
        return view;
    }

    /* ==========================================================
       Properties List Adapter
       ========================================================== */
    private class PropertiesAdapter extends RecyclerSwipeAdapter<PropertiesAdapter.PropertiesViewHolder> {
        /**
         * Context given at construction.
         */
        private Context context;
        /**
         * allItems and items both hold the list passed in, normally the static propertyList, with
         * no copy. A reload replaces propertyList, so showProperties builds a new adapter instead
         * of notifying this one.
         */
        private ArrayList<Contact> allItems;
        private ArrayList<Contact> items;

        public PropertiesAdapter(Context context, ArrayList<Contact> items) {
            this.context = context;
            this.allItems = items;
            this.items = items;
        }
        /**
         * Holds one row's views. The SwipeLayout has a back panel holding the delete text, and the
         * surface holds the radio button and the detail texts.
         */
        public class PropertiesViewHolder extends RecyclerView.ViewHolder {
            public TextView propertyNameText;
            public TextView communicationText;
            public TextView accountNumberText;
            public TextView serviceAccountText;
            public TextView planDetailsText;
            public RadioButton selectRadio;

            public LinearLayout itemLayout;
            public TextView roleText;
            SwipeLayout swipe;

            TextView deleteText;
            public PropertiesViewHolder(View v) {
                super(v);
                swipe = v.findViewById(R.id.swipe);
                itemLayout = v.findViewById(R.id.ll_properties_details);
                propertyNameText = v.findViewById(R.id.tv_properties_details);
                serviceAccountText = v.findViewById(R.id.tv_service_actdetail);

                planDetailsText = v.findViewById(R.id.tv_properties_plan_details);
                communicationText = v.findViewById(R.id.tv_communication_details);
                accountNumberText = v.findViewById(R.id.tv_utility_account_number);
                selectRadio = v.findViewById(R.id.rb_properties);
                roleText = (TextView) v.findViewById(R.id.tv_role_id);

                deleteText = v.findViewById(R.id.tvDelete);
            }
        }

        /**
         * Tells RecyclerSwipeAdapter which child of each row is the SwipeLayout, so its
         * single-open mode can close other rows when one opens.
         */
        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }

        @Override
        public PropertiesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_properties_details, parent, false);
            return new PropertiesViewHolder(v);
        }

        /**
         * Each bind sets visibility for the current mode, fills the texts and replaces every click
         * listener. Listeners capture position at bind time, and the tags store the same value, so
         * the notifyDataSetChanged calls after taps rebind all rows with fresh state.
         */
        @Override
        public void onBindViewHolder(final PropertiesViewHolder holder, final int position) {
            // With zero or one property there is nothing to choose between, so the radio button is
            // hidden. Two or more rows show it on every row.
            if (items.size() <= 1) {
                holder.selectRadio.setVisibility(View.GONE);
            } else {
                holder.selectRadio.setVisibility(View.VISIBLE);
            }
            // Pull-out mode slides the back panel in from the right edge beside the surface
            // instead of uncovering it underneath.
            holder.swipe.setShowMode(SwipeLayout.ShowMode.PullOut);
            holder.swipe.addDrag(SwipeLayout.DragEdge.Right, holder.swipe.findViewById(R.id.back));
            // Mailing mode hides delete, the plan link and the role. Property mode shows delete
            // and the plan link. The default mode shows the plan link but disables swiping, so the
            // delete panel cannot be reached.
            if (selectedOption.equalsIgnoreCase("myaccount_mailing")) {
                holder.deleteText.setVisibility(View.GONE); // Hide delete
                holder.planDetailsText.setVisibility(View.GONE);
                holder.roleText.setVisibility(View.GONE);// Hide role text


            }
            else if (selectedOption.equalsIgnoreCase("myaccount_property")) {
                holder.deleteText.setVisibility(View.VISIBLE);
                holder.planDetailsText.setVisibility(View.VISIBLE);


            }
            else {
                holder.deleteText.setVisibility(View.GONE); // Hide delete
                holder.planDetailsText.setVisibility(View.VISIBLE);

                holder.swipe.setLeftSwipeEnabled(false);
                holder.swipe.setRightSwipeEnabled(false);
            }
            holder.planDetailsText.setVisibility(View.GONE);
            // This flag check overrides the mode. Without MyAccount.Profile.DeleteAccount, the
            // delete panel is hidden and swiping is off even in property mode.
            if (!dbHelper.getFlag("MyAccount.Profile.DeleteAccount")) {
                holder.deleteText.setVisibility(View.GONE); // Hide delete
                holder.swipe.setLeftSwipeEnabled(false);
                holder.swipe.setRightSwipeEnabled(false);
            }

            // Stores the row position as tags. The plan, row and radio handlers read it back with
            // getTag to pick the item that was tapped.
            holder.selectRadio.setTag(position);
            holder.itemLayout.setTag(position);
            holder.planDetailsText.setTag(position);
            dbHelper.getTextByKey(getString(R.string.MyAccount_ViewPlan), languageCode);
            // The view-plan label is underlined across its full length and set in bold, so it
            // looks like a link.
            String viewPlanLabel = dbHelper.getTextByKey(getString(R.string.MyAccount_ViewPlan), languageCode);
            SpannableString spannable = new SpannableString(viewPlanLabel);
            spannable.setSpan(new UnderlineSpan(), 0, viewPlanLabel.length(), 0);

            holder.planDetailsText.setText(spannable);

            holder.planDetailsText.setTypeface(Typeface.DEFAULT_BOLD);
            // The row's first field is shown as the property name.
            holder.propertyNameText.setText(items.get(position).getFirst());

            holder.communicationText.setVisibility(View.VISIBLE);

            // Mailing mode shows each row's sixth field on the communication line; the other modes
            // show the fifteenth field.
            if (selectedOption.equalsIgnoreCase("myaccount_mailing")) {
                holder.communicationText.setText((items.get(position).getSixth()));

            } else {
                holder.communicationText.setText((items.get(position).getFifteenth()));
            }

            // Roles are shown only in property mode. After trimming, codes "1", "2" and "3" map to
            // the guest, property manager and owner labels, and any other value, including "",
            // gets the agency label. For example, "2 " trims to "2" and shows the property manager
            // label.
            if (selectedOption.equalsIgnoreCase("myaccount_property")) {
                String role = items.get(position).getTwelfth();
                String roleText;

                if (role.trim().equalsIgnoreCase("1")) {
                    roleText = dbHelper.getTextByKey(getActivity().getResources().getString(R.string.MyAccount_GUEST_USER), languageCode);
                } else if (role.trim().equalsIgnoreCase("2")) {
                    roleText = dbHelper.getTextByKey(getActivity().getResources().getString(R.string.ML_propertyManager), languageCode);
                } else if (role.trim().equalsIgnoreCase("3")) {
                    roleText = dbHelper.getTextByKey(getActivity().getResources().getString(R.string.ML_PropertyOwner), languageCode);
                } else {
                    roleText = dbHelper.getTextByKey(getActivity().getResources().getString(R.string.ML_Agency), languageCode);
                }

                holder.roleText.setText(roleText);
            }
            // The tenth field fills the utility-account line and the second field the
            // service-account line. The second field is also the account number used for
            // selection, deletion and plan lookup.
            holder.accountNumberText.setText(items.get(position).getTenth());
            holder.serviceAccountText.setText(items.get(position).getSecond());
            // The row matching selectedAccountNumber is the default account. Its delete action
            // only shows a message, and OK closes the swipe panel and the dialog without sending a
            // request.
            if (items.get(position).getSecond().equalsIgnoreCase(selectedAccountNumber)) {
                holder.selectRadio.setChecked(true);

                holder.deleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), languageCode));
                        alertDialog.setMessage(dbHelper.getTextByKey("ML_DefaultAccountDelete", languageCode))
                                .setCancelable(false).setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), languageCode), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        try {
                                            holder.swipe.close();
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        AlertDialog alert = alertDialog.create();
                        alert.show();
                    }
                });

            } else {
                // Rows that are not the default get a Yes/No confirmation before deletion. Role
                // "3" gets the address-info wording and any other role the guest-account wording,
                // but both Yes buttons send the same MYACCOUNT_DELETE_PROPRTEY request for the
                // row's second field.
                holder.selectRadio.setChecked(false);
                holder.deleteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!items.get(position).getTwelfth().equalsIgnoreCase("3")) {

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                            alertDialog.setTitle(dbHelper.getTextByKey(getString(R.string.Setting_TCPA_Confirmation), languageCode));
                            alertDialog.setMessage(dbHelper.getTextByKey("ML_MyAccount_DeleteGuestAccount", languageCode))
                                    .setCancelable(false).setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_Yes), languageCode), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            try {
                                                // The dialog is cancelled before the network check.
                                                // With a connection, the loader appears and the
                                                // reply reaches onResponseParsed or onCodeResult
                                                // under the delete tag; without one, the host shows
                                                // its network error.
                                                dialog.cancel();
                                                if (AppUtils.isNetworkAvailable(getActivity())) {
                                                    ProgressDialogManager.showLoading(getActivity());
                                                    AppHelper.Companion keys = AppHelper.Companion;
                                                    // The arguments are the request tag, the row's
                                                    // account number, the language read from the
                                                    // application-level preferences, and the stored
                                                    // customer id.
                                                    presenter.deleteAccount("MYACCOUNT_DELETE_PROPRTEY",
                                                            items.get(position).getSecond(), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(keys.getLanguageKey()), prefs.getString(keys.getCustomerIdKey()));
                                                } else {
                                                    ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).setNegativeButton(dbHelper.getTextByKey(getString(R.string.Common_No), languageCode), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            try {
                                                dialog.cancel();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                            AlertDialog alert = alertDialog.create();
                            alert.show();
                        } else {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                            alertDialog.setTitle(dbHelper.getTextByKey(getString(R.string.Setting_TCPA_Confirmation), languageCode));
                            alertDialog.setMessage(dbHelper.getTextByKey("ML_MyAccount_Msg_DeleteAddressInfo", languageCode))
                                    .setCancelable(false).setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_Yes), languageCode), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            try {
                                                dialog.cancel();
                                                if (AppUtils.isNetworkAvailable(getActivity())) {
                                                    ProgressDialogManager.showLoading(getActivity());
                                                    AppHelper.Companion keys = AppHelper.Companion;
                                                    presenter.deleteAccount("MYACCOUNT_DELETE_PROPRTEY",
                                                            items.get(position).getSecond(), AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getString(keys.getLanguageKey()), prefs.getString(keys.getCustomerIdKey()));
                                                } else {
                                                    ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).setNegativeButton(dbHelper.getTextByKey(getString(R.string.Common_No), languageCode), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            try {
                                                dialog.cancel();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                            AlertDialog alert = alertDialog.create();
                            alert.show();
                        }
                    }
                });
            }

            // Add a swipe listener
            holder.swipe.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int rightOffset) {
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float yvel, float xvel) {
                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                }

                @Override
                public void onClose(SwipeLayout layout) {
                }
            });



            // Plan link: sets selectedAccountNumber to the tapped row, leaves pendingAccountNumber
            // untouched and fetches PROPERTIES_METER_TYPE. The reply handler opens a plan dialog
            // only for the JSON entry whose AccountNumber equals this value.
            holder.planDetailsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        final int clickedPosition = (int) v.getTag();
                        selectedAccountNumber = items.get(clickedPosition).getSecond();
                        ProgressDialogManager.showLoading(getActivity());
                        AppHelper.Companion keys = AppHelper.Companion;
                        presenter.fetchUserSetting("PROPERTIES_METER_TYPE",prefs.getString(keys.getCustomerIdKey()),prefs.getString(keys.getAccountKey()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            /*
             * Selecting a property makes its account the one currently used in the app.
             */
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                // Tapping a row saves the old selection in pendingAccountNumber, adopts the tapped
                // row, redraws all rows and asks the server to make it the default. Preferences
                // change only when GET_PROPERTIES_ADDRESS_UPDATE returns. Example: current A, tap
                // B gives pending A and selected B; a successful update saves B, and a generic
                // onCodeResult reply restores A.
                @Override
                public void onClick(View v) {
                    final int clickedPosition = (int) v.getTag();
                    pendingAccountNumber = selectedAccountNumber;
                    selectedAccountNumber = items.get(clickedPosition).getSecond();
                    pendingMeterType =items.get(clickedPosition).getTenth();
                    LogUtils.debug("MyAccount_Properties_details_Fragment", "ACTNO :::" + selectedAccountNumber);
                    String roleId = items.get(clickedPosition).getTwelfth();
                    // Each rebind checks the radio by comparing with selectedAccountNumber, so
                    // that field has to be updated before this call for the new row to show as
                    // checked.
                    notifyDataSetChanged();
                    selectedMeterType = items.get(clickedPosition).getTwelfth();
                    pendingRole = items.get(position).getTwelfth();
                    try {
                        ProgressDialogManager.showLoading(getActivity());
                    } catch (Exception e) {
                    }


                    // Checks the tapped radio at once as feedback, ahead of the server reply.
                    holder.selectRadio.setChecked(true);
                    // Sends the customer id, the new account and the language. The reply is
                    // handled in onCodeResult, which passes it to onAddressUpdated.
                    presenter.setDefaultAccount("GET_PROPERTIES_ADDRESS_UPDATE",prefs.getString(AppHelper.Companion.getCustomerIdKey()), selectedAccountNumber,  languageCode);
                }
            });
            holder.itemLayout.setTag(position);

            // Tapping the radio runs the same steps as tapping the row, inside a try whose
            // exceptions are only printed.
            holder.selectRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        final int clickedPosition = (int) v.getTag();
                        pendingAccountNumber = selectedAccountNumber;
                        selectedAccountNumber = items.get(clickedPosition).getSecond();
                        pendingMeterType =items.get(clickedPosition).getTenth();
                        LogUtils.debug("MyAccount_Properties_details_Fragment", "ACTNO :::" + selectedAccountNumber);
                        String roleId = items.get(clickedPosition).getTwelfth();
                        notifyDataSetChanged();
                        selectedMeterType = items.get(clickedPosition).getTwelfth();
                        pendingRole = items.get(position).getTwelfth();
                        try {
                            ProgressDialogManager.showLoading(getActivity());
                        } catch (Exception e) {
                        }


                        holder.selectRadio.setChecked(true);
                        presenter.setDefaultAccount("GET_PROPERTIES_ADDRESS_UPDATE",prefs.getString(AppHelper.Companion.getCustomerIdKey()), selectedAccountNumber,  languageCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.swipe.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        /**
         * Counts the list the adapter was built with, the static propertyList at the time
         * showProperties ran.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }
    }


    /* ==========================================================
       Plan Dialog
       ========================================================== */
    private void showPlanDialog(String power,
                                String ev,
                                String water,
                                String gas) {

        // A new dialog is built on every call with back-press cancelling turned off, so the close
        // icon is the only way shown here to dismiss it.
        planDialog =
                new Dialog(
                        getActivity(),
                        android.R.style.Theme_Holo_Light_Dialog);

        planDialog.requestWindowFeature(
                Window.FEATURE_NO_TITLE);

        planDialog.setContentView(
                R.layout.plandialog);

        planDialog.setCancelable(false);

        /* Title */
        planTitleText =
                planDialog.findViewById(
                        R.id.tv_dialog_title);


        // The title and the four service labels are localized through dbHelper and set in bold.
        planTitleText.setText(
                dbHelper.getTextByKey(
                        getString(R.string.MyAccount_View_Plan),
                        languageCode));
        planTitleText.setTypeface(
                Typeface.DEFAULT_BOLD);

        /* Labels */
        powerPlanText =
                planDialog.findViewById(
                        R.id.power_plan_text);

        powerPlanText.setText(
                dbHelper.getTextByKey(
                        getString(R.string.Billing_RateAnalysis_PowerPlan),
                        languageCode));
        powerPlanText.setTypeface(
                Typeface.DEFAULT_BOLD);

        waterPlanText =
                planDialog.findViewById(
                        R.id.water_plan_text);

        waterPlanText.setText(
                dbHelper.getTextByKey(
                        getString(R.string.Billing_RateAnalysis_Water),
                        languageCode));
        waterPlanText.setTypeface(
                Typeface.DEFAULT_BOLD);

        gasPlanText =
                planDialog.findViewById(
                        R.id.gas_plan_text);

        gasPlanText.setText(
                dbHelper.getTextByKey(
                        getString(R.string.Billing_RateAnalysis_Gas),
                        languageCode));
        gasPlanText.setTypeface(
                Typeface.DEFAULT_BOLD);

        evPlanText =
                planDialog.findViewById(
                        R.id.electricvichel_plan_text);

        evPlanText.setText(
                dbHelper.getTextByKey(
                        getString(R.string.Billing_RateAnalysis_EVPlan),
                        languageCode));
        evPlanText.setTypeface(
                Typeface.DEFAULT_BOLD);

        /* Values */
        powerPlanDetail =
                planDialog.findViewById(
                        R.id.power_plan_detail);

        waterPlanDetail =
                planDialog.findViewById(
                        R.id.water_plan_detail);

        gasPlanDetail =
                planDialog.findViewById(
                        R.id.gas_plan_detail);

        evPlanDetail =
                planDialog.findViewById(
                        R.id.electricvichel_plan_detail);
        // Row containers hidden below when the matching argument is empty.
        powerPlanLayout =
                planDialog.findViewById(
                        R.id.pp);

        waterPlanLayout =
                planDialog.findViewById(
                        R.id.wp);

        gasPlanLayout =
                planDialog.findViewById(
                        R.id.gp);

        evPlanLayout =
                planDialog.findViewById(
                        R.id.evp);


        closeIcon =
                planDialog.findViewById(
                        R.id.iv_cross);

        // Hides the keyboard for the activity and for the dialog window before dismissing it.
        closeIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            AppHelper.Companion keys = AppHelper.Companion;
                            keys.hideKeyboard(getActivity());
                            keys.hideKeyboardForDialog(
                                    getActivity(),
                                    planDialog);
                            planDialog.dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        /* Set values */
        if (!StringHelper.isNullOrNullText(power)) {

            // Each plan has three outcomes. Text that StringHelper does not report as null-like is
            // shown as it is. A null-like value that is not empty shows the localized N/A label.
            // Anything else hides the row. The caller passes "" for services missing from the
            // meter type, so with meter type "E,W" the EV and gas rows are hidden.
            powerPlanDetail.setText(power);

        }else  if (!StringHelper.isEmptyString(power))  {
            powerPlanDetail.setText(
                    dbHelper.getTextByKey(getString(R.string.Usage_Na),
                            languageCode));
        }else
        {
            powerPlanLayout.setVisibility(View.GONE);
        }

        if (!StringHelper.isNullOrNullText(water)) {

            // Water follows the same three-way rule as power.
            waterPlanDetail.setText(water);

        }else if (!StringHelper.isEmptyString(water))
        {
            waterPlanDetail.setText(
                    dbHelper.getTextByKey(getString(R.string.Usage_Na),
                            languageCode));
        }
        else
        {
            waterPlanLayout.setVisibility(View.GONE);
        }

        if (!StringHelper.isNullOrNullText(gas)) {

            // Gas follows the same three-way rule.
            gasPlanDetail.setText(gas);

        }else if (!StringHelper.isEmptyString(gas)) {
            gasPlanDetail.setText(
                    dbHelper.getTextByKey(getString(R.string.Usage_Na),
                            languageCode));
        }else
        {
            gasPlanLayout.setVisibility(View.GONE);
        }

        if (!StringHelper.isNullOrNullText(ev)) {

            // EV follows the same three-way rule.
            evPlanDetail.setText(ev);

        }
        else if (!StringHelper.isEmptyString(ev)) {
            evPlanDetail.setText(
                    dbHelper.getTextByKey(getString(R.string.Usage_Na),
                            languageCode));
        } else
        {
            evPlanLayout.setVisibility(View.GONE);
        }

        // Shown only after every row has been filled or hidden.
        planDialog.show();
    }

    /**
     * Shows the loader and requests the property list with the stored customer id and account.
     * Both branches send the same LOAD_PROPERTIES_DETAILS request; the mode matters only when the
     * reply is handled. This is also the reload path after deletes and pull-to-refresh.
     */
    private void loadProperties() {
        ProgressDialogManager.showLoading(getActivity());
        AppHelper.Companion keys = AppHelper.Companion;
        if (selectedOption.equalsIgnoreCase("myaccount_property")){
            presenter.fetchUserSetting("LOAD_PROPERTIES_DETAILS",prefs.getString(keys.getCustomerIdKey()),prefs.getString(keys.getAccountKey()));
        }else {
            presenter.fetchUserSetting("LOAD_PROPERTIES_DETAILS",prefs.getString(keys.getCustomerIdKey()),prefs.getString(keys.getAccountKey()));
        }

    }

    /* ==========================================================
       Action buttons (Delete / Add / Save) enabled by login state
       ========================================================== */
    private void updateActionButtons() {
        // The three action buttons share one state taken from AppUtils.needsLogin(), applied with
        // setEnabledWithAlpha so disabled buttons are also dimmed.
        boolean loggedIn = AppUtils.needsLogin();

        AppUtils.setEnabledWithAlpha(deleteButton, loggedIn);
        AppUtils.setEnabledWithAlpha(addButton, loggedIn);
        AppUtils.setEnabledWithAlpha(saveButton, loggedIn);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Called only for non-mailing modes after a successful load. It builds a new adapter over the
     * current propertyList instead of notifying the old one, and Single mode lets only one row's
     * swipe panel be open at a time. It also stops the pull-to-refresh spinner.
     */
    public void showProperties() {

        try {

            adapter = new PropertiesAdapter(getActivity(), propertyList);

            adapter.setMode(Attributes.Mode.Single);

            recyclerView.setAdapter(adapter);

            swipeRefresh.setRefreshing(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(String jResult, String responseId) {
    }

    /* Stores the newly selected account and returns to the home screen. */
    private void onAddressUpdated(String result) {

        // Called from onCodeResult after a GET_PROPERTIES_ADDRESS_UPDATE reply. The result text is
        // not inspected, so reaching this point is treated as success.
        try {
            ProgressDialogManager.dismissLoading();
        } catch (Exception e) {
        }

        try {
            AppHelper.Companion keys = AppHelper.Companion;

            // Save new account
            prefs.putString(
                    keys.getSelectedAccountKey(),
                    selectedAccountNumber
            );

            // The pending-account entry is written only when a tapped row supplied a non-empty
            // tenth field; otherwise the previous entry stays as it was.
            if (pendingMeterType != null && !pendingMeterType.isEmpty()) {
                prefs.putString(
                        keys.getPendingAccountKey(),
                        pendingMeterType
                );
            }

            // Written unconditionally, so an empty twelfth field from the tapped row is stored as
            // an empty meter type.
            prefs.putString(keys.getSelectedMeterTypeKey(), selectedMeterType);
            // Clears GlobalAccess's feature cache after the new account is saved and before other
            // screens are told about the change.
            GlobalAccess.getInstance().clearFeatureCache();
            // The local broadcast action is the package name plus ".ACCOUNT_NUMBER CHANGED", with
            // a space inside, so receivers must register exactly that string.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity())
                    .sendBroadcast(new Intent(getActivity().getPackageName() + ".ACCOUNT_NUMBER CHANGED"));


            // Relaunch Home
            if (getActivity() instanceof Settings_Drawer_Activity) {

                ((Settings_Drawer_Activity) getActivity())
                        .relaunchToHome();

            } else if (getActivity() instanceof Myaccount_Screen) {
                ((Myaccount_Screen) getActivity()).openHomeActivity();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives raw-string replies. The no-internet fallback text is checked before the request
     * type; the address update goes to onAddressUpdated; the delete text is shown as it is;
     * anything else first undoes a pending selection and then shows the text with an update alert.
     */
    @Override
    public void onCodeResult(String apiResult, String requestType, int httpCode) {
        try {
            ProgressDialogManager.dismissLoading();
        } catch (Exception e) {
        }

        String result = apiResult;

        // Compared case-insensitively with ErrorMessages.noInternetFallbackMessage, so a matching
        // text under any request type shows only the host's network error.
        if (result.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
            ((BaseActivity) getActivity())
                    .showNetworkErrorAsync(getActivity());


        } else if (requestType.equalsIgnoreCase("GET_PROPERTIES_ADDRESS_UPDATE")) {
            onAddressUpdated(result);
        }else if(requestType.equalsIgnoreCase("MYACCOUNT_DELETE_PROPRTEY")){

            AppUtils.showAlert(getActivity(), result);

        }
        else {
            // Rolls back only when an earlier account was recorded and differs from the current
            // one. With pending A and selected B, both the preference and the field go back to A
            // and the rows redraw with A checked. pendingAccountNumber is not cleared, so a later
            // generic reply repeats this check.
            if (pendingAccountNumber != null && !pendingAccountNumber.isEmpty() && !pendingAccountNumber.equalsIgnoreCase(selectedAccountNumber)) {
                prefs.putString(AppHelper.Companion.getSelectedAccountKey(),pendingAccountNumber);

                selectedAccountNumber = pendingAccountNumber;
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            AppUtils.showAlertWithUpdate(getActivity(), result);

        }
    }

    @Override
    public void onJsonError(JSONException jsonException, String tag) {

    }

    /**
     * Hides the soft keyboard each time the fragment becomes visible. Failures are only printed.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            AppHelper.Companion.hideKeyboard(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts the search glyph back on the host's header icon, which onCreateView switched to the
     * edit glyph. The icon is shared with the activity, so later screens see the search glyph
     * again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        searchIcon.setText(R.string.scm_search_icon_dark);
    }

    /**
     * Only a non-null, succeeded result with a request type enters the switch, and request types
     * not listed are ignored. A null or failed result dismisses the loader and shows its error
     * message, or the localized service-unavailable text when result is null.
     */
    @Override
    public void onResponseParsed(ServiceResult result, String requestType) {
        if (result != null && requestType != null && result.isSucceeded()) {
            switch (requestType) {

                case "LOAD_PROPERTIES_DETAILS":
                    try {
                        ProgressDialogManager.dismissLoading();
                    } catch (Exception e) {
                    }

                    // The parser must return an ArrayList of Contact for this tag. Assigning the
                    // static field here is what the new adapter in showProperties reads.
                    propertyList = (ArrayList<Contact>) result.getData();

                    // An empty list hides the host loader and shows the result's error message
                    // instead of binding an empty adapter, so the previous rows stay on screen.
                    if (propertyList.size() > 0) {

                        // Mailing mode uses only the first entry's sixth field; any further
                        // entries are ignored.
                        if (selectedOption.equalsIgnoreCase("myaccount_mailing")) {

                            mailingAddressText.setText(
                                    propertyList.get(0).getSixth()
                            );

                        } else {
                            showProperties();
                        }

                    } else {
                        try {
                            ((BaseActivity) getActivity()).hideLoader();
                        } catch (Exception e) {
                        }
                        AppUtils.showAlertWithUpdate(getActivity(), result.getErrorMessage());
                    }
                    break;

                // After a communication address update, the server message is shown under a fixed
                // "Alert" title, and OK shows the loader and sends the property list request
                // again. Both branches of the mode check send the same request.
                case "GET_PROPERTIES_COMMUNICATION_ADDRESS_UPDATE":
                    try {
                        ProgressDialogManager.dismissLoading();
                    } catch (Exception e) {
                    }
                    try {
                        AppHelper.Companion.hideKeyboard(getActivity());
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(Html.fromHtml("<font color='#000000'>Alert</font>"));

                        // set dialog message
                        alertDialogBuilder
                                .setMessage(result.getMessage() + "")
                                .setCancelable(false)
                                .setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), languageCode), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        ProgressDialogManager.showLoading(getActivity());
                                        AppHelper.Companion keys = AppHelper.Companion;
                                        if (selectedOption.equalsIgnoreCase("myaccount_property")) {
                                            presenter.fetchUserSetting("LOAD_PROPERTIES_DETAILS", prefs.getString(keys.getCustomerIdKey()), prefs.getString(keys.getAccountKey()));
                                        } else {
                                            presenter.fetchUserSetting("LOAD_PROPERTIES_DETAILS", prefs.getString(keys.getCustomerIdKey()), prefs.getString(keys.getAccountKey()));
                                        }
                                    }
                                });

                        AlertDialog alert = alertDialogBuilder.create();
                        alert.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case "PROPERTIES_METER_TYPE":
                    try {
                        ProgressDialogManager.dismissLoading();
                    } catch (Exception e) {
                    }

                    // For this tag the data is a JSON array held in a String.
                    String planJson = (String) result.getData();

                    try {
                        // "" or "[]" means no plan data, so the error message is shown instead of
                        // a dialog.
                        if (planJson.equalsIgnoreCase("") || planJson.equalsIgnoreCase("[]")) {
                            try {
                                ProgressDialogManager.dismissLoading();
                            } catch (Exception e) {
                            }
                            AppUtils.showAlertWithUpdate(getActivity(), result.getErrorMessage());
                        } else {
                            JSONArray jsonArray = new JSONArray(planJson);

                            if (jsonArray.length() > 0) {

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // Every entry whose AccountNumber matches
                                    // selectedAccountNumber, ignoring case, opens its own plan
                                    // dialog, so duplicate entries would open several stacked
                                    // dialogs.
                                    if (jsonObject.getString("AccountNumber").equalsIgnoreCase(selectedAccountNumber)) {
                                        //show plans for the selectedAccount

                                        String meterType = jsonObject.getString("MeterType");
                                        // MeterType is split on commas and each token is matched
                                        // exactly. For example, "E,EV" passes both PowerPlan and
                                        // ElectricVehiclePlan, "E" does not match "EV", and "E, G"
                                        // yields " G", which does not match "G", so the gas row is
                                        // hidden.
                                        List<String> stringList = Arrays.asList(meterType.split(","));
                                        showPlanDialog(
                                                stringList.contains("E") ? jsonObject.getString("PowerPlan") : "",
                                                stringList.contains("EV") ? jsonObject.getString("ElectricVehiclePlan") : "",
                                                stringList.contains("W") ?  jsonObject.getString("WaterPlanName") : "",
                                                stringList.contains("G") ?  jsonObject.getString("GasPlanName") : ""

                                        );


                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case "MYACCOUNT_DELETE_PROPRTEY": {

                    try {
                        ProgressDialogManager.dismissLoading();
                    } catch (Exception e) {
                    }

                    // Uses the result's message rather than its data. An empty message is replaced
                    // by the localized service-unavailable text so the dialog is never blank.
                    String message = result.getMessage();

                    if (message.equalsIgnoreCase("")) {

                        message = dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), languageCode);

                    }

                    AlertDialog.Builder serviceAlertDialog =
                            new AlertDialog.Builder(getActivity());

                    serviceAlertDialog.setTitle(
                            dbHelper.getTextByKey(
                                    getString(R.string.Common_Message),
                                    languageCode
                            )
                    );

                    serviceAlertDialog
                            .setMessage(message)
                            .setCancelable(false)

                            .setPositiveButton(

                                    dbHelper.getTextByKey(
                                            getString(R.string.Common_OK),
                                            languageCode
                                    ),

                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                            try {

                                                dialog.dismiss();
                                                // OK reloads the property list, so the list shows
                                                // the server's state after the delete.
                                                loadProperties();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                            );

                    AlertDialog alertDialog =
                            serviceAlertDialog.create();

                    alertDialog.show();
                    break;
                }

                case "GET_PROPERTIES_ADDRESS_VALIDATE":
                    try {
                        ProgressDialogManager.dismissLoading();
                    } catch (Exception e) {
                    }

                    // For this tag the data is a JSONArray, and only its first object is read.
                    JSONArray jsonArray = (JSONArray) result.getData();

                    try {
                        // When City, State and Zip are all non-empty, State is compared with
                        // zipEditText's text to choose between the country message and the zip
                        // message. If any of the three is empty, the host loader is hidden and the
                        // server's error message is shown.
                        if (!jsonArray.getJSONObject(0).optString("City").toString().equalsIgnoreCase("") &&
                                !jsonArray.getJSONObject(0).optString("State").toString().equalsIgnoreCase("") && !jsonArray.getJSONObject(0).optString("Zip").toString().equalsIgnoreCase("")) {
                            if (!jsonArray.getJSONObject(0).optString("State").toString().equalsIgnoreCase(zipEditText.getText().toString())) {
                                AppUtils.showAlertWithUpdate(getActivity(), dbHelper.getTextByKey("ML_MyAccount_Valid_Country", languageCode));
                            } else {
                                AppUtils.showAlertWithUpdate(getActivity(), dbHelper.getTextByKey(getString(R.string.MyAccount_zip_not_valid), languageCode));
                            }
                        } else {
                            try {
                                ((BaseActivity) getActivity()).hideLoader();
                            } catch (Exception e) {
                            }
                            AppUtils.showAlertWithUpdate(getActivity(), result.getErrorMessage());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case "GET_PROPERTIES_ADDRESS_DELETE":
                    try {
                        ProgressDialogManager.dismissLoading();
                    } catch (Exception e) {
                    }

                    // For this tag the data is a String message. An empty string is replaced by
                    // the service-unavailable text, and OK reloads the list; a null message shows
                    // the result's error message instead.
                    String deleteMessage = (String) result.getData();

                    if (deleteMessage != null) {
                        if (deleteMessage.equalsIgnoreCase("")) {
                            deleteMessage = dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), languageCode);
                        }
                        AlertDialog.Builder serviceAlertDialog = new AlertDialog.Builder(getActivity());
                        serviceAlertDialog.setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), languageCode));
                        serviceAlertDialog
                                .setMessage(deleteMessage)
                                .setCancelable(false)
                                .setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), languageCode), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            dialog.dismiss();
                                            loadProperties();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        AlertDialog alertDialog = serviceAlertDialog.create();
                        alertDialog.show();
                    } else {
                        try {
                            ProgressDialogManager.dismissLoading();
                        } catch (Exception e) {
                        }
                        AppUtils.showAlertWithUpdate(getActivity(), result.getErrorMessage());
                    }
                    break;
            }
        } else {
            try {
                ProgressDialogManager.dismissLoading();
            } catch (Exception e) {
            }
            // A null result falls back to the localized service-unavailable text, so the user
            // always gets a message.
            AppUtils.showAlertWithUpdate(getActivity(), result != null ? result.getErrorMessage()
                    : dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), languageCode));
        }
    }
}
