/*
 * Shows one service request or complaint, handed in through the intent as a Notification, and
 * opens its first attachment in a full-screen dialog. onCreate reads the request type and the
 * Notification, fills labelMap and the fixed captions, then either renders the Notification
 * directly (showRequestDetails for MODE_OTHER, showPaymentRequestDetails for MODE_DASHBOARD) or
 * calls ServiceRequests.getMessageBody, whose parsed reply comes back through onResponseParsed
 * into showInboxDetail. submitData, requestType and labelMap are shared by all of these, so they
 * must be loaded first. The attachment dialog keeps its two progress bars in fields that the web
 * and video progress callbacks update.
 */
package com.solsavo.scm_mobile.service_tracking.controller

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.core.content.ContextCompat

import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.utilities.Constant
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.ProgressDialogManager
import com.solsavo.scm_mobile.utilities.SCMUtils

import app.base.BaseActivity
import app.callback.ResponseListener
import app.config.ErrorMessages
import app.inbox.MessageListParser
import notification.Inboxdetaildataset
import app.parser2.ServiceTrackingParser
import app.requests.ServiceRequests
import app.service.response.ServiceResult
import app.model.dcq.Notification
import app.model.dcq.Notification.NotificationStatus
import app.util.AppUtils
import app.util.DateUtils
import app.util.LogUtils

import java.net.URLDecoder

import org.json.JSONException

/**
 * Implements ResponseListener so the ServiceRequests presenter built in initPresenter, which
 * receives this activity, can deliver parsed results and failure messages back to this screen.
 */
class ServiceTrackingDetailsActivity : BaseActivity(), ResponseListener
{
    // Created in initPresenter with a ServiceTrackingParser; fetchTrackingDetails is its only
    // caller in this class.
    private lateinit var presenter: ServiceRequests
    // The request shown on screen; onResponseParsed overwrites its complainCategory and
    // billingAccount with values from the server reply before showInboxDetail reads them.
    private lateinit var submitData: Notification
    // Spinner and horizontal bar of the most recently opened attachment dialog; each call to
    // showAttachmentDialog rebinds both, and AttachmentChromeClient and the video buffering
    // listener update whichever dialog they point to.
    private lateinit var progressBarRate: ProgressBar
    private lateinit var progressBarHorizontal: ProgressBar
    // Maps template type ids, as strings, to icon label text; it is looked up with
    // submitData.billingAccount, and a missing key falls back to a default label chosen by each
    // details method.
    private val labelMap: HashMap<String, String> = HashMap()
    // Starts at 1 and is replaced by loadRequestType; it picks the screen title, the caption
    // wording and which details method onCreate runs.
    private var requestType = 1



    // The intent must carry a Notification under "submitsavedata"; the cast throws if the extra is
    // missing or of another type.
    private fun loadSubmitData() {
        submitData = intent.getSerializableExtra("submitsavedata") as Notification
    }

