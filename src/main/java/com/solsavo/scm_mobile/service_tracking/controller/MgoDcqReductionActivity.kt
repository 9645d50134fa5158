/*
 * Runs the screen for requesting a reduction of the Minimum Guaranteed Offtake DCQ, and for
 * updating or cancelling an existing reduction request. onCreate reads the JSON extras written by
 * the companion factories, wires the views, then fills them from the contract detail and any
 * earlier request. The user picks a notice start date and a notice period; the effective date is
 * derived from these and the earlier request through shared fields. Submit or cancel builds a
 * DcqChange and sends it through ServiceRequests, whose callbacks return here. A successful reply
 * shows a result dialog that broadcasts a change and closes the screen.
 */
package com.solsavo.scm_mobile.service_tracking.controller

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ggl.gujaratgas.R
import com.solsavo.room.db.ScmDBHelper
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.ProgressDialogManager
import com.solsavo.scm_mobile.utilities.Constant
import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.SCMUtils

import app.common.FormatUtils
import app.util.DateUtils
import app.util.AppUtils
import app.callback.ResponseListener
import app.requests.ServiceRequests
import app.parser2.ServiceTrackingParser
import app.service.response.ServiceResult
import app.config.ErrorMessages
import app.model.dcq.DcqDetail
import app.model.dcq.DcqNotification
import app.model.dcq.DcqChange
import app.databinding.MgoDcqReductionBinding
import app.base.BaseActivity

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.json.JSONArray
import org.json.JSONException

/**
 * Acts as the ResponseListener for its own ServiceRequests, so every network reply for this screen
 * lands in the callback overrides below.
 */
