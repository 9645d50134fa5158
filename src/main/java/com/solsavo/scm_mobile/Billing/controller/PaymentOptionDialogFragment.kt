/*
 * Shows a dialog of three payment options in a RecyclerView and, after a site-status check, opens
 * the chosen one. Picking a row stores it in selectedOption, shows a loading dialog and sends a
 * site-status request through UserServiceApi with the two saved login IDs. The parsed reply
 * arrives in onResponseParsed. A success-and-warning status clears the activity stack and opens
 * the login screen with the status attached; any other ResponseStatus calls proceedPayment, which
 * opens the chosen gateway and dismisses the dialog. The other listener callbacks only clear the
 * loading dialog, and onCodeResult also shows its text.
 */
package com.solsavo.scm_mobile.Billing.controller

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.PaymentOptionAdapter
import app.callback.ResponseListener
import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.activity.WebView_Activity
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.ProgressDialogManager
import com.solsavo.scm_mobile.utilities.SCMUtils
import app.config.ErrorMessages
import app.databinding.PaymentOptionDialogBinding
import app.entity.ResponseStatus
import listener.PaymentCallbacks2
import app.login.LoginResponseParser
import org.json.JSONException
import app.billing.response.PaymentOption
import app.service.response.ServiceResult
import app.util.PaymentUtils
import app.util.UrlBuilder
import app.webservice.UserServiceApi

class PaymentOptionDialogFragment : DialogFragment(), PaymentCallbacks2 , ResponseListener{
    private lateinit var binding: PaymentOptionDialogBinding
    private var recyclerView: RecyclerView? = null
    /**
     * Written by onOptionSelected before the status request and read by proceedPayment when the
     * reply arrives; stays null until a row is tapped.
     */
    private var selectedOption: PaymentOption? = null


    /**
     * Built lazily on the first option tap; this fragment is passed as the listener, so replies
     * come back through the ResponseListener methods below.
     */
    private val presenter: UserServiceApi by lazy { UserServiceApi(LoginResponseParser(), this) }

    companion object {
    }

    /**
     * The type numbers 1 to 3 given here are the keys proceedPayment switches on, so the two must
     * change together. Each label falls back to a fixed English text when the localized string is
     * null or null text.
     */
    private fun buildPaymentOptions(): ArrayList<PaymentOption> {
        val list = ArrayList<PaymentOption>()

        val billdeskLbl = SCMUtils.getLocalizedString(R.string.ML_lbl_Bill_Desk)
        val paytmLbl = SCMUtils.getLocalizedString(R.string.ML_lbl_Paytm)
        val bbPayLbl = SCMUtils.getLocalizedString(R.string.ML_lbl_BBPay)

        list.add(
            PaymentOption(
                1,
                R.drawable.ic_billdesk,
                if (SCMUtils.isNullOrNullText(billdeskLbl)) "Bill Desk" else billdeskLbl!!
            )
        )
        list.add(
            PaymentOption(
                2,
                R.drawable.ic_paytm,
                if (SCMUtils.isNullOrNullText(paytmLbl)) "Paytm" else paytmLbl!!
            )
        )
        list.add(
            PaymentOption(
                3,
                R.drawable.ic_bbpay,
                if (SCMUtils.isNullOrNullText(bbPayLbl)) "Bharat BillPay" else bbPayLbl!!
            )
        )

        return list
    }

    /**
     * A null selection or a type outside 1 to 3 matches no branch, but the dialog is still
     * dismissed below.
     */
    private fun proceedPayment() {

        when (selectedOption?.type) {

            1 -> {
                // The custid parameter is the signed-in customer's number (the customer ID saved
                // at login); an empty string when there is no current meter.
                val paymentLink = AppConstants.keys.paymentUrlKey()
                val customerNo = SCMUtils.getCurrentMeter()?.customerNo
                val urlBuilder = UrlBuilder.create(paymentLink)
                val url = urlBuilder.addParam("custid",
                    customerNo ?: ""
                ).buildString()
                // Option 1 stays inside the app: the built URL opens in WebView_Activity, titled
                // with the option label or an empty title.
                startActivity(
                    WebView_Activity.createIntent(
                        context,
                        url,
                        selectedOption?.label ?: ""
                    )
                )
            }

            2 -> {
                openPaytmLink()
            }

            3 -> {
                openBbPayLink()
            }
        }

        // Runs for every type once the target activity has been started, so the dialog never stays
        // open after a status reply that reaches this method.
        dismiss()

    }

