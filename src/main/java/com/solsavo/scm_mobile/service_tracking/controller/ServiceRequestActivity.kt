/*
 * Hosts the service request screen and its single ServiceRequestFragment, tagged
 * "ServiceRequestFragment". On create and on each new intent, initScreen reads a mode from the
 * intent, fills a code-to-label map, sets up the header and bottom menu, and replaces the
 * fragment. Opening a notification either launches the details screen directly or, if the
 * notification is escalated, stores a parsed pending request and asks the server for revision
 * eligibility. That server reply comes back through the ResponseListener callbacks, which dismiss
 * the loading dialog and, on success, open the reduction form with the pending request. The mode
 * is read by the title, the fragment arguments, the bottom menu and the details intent.
 */
package com.solsavo.scm_mobile.service_tracking.controller

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import app.base.BaseActivity
import app.callback.ResponseListener
import app.common.FormatUtils
import app.databinding.ServiceRequestBinding
import app.databinding.ModernHeaderBinding
import app.config.ErrorMessages
import app.parser2.ServiceTrackingParser
import app.requests.ServiceRequests
import app.service.response.ServiceResult
import app.model.dcq.DcqDetail
import app.model.dcq.DcqNotification
import app.model.dcq.Notification
import app.util.AppUtils

import com.ggl.gujaratgas.R
import com.solsavo.room.db.ScmDBHelper
import com.solsavo.scm_mobile.activity.WebView_Activity
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.ProgressDialogManager
import com.solsavo.scm_mobile.utilities.SCMUtils
import com.solsavo.scm_mobile.utilities.customviews.ModuleMenuBuilder

import org.json.JSONArray
import org.json.JSONException

/**
 * Serves as its own ResponseListener, so every server reply from the presenter arrives in the
 * callbacks below.
 */
class ServiceRequestActivity : BaseActivity(), ResponseListener {

    // Constants and simple fields
    var mode = MODE_DASHBOARD
        private set
    /**
     * Maps status code strings to display labels; it is filled in populateStatusLabels and can be
     * read from outside but not replaced.
     */
    var statusLabels: HashMap<String, String>? = HashMap<String, String>()
        private set
    private lateinit var binding: ServiceRequestBinding
    /**
     * Holds the escalated notification between requestRevisionEligibility and its reply, so
     * onResponseParsed can pass it on to the reduction form.
     */
    private var pendingRequest: DcqNotification? = null;



    // Global access
    private lateinit var globalAccess: GlobalAccess
    private var transaction: FragmentTransaction? = null
    private var fragmentManager = supportFragmentManager

    /**
     * Created on first use, with this activity as the listener, so building the parser and
     * requests waits until a request is actually made.
     */
    private val presenter by lazy { ServiceRequests(ServiceTrackingParser(), this) }

    override fun onResponseParsed(result: ServiceResult?, tag: String?) {
        // The success branch needs a non-null result, a non-null tag and a succeeded flag; if any
        // is missing, the else branch shows the result's error message, which is null when result
        // itself is null.
        if (result != null && tag != null && result.isSucceeded) {
            ProgressDialogManager.dismissLoading()
            when (tag) {
                "DCQ_REVISION_ELIGIBILITY" -> {
                    // A succeeded reply with another data type, no pending request or null
                    // dcqrDetail only dismisses the loading dialog and opens nothing.
                    if (result.data is DcqDetail) {
                        val data: DcqDetail = result.data as DcqDetail
                        pendingRequest?.let { pendingRequest ->
                            val allValues = data.dcqrDetail
                            if (allValues != null) {

                                val formTitle =
                                    SCMUtils.getLabelText(R.string.ML_Service_MGO_DCQ_Reduction)
                                startActivity(MgoDcqReductionActivity.createIntentWithHistory(this,
                                    formTitle,
                                    allValues,
                                    data.noticePeriodDays,
                                    pendingRequest))
                            }
                        }
                    }
                }
            }
        } else {
            ProgressDialogManager.dismissLoading()
            AppUtils.showAlertWithUpdate(this@ServiceRequestActivity, result?.getErrorMessage())
        }
    }