    // Falls back to MODE_DASHBOARD when the intent has no CALL_FOR_KEY extra; any exception is
    // only printed, leaving requestType at 1.
    private fun loadRequestType() {
        try {
            requestType = intent.getIntExtra(ServiceRequestActivity.CALL_FOR_KEY, ServiceRequestActivity.MODE_DASHBOARD)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Shows the loading dialog, which onCodeResult or onResponseParsed dismisses, and requests the
    // message body for submitData.notificationNo.
    private fun fetchTrackingDetails()
    {
        ProgressDialogManager.showLoading(this)

        // Account and user ids fall back to the text "0" when SCMUtils.isNullOrNullText flags the
        // stored preference.
        val accountId: String = if (!SCMUtils.isNullOrNullText(sharedPref.loadPreferences(Constant.DEFAULTACCOUNTNUMBER))
        ) sharedPref.loadPreferences(Constant.DEFAULTACCOUNTNUMBER) else "0"
        val userId: String = if (!SCMUtils.isNullOrNullText(sharedPref.loadPreferences(Constant.USERID))
        ) sharedPref.loadPreferences(Constant.USERID) else "0"

        // The tag must match the case in onResponseParsed, otherwise a successful reply is
        // ignored; languageCode!! throws if no language is set.
        presenter.getMessageBody("SERVICE_TRACKING_DETAILS_TAG", accountId, userId,
                languageCode!!, submitData.notificationNo, requestType)
    }

    private fun initPresenter() {
        presenter = ServiceRequests(ServiceTrackingParser(), this)
    }

    // Keys are template type ids compared against submitData.billingAccount. "326" is put twice
    // and HashMap.put keeps the later value, so it maps to scm_demand_response; "328" and "327"
    // share one label, as do "305" and "303".
    private fun initLabels() {
        labelMap?.apply {
            put("314", resources.getString(R.string.scm_move_in))
            put("313", resources.getString(R.string.scm_move_out))
            put("315", resources.getString(R.string.scm_service_transfer))
            put("337", resources.getString(R.string.scm_usage_notification))
            put("328", resources.getString(R.string.Report_Missed_Collection))
            put("329", resources.getString(R.string.icon_Bin_size_Change_request))
            put("334", resources.getString(R.string.service_onhold))
            put("306", resources.getString(R.string.scm_contact_us))
            put("254", resources.getString(R.string.scm_rebates))
            put("255", resources.getString(R.string.scm_programs))
            put("326", resources.getString(R.string.scm_programs))
            put("302", resources.getString(R.string.scm_high_usage))
            put("305", resources.getString(R.string.scm_water))
            put("303", resources.getString(R.string.scm_water))
            put("333", resources.getString(R.string.scm_usage_meter))
            put("326", resources.getString(R.string.scm_demand_response))
            put("327", resources.getString(R.string.Report_Missed_Collection))
            put("335", resources.getString(R.string.Request_for_Final_Bill))
            put("331", resources.getString(R.string.scm_service_application_form))
        }
    }



    // finish() ends the activity directly, while the tv_back handler goes through onBackPressed.
    private fun setupCloseButton() {
        val btn_closebutton =  findViewById<View>(R.id.btn_closebutton)
        btn_closebutton?.setOnClickListener { finish() }
    }

    // Dashboard mode shows the track-service-request title and every other mode the track-request
    // title, both looked up through the database helper for languageCode.
    private fun setModuleTitle() {
        if (requestType == ServiceRequestActivity.MODE_DASHBOARD) {
            val tv_modulename =  findViewById<TextView>(R.id.tv_modulename)
            tv_modulename?.text = getDbHelper()!!.getTextByKey(getString(R.string.ML_Track_Service_request), languageCode)
        } else {
            val tv_modulename = findViewById<TextView>(R.id.tv_modulename)
            tv_modulename?.text = getDbHelper()!!.getTextByKey(getString(R.string.ML_Track_Request), languageCode)
        }
    }

    private fun setupBackButton() {
        val tv_modulename =  findViewById<View>(R.id.tv_back)
        tv_modulename?.setOnClickListener { onBackPressed() }
    }


    // Renders the server reply: request number, type and status come from submitData, the rest
    // from inboxDetail. Subject, sender and body fields flagged by SCMUtils.isNullOrNullText are
    // cleared to an empty string rather than left with their layout text.
    private fun showInboxDetail(inboxDetail: Inboxdetaildataset)
    {
        findViewById<TextView>(R.id.tv_request_number)?.text = submitData.notificationNo
        findViewById<TextView>(R.id.tv_request_type)?.text = submitData.complainCategory
        findViewById<TextView>(R.id.tv_request_status)?.text = submitData.status
        // The server date is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss.SSS and shown as
        // month/day/year with a 12-hour time and an AM/PM marker.
        findViewById<TextView>(R.id.tv_request_updated)?.text = DateUtils.convertFormat(inboxDetail.createdDateDB,"yyyy-MM-dd'T'HH:mm:ss.SSS","MM/dd/yyyy h:mm a")

        if (SCMUtils.isNullOrNullText(inboxDetail.subject))
            findViewById<TextView>(R.id.tv_subject)?.text = ""
        else
            findViewById<TextView>(R.id.tv_subject)?.text = inboxDetail.subject

        if (SCMUtils.isNullOrNullText(inboxDetail.mailFrom))
            findViewById<TextView>(R.id.tv_from)?.text = ""
        else
            findViewById<TextView>(R.id.tv_from)?.text = inboxDetail.mailFrom

        if (SCMUtils.isNullOrNullText(inboxDetail.messageBody))
            findViewById<TextView>(R.id.tv_action_description)?.text = ""
        else
            findViewById<TextView>(R.id.tv_action_description)?.text = Html.fromHtml(URLDecoder.decode(inboxDetail.messageBody, "UTF-8"), Html.FROM_HTML_MODE_LEGACY)


        // billingAccount holds the templateTypeId copied in onResponseParsed; an id not in
        // labelMap shows the scm_icon_mp label.
        if (labelMap!!.containsKey(submitData.billingAccount))
            findViewById<TextView>(R.id.tv_request_image)?.text = labelMap!![submitData.billingAccount]
        else
            findViewById<TextView>(R.id.tv_request_image)?.text = resources.getString(R.string.scm_icon_mp)

        // Only the first attachment is shown and made clickable; with no attachments tv_attachment
        // keeps its layout text and colour.
        val attachmentList = inboxDetail.entries

        if (attachmentList != null && attachmentList.size > 0)
        {
            findViewById<TextView>(R.id.tv_attachment)?.setTextColor(ContextCompat.getColor(applicationContext, R.color.apptheme_primary_color))

            // Long names are cut to 27 characters, keeping the extension when there is one
            if (attachmentList[0].attachmentName != null
                    && attachmentList[0].attachmentName.length >= 27) {
                // The first dot marks the extension, and a dot at index 0 counts as none. For a
                // 34-character name of 30 letters and digits plus ".pdf", the dot is at index 30
                // and the label is the first 27 characters followed by ".pdf".
                if (attachmentList[0].attachmentName.indexOf(".") > 0) {
                    val extensionIndex = attachmentList[0].attachmentName.indexOf(".")
                    val extensionLength = attachmentList[0].attachmentName.length
                    findViewById<TextView>(R.id.tv_attachment)?.text = attachmentList[0].attachmentName.substring(0, 27) + attachmentList[0].attachmentName.substring(extensionIndex, extensionLength)
                } else {
                    findViewById<TextView>(R.id.tv_attachment)?.text = attachmentList[0].attachmentName.substring(0, 27)
                }
            } else {
                // Names under 27 characters are shown as they are.
                findViewById<TextView>(R.id.tv_attachment)?.text = attachmentList[0].attachmentName
            }

            findViewById<TextView>(R.id.tv_attachment)?.setOnClickListener { showAttachmentDialog(inboxDetail.entries[0]) }
        }
    }

    // Fills the fixed captions; a requestType of 1 selects service-request wording and any other
    // value complaint wording. Each caption gets a trailing ": ", and an exception stops the
    // remaining captions and is only printed.
    private fun setupLabels() {
        try {
          GlobalAccess.getInstance().translateViewGroup(findViewById<ViewGroup>(R.id.maillayout))
          findViewById<TextView>(R.id.tv_request_type_placeholder)?.text = getDbHelper()!!.getTextByKey(getString(if (requestType == 1) R.string.ML_Service_Request_Type else R.string.ML_Comlpaint_Type), languageCode) + ": "
          findViewById<TextView>(R.id.tv_request_id_label)?.text = getDbHelper()!!.getTextByKey(getString(if (requestType == 1) R.string.ML_Request_Id else R.string.ML_Complaint_Id), languageCode) + ": "
          findViewById<TextView>(R.id.tv_request_updated_date_label)?.text = getDbHelper()!!.getTextByKey(getString(if (requestType == 1) R.string.ML_Service_Request_raised_on else R.string.ML_Complaint_raised_on), languageCode) + ": "
          findViewById<TextView>(R.id.tv_request_status_txt)?.text = getDbHelper()!!.getTextByKey(getString(R.string.ConnectMe_Status), languageCode) + ": "
          findViewById<TextView>(R.id.tv_request_desc_txt)?.text = SCMUtils.getLabelText(getString(R.string.LoginHelp_Comments)).trim().toString() + ": "
          findViewById<TextView>(R.id.tv_request_subject_txt)?.text = SCMUtils.getLabelText(getString(R.string.ConnectMe_Subject)).trim().toString() + ": "
          findViewById<TextView>(R.id.tv_payment_amount_label)?.text = SCMUtils.getLabelText(getString(R.string.ML_BillingHistory_GridTransactionAmount)).trim().toString() + ": "
          findViewById<TextView>(R.id.tv_payment_date_lbl)?.text = SCMUtils.getLabelText(getString(R.string.ML_BillingHistory_GridTransactionDate)).trim().toString() + ": "
          findViewById<TextView>(R.id.tv_payment_ref_no_lbl)?.text = SCMUtils.getLabelText(getString(R.string.ML_BillingHistory_GridTransactionRefNO)).trim().toString() + ": "

          // The name row is hidden for linked users and shown otherwise.
          findViewById<View>(R.id.llName)?.visibility = if (SCMUtils.isUserLinked()) View.GONE else View.VISIBLE

          findViewById<TextView>(R.id.tv_name_placeholder)?.text = SCMUtils.getLabelText(getString(R.string.ConnectMe_YourName)).trim().toString() + ": "
        } catch (e: Exception) {
          e.printStackTrace()
        }
    }


    // Builds a new dialog on each tap and chooses its content by attachment kind: images and other
    // files load in the WebView, videos in a VideoView built in code. Only
    // Resources.NotFoundException is caught here; other exceptions reach the click handler.
    private fun showAttachmentDialog(attachment: MessageListParser.AttachmentItem) {
        try {
            val window = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val width = window.defaultDisplay.width
            val height = window.defaultDisplay.height

            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.inbox_attachmentshow_dialog)
            dialog.setCanceledOnTouchOutside(true)
            // Stored in fields so AttachmentChromeClient and the buffering listener can reach this
            // dialog's bars.
            progressBarRate = dialog.findViewById(R.id.progressBar) as ProgressBar
            progressBarHorizontal = dialog.findViewById(R.id.progressBarHorizontal) as ProgressBar

            // Stretch the dialog over the whole screen
            val lp = WindowManager.LayoutParams()
            lp.copyFrom(dialog.window!!.attributes)
            lp.width = width
            lp.height = height
            dialog.window!!.attributes = lp
            dialog.window!!.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)



            val closebutton = dialog.findViewById(R.id.closebutton) as TextView
            closebutton.setOnClickListener { dialog.dismiss() }

            val videoLayout = dialog.findViewById(R.id.selectedattachmentlayout) as LinearLayout
            val webview = dialog.findViewById(R.id.viewbillwebview) as WebView
            webview.setBackgroundColor(Color.WHITE)
            // JavaScript, zoom and file access are turned on; overview mode with a wide viewport
            // scales a large page down to the dialog width.
            webview.settings.javaScriptEnabled = true
            webview.settings.builtInZoomControls = true
            webview.settings.setSupportZoom(true)
            webview.settings.allowFileAccess = true
            webview.settings.loadWithOverviewMode = true
            webview.settings.useWideViewPort = true
            webview.setWebChromeClient(AttachmentChromeClient())
            webview.webViewClient = WebViewClient()
            // This assignment replaces the plain WebViewClient set just above, so
            // AttachmentWebViewClient handles navigation.
            webview.webViewClient = AttachmentWebViewClient()


            // Images load through AppUtils.buildImageUrlWithWidth with the efficiency_image_size
            // integer resource as width; spinner and horizontal bar stay visible until
            // AttachmentChromeClient sees progress 100.
            if (attachment.isImage()) {
                webview.visibility = View.VISIBLE
                videoLayout.visibility = View.GONE
                progressBarRate.visibility = View.VISIBLE
                progressBarHorizontal.visibility = View.VISIBLE
                if (attachment.attachmentName.contains("&Path=Notification")) {
                    webview.loadUrl(AppUtils.buildImageUrlWithWidth(attachment.attachmentName, "Notification", resources.getInteger(R.integer.efficiency_image_size)))
                } else {
                    webview.loadUrl(AppUtils.buildImageUrlWithWidth(attachment.attachmentName, "Notification", resources.getInteger(R.integer.efficiency_image_size)))
                }
            } else if (attachment.isVideo) {
                webview.visibility = View.GONE
                videoLayout.visibility = View.VISIBLE

               // The video area is a white RelativeLayout stacking the VideoView, a 200 by 200
               // replay image and a large white percentage text, all centred; image and text start
               // hidden.
               var rl = RelativeLayout(this)
                rl.setBackgroundColor(Color.WHITE)
               var videoview = VideoView(this)
               var vImage = ImageView(this)
               var vText = TextView(this)
                vText.setTextColor(Color.WHITE)
                vText.setTextSize(50f)
                vImage.visibility = View.GONE
                vText.visibility = View.GONE


                var layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                layoutParams.setMargins(2, 2, 2, 2)
                rl.addView(videoview, layoutParams)

                var vImgParams = RelativeLayout.LayoutParams(200,200)
                vImgParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                rl.addView(vImage, vImgParams)

                var vParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                vParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                rl.addView(vText, vParams)



                var media = MediaController(this)
                media.setAnchorView(videoview)

                // Videos use AppUtils.buildImageUrl without a width and stream through the
                // VideoView, with a MediaController anchored to it for playback controls.
                val url = AppUtils.buildImageUrl(attachment.attachmentName, "Notification")
                val uri = Uri.parse(url)
                LogUtils.debug("ServiceTrackingDetailsActivity", "Video url $url")
                videoview.setMediaController(media)
                videoview.setVideoURI(uri)
                videoview.isClickable = true
                videoview.isSoundEffectsEnabled = true
                progressBarRate.visibility = View.VISIBLE
                vText.visibility = View.VISIBLE

                // Playback starts as soon as the player is prepared; buffering updates then drive
                // the progress views.
                videoview.setOnPreparedListener { mediaPlayer ->
                    mediaPlayer.start()
                    progressBarRate.visibility = View.VISIBLE
                    // The first buffering update hides the spinner. Below 100 percent the text
                    // shows the value, so 42 gives "42%", and the horizontal bar shows it too; at
                    // 100 both are hidden.
                    mediaPlayer.setOnBufferingUpdateListener { mediaPlayer, percent ->
                        progressBarRate.visibility = View.GONE
                        if (percent == 100) {
                            vText.visibility = View.GONE
                        } else {
                            vText.visibility = View.VISIBLE
                            vText.setText("" + percent + "%")
                        }
                        progressBarHorizontal.progress = percent
                        if (percent == 100) {
                            progressBarHorizontal.visibility = View.GONE

                        } else {
                            progressBarHorizontal.visibility = View.VISIBLE

                        }

                    }
                    // When playback ends the replay image appears; tapping it starts the same
                    // player again and hides the image.
                    mediaPlayer.setOnCompletionListener {
                        vImage.visibility = View.VISIBLE
                        vImage.setOnClickListener {
                            mediaPlayer.start()
                            vImage.visibility = View.GONE
                        }
                    }
                }
                // The layout is added to selectedattachmentlayout of the dialog created on this
                // call.
                videoLayout.addView(rl, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            } else {
                // Any other attachment kind is loaded as a page from the plain attachment URL,
                // with the same progress handling as images.
                webview.visibility = View.VISIBLE
                progressBarRate.visibility = View.VISIBLE
                progressBarHorizontal.visibility = View.VISIBLE
                videoLayout.visibility = View.GONE
                webview.loadUrl(AppUtils.buildImageUrl(attachment.attachmentName, "Notification"))
            }

            dialog.show()
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }

    }

    // Renders a MODE_OTHER request entirely from submitData without a network call; the subject
    // and description rows are made visible, and the icon label defaults to scm_contact_us.
    private fun showRequestDetails() {
        val requestNumber = submitData.notificationNo
        findViewById<TextView>(R.id.tv_request_number)?.text = requestNumber
        findViewById<TextView>(R.id.tv_request_type)?.text = submitData.complainCategory
        findViewById<TextView>(R.id.tv_request_status)?.text = submitData.status.trim().toString()
        findViewById<TextView>(R.id.tv_request_updated)?.text = submitData.formatDate(submitData.creationDateString)
        findViewById<TextView>(R.id.tv_subject)?.text = submitData.subject
        findViewById<TextView>(R.id.tv_action_description)?.text = submitData.message.trim().toString()
        findViewById<View>(R.id.ll_subject)?.visibility = View.VISIBLE
        findViewById<View>(R.id.ll_description)?.visibility = View.VISIBLE

        if (labelMap!!.containsKey(submitData.billingAccount))
            findViewById<TextView>(R.id.tv_request_image)?.text = labelMap!![submitData.billingAccount]
        else
            findViewById<TextView>(R.id.tv_request_image)?.text = resources.getString(R.string.scm_contact_us)

        // The closure row appears only when closureDate is non-empty and the status is CLOSED;
        // both checks must pass.
        if (!TextUtils.isEmpty(submitData.closureDate)) {
            if (submitData.getNotificationStatus() == NotificationStatus.CLOSED) {
                findViewById<View>(R.id.ll_closure_date)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_closure)?.text = submitData.formatDate(submitData.closureDate)
            }
        }
        findViewById<TextView>(R.id.tv_name)?.text = submitData.name


    }