class MgoDcqReductionActivity : BaseActivity(), ResponseListener {
    private lateinit var binding: MgoDcqReductionBinding
    private lateinit var serviceManager: ServiceRequests
    private var dcqDetail: DcqDetail.DcqDetailData? = null
    private val noticePeriods: ArrayList<DcqDetail.NoticePeriod> = ArrayList()
    private var title = ""
    private lateinit var startDate: Date
    /**
     * -1 means no notice period has been chosen; validateInput rejects it and
     * updateNoticePeriodView shows the Select label for it.
     */
    private var noticePeriodDays = -1
    /**
     * Holds the last request sent, so onResponseParsed can tell a cancel, an update or a new
     * submission apart when picking its fallback message.
     */
    private var revisionRequest: DcqChange? = null
    private var dcqHistory: DcqNotification? = null
    /**
     * Effective date taken from an earlier request; getEffectiveDate uses it only while the notice
     * period is untouched.
     */
    private var effectiveDate: Date? = null
    /**
     * Set once the user picks anything in the notice period dialog, which makes getEffectiveDate
     * recompute from startDate.
     */
    private var noticePeriodChanged = false
    private var backView: TextView? = null
    private var moduleNameView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MgoDcqReductionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Passing this as listener routes the submit reply to onResponseParsed, onCodeResult,
        // onMessage or onJsonError.
        serviceManager = ServiceRequests(ServiceTrackingParser(), this)
        // Must run first: initViews reads dcqHistory to decide on the cancel button, and
        // populateFields needs noticePeriods and dcqDetail.
        readIntentExtras()
        initViews()
        populateFields()
    }

    private fun readIntentExtras() {
        // Set before the extras check, so the lateinit field is initialised even when the intent
        // has no extras; today is the default notice start.
        startDate = Date()
        intent?.extras?.let {
            title = it.getString(EXTRA_TITLE, "")
            // Missing extras fall back to "{}" and "[]", so parsing receives empty JSON rather
            // than null.
            dcqDetail = DcqDetail.DcqDetailData.parse(FormatUtils.toJsonObject(it.getString(EXTRA_DCQ_DETAIL, "{}")))
            noticePeriods.addAll(
                DcqDetail.NoticePeriod.parseList(
                    FormatUtils.toJsonArray(it.getString(EXTRA_NOTICE_PERIOD_DAYS, "[]"))
                )
            )
            // Only createIntentWithHistory adds this extra; its presence switches the screen into
            // edit mode for an existing request.
            if (it.containsKey(EXTRA_DCQ_HISTORY)) {
                dcqHistory = DcqNotification.parse(FormatUtils.toJsonObject(it.getString(EXTRA_DCQ_HISTORY, "{}")))
            }
        }
    }

    private fun initViews() {
        backView = findViewById(R.id.tv_back)
        moduleNameView = findViewById(R.id.tv_modulename)
        backView?.setOnClickListener { onBackPressed() }

        binding.llNoticeStartDateSelector.setOnClickListener {
            showDatePicker()
        }
        binding.llNoticePeriodDays.setOnClickListener {
            showNoticePeriodDialog()
        }

        // Both info buttons show the same translated label, falling back to the English text when
        // the label lookup is empty.
        binding.infoCurrentMgo.setOnClickListener {
            Constant.showInfoDialog(
                it.context,
                SCMUtils.getLabelText(R.string.ML_Service_MGODCQ).takeIf { s -> FormatUtils.isNotEmptyValue(s) }
                    ?: "Minimum Guaranteed Offtake Daily Contract Quantity")
        }
        binding.infoNewMgo.setOnClickListener {
            Constant.showInfoDialog(
                it.context,
                SCMUtils.getLabelText(R.string.ML_Service_MGODCQ).takeIf { s -> FormatUtils.isNotEmptyValue(s) }
                    ?: "Minimum Guaranteed Offtake Daily Contract Quantity")
        }

        val submitBtn = findViewById<Button>(R.id.btnSubmit)
        val cancelBtn = findViewById<View>(R.id.btnCancel)

        // Nothing is sent unless validateInput passes; the request reads the current field values
        // at click time.
        submitBtn?.setOnClickListener {
            if (validateInput()) {
                val request = DcqChange().apply {
                    businessPartner = FormatUtils.stringOrEmpty(
                        AppPreferences.getInstance(it.context)?.loadPreferences(Constant.ACCOUNT_NUMBER)
                    )
                    oldDcq = FormatUtils.toDoubleOrDefault(binding.tvCurrentDcq.text?.toString())
                    cityCode =
                        AppPreferences.getInstance(GlobalAccess.getInstance().applicationContext)
                            .loadPreferences(Constant.CITY_CODE)
                    newDcq = FormatUtils.toDoubleOrDefault(binding.etNewDcqScm.text?.toString())
                    dcqType = DcqChange.DcqType.REDUCTION
                    // validFrom carries the derived effective date, not the notice start date,
                    // formatted as yyyyMMdd.
                    validFrom = DateUtils.convertDateToString(
                        this@MgoDcqReductionActivity.getEffectiveDate(),
                        "yyyyMMdd"
                    )
                    days = this@MgoDcqReductionActivity.noticePeriodDays

                    // For a new request dcqHistory is null, so both numbers are empty;
                    // onResponseParsed reads an empty notificationNo as a new submission.
                    inNotifNo = FormatUtils.stringOrEmpty(dcqHistory?.reqId)
                    notificationNo = FormatUtils.stringOrEmpty(dcqHistory?.reqId)
                }
                revisionRequest = request
                ProgressDialogManager.showProgress(this@MgoDcqReductionActivity)
                serviceManager.submitDcqRevision(REQ_SUBMIT_DCQ_REVISION, request)
            }
        }
        // A request with a 90-day notice period cannot be cancelled
        if (dcqHistory == null || FormatUtils.intOrZero(dcqHistory?.noticePeriodDays) == 90) {
            // The cancel button stays hidden for new requests and for existing requests whose
            // notice period is 90 days.
            cancelBtn?.let { FormatUtils.hideView(it) }
        } else {
            // Builds the same request as submit, without validation, and marks it cancelled so the
            // server and the result message treat it as a cancellation.
            cancelBtn?.setOnClickListener {
                val request = DcqChange().apply {
                    businessPartner = FormatUtils.stringOrEmpty(
                        AppPreferences.getInstance(it.context)?.loadPreferences(Constant.ACCOUNT_NUMBER)
                    )
                    oldDcq = FormatUtils.toDoubleOrDefault(binding.tvCurrentDcq.text?.toString())
                    cityCode =
                        AppPreferences.getInstance(GlobalAccess.getInstance().applicationContext)
                            .loadPreferences(Constant.CITY_CODE)
                    newDcq = FormatUtils.toDoubleOrDefault(binding.etNewDcqScm.text?.toString())
                    dcqType = DcqChange.DcqType.REDUCTION
                    validFrom = DateUtils.convertDateToString(
                        this@MgoDcqReductionActivity.getEffectiveDate(),
                        "yyyyMMdd"
                    )
                    days = this@MgoDcqReductionActivity.noticePeriodDays

                    inNotifNo = FormatUtils.stringOrEmpty(dcqHistory?.reqId)
                    notificationNo = FormatUtils.stringOrEmpty(dcqHistory?.reqId)
                    cancelled = true
                }
                revisionRequest = request
                ProgressDialogManager.showProgress(this@MgoDcqReductionActivity)
                serviceManager.submitDcqRevision(REQ_SUBMIT_DCQ_REVISION, request)
            }
            cancelBtn?.let { FormatUtils.showView(it) }
        }

        moduleNameView?.text = title
        getGlobalAccess()?.applyFont(binding.flContainer)
    }

    private fun populateFields() {
        // The state selector and CNG price rows are not used by this screen.
        FormatUtils.setVisible(binding.llStateSelector, false)
        FormatUtils.setVisible(binding.tvCurrentCngPrice, false)


        dcqDetail?.let {
            binding.tvCurrentDcq.text = it.dcqScm
        }

        dcqHistory?.let {
            // Only a notice start date still in the future is kept; in that case the date selector
            // is hidden, so the user cannot move it. A past date leaves startDate at today.
            if (FormatUtils.isValidDate(it.noticeStartDate)) {
                val noticeDate = FormatUtils.toDate(it.noticeStartDate)
                if (noticeDate.after(Date())) {
                    startDate = noticeDate
                    FormatUtils.setVisible(binding.llNoticeStartDateSelector, false)
                }
            }
            if (FormatUtils.isValidDate(it.reqEffectiveDate)) {
                effectiveDate = FormatUtils.toDate(it.reqEffectiveDate)
            }
            // The notice period row is shown only when more than one option is at least the
            // requested period. For example, options 30, 60 and 90 with 60 requested leave 60 and
            // 90, so the row stays visible.
            if (it.noticePeriodDays > -1) {
                noticePeriodDays = it.noticePeriodDays
                FormatUtils.setVisible(
                    binding.llNoticePeriodDays,
                    noticePeriods.filter { np ->
                        np.days >= noticePeriodDays
                    }.size > 1
                )
            }
            // The stored value is parsed as a double and truncated to a whole number, so 1250.7 is
            // shown as 1250.
            binding.etNewDcqScm.setText(FormatUtils.toDoubleOrDefault(it.reqDcq).toInt().toString())
        }
        updateNoticePeriodView()
    }

    private fun updateNoticePeriodView() {
        // Refreshes the label and then the dates, because the effective date depends on the notice
        // period.
        if (noticePeriodDays > -1) {
            binding.tvNoticePeriodDays.text = noticePeriodDays.toString()
        } else {
            binding.tvNoticePeriodDays.text = SCMUtils.getLabelText(R.string.ML_Select)
        }
        updateDateViews()
    }

    private fun updateDateViews() {
        dcqDetail?.let {

            // Warns when the effective date falls on or after the mgoTo date. This dialog does not
            // block anything; validateInput repeats the same check and rejects the submit.
            if (FormatUtils.isValidDate(it.mgoTo) && !getEffectiveDate().before(FormatUtils.toDate(it.mgoTo))) {

                var message = SCMUtils.getLabelText(R.string.ML_Service_InvalidEffectiveDate)
                if (SCMUtils.isEmpty(message)) {
                    message = "Effective Date should be lesser than MGO GSA validity date [date]."
                }

                // The [date] placeholder in the label is replaced with mgoTo in the app's current
                // date format.
                message = message.replace(
                    "[date]",
                    DateUtils.convertDateToString(FormatUtils.toDate(it.mgoTo), AppUtils.getCurrentDateFormat()))

                Constant.showInfoDialog(this, message)
            }
        }
        binding.tvNoticeStartDate.text = DateUtils.convertDateToString(startDate, AppUtils.getCurrentDateFormat())
        binding.tvEffectiveDate.text = getEffectiveDateText()
    }

    private fun showDatePicker() {
        // The picker opens on the current startDate, and the chosen day goes back into startDate
        // before the views refresh.
        val fromCal = Calendar.getInstance()
        fromCal.time = startDate

        val month = fromCal[Calendar.MONTH]
        val year = fromCal[Calendar.YEAR]
        val dayOfMonth = fromCal[Calendar.DAY_OF_MONTH]

        val datePickerDialog = DatePickerDialog(
            this,
            { _: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                fromCal[Calendar.YEAR] = year
                fromCal[Calendar.MONTH] = monthOfYear
                fromCal[Calendar.DAY_OF_MONTH] = dayOfMonth
                startDate = fromCal.time
                updateDateViews()
            }, year, month, dayOfMonth
        )
        val currentCal = Calendar.getInstance()
        // Days before today cannot be picked, matching the past-date check in validateInput.
        datePickerDialog.datePicker.minDate = currentCal.timeInMillis
        datePickerDialog.show()
    }

    private fun showNoticePeriodDialog() {
        try {
            val builder = androidx.appcompat.app.AlertDialog.Builder(this)
            builder.setTitle(SCMUtils.getLabelText(R.string.ML_Service_NoticePeriodDays))
            var selected = 0
            // Only notice periods not shorter than the one already requested can be chosen
            val dataList = noticePeriods.filter {
                // Only periods at least as long as the one already requested are offered; with no
                // earlier request intOrZero gives 0, so every period is listed.
                it.days >= FormatUtils.intOrZero(dcqHistory?.noticePeriodDays)
            }
                .let { npList ->
                    val list = arrayOfNulls<CharSequence>(npList.size + 1)
                    // Position 0 is the Select entry, so each period sits one place after its
                    // index in npList. If the options are 60 and 90 and the current period is 90,
                    // the list is Select, 60, 90 and selected becomes 2.
                    for (index in 0..npList.size) {
                        val value = if (index == 0) {
                            SCMUtils.getLabelText(R.string.ML_Select)
                        } else {
                            if (npList[index - 1].days == noticePeriodDays)
                                selected = index
                            npList[index - 1].days.toString()
                        }
                        list[index] = value
                    }
                    list
                }
            builder.setSingleChoiceItems(
                SCMUtils.createSingleChoiceItems(
                    this,
                    dataList
                ),
                selected
            ) { dialogInterface: DialogInterface, which: Int ->
                selected = which
                if (selected != -1) {
                    // The day count is read back from the shown text; choosing Select (position 0)
                    // clears the period back to -1.
                    noticePeriodDays = if (selected == 0) -1 else dataList[selected].toString()
                        .toInt()
                    // This is set even when Select is chosen, so the stored effective date of an
                    // earlier request is no longer used after any pick.
                    noticePeriodChanged = true
                    updateNoticePeriodView()
                }
                dialogInterface.dismiss()
            }

            builder.setNegativeButton(
                SCMUtils.translateLabel(
                    this.resources.getString(R.string.Common_Cancel)
                )
            ) { dialogInterface: DialogInterface, which: Int -> dismissDialog(dialogInterface, which) }

            val dialog: Dialog = builder.create()
            // The dialog closes only through a choice or the Cancel button.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun showResultDialog(message: String) {
        val result = AlertDialog.Builder(this)
        result.setCustomTitle(
            AppUtils.getCustomDialogTitle(
                this,
                ScmDBHelper.lookupTextOrDefault(this, this.resources.getString(R.string.Common_Message))
            )
        )
        result.setMessage(message)
        result.setCancelable(false)
        result.setPositiveButton(
            ScmDBHelper.lookupTextOrDefault(this, this.resources.getString(R.string.Common_OK))
        ) { dialogInterface, _ ->
            try {
                dialogInterface.dismiss()
                // The local broadcast action is sent before finish, so receivers registered for it
                // learn the request changed.
                LocalBroadcastManager.getInstance(this@MgoDcqReductionActivity)
                    .sendBroadcast(Intent("com.sew.scm.DCQ_REQUEST_CHANGED"))
                finish()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        val alertDialog = result.show()
        // Makes the result text selectable and centred.
        val messageText = alertDialog.findViewById<View>(android.R.id.message) as TextView
        messageText.setTextIsSelectable(true)
        messageText.gravity = Gravity.CENTER
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        try {
            dialog.dismiss()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // Shows the single failing message, or a general one when several checks fail
    private fun validateInput(): Boolean {
        // Each failing check raises messageCount and overwrites message, so message matters only
        // when exactly one check fails. A past start date plus a missing notice period gives a
        // count of 2 and the general blank-fields message.
        var message = ""
        var messageCount = 0

        if (DateUtils.isPastDate(startDate.time)) {
            messageCount++
            message = SCMUtils.getErrorText(R.string.ML_Service_NoticeStartDate)
            if (SCMUtils.isEmpty(message)) {
                message = "Please select valid start date."
            }
        }
        if (noticePeriodDays <= -1) {
            messageCount++
            message = SCMUtils.getErrorText(R.string.ML_Service_EmptyNoticePeriodDays)
            if (SCMUtils.isEmpty(message)) {
                message = "Please select notice period days."
            }
        }
        // An empty value is checked first; otherwise the new DCQ must be strictly lower, so with a
        // current value of 1000, entering 1000 fails and 900 moves on to the date check.
        if (FormatUtils.isEmptyValue(binding.etNewDcqScm.text?.toString())) {
            messageCount++
            message = SCMUtils.getLabelText(R.string.ML_Service_EmptyNewDCQ)
            if (SCMUtils.isEmpty(message)) {
                message = "Please enter new MGO DCQ."
            }
        } else if (FormatUtils.doubleOrZero(FormatUtils.toDoubleOrDefault(binding.etNewDcqScm.text?.toString())) >=
            FormatUtils.toDoubleOrDefault(binding.tvCurrentDcq.text?.toString())
        ) {
            messageCount++
            message = SCMUtils.getLabelText(R.string.ML_Service_NewDCQMustBeLess)
            if (SCMUtils.isEmpty(message)) {
                message = "New MGO DCQ Value should be less than current MGO DCQ value."
            }
        } else {

            // The mgoTo date is checked only when both DCQ checks pass, so at most one DCQ-related
            // message is counted.
            dcqDetail?.let {

                if (FormatUtils.isValidDate(it.mgoTo) && !getEffectiveDate().before(FormatUtils.toDate(it.mgoTo))) {

                    messageCount++

                    message = SCMUtils.getLabelText(R.string.ML_Service_InvalidEffectiveDate)
                    if (SCMUtils.isEmpty(message)) {
                        message = "Effective Date should be lesser than MGO GSA validity date [date]."
                    }

                    message = message.replace(
                        "[date]",
                        DateUtils.convertDateToString(FormatUtils.toDate(it.mgoTo), AppUtils.getCurrentDateFormat()))
                }
            }
        }

        return if (messageCount > 1) {
            AppUtils.showAlertMessage(this, SCMUtils.getLabelText(R.string.Common_All_Blank_Message))
            false
        } else if (messageCount == 1) {
            AppUtils.showAlertMessage(this, message)
            false
        } else {
            true
        }
    }

    // An existing request keeps its effective date until the notice period is changed
    private fun getEffectiveDate(): Date {
        // The date is recomputed for new requests, for earlier requests without a stored date, and
        // after the period is changed. It is startDate offset by noticePeriodDays + 1 days, so a
        // 30-day period passes an offset of 31, and an unset period (-1) gives 0.
        return if (dcqHistory == null || effectiveDate == null || noticePeriodChanged) {
            DateUtils.getDateWithDays(startDate, noticePeriodDays + 1)
        } else {
            effectiveDate!!
        }
    }

    private fun getEffectiveDateText(): String {
        // An earlier request always shows a date, even before a period is chosen; a new request
        // shows the Mandatory label until a period is picked.
        return if (noticePeriodDays > -1 || dcqHistory != null) {
            DateUtils.convertDateToString(getEffectiveDate(), AppUtils.getCurrentDateFormat())
        } else {
            SCMUtils.getLabelText(R.string.Common_Mandatory)
        }
    }

    /**
     * Only hides the progress; no message is shown to the user.
     */
    override fun onMessage(message: String?, requestTag: String?) {
        ProgressDialogManager.hideProgress()
    }

    /**
     * A parse error only hides the progress; the screen stays open for a retry.
     */
    override fun onJsonError(error: JSONException?, requestTag: String?) {
        ProgressDialogManager.hideProgress()
    }

    override fun onCodeResult(message: String?, requestType: String?, code: Int) {
        ProgressDialogManager.hideProgress()
        // A session-expired message, compared ignoring case, sends the user to login; any other
        // code shows its message or a general error.
        if (message.equals(ErrorMessages.SESSION_EXPIRED, true)) {
            navigateToLogin(this)
        } else {
            AppUtils.showAlertMessage(this, message ?: "Some error occurred")
        }
    }

    override fun onResponseParsed(serviceResult: ServiceResult?, requestType: String?) {
        // Success needs a result, a tag and the succeeded flag; everything else falls to the error
        // branch, which also handles a null result.
        if (serviceResult != null && requestType != null && serviceResult.isSucceeded) {
            ProgressDialogManager.hideProgress()
            when (requestType) {
                REQ_SUBMIT_DCQ_REVISION -> {
                    (serviceResult.getData() as? DcqChange)?.let {
                        // The server's own message wins; otherwise the text depends on whether the
                        // sent request was a cancellation, an update of an existing notification,
                        // or a new one.
                        val message = if (FormatUtils.isNotEmptyValue(it.message)) {
                            it.message
                        } else if (FormatUtils.isTrue(revisionRequest?.cancelled)) {
                            "Your DCQ Reduction Request has been cancelled successfully."
                        } else if (FormatUtils.isNotEmptyValue(revisionRequest?.notificationNo)) {
                            "Your DCQ Reduction Request has been updated successfully."
                        } else {
                            "Your DCQ Reduction Request has been submitted successfully."
                        }
                        showResultDialog(message)
                    }
                }
            }
        } else {
            ProgressDialogManager.hideProgress()
            // Shows the result's error message.
            AppUtils.showAlertMessage(this, serviceResult?.getErrorMessage())
        }
    }

    /**
     * Serialises the contract detail, the notice periods and the optional history as JSON strings,
     * which readIntentExtras parses back.
     */
    companion object IntentFactory {
        fun createIntent(
            context: Context,
            title: String,
            dcqDetail: DcqDetail.DcqDetailData,
            noticePeriodDaysJSON: JSONArray
        ): Intent {
            val intent = Intent(context, MgoDcqReductionActivity::class.java)
            val bundle = Bundle()
            bundle.putString(EXTRA_TITLE, title)
            // Stores properties as a string, matching the "{}" default that readIntentExtras
            // parses.
            bundle.putString(EXTRA_DCQ_DETAIL, dcqDetail.properties.toString())
            bundle.putString(EXTRA_NOTICE_PERIOD_DAYS, noticePeriodDaysJSON.toString())
            intent.putExtras(bundle)

            return intent
        }

        fun createIntentWithHistory(
            context: Context,
            title: String,
            dcqDetail: DcqDetail.DcqDetailData,
            noticePeriodDaysJSON: JSONArray,
            dcqHistory: DcqNotification
        ): Intent {
            val intent = Intent(context, MgoDcqReductionActivity::class.java)
            val bundle = Bundle()
            bundle.putString(EXTRA_TITLE, title)
            bundle.putString(EXTRA_DCQ_DETAIL, dcqDetail.properties.toString())
            bundle.putString(EXTRA_NOTICE_PERIOD_DAYS, noticePeriodDaysJSON.toString())
            // Adding the history extra is what puts the screen into edit mode, with the cancel
            // button and the earlier request's values.
            bundle.putString(EXTRA_DCQ_HISTORY, dcqHistory.json.toString())
            intent.putExtras(bundle)

            return intent
        }

        private const val EXTRA_TITLE = "com.sew.scm.TITLE"
        private const val EXTRA_DCQ_DETAIL = "com.sew.scm.DCQ_DETAIL"
        private const val EXTRA_NOTICE_PERIOD_DAYS = "com.sew.scm.NOTICE_PERIOD_DAYS"
        private const val EXTRA_DCQ_HISTORY = "com.sew.scm.DCQ_HISTORY"

        /**
         * Sent as the request tag and matched in onResponseParsed to route the submit reply.
         */
        private const val REQ_SUBMIT_DCQ_REVISION = "SUBMIT_DCQ_REVISION"
    }
}
