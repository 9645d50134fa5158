/*
 * Hosts a payment page in a WebView and returns its outcome to the caller as an activity result. A
 * caller builds the launch intent with a map of bill parameters. onCreate reads that map, sets up
 * the WebView with a client and a JavaScript bridge, and then loads the app's base URL with the
 * parameters packed into one encrypted query. The page reports completion through the bridge,
 * which ends the activity with RESULT_OK only when the current page's scheme and host match the
 * base URL. Back asks for confirmation and ends with RESULT_CANCELED, while a shared progress
 * dialog follows each page load.
 */
package com.solsavo.scm_mobile.fragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.net.URLEncoder

import com.ggl.gujaratgas.R

import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.ProgressDialogManager
import com.solsavo.scm_mobile.utilities.SCMUtils

import app.util.AppUtils
import app.util.LogUtils
import app.util.UrlBuilder

import app.base.BaseActivity

class BillDeskWebViewActivity : BaseActivity() {
    private lateinit var webView: WebView

    /**
     * Starts empty so the URL still loads when the intent carries no map; readBillParams replaces
     * it and adds the source entry.
     */
    private var billParams: HashMap<String, Any> = HashMap()

    companion object {
        private const val EXTRA_KEY = "bill_params"

        fun createIntent(
            context: Context,
            params: HashMap<String, Any>
        ): Intent {
            // The map travels as a Serializable extra under EXTRA_KEY, which readBillParams checks
            // before casting.
            return Intent(context, BillDeskWebViewActivity::class.java).apply {
                putExtra(EXTRA_KEY, params)
            }
        }
    }

    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setTitle(SCMUtils.getLocalizedString(R.string.Common_Alert))
            .setMessage("Are you sure, you want to cancel this transaction?")
            .setPositiveButton(SCMUtils.getLocalizedString(R.string.Common_Yes)) { dialog, _ ->
                dialog.dismiss()
                // Only Yes ends the activity; No just closes the dialog and leaves the page open.
                finishWithCancel()
            }
            .setNegativeButton(SCMUtils.getLocalizedString(R.string.Common_No)) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    private fun finishWithCancel() {
        Intent().putExtra("billdesk_response", "{}")
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Lazy, so one client is created on first use by configureWebView and keeps this activity for
     * the progress dialog.
     */
    private val webViewClientLazy: PageWebViewClient by lazy {
        PageWebViewClient(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_billdesk_web_view)

        webView = findViewById<WebView>(R.id.wv_bill_desk)!!

        // Params must be read before loadBillDeskUrl builds the query, and the WebView configured
        // before the load so the client and bridge see the first page.
        readBillParams()
        configureWebView()

        loadBillDeskUrl()

    }

    private fun readBillParams() {
        // With no extras at all, the source entry is not added and the map stays empty.
        intent.extras?.let { bundle ->
            if (bundle.containsKey(EXTRA_KEY) && bundle.getSerializable(EXTRA_KEY) is HashMap<*, *>) {
                // Only the HashMap type is checked; key and value types are not.
                billParams = (bundle.getSerializable(EXTRA_KEY) as HashMap<String, Any>)
            }

            // Added after the copy from the intent, so it replaces any source value the caller
            // passed.
            billParams.put("source","Android")
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        // Guards against use before onCreate assigns webView.
        if (::webView.isInitialized) {
            webView.apply {
                settings.apply {
                    javaScriptEnabled = true
                    domStorageEnabled = true

                    loadsImagesAutomatically = true
                    loadWithOverviewMode = true
                    setJavaScriptCanOpenWindowsAutomatically(true)
                    setBuiltInZoomControls(false)

                    setSupportZoom(false)
                    setAllowFileAccess(true)
                    setUseWideViewPort(true)

                    mediaPlaybackRequiresUserGesture = false
                }
                setLayerType(View.LAYER_TYPE_SOFTWARE, null)

                webViewClient = this@BillDeskWebViewActivity.getWebViewClient()
                webChromeClient = WebChromeClient()

                // Page scripts reach onBillDeskResponse through the global BillDeskApp object.
                addJavascriptInterface(BillDeskJsBridge(), "BillDeskApp")
            }
        }
    }

    private fun getWebViewClient(): WebViewClient {
        return webViewClientLazy
    }

    private fun isAppOrigin(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val base = Uri.parse(AppConstants.getBaseUrl())
        val page = Uri.parse(url)
        val baseHost = base.host ?: return false
        return page.scheme.equals(base.scheme, ignoreCase = true) &&
                baseHost.equals(page.host, ignoreCase = true)
    }

    private fun loadBillDeskUrl() {
        val urlBuilder = UrlBuilder.create(AppConstants.getBaseUrl())

        var str = ""
        // Pairs flagged by SCMUtils.isNullOrNullText are skipped. For example, {a=1, b=x y} yields
        // "a=1&b=x+y&", which becomes "a=1&b=x+y" after trimming. HashMap iteration order is not
        // defined, so pair order may vary.
        for (entry in billParams) {
            if (!SCMUtils.isNullOrNullText(entry.value.toString())) {
                // Each non-null pair is appended as "key=value&" with the value URL-encoded, so
                // '&' or '=' inside a value stays part of that value before encryption.
                str = "$str${entry.key}=${URLEncoder.encode(entry.value.toString(), "UTF-8")}&"
            }
        }

        // Drop the trailing '&'
        val query = if (str.isNotEmpty()) str.substring(0, str.length - 1) else str

        LogUtils.error("BillDeskWebViewActivity", query)
        // The parameters reach the page only inside EncQuery, with EncType set to A.
        urlBuilder.addParam("EncQuery", AppUtils.encrypt(query))
        urlBuilder.addParam("EncType", "A")

        LogUtils.error("BillDeskWebViewActivity", urlBuilder.buildString())
        // Shown before loadUrl. onPageStarted shows it again, and onPageFinished or
        // onReceivedError dismisses it.
        ProgressDialogManager.showLoading(this)
        webView.loadUrl(urlBuilder.buildString())
    }

    inner class BillDeskJsBridge {
        @JavascriptInterface
        fun onBillDeskResponse(response: String) {
            LogUtils.error("BillDeskWebViewActivity", response)
            // Bridge calls arrive off the UI thread, so the webView.url check and finish run on
            // the UI thread.
            runOnUiThread {
                // If the page now shown is not on the app's origin, the response is ignored and
                // the activity stays open.
                if (!::webView.isInitialized || !isAppOrigin(webView.url)) {
                    return@runOnUiThread
                }
                // Return the response back to the calling activity
                val intent = Intent().apply {
                    // Strips every backslash, so {\"status\":\"ok\"} becomes {"status":"ok"}.
                    putExtra("billdesk_response", response.replace("\\",""))
                }

                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    private class PageWebViewClient(private val activity: BillDeskWebViewActivity) :
        WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            LogUtils.error("BillDeskWebViewActivity", "Page Started: $url")
            ProgressDialogManager.showLoading(activity)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            LogUtils.error("BillDeskWebViewActivity", "Page Finished: $url")
            ProgressDialogManager.dismissLoading()
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            LogUtils.error("BillDeskWebViewActivity", "Error")
            // This also fires for subresource errors, so the dialog can be dismissed while the
            // main page is still loading.
            ProgressDialogManager.dismissLoading()
        }
    }

}
