/*
 * Shows a full-screen, non-cancelable dialog about scheduled maintenance, built from the first
 * status record stored in the local database. When the view is created, bindViews applies
 * localized labels, reads that record and picks a layout: an error flag gives the login variant, a
 * plain success gives the maintenance window with an Exit button, and a missing or unsuccessful
 * record dismisses the dialog. The refresh button asks UserServiceApi for the site status. The
 * fragment is the listener, so the result returns through onResponseParsed and the other
 * callbacks, which hide the loader, show a message and then keep or dismiss the dialog.
 */
package com.solsavo.scm_mobile.login.controller

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import app.callback.ResponseListener
import app.entity.ResponseStatus
import app.login.LoginResponseParser
import app.service.response.ServiceResult
import app.util.DateUtils
import app.webservice.UserServiceApi
import com.ggl.gujaratgas.R
import com.google.android.material.snackbar.Snackbar
import com.solsavo.room.db.ScmDBHelper
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.SCMUtils
import org.json.JSONException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Implements ResponseListener so that the repository below can report its results back to this
 * dialog.
 */
class MaintenanceDialogFragment : DialogFragment(), ResponseListener {
    private var titleView: TextView? = null
    private var okButton: TextView? = null
    private var subTitleView: TextView? = null
    private var descriptionView: TextView? = null
    private var durationView: TextView? = null
    private var dividerView: View? = null
    private var loadingBar: ProgressBar? = null
    private var refreshButton: View? = null
    private var parentLayout: View? = null

    /**
     * The record being shown. It is first read from the database in bindViews and is replaced by a
     * successful site-status response. isSuccess means maintenance is active, isError selects the
     * login variant, and isWarning makes OK end the task.
     */
    private var maintenanceData: ResponseStatus? = null
    /**
     * Created lazily with this fragment as its listener, so requests made by saveMaintenanceTag
     * are answered through the overrides below.
     */
    private val repository: UserServiceApi by lazy {
        UserServiceApi(LoginResponseParser(), this)
    }
    private val preference: AppPreferences by lazy {
        AppPreferences.getInstance(GlobalAccess.getInstance().applicationContext)
    }

    private fun bindViews(view: View?) = with(view) {
        titleView = this?.findViewById(R.id.tvTitle)
        okButton = this?.findViewById(R.id.btnOK)
        subTitleView = this?.findViewById(R.id.tvSubTitle)
        descriptionView = this?.findViewById(R.id.tvDescription)
        dividerView = this?.findViewById(R.id.divider)
        loadingBar = this?.findViewById(R.id.pbLoader)
        refreshButton = this?.findViewById(R.id.btnRefresh)
        parentLayout = this?.findViewById(R.id.parent_layout)
        durationView = this?.findViewById(R.id.tvDuration)

        // Each label replaces the layout's text only when the lookup returns something non-empty,
        // so the layout's own text stays as a fallback.
        val title = SCMUtils.getLabelText(R.string.ML_Maintenance)
        if (title.isNotEmpty()) titleView?.text = SCMUtils.getLabelText(R.string.ML_Maintenance)
        val subTitle = SCMUtils.getLabelText(R.string.ML_Scheduled_Maintenance)
        if (subTitle.isNotEmpty()) subTitleView?.text =
            SCMUtils.getLabelText(R.string.ML_Scheduled_Maintenance)
        val description = SCMUtils.getLabelText(R.string.ML_inconvenience)
        if (description.isNotEmpty()) descriptionView?.text = SCMUtils.getLabelText(R.string.ML_inconvenience)
        val buttonOk = SCMUtils.getLabelText(R.string.Common_OK)
        if (buttonOk.isNotEmpty()) okButton?.text = SCMUtils.getLabelText(R.string.Common_OK)

        // The dialog's state depends entirely on this stored record, which comes from an earlier
        // site status check.
        maintenanceData =
            ScmDBHelper.getInstance(GlobalAccess.getInstance().applicationContext).firstRecord

        // Swaps the refresh button for the spinner. They stay that way until a callback calls
        // hideLoader.
        refreshButton?.setOnClickListener {
            refreshButton?.visibility = View.INVISIBLE
            loadingBar?.visibility = View.VISIBLE
            this@MaintenanceDialogFragment.saveMaintenanceTag()
        }
        // A warning record closes the whole task instead of only the dialog, so the user cannot go
        // on into the app.
        okButton?.setOnClickListener {
            if (maintenanceData?.isWarning == true)
                activity?.finishAndRemoveTask()
            else dismiss()
        }

        // With no stored record the dialog dismisses itself and returns from the with block,
        // skipping all layout choices.
        val status: ResponseStatus = maintenanceData ?: run {
            dismiss()
            return@with
        }
        // isSuccess with isError shows the login variant. isSuccess alone shows the window with
        // the detail as subtitle and an Exit button. Anything else dismisses.
        if (status.isSuccess) {
            if (status.isError) {
                showMaintenanceLogin()
            } else {
                if (!status.detail.isNullOrEmpty())
                    subTitleView?.text = status.detail
                showMaintenanceTime()

                okButton?.visibility = View.VISIBLE
                var exit = SCMUtils.getLabelText(R.string.Common_Exit)
                // Falls back to the literal "Exit" when the label lookup gives nothing usable.
                if (SCMUtils.isNullOrNullText(exit)) {
                    exit = "Exit"
                }
                okButton?.text = exit

                descriptionView?.visibility = View.GONE
                dividerView?.visibility = View.GONE
                hideLoader()
            }
        } else {
            dismiss()
        }
    }

