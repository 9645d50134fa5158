/*
 * Lists the signed-in customer's guest users and lets the user resend a pending invitation or open
 * the invite form. onCreateView wires views from this fragment and from the host activity (the
 * shared plus button and module title). It builds an AccountApi with this fragment as its
 * ResponseListener and at once requests the list under LIST_GUEST_USER_TAG. Replies come back
 * through onResponseParsed or onCodeResult, which switch on that tag to show either the
 * RecyclerView with a GuestUserAdapter or the no-data text. The host activity is cast to both
 * BaseActivity and Myaccount_Screen, so it must be both.
 */
package com.solsavo.scm_mobile.myaccount.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;

import app.account.AccountApi;
import app.account.service.AccountResponseParser;
import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.models.Details;
import app.service.response.ServiceResult;
import app.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class GuestUserFragment extends Fragment implements ResponseListener {

    /**
     * Session user key read from AppPreferences. Every localized label lookup and both API calls
     * pass it, so it must be set in onCreateView before loadGuestUsers runs.
     */
    private String userKey;
    private GlobalAccess globalAccess;
    private TextView moduleNameView;
    private TextView titleView;
    private RecyclerView guestRecyclerView;
    private TextView noDataView;
    /**
     * Button found in the host activity's layout, not in this fragment's view. onResume may show
     * it and onPause hides it again, so its state follows this fragment's lifecycle.
     */
    public TextView plusButton;
    /**
     * Network layer that answers through this fragment's ResponseListener callbacks. It is created
     * in onCreateView before the first request is sent.
     */
    private AccountApi presenter;
    private ScmDBHelper dbHelper;
    private AppPreferences sessionHelper;

    /**
     * Error path for either request. The loader is hidden first. The no-internet fallback message
     * gets the network error screen, a failed list load collapses the screen to the no-data text,
     * and any other failure is shown as an alert with the message.
     */
    @Override
    public void onCodeResult(String message, String type, int errorCode) {

        ((BaseActivity) getActivity()).hideLoader();

        if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
            ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
        } else if (type.equalsIgnoreCase("LIST_GUEST_USER_TAG")) {
            // A failed list load is shown the same way as an empty list: recycler and title
            // hidden, no-data text visible.
            guestRecyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
        } else if (type.equalsIgnoreCase("LIST_GUEST_USER_TAG")) {
            AppUtils.showAlertWithUpdate(getActivity(), message);
        } else {
            AppUtils.showAlertWithUpdate(getActivity(), message);
        }

    }

    @Override
    public void onJsonError(JSONException exception, String responseTypeKey) {

    }

    @Override
    public void onMessage(String responseMessage, String responseTypeKey) {

    }

    /**
     * Passes the boolean from AppUtils.needsLogin to setEnabledWithAlpha for the shared plus
     * button. It is called after the try block in onCreateView, so it runs even when setup threw.
     */
    private void applyAccessControl() {
                boolean allowed = AppUtils.needsLogin();
        AppUtils.setEnabledWithAlpha(plusButton, allowed);
    }

    /**
     * Shows the plus button only when the feature MyAccount.GuestUser.InviteUserButton.EditOnly is
     * enabled, then relabels it with the localized profile text. onPause reverses both steps.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(GlobalAccess.getInstance().isFeatureEnabled("MyAccount.GuestUser.InviteUserButton.EditOnly")) {
            plusButton.setVisibility(View.VISIBLE);
        }
        plusButton.setText(getText(R.string.scm_updated_app_profile));
    }

    /**
     * Shows the loader and asks for the list with the customer id from preferences. The reply is
     * matched by the LIST_GUEST_USER_TAG tag, and whichever callback answers hides the loader. It
     * also runs when the resend dialog's OK is pressed, so a resent invitation's status is
     * refreshed.
     */
    private void loadGuestUsers() {
        ((BaseActivity) getActivity()).showLoader();
        presenter.fetchInviteUserData(
                "LIST_GUEST_USER_TAG",
                sessionHelper.getString(AppConstants.keys.getCustomerIdKey()),
                userKey
        );
    }

    /**
     * Resets the shared button to the plus icon text and hides it, undoing what onResume did.
     */
    @Override
    public void onPause() {
        super.onPause();
        plusButton.setText(getText(R.string.scm_updated_plus_icon));
        plusButton.setVisibility(View.GONE);
    }

    /**
     * Binds each Details entry of the list given at construction to one row. The list is held by
     * reference, so the fragment builds a new adapter for each fresh list.
     */
    class GuestUserAdapter extends RecyclerView.Adapter<GuestUserViewHolder> {

        private ArrayList<Details> guests;
        /**
         * Localized resend text, looked up once in the constructor instead of once per bound row.
         */
        private String resendLabel=null;

        public GuestUserAdapter(ArrayList<Details> guests) {
            this.guests = guests;
            resendLabel = dbHelper.getTextByKey(getResources().getString(R.string.MyAccount_Resend_GUEST_USER_REQUEST), userKey);

        }

        /**
         * Only rows whose notes equal Pending, ignoring case, show the resend link. Other rows set
         * it INVISIBLE, so the row keeps the space it takes. A click listener is set on every row
         * anyway. It sends the row's rank, turned into a string, and the reply arrives tagged
         * RESEND_GUEST_USER_TAG.
         */
        private void bindPendingState(GuestUserViewHolder holder, Details details) {

            if (details.getNotes().equalsIgnoreCase("Pending")) {
                holder.getResendView().setVisibility(View.VISIBLE);
            } else {
                holder.getResendView().setVisibility(View.INVISIBLE);
            }
            holder.getResendView().setText(resendLabel);
            holder.getResendView().setOnClickListener(v -> {
                ((BaseActivity) getActivity()).showLoader();
                presenter.resendGuestUserEmail(
                        "RESEND_GUEST_USER_TAG",
                        details.getRank() + "",
                        userKey
                );
            });
        }

        @Override
        public void onBindViewHolder(@NonNull GuestUserViewHolder holder, int position) {
            Details details = this.guests.get(position);
            // A null entry leaves the holder untouched, so a recycled row keeps the text it last
            // showed.
            if (details != null) {
                // Code is shown as the role and notes as the status. The same notes value drives
                // the Pending check in bindPendingState.
                holder.nameView.setText(details.getName());
                holder.roleView.setText(details.getCode());
                holder.statusView.setText(details.getNotes());
                bindPendingState(holder, details);
                // Tapping a row's mailing area opens the invite form prefilled with that guest.
                // The plus button passes null for a new invite instead.
                holder.getMailingLayout().setOnClickListener(v ->
                        ((Myaccount_Screen) getActivity()).showInviteGuestUser(details)
                );
            }
        }

        @NonNull
        @Override
        public GuestUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = getActivity().getLayoutInflater();
            // Inflates with attachToRoot false, because RecyclerView attaches row views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.guest_user_recycler_view_item, parent, false);
            return new GuestUserViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return this.guests.size();
        }
    }

    /**
     * Looks up a row's views once per holder. Lookup errors are caught and printed, which leaves
     * the remaining fields null.
     */
    public class GuestUserViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView roleView;
        public TextView statusView;
        private RelativeLayout mailingLayout;
        private TextView resendView = null;

        public GuestUserViewHolder(View itemView) {
            super(itemView);
            try {
                nameView = itemView.findViewById(R.id.guest_name);
                roleView = itemView.findViewById(R.id.guestrole);
                statusView = itemView.findViewById(R.id.status);
                mailingLayout = itemView.findViewById(R.id.ll_mailing_address);
                resendView = itemView.findViewById(R.id.tvResendInvitation);

                // Underlines the resend text by OR-ing the underline flag into the current paint
                // flags, so flags already set are kept.
                resendView.setPaintFlags(resendView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        private TextView getResendView() {
            return resendView;
        }

        private RelativeLayout getMailingLayout() {
            return mailingLayout;
        }
    }

    /**
     * Order matters here. Preferences, user key and db helper must exist before the label lookups.
     * The presenter must exist before loadGuestUsers, which sends the first request immediately.
     * Any exception is printed and the inflated view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guestusers, container, false);
        try {
            // The plus button and module title are looked up in the activity's layout, so this
            // screen shares them with the host.
            plusButton = getActivity().findViewById(R.id.btn_Plus);
            globalAccess = ((GlobalAccess) getActivity().getApplicationContext());
            sessionHelper = AppPreferences.getInstance((getActivity()));
            userKey = sessionHelper.getString(AppConstants.keys.getUserKeyName());
            dbHelper = ScmDBHelper.getInstance((getActivity()));

            moduleNameView = getActivity().findViewById(R.id.tv_modulename);

            titleView = view.findViewById(R.id.tv_gu_title);
            titleView.setText(dbHelper.getTextByKey(getResources().getString(R.string.MyAccount_guest_user_disc), userKey));

            moduleNameView.setText(dbHelper.getTextByKey(getResources().getString(R.string.MyAccount_INVITE_NEW_USER), userKey));

            userKey = sessionHelper.getString(AppConstants.keys.getUserKeyName());

            guestRecyclerView = view.findViewById(R.id.guest_recycler_view);
            guestRecyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
            presenter = new AccountApi(new AccountResponseParser(), this);
            noDataView = view.findViewById(R.id.tv_nodatafound);
            noDataView.setText(dbHelper.getTextByKey(getResources().getString(R.string.NO_GUEST_USER), userKey));
            // The title stays hidden until onResponseParsed receives a non-empty list.
            titleView.setVisibility(View.GONE);

            loadGuestUsers();

            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Myaccount_Screen) getActivity()).showInviteGuestUser(null);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        applyAccessControl();

        return view;
    }

    /**
     * Builds a non-cancelable dialog whose OK label is looked up by key, falling back to "Ok" when
     * the lookup returns an empty string. Pressing OK closes the dialog and reloads the list. Any
     * exception is printed, not rethrown.
     */
    public void showMessageDialog(Context context, String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String strBtnOK = dbHelper.getTextByKey(context.getString(R.string.Common_OK), userKey);
            if (strBtnOK.isEmpty()) {
                strBtnOK = "Ok";
            }

            builder.setTitle("Message");
            builder.setMessage(message).setCancelable(false).setPositiveButton(strBtnOK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.cancel();
                        loadGuestUsers();
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
            });

            Dialog dialog = builder.create();
            if (!dialog.isShowing())
                dialog.show();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * A reply counts as success only when result and responseType are non-null and the result
     * reports success. LIST_GUEST_USER_TAG switches between list and no-data state.
     * RESEND_GUEST_USER_TAG shows the server message in the reload dialog. An unsuccessful result
     * hides the loader and shows its error message, while a null result only hides the loader.
     */
    @Override
    public void onResponseParsed(ServiceResult result, String responseType) {

        if (result != null && responseType != null && result.isSucceeded()) {
            if (responseType.equals("LIST_GUEST_USER_TAG")) {

                // getData is cast unchecked, so for this tag the parser must return a list of
                // Details.
                ArrayList<Details> guestUserDetails = (ArrayList<Details>) result.getData();

                ((BaseActivity) getActivity()).hideLoader();

                // For example, two guests show the list and title with a new adapter, while a null
                // or zero-size list shows only the no-data text.
                if (guestUserDetails != null && guestUserDetails.size() > 0) {

                    guestRecyclerView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);

                    GuestUserAdapter adapter = new GuestUserAdapter(guestUserDetails);
                    guestRecyclerView.setAdapter(adapter);

                } else {
                    guestRecyclerView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.GONE);

                }
            } else if (responseType.equals("RESEND_GUEST_USER_TAG")) {

                ((BaseActivity) getActivity()).hideLoader();
                showMessageDialog(getActivity(), result.getMessage());
            }
        } else {
            ((BaseActivity) getActivity()).hideLoader();
            if (result != null) {
                AppUtils.showAlertWithUpdate(getActivity(), result.getErrorMessage());
            }
        }
    }
}
