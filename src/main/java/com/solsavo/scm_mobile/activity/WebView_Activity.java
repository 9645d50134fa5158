/*
 * Shows a web page from intent extras in a WebView, and other screens can build the intent with
 * createIntent. A URL that fails the validity check closes the screen at once. A valid one is
 * rebuilt by buildUrl, which upgrades http to https and adds a LanguageCode parameter. The
 * WebViewClient routes links: PDFs go through the Google Docs viewer, "tel:" links open the dialer
 * and "enrichapp:" links are dropped. One loading dialog is shown before the first load and
 * dismissed when a page finishes.
 */
package com.solsavo.scm_mobile.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.base.BaseActivity;
import app.util.LogUtils;
import app.util.UrlBuilder;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.StringUtils;

import java.util.Set;

public class WebView_Activity extends BaseActivity {

    private AppPreferences preferences;
    private WebView webView;
    private TextView titleView, backButton;
    private String savedAccountId;
    private String url = "", title = "";
    private ScmDBHelper dbHelper = null;

    public static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebView_Activity.class);

        // An empty URL or title is left out of the intent rather than stored as an empty string.
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(AppConstants.keys.getUrlKey(), url);
        }

        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(AppConstants.keys.getTitleKey(), title);
        }

        return intent;
    }

    /**
     * Upgrades only "http", in any case, to "https". Other schemes pass unchanged and null stays
     * null.
     */
    private String fixScheme(String scheme) {
        return scheme != null && scheme.equalsIgnoreCase("http") ? "https" : scheme;
    }

    private void buildUrl() {
        if (!StringUtils.isNullOrNullText(url)) {
            Uri uri = Uri.parse(url);

            // Names are unique, and getQueryParameter gives only the first value, so a repeated
            // parameter comes back once. A URL fragment is not carried into the rebuilt URL.
            Set<String> queryParameters = uri.getQueryParameterNames();

            UrlBuilder builder = UrlBuilder.create(new Uri.Builder()
                    .scheme(fixScheme(uri.getScheme()))
                    .encodedAuthority(uri.getEncodedAuthority())
                    .path(uri.getPath())
                    .toString());

            if (queryParameters != null) {
                for (String queryParameter : queryParameters) {
                    builder.addParam(queryParameter, uri.getQueryParameter(queryParameter));
                }
            }

            // Added after the copied parameters, so the page gets the app's language code as
            // LanguageCode.
            builder.addParam("LanguageCode", StringUtils.getLanguageCode());
            url = builder.toString();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the window feature cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.wb_details);
        titleView = findViewById(R.id.tv_modulename);
        backButton = findViewById(R.id.tv_back);
        // With the "samplebill" extra, the view's height wraps its content instead of using the
        // layout height.
        if (getIntent().getBooleanExtra("samplebill", false)) {
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            params.height = WebView.LayoutParams.WRAP_CONTENT;
            webView.setLayoutParams(params);
        }
        preferences = AppPreferences.getInstance(this);
        dbHelper = ScmDBHelper.getInstance(this);
        savedAccountId = preferences.getString(AppConstants.keys.getAccountIdKey());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Shown once before any load; each onPageFinished dismisses it, and page starts do not
        // show it again.
        ProgressDialogManager.showLoading(WebView_Activity.this);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ProgressDialogManager.dismissLoading();
            }

            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.error("WebView_Activity", url);

                if (url.endsWith(".pdf") && !url.startsWith("https://docs.google.com")) {
                    view.loadUrl("https://docs.google.com/gview?embedded=true&url=" + url);
                    return true;
                } else if (url.startsWith("tel:")) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                else if(url.startsWith("enrichapp:")){
                    // Returning true with no other action means "enrichapp:" links do nothing.
                    return true;
                }
                else {

                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient());

        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                url = bundle.getString(AppConstants.keys.getUrlKey());
                // The check runs on the URL as received, before buildUrl rewrites it, and an
                // invalid one ends the screen.
                if (!StringUtils.isValidUrl(url)) {
                    finish();
                    return;
                }
                title = bundle.getString(AppConstants.keys.getTitleKey());
                titleView.setText(title);
                // Logged before buildUrl, so the log shows the URL as received, not the rewritten
                // one.
                LogUtils.debug("WebView_Activity", "webUrl :" + url);
                buildUrl();
                webView.loadUrl(url);
            }
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The status bar takes the primary color saved in preferences, and the top bar is styled
        // to match.
        StringUtils.setStatusBarColor(this, preferences.getPrimaryColor());
        StringUtils.setToolbarBackground(findViewById(R.id.rel_topbar), this);
    }
}