    private fun setupViews(view: View) {
        recyclerView = binding.rvPaymentOptions

        // The gateway-charges link also opens in the in-app web view, and the dialog closes once
        // it is launched.
        binding.tvGatewayCharges.setOnClickListener {
            val url = PaymentUtils.paymentChargesUrl

            val title = SCMUtils.getLocalizedString(R.string.ML_ViewGatewayCharges)
            val intent = WebView_Activity.createIntent(context, url, title)
            startActivity(intent)
            dismiss()
        }

        binding.btnCancel.setOnClickListener { dismiss() }

        // GlobalAccess.translateViewGroup is given the whole inflated tree, and only when the root
        // is a ViewGroup.
        if (view is ViewGroup) {
            GlobalAccess.getInstance().translateViewGroup(view)
        }
    }

    /**
     * The window size is set here because the dialog window exists by onStart; full width and
     * content height.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Options 2 and 3 hand their URL to the system with ACTION_VIEW, so it opens in whichever app
     * handles it instead of WebView_Activity.
     */
    private fun openBbPayLink() {
        var intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(AppConstants.keys.bharatBillPayUrl())
        startActivity(intent)
    }

    private fun openPaytmLink() {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(AppConstants.keys.paytmUrl())
        }
        startActivity(intent)
    }

    /**
     * Registering this fragment as the listener is what routes row taps to onOptionSelected.
     */
    private fun setupRecyclerView() {
        recyclerView?.layoutManager = LinearLayoutManager(context)
        val adapter = PaymentOptionAdapter(buildPaymentOptions())
        adapter.setOptionListener(this)
        recyclerView?.adapter = adapter
    }

    /**
     * setupViews must run first because it assigns recyclerView; in the other order the null-safe
     * calls in setupRecyclerView would do nothing and the list would stay empty.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        setupRecyclerView()
    }

    /**
     * The request tag "MAINTAINANCE_TAG" must match the branch in onResponseParsed, otherwise the
     * reply is dropped and no payment starts.
     */
    override fun onOptionSelected(option: PaymentOption) {
        selectedOption = option
        val sharedPref = AppPreferences.getInstance(context)
        ProgressDialogManager.showLoading(context)
        presenter.getSiteStatus("MAINTAINANCE_TAG",sharedPref.getString(AppConstants.keys.loginIdKey()), sharedPref.getString(AppConstants.keys.loginIdTwoKey()))
    }
    /**
     * binding is lateinit and setupViews reads it, so inflation here has to happen before
     * onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PaymentOptionDialogBinding.inflate(inflater)
        return binding.root
    }

    override fun onResponseParsed(
        appData: ServiceResult?,
        responseTag: String?
    ) {
        // The loading dialog is cleared first, whatever the reply holds.
        ProgressDialogManager.dismissLoading()

        if (appData?.isSucceeded == true) {
            val response = appData.data

            when (responseTag) {

                "MAINTAINANCE_TAG" -> {
                    // Only a ResponseStatus payload is acted on; any other type leaves the dialog
                    // open with no payment started.
                    if (response is ResponseStatus) {
                        // Success together with warning sends the user to the login class with the
                        // status as the "maintainanceDataEntity" extra; finishAffinity closes the
                        // current task's activities before that screen opens.
                        if (response.isSuccess && response.isWarning) {
                            val intent = Intent(context, SCMUtils.getLoginClass(context))
                            intent.putExtra("maintainanceDataEntity", response)
                            activity?.finishAffinity()
                            startActivity(intent)
                        } else {
                            proceedPayment()
                        }
                    }
                }

            }
        } else if (appData != null) {
            AppConstants.keys.showOkDialog(requireContext(),
                appData.errorMessage?: ErrorMessages.SOMETHING_WRONG)
        }
    }

    /**
     * Shows the returned text in an OK dialog, or an empty message when it is null.
     */
    override fun onCodeResult(result: String?, responseTag: String?, code: Int) {
        ProgressDialogManager.dismissLoading()
        AppConstants.keys.showOkDialog(requireContext(),result?:"")
    }

    override fun onMessage(message: String?, responseTag: String?) {
        ProgressDialogManager.dismissLoading()
    }

    override fun onJsonError(
        error: JSONException?,
        responseTag: String?
    ) {
        ProgressDialogManager.dismissLoading()
    }

}
