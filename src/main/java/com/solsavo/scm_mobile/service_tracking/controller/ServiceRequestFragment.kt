/*
 * Runs a screen that shows one of three lists in a single RecyclerView, and fills each list from a
 * server call whose answer comes back through the ResponseListener callbacks, keyed by its request
 * tag. navigateToMode empties the list, shows the loading indicator and starts the call for the
 * chosen mode. onResponseParsed then dismisses the indicator and builds the adapter that matches
 * the tag. The tracking list merges two separate answers into the shared tracked list, so it is
 * rebuilt and re-sorted each time either answer arrives. Picking a topic opens a dialog, a form
 * screen or a charges flow, and in that flow the payment result is checked before the
 * disconnection is filed.
 */
package com.solsavo.scm_mobile.service_tracking.controller

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.service.CityParser
import app.api.service.ServiceRequestApi
import app.callback.ResponseListener
import app.databinding.ServiceRequestBinding2
import app.listener.RequestTrackingAdapter
import app.listener.SelectionListener
import app.model.dcq.BillDeskDataResponse
import app.model.dcq.DcqNotification
import app.model.dcq.Notification
import app.model.dcq.ServiceTopic
import app.model.dcq.ServiceTopicsData
import app.model.dcq.TDRequestData
import app.model.dcq.TDResponseData
import app.parser2.ServiceTrackingParser
import app.requests.ServiceRequests
import app.service.response.ServiceResult
import app.util.AppUtils
import app.util.PaymentUtils
import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.activity.GarvaVioActivity
import com.solsavo.scm_mobile.fragments.smartforms.GarvaVioFragment
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.ProgressDialogManager
import com.solsavo.scm_mobile.utilities.SCMUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.Collections

/**
 * The body of ServiceRequestActivity: the new-request topics (mode 1), the tracking list of the
 * user's requests or complaints (mode 2) and the saved forms (mode 3). The activity's mode picks
 * the kind: service requests in dashboard mode, Connect Me complaints otherwise. A topic opens
 * its smart form, the offline form download for the topics that have one, or the temporary
 * disconnection charges for topic 202. While the tracking list shows, a DCQ change broadcast
 * reloads it.
 */
