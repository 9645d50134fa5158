/*
 * Shows one notification message thread from a folder, lets the user step to the previous or next
 * item in the list held by NotificationDetail_Fragment, and sends save, trash, delete and put-back
 * updates for the item shown. Body loads and updates both go through one ApiRequest and one
 * callback, serviceCallback, which tells the replies apart by tag and reads pendingAction to
 * decide which button text or dialog follows a successful update.
 * NotificationDetail_Fragment.notificationList and selectedPosition are shared static state that
 * navigation changes in place. onCreate must fill preferences, dbHelper and userId before
 * onCreateView uses them, and onCreateView builds the request object before it sends the first
 * load.
 */
package com.solsavo.scm_mobile.Notification.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.HtmlTextViewHelper.HtmlTextView;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import app.util.AppUtils;
import app.util.LogUtils;
import app.util.PaymentUtils;

import notification.Inboxdetaildataset;

import app.callback.ResponseListener;

import app.service.response.ServiceResult;

import app.inbox.MessageListParser;
import app.inbox.MessageRequestHandler;

import api.ApiRequest;

import app.config.ErrorMessages;

import app.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification_individual_email_Fragment extends BaseNotificationFragment implements  OnClickListener {
    /**
     * Static, so it is shared by every instance. Each body reply replaces it outright, and
     * reply-all reads its element 0 for the sender and subject.
     */
    public static ArrayList<Inboxdetaildataset> messageList = new ArrayList<>();
    public TextView prevButton;
    public TextView backButton;
    public TextView nextButton;
    public TextView replyAllButton;
    public TextView favouriteButton;
    public TextView trashButton;
    public TextView putBackButton;
     /**
      * The row views below are reassigned for every inflated message row, so after rendering they
      * refer to the last row added.
      */
     private TextView titleView;
     private TextView fromLabel;
     private TextView senderView ;
     private   TextView timeView;
     private   TextView subjectView ;
     private TextView toLabel;
     private TextView receiverView;
     private TextView serviceAccountView ;
     /**
      * Also reassigned per row, through the qualified this in the render loop, because a local
      * variable of the same name holds the inflated row.
      */
     HtmlTextView messageView ;
     private RelativeLayout favouriteLayout;
     private RelativeLayout putBackLayout;
     private LinearLayout messagesLayout;
     private GlobalAccess globalAccess;
     private AppPreferences preferences;
     private String userId;
    /**
     * Created in onCreateView with serviceCallback. loadMessageBody and updateMessageDetails
     * dereference it, so neither may run before the view is built.
     */
    ApiRequest messageRequests;
        public LinearLayout attachmentsLayout;

    final String contentUri = "content://com.solsavo.scm_mobile.utilities/";
     /**
      * Read from the "messageid" argument and used only for the first body load. Later loads and
      * all updates take their id from the list entry at selectedPosition.
      */
     private int messageId = 0;
     /**
      * Read from the "moduleIndex" argument. NotificationDetail_Fragment.getModuleName turns it
      * into the folder name that isFolder and the layout checks compare against localized labels.
      */
     private int moduleIndex = 0;
     /**
      * Holds "", "save", "unsave", "trash", "delete", "trashputback" or "savedputback". It is set
      * before an update request is sent, and the callback compares it case-insensitively once the
      * reply arrives.
      */
     private String pendingAction = "";
     /**
      * Set from the thread's saved flag when a body arrives and from a successful save or unsave.
      * The favourite button uses it to choose between save and unsave.
      */
     private boolean isSaved = false;
     private ScmDBHelper dbHelper = null;

    public Notification_individual_email_Fragment() {
        super();
    }

    /**
     * Shows the spinner and sends the body fetch under GET_MESSAGE_BODY_TAG with the login id,
     * session token and account number from preferences. Only a successful reply for that tag
     * dismisses the spinner in onResponseParsed; failures dismiss it in the other callback paths.
     */
    private  void loadMessageBody(String messageId){
             if (messageList.isEmpty()) {
                 messageList.clear();
             }
             ProgressDialogManager.showLoading(getActivity());
             messageRequests.fetchMessageBody("GET_MESSAGE_BODY_TAG", preferences.getString(AppConstants.Companion.getLoginIdKey()), messageId, userId, preferences.getString(AppConstants.Companion.getSessionTokenKey()), preferences.getString(AppConstants.Companion.getAccountNumberKey()));
     }

    /** Whether the message is shown from the folder of that label. */
    private boolean isFolder(int label) {
        // Resolves the label resource to its key string, looks up the localized text for userId,
        // and compares it case-insensitively with the current folder name. For example, when
        // viewing Trash, isFolder(R.string.Notification_Cell_Label_Trash) is true and
        // isFolder(R.string.Notification_Cell_Label_Saved) is false.
        return NotificationDetail_Fragment.getModuleName(moduleIndex).equalsIgnoreCase(dbHelper.getTextByKey(getString(label), userId));
    }

    /**
     * Sends the six values positionally under UPDATE_MESSAGE_DETAILS_TAG. Callers pass "" for
     * positions they leave alone and "0" or "1" for the ones they set. This request sends the
     * customer number key, while the body fetch sends the account number key.
     */
    private void updateMessageDetails(String messageId, String subject, String isRead, String markAsDoneDate, String isFav, String isDelete) {
        ProgressDialogManager.showLoading(getActivity());
        messageRequests.updateMessage("UPDATE_MESSAGE_DETAILS_TAG", preferences.getString(AppConstants.Companion.getLoginIdKey()), messageId, subject, isRead, markAsDoneDate, isFav, isDelete, userId,
                preferences.getString(AppConstants.Companion.getCustomerNumberKey()), preferences.getString(AppConstants.Companion.getSessionTokenKey()));
    }

    /**
     * One listener serves both requests. The tag string passed to ApiRequest is the only thing
     * that tells a body reply from an update reply here.
     */
    private ResponseListener serviceCallback = new ResponseListener() {

        @Override
        public void onCodeResult(String clientErrorMessage,  String tag, int responseData) {
            // Dismissed before branching, so every code result closes the spinner, including the
            // network-error and fallback paths.
            ProgressDialogManager.dismissLoading();
            if (clientErrorMessage.equalsIgnoreCase(ErrorMessages.NETWORK_ERROR)) {
                ((BaseActivity)getActivity()).showNoNetworkDialog(getActivity());
            } else if (tag.equals("UPDATE_MESSAGE_DETAILS_TAG") && responseData == 1) {
                try {
                    ProgressDialogManager.dismissLoading();

                    // Same pendingAction dispatch as the successful JSON path below, so a
                    // code-only success (code 1, the server's status message) for an update
                    // still updates the buttons and messages; an error (code 0) is shown below.
                    if (pendingAction.equalsIgnoreCase("save")) {
                        favouriteButton.setText(getResources().getString(R.string.scm_notification_saved_dark));
                        isSaved = true;
                    } else if (pendingAction.equalsIgnoreCase("unsave")) {
                        favouriteButton.setText(getResources().getString(R.string.scm_notification_saved));
                        isSaved = false;
                    } else if (pendingAction.equalsIgnoreCase("trash")) {
                        showMessageDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Notification_ErrMsg_MessagesDel), userId));
                    } else if (pendingAction.equalsIgnoreCase("delete")) {
                        showMessageDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Notification_ErrMsg_MessagesDel), userId));
                    } else if (pendingAction.equalsIgnoreCase("trashputback")) {
                        showMessageDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Notification_Move_Success), userId));
                    } else if (pendingAction.equalsIgnoreCase("savedputback")) {
                        showMessageDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Notification_Move_Success), userId));
                        putBackButton.setText( getResources().getString(R.string.scm_notification_saved));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // This covers a network error that fails the first test, any non-update tag, and
                // an update with a code other than 1. showMessageDialog pops the back stack on OK,
                // so confirming the error also leaves this screen.
                showMessageDialog(getActivity(), clientErrorMessage);
            }
        }

        @Override
        public void onJsonError(JSONException exception, String tag) {
            // Only closes the spinner; nothing is shown to the user for a JSON parse failure or a
            // custom message.
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onMessage(String customMessage, String tag) {
            ProgressDialogManager.dismissLoading();
        }

        @Override
        public void onResponseParsed(ServiceResult serviceResult, String tag) throws JSONException {
            // Anything short of a non-null, succeeded result with a tag falls to the final else,
            // which shows an alert.
            if (serviceResult != null && tag != null && serviceResult.isSucceeded()) {
                    // A succeeded reply whose tag is neither of the two used here passes through
                    // without being handled.
                    if (!tag.equals("UPDATE_MESSAGE_DETAILS_TAG") ) {
                        if (tag.equals("GET_MESSAGE_BODY_TAG") ) {


                            try {
                                ProgressDialogManager.dismissLoading();
                                // The parsed data must be a MessageListParser. Any other type
                                // throws a ClassCastException, which the empty catch below
                                // swallows, leaving the old rows on screen.
                                messageList = ((MessageListParser) serviceResult.getData()).getMessages();
                                // Clears the rows from the previous item so that moving previous
                                // or next replaces the thread instead of appending to it.
                                messagesLayout.removeAllViews();
                                if (NotificationDetail_Fragment.selectedPosition == 0) {
                                    prevButton.setVisibility(View.GONE);
                                } else {
                                    prevButton.setVisibility(View.VISIBLE);
                                }
                                // Next stays visible unless the position is the last index. With 5
                                // entries, positions 0 to 3 show it and position 4 hides it.
                                if (NotificationDetail_Fragment.selectedPosition < NotificationDetail_Fragment.notificationList.size() && NotificationDetail_Fragment.selectedPosition != NotificationDetail_Fragment.notificationList.size() - 1) {
                                    nextButton.setVisibility(View.VISIBLE);
                                } else {
                                    nextButton.setVisibility(View.GONE);
                                }
                                if (messageList.size() > 0) {
                                    // Inflates one row per message in the thread, so a
                                    // conversation with replies shows as a stack of rows in
                                    // messagesLayout.
                                    for (int i = 0; i < messageList.size(); i++) {
                                        final View messageView = View.inflate(getActivity(), R.layout.view_notification_individualmail, null);
                                        fromLabel = messageView.findViewById(R.id.tv_from);
                                        senderView = messageView.findViewById(R.id.tv_senderdetail);
                                        toLabel = messageView.findViewById(R.id.tv_to);
                                        receiverView = messageView.findViewById(R.id.tv_receiverdetail);
                                        timeView = messageView.findViewById(R.id.tv_timedetails);
                                        Notification_individual_email_Fragment.this.messageView = (HtmlTextView) messageView.findViewById(R.id.tv_messagedetails);
                                        subjectView = messageView.findViewById(R.id.tv_subject_details);
                                        serviceAccountView = messageView.findViewById(R.id.tv_service_accc_details);
                                        attachmentsLayout = messageView.findViewById(R.id.txtAttachments);
                                        // Runs on each row because rows are inflated after the
                                        // root view's font pass in onCreateView.
                                        globalAccess.applyFont((ViewGroup) messageView);
                                        // The service account comes from the list entry at
                                        // selectedPosition, so every row of the thread shows the
                                        // same account.
                                        serviceAccountView.setText(NotificationDetail_Fragment.notificationList.get(NotificationDetail_Fragment.selectedPosition).getUtilityAccountNumber());
                                        LogUtils.debug("Notification_individual_email_Fragment", "receiver details :" + messageList.get(i).getMailTo());
                                        LogUtils.debug("Notification_individual_email_Fragment", "sender details :" + messageList.get(i).getMailFrom());




                                        if (messageList.get(i).getIsReply().equalsIgnoreCase("true")) {
                                            toLabel.setText(dbHelper.getTextByKey(getString(R.string.Notification_To), userId));
                                            fromLabel.setText(dbHelper.getTextByKey(getString(R.string.Notification_From), userId));
                                            senderView.setText(messageList.get(i).getMailFrom());
                                            receiverView.setText(messageList.get(i).getMailTo());
                                        } else {
                                            toLabel.setText(dbHelper.getTextByKey(getString(R.string.Notification_To), userId));
                                            fromLabel.setText(dbHelper.getTextByKey(getString(R.string.Notification_From), userId));
                                            senderView.setText(messageList.get(i).getMailFrom());
                                            receiverView.setText(messageList.get(i).getMailTo());
                                        }
                                        // Each row overwrites the saved state, so the last message
                                        // in the thread decides the favourite button text and
                                        // isSaved.
                                        if (messageList.get(i).getIsSaved().equalsIgnoreCase("true")) {
                                            favouriteButton.setText(getResources().getString(R.string.scm_notification_saved_dark));
                                            isSaved = true;
                                        } else {
                                            favouriteButton.setText(getResources().getString(R.string.scm_notification_saved));
                                            isSaved = false;
                                        }

                                        subjectView.setText(messageList.get(i).getSubject());
                                        timeView.setText(messageList.get(i).getCreatedDate());
                                        String messageBody = messageList.get(i).getMessageBody();
                                        // A blank or whitespace-only body only clears the hint. A
                                        // null body throws here, and the empty catch stops the
                                        // loop with the rows added so far.
                                        if (messageBody.trim().length() > 0) {
                                            Notification_individual_email_Fragment.this.messageView.setHtml(messageBody, new HtmlTextView.HtmlTextViewCallback());
                                            Notification_individual_email_Fragment.this.messageView.setEnabled(false);
                                        } else {
                                            Notification_individual_email_Fragment.this.messageView.setHint("");
                                        }
                                        // The attachments link is wired and shown for a row only
                                        // when one of that message's entries carries the same
                                        // message detail id. The loop stops at the first match.
                                        if (messageList.get(i).getEntries() != null && messageList.get(i).getEntries().size() > 0) {
                                            for (int l = 0; l < messageList.get(i).getEntries().size(); l++) {
                                                if (((MessageListParser.AttachmentItem) messageList.get(i).getEntries().get(l)).getMessageDetailId().equals(messageList.get(i).getMessageDetailId())) {
                                                    // A final copy of the loop index is needed so the
                                                    // anonymous listener can capture it.
                                                    final int messageIndex = i;
                                                    attachmentsLayout.setOnClickListener(new OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                         // Passes the captured row index, so each row's link
                                                         // opens attachments for its own message in
                                                         // messageList.
                                                         showEmailAttachments(messageIndex);
                                                        }
                                                    });
                                                    attachmentsLayout.setVisibility(View.VISIBLE);
                                                    break;
                                                }
                                            }
                                        }
                                        messagesLayout.addView(messageView);
                                    }

                                }
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        try {
                            ProgressDialogManager.dismissLoading();

                            // On success the update data is a JSON array string, and only its
                            // first object's "Updated" field is checked.
                            JSONArray parentArray = new JSONArray((String) serviceResult.getData());
                            JSONObject responseObj = parentArray.optJSONObject(0);
                            // optString returns "" when the key is missing, so a missing flag is
                            // handled like a failed update. An empty array makes responseObj null,
                            // and the NullPointerException is only logged.
                            String checkUpdate = responseObj.optString("Updated"   );

                            // Only the value "1", in any case, counts as applied. Then the same
                            // pendingAction dispatch as in onCodeResult runs.
                            if (checkUpdate.equalsIgnoreCase("1")) {
                                if (pendingAction.equalsIgnoreCase("save")) {
                                    favouriteButton.setText(getResources().getString(R.string.scm_notification_saved_dark));
                                    isSaved = true;
                                } else if (pendingAction.equalsIgnoreCase("unsave")) {
                                    favouriteButton.setText(getResources().getString(R.string.scm_notification_saved));
                                    isSaved = false;
                                } else if (pendingAction.equalsIgnoreCase("trash")) {
                                    showMessageDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Notification_ErrMsg_MessagesDel), userId));
                                } else if (pendingAction.equalsIgnoreCase("delete")) {
                                    showMessageDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Notification_ErrMsg_MessagesDel), userId));
                                } else if (pendingAction.equalsIgnoreCase("trashputback")) {
                                    showMessageDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Notification_Move_Success), userId));
                                } else if (pendingAction.equalsIgnoreCase("savedputback")) {
                                    showMessageDialog(getActivity(), dbHelper.getTextByKey(getString(R.string.Notification_Move_Success), userId));
                                    putBackButton.setText( getResources().getString(R.string.scm_notification_saved));
                                }
                            } else {
                              AppConstants.Companion.showAlert(getActivity(), dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), userId));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            } else {
                ProgressDialogManager.dismissLoading();
                // Shows the server's error text when a result exists, and the localized
                // service-unavailable text when the result is null.
                AppUtils.showAlertWithUpdate(getActivity(), serviceResult != null ? serviceResult.getErrorMessage() : dbHelper.getTextByKey(getString(R.string.Common_Service_Unavailable), userId));
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        try {
            // A failure here is only logged, which leaves globalAccess, preferences or dbHelper
            // null for onCreateView to trip over.
            globalAccess = (GlobalAccess) getActivity().getApplicationContext();
            preferences = AppPreferences.getInstance(getActivity());
            dbHelper = ScmDBHelper.getInstance(getActivity());
            // Filled from the language-code preference. It is passed as the second argument to
            // every getTextByKey call and with both requests.
            userId = preferences.getString(AppConstants.Companion.getLanguageCodeKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notification_individualemail, container, false);
        globalAccess.applyFont((ViewGroup) v);
        try {
            // Built before any handler can fire, so the initial load below and every button share
            // this one request and callback.
            messageRequests = new ApiRequest(new MessageRequestHandler(), serviceCallback);
             titleView = v.findViewById(R.id.tv_notificationname);
             backButton = v.findViewById(R.id.tv_back);
             messagesLayout = v.findViewById(R.id.li_allmsglayout);
             favouriteLayout = v.findViewById(R.id.rel_favourite);
             putBackLayout = v.findViewById(R.id.rel_putback);
             prevButton = v.findViewById(R.id.iv_previous);
             nextButton = v.findViewById(R.id.iv_next);
             replyAllButton = v.findViewById(R.id.iv_replyall);
             favouriteButton = v.findViewById(R.id.iv_favourite);
             putBackButton = v.findViewById(R.id.iv_putback);
             trashButton = v.findViewById(R.id.iv_trash);
             // The fragment needs arguments carrying "messageid" and "moduleIndex". getInt gives 0
             // for a missing key, and a null arguments bundle throws out of this method, because
             // only Resources.NotFoundException is caught.
             messageId = getArguments().getInt("messageid");
             moduleIndex = getArguments().getInt("moduleIndex");
            String title = NotificationDetail_Fragment.getModuleName(moduleIndex);
             titleView.setText(title);
             // The Saved and Trash folders hide the favourite control; the put-back and trash
             // handlers tell the two apart by the folder's name, as the folder list names them.
             if (isFolder(R.string.Notification_Cell_Label_Saved) || isFolder(R.string.Notification_Cell_Label_Trash)) {
                 favouriteLayout.setVisibility(View.GONE);
             } else {
                 favouriteLayout.setVisibility(View.VISIBLE);
             }
             // Put-back is offered only in Saved and Trash. In Saved its text starts as the dark
             // saved icon, the same as a saved favourite.
             if (NotificationDetail_Fragment.getModuleName(moduleIndex).equalsIgnoreCase(dbHelper.getTextByKey(getString(R.string.Notification_Cell_Label_Saved), userId)) || NotificationDetail_Fragment.getModuleName(moduleIndex).equalsIgnoreCase(dbHelper.getTextByKey(getString(R.string.Notification_Cell_Label_Trash), userId))) {
                 putBackLayout.setVisibility(View.VISIBLE);
                 if (NotificationDetail_Fragment.getModuleName(moduleIndex).equalsIgnoreCase(dbHelper.getTextByKey(getString(R.string.Notification_Cell_Label_Saved), userId))) {
                     putBackButton.setText(getResources().getString(R.string.scm_notification_saved_dark));
                 }
             } else {
                 putBackLayout.setVisibility(View.GONE);
             }
            // The first load uses the argument id. Without a network connection, no request is
            // sent and the screen stays empty apart from the no-network dialog.
            if (AppUtils.isNetworkAvailable(getActivity())) {
                loadMessageBody("" + messageId);
            }else {
                ((BaseActivity) getActivity()).showNoNetworkDialog(getActivity());
            }

             // Back and put-back are handled by the fragment's own onClick, which switches on the
             // view id.
             backButton.setOnClickListener(this);
             putBackButton.setOnClickListener(this);

             prevButton.setOnClickListener(new OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     try {
                         // Next is shown first, because stepping back from any position leaves at
                         // least one later item.
                         nextButton.setVisibility(View.VISIBLE);
                         if (NotificationDetail_Fragment.selectedPosition == 0) {
                             prevButton.setVisibility(View.GONE);
                         } else if (NotificationDetail_Fragment.selectedPosition > 0) {
                             // Moves the shared position before loading, so the body reply and the
                             // update both use the new entry. For example, position 3 becomes 2,
                             // and the reply then shows prev again since 2 is not 0.
                             NotificationDetail_Fragment.selectedPosition = NotificationDetail_Fragment.selectedPosition - 1;
                             prevButton.setVisibility(View.VISIBLE);

                            if (AppUtils.isNetworkAvailable(getActivity())) {
                                loadMessageBody(NotificationDetail_Fragment.notificationList.get(NotificationDetail_Fragment.selectedPosition).getMessageId());
                                // The body load and the update are sent back to back; both share
                                // the same callback, so pendingAction is cleared first and the
                                // update reply does not re-apply the last chosen action.
                                pendingAction = "";
                                // Sends "1" in the fourth position, markAsDoneDate, for the item
                                // just opened. The other positions stay empty.
                                updateMessageDetails(NotificationDetail_Fragment.notificationList.get(NotificationDetail_Fragment.selectedPosition).getMessageId(), "", "", "1", "", "");
                            } else {
                                ((BaseActivity) getActivity()).showNoNetworkDialog(getActivity());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            nextButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        prevButton.setVisibility(View.VISIBLE);
                        // At the last index only next is hidden. Otherwise the position grows by
                        // one; with 5 entries, going from 3 to 4 loads item 4, and its body reply
                        // then hides next.
                        if (NotificationDetail_Fragment.selectedPosition == NotificationDetail_Fragment.notificationList.size() - 1) {
                            nextButton.setVisibility(View.GONE);
                        } else if (NotificationDetail_Fragment.selectedPosition < NotificationDetail_Fragment.notificationList.size()) {
                            NotificationDetail_Fragment.selectedPosition = NotificationDetail_Fragment.selectedPosition + 1;
                            LogUtils.debug("Notification_individual_email_Fragment", "selected position :" + NotificationDetail_Fragment.selectedPosition);
                            nextButton.setVisibility(View.VISIBLE);

                            if (AppUtils.isNetworkAvailable(getActivity())) {
                                loadMessageBody(NotificationDetail_Fragment.notificationList.get(NotificationDetail_Fragment.selectedPosition).getMessageId());
                                pendingAction = "";
                                updateMessageDetails(NotificationDetail_Fragment.notificationList.get(NotificationDetail_Fragment.selectedPosition).getMessageId(), "", "", "1", "", "");
                            } else {
                                ((BaseActivity) getActivity()).showNoNetworkDialog(getActivity());
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            replyAllButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Replies to the current list entry, whose id must parse as an int, using the
                    // sender and subject of the first message in the thread. A parse failure or an
                    // empty messageList is only logged.
                    try {
                     ((Notification_Screen) getActivity()).showReplyFragment(Integer.parseInt(NotificationDetail_Fragment.notificationList.get(NotificationDetail_Fragment.selectedPosition).getMessageId()), messageList.get(0).getMailFrom(), messageList.get(0).getSubject());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            favouriteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The first assignment is always overwritten: isSaved true sends "0" in
                        // the favourite position as an unsave, and false sends "1" as a save.
                        pendingAction = "save";
                        String favValue = "1";
                        if (isSaved) {
                            pendingAction = "unsave";
                            favValue = "0";
                        } else {
                            pendingAction = "save";
                            favValue = "1";
                        }
                        // Uses the id at the current list position, so after previous or next
                        // this targets the message shown.
                        String messageId = NotificationDetail_Fragment.notificationList.get(NotificationDetail_Fragment.selectedPosition).getMessageId();
                        if (AppUtils.isNetworkAvailable(getActivity())) {
                            updateMessageDetails( messageId,"", "", "", favValue, "");
                        } else {
                            ((BaseActivity) getActivity()).showNoNetworkDialog(getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            trashButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // In Trash the button deletes for good; elsewhere it moves to trash.
                        // The choice is fixed before the confirm dialog opens.
                        if (isFolder(R.string.Notification_Cell_Label_Trash)) {
                            pendingAction = "delete";
                        } else {
                            pendingAction = "trash";
                        }
                        // The confirmation text is localized and may contain markup, which
                        // Html.fromHtml renders. The dialog cannot be dismissed by tapping outside
                        // it.
                        final String dialogMessage = dbHelper.getTextByKey(getString(R.string.Notification_Delete_Message), userId);
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(dbHelper.getTextByKey(getString(R.string.Common_Message), userId));

                        builder.setMessage(Html.fromHtml(dialogMessage)).setCancelable(false).setPositiveButton(dbHelper.getTextByKey(getString(R.string.Common_OK), userId),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        // The id is read when OK is pressed, so it targets
                                        // whatever item is shown at that moment.
                                        String messageId = NotificationDetail_Fragment.notificationList.get(NotificationDetail_Fragment.selectedPosition).getMessageId();
                                        if (pendingAction.equalsIgnoreCase("trash")) {
                                            // Trash sends "1" in the third position and "0" in the
                                            // favourite position. Delete below sends "0" for
                                            // favourite and "1" in the last position. Neither
                                            // checks the network first.
                                            updateMessageDetails( messageId,"", "1", "", "0", "");
                                        } else if (pendingAction.equalsIgnoreCase("delete")) {
                                            updateMessageDetails( messageId,"", "", "", "0", "1");
                                        }

                                    }
                                }).setNegativeButton((dbHelper.getTextByKey(getString(R.string.Common_Cancel), userId)),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Cancel only closes the dialog. pendingAction keeps
                                        // "trash" or "delete" until another action replaces it.
                                        dialog.cancel();
                                    }
                                });
                        android.app.AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the toolbar is styled even if wiring the handlers stopped
        // early.
        SCMUtils.setToolbarBackground(v.findViewById(R.id.rl_top_notification_frag_layout), getActivity());

        // Only when AppUtils.needsLogin() is false is PaymentUtils.helper applied to the reply-all
        // control.
        if (!AppUtils.needsLogin()) {
            PaymentUtils.helper.applyTo(replyAllButton);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        // Receives only the two views registered with this, back and put-back. Any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.tv_back:
                try {
                    ((Notification_Screen) getActivity()).onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_putback:
                try {
                    // In Saved the request goes out at once and the method returns. In Trash,
                    // control falls through to the shared block below, which sends "0" in the
                    // third position.
                    if (isFolder(R.string.Notification_Cell_Label_Trash)) {
                        pendingAction = "trashputback";
                    } else if (isFolder(R.string.Notification_Cell_Label_Saved)) {
                        pendingAction = "savedputback";
                        String selectedMessageId = NotificationDetail_Fragment.notificationList.get(NotificationDetail_Fragment.selectedPosition).getMessageId();
                        if (AppUtils.isNetworkAvailable(getActivity())) {
                            // Saved put-back clears the favourite position with "0". On success
                            // the callback shows the move message and resets the put-back text.
                            updateMessageDetails( selectedMessageId,"", "", "", "0", "");
                        } else {
                                ((BaseActivity) getActivity()).showNoNetworkDialog(getActivity());
                        }
                        return;
                    }
                    // Put back targets the item at the current list position, as favourite and
                    // trash do.
                    String selectedMessageId = NotificationDetail_Fragment.notificationList.get(NotificationDetail_Fragment.selectedPosition).getMessageId();
                    if (AppUtils.isNetworkAvailable(getActivity())) {
                        if (pendingAction.equalsIgnoreCase("trashputback")) {
                            updateMessageDetails( selectedMessageId,"", "0", "", "", "");
                        } else if (pendingAction.equalsIgnoreCase("savedputback")) {
                         updateMessageDetails( selectedMessageId,"", "", "", "0", "");
                        }
                    } else {
                        ((BaseActivity) getActivity()).showNoNetworkDialog(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Shows a cancelable dialog whose OK pops the back stack of the Notification_Screen that
     * mContext must be. Dismissing the dialog another way leaves the screen in place.
     */
    private void showMessageDialog(final Context mContext, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        // Reads the language from preferences again instead of the userId field, so it needs only
        // the passed context.
        String language = AppPreferences.getInstance(mContext).getString(AppConstants.Companion.getLanguageCodeKey());
        String ok = ScmDBHelper.getInstance(mContext).getTextByKey(mContext.getString(R.string.Common_OK), language);
        // Falls back to "Ok" and "Message" when the localized lookup returns an empty string.
        if (ok.isEmpty()) {
            ok = "Ok";
        }
        String okButtonText = ok;
        String alertVal = ScmDBHelper.getInstance(mContext).getTextByKey(mContext.getString(R.string.Common_Message), language);
        if (alertVal.isEmpty()) {
            alertVal = "Message";
        }
        alertDialogBuilder.setTitle(alertVal);
        alertDialogBuilder.setMessage(Html.fromHtml(message)).setCancelable(true).setPositiveButton(okButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                ((Notification_Screen) mContext).getSupportFragmentManager().popBackStack();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
