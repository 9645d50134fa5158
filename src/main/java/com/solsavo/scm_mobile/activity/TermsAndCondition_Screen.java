/*
 * Shows a web page whose URL and title come from intent extras, in a WebView with JavaScript, DOM
 * storage, zoom and file access enabled. A URL that fails the validity check closes the screen at
 * once. A valid one is rebuilt by buildUrl, which upgrades http to https and adds a LanguageCode
 * parameter. A loading dialog is shown when each page starts and dismissed when it finishes.
 */
package com.solsavo.scm_mobile.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.base.BaseActivity;
import app.util.LogUtils;
import app.util.UrlBuilder;

import com.ggl.gujaratgas.R;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.StringUtils;

import java.util.Set;

public class TermsAndCondition_Screen extends BaseActivity {

    private WebView webView;
    private TextView titleView, backButton;

    private String url = "", title = "";
    /**
     * Upgrades only "http", in any case, to "https". Other schemes pass unchanged and null stays
     * null.
     */
    private String fixScheme(String scheme) {
        return scheme != null && scheme.equalsIgnoreCase("http") ? "https" : scheme;
    }
    /**
     * Rebuilds the URL from its scheme, authority and path, then adds back each query parameter
     * through UrlBuilder.
     */
    private void buildUrl() {
        if (!StringUtils.isNullOrNullText(url)) {
            Uri uri = Uri.parse(url);

            // Names are unique, and getQueryParameter gives only the first value. So "?a=1&a=2" is
            // rebuilt with a single a=1. A URL fragment is not carried into the rebuilt URL.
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
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ProgressDialogManager.dismissLoading();
            }

            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {

                // Runs on every page start, including links followed inside the view, and each
                // start is paired with the dismiss in onPageFinished.
                ProgressDialogManager.showLoading(TermsAndCondition_Screen.this);

                super.onPageStarted(view, url, favicon);

            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }


        });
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
                buildUrl();
                LogUtils.debug("WebView_Activity", "webUrl :" + url);
                webView.loadUrl(url);
            }
            // When there are no extras at all, the page stays blank but back still closes the
            // screen.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        StringUtils.setStatusBarColor(this, getSharedPref().getPrimaryColor());
        StringUtils.setToolbarBackground(findViewById(R.id.rel_topbar), this);
    }

}