    /**
     * Sends the same action string as REQ_MAINTENANCE_JSON, which onResponseParsed matches, along
     * with the stored user id and last maintenance date.
     */
    private fun saveMaintenanceTag() {
        val keys = AppConstants
        val userName =
            AppPreferences.getInstance(context).getString(keys.userIdKey())
        val maintenanceDate =
            AppPreferences.getInstance(context).getString(keys.getMaintenanceDateKey())
        this.repository.getSiteStatus("MAINTAINANCE_TAG", userName, maintenanceDate)
    }

    /**
     * The refreshed status counts as under maintenance only when its success flag is explicitly
     * true.
     */
    private fun isUnderMaintenance(): Boolean {
        return this.maintenanceData?.isSuccess == true
    }

    /**
     * Treats message3 as the start time in "yyyy-MM-dd HH:mm:ss" form and sessionToken as the
     * duration in minutes, then builds a bold "From … To …" text. For example, a start of 22:30
     * with sessionToken "90" gives an end of 00:00 with the following day's date.
     */
    private fun showMaintenanceTime() {
        val to = SCMUtils.getLabelText(R.string.Common_To)
        val from = SCMUtils.getLabelText(R.string.Common_From)
        try {
            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // The display pattern comes from preferences. A bad pattern or a failed parse is
            // caught at the end of this method.
            val dateFormat =
                SimpleDateFormat(preference.getString("DATE_FORMAT"), Locale.getDefault())
            val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            val startDateTime = df.parse(this.maintenanceData!!.message3)
            val startDate: String = dateFormat.format(startDateTime)
            val startTime: String = timeFormat.format(startDateTime).uppercase(Locale.getDefault())
            // Starts as the start time, so a zero or unparsable duration leaves an empty end date
            // and the end line shows the start time again.
            var endTime: String = timeFormat.format(startDateTime).uppercase(Locale.getDefault())
            val cal: Calendar = Calendar.getInstance()
            cal.time = startDateTime
            val minutes = SCMUtils.parseIntOrZero(maintenanceData!!.sessionToken)
            var endDate = ""
            if (minutes > 0) {
                cal.add(Calendar.MINUTE, minutes);
                endTime = timeFormat.format(cal.time).uppercase(Locale.getDefault())
                endDate = dateFormat.format(cal.time)
            }
            val startDateTimeText = "$startDate, $startTime"
            val endDateTimeText = "$endDate, $endTime"
            val durationText = "$from \n $startDateTimeText \n $to \n $endDateTimeText"
            val spannableContent = SpannableString(durationText)
            // Each bold span is placed at the first occurrence of its text in the assembled
            // string.
            if (spannableContent.contains(startDateTimeText)) {
                val index = spannableContent.indexOf(startDateTimeText)
                spannableContent.setSpan(
                    StyleSpan(Typeface.BOLD),
                    index,
                    index + startDateTimeText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            if (spannableContent.contains(endDateTimeText)) {
                val index = spannableContent.indexOf(endDateTimeText)
                spannableContent.setSpan(
                    StyleSpan(Typeface.BOLD),
                    index,
                    index + endDateTimeText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            durationView?.visibility = View.VISIBLE
            durationView?.text = spannableContent
        } catch (e: Exception) {
            e.printStackTrace()
            durationView?.text = e.message.toString()
        }
    }

    /**
     * Hides the description, divider, refresh and loader, shows OK, and replaces the subtitle with
     * the login label before showing the window.
     */
    private fun showMaintenanceLogin() = with(dividerView) {
        this?.visibility = View.GONE
        descriptionView?.visibility = View.GONE
        refreshButton?.visibility = View.GONE
        loadingBar?.visibility = View.GONE
        okButton?.visibility = View.VISIBLE

        val message = SCMUtils.getLabelText(R.string.Common_Maintenance_Login)
        subTitleView?.text = message
        showMaintenanceTime()
    }

    /**
     * Uses a white Snackbar of up to three lines anchored on parentLayout, or a Toast when that
     * view was not bound.
     */
    private fun showMessage(message: String) {
        if (parentLayout != null)
            Snackbar.make(parentLayout!!, message, Snackbar.LENGTH_LONG).apply {
                view.setBackgroundColor(
                    ResourcesCompat.getColor(
                        resources, R.color.white, null
                    )
                )
                val textView: TextView? = view.findViewById(R.id.snackbar_text)
                textView?.maxLines = 3
                textView?.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.maintenance_sub_title,
                        null
                    )
                )
            }.show()
        else Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Hides the refresh button together with the spinner, so after any response the refresh cannot
     * be tried again from this dialog.
     */
    private fun hideLoader() {
        loadingBar?.visibility = View.GONE
        refreshButton?.visibility = View.GONE
    }

    /**
     * Shows the action argument as the message text, not resultText.
     */
    override fun onCodeResult(action: String?, resultText: String?, errorCode: Int) {
        hideLoader()
        action?.let { showMessage(it) }
    }

    /**
     * Only hides the loader; nothing is shown to the user.
     */
    override fun onJsonError(e: JSONException?, response: String?) {
        hideLoader()
    }

    /**
     * Only hides the loader; the message argument is not shown.
     */
    override fun onMessage(action: String?, message: String?) {
        hideLoader()
    }

    /**
     * Copies the current window attributes before overriding size and margins, so other attributes
     * are kept. It also blocks back-press and outside-touch cancelling and sets the full-screen
     * flag.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val width = ViewGroup.LayoutParams.FILL_PARENT
            val height = ViewGroup.LayoutParams.FILL_PARENT
            val margin = -10F
            val params = WindowManager.LayoutParams()
            params.copyFrom(dialog.window?.attributes)
            params.width = width
            params.height = height
            params.horizontalMargin = margin
            params.verticalMargin = margin
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.window?.attributes = params
            dialog.window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    companion object {
        /**
         * Must match the action string used in saveMaintenanceTag for responses to be handled.
         */
        private const val REQ_MAINTENANCE_JSON = "MAINTAINANCE_TAG"
    }

    /**
     * Handles only succeeded results for this action whose data is a ResponseStatus. Other
     * succeeded results do nothing, and failures hide the loader and show the error message.
     */
    override fun onResponseParsed(result: ServiceResult?, action: String?) {
        if (result?.isSucceeded == true) {
            when (action) {
                REQ_MAINTENANCE_JSON -> {
                    // Stores the current time as the last maintenance date before the new status
                    // replaces maintenanceData.
                    if (result.data is ResponseStatus) {
                        // The current formatted time is kept as the maintenance date, as the
                        // splash screen keeps it after its own site status check.
                        AppPreferences.getInstance(context).putString(
                            AppConstants.getMaintenanceDateKey(),
                            DateUtils.logAndFormatNow()
                        )
                        maintenanceData = result.data as ResponseStatus
                        // While maintenance is still active, the dialog stays open with the new
                        // detail. Otherwise it shows the detail and dismisses 500 ms later. That
                        // delayed dismiss is posted on parentLayout, so it runs only when that
                        // view was bound.
                        if (isUnderMaintenance()) {
                            showMessage(maintenanceData!!.detail)
                            hideLoader()
                        } else {
                            showMessage(maintenanceData!!.detail)
                            parentLayout?.postDelayed({
                                dismiss()
                            }, 500)
                        }
                    }
                }
            }
        } else {
            hideLoader()
            result?.errorMessage?.let { showMessage(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies a no-title full-screen style before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // bindViews runs before the view is returned and may already dismiss the dialog when the
        // stored record is missing or unsuccessful.
        val view: View = inflater.inflate(R.layout.dialog_maintenance_new, container, false)
        bindViews(view)
        return view
    }
}
