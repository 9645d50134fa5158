/*
 * Lists the account's service requests and, when a row is tapped, shows that request's attachment
 * full screen in a WebView dialog. onCreate calls initViews, which builds an ApiRequest bound to
 * requestCallback, shows a loading dialog and asks for the service-request list. The callback
 * branches on the request tag: the list response fills the RecyclerView with a
 * ServiceTrackAdapter, and the message-body response passes its first template item to
 * showAttachment. A row tap reads the row position from the view's tag and requests that row's
 * message body. The error callbacks and both handled tags dismiss the loading dialog shown before
 * each request.
 */
package com.solsavo.scm_mobile.activity;

import app.adapters.ServiceTrackAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.callback.ResponseListener;
import app.config.ErrorMessages;
import notification.Inboxdetaildataset;
import app.dashboard2.NotificationCounts;
import app.dashboard2.ProfileInfo;
import app.inbox.MessageListParser;
import app.inbox.MessageRequestHandler;
import app.parser.InboxParser;
import app.service.response.ServiceResult;
import app.util.AppUtils;

import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;

import api.ApiRequest;

import java.util.ArrayList;

import org.json.JSONException;

public class ServiceTrackActivity extends BaseActivity {
    GlobalAccess appContext;
    AppPreferences prefs;
    ScmDBHelper dbHelper = null;
    String customerNumber;
    /**
     * Private and only read in requestServiceList, so the list request always asks for page 1.
     */
    private int pageNumber = 1;
    TextView backView, moduleNameView, editModeView;
    /**
     * Both progress bars are looked up again each time showAttachment builds a dialog, and they
     * stay null until then; ProgressWebChromeClient therefore null-checks them.
     */
    private ProgressBar progressBar;
    private ProgressBar horizontalProgressBar;
    private ArrayList<ProfileInfo> messageList;
    /**
     * Static, so it is shared across every instance of this activity and replaced by each
     * message-body response.
     */
    public static ArrayList<Inboxdetaildataset> serviceRequests = new ArrayList<>();
    private Dialog attachmentDialog = null;
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ServiceTrackActivity.this.onBackPressed();
        }
    };
    /**
     * Responses are dispatched by tag, so the strings checked below must match the tags passed in
     * requestServiceList and messageClickListener.
     */
    private ResponseListener requestCallback = new ResponseListener() {


        @Override
        public void onJsonError(JSONException error,String requestTag) {
            ProgressDialogManager.dismissLoading();

        }

        @Override
        public void onMessage(String message, String requestTag) {
            ProgressDialogManager.dismissLoading();

        }

        @Override
        public void onResponseParsed(ServiceResult result, String tag) throws JSONException {
            // A null result, a null tag or an unsuccessful result ends handling here; an alert
            // appears only when a result object exists, showing its getErrorMessage() text.
            if (result == null || tag == null || !result.isSucceeded()) {
                ProgressDialogManager.dismissLoading();
                if (result != null)
                    AppUtils.showAlertWithUpdate(ServiceTrackActivity.this,result.getErrorMessage());
                return;
            }


            if (tag.equals("GET_SERVICE_REQUEST_TAG")) {
                InboxParser tempHandler = (InboxParser) result.getData();
                // messageList is kept in a field because messageClickListener indexes it by row
                // position, and the adapter is built from this same list, so positions line up.
                messageList = tempHandler.getMessages();
                serviceDetail = tempHandler.getMessageCount();
                adapter = new ServiceTrackAdapter(ServiceTrackActivity.this,
                        messageList);
                adapter.setClickListener(messageClickListener);
                recyclerView.setAdapter(adapter);
                ProgressDialogManager.dismissLoading();

            } else if (tag.equals("GET_MESSAGE_BODY_TAG"))
                try {
                    ProgressDialogManager.dismissLoading();
                    MessageListParser tempParser = (MessageListParser) result
                            .getData();
                    serviceRequests = tempParser.getMessages();
                    // Takes the first item of the first message; if either list is empty, the
                    // exception is caught below and no dialog is shown.
                    MessageListParser.TemplateItem data = (MessageListParser.TemplateItem) serviceRequests
                            .get(0).getItems().get(0);
                    showAttachment(data);
                } catch (Exception e) {
                    // failures while opening the attachment are ignored
                }


        }

        @Override
        public void onCodeResult(String message, String requestTag, int code) {
            ProgressDialogManager.dismissLoading();
            // When the message equals the no-internet fallback text, the network error display is
            // shown; any other message becomes a plain alert.
            if (message.equalsIgnoreCase(ErrorMessages.noInternetFallbackMessage))
                showNetworkErrorAsync(ServiceTrackActivity.this);
            else
                AppUtils.showAlertWithUpdate(ServiceTrackActivity.this,message);
        }
    };
    RecyclerView recyclerView;
    NotificationCounts serviceDetail;
    ApiRequest requestManager;
    ServiceTrackAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ggl.gujaratgas.R.layout.activity_service_track);
        initViews();
    }

    private void initViews() {
        // requestManager must exist before requestServiceList runs below and before any row can be
        // tapped.
        requestManager = new ApiRequest(new MessageRequestHandler(),
                this.requestCallback);
        appContext = (GlobalAccess) getApplicationContext();
        prefs = AppPreferences.getInstance(this);
        dbHelper = ScmDBHelper.getInstance(this);
        customerNumber = prefs.getString(AppConstants.keys.getCustomerNumberKey());

        moduleNameView = findViewById(com.ggl.gujaratgas.R.id.tv_modulename);
        editModeView = findViewById(com.ggl.gujaratgas.R.id.tv_editmode);
        backView = findViewById(com.ggl.gujaratgas.R.id.tv_back);
        recyclerView = findViewById(com.ggl.gujaratgas.R.id.recyServiceTrack);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The header title is looked up in the database by the string resource's text and the
        // current language code.
        moduleNameView.setText(getDbHelper().getTextByKey(
                getString(com.ggl.gujaratgas.R.string.Service_Dashboard_Label),
                getLanguageCode()));
        backView.setOnClickListener(backClickListener);

        // The loading dialog shown here is dismissed by requestCallback when the list response, or
        // an error, arrives.
        ProgressDialogManager.showLoading(ServiceTrackActivity.this);
        requestServiceList();


    }

    View.OnClickListener messageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each clicked view's tag must hold an Integer row position; it selects the row whose
            // attachment value is sent with the account, language, user and session key.
            int pos = (Integer) v.getTag();
            ProgressDialogManager.showLoading(ServiceTrackActivity.this);
            requestManager.requestMessageBody("GET_MESSAGE_BODY_TAG",
                    prefs.getString(AppConstants.keys.getAccountNumberKey()), messageList
                            .get(pos).getAttachment(), getLanguageCode(), prefs
                            .getString(AppConstants.keys.getUserKey()),
                    getSharedPref().getString(AppConstants.keys.getSessionKey()));

        }
    };

    private void requestServiceList() {
        String accountNumber = null;
        accountNumber = prefs.getString(AppConstants.keys.getAccountNumberKey());
        // The account number and user id are read fresh from preferences on every call.
        requestManager.requestServiceRequests("GET_SERVICE_REQUEST_TAG",
                accountNumber, getLanguageCode(), pageNumber, "330",
                prefs.getString(AppConstants.keys.getUserKey()));
    }

    /**
     * Drives both progress bars from WebView load progress. The spinner is hidden only when
     * progress reaches 100. The horizontal bar tracks every value, so at 40 it shows 40 and stays
     * visible, and at 100 it is hidden.
     */
    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                if (newProgress == 100 && progressBar != null)
                    progressBar.setVisibility(View.GONE);

                if (horizontalProgressBar != null) {
                    horizontalProgressBar.setProgress(newProgress);
                    if (newProgress == 100)
                        horizontalProgressBar.setVisibility(View.GONE);
                    else
                        horizontalProgressBar.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private void showAttachment(MessageListParser.TemplateItem serviceAttachment) {
        try {
            WindowManager window = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // The display's full width and height are used so the dialog window can be sized to
            // cover the screen.
            int width = window.getDefaultDisplay().getWidth();
            int height = window.getDefaultDisplay().getHeight();
            attachmentDialog = new Dialog(this);
            attachmentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            attachmentDialog.setCancelable(true);
            attachmentDialog
                    .setContentView(com.ggl.gujaratgas.R.layout.inbox_attachmentshow_dialog);
            attachmentDialog.setCanceledOnTouchOutside(true);
            progressBar = (ProgressBar) attachmentDialog
                    .findViewById(com.ggl.gujaratgas.R.id.progressBar);
            horizontalProgressBar = (ProgressBar) attachmentDialog
                    .findViewById(com.ggl.gujaratgas.R.id.progressBarHorizontal);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // The dialog's current window attributes are copied first, so only the width and
            // height below override them.
            lp.copyFrom(attachmentDialog.getWindow().getAttributes());
            lp.width = width;
            lp.height = height;
            attachmentDialog.getWindow().setAttributes(lp);
            // FLAG_FULLSCREEN hides the status bar while the attachment dialog is showing.
            attachmentDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            TextView tv_close = (TextView) attachmentDialog
                    .findViewById(com.ggl.gujaratgas.R.id.closebutton);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attachmentDialog.dismiss();
                }
            });

            LinearLayout selectedattachmentlayout = (LinearLayout) attachmentDialog
                    .findViewById(com.ggl.gujaratgas.R.id.selectedattachmentlayout);
            final WebView viewImage = (WebView) attachmentDialog
                    .findViewById(com.ggl.gujaratgas.R.id.viewbillwebview);
            viewImage.setBackgroundColor(Color.WHITE);
            // JavaScript, zoom, file access, overview mode and wide viewport are enabled together
            // so the page can scale to fit the dialog width and be zoomed.
            viewImage.getSettings().setJavaScriptEnabled(true);
            viewImage.getSettings().setPluginState(WebSettings.PluginState.ON);
            viewImage.getSettings().setBuiltInZoomControls(true);
            viewImage.getSettings().setSupportZoom(true);
            viewImage.getSettings().setAllowFileAccess(true);
            viewImage.getSettings().setLoadWithOverviewMode(true);
            viewImage.getSettings().setUseWideViewPort(true);
            viewImage.setWebChromeClient(new ProgressWebChromeClient());
            viewImage.setWebViewClient(new WebViewClient());
            // PassThroughWebViewClient is the client left in place, so links followed inside the
            // dialog load in this WebView.
            viewImage.setWebViewClient(new PassThroughWebViewClient());
            viewImage.setVisibility(View.VISIBLE);
            // The selected-attachment layout is hidden and both progress bars are shown until
            // ProgressWebChromeClient reports 100.
            selectedattachmentlayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            horizontalProgressBar.setVisibility(View.VISIBLE);

            viewImage.loadUrl(serviceAttachment.getPdfUrl());
            attachmentDialog.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private class PassThroughWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning false tells the WebView to load the requested URL itself instead of
            // handing it to another app.
            return false;
        }
    }
}
