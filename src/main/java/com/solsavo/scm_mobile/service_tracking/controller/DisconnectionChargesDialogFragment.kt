/*
 * Shows a no-title dialog that itemizes the charges for a temporary disconnection request and, on
 * confirmation, checks site status before handing the request back. create stores the
 * TDRequestData as a JSON string under "extra_charges", and onCreateView rebuilds it through
 * readExtraCharges and fills the message and amount rows from it. The positive button shows a
 * loader and calls getSiteStatus with the tag "MAINTAINANCE_TAG". The result returns through the
 * ResponseListener methods, each of which first dismisses the loader. A maintenance warning
 * restarts the app at the login screen; any other successful status passes the request to the
 * ChargesCallback and closes the dialog.
 */
package com.solsavo.scm_mobile.service_tracking.controller

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.callback.ResponseListener
import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.activity.WebView_Activity
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.ProgressDialogManager
import com.solsavo.scm_mobile.utilities.SCMUtils
import app.config.ErrorMessages
import app.databinding.DisconnectionChargesDialogBinding
import app.entity.ResponseStatus
import app.login.LoginResponseParser
import app.model.dcq.TDRequestData
import org.json.JSONException
import org.json.JSONObject
import app.service.response.ServiceResult
import app.util.AppUtils
import app.util.LogUtils
import app.util.PaymentUtils
import app.util.UrlBuilder
import app.webservice.UserServiceApi

class DisconnectionChargesDialogFragment : DialogFragment(), ResponseListener {
    private lateinit var binding: DisconnectionChargesDialogBinding
    /**
     * Stays null when the arguments lack "extra_charges" or its JSON fails to parse; onCreateView
     * then leaves every message and amount view unfilled.
     */
    private var tdRequestData: TDRequestData? = null
    /**
     * Receives the request only after a successful, non-maintenance site status; if setCallback
     * was never called, confirming just closes the dialog.
     */
    private var callback: ChargesCallback? = null
    private var globalAccess: GlobalAccess? = null

    /**
     * Built on first use, with this fragment as listener, so site-status responses arrive in
     * onResponseParsed and the other ResponseListener methods below.
     */
    private val presenter: UserServiceApi by lazy { UserServiceApi(LoginResponseParser(), this) }


    interface ChargesCallback {
        fun onChargesSelected(tdRequestData: TDRequestData)
    }