    // Renders a MODE_DASHBOARD request from submitData: the subject doubles as the request type,
    // the subject, description, completion time and action time sections are hidden, and the icon
    // label defaults to scm_services.
    private fun showPaymentRequestDetails() {

        val requestNumber = submitData.notificationNo
        findViewById<TextView>(R.id.tv_request_number)?.text = requestNumber

        findViewById<TextView>(R.id.tv_request_status)?.text = submitData.status.trim().toString()
        findViewById<TextView>(R.id.tv_request_updated)?.text = submitData.formatDate(submitData.creationDateString)
        findViewById<TextView>(R.id.tv_subject)?.text = submitData.subject
        findViewById<TextView>(R.id.tv_request_type)?.text = submitData.subject

        findViewById<View>(R.id.cardview_completiontime)?.visibility = View.GONE
        findViewById<View>(R.id.ll_subject)?.visibility = View.GONE
        findViewById<View>(R.id.ll_description)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_name)?.text = submitData.name

        // Payment rows become visible only for linked users, though their text is filled below in
        // every case.
        if (SCMUtils.isUserLinked())
        {
            findViewById<View>(R.id.ll_payment_amount)?.visibility = View.VISIBLE
            findViewById<View>(R.id.ll_payment_date)?.visibility = View.VISIBLE
            findViewById<View>(R.id.ll_payment_refno)?.visibility = View.VISIBLE
        }
        // The amount is the prefix from AppUtils.getCurrencyFormat joined directly, through
        // "%s%s", to the amount formatted by AppUtils.formatNumber with the argument 2.
        findViewById<TextView>(R.id.tv_payment_amount)?.text = String.format("%s%s", AppUtils.getCurrencyFormat(),
          AppUtils.formatNumber("" + submitData.paymentAmount, 2))

