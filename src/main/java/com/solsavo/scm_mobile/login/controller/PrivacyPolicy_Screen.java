/*
 * Shows a web page whose URL and title come from the launching intent's extras. onCreate sets up
 * the WebView and a client that shows a loading dialog when each page starts and dismisses it when
 * that page finishes. It then reads the extras, puts the title in the header and passes the URL
 * through buildUrl, which switches http to https, keeps the query parameters and appends
 * LanguageCode. Only then is the URL loaded. The back view finishes the activity, and the status
 * bar and toolbar take the app's primary color.
 */
package com.solsavo.scm_mobile.login.controller;

import android.content.Intent;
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

public class PrivacyPolicy_Screen extends BaseActivity {

    private WebView webView;
    private TextView moduleNameView, backButton;
    /**
     * Starts empty, is replaced by the URL extra, and is then overwritten in place by buildUrl
     * before loading.
     */
    private String url = "";
    private String title = "";

    // Upgrades a plain http scheme to https; any other scheme is returned unchanged
    private String toHttps(String scheme) { return scheme == null || !scheme.equalsIgnoreCase("http") ? scheme : "https"; }

    // Rebuilds the URL with the upgraded scheme, keeps its query parameters and appends the LanguageCode
    private void buildUrl() {
        // When the URL fails this check (for example, the extra is absent), it is left as it is
        // and nothing is rebuilt.
        if (!StringUtils.isNullOrNullText(url)) {
            Uri rawUri = Uri.parse(url);
            Set<String> names = rawUri.getQueryParameterNames();
            Uri.Builder base = new Uri.Builder().scheme(toHttps(rawUri.getScheme())).encodedAuthority(rawUri.getEncodedAuthority()).path(rawUri.getPath());
            UrlBuilder urlBuilder = UrlBuilder.create(base.toString());
            // getQueryParameterNames returns a set and getQueryParameter returns the first value
            // for a name. A name repeated in the query is therefore added once, with its first
            // value.
            if (names != null) for (String name : names) urlBuilder.addParam(name, rawUri.getQueryParameter(name));
            // Appended after the URL's own parameters, so "?x=1" becomes x=1 followed by
            // LanguageCode.
            urlBuilder.addParam("LanguageCode", StringUtils.getLanguageCode());
            url = urlBuilder.toString();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);

        webView = findViewById(R.id.wb_details);
        moduleNameView = findViewById(R.id.tv_modulename);
        backButton = findViewById(R.id.tv_back);

        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setLoadsImagesAutomatically(true);
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSettings.setBuiltInZoomControls(true);
        webViewSettings.setSupportZoom(true);
        webViewSettings.setAllowFileAccess(true);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ProgressDialogManager.dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs for every page start in this view, including links followed inside it. Each
                // start is paired with the dismiss in onPageFinished.
                ProgressDialogManager.showLoading(PrivacyPolicy_Screen.this);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page navigates to is loaded into this same WebView.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // An exception while reading extras or loading is only printed, and the screen stays open.
        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            // Without extras, no page is loaded and the header title stays unset.
            if(bundle!=null) {
                url = bundle.getString(AppConstants.constantKeys.getUrlKey());
                title = bundle.getString(AppConstants.constantKeys.getTitleKey());
                moduleNameView.setText(title);
                buildUrl(); // upgrades the scheme and appends LanguageCode
                LogUtils.debug("WebView_Activity", "webUrl :" + url);
                webView.loadUrl(url);
            }

            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View e) {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringUtils.setStatusBarColor(this, getAppPreferences().getPrimaryColor());

StringUtils.setToolbarBackground(findViewById(R.id.rel_topbar), this);
    }

}