class ServiceRequestFragment : Fragment(), ResponseListener, SelectionListener,
    DisconnectionChargesDialogFragment.ChargesCallback {

    /**
     * One of the MODE_ constants. Outside code can read it, but only navigateToMode changes it.
     * Tracking answers are dropped when it no longer says MODE_TRACK.
     */
    var mode = MODE_NEW_REQUEST
        private set
    /**
     * Assigned in onCreateView; any access before that throws because it is lateinit.
     */
    lateinit var binding: ServiceRequestBinding2
        private set

    /**
     * Only the MODE_DASHBOARD value counts as service mode; any other value selects the other kind
     * of request for every call and form.
     */
    private var callFor = ServiceRequestActivity.MODE_DASHBOARD
    /**
     * Non-null only while the tracking list is shown, so the search box's filter calls do nothing
     * in the other modes.
     */
    private var trackingAdapter: RequestTrackingAdapter? = null
    private var selectedTopic: ServiceTopic? = null
    /**
     * Holds the accepted charges between starting the payment page and reading its result, so the
     * filed request reuses the same amount and days.
     */
    private var tdRequestData: TDRequestData? = null
    /**
     * Collects both tracking answers. It is cleared each time the tracking list is entered, and
     * filled again as the answers arrive.
     */
    private val tracked = ArrayList<Notification>()
    /**
     * Lazy, so the same instance that onViewCreated registers is the one onDestroyView
     * unregisters.
     */
    private val actionReceiver by lazy { ActionReceiver(this) }
    /**
     * Both service objects report back to this fragment as their listener, which is why every
     * answer lands in the callbacks below.
     */
    private val serviceRequests by lazy { ServiceRequests(ServiceTrackingParser(), this) }
    private val serviceRequestApi by lazy { ServiceRequestApi(CityParser(), this) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ServiceRequestBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key both fall back to the dashboard value, so service
        // mode is the default.
        callFor = arguments?.getInt(ServiceRequestActivity.CALL_FOR_KEY, ServiceRequestActivity.MODE_DASHBOARD)
            ?: ServiceRequestActivity.MODE_DASHBOARD
        binding.tvNewRequest.text = SCMUtils.translateLabel(getString(if (isServiceMode()) R.string.Service_Dashboard_Label else R.string.Notification_Cell_Label_ConnectMe))
        binding.tvTrackRequest.text = SCMUtils.translateLabel(getString(R.string.ML_Track_Request))
        binding.rvRequests.layoutManager = LinearLayoutManager(activity)
        binding.llNewrequest.setOnClickListener { navigateToMode(MODE_NEW_REQUEST) }
        binding.llTrackrequest.setOnClickListener { navigateToMode(MODE_TRACK) }
        binding.llSavedForm.setOnClickListener { navigateToMode(MODE_SAVED_FORMS) }
        // Each keystroke re-filters the current tracking adapter. With no adapter the safe calls
        // make it a no-op.
        binding.edSerchBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                trackingAdapter?.filter?.filter(s)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Registration is paired with onDestroyView, so the receiver lives as long as the view,
        // not the fragment.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(actionReceiver, IntentFilter("com.sew.scm.DCQ_REQUEST_CHANGED"))
        // Every freshly created view starts on the new-request list.
        navigateToMode(MODE_NEW_REQUEST)
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(actionReceiver)
        super.onDestroyView()
    }

    /**
     * Shows the list of the given mode and requests its content.
     */
    fun navigateToMode(newMode: Int) {
        // Set before any request starts, because the tracking answer handler compares against it.
        mode = newMode
        binding.llNewrequest.isSelected = newMode == MODE_NEW_REQUEST
        binding.llTrackrequest.isSelected = newMode == MODE_TRACK
        binding.SearchBox.visibility = if (newMode == MODE_TRACK) View.VISIBLE else View.GONE
        // The saved-forms entry appears only on the new-request list and only after login.
        binding.llSavedForm.visibility = if (newMode == MODE_NEW_REQUEST && !isPreLogin()) View.VISIBLE else View.GONE
        // Dropping the old adapter first leaves the list empty while loading and stops the search
        // box filtering a stale list.
        binding.rvRequests.adapter = null
        trackingAdapter = null
        // Each branch below starts exactly one or two requests, and every callback of this
        // listener dismisses the indicator.
        ProgressDialogManager.showLoading(activity)
        when (newMode) {
            MODE_TRACK -> {
                // The two tracking answers are appended to this list. Without clearing it,
                // re-entering the tab would show every request twice.
                tracked.clear()
                // The second-to-last numeric argument picks the kind: 1 for service requests, 2
                // for the other kind.
                serviceRequestApi.requestNotification(
                    "GET_SAP_COMPLAINTS", utilityAccountNumber(), preference(AppConstants.getCustomerIdKey()),
                    null, if (isServiceMode()) 1 else 2, null, ""
                )
                // The DCQ revision requests show among the service requests, as escalated rows
                if (isServiceMode()) {
                    serviceRequests.getDcqHistory("DCQ_REVISION_HISTORY", preference(AppConstants.getCustomerIdKey()))
                }
            }
            // The kind is passed as text here: "1" for service, "2" otherwise.
            MODE_SAVED_FORMS -> serviceRequests.getSavedForms(
                "SERVICE_GET_SAVED_FORM_TAG", utilityAccountNumber(), preference(AppConstants.getUserIdKey()),
                if (isServiceMode()) "1" else "2"
            )
            else -> if (isServiceMode()) {
                // Service topics depend on account, user and language, and the pre-login flag is
                // sent as the text "true" or "false".
                serviceRequests.getServiceTopics(
                    "SERVICE_TOPIC_TAG", preference(AppConstants.getAccountNumberKey()),
                    preference(AppConstants.getUserIdKey()), languageCode(), isPreLogin().toString()
                )
            } else {
                // The other kind loads all topics by language only. The pre-login filter is
                // applied when the answer arrives.
                serviceRequests.getAllTopics("ALL_CONNECT_ME_TOPICS_TAG", languageCode())
            }
        }
    }

    /**
     * Asks the server to delete a saved form; the saved forms are reloaded when it answers.
     */
    fun deleteSavedForm(savedForm: Notification) {
        // The indicator is dismissed by the callback, and the list reloads either on a successful
        // answer or on a code answer of 1.
        ProgressDialogManager.showLoading(activity)
        // The form is identified to the server by its categoryCode alone.
        serviceRequests.deleteSavedForms(
            "DELETE_SAVED_FORM_TAG", preference(AppConstants.getAccountNumberKey()),
            preference(AppConstants.getUserIdKey()), savedForm.categoryCode
        )
    }

    /**
     * The branches are tried in order. In service mode, the disconnection topic is taken first
     * even if it also has a form URL, then any topic with a form URL gets the offline download,
     * and the rest open the form screen. Outside service mode, every topic opens the form screen.
     */
    override fun onSelected(topic: ServiceTopic) {
        selectedTopic = topic
        // Computed for every topic, but only the service-mode branch reads it.
        val formUrl = ServiceTopic.getFormUrl(topic.topicId, languageCode())
        when {
            isServiceMode() && topic.topicId == TD_TOPIC_ID -> {
                // The option picked in this dialog is sent as the third argument of
                // fetchTdRequest. Its GET_TD_REQUEST_DATA answer then opens the charges dialog.
                val dialog = DisconnectionOptionDialogFragment.create()
                dialog.setListener(object : app.listener.ValueListener {
                    override fun onValueChanged(value: String, position: Int) {
                        ProgressDialogManager.showLoading(activity)
                        serviceRequestApi.fetchTdRequest(
                            "GET_TD_REQUEST_DATA", utilityAccountNumber(), value,
                            preference(AppConstants.getCityKey()), ServiceTopic.getShortCode(topic.topicId)
                        )
                    }
                })
                // Shown through the child fragment manager, so the dialog belongs to this
                // fragment.
                dialog.show(childFragmentManager, "DisconnectionOptionDialogFragment")
            }
            isServiceMode() && formUrl.isNotEmpty() ->
                OfflineServiceFormsDialogFragment.newInstance(topic.topicId)
                    .show(childFragmentManager, "OfflineServiceFormsDialogFragment")
            else -> {
                // The form screen receives the topic's summary as templateTypeId, its name as
                // templateName and its id as reasonId.
                val bundle = Bundle()
                bundle.putString("templateTypeId", topic.summary)
                bundle.putString("templateName", topic.topicName)
                bundle.putString("reasonId", topic.topicId)
                GarvaVioActivity.startWithExtras(
                    requireActivity(),
                    if (isServiceMode()) GarvaVioFragment.FormType.SERVICE else GarvaVioFragment.FormType.CONNECT_ME,
                    bundle, isPreLogin()
                )
            }
        }
    }

    /**
     * The charges of a temporary disconnection were accepted: they are paid on the BillDesk page,
     * whose result comes back through onActivityResult.
     */
    override fun onChargesSelected(tdRequestData: TDRequestData) {
        // Kept so onActivityResult can file the request with the same days and amount that were
        // paid.
        this.tdRequestData = tdRequestData
        // Parameters for the payment page. The amount is the total of the accepted charges,
        // ordertype is left empty and isMobile is true.
        val postParams = HashMap<String, Any>()
        postParams["amount"] = tdRequestData.totalPayment
        postParams["utilityAccountNumber"] = utilityAccountNumber()
        postParams["customercitycode"] = preference(AppConstants.getCityCodeKey())
        postParams["customercity"] = preference(AppConstants.getCityKey())
        postParams["servicetype"] = ServiceTopic.getShortCode(TD_TOPIC_ID)
        postParams["uptodays"] = tdRequestData.uptoDays
        postParams["ordertype"] = ""
        postParams["isMobile"] = true
        // Launched with the request code that onActivityResult matches.
        requireActivity().startActivityForResult(
            com.solsavo.scm_mobile.fragments.BillDeskWebViewActivity.createIntent(requireContext(), postParams),
            12201
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code pass through untouched.
        if (requestCode == 12201) {
            // The gateway's result (BillDesk's bridge) says whether the charges were paid
            val payment = runCatching { BillDeskDataResponse(JSONObject(data?.getStringExtra("billdesk_response") ?: "{}")) }.getOrNull()
            val charges = tdRequestData
            // All three checks must pass. For example, backing out of the page gives a cancelled
            // result, and a lost charges object also falls to the alert.
            if (resultCode == android.app.Activity.RESULT_OK && charges != null && payment?.status == true) {
                // The paid disconnection is filed with its payment; its answer names the request
                ProgressDialogManager.showLoading(activity)
                // The submitted amount is the stored total, not a value from the gateway. The
                // reference number comes from the payment answer and the date is today's.
                serviceRequestApi.submitTdRequest("POST_TD_REQUEST", hashMapOf<String?, Any?>(
                    "contractAccount" to utilityAccountNumber(), "customerCity" to preference(AppConstants.getCityKey()),
                    "serviceType" to ServiceTopic.getShortCode(TD_TOPIC_ID), "uptoDays" to charges.uptoDays,
                    "pmtRefno" to payment.referenceNumber, "pmtAmount" to charges.totalPayment, "pmtDate" to PaymentUtils.getTodayDateString()
                ))
            } else {
                AppUtils.showAlertWithUpdate(requireActivity(), SCMUtils.getLocalizedString(R.string.ML_UNKNOWN_PAYMENT_STATUS))
            }
            // Cleared in both outcomes, so a later result cannot file these charges again.
            tdRequestData = null
        }
    }

    override fun onResponseParsed(serviceResult: ServiceResult?, requestTag: String?) {
        // Dismissed before any check, so no answer leaves the indicator showing.
        ProgressDialogManager.dismissLoading()
        // A null result is silent. A failed result shows its error only while the fragment is
        // attached, and a detached fragment ignores every answer.
        if (serviceResult == null || !serviceResult.isSucceeded || !isAdded) {
            if (serviceResult != null && isAdded) {
                AppUtils.showAlertWithUpdate(requireActivity(), serviceResult.errorMessage)
            }
            return
        }
        when (requestTag) {
            "SERVICE_TOPIC_TAG" -> (serviceResult.data as? ServiceTopicsData)?.let { showTopics(it.topics) }
            "ALL_CONNECT_ME_TOPICS_TAG" -> (serviceResult.data as? List<*>)?.let { list ->
                // Before login only the topics marked for pre-login are offered
                showTopics(ArrayList(list.filterIsInstance<ServiceTopic>().filter { !isPreLogin() || it.visible }))
            }
            "GET_SAP_COMPLAINTS", "DCQ_REVISION_HISTORY" -> (serviceResult.data as? List<*>)?.let { list ->
                if (mode != MODE_TRACK) return
                // The two answers may arrive in either order. Plain notifications are kept as they
                // are and DCQ entries are converted to the same record type.
                tracked.addAll(list.filterIsInstance<Notification>())
                tracked.addAll(list.filterIsInstance<DcqNotification>().map { it.toRecord() })
                // A sorted copy is shown, so tracked keeps arrival order. The list appears after
                // the first answer and is rebuilt complete after the second.
                val requests = ArrayList(tracked)
                Collections.sort(requests, ItemComparator())
                // The adapter gets the same kind number as the request: 1 for service, 2
                // otherwise.
                trackingAdapter = RequestTrackingAdapter(requireActivity(), requests, if (isServiceMode()) 1 else 2)
                binding.rvRequests.adapter = trackingAdapter
                // Re-applies the current search text, so a filter typed before an answer arrived
                // still holds on the rebuilt list.
                trackingAdapter?.filter?.filter(binding.edSerchBox.text)
            }
            "SERVICE_GET_SAVED_FORM_TAG" -> (serviceResult.data as? List<*>)?.let { list ->
                binding.rvRequests.adapter = SavedFormAdapter(requireActivity(), ArrayList(list.filterIsInstance<Notification>()), this)
            }
            "DELETE_SAVED_FORM_TAG" -> navigateToMode(MODE_SAVED_FORMS)
            "POST_TD_REQUEST" -> (serviceResult.data as? TDResponseData)?.let {
                // The alert names the filed request by the notification number in the answer.
                AppUtils.showAlertWithUpdate(requireActivity(), PaymentUtils.buildTrackingMessage(it.notificationNo))
            }
            "GET_TD_REQUEST_DATA" -> (serviceResult.data as? TDRequestData)?.let { charges ->
                val dialog = DisconnectionChargesDialogFragment.create(charges)
                // The dialog reports the accepted charges back through onChargesSelected.
                dialog.setCallback(this)
                dialog.show(childFragmentManager, "DisconnectionChargesDialogFragment")
            }
        }
    }

    /**
     * Message-only answers just end the loading.
     */
    override fun onMessage(requestTag: String?, message: String?) {
        ProgressDialogManager.dismissLoading()
    }

    /**
     * Code answers always end the loading, and while attached they alert with the message, or with
     * empty text when it is null.
     */
    override fun onCodeResult(message: String?, requestTag: String?, code: Int) {
        ProgressDialogManager.dismissLoading()
        if (isAdded) {
            AppUtils.showAlertWithUpdate(requireActivity(), message ?: "")
            // A delete is answered with its message alone (code 1); the saved forms are reloaded then
            if (requestTag == "DELETE_SAVED_FORM_TAG" && code == 1) navigateToMode(MODE_SAVED_FORMS)
        }
    }

    /**
     * JSON errors end the loading without any alert.
     */
    override fun onJsonError(e: JSONException?, requestTag: String?) {
        ProgressDialogManager.dismissLoading()
    }

    private fun showTopics(topics: ArrayList<ServiceTopic>) {
        // The topic adapter reports taps back through onSelected.
        binding.rvRequests.adapter = ServiceRequestAdapter(requireActivity(), topics, this)
    }

    private fun isServiceMode(): Boolean = callFor == ServiceRequestActivity.MODE_DASHBOARD

    /**
     * Pre-login means the stored user value is empty or null text.
     */
    private fun isPreLogin(): Boolean = SCMUtils.isNullOrNullText(preference(AppConstants.getUserKey()))

    /**
     * A missing preference becomes an empty string, so the callers above never pass null to the
     * requests.
     */
    private fun preference(key: String): String =
        AppPreferences.getInstance(requireContext()).getString(key) ?: ""

    private fun utilityAccountNumber(): String = preference(AppConstants.getUtilityAccountNumberKey())

    private fun languageCode(): String = preference(AppConstants.getLanguageCodeKey())

    companion object {
        // These values are stored in mode and compared in navigateToMode and in the tracking
        // answer.
        const val MODE_NEW_REQUEST = 1
        const val MODE_TRACK = 2
        const val MODE_SAVED_FORMS = 3

        /** The service topic of temporary disconnection */
        private const val TD_TOPIC_ID = "202"
    }
}
