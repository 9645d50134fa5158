/*
 * Runs a form where the user asks to raise their MGO DCQ: it shows the current DCQ, takes a new
 * value and an effective date, validates them, and submits a DcqChange of type ENHANCEMENT through
 * ServiceRequests. onCreate reads the DCQ detail from the intent extras, wires the views and fills
 * the fields. A submit click validates the input, stores the request in revisionRequest, shows a
 * loading dialog and sends the request with tag "SUBMIT_DCQ_REVISION". The ResponseListener
 * callbacks close that loading dialog and show either an error alert or a success dialog whose OK
 * closes the screen. effectiveDate is shared by the date picker, the date label, validation and
 * the request.
 */
package com.solsavo.scm_mobile.service_tracking.controller

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.TextView
import app.base.BaseActivity
import app.callback.ResponseListener
import app.common.FormatUtils
import app.config.ErrorMessages
import app.databinding.MgoDcqEnhancementBinding
import app.model.dcq.DcqChange
import app.model.dcq.DcqDetail
import app.parser2.ServiceTrackingParser
import app.requests.ServiceRequests
import app.service.response.ServiceResult
import app.util.AppUtils
import app.util.DateUtils
import com.ggl.gujaratgas.R
import com.solsavo.room.db.ScmDBHelper
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.ProgressDialogManager
import com.solsavo.scm_mobile.utilities.SCMUtils
import org.json.JSONException
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Receives its own network results, because it passes itself to ServiceRequests as the listener.
 */
class MgoDcqEnhancementActivity : BaseActivity(), ResponseListener {
    private lateinit var binding: MgoDcqEnhancementBinding
    private lateinit var serviceManager: ServiceRequests
    private var backView: TextView? = null
    private var moduleNameView: TextView? = null
    private var title: String = ""
    /**
     * Stays null only when the intent has no extras; a missing detail extra is parsed from "{}"
     * instead.
     */
    private var dcqDetail: DcqDetail.DcqDetailData? = null
    /**
     * Set in readIntentExtras before any read, so populateFields, the picker and validation can
     * rely on it.
     */
    private lateinit var effectiveDate: Date
    /**
     * Kept after sending so onResponseParsed can check its cancelled and notificationNo fields
     * when it builds the success text.
     */
    private var revisionRequest: DcqChange? = null

