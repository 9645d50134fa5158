package com.solsavo.scm_mobile.Notification.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;

/**
 * The inbox's folders, one row each; a row opens its folder's messages through
 * Notification_Screen.showSubmoduleDetail with the folder's index (see
 * NotificationDetail_Fragment.getModuleName). Notification_Screen clicks the rows for voice
 * commands.
 */
public class Notification_Dashboard_Fragment extends Fragment {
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
        return rootView;
    }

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
