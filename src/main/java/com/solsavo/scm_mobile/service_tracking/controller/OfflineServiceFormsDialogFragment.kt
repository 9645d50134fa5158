/*
 * Shows a non-cancelable dialog for one service reason id: a message chosen by that id and a list
 * of languages in which a PDF form can be opened. newInstance puts the id into the fragment
 * arguments. onCreateView copies it into the companion-level reasonId, binds the views, fills the
 * list from the global language settings, and then sets the message. Each row's link text and the
 * row itself report the tapped position back through ValueListener.onValueChanged. That method
 * looks up the form URL for the reason and language, opens it in a PDF viewer if one exists, and
 * dismisses the dialog.
 */
package com.solsavo.scm_mobile.service_tracking.controller

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.listener.ValueListener
import app.model.dcq.ServiceTopic
import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.dataset.Setting_Laguage_Dataset
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.SCMUtils

/**
 * Acts as the adapter's ValueListener, so language choices made in the rows come back to
 * onValueChanged here.
 */
class OfflineServiceFormsDialogFragment : DialogFragment(), ValueListener {
    private var descriptionView: TextView? = null
    private var optionsList: ListView? = null
    private var optionsAdapter: FormLanguageOptionAdapter? = null
    private var globalAccess: GlobalAccess? = null
    /**
     * The adapter is built on this same list, so a position reported by a row indexes directly
     * into it.
     */
    private val lans: MutableList<Setting_Laguage_Dataset> = ArrayList()

    /**
     * Every lookup goes through the nullable root, so a null root leaves both views null and later
     * calls on them are skipped.
     */
    private fun bindViews(root: View?) {
        optionsList = root?.findViewById(R.id.lv_options)
        descriptionView = root?.findViewById(R.id.tv_description)

        val cancel = root?.findViewById<View>(R.id.btnCancel)
        if (cancel != null) {
            cancel.setOnClickListener { dismiss() }
        }
    }

    /**
     * Bundle.getString with a default returns "-1" when the key is present but its value is null.
     * If the key is missing, reasonId keeps whatever value it already held.
     */
    private fun readReasonId() {
        val args = this.arguments
        if (args != null && args.containsKey(EXTRA_REASON_ID)) {
            reasonId = args.getString(EXTRA_REASON_ID, "-1")
        }
    }

    /**
     * Starts from the generic customer-care label and falls back to hard-coded text only when that
     * translation is empty. Known ids then replace it; for example "199" selects the extra-geyser
     * text, while "150" keeps the generic text. The replacement labels are not checked for
     * emptiness.
     */
    private fun updateDescription() {
        var info: String?
        info = SCMUtils.translateLabel(getString(R.string.ML_Service_Visit_Customer_Care))
        if (TextUtils.isEmpty(info)) {
            info =
                "Please contact Northfield Utilities Customer Service to process Name Change request."
        }
        if (reasonId == "197") {
            info = SCMUtils.translateLabel(getString(R.string.ML_Service_NameChange))
        } else if (reasonId == "198" || reasonId == "199") {
            info = SCMUtils.translateLabel(getString(R.string.ML_Service_ExtraGeyser))
        } else if (reasonId == "200" || reasonId == "201") {
            info = SCMUtils.translateLabel(getString(R.string.ML_Service_Alterationground))
        } else if (reasonId == "202") {
            info = SCMUtils.translateLabel(getString(R.string.ML_Service_TemporaryDisconnect))
        } else if (reasonId == "203") {
            info = SCMUtils.translateLabel(getString(R.string.ML_Service_Termination))
        }

        descriptionView?.setText(info)
    }

    /**
     * The data string is ignored; only position is used, to read the language code from lans.
     */
    override fun onValueChanged(data: String, position: Int) {
        // A missing or "null" language code skips the launch and the message, but the dialog is
        // still dismissed below.
        if (!SCMUtils.isNullOrNullText(lans[position].LanguageCode)) {
            val url = ServiceTopic.getFormUrl(reasonId, lans[position].LanguageCode)
            if (!SCMUtils.isNullOrNullText(url)) {
                val intent = Intent(Intent.ACTION_VIEW)
                // The PDF MIME type limits the activities that can handle the intent to PDF
                // viewers.
                intent.setDataAndType(Uri.parse(url), "application/pdf")

                // resolveActivity returns null when no viewer is installed, and then nothing is
                // started or shown.
                if (context != null && intent.resolveActivity(requireContext().packageManager) != null) {
                    requireContext().startActivity(intent)
                }
            } else if (context != null) {
                AppConstants.showOkDialog(requireContext(), "Will be Available Shortly.")
            }
        }

        // Runs on every path, so a choice always closes the dialog.
        dismiss()
    }