        // paymentDate is read with the pattern yyyyMMdd and rewritten in the pattern from
        // AppUtils.getDateFormatPattern.
        findViewById<TextView>(R.id.tv_payment_date)?.text = SCMUtils.formatDate("yyyyMMdd", AppUtils.getDateFormatPattern(), submitData.paymentDate, false)

        findViewById<TextView>(R.id.tv_payment_refno)?.text = submitData.paymentRef

        if (labelMap!!.containsKey(submitData.billingAccount))
            findViewById<TextView>(R.id.tv_request_image)?.text = labelMap!![submitData.billingAccount]
        else
            findViewById<TextView>(R.id.tv_request_image)?.text = resources.getString(R.string.scm_services)

        findViewById<View>(R.id.cardview_action_time)?.visibility = View.GONE

        if (!TextUtils.isEmpty(submitData.closureDate))
        {
            if (submitData.getNotificationStatus() == NotificationStatus.CLOSED) {
                findViewById<View>(R.id.ll_closure_date)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_closure)?.text = submitData.formatDate(submitData.closureDate)
            }
        }
    }

    // Called with a failure message instead of parsed data: the loader is dismissed, the
    // no-internet fallback text, compared ignoring case, shows the network error screen, and any
    // other text is shown in an alert.
    override fun onCodeResult(message: String, requestTag: String, resultCode: Int)
    {
        ProgressDialogManager.dismissLoading()
        if (message.equals(ErrorMessages.noInternetFallbackMessage, true)) {
            showNetworkErrorAsync(this)
        } else
            AppUtils.showAlertWithUpdate(this, message)
    }

    override fun onMessage(message: String?, requestTag: String?)
    {
    }

    override fun onJsonError(exception: JSONException?, requestTag: String?) {
    }

   // Dismisses the loader, then on failure alerts with result.errorMessage, while a null result
   // shows nothing. Only SERVICE_TRACKING_DETAILS_TAG is handled on success.
   override fun onResponseParsed(result: ServiceResult?, requestTag: String?)
    {
        ProgressDialogManager.dismissLoading()

        if (result == null || requestTag == null || !result.isSucceeded)
            result?.let { AppUtils.showAlertWithUpdate(this, it.errorMessage) }
        else {
            when (requestTag) {
                "SERVICE_TRACKING_DETAILS_TAG" -> {
                    // result.data is cast to a list of Inboxdetaildataset; only its first element
                    // is used, and an empty list leaves the screen as onCreate filled it.
                    val inBoxDataList = result.data as java.util.ArrayList<Inboxdetaildataset>
                    if (inBoxDataList.isNotEmpty())
                    {
                          // The first template item supplies the category text and the
                          // templateTypeId that showInboxDetail uses as the labelMap key, so these
                          // copies must come before that call.
                          if (inBoxDataList[0].items != null && inBoxDataList[0].items.size > 0)
                          {
                              val mail = inBoxDataList[0].items[0] as MessageListParser.TemplateItem
                              submitData.complainCategory = mail.topicName

                              val templateTypeId = (inBoxDataList[0].items[0] as MessageListParser.TemplateItem).templateTypeId
                              submitData.billingAccount = templateTypeId
                          }
                        showInboxDetail(inBoxDataList[0])
                    }

                }
            }
        }
    }

    // Returning false keeps links inside the dialog's WebView instead of handing them to another
    // app.
    private inner class AttachmentWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return false
        }
    }

    // Drives the dialog's progress views from page loading: below 100 the horizontal bar shows the
    // value, at 100 spinner and bar are hidden. Exceptions are printed and the superclass is
    // called in every case.
    private inner class AttachmentChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, progress: Int) {
            try {
                if (progress == 100) {
                    progressBarRate.visibility = View.GONE
                }
                progressBarHorizontal.progress = progress
                if (progress == 100) {
                    progressBarHorizontal.visibility = View.GONE
                } else {
                    progressBarHorizontal.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            super.onProgressChanged(view, progress)
        }
    }

   // Order matters: requestType is read before setModuleTitle and setupLabels use it, labelMap is
   // filled before any details method reads it, and the presenter exists before
   // fetchTrackingDetails. Dashboard mode shows payment details, MODE_OTHER shows request details,
   // and any other mode fetches the details from the server.
   override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tracking_details)

        loadRequestType()
        initLabels()
        loadSubmitData()
        setModuleTitle()
        setupBackButton()
        initPresenter()
        setupLabels()
        setupCloseButton()

        when {
            requestType == ServiceRequestActivity.MODE_OTHER && submitData != null -> showRequestDetails()
            requestType == ServiceRequestActivity.MODE_DASHBOARD && submitData != null -> showPaymentRequestDetails()
            else -> fetchTrackingDetails()
        }
      }
}
