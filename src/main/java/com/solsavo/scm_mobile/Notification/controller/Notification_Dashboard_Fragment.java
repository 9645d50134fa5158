package com.solsavo.scm_mobile.Notification.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiRequest;
import app.callback.ResponseListener;
import app.inbox.MessageRequestHandler;
import app.service.response.ServiceResult;

/**
 * The inbox's folders, one row each; a row opens its folder's messages through
 * Notification_Screen.showSubmoduleDetail with the folder's index (see
 * NotificationDetail_Fragment.getModuleName). Notification_Screen clicks the rows for voice
 * commands. The folders that have unread messages show their count (GET_NOTIFICATION_COUNT_TAG),
 * as the modern bottom bar's pop-up does.
 */
public class Notification_Dashboard_Fragment extends Fragment implements ResponseListener {
    /**
     * These are public so Notification_Screen can click the rows for voice commands.
     */
    public View inboxRow;
    public View outageRow;
    public View billingRow;
    public View serviceRow;
    public View connectMeRow;
    public View leakAlertRow;
    public View sentRow;
    public View savedRow;
    public View trashRow;
    public View allMailRow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification_dashboard, container, false);
        // The last argument must match the order of FOLDER_LABELS in NotificationDetail_Fragment.
        // Leak Alert is index 9 even though Sent, Saved, Trash and All Mail come before it.
        inboxRow = bindRow(rootView, R.id.rl_inbox, R.id.tv_inbox, 0);
        outageRow = bindRow(rootView, R.id.rl_outage, R.id.tv_outage, 1);
        billingRow = bindRow(rootView, R.id.rl_billing, R.id.tv_billing, 2);
        serviceRow = bindRow(rootView, R.id.rl_service, R.id.tv_service, 3);
        connectMeRow = bindRow(rootView, R.id.rl_connectme, R.id.tv_connectme, 4);
        sentRow = bindRow(rootView, R.id.rl_sent, R.id.tv_sent, 5);
        savedRow = bindRow(rootView, R.id.rl_saved, R.id.tv_saved, 6);
        trashRow = bindRow(rootView, R.id.rl_trash, R.id.tv_trash, 7);
        allMailRow = bindRow(rootView, R.id.rl_allmail, R.id.tv_allmail, 8);
        leakAlertRow = bindRow(rootView, R.id.rl_leakalert, R.id.tv_leakalert, 9);
        AppPreferences settings = AppPreferences.getInstance(getActivity());
        // No loading dialog is shown for this call. The badges fill in whenever the counts arrive.
        new ApiRequest(new MessageRequestHandler(), this).send("GET_NOTIFICATION_COUNT_TAG", settings.getString(AppConstants.keys.getUserKey()),
                settings.getString(AppConstants.keys.getAccountKey()), settings.getString(AppConstants.keys.getSettingKey()));
        return rootView;
    }

    /** The row of a folder as the counts name it (the names parseBottomBarCounts reads). */
    private View rowOf(String name) {
        // Only these six folders carry counts. Sent, Saved, Trash and All Mail give null and are
        // skipped. The match is exact and case-sensitive, so "inbox" finds no row.
        switch (name) {
            case "Inbox": return inboxRow;
            case "Outages": return outageRow;
            case "Billing": return billingRow;
            case "Service": return serviceRow;
            case "Connect Me": return connectMeRow;
            case "Leak Alert": return leakAlertRow;
            default: return null;
        }
    }

    @Override
    public void onResponseParsed(ServiceResult result, String tag) throws JSONException {
        // Counts that arrive after the view is gone are dropped.
        if (result == null || !result.isSucceeded() || !(result.getData() instanceof String) || getView() == null) {
            return;
        }
        // The data is JSON array text. Malformed text throws JSONException to the caller.
        JSONArray rows = new JSONArray((String) result.getData());
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            View folder = rowOf(row.optString("NName"));
            if (folder == null) continue;
            TextView badge = folder.findViewById(R.id.txtNotificationCount);
            // The raw text is shown, but the badge is visible only when the value parses to more
            // than 0. For example "4" shows 4, while "0", a missing value or non-numeric text
            // hides the badge.
            badge.setText(row.optString("UnreadStatus"));
            badge.setVisibility(row.optInt("UnreadStatus") > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Failures leave every badge as the layout sets it.
     */
    @Override
    public void onMessage(String tag, String message) {
    }

    @Override
    public void onCodeResult(String code, String tag, int messageCode) {
    }

    @Override
    public void onJsonError(JSONException e, String tag) {
    }

    /**
     * Sets the row's label to the folder's translated name and makes a tap open that folder by its
     * index.
     */
    private View bindRow(View rootView, int rowId, int labelId, final int folderIndex) {
        View row = rootView.findViewById(rowId);
        ((TextView) rootView.findViewById(labelId)).setText(NotificationDetail_Fragment.getModuleName(folderIndex));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Notification_Screen) getActivity()).showSubmoduleDetail(folderIndex);
            }
        });
        return row;
    }
}
