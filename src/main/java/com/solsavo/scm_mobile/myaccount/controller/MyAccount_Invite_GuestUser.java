/*
 * A form screen for inviting a new guest user to an account or editing an existing guest's access.
 * Creating the view starts a chain of requests: account numbers are fetched first, and the role
 * list is fetched from that response. Only once roles arrive does the fragment pick a mode: edit
 * mode when the arguments carry a Details object under "GuestUser", invite mode otherwise. The
 * account, role and access-date pickers write into the shared form fields and into accessId. The
 * submit, resend and revoke actions call AccountApi, and every reply comes back through
 * onResponseParsed, keyed by a string tag.
 */
package com.solsavo.scm_mobile.myaccount.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.fontawesome.TextAwesome;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.application.controller.BaseFragment;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.base.BaseActivity;
import app.adapters.BaseRecyclerAdapter;
import app.account.AccountApi;
import app.account.service.AccountResponseParser;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import app.invite.dialog.InviteGuestDialog;
import app.models.Credentials;
import app.models.Details;
import app.models.Pair;
import app.service.response.ServiceResult;
import app.util.AppUtils;
import app.util.LogUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * The fragment is its own ResponseListener, because the AccountApi built in onCreateView receives
 * this. Every request's outcome therefore lands in onResponseParsed or onCodeResult. The casts
 * used for loaders assume the host activity is a BaseActivity.
 */
public class MyAccount_Invite_GuestUser extends BaseFragment implements ResponseListener {

    private LinearLayout accountNoLayout;
    private LinearLayout accessPeriodLayout;
    private LinearLayout roleLayout;
    private TextView accountNoText;
    private CheckBox termsCheckBox;
    /**
     * This field is static so the static nested DatePickerFragment can write the chosen date
     * without holding a fragment reference. It points at the view from whichever instance last ran
     * onCreateView.
     */
    static TextView periodText;
    private TextView roleText;
    public Button submitButton;
    private EditText nameField;
    private EditText emailField;
    private TextView termsText;
    /**
     * Assigned only in the GET_USER_ROLE_TAG branch in edit mode. The trash button's click handler
     * returns early while this is null, so revoking can't start before roles have loaded.
     */
    private Details guestUser;
    private LinearLayout invitationDateLayout;
    private LinearLayout registrationStatusLayout;
    private LinearLayout resendLayout;
    private View invitationDateDivider;
    private View registrationStatusDivider;
    private TextView invitationDateText;
    private TextView registrationStatusText;
    private TextAwesome accountArrow;
    private TextAwesome roleArrow;
    /**
     * Null selects the add path on submit and non-null selects the update path. Only bindGuestUser
     * assigns it, from the guest's getRank().
     */
    private String guestUserId;
    private AccountApi guestUserPresenter;
    /**
     * Read from the session in onCreateView. It is the key for the account-number request and the
     * default email argument for add, update and single-email invites.
     */
    private String userKey = "";
     /**
      * Filled by the GET_USER_ACCOUNT_TAG response and listed when the "Account" dropdown opens.
      */
     private ArrayList<String> accountNumbers;
     private ArrayList<String> roleNames;
     /**
      * A new dialog is created on each showAccountRoleDropdown call. The adapter's item click
      * cancels whatever this field holds, so it must point at the dialog currently shown.
      */
     private Dialog dropdownDialog;
     /**
      * Each Pair's getValue() is the label shown and matched against roleText. getName() is the
      * identifier copied into accessId.
      */
     private  ArrayList<Pair> roleList;
     /**
      * The role identifier sent to the server. It is set by a role selection, or from the guest's
      * getPriority() when editing, so an unchanged role resubmits the existing value.
      */
     private String accessId;
    /**
     * This view belongs to the activity's layout, not to this fragment's. It is relabelled as a
     * trash button and used for revoking access.
     */
    private TextView plusButton;
    /**
     * Read from the arguments in onCreateView and bound immediately, so the edit-only rows appear
     * before the role request completes.
     */
    Details initialGuestUser = null;

