/*
 * Loads a help page into a WebView. onCreateView takes the help URL from the app settings, or the
 * registration help URL when the "FROM" argument is "REGISTRATION" in any case. buildHelpUrl then
 * rewrites it to https and adds the language code before the page is loaded. A WebViewClient shows
 * a loading dialog when each page starts and dismisses it when the page finishes or fails, with a
 * toast for errors. It also keeps every followed link inside the same WebView, which is held in a
 * static field shared across instances.
 */
package com.solsavo.scm_mobile.fragments;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.util.UrlBuilder;

import com.ggl.gujaratgas.R;
import com.solsavo.room.db.ScmDBHelper;
import com.solsavo.scm_mobile.utilities.AppConstants;
import com.solsavo.scm_mobile.utilities.AppPreferences;
import com.solsavo.scm_mobile.utilities.GlobalAccess;
import com.solsavo.scm_mobile.utilities.ProgressDialogManager;
import com.solsavo.scm_mobile.utilities.SCMUtils;

import java.util.Set;

public class SideDrawer_Settings_Help_Fragment extends Fragment {

    String languageCode;
    AppPreferences preferenceStore;

    public static WebView helpWebView;
    String url;
    private ScmDBHelper dbHelper = null;

    /**
     * Only an "http" scheme, in any case, becomes "https"; null and every other scheme are
     * returned unchanged.
     */
    private String normalizeScheme(String scheme) {
        if (scheme != null && scheme.equalsIgnoreCase("http")) {
            return "https";
        }
        return scheme;
    }

    private void buildHelpUrl() {
        // Rebuilds the URL with https and the current language code appended.
        if (SCMUtils.isNullOrNullText(url)) {
            // A null or null-text URL is left as it is and is still passed to loadUrl later.
            return;
        }
        Uri uri = Uri.parse(url);
        Set<String> queryNames = uri.getQueryParameterNames();
        // Only the scheme, authority and path are copied: the query is re-added below and any
        // fragment is dropped. For example, an http URL with path /help and query a=1 becomes an
        // https base with the same host and /help, and then a=1 and LanguageCode are added.
        Uri.Builder newUri = new Uri.Builder()
                .scheme(normalizeScheme(uri.getScheme()))
                .encodedAuthority(uri.getEncodedAuthority())
                .path(uri.getPath());
        UrlBuilder urlBuilder = UrlBuilder.create(newUri.toString());
        if (queryNames != null) {
            for (String name : queryNames) {
                // getQueryParameter returns the decoded first value, so a name repeated in the
                // query keeps only its first value.
                urlBuilder.addParam(name, uri.getQueryParameter(name));
            }
        }
        // The language comes from SCMUtils.getLanguageCode(), not from the languageCode field read
        // in onCreateView.
        urlBuilder.addParam("LanguageCode", SCMUtils.getLanguageCode());
        url = urlBuilder.toString();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try{
            preferenceStore=AppPreferences.getInstance(getActivity());
            languageCode=preferenceStore.getString(AppConstants.Companion.getPrefLanguageCode());
        } catch (Exception e) {
                e.printStackTrace();
        }
        dbHelper = ScmDBHelper.getInstance(getActivity());
        url= GlobalAccess.getInstance().getScmSettings().getHelpUrl();
        try {
            // With no arguments getArguments() is null, so the exception is ignored and the
            // settings URL stays.
            if(getArguments().getString("FROM")!=null && getArguments().getString("FROM").equalsIgnoreCase("REGISTRATION")){
                url= AppConstants.Companion.getRegistrationHelpUrl();
            }
        } catch (Exception ignored) {
        }
        // Must run after the registration check so that the URL actually chosen is the one
        // rewritten.
        buildHelpUrl();

        View rootView = inflater.inflate(R.layout.fragment_help, container,
                false);

        try {
            helpWebView = (WebView) rootView
                    .findViewById(R.id.viewhelpwebview);

            helpWebView.getSettings().setJavaScriptEnabled(true);

            helpWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            helpWebView.getSettings().setBuiltInZoomControls(true);
            helpWebView.getSettings().setSupportZoom(true);
            helpWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String pageUrl) {
                    ProgressDialogManager.dismissLoading();
                }

                @Override
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {
                    ProgressDialogManager.showLoading(SideDrawer_Settings_Help_Fragment.this.getActivity());
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    ProgressDialogManager.dismissLoading();
                    Toast.makeText(getActivity(),
                                    "Error:" + description, Toast.LENGTH_SHORT)
                            .show();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            helpWebView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

}
