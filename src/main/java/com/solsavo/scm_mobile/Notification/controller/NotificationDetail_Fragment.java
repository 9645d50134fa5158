/*
 * Fetches the messages of one folder, lists them with ServiceTrackAdapter and hands a tapped
 * message to the host Notification_Screen. onCreateView reads the folder index, shows its name
 * through getModuleName and calls loadMessages. The reply arrives in onResponseParsed, which keeps
 * the list and the tapped position in static fields. The message screen reads those fields without
 * needing arguments. Every callback closes the loader that loadMessages opened.
 */
package com.solsavo.scm_mobile.Notification.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import org.json.JSONException;

import java.util.ArrayList;

import api.ApiRequest;
import app.adapters.ServiceTrackAdapter;
import app.callback.ResponseListener;
import app.dashboard2.ProfileInfo;
import app.inbox.MessageRequestHandler;
import app.parser.InboxParser;
import app.service.response.ServiceResult;

/**
 * The messages of one inbox folder (the "submodule" argument, an index of getModuleName). A tap
 * opens the message in Notification_individual_email_Fragment, which steps through
 * notificationList from selectedPosition. The rows are InboxParser's messages, whose utility
 * account number is the service account.
 */
public class NotificationDetail_Fragment extends Fragment implements ResponseListener {
    /**
     * Static, so all instances share it and it outlives this fragment; each tap overwrites it.
     */
    public static int selectedPosition = 0;
    /**
     * Replaced by each successful response, so it holds the folder loaded most recently.
     */
    public static ArrayList<ProfileInfo> notificationList = new ArrayList<>();

    /**
     * The order sets the folder index: index 0 is the inbox, 2 is billing and 9 is the leak alert.
     */
    private static final int[] FOLDER_LABELS = {
            R.string.Notification_Cell_Label_Inbox, R.string.Notification_Cell_Label_Outage, R.string.Notification_Billing,
            R.string.Notification_Cell_Label_Service, R.string.Notification_Cell_Label_ConnectMe, R.string.Notification_Cell_Label_Sent,
            R.string.Notification_Cell_Label_Saved, R.string.Notification_Cell_Label_Trash, R.string.Notification_AllMail,
            R.string.Notification_Span_LeakAlert};

    private int moduleIndex;
    private RecyclerView messagesView;
    private TextView emptyView;

    /** The folder's name in the user's language. */
    public static String getModuleName(int moduleIndex) {
        // An index outside 0 to 9 gives an empty name.
        if (moduleIndex < 0 || moduleIndex >= FOLDER_LABELS.length) {
            return "";
        }
        GlobalAccess app = GlobalAccess.getInstance();
        // The label's default text is the key passed to lookupTextOrDefault.
        return ScmDBHelper.lookupTextOrDefault(app, app.getString(FOLDER_LABELS[moduleIndex]));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification_detail, container, false);
        messagesView = rootView.findViewById(R.id.rv_notification_list);
        emptyView = rootView.findViewById(R.id.tv_no_messages);
        messagesView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Without arguments or a "submodule" entry, the inbox (index 0) is loaded.
        moduleIndex = getArguments() != null ? getArguments().getInt("submodule", 0) : 0;
        ((TextView) rootView.findViewById(R.id.tv_folder_name)).setText(getModuleName(moduleIndex));
        loadMessages();
        return rootView;
    }

    private void loadMessages() {
        AppPreferences preferences = AppPreferences.getInstance(getActivity());
        ProgressDialogManager.showLoading(getActivity());
        // The folder goes to the server as its index in text, for example "2" for billing,
        // together with the saved account number, language code and user id.
        new ApiRequest(new MessageRequestHandler(), this).requestServiceRequests("GET_INBOXMESSAGES_TAG",
                preferences.getString(AppConstants.Companion.getAccountNumberKey()),
                preferences.getString(AppConstants.Companion.getLanguageCodeKey()), 1, String.valueOf(moduleIndex),
                preferences.getString(AppConstants.Companion.getUserIdKey()));
    }

    @Override
    public void onResponseParsed(ServiceResult serviceResult, String requestTag) throws JSONException {
        ProgressDialogManager.dismissLoading();
        // The reply may arrive after the fragment is detached, so an unattached fragment, or data
        // that is not an InboxParser, is ignored once the loader is closed.
        if (serviceResult == null || !isAdded() || !(serviceResult.getData() instanceof InboxParser)) {
            return;
        }
        notificationList = ((InboxParser) serviceResult.getData()).getMessages();
        // The empty label shows only when the folder has no messages; the list still gets an
        // adapter.
        emptyView.setVisibility(notificationList.isEmpty() ? View.VISIBLE : View.GONE);
        ServiceTrackAdapter adapter = new ServiceTrackAdapter(getActivity(), notificationList);
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag that ServiceTrackAdapter set at bind time gives the tapped index, which
                // stays in selectedPosition for the message screen. The host must be a
                // Notification_Screen, and the message id must parse as an int.
                selectedPosition = (Integer) v.getTag();
                ((Notification_Screen) getActivity()).showIndividualEmail(
                        Integer.parseInt(notificationList.get(selectedPosition).getMessageId()), moduleIndex, "");
            }
        });
        // A new adapter per response replaces the old list outright.
        messagesView.setAdapter(adapter);
    }

    @Override
    public void onMessage(String requestTag, String message) {
        // The failure callbacks only close the loader, so the list keeps whatever it showed
        // before, or stays empty.
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void onCodeResult(String message, String requestTag, int code) {
        ProgressDialogManager.dismissLoading();
    }

    @Override
    public void onJsonError(JSONException e, String requestTag) {
        ProgressDialogManager.dismissLoading();
    }
}