    companion object IntentFactory {
        /**
         * The extra keys must match the ones readIntentExtras reads. The detail travels as the
         * string form of its properties and is parsed back into a DcqDetailData on arrival.
         */
        fun createIntent(
            context: Context,
            title: String,
            dcqDetail: DcqDetail.DcqDetailData
        ): Intent {
            val intent = Intent(context, MgoDcqEnhancementActivity::class.java)
            val extras = Bundle()
            extras.putString("com.sew.scm.TITLE", title)
            extras.putString("com.sew.scm.DCQ_DETAIL", dcqDetail.properties.toString())
            intent.putExtras(extras)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MgoDcqEnhancementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        serviceManager = ServiceRequests(ServiceTrackingParser(), this)
        // Must run first: initViews shows title, and populateFields needs dcqDetail and
        // effectiveDate.
        readIntentExtras()
        initViews()
        populateFields()
    }

    private fun readIntentExtras() {
        intent?.extras?.let { extras ->
            this.title = extras.getString("com.sew.scm.TITLE", "")
            this.dcqDetail = DcqDetail.DcqDetailData.parse(
                FormatUtils.toJsonObject(
                    extras.getString(
                        "com.sew.scm.DCQ_DETAIL",
                        "{}"
                    )
                )
            )
        }
        // Sits outside the let block, so the lateinit date is set even without extras; the default
        // is the current moment.
        effectiveDate = Date()
    }

    private fun initViews() {
        backView = findViewById(R.id.tv_back)
        moduleNameView = findViewById(R.id.tv_modulename)

        backView?.setOnClickListener { onBackClick(it) }
        binding.effectiveDateSelector.setOnClickListener { onDateClick(it) }
        binding.infoCurrentMgo.setOnClickListener { onHelpIconClick(it) }
        binding.infoNewMgo.setOnClickListener { onHelpTextClick(it) }

        val submitBtn = findViewById<Button>(R.id.btnSubmit)
        submitBtn?.setOnClickListener { onSubmitClick(it) }

        moduleNameView?.text = title
        // Runs after the module title is set, over the whole form container.
        getGlobalAccess()?.translateViewGroup(binding.flContainer)
    }

    private fun populateFields() {
        // The state selector is always shown disabled on this screen.
        FormatUtils.setEnabledState(binding.stateSelector, false)
        dcqDetail?.let {
            binding.currentDcq.text = it.dcqScm
        }
        updateEffectiveDateText()
    }

    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        // The picker opens on the chosen date. The callback changes only year, month and day, so
        // the time of day of the earlier effectiveDate is kept.
        calendar.time = effectiveDate

        val dpd = DatePickerDialog(
            this, { _: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                effectiveDate = calendar.time
                updateEffectiveDateText()
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // Days before today cannot be picked.
        dpd.datePicker.minDate = Calendar.getInstance().timeInMillis
        // The effective date has to fall before the end of the current MGO period
        if (FormatUtils.hasValue(dcqDetail?.mgoTo)) {
            // The latest day is the day before mgoTo: one day converts to 86,400,000 ms. If mgoTo
            // parses to midnight on the 31st, the latest pickable day is the 30th. With no mgoTo
            // there is no upper bound.
            dpd.datePicker.maxDate =
                FormatUtils.parseDate(dcqDetail?.mgoTo).time - TimeUnit.MILLISECONDS.convert(
                    1,
                    TimeUnit.DAYS
                )
        }
        dpd.show()
    }

    private fun showSuccessDialog(message: String) {
        // The dialog cannot be cancelled, so its OK button is the only way out, and OK closes the
        // screen.
        val alertDialog = AlertDialog.Builder(this).apply {
            setCustomTitle(
                AppUtils.createTitleView(
                    this@MgoDcqEnhancementActivity,
                    ScmDBHelper.lookupTextOrDefault(
                        this@MgoDcqEnhancementActivity,
                        resources.getString(R.string.Common_Message)
                    )
                )
            )
            setMessage(message)
            setCancelable(false)
            setPositiveButton(
                ScmDBHelper.lookupTextOrDefault(
                    this@MgoDcqEnhancementActivity,
                    resources.getString(R.string.Common_OK)
                ),
                { dialogInterface, i ->
                    this@MgoDcqEnhancementActivity.onDialogOkClick(dialogInterface, i)
                })
        }.show()
        (alertDialog.findViewById<View>(android.R.id.message) as TextView).apply {
            setTextIsSelectable(true)
            gravity = Gravity.CENTER
        }
    }

    private fun onDialogOkClick(dialog: DialogInterface, which: Int) {
        try {
            dialog.dismiss()
            // Closes the screen after a successful submission.
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onHelpIconClick(view: View) {
        // Shows the same text as onHelpTextClick, falling back to fixed English when the localized
        // string is empty.
        AppConstants.showOkDialog(
            view.context, SCMUtils.getLocalizedString(R.string.ML_Service_MGODCQ)
                .takeIf { FormatUtils.isNotEmpty(it) } ?: "Minimum Guaranteed Offtake Daily Contract Quantity"
        )
    }

    private fun onHelpTextClick(view: View) {
        AppConstants.showOkDialog(
            view.context, SCMUtils.getLocalizedString(R.string.ML_Service_MGODCQ)
                .takeIf { FormatUtils.isNotEmpty(it) } ?: "Minimum Guaranteed Offtake Daily Contract Quantity"
        )
    }

    private fun onSubmitClick(view: View) {
        // A request is built only when validateInput returns true; otherwise validateInput has
        // already shown an alert.
        if (validateInput()) {
            val changeRequest = DcqChange()
            val appPreferences = AppPreferences.getInstance(view.context)
            changeRequest.businessPartner =
                FormatUtils.nullToEmpty(appPreferences?.getString(AppConstants.getCustomerIdKey()))
            // The old value is parsed from the displayed current DCQ text, defaulting to 0.0 if
            // that text cannot be parsed.
            changeRequest.oldDcq =
                FormatUtils.parseDecimal(binding.currentDcq.text?.toString(), 0.0)
            changeRequest.cityCode = AppPreferences.getInstance(GlobalAccess.getInstance().applicationContext).getString(AppConstants.getCityCodeKey())
            changeRequest.newDcq =
                FormatUtils.parseDecimal(binding.newDcqScmInput.text?.toString(), 0.0)
            changeRequest.dcqType = DcqChange.DcqType.ENHANCEMENT
            // Formats the date as eight digits: year, then month, then day.
            changeRequest.validFrom =
                DateUtils.formatDate(this.effectiveDate, "yyyyMMdd")
            this.revisionRequest = changeRequest
            ProgressDialogManager.showLoading(this)
            // The tag must match the when branch in onResponseParsed, or the success dialog never
            // shows.
            serviceManager.submitDcqRevision("SUBMIT_DCQ_REVISION", revisionRequest!!)
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onDateClick(view: View) {
        showDatePicker()
    }

    private fun updateEffectiveDateText() {
        binding.effectiveDate.text =
            DateUtils.formatDate(this.effectiveDate, AppUtils.getDateFormatPattern())
    }

    /**
     * The date check can only set errorCount to 1. At most one of the three DCQ checks runs
     * because of the else-if chain, so the count is 0, 1 or 2. An empty new value skips the
     * numeric checks.
     */
    private fun validateInput(): Boolean {
        var errorCount = 0
        var errorMessage = ""
        if (DateUtils.isBeforeToday(effectiveDate.time)) {
            errorMessage =
                SCMUtils.getTranslatedString(R.string.ML_Service_EffectiveDate)
                    .takeIf { !SCMUtils.isNullOrNullText(it) } ?: "Please select valid effective date."
            errorCount = 1
        }
        if (FormatUtils.isEmpty(binding.newDcqScmInput.text?.toString())) {
            errorCount++
            errorMessage = SCMUtils.getLocalizedString(R.string.ML_Service_EmptyNewDCQ)
                .takeIf { !SCMUtils.isNullOrNullText(it) } ?: "Please enter new MGO DCQ value."
        } else if (FormatUtils.roundTwoDecimals(
                FormatUtils.parseDecimal(
                    binding.newDcqScmInput.text?.toString(),
                    0.0
                )
            ) <= FormatUtils.parseDecimal(binding.currentDcq.text?.toString(), 0.0)
        ) {
            errorCount++
            errorMessage =
                SCMUtils.getLocalizedString(R.string.ML_Service_NewDCQMustBeGreater)
                    .takeIf { !SCMUtils.isNullOrNullText(it) } ?: "New MGO DCQ Value cannot be less than or equal to current MGO DCQ value."
        } else if (FormatUtils.toInt(
                FormatUtils.parseDouble(
                    binding.newDcqScmInput.text?.toString(),
                    0
                )
            ) > FormatUtils.parseDouble(dcqDetail?.mdcqScm, 0)
        ) {
            errorCount++
            val maxMessage = SCMUtils.getLocalizedString(R.string.ML_Service_NewDCQMustBeLessThanMax)
            errorMessage = if (SCMUtils.isNullOrNullText(maxMessage)) {
                "New MGO DCQ value can not be greater than ${
                    FormatUtils.parseDouble(
                        dcqDetail?.mdcqScm,
                        0
                    )
                }."
            } else {
                // Replaces the "[value]" placeholder case-sensitively with the maximum as a
                // double.
                maxMessage.replace(
                    "[value]",
                    FormatUtils.parseDouble(dcqDetail?.mdcqScm, 0).toString(),
                    false
                )
            }
        }
        // Several problems at once get the generic message instead of a specific one
        if (errorCount > 1) {
            AppUtils.showAlertWithUpdate(
                this,
                SCMUtils.getLocalizedString(R.string.Common_All_Blank_Message)
            )
            return false
        } else if (errorCount == 1) {
            AppUtils.showAlertWithUpdate(this, errorMessage)
            return false
        }
        return true
    }

    override fun onCodeResult(
        errorMessage: String?,
        tag: String?,
        errorCode: Int
    ) {
        ProgressDialogManager.dismissLoading()
        // The no-internet text is compared ignoring case and gets the network-error display; any
        // other failure shows its text, or a generic message when null.
        if (errorMessage.equals(
                ErrorMessages.noInternetFallbackMessage,
                true
            )
        ) {
            showNetworkErrorAsync(this)
        } else {
            AppUtils.showAlertWithUpdate(this, errorMessage ?: "Some error occurred")
        }
    }

    override fun onMessage(message: String?, tag: String?) {
        // Only the loading dialog is closed; the message itself is not shown.
        ProgressDialogManager.dismissLoading()
    }

    override fun onResponseParsed(
        result: ServiceResult?,
        tag: String?
    ) {
        // Success also needs a non-null tag. A null result or a failure shows the result's
        // errorMessage.
        if (result?.isSucceeded == true && tag != null) {
            ProgressDialogManager.dismissLoading()
            when (tag) {
                "SUBMIT_DCQ_REVISION" -> {
                    // If data is not a DcqChange, nothing is shown: loading is already closed and
                    // the user stays on the form.
                    if (result.data is DcqChange) {
                        val response = result.data as DcqChange
                        // Priority order: the server's message first, then the request's cancelled
                        // flag, then its notificationNo, and otherwise plain submission.
                        val message: String = when {
                            FormatUtils.isNotEmpty(response.message) -> response.message ?: ""
                            FormatUtils.isTrue(this.revisionRequest?.cancelled) -> "Your DCQ Enhancement Request has been cancelled successfully."
                            FormatUtils.isNotEmpty(this.revisionRequest?.notificationNo) -> "Your DCQ Enhancement Request has been updated successfully."
                            else -> "Your DCQ Enhancement Request has been submitted successfully."
                        }
                        showSuccessDialog(message)
                    }
                }
            }
        } else {
            ProgressDialogManager.dismissLoading()
            AppUtils.showAlertWithUpdate(this, result?.errorMessage)
        }
    }

    override fun onJsonError(
        exception: JSONException?,
        tag: String?
    ) {
        // A parse failure only closes the loading dialog, so the user gets no alert.
        ProgressDialogManager.dismissLoading()
    }
}
