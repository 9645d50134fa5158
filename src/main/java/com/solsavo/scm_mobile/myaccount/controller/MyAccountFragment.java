/*
 * Builds the My Account menu. Each section card and its divider line is shown only when its
 * feature access, and for most sections a database flag, allow it, and each card opens a screen on
 * the host Myaccount_Screen. While deciding visibility it records the names of shown sections in
 * visibleSections; when exactly one is shown, the host is told to open it at once. It also handles
 * a password validation reply: success opens payment details, and a failed attempt either shows
 * the server message or logs out when no attempts remain. Setup errors are caught and printed, and
 * the view is returned regardless.
 */
package com.solsavo.scm_mobile.myaccount.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.sidedrawer.notificationpreference.controller.Notification_Prefernce_Activity;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.account.AccountApi;
import app.account.service.AccountResponseParser;
import app.base.BaseActivity;
import app.callback.ResponseListener;
import callbacks.Refreshable;
import app.config.ErrorMessages;
import app.service.response.ServiceResult;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MyAccountFragment extends BaseFragment implements ResponseListener {

    public LinearLayout profileLayout;
    public LinearLayout marketingLayout;

    ScmDBHelper dbHelper = null;
    TextView moduleNameView;
    RelativeLayout preferenceCard;
    RelativeLayout aboutHomeCard;
    RelativeLayout paymentCard;
    RelativeLayout aboutBusinessCard;
    RelativeLayout inviteCard;
    RelativeLayout deregisterCard;
    GlobalAccess globalAccess;
    String userKey;
    /**
     * Both start true and are passed unchanged to showPaymentDetails from the payment card and
     * from a successful password check.
     */
    Boolean canEdit = true;
    Boolean canView = true;
    String customerKey = "";
    AppPreferences sessionHelper;

    Dialog passwordDialog;
    private AccountApi presenter;
    private TextView plusButton;

    /**
     * Names of shown sections, in the order checked: profile, MarketingPreference, PaymentInfo,
     * Invite, then AboutMyHome or aboutmybusiness. It is cleared at the start of onCreateView, so
     * a recreated view does not count a section twice.
     */
    List<String> visibleSections = new ArrayList<>();

    private View profileLine;
    private View paymentLine;
    private View preferenceLine;
    private View aboutHomeLine;
    private View aboutBusinessLine;
    private View inviteLine;
    /**
     * Row hidden in onCreateView but still given a click listener when it exists in the layout.
     */
    private View preferencesRow;

    /**
     * Starts the notification preferences screen and then finishes the host activity, so going
     * back from there does not return to this menu. The null check skips finishing when the
     * fragment has no activity.
     */
    private void openNotificationPreferences(View view) {
        Intent intent = new Intent(getContext(), Notification_Prefernce_Activity.class);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Divider lines that sit beside the section cards. This must run before the visibility checks
     * in onCreateView, which set these fields directly.
     */
    private void bindSectionViews(View rootView) {
        profileLine = rootView.findViewById(R.id.cv_profileline);
        paymentLine = rootView.findViewById(R.id.cv_payment_modeline);
        preferenceLine = rootView.findViewById(R.id.cv_preferenceline);
        aboutHomeLine = rootView.findViewById(R.id.cv_aboutmyhomeline);
        aboutBusinessLine = rootView.findViewById(R.id.cv_aboutmybusinessline);
        inviteLine = rootView.findViewById(R.id.rl_invite_modeline);
    }

    /**
     * Hides the loader, then shows the network error screen for the no-internet fallback message
     * and an alert with the message for anything else.
     */
    @Override
    public void onCodeResult(String message, String type, int errorCode) {
        ((BaseActivity) getActivity()).hideLoader();
        if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
            ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
        } else {
            AppUtils.showAlertWithUpdate(getActivity(), message);
        }
    }

    /**
     * JSON errors only hide the loader; nothing is shown to the user.
     */
    @Override
    public void onJsonError(JSONException exception, String responseTypeKey) {
        ((BaseActivity) getActivity()).hideLoader();
    }

    /**
     * Plain messages also only hide the loader.
     */
    @Override
    public void onMessage(String responseMessage, String responseTypeKey) {
        ((BaseActivity) getActivity()).hideLoader();
    }

    /**
     * On success only MYACCOUNT_VALIDATE_PASSWORD is handled. Its data is a JSON array string
     * whose first object carries STATUS, Message and AttemptLeft. optString gives an empty string
     * for a missing key.
     */
    @Override
    public void onResponseParsed(ServiceResult result, String responseType) throws JSONException {
        if (result != null && responseType != null && result.isSucceeded()) {
            if (responseType.equals("MYACCOUNT_VALIDATE_PASSWORD")) {
                String response = (String) result.getData();
                if (response != null) {
                    JSONArray jsonArrayResponse = new JSONArray(response);
                    // optJSONObject(0) gives null for an empty array, so the reply must hold at
                    // least one object.
                    String status = jsonArrayResponse.optJSONObject(0).optString("STATUS");
                    String message = jsonArrayResponse.optJSONObject(0).optString("Message");
                    String attemptleft = jsonArrayResponse.optJSONObject(0).optString("AttemptLeft");
                    // STATUS 1 closes the password dialog and opens payment details. STATUS 0 with
                    // AttemptLeft 0 logs out; with AttemptLeft 2, for example, it shows Message
                    // and leaves the dialog open. Any other STATUS does nothing beyond hiding the
                    // loader.
                    if (status.equalsIgnoreCase("1")) {
                        passwordDialog.dismiss();
                        ((Myaccount_Screen) getActivity()).showPaymentDetails(
                                GlobalAccess.getInstance().baseUrl,
                                GlobalAccess.getInstance().title,
                                canView,
                                canEdit,
                                ""
                        );
                    } else if (status.equalsIgnoreCase("0")) {
                        if (attemptleft.equalsIgnoreCase("0")) {
                            ((BaseActivity) getActivity()).logoutToLogin();
                        } else {
                            AppConstants.keys.showOkDialog(getActivity(), message);
                        }
                    }
                }
                ((BaseActivity) getActivity()).hideLoader();
            }
        } else {
            ((BaseActivity) getActivity()).hideLoader();
            // A non-null failed result shows its error message, while a null result only hides the
            // loader.
            if (result != null) {
                AppUtils.showAlertWithUpdate(getActivity(), result.getErrorMessage());
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_myaccount, container, false);
        try {

            this.globalAccess = ((GlobalAccess) getActivity().getApplicationContext());
            plusButton = getActivity().findViewById(R.id.btn_Plus);
            sessionHelper = AppPreferences.getInstance((getActivity()));
            dbHelper = ScmDBHelper.getInstance((getActivity()));
            userKey = sessionHelper.getString(AppConstants.keys.getUserKeyName());

            visibleSections.clear();
            presenter = new AccountApi(new AccountResponseParser(), this);

            customerKey = AppPreferences.getInstance(
                    GlobalAccess.getInstance()
                            .getApplicationContext()).getString(AppConstants.keys.getCustomerKeyName());


            profileLayout = view.findViewById(R.id.ll_profile);
            marketingLayout = view.findViewById(R.id.ll_marketing_preferences);

            // The module title lives in the activity's layout and is relabelled for this menu.
            moduleNameView = (TextView) getActivity()
                    .findViewById(R.id.tv_modulename);

            preferenceCard = (RelativeLayout) view
                    .findViewById(R.id.cv_preference);
            aboutHomeCard = (RelativeLayout) view
                    .findViewById(R.id.cv_aboutmyhome);
            paymentCard = (RelativeLayout) view
                    .findViewById(R.id.cv_payment_mode);
            aboutBusinessCard = (RelativeLayout) view
                    .findViewById(R.id.cv_aboutmybusiness);

            preferencesRow = view.findViewById(R.id.rl_preferences);

            inviteCard = (RelativeLayout) view
                    .findViewById(R.id.rl_invite_mode);
            deregisterCard = (RelativeLayout) view
                    .findViewById(R.id.rl_deregister);

            moduleNameView.setText(dbHelper.getTextByKey(getString(R.string.DashBoard_MyAccount), userKey));

            bindSectionViews(view);

            // Profile depends only on feature access, with no database flag, and is the first name
            // added to visibleSections.
            if (GlobalAccess.getInstance().isFeatureEnabled("MyAccount.Profile.Access")) {
                profileLayout.setVisibility(View.VISIBLE);
                profileLine.setVisibility(View.VISIBLE);
                visibleSections.add("profile");
            } else {
                profileLayout.setVisibility(View.GONE);
                profileLine.setVisibility(View.GONE);
            }

            // Marketing preferences need both the MyAccount.MarketingPreference database flag and
            // the access feature.
            if (dbHelper.getFlag("MyAccount.MarketingPreference") && GlobalAccess.getInstance().isFeatureEnabled("MyAccount.MarketingPrefrence.Access")) {
                preferenceCard.setVisibility(View.VISIBLE);
                preferenceLine.setVisibility(View.VISIBLE);
                visibleSections.add("MarketingPreference");
            } else {
                preferenceCard.setVisibility(View.GONE);
                preferenceLine.setVisibility(View.GONE);
            }

            if (dbHelper.getFlag("MyAccount.PaymentInfo") && GlobalAccess.getInstance().isFeatureEnabled("MyAccount.PaymentInformation.Access")) {
                paymentCard.setVisibility(View.VISIBLE);
                paymentLine.setVisibility(View.VISIBLE);
                visibleSections.add("PaymentInfo");
            }

            // The invite card needs three conditions: the database flag, the access feature, and a
            // true result from AppUtils.needsLogin.
            if (dbHelper.getFlag("GuestUser.Invite") && GlobalAccess.getInstance().isFeatureEnabled("MyAccount.GuestUser.Access") && AppUtils.needsLogin()) {
                inviteCard.setVisibility(View.VISIBLE);
                inviteLine.setVisibility(View.VISIBLE);
                visibleSections.add("Invite");
            } else {
                inviteCard.setVisibility(View.GONE);
                inviteLine.setVisibility(View.GONE);
            }

            if (dbHelper.getFlag("MyAccount.AboutMyHome") && GlobalAccess.getInstance().isFeatureEnabled("MyAccount.AboutMyHome.Access")) {
                // A stored setting code of 1 shows the home card and hides the business card. Any
                // other code does the reverse. Either way one section name is added.
                if (SCMUtils.getStoredSettingCode() == 1) {
                    visibleSections.add("AboutMyHome");
                    aboutHomeCard.setVisibility(View.VISIBLE);
                    aboutHomeLine.setVisibility(View.VISIBLE);
                    aboutBusinessCard.setVisibility(View.GONE);
                    aboutBusinessLine.setVisibility(View.GONE);
                } else {
                    visibleSections.add("aboutmybusiness");
                    aboutHomeCard.setVisibility(View.GONE);
                    aboutHomeLine.setVisibility(View.GONE);
                    aboutBusinessCard.setVisibility(View.VISIBLE);
                    aboutBusinessLine.setVisibility(View.VISIBLE);
                }
            } else {
                aboutHomeCard.setVisibility(View.GONE);
                aboutBusinessCard.setVisibility(View.GONE);
                aboutHomeLine.setVisibility(View.GONE);
                aboutBusinessLine.setVisibility(View.GONE);
            }

            // The preferences row is always hidden here when present.
            if (preferencesRow != null) {
                preferencesRow.setVisibility(View.GONE);
            }

            profileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Myaccount_Screen) getActivity()).showProfile();
                }
            });

            paymentCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Myaccount_Screen) getActivity()).showPaymentDetails(
                            GlobalAccess.getInstance().baseUrl,
                            GlobalAccess.getInstance().title,
                            canView,
                            canEdit,
                            ""
                    );
                }
            });
            // Deregister only asks the host to refresh when it implements Refreshable. Otherwise
            // the tap does nothing.
            deregisterCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof Refreshable)
                        ((Refreshable) getActivity()).refresh();
                }
            });


            marketingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Myaccount_Screen) getActivity()).showMarketingPref();
                }
            });
            aboutHomeCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Myaccount_Screen) getActivity()).showAboutMyHome();
                }
            });
            aboutBusinessCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Myaccount_Screen) getActivity()).showAboutMyBusiness();
                }
            });
            inviteCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Myaccount_Screen) getActivity()).showGuestUsers();
                }
            });
            if (preferencesRow != null) {
                preferencesRow.setOnClickListener(this::openNotificationPreferences);
            }

            // Translation covers the whole inflated view and runs after all labels and visibility
            // are set.
            globalAccess.translateViewGroup((ViewGroup) view);
        } catch (Exception ex) {
            // Setup errors are printed and swallowed. The single-section check below still runs
            // with whatever names were recorded before the failure.
            ex.printStackTrace();
        }
        // A single visible section is opened directly
        if (visibleSections.size() == 1){
            ((Myaccount_Screen) getActivity()).selectSection(visibleSections.get(0));
        }
        return view;
    }
}
