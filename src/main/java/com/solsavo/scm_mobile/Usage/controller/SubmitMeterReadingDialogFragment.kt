/*
 * Shows a full-width meter-reading dialog that the user cannot cancel, and sends the typed reading
 * for one customer through UsagePresenter. newInstance stores the customer id in the arguments,
 * onCreateView reads it, and onViewCreated then wires the buttons, so the id is set before Submit
 * can be pressed. Submitting shows a loading indicator, which each ResponseListener callback
 * dismisses. Only a successful result with the submit tag closes the dialog. Failures show an
 * error label or nothing and leave the dialog open for another try.
 */
package com.solsavo.scm_mobile.Usage.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import app.callback.ResponseListener
import app.service.response.ServiceResult
import app.usage.UsageResponseParser
import app.usage2.UsagePresenter
import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.ProgressDialogManager
import com.solsavo.scm_mobile.utilities.SCMUtils
import org.json.JSONException

class SubmitMeterReadingDialogFragment : DialogFragment(), ResponseListener {

    /**
     * Built on first use, which is the first valid submit, with this fragment as the listener, so
     * the presenter's responses come back to the callbacks below.
     */
    private val presenter by lazy { UsagePresenter(UsageResponseParser(), this) }
    /**
     * Keeps "-1" when the arguments lack the key, and that value is then sent with the reading
     * unchanged.
     */
    private var customerId: String = "-1"
    companion object {
        fun newInstance(customerID: String): SubmitMeterReadingDialogFragment =
            SubmitMeterReadingDialogFragment().apply {
                arguments = Bundle().apply {
                    // This key must match the one checked in readCustomerIdFromArguments, or the
                    // customer id stays "-1".
                    putString("extra_customer_id", customerID)
                }
            }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        if (window != null) {
            // The dialog's window only exists once the dialog is built, so the size is set in
            // onStart: full width, height fitted to the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Back presses and outside touches do not close the dialog; only Cancel or a successful
        // submit do.
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.dialog_submit_meter_reading, container, false)
        readCustomerIdFromArguments()
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.dialog)
    }

    private fun setupViews(view: View) {
        val etMeterReading: EditText? = view.findViewById(R.id.etMeterReading)

        view.findViewById<View>(R.id.btnCancel)?.setOnClickListener { dismiss() }

        view.findViewById<View>(R.id.tvHowToReadYourMeter)?.setOnClickListener {
            ImageViewerDialogFragment.factory
                .newInstance(R.drawable.how_to_read_meter)
                .show(childFragmentManager, "ImageViewerDialogFragment")
        }

        view.findViewById<View>(R.id.btnSubmit)?.setOnClickListener {
            val meterRead = etMeterReading?.text?.toString().orEmpty()
            // A field that SCMUtils.isNullOrNullText rejects gets a message instead of a request,
            // so no loading indicator is left waiting for a response.
            if (SCMUtils.isNullOrNullText(meterRead)) {
                // Uses the translated label as the prompt and falls back to the English text when
                // no translation is stored.
                var errorMsg = SCMUtils.getTranslatedString(R.string.ML_MeterReading)
                if (SCMUtils.isNullOrNullText(errorMsg)) {
                    errorMsg = "Please enter Meter Read."
                }
                AppConstants.keys.showOkDialog(it.context, errorMsg)
            } else {
                ProgressDialogManager.showLoading(it.context)
                // The tag passed here must equal the one compared in onResponseParsed; otherwise a
                // successful response only hides the loader.
                presenter.submitMeterRead(
                    "SUBMIT_METER_READING_EXTERNALLY",
                    meterRead,
                    customerId
                )
            }
        }

        GlobalAccess.getInstance().translateViewGroup(view as ViewGroup)
        etMeterReading?.requestFocus()
    }

    private fun readCustomerIdFromArguments() {
        arguments?.let { args ->
            if (args.containsKey("extra_customer_id")) {
                customerId = args.getString("extra_customer_id", "-1")
            }
        }
    }

    override fun onResponseParsed(result: ServiceResult?, requestTag: String?) {
        ProgressDialogManager.dismissLoading()

        // A succeeded result with any other tag does nothing beyond dismissing the loader.
        if (result != null && result.isSucceeded) {
            if ("SUBMIT_METER_READING_EXTERNALLY" == requestTag) {
                // Prefers the message returned by the service and uses the stored success label
                // only when that message is blank.
                val infoMsg = if (SCMUtils.isNullOrNullText(result.message)) {
                    SCMUtils.getLabelText(R.string.ML_SubmitMeterRead_Success)
                } else {
                    result.message
                }
                AppConstants.keys.showOkDialog(activity!!, infoMsg)
                dismiss()
            }
        } else if (result != null && result.errorMessage != null) {
            AppConstants.keys.showOkDialog(
                activity!!,
                SCMUtils.getLabelText(R.string.ML_SubmitMeterRead_Error)
            )
        }
    }

    /**
     * JSON errors only hide the loader; the dialog stays open and no message is shown.
     */
    override fun onJsonError(ex: JSONException?, requestTag: String?) {
        ProgressDialogManager.dismissLoading()
    }

    /**
     * Every status code gets the same generic error label; the message and status passed in are
     * not shown.
     */
    override fun onCodeResult(message: String?, requestTag: String?, status: Int) {
        ProgressDialogManager.dismissLoading()
        AppConstants.keys.showOkDialog(
            activity!!,
            SCMUtils.getLabelText(R.string.ML_SubmitMeterRead_Error)
        )
    }

    override fun onMessage(message: String?, a_key: String?) {
        ProgressDialogManager.dismissLoading()
    }
}