    /**
     * Shows or hides the edit-only rows (invitation date, registration status, resend) and sets
     * guestUserId. In edit mode it runs twice: once from onCreateView with the argument object,
     * and again after roles load. A null guest hides the rows and clears the id, so submit takes
     * the add path.
     */
    private void bindGuestUser(Details guestUser) {
        if (guestUser == null) {
            invitationDateLayout.setVisibility(View.GONE);
            registrationStatusLayout.setVisibility(View.GONE);
            invitationDateDivider.setVisibility(View.GONE);
            registrationStatusDivider.setVisibility(View.GONE);
            guestUserId = null;  // Reset guestUserId when no guest is available
        } else {
            invitationDateLayout.setVisibility(View.VISIBLE);
            registrationStatusLayout.setVisibility(View.VISIBLE);
            invitationDateDivider.setVisibility(View.VISIBLE);
            registrationStatusDivider.setVisibility(View.VISIBLE);
            // The invitation date row is filled from getCountry() and the status row from
            // getNotes() of the Details model.
            invitationDateText.setText(guestUser.getCountry());
            registrationStatusText.setText(guestUser.getNotes());
            // The rank, as a string, is the guest identifier passed to update. The resend and
            // revoke requests send the same rank value.
            guestUserId = String.valueOf(guestUser.getRank());  // Set guestUserId here

            // The resend row appears only when getStreet() equals "2", ignoring case.
            if(guestUser.getStreet().equalsIgnoreCase("2")){
                resendLayout.setVisibility(View.VISIBLE);
            }
            else {
                resendLayout.setVisibility(View.GONE);

            }

            // This flag check runs after the status check, so a disabled feature hides the resend
            // row even for status "2".
            if (!GlobalAccess.getInstance().
                    isFeatureEnabled("MyAccount.GuestUser.ResendButton.EditOnly")) {
                resendLayout.setVisibility(View.GONE);
            }
            // The listener captures this call's guestUser parameter and sends its rank. The reply
            // is handled under RESEND_GUEST_USER_TAG, which dismisses the loader and shows the
            // server message.
            resendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BaseActivity) getActivity()).showLoader();
                    if (accountNoText.getText().toString() != null && nameField.getText().toString() != null && roleText.getText().toString() != null && emailField.getText().toString() != null) {

                        guestUserPresenter.resendGuestUserEmail("RESEND_GUEST_USER_TAG",guestUser.getRank()+"",getUserId());
                    }

                }
            });


        }
    }


    /**
     * Copies a guest into the form. The name comes from getName(), the account from getStatus(),
     * the email from getZip(), the period from getCity(), and the role label from the guestUser
     * field's getCode(); the caller has just assigned that field to the same object.
     */
    private void showGuestUser(Details guest) {


        nameField.setText(guest.getName());

        accountNoText.setText(guest.getStatus());

        emailField.setText(guest.getZip());
        accessId = guest.getPriority()+"";


        // Locks the email and account in edit mode. This must run after onCreateView attaches the
        // account click listener, because setOnClickListener makes a view clickable again.
        emailField.setEnabled(false);
        accountNoLayout.setClickable(false);
        periodText.setText(guest.getCity());


        roleText.setText(guestUser.getCode());
    }



    /**
     * Sends an invite whose email argument was resolved by the multiple-address flow: either the
     * chosen credential's token or userKey. It reuses INVIVE_GUEST_USER_TAG, so success follows
     * the same dialog-and-close path as a normal submit.
     */
    private void submitGuestInvite(String email) {
        guestUserPresenter.addUpdateGuestAccess("INVIVE_GUEST_USER_TAG",accountNoText.getText().toString(),
                nameField.getText().toString(),
                accessId,
                emailField.getText().toString(), periodText.getText().toString(), email,
                getUserId(),
                getSessionManager().getString(AppConstants.Companion.getSessionTokenKey()));

    }

    /**
     * Asks before revoking. All texts are looked up via getTextByKey from resource-string keys.
     * The dialog is not cancelable, so the user must answer Yes or No.
     */
    public void showRevokeConfirmation(Context context) {
       AlertDialog.Builder builder = new AlertDialog.Builder(context);


        builder.setTitle(getDbHelper().getTextByKey(getActivity().getResources().getString(R.string.Setting_TCPA_Confirmation), getUserId()));


        builder.setMessage(getDbHelper().getTextByKey(getActivity().getResources().getString(R.string.ML_revokeaccess), getUserId()))
                .setCancelable(false)
                .setPositiveButton(getDbHelper().getTextByKey(getActivity().getResources().getString(R.string.Common_Yes), getUserId()), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        ProgressDialogManager.showLoading(getContext());
                        // guestUser is non-null here, because the trash button's handler only
                        // opens this dialog when it is set. The result arrives under
                        // REVOKE_GUEST_ACCESS_TAG.
                        guestUserPresenter.revokeGuestUserAccess("REVOKE_GUEST_ACCESS_TAG",guestUser.getRank()+"",getUserId());
                    }
                });
        builder.setNegativeButton(getDbHelper().getTextByKey(getActivity().getResources().getString(R.string.Common_No), getUserId()), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Central dispatcher for every AccountApi reply. Only a non-null, succeeded response with a
     * tag enters the switch; a tag not listed there does nothing. Anything else dismisses the
     * loader and shows the error message unless it is null or the text "null".
     */
    @Override
    public void onResponseParsed(ServiceResult response, String serviceTag) {

        if (response != null && serviceTag != null && response.isSucceeded()) {
            switch (serviceTag) {
                // The tag strings must match the ones passed in the requests exactly, because a
                // switch on a String is case-sensitive.
                case "INVIVE_GUEST_USER_TAG":

                    ((BaseActivity) getActivity()).hideLoader();
                    // showMessageDialog pops this fragment when OK is pressed, so a successful
                    // invite or update closes the form.
                    showMessageDialog(getActivity(),response.getMessage());

                    break;
                 case  "MYACCOUNT_CHECK_MULTIPLE_EMAILADDRESS":

                     ArrayList<Credentials >emailAddresses = (ArrayList<Credentials>) response.getData();
                     // With two or more addresses the user picks one in InviteGuestDialog, and its
                     // token becomes the email argument. With zero or one, userKey is sent
                     // instead.
                     if(emailAddresses != null && emailAddresses.size() > 1 ){

                         InviteGuestDialog dailog = new InviteGuestDialog(getActivity());
                         dailog.show(emailAddresses, new InviteGuestDialog.OnEmailSelectedListener() {
                             @Override
                             public void onSelected(Credentials credentials) {
                                 // A null selection means no address was chosen: the loader is
                                 // hidden and no request is sent.
                                 if(credentials == null)
                                 {
                                     ((BaseActivity) getActivity()).hideLoader();
                                     return;
                                 }
                                 submitGuestInvite(credentials.getToken());
                             }
                         });
                     }
                     else
                     {
                         submitGuestInvite(userKey);
                     }



                     break;
                case "REVOKE_GUEST_ACCESS_TAG" :
                    ProgressDialogManager.dismissLoading();
                    showMessageDialog(getActivity(),response.getMessage());

                    break;

                case "GET_USER_ACCOUNT_TAG" :
                         // Fetching roles from inside this branch makes the two requests run one
                         // after the other. Both lists are therefore present before the mode
                         // decision and the loader dismissal below.
                         accountNumbers  = (ArrayList<String>) response.getData();


                         guestUserPresenter.fetchUserRole("GET_USER_ROLE_TAG", getUserId());
                    break;
                case "GET_USER_ROLE_TAG":


                     roleList  = (ArrayList<Pair>) response.getData();

                        // Edit versus invite is decided here, only after both lists are loaded,
                        // from the same argument the view creation read.
                        if (getArguments() != null && getArguments().getSerializable("GuestUser") != null) {
                            // Editing a guest user
                             guestUser = (Details) getArguments().getSerializable("GuestUser");

                            showGuestUser(guestUser);  // Populates the form with user data


                            // The revoke (trash) button is shown in edit mode only when the revoke
                            // feature is enabled.
                            if (!GlobalAccess.getInstance().
                                    isFeatureEnabled("MyAccount.GuestUser.RevokeButton.EditOnly")) {
                                plusButton.setVisibility(View.GONE);
                            }
                            else
                            {
                                plusButton.setVisibility(View.VISIBLE);
                            }

                            submitButton.setText(getDbHelper().getTextByKey("ML_ACCOUNT_Button_Update",getUserId()));
                            // Binds again with the object taken from the arguments here, so
                            // guestUserId and the resend row reflect the guest being edited.
                            bindGuestUser(guestUser);
                            if (!GlobalAccess.getInstance().
                                    isFeatureEnabled("MyAccount.GuestUser.EditButton.EditOnly")){
                                submitButton.setVisibility(View.GONE);
                            }
                            else
                            {
                                submitButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Invite new guest user
                            if (!GlobalAccess.getInstance().
                                    isFeatureEnabled("MyAccount.GuestUser.InviteUserButton.EditOnly")) {
                                submitButton.setVisibility(View.GONE);
                            }
                            else
                            {
                                submitButton.setVisibility(View.VISIBLE);
                            }
                            // Invite mode never shows the trash button, whatever the revoke flag
                            // says.
                            plusButton.setVisibility(View.GONE);
                            submitButton.setText(getDbHelper().getTextByKey("ML_OTP_Btn_Submit",getUserId()));
                        }

                        // The loader shown in onCreateView is dismissed only here on success. A
                        // failed fetch reaches the else branch below, which also dismisses it.
                        ProgressDialogManager.dismissLoading();

                    break;
                case "RESEND_GUEST_USER_TAG" :
                    ProgressDialogManager.dismissLoading();
                    showMessageDialog(getActivity(),response.getMessage());

                    break;


            }
        } else {
            ProgressDialogManager.dismissLoading();
            if (response != null) {
                // Blank or "null" error messages are not shown, so such a failure only hides the
                // loader.
                if (!SCMUtils.isNullOrNullText(response.getErrorMessage())) {
                    AppUtils.showAlertWithUpdate(getActivity(), response.getErrorMessage());
                }
            }
        }
    }


    @Override
    public void onJsonError(JSONException error, String serviceTag) {

    }

    /**
     * Handles code results: the loader is always hidden first. The no-internet fallback code opens
     * the network error screen; any other code is shown as an alert.
     */
    @Override
    public void onCodeResult(String code,  String serviceTag, int serviceId) {
        ((BaseActivity) getActivity()).hideLoader();

        if (code.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage)) {
            ((BaseActivity) getActivity()).showNetworkErrorAsync(getActivity());
        } else {
            AppUtils.showAlert(getActivity(), code);
        }
    }

    @Override
    public void onMessage(String message, String serviceTag) {

    }

    /**
     * The order matters: session, database helper and views are set up before the first request
     * starts. Listeners are attached before bindGuestUser, and translation runs last, after every
     * hint is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_invite_guestuser, container, false);
        // Looked up in the activity's view hierarchy, since the button lives outside this
        // fragment's layout.
        plusButton = getActivity().findViewById(R.id.btn_Plus);
        plusButton.setText(getText(R.string.scm_notification_trash));

        plusButton.setVisibility(View.GONE);
        initGlobals();
        userKey = getSessionManager().getString(AppConstants.Companion.getUserKeyName());

        accountArrow = rootView.findViewById(R.id.acc_no_arrow);
        roleArrow = rootView.findViewById(R.id.role_arrow);


        Bundle args = getArguments();

        // Any arguments bundle hides the account arrow, even one without a "GuestUser" entry.
        if (args != null) {
            initialGuestUser = (Details) args.getSerializable("GuestUser");

            accountArrow.setVisibility(View.GONE);
        } else {
            accountArrow.setVisibility(View.VISIBLE);
        }

        // Must be set before the getTextByKey hint lookups that follow.
        setDbHelper(ScmDBHelper.getInstance(getActivity()));

        accountNoLayout = rootView.findViewById(R.id.ll_account_no);
        accessPeriodLayout = rootView.findViewById(R.id.ll_accessPeriod);
        accountNoText = rootView.findViewById(R.id.tv_account_no);
        termsCheckBox = rootView.findViewById(R.id.cb_termsCondition);
        accountNoText.setHint(getDbHelper().getTextByKey("ML_SERVICE_Place_Mandatory", getUserId()));
        submitButton = rootView.findViewById(R.id.btn_Submit);
        periodText = rootView.findViewById(R.id.tv_select_period);
        periodText.setHint(getDbHelper().getTextByKey("ML_SERVICE_Place_Optional", getUserId()));
        roleText = rootView.findViewById(R.id.tv_selecterole);
        roleText.setHint(getDbHelper().getTextByKey("ML_SERVICE_Place_Mandatory",getUserId()));
        nameField = rootView.findViewById(R.id.et_Name);
        nameField.setHint(getDbHelper().getTextByKey("ML_SERVICE_Place_Mandatory", getUserId()));
        emailField = rootView.findViewById(R.id.et_Email_ID);
        emailField.setHint(getDbHelper().getTextByKey("ML_SERVICE_Place_Mandatory",getUserId()));
        roleLayout = rootView.findViewById(R.id.ll_RoleLayout);
        invitationDateLayout = rootView.findViewById(R.id.ll_invitationdate);
        registrationStatusLayout = rootView.findViewById(R.id.ll_registration_status);
        invitationDateDivider = rootView.findViewById(R.id.div_invitationDate);
        registrationStatusDivider = rootView.findViewById(R.id.div_registrationstatus);
        invitationDateText = rootView.findViewById(R.id.tv_invitationdate_txt);
        registrationStatusText = rootView.findViewById(R.id.tv_registration_status);
        termsText = rootView.findViewById(R.id.tv_termsCondition);
        resendLayout = rootView.findViewById(R.id.ll_resend);

        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(), GuestUserTermsAndCondition.class));

            }
        });

        // Starts the request chain. The accounts reply triggers the role request, and the roles
        // reply decides the mode.
        guestUserPresenter = new AccountApi(new AccountResponseParser(), this);
        ((BaseActivity) getActivity()).showLoader();
        guestUserPresenter.fetchInviteAccountNumber("GET_USER_ACCOUNT_TAG", userKey);




        accountNoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountRoleDropdown(getActivity(),"Account");
            }
        });

        roleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountRoleDropdown(getActivity(),"Role");
            }
        });
        // Opens the date picker, which writes its result into the static periodText.
        accessPeriodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");


            }
        });
        // The filter only decides about newly inserted text. Returning src keeps it, and returning
        // a shorter string replaces it. For example, pasting "ab!" yields "ab", and typing a
        // single "!" yields "", so it is rejected.
        nameField.setFilters(new InputFilter[]{new InputFilter() {
            public CharSequence filter(CharSequence src, int start,
                                       int end, Spanned dst, int dstart, int dend) {
                // Deletions arrive as an empty src and pass through unchanged.
                if (src.toString().equals("") || src.length() == 0) {
                    return src;
                }
                // Drops the last typed character when the input contains other characters
                if (!src.toString().matches("[A-Za-z0-9_ ]+")) {
                    src = src.toString().substring(0, src.toString().length() - 1);
                    return src;
                }
                return src;

            }
        }
        });
        // Submitting needs account, name, role and email to be non-empty and the terms box
        // checked. The email format is checked next. Then guestUserId picks add or update; both
        // share INVIVE_GUEST_USER_TAG.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(!accountNoText.getText().toString().isEmpty() && !nameField.getText().toString().isEmpty() && !roleText.getText().toString().isEmpty() && !emailField.getText().toString().isEmpty() && termsCheckBox.isChecked())
                {
                    // An invalid format reuses the blank-email message and stops before any loader
                    // or request.
                    if(!AppUtils.isValidEmail   (emailField.getText().toString())) {
                        emailField.requestFocus();
                        showErrorDialog(getDbHelper().getTextValue(getString(R.string.Reg_BlankEmail),getUserId()));

                        return;
                    }
                    ((BaseActivity) getActivity()).showLoader();
                    if (guestUserId == null) {
                        guestUserPresenter.addUpdateGuestAccess("INVIVE_GUEST_USER_TAG",accountNoText.getText().toString(),
                                nameField.getText().toString(),
                                accessId,
                                emailField.getText().toString(), periodText.getText().toString(),userKey,
                                getUserId(),
                                getSessionManager().getString(AppConstants.Companion.getSessionTokenKey()));// Invite a new guest user

                    } else {
                        guestUserPresenter.updateGuestAccess("INVIVE_GUEST_USER_TAG",
                                accountNoText.getText().toString(),
                                nameField.getText().toString(), accessId,
                                emailField.getText().toString(), periodText.getText().toString(),
                                userKey ,getUserId(),guestUserId,
                                getSessionManager().getString(AppConstants.Companion.getSessionTokenKey()));// Update existing guest user
                    }



                }
                else {
                    // Counts the missing items, including an unchecked terms box. More than one
                    // gives a single generic message; exactly one gives a specific message and
                    // focus, checked in the order account, name, role, email, terms. For example,
                    // a blank name and a blank email give a count of 2 and the generic message.
                    int emptyFieldCount = 0;
                    if(accountNoText.getText().toString().isEmpty()) emptyFieldCount++;
                    if(nameField.getText().toString().isEmpty())emptyFieldCount++;
                    if(roleText.getText().toString().isEmpty())emptyFieldCount++;
                    if(emailField.getText().toString().isEmpty())emptyFieldCount++;
                    if(!termsCheckBox.isChecked())emptyFieldCount++;

                    if(emptyFieldCount > 1)
                    {
                        AppConstants.Companion.showAlertDialog(getActivity(), getDbHelper().getTextByKey(getString(R.string.Common_All_Blank_Message), getUserId()));
                    }
                    else if(accountNoText.getText().toString().isEmpty())
                    {
                        accountNoText.requestFocus();
                        showErrorDialog(getDbHelper().getTextByKey(getString(R.string.MyAccount_AccountNumberBlank),getUserId()));

                    }else if(nameField.getText().toString().isEmpty())
                    {
                        nameField.requestFocus();

                        showErrorDialog(getDbHelper().getTextValue(getString(R.string.MyAccount_NameBlank),getUserId()));

                    } else if (roleText.getText().toString().isEmpty()) {

                        roleText.requestFocus();

                        showErrorDialog(getDbHelper().getTextValue(getString(R.string.Role_Blank),getUserId()));

                    }
                    else if(emailField.getText().toString().isEmpty())
                    {
                        emailField.requestFocus();
                        showErrorDialog(getDbHelper().getTextValue(getString(R.string.Reg_BlankEmail),getUserId()));

                        return;
                    }
                    else {
                        // Reached only when the count is 1 and the terms box is the one missing
                        // item.
                        termsCheckBox.requestFocus();                        showErrorDialog(getDbHelper().getTextValue(getString(R.string.ConnectMe_Term_Condition),getUserId()));
                        return;
                    }

                }
            }
        });


        // Revoke is ignored until the roles reply has set guestUser, even in edit mode.
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (guestUser == null)
                    return;
                showRevokeConfirmation(getActivity());

            }
        });

        // Shows the edit-only rows straight away in edit mode; a null argument hides them.
        bindGuestUser(initialGuestUser);


        getGlobalAccess().translateViewGroup((ViewGroup) rootView);


        return rootView;
    }


    /**
     * Shows a message with a single button that only dismisses the dialog; unlike
     * showMessageDialog, the form stays open. Any exception while building or showing it is
     * printed and swallowed.
     */
    public void showErrorDialog(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            String neutralText = getDbHelper().getTextByKey(getString(R.string.Common_Message),getUserId());
            String negativeText = getDbHelper().getTextByKey(getString(R.string.Common_OK),getUserId());
            builder.setTitle(neutralText);
            builder.setMessage("" + message)
                    .setCancelable(false)
                    .setPositiveButton(negativeText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();


            alert.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


      /**
       * One adapter serves both dropdowns. The string constructor with a type gives the account
       * list. The Pair constructor gives the role list and leaves filterType as "", which sends
       * binding into the role branch.
       */
      public class AccountRoleAdapter  extends  BaseRecyclerAdapter<AccountRoleAdapter.ItemViewHolder> {

          ArrayList<String> accountItems ;
           ArrayList<Pair> roleItems;
         String filterType ="" ;

          public AccountRoleAdapter(Activity activity, ArrayList<String> items,String type) {
               super(activity);
               accountItems = items;
              filterType = type;
         }

          public AccountRoleAdapter(Activity activity, ArrayList< Pair> items) {
              super(activity);
              roleItems =items;
          }

         @Override
         public void onBindViewHolder(ItemViewHolder holder, int position) {
               // A non-null roleItems takes precedence, so in role mode the Pair's value is the
               // shown label.
               final String text =  roleItems!=null ? roleItems.get(position).getValue() : accountItems.get(position);
               holder.titleText.setText(text);
               holder.itemView.setTag(position);

               // Set the checked state of CheckedTextView
               final CheckedTextView checkedView = holder.checkedTitle;

               // Account mode ticks the row that matches the current account text. Role mode
               // compares against the fragment's roleList, which is the same list
               // showAccountRoleDropdown passes in.
               if(filterType.equalsIgnoreCase("Account Number"))
               {
                   // Nothing is ticked until a value has been chosen.
                   if(!accountNoText.getText().toString().isEmpty())
                   {
                       if(accountNoText.getText().toString().trim().equalsIgnoreCase(accountItems.get(position)))
                       {
                           checkedView.setChecked(true);
                       }
                       else {
                           checkedView.setChecked(false);
                       }
                   }

               }
               else
               {
                   if(!roleText.getText().toString().isEmpty())
                   if( roleList.get(position).getValue().equalsIgnoreCase(roleText.getText().toString().trim()))
                   {
                       LogUtils.debug("MyAccount_Invite_GuestUser", "set Checked true");

                       checkedView.setChecked(true);
                   }
                   else{
                       LogUtils.debug("MyAccount_Invite_GuestUser", "set Checked false");

                       checkedView.setChecked(false);
                   }
               }



               // Handle item click

               holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read back from the view tag set during binding. It shadows
                    // the bound parameter, so the lookup below uses the tagged row.
                    int position = (int) v.getTag();
                    // Handle item click event here

                       checkedView.setChecked(true);
                       if (filterType.equalsIgnoreCase("Account Number"))
                           accountNoText.setText(text);
                       else {
                           // A role selection stores both halves of the Pair: the identifier goes
                           // to accessId for the request, the label to roleText.
                           accessId =   roleItems.get(position).getName();
                           roleText.setText(text);


                       }

                       // Closes the dialog held in the fragment field, which is the one this list
                       // sits in.
                       dropdownDialog.cancel();


                }

               });

               holder.itemView.setTag(position);
         }
         @Override
         public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
             View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
             return new ItemViewHolder(view);
         }
         /**
          * The account list takes precedence; with both lists null the count is 0. For example,
          * opening the account dropdown before accounts have loaded shows an empty list.
          */
         @Override
         public int getItemCount() {
             if(accountItems != null)
             return  accountItems.size();
             if (roleItems != null)
             return roleItems.size();
             return 0;
         }


           public class ItemViewHolder extends RecyclerView.ViewHolder {
             TextView titleText;
                 CheckedTextView  checkedTitle;

                 View  itemView;
              public ItemViewHolder(View itemView) {
               super(itemView);
                  this.itemView =itemView;

                 titleText = itemView.findViewById(R.id.tv_title);
               checkedTitle =itemView.findViewById(R.id.cv_title);

           }
         }

      }

    /**
     * Shows a server message whose OK button cancels the dialog and pops this fragment from
     * Myaccount_Screen. A different host activity makes the cast throw, and the catch prints that.
     * Empty localized strings fall back to "Ok" and "Message".
     */
    public void showMessageDialog(Context context,String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            String neutralText = SCMUtils.getLocalizedString(R.string.Common_OK);
            String negativeText = SCMUtils.getLocalizedString(R.string.Common_Message);
            if(neutralText.isEmpty())
                neutralText = "Ok";
            if(negativeText.isEmpty())
                negativeText = "Message";
            builder.setTitle(negativeText);

            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(neutralText, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                dialog.cancel();
                                    ((Myaccount_Screen) getActivity()).popFragment();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            AlertDialog alert = builder.create();
            if (!alert.isShowing()) {
                alert.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a new full-screen dialog on each call and stores it in dropdownDialog for the adapter
     * to close. The header and the activity's status bar take the primary color from preferences;
     * Color.parseColor throws for text it cannot parse.
     */
    public  void showAccountRoleDropdown(Context context ,String filterType) {
        // Create the Dialog here
         dropdownDialog = new Dialog(context,android.R.style.Theme_DeviceDefault_DialogWhenLarge);
        dropdownDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dropdownDialog.setContentView(R.layout.invite_user_dropdown);
        View header = dropdownDialog.findViewById(R.id.header);
        //set background color
        String color = AppPreferences.getInstance(getContext()).getPrimaryColor();
        header.setBackgroundColor(Color.parseColor(color));
         SCMUtils.applyStatusBarColor(getActivity());

if(getActivity() != null) {
    Window window = getActivity().getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(Color.parseColor(color));
}
        RecyclerView recyclerView = dropdownDialog.findViewById(R.id.recycler_view);

        TextView toolbar = dropdownDialog.findViewById(R.id.tv_language);
        TextView back_button = dropdownDialog.findViewById(R.id.tv_back);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropdownDialog.dismiss();


            }
        });


         ArrayList<String> items = new ArrayList<String>();

         // "Account" lists accountNumbers under the account-number title; any other type gets the
         // role title.
         if(filterType.equalsIgnoreCase("Account")) {
            toolbar.setText(getDbHelper().getTextByKey("ML_Billing_lbl_AccNum",getUserId()));
             items = accountNumbers;
        }
        else
        {

            toolbar.setText(getDbHelper().getTextByKey("ML_Role",getUserId()));
            items = roleNames;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Roles use the Pair constructor so identifiers are available on selection. Accounts pass
        // "Account Number", the type the adapter checks for account mode.
        if(filterType.equalsIgnoreCase("Role"))
        recyclerView.setAdapter(new AccountRoleAdapter(getActivity(),roleList));
        else
        recyclerView.setAdapter(new AccountRoleAdapter(getActivity(),items,"Account Number"));


        // Because the dialog is not cancelable, the system back action is ignored. It closes only
        // via its back button or a selection.
        dropdownDialog.setCancelable(false);
        dropdownDialog.show();
    }



    /**
     * Hides the activity-level trash button when this screen stops, so it doesn't stay visible
     * over other content.
     */
    @Override
    public void onStop() {
        super.onStop();
        plusButton.setVisibility(View.GONE);
    }


    /**
     * Static so the FragmentManager can recreate it without an outer instance. It talks to the
     * form only through the static periodText.
     */
    @SuppressLint("ValidFragment")
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            DatePickerDialog picker = null;
            try {
                 Calendar calendar = Calendar.getInstance();
                // One day is 86,400,000 ms, so the picker's initial date is yesterday.
                long millis = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
                 //subtract 1 day from current instance
                calendar.setTimeInMillis(calendar.getTimeInMillis() - millis);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                // Create a new instance of DatePickerDialog and return it
                picker = new DatePickerDialog(getActivity(), this,
                        year, month, day);


                DatePicker mDatePicker = picker.getDatePicker();
                try {
                    // Today's time becomes the earliest selectable date, so past dates can't be
                    // picked.
                    mDatePicker.setMinDate(System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mDatePicker.setCalendarViewShown(false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return picker;


        }

        /**
         * The month is zero-based and gets +1. Parsing and re-formatting then zero-pads the text:
         * month index 2 and day 5 build "3/5/…", which formats as "03/05/…".
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            try {



                Date dt = null;
                String dateString = null;
                DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
                dateString = (month + 1) + "/" + day + "/" + year;
                dt = formatter.parse(dateString);
                dateString = formatter.format(dt);


                // Written into the static field, so it reaches the form view of the fragment that
                // last created its view.
                periodText.setText(""+dateString);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }



    }


}