    companion object FACTORY {

        /**
         * The request travels as its jsonData string in the arguments bundle, so the dialog
         * rebuilds its own TDRequestData from it instead of holding the caller's object.
         */
        fun create(tdRequestData: TDRequestData): DisconnectionChargesDialogFragment {
            val args = Bundle()
            args.putString(
                "extra_charges",
                tdRequestData.jsonData.toString()
            )
            val fragment = DisconnectionChargesDialogFragment()
            fragment.arguments = args
            return fragment
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DisconnectionChargesDialogBinding.inflate(inflater)
        val rootView: LinearLayout = binding.root
        globalAccess = GlobalAccess.getInstance()

        readExtraCharges()
        val tvMessage = rootView.findViewById<TextView>(R.id.tvMessage)
        val tvAmount = rootView.findViewById<TextView>(R.id.tv_amount)
        val tvTDRentalCharges = rootView.findViewById<TextView>(R.id.tvTDRentalCharges)
        val tvOutstandingAmount = rootView.findViewById<TextView>(R.id.tv_outstanding_amount)
        val tvIntrimBill = rootView.findViewById<TextView>(R.id.tv_intrim_bill)
        val tvInstallments = rootView.findViewById<TextView>(R.id.tv_installments)
        val tvTotalPayments = rootView.findViewById<TextView>(R.id.tv_total_payments)
        val tvTDAlready = rootView.findViewById<TextView>(R.id.tvAlreadyTD)
        val btnNegative: View? = rootView.findViewById<TextView>(R.id.btnNegative)
        val btnPositive = rootView.findViewById<TextView>(R.id.btnPositive)

        // Every text fill below runs only when the arguments parsed into a request.
        tdRequestData?.let { request: TDRequestData ->
            val rawTemplate =SCMUtils.getTranslatedString(R.string.ML_DISCONNECTION_AMOUNT_TEMPLATE)
            // Falls back to the bundled template when the translated one is empty.
            val template =if (TextUtils.isEmpty(rawTemplate)) getString(R.string.disconnection_charge_template) else rawTemplate

            val paymentGatewayCharges =  SCMUtils.getTranslatedString( R.string.ML_Payment_Gateway_Charges)
            // Replaces [AMOUNT] with the currency prefix plus totalPayment at two decimals; the
            // next step swaps [LINKGATWAYCHARGES] for the translated gateway-charges label. Both
            // matches are case-sensitive.
            val amount = template.replace(
                "[AMOUNT]",
                AppUtils.getCurrencyFormat() + AppUtils.formatNumber(request.totalPayment.toString() + "", 2), false
            )


            val bloadLine =amount.replace("[LINKGATWAYCHARGES]", paymentGatewayCharges, false)

            tvMessage?.text = bloadLine
            // A non-empty tdDate makes the notice visible, showing tdMessage with every "." turned
            // into "/" and a prompt to press OK to renew.
            if (request.tdDate.length > 0) {
                tvTDAlready?.text = request.tdMessage.replace(".", "/").toString() + "  click ${SCMUtils.getTranslatedString(R.string.ML_OK)} to proceed with Temporary disconnect renewal request.";
                tvTDAlready?.visibility = android.view.View.VISIBLE
            } else {
                tvTDAlready?.visibility = android.view.View.GONE
            }


            // Spans are added only when the label actually appears in the line, so the indexOf
            // below never returns -1.
            if (bloadLine.contains(paymentGatewayCharges, false)) {
                tvMessage?.movementMethod = LinkMovementMethod.getInstance() // Important for ClickableSpan to work
                // Find the word and make it clickable
                val wordToSpan = paymentGatewayCharges // The word you want to make clickable
                // Only the first occurrence of the label becomes the link.
                val wordStartIndex = bloadLine.indexOf(wordToSpan, 0, false) // Starting index of the word
                val wordEndIndex = wordStartIndex + wordToSpan.length // Ending index of the word

                // as? yields null when the text is not a Spannable; both setSpan calls are then
                // skipped and the plain text stays.
                val spannable = tvMessage?.text as? Spannable
                // Define the ClickableSpan
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View){
                        // Opens the gateway-charges page in WebView_Activity, with Flag=A added as
                        // a URL parameter.
                        val builder = UrlBuilder.create(PaymentUtils.paymentChargesUrl)
                        builder.addParam(
                            "Flag",
                            "A"
                        )
                        startActivity(
                            WebView_Activity
                                .createIntent(context,
                                    builder.buildString(), SCMUtils.getTranslatedString(  R.string.ML_ViewGatewayCharges)
                                   )
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Colours the link with the primary colour stored in preferences;
                        // Color.parseColor throws if that stored value is not a parseable colour
                        // string.
                        ds.color = Color.parseColor(
                            AppPreferences.getInstance(GlobalAccess.getInstance().applicationContext)
                                .getPrimaryColor()
                        ) // Set text color
                        ds.isUnderlineText = true // Add underline
                    }
                }

                // Apply ClickableSpan to the word in the string
                spannable?.setSpan(
                    clickableSpan,
                    wordStartIndex,
                    wordEndIndex,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                // Make the word bold
                val boldStyle = StyleSpan(Typeface.BOLD)
                spannable?.setSpan(
                    boldStyle,
                    wordStartIndex,
                    wordEndIndex,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                tvMessage?.text = spannable
            }


            // Exact comparison: only a rental charge of exactly 0.0 hides the rental row; any
            // other value shows it.
            if (request.tdRentalCharges == 0.0) {
                rootView.findViewById<View?>(R.id.llRentalCharges)
                    ?.setVisibility(View.GONE)
            } else {
                rootView.findViewById<View?>(R.id.llRentalCharges)
                    ?.setVisibility(View.VISIBLE)
            }
            // Each amount row shows the currency prefix followed by the value formatted to two
            // decimals.
            tvAmount?.text = String.format(
                "%s%s", AppUtils.getCurrencyFormat(),
                AppUtils.formatNumber(request.gstAmount.toString() + "", 2)
            )
            tvTDRentalCharges?.text = String.format(
                "%s%s", AppUtils.getCurrencyFormat(),
                AppUtils.formatNumber(request.tdRentalCharges.toString() + "", 2)
            )
            tvOutstandingAmount?.text = String.format(
                "%s%s", AppUtils.getCurrencyFormat(),
                AppUtils.formatNumber(request.outstandingAmount.toString() + "", 2)
            )
            tvIntrimBill?.text = String.format(
                "%s%s", AppUtils.getCurrencyFormat(),
                AppUtils.formatNumber(request.interimbill.toString() + "", 2)
            )
            tvInstallments?.text = String.format(
                "%s%s", AppUtils.getCurrencyFormat(),
                AppUtils.formatNumber(request.installmentAmount.toString() + "", 2)
            )
            tvTotalPayments?.text = String.format(
                "%s%s", AppUtils.getCurrencyFormat(),
                AppUtils.formatNumber(request.totalPayment.toString() + "", 2)
            )
        }

        // Confirm is disabled whenever SCMUtils.isFeatureEnabled() returns true.
        btnPositive?.isEnabled = !SCMUtils.isFeatureEnabled()

        btnNegative?.setOnClickListener(View.OnClickListener { v: View? -> dismiss() })

        // The site-status check must finish before the request is handed on; the loader stays up
        // until one of the listener methods dismisses it.
        btnPositive?.setOnClickListener {
            val prefs = AppPreferences.getInstance(context)
            ProgressDialogManager.showLoading(context)
            presenter.getSiteStatus(
                "MAINTAINANCE_TAG",
                prefs.getString(AppConstants.getSiteStatusFirstKey()),
                prefs.getString(AppConstants.getSiteStatusSecondKey())
            )
        }

        globalAccess!!.translateViewGroup(rootView)
        return rootView
    }

    /**
     * Stretches the window to full width with content height on every start, and turns off
     * cancelation so back-press and outside taps do not close the dialog.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        // Disable back pressed
        setCancelable(false)
    }

    fun setCallback(callback: ChargesCallback?) {
        this.callback = callback
    }

    /**
     * Leaves tdRequestData unchanged when the arguments or the key are absent; a malformed JSON
     * string is logged and also leaves it null.
     */
    private fun readExtraCharges() {
        val args = arguments
        var charges = "{}"
        if (args != null && args.containsKey("extra_charges")) {
            charges = args.getString("extra_charges", charges)
            try {
                val chargesObject = JSONObject(charges)
                tdRequestData = TDRequestData(chargesObject)
            } catch (e: JSONException) {
                LogUtils.error("DisconnectionOptionDialogFragment", e.message)
            }
        }
    }

    override fun onJsonError(exception: JSONException?, tag: String?) {
        ProgressDialogManager.dismissLoading()
    }

    override fun onCodeResult(message: String?, tag: String?, code: Int) {
        ProgressDialogManager.dismissLoading()
        // Shows the server message in an OK dialog, or an empty one when the message is null.
        AppConstants.showOkDialog(requireContext(), message?:"")
    }

    override fun onMessage(message: String?, tag: String?) {
        ProgressDialogManager.dismissLoading()
    }

    /**
     * Only a successful result tagged MAINTAINANCE_TAG with ResponseStatus data acts; other
     * successful results just drop the loader. A failed result shows its error message, or the
     * generic inconvenience message; a null result does nothing more.
     */
    override fun onResponseParsed(result: ServiceResult?, tag: String?) {
        ProgressDialogManager.dismissLoading()

        if(result?.isSucceeded==true){
            if (tag?.equals("MAINTAINANCE_TAG")==true && result.data is ResponseStatus) {
                val data:ResponseStatus = result.data as ResponseStatus

                // Success flagged as a warning means maintenance: every activity in the task is
                // finished and the login screen starts with the status attached as an extra.
                if(data?.isSuccess==true && data?.isWarning==true) {
                    val intent = Intent(context, SCMUtils.getLoginClass(context))
                    intent.putExtra("maintainanceDataEntity", data)
                    activity?.finishAffinity()
                    startActivity(intent)
                }else{
                    // Otherwise the request goes to the callback when both are present, and the
                    // dialog closes either way.
                    if (tdRequestData != null && callback != null) {
                        callback?.onChargesSelected(tdRequestData as TDRequestData)
                    }
                    dismiss()
                }

            }
        }else if (result != null) {
            val errorMsg = result.errorMessage ?: ErrorMessages.inconvenienceMessage
            AppConstants.showOkDialog(requireContext(), errorMsg)
        }
    }
}