    /**
     * Plain messages and JSON errors only close the loading dialog and show nothing to the user.
     */
    override fun onMessage(message: String?, requestTag: String?) {
        ProgressDialogManager.dismissLoading()
    }

    override fun onJsonError(e: JSONException?, requestTag: String?) {
        ProgressDialogManager.dismissLoading()
    }

    override fun onCodeResult(message: String?, requestTag: String?, code: Int) {
        ProgressDialogManager.dismissLoading()
        // A session-expired code goes back to login instead of alerting; any other code shows
        // its message text, or a generic message when that is null.
        if (message.equals(ErrorMessages.SESSION_EXPIRED, ignoreCase = true)) {
            navigateToLogin(this)
        } else {
            AppUtils.showAlertWithUpdate(this, message ?: "Some error occurred")
        }
    }


    // Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ServiceRequestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initScreen()

    }

    /**
     * setIntent comes first so that readModeExtra, inside initScreen, reads the extras of the new
     * intent rather than the old ones.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        fragmentManager.popBackStackImmediate()
        initScreen()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code is passed to the fragment, found by the same tag that
        // showServiceFragment uses.
        if (requestCode == 12201) {
            val fragment = supportFragmentManager.findFragmentByTag("ServiceRequestFragment")
            if (fragment is ServiceRequestFragment) {
                // Forward the result explicitly
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Finishes the activity outright, so a back press does not pop fragments off the back stack.
     */
    override fun onBackPressed() {
        finish()
    }

    private var actionListener: ModuleMenuBuilder.ModuleSelectListener =
        ModuleMenuBuilder.ModuleSelectListener { moduleInfo ->
            var moduleUrl: String? = null
            var moduleName: String? = null
            // The span height of the selected module picks the action: each of 21 to 24 sets a
            // label and a URL from the dynamic URL config, 25 dials a number, and any other value
            // does nothing.
            when (moduleInfo.getSpanHeight()) {
                21 -> {
                    moduleName =
                        ScmDBHelper.lookupTextOrDefault(
                            this,
                            getString(R.string.facebook_connect_me)
                        )
                    moduleUrl = GlobalAccess.getInstance().getDynamicUrl().getFacebookUrl()
                }

                22 -> {
                    moduleName =
                        ScmDBHelper.lookupTextOrDefault(
                            this,
                            getString(R.string.twitter_connect_me)
                        )
                    moduleUrl = GlobalAccess.getInstance().getDynamicUrl().getTwitterUrl()
                }

                23 -> {
                    moduleName =
                        ScmDBHelper.lookupTextOrDefault(
                            this,
                            getString(R.string.youtube_connect_me)
                        )
                    moduleUrl = GlobalAccess.getInstance().getDynamicUrl().getYoutubeUrl()
                }

                24 -> {
                    moduleName =
                        ScmDBHelper.lookupTextOrDefault(
                            this,
                            getString(R.string.ML_ConnectMe_Instagram)
                        )
                    moduleUrl = GlobalAccess.getInstance().getDynamicUrl().getInstagramUrl()
                }

                25 -> {
                    val number = GlobalAccess.getInstance().getDynamicUrl().getCustomerServiceNumber()
                    // Strips characters with code at or below a space from both ends, much like
                    // String.trim; for "  12 " the start moves to 2 and the end moves back to 3,
                    // giving "12".
                    var startIndex = 0
                    var endIndex = number.length - 1
                    var startFound = false
                    while (startIndex <= endIndex) {
                        val checkChar = if (!startFound) number[startIndex] else number[endIndex]
                        val trimmed = checkChar.code <= ' '.code
                        if (!startFound) {
                            if (!trimmed) startFound = true else startIndex++
                        } else {
                            if (!trimmed) break else endIndex--
                        }
                    }
                    // An empty or all-blank number leaves an empty range here, so the dialer opens
                    // with just "tel:".
                    val phone = number.subSequence(startIndex, endIndex + 1)
                    val callIntent = Intent(Intent.ACTION_DIAL)
                    callIntent.setData(Uri.parse("tel:$phone"))
                    startActivity(callIntent)
                }
            }
            // Stays null for case 25, for unmatched values and when the config getter returns
            // null, so no web view opens in those cases.
            if (moduleUrl != null) {
                val intent = Intent(this, WebView_Activity::class.java)
                intent.putExtra(AppConstants.getUrlKey(), moduleUrl)
                intent.putExtra(AppConstants.getTitleKey(), moduleName)
                startActivity(intent)
            }
        }

    fun openRequestDetails(notification: Notification) {

        // Escalated notifications go through the server eligibility check first; all others open
        // the details screen right away with the current mode.
        if (notification.escalated) {

            pendingRequest = DcqNotification.parse(
                notification.rawJson
            )
            requestRevisionEligibility()

        } else {

            val intent = Intent(this, ServiceTrackingDetailsActivity::class.java)
            intent.putExtra(CALL_FOR_KEY, mode)
            intent.putExtra("submitsavedata", notification)
            startActivity(intent)
        }

    }

    /**
     * Without a current meter no request is sent and no loader is shown, though pendingRequest
     * stays set from the caller.
     */
    private fun requestRevisionEligibility() {
        val currentMeter = SCMUtils.getCurrentMeter()
        if (currentMeter != null) {
            ProgressDialogManager.showLoading(this)
            presenter.getDcqDetails(
                "DCQ_REVISION_ELIGIBILITY", FormatUtils.formatNumber(
                    getAppPreferences().getString(AppConstants.getUserIdKey())
                ), currentMeter.cityCode
            )
        }
    }

    // Helpers
    private fun buildFragmentArgs(): Bundle {
        val args = Bundle()
        args.putInt(CALL_FOR_KEY, mode)
        return args
    }

    private fun readModeExtra() {
        try {
            // Falls back to MODE_DASHBOARD when the intent has no such extra.
            mode = getIntent().getIntExtra(CALL_FOR_KEY, MODE_DASHBOARD)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The order matters: initGlobals sets the preferences that later steps read, and readModeExtra
     * must run before the title, the fragment arguments and the bottom menu, which all depend on
     * mode.
     */
    private fun initScreen() {
        // One try wraps every step, so an exception part way through, such as a failed cast in
        // bindEditModeView, skips every step after it.
        try {
            initGlobals()
            readModeExtra()
            populateStatusLabels()
            setupToolbar()
            setTitleText()
            bindEditModeView()
            bindBackButton()
            hideProgress()
            showServiceFragment()
            setupNavigation(this)


            // The bottom bar is shown only when the stored user key is not null or null-text; the
            // dashboard gets menu 5 with no listener, and other modes get menu 6 with
            // actionListener.
            if (!SCMUtils.isNullOrNullText(
                    getAppPreferences().getString(AppConstants.getUserKey())
                )
            ) {
                if (mode == MODE_DASHBOARD) {
                    setupBottomMenu(5)
                } else {
                    setupBottomMenu(6, true, actionListener)
                }
                binding.bottomBar.root.setVisibility(View.VISIBLE)
            } else {
                binding.bottomBar.root.setVisibility(View.GONE)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Each put is a plain HashMap write, so "326", written twice, keeps the later demand response
     * text.
     */
    private fun populateStatusLabels() {
        statusLabels!!["314"] =
            getResources().getString(R.string.scm_move_in)
        statusLabels!!["313"] =
            getResources().getString(R.string.scm_move_out)
        statusLabels!!["315"] =
            getResources().getString(R.string.scm_service_transfer)
        statusLabels!!["337"] =
            getResources().getString(R.string.scm_usage_notification)
        statusLabels!!["328"] =
            getResources().getString(R.string.Report_Missed_Collection)
        statusLabels!!["329"] =
            getResources().getString(R.string.icon_Bin_size_Change_request)
        statusLabels!!["334"] =
            getResources().getString(R.string.service_onhold)
        statusLabels!!["306"] =
            getResources().getString(R.string.scm_contact_us)
        statusLabels!!["254"] =
            getResources().getString(R.string.scm_rebates)
        statusLabels!!["255"] =
            getResources().getString(R.string.scm_programs)
        statusLabels!!["326"] =
            getResources().getString(R.string.scm_programs)
        statusLabels!!["302"] =
            getResources().getString(R.string.scm_high_usage)
        statusLabels!!["305"] =
            getResources().getString(R.string.scm_water)
        statusLabels!!["303"] =
            getResources().getString(R.string.scm_water)
        statusLabels!!["333"] =
            getResources().getString(R.string.scm_usage_meter)
        statusLabels!!["326"] =
            getResources().getString(R.string.scm_demand_response)
        statusLabels!!["327"] =
            getResources().getString(R.string.Report_Missed_Collection)
        statusLabels!!["335"] =
            getResources().getString(R.string.Request_for_Final_Bill)
        statusLabels!!["331"] =
            getResources().getString(R.string.scm_service_application_form)
    }

    private fun setTitleText() {
        val header: ModernHeaderBinding = binding.toolbar
        // Dashboard mode gets the dashboard title; otherwise the title depends on whether the user
        // is linked.
        if (mode == MODE_DASHBOARD) {
            header.tvModulename.setText(
                SCMUtils.translateLabel(
                    getString(R.string.Service_Dashboard_Label)
                )
            )
        } else if (SCMUtils.isUserLinked()) {
            header.tvModulename.setText(
                SCMUtils.translateLabel(
                    getString(R.string.Notification_Cell_Label_ConnectMe)
                )
            )
        } else {
            header.tvModulename.setText(
                SCMUtils.translateLabel(
                    getString(R.string.Login_SideDrawer_Complaints)
                )
            )
        }
    }

    private fun hideProgress() {
        // Hides the header view inherited from the base activity, if there is one.
        val header: View? = headerView
        header?.visibility = View.GONE
    }

    private fun bindBackButton() {
        binding.toolbar.tvBack.setOnClickListener { onBackPressed() }
    }

    private fun bindEditModeView() {
        // The cast throws if the view is missing or is not a TextView; the try in initScreen
        // catches it.
        val edit: TextView = findViewById<View>(R.id.tv_editmode) as TextView
        setEditModeView(edit)
    }

    private fun initGlobals() {
        // Assumes the application object is a GlobalAccess; the preferences set here are what
        // getAppPreferences returns afterwards.
        globalAccess = getApplicationContext() as GlobalAccess
        val prefs = AppPreferences.getInstance(this)
        sharedPref = prefs
        setDbHelper(ScmDBHelper.getInstance(this))
        setLanguageCode(getAppPreferences().getString(AppConstants.getLanguageKey()))
    }

    private fun showServiceFragment() {
        // The old fragment is removed first so that re-running initScreen from onNewIntent leaves
        // only one fragment under this tag; the removal and the add are separate commits, applied
        // in order.
        val oldFragment = fragmentManager.findFragmentByTag("ServiceRequestFragment")
        if (oldFragment != null) {
            fragmentManager?.beginTransaction()?.remove(oldFragment)?.commit()
        }
        transaction = fragmentManager.beginTransaction()
        val serviceFragment = ServiceRequestFragment()
        // The new fragment gets its mode through these arguments, which reuse CALL_FOR_KEY as
        // their key.
        serviceFragment.arguments = buildFragmentArgs()
        transaction!!.add(
            R.id.li_fragmentlayout,
            serviceFragment,
            "ServiceRequestFragment"
        )
        transaction!!.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)


        SCMUtils.showFragmentMessage(transaction, "ServiceRequestFragment")
        transaction!!.commit()
    }


    companion object {
        val MODE_DASHBOARD: Int = 1

        val MODE_OTHER: Int = 2

        // Constants
        val CALL_FOR_KEY: String = "ServiceRequestActivity.CALL_FOR_KEY"

    }
}