    /**
     * The window size is set here because the dialog's window exists by onStart;
     * setCancelable(false) leaves only the Cancel button or a language choice to close it.
     */
    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = this.getDialog()
        if (dialog != null) {
            val window: Window? = dialog.window
            if (window != null) {
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it is called in onCreate
        // rather than onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.dialog_offline_service_forms, container, false)
        globalAccess = GlobalAccess.getInstance()
        // reasonId has to be read before updateDescription and before any row click uses it.
        readReasonId()
        bindViews(root)

        lans.addAll(GlobalAccess.getInstance().getLanguageSettings())
        optionsAdapter = FormLanguageOptionAdapter(lans, requireContext(), this)
        optionsList?.setAdapter(optionsAdapter)

        updateDescription()

        return root
    }

    private class FormLanguageOptionAdapter(
        private val mData: MutableList<Setting_Laguage_Dataset>,
        context: Context,
        private val mListener: ValueListener?,
        private val mDefaultPosition: Int = -1
    ) :
        ArrayAdapter<Setting_Laguage_Dataset?>(
            context,
            R.layout.list_item_view_for_signle_coice_alert_dialog,
            mData
        ) {
        /**
         * -1 means no row is checked until one is tapped.
         */
        private var mSelectedPosition: Int = -1
        private var clickText: String = ""
        private var formText: String = ""

        /**
         * Each template falls back to English text when its localized string is missing or "null".
         */
        init {
            this.mSelectedPosition = mDefaultPosition

            clickText = SCMUtils.getLocalizedString(R.string.ML_Click_Here_download)
            if (SCMUtils.isNullOrNullText(clickText)) {
                clickText = "Click Here"
            }

            formText = SCMUtils.getLocalizedString(R.string.ML_Form_Download)
            if (SCMUtils.isNullOrNullText(formText)) {
                formText = "{link} to download the form in {lang}"
            }
        }

        /**
         * Recycles rows through a ViewHolder kept in the view tag, and rebuilds the styled text on
         * every call.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView: View? = convertView
            val viewHolder: ViewHolder
            if (convertView == null) {
                viewHolder = ViewHolder()
                convertView = LayoutInflater.from(this.getContext())
                    .inflate(R.layout.list_item_view_for_signle_coice_alert_dialog, null, false)
                viewHolder.setTextView((convertView.findViewById<View>(android.R.id.text1) as CheckedTextView))
                // Removing the check mark drawable means the checked state set below has no
                // visible mark.
                viewHolder.getTextView()?.setCheckMarkDrawable(null)
                convertView.setTag(viewHolder)
            } else {
                viewHolder = convertView.getTag() as ViewHolder
            }

            // Build spannable: formText contains {link} and {lang}
            val base = formText.replace("{link}", clickText)
            // With the defaults and the language name "Hindi", this gives "Click Here to download
            // the form in Hindi", and the link span covers indexes 0 to 10.
            val withLang = base.replace("{lang}", mData[position].LanguageName)

            val span = SpannableStringBuilder(withLang)
            val tvTxt = withLang
            // If a translated template has no {link}, the row gets no link styling, but clicking
            // the row still works.
            if (tvTxt.contains(clickText)) {
                val start = tvTxt.indexOf(clickText)
                val end = start + clickText.length
                span.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        mSelectedPosition = position
                        notifyDataSetChanged()
                        if (mListener != null) {
                            mListener.onValueChanged(mData[position].getLanguageName(), position)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // The link color is read from the stored primary color each time the span
                        // is drawn.
                        ds.setColor(Color.parseColor(AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext()).getPrimaryColor()))
                        ds.setUnderlineText(true)
                    }
                }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                span.setSpan(
                    StyleSpan(android.graphics.Typeface.BOLD),
                    start,
                    end,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }

            viewHolder.getTextView()?.setText(span)
            // Only the row at mSelectedPosition is checked; notifyDataSetChanged in the click
            // handlers redraws all rows so the previously checked row is cleared.
            viewHolder.getTextView()?.isChecked = (position == mSelectedPosition)

            // Clicking the row selects the language (same as click text behavior)
            viewHolder.getTextView()?.setOnClickListener(View.OnClickListener { v: View? ->
                mSelectedPosition = position
                notifyDataSetChanged()
                // Does the same as the link span, so a tap anywhere on the row reports the choice.
                if (mListener != null) {
                    mListener.onValueChanged(mData[position].getLanguageName(), position)
                }
            })

            return convertView
        }

        /**
         * Holds the row's CheckedTextView so that recycled rows skip findViewById.
         */
        private inner class ViewHolder {
            private var textView: CheckedTextView? = null

            fun getTextView(): CheckedTextView? {
                return textView
            }

            fun setTextView(textView: CheckedTextView?) {
                this.textView = textView
            }
        }
    }

    companion object {
        private const val EXTRA_REASON_ID = "extra_reason_id"

        /**
         * Because it lives in the companion object, this value is shared by every instance of the
         * dialog and keeps the last id that was read.
         */
        private var reasonId: String = "-1"

        /**
         * The id goes into the arguments Bundle, which the fragment keeps when it is recreated;
         * readReasonId later copies it back into reasonId.
         */
        fun newInstance(reasonId: String): OfflineServiceFormsDialogFragment {
            val frag = OfflineServiceFormsDialogFragment()
            val args = Bundle()
            args.putString(EXTRA_REASON_ID, reasonId)
            frag.setArguments(args)
            return frag
        }
    }
}
