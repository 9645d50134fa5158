/*
 * Shows a dialog where the user answers one of a list of security questions, and sends that answer
 * to the server for checking. newInstance packs a username, a token and the questions into the
 * arguments, and onCreateView reads them back through readArguments. It then shows the first
 * question and wires up the close, question-picker and submit actions. selectedOption is shared
 * between the picker and submit, and holds the index into securityQuestions of the question being
 * answered. The fragment is its own ResponseListener, so every server outcome comes back through
 * the four callbacks below, and each of them hides the loading indicator. Success calls
 * mListener.onVerified and closes the dialog.
 */
package com.solsavo.scm_mobile.login.controller

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.callback.ResponseListener
import com.ggl.gujaratgas.R
import com.solsavo.room.db.ScmDBHelper
import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.Constant
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.NetworkErrorDialog
import com.solsavo.scm_mobile.utilities.ProgressDialogManager
import com.solsavo.scm_mobile.utilities.SCMUtils
import app.config.ErrorMessages
import org.json.JSONException
import app.login.LoginResponseParser
import app.models.Item
import app.service.response.ServiceResult
import app.util.AppUtils
import app.webservice.UserServiceApi

class SecurityQuestionVerificationDialogFragment : DialogFragment(), ResponseListener {

    /**
     * The caller sets this after newInstance. If it is never set, a successful check notifies no
     * one and leaves the dialog open, because onResponseParsed tests isInitialized first.
     */
    lateinit var mListener: VerificationListener

    /**
     * Built on first use, at the first valid submit. It registers this fragment to receive the
     * parsed responses.
     */
    private val userService: UserServiceApi by lazy {
        UserServiceApi(LoginResponseParser(), this)
    }

    private var dbHelper: ScmDBHelper? = null
    private var languageCode: String = ""

    private var token: String = ""
    private var username: String = ""
    private var securityQuestions: ArrayList<Item> = arrayListOf()
    /**
     * A value of -1 means no question is selected. It stays -1 when the question list is empty.
     */
    private var selectedOption: Int = -1

    companion object {
        fun newInstance(
            username: String,
            token: String,
            securityQuestions: ArrayList<Item>
        ): SecurityQuestionVerificationDialogFragment = SecurityQuestionVerificationDialogFragment().apply {
            // These keys must match the ones readArguments looks up.
            arguments = Bundle().apply {
                putString("extra_username", username)
                putString("extra_token", token)
                // The list is stored as a Serializable and read back with a cast in readArguments.
                putSerializable("extra_questions", securityQuestions)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_security_anser_verification, container, false)
        val appUtils = GlobalAccess.getInstance()
        val sharedpref = AppPreferences.getInstance(context)
        // Kept in a field because showQuestionPicker uses it to translate the picker's title and
        // buttons.
        dbHelper = ScmDBHelper.getInstance(context)
        languageCode = sharedpref.getString(Constant.LANGUAGE_CODE)
        // When no language code is stored, "EN" is saved and used, so later reads find a code.
        if (languageCode.isEmpty()) {
            sharedpref.putString(Constant.LANGUAGE_CODE, "EN")
            languageCode = "EN"
        }

        // Must run before the question field is filled, since the first question comes from
        // securityQuestions.
        readArguments()

        val tvQuestion = view.findViewById<EditText>(R.id.et_single_line)
        val tvAnswer = view.findViewById<EditText>(R.id.et_answer_line)
        val tvTitle = view.findViewById<RelativeLayout>(R.id.rel_dynamic)
        val tvClose = view.findViewById<TextView>(R.id.iv_cross)
        val btSubmit = view.findViewById<Button>(R.id.bt_submit)

        appUtils.translateViewGroup(view as ViewGroup)
        // Preselects the first question. For example, with three questions selectedOption becomes
        // 0 and the field shows the value of the first one.
        if (securityQuestions.size > 0) {
            selectedOption = 0
            tvQuestion?.setText(securityQuestions[0].value)
        }

        tvClose?.setOnClickListener {
            dismiss()
        }

        tvTitle?.setOnClickListener {
            showQuestionPicker(tvQuestion,tvAnswer)
        }
        btSubmit?.setOnClickListener {
            // The answer is checked before the selection, so an empty answer always gets this
            // alert.
            if(tvAnswer==null || TextUtils.isEmpty(tvAnswer.text.toString())){
                var missingAnswerMessage=SCMUtils.translateText(getString(R.string.ML_SA))
                // Uses fixed English text when the translation comes back empty.
                missingAnswerMessage=if(TextUtils.isEmpty(missingAnswerMessage))"Please provide security answer." else missingAnswerMessage
                AppUtils.showAlertWithUpdate(context, missingAnswerMessage)
                tvAnswer?.requestFocus()
            }else{
                // Covers an empty question list, where selectedOption is still -1. Submit then
                // returns quietly, without showing the loading indicator.
                if (selectedOption !in securityQuestions.indices) return@setOnClickListener
                ProgressDialogManager.showLoading(context!!)
                // The tag must match the one handled in onResponseParsed. The server receives the
                // chosen question's key, not its displayed label.
                userService.validatePasswordToken(
                    "VERIFY_SECURITY_ANSWER_TAG",
                    username,
                    token,
                    securityQuestions[selectedOption].key,
                    tvAnswer.text.toString()
                )
            }

        }

        return view
    }

    private fun readArguments() {
        arguments?.let {
            if (it.containsKey("extra_username")) {
                // The "" default applies when the stored value is null.
                username = it.getString("extra_username", "")
            }
            if (it.containsKey("extra_token")) {
                token = it.getString("extra_token", "")
            }
            if (it.containsKey("extra_questions")) {
                try {
                    // If the cast throws, the exception is swallowed and the list stays empty.
                    securityQuestions = it.getSerializable("extra_questions") as ArrayList<Item>
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun showQuestionPicker(tvQuestion: EditText?,tvAnswer: EditText?) {
        try {
            // The answer is cleared whenever the picker opens, even if the user then cancels.
            tvAnswer?.setText("")
            // Labels are built in list order, so the picker's position "which" equals the index
            // into securityQuestions.
            val questionLabels = Array<CharSequence>(securityQuestions.size) { "" }
            var index = 0
            for (userData in securityQuestions) {
                questionLabels[index] = userData.value
                index++
            }
            val context = requireContext()
            val builder = AlertDialog.Builder(context)
            builder.setTitle(
                dbHelper!!.getTextByKey(
                    context.resources.getString(R.string.Reg_SecurityQuestion),
                    languageCode
                )
            )
            // A tapped item is only remembered here. OK stores it in selectedOption and refreshes
            // the shown question and the answer hint.
            var pendingOption = selectedOption
            // The picker opens with the current question already checked.
            builder.setSingleChoiceItems(
                SCMUtils.createSingleChoiceAdapter(context, questionLabels),
                selectedOption
            ) { _, which ->
                pendingOption = which
            }
            builder.setPositiveButton(
                dbHelper!!.getTextByKey(
                    context.resources.getString(R.string.Common_OK),
                    languageCode
                )
            ) { _, _ ->
                try {
                    selectedOption = pendingOption
                    tvQuestion?.setText(securityQuestions[selectedOption].value)
                    // If tvAnswer is null, this throws, and the catch below swallows the
                    // exception. The question text has already been updated by then.
                    tvAnswer!!.hint=dbHelper!!.getTextByKey(
                        context.resources.getString(R.string.Common_Mandatory),
                        languageCode
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Cancel leaves selectedOption unchanged, although the answer was already cleared when
            // the picker opened.
            builder.setNegativeButton(
                dbHelper!!.getTextByKey(
                    context.resources.getString(R.string.Common_Cancel),
                    languageCode
                )
            ) { dialogInterface, _ ->
                try {
                    dialogInterface.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            builder.create().show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
        // With cancelling turned off, the back key and outside touches no longer dismiss the
        // dialog. Only the close button or a successful check can close it.
        isCancelable = false
    }

    override fun onResponseParsed(result: ServiceResult?, tag: String?) {
        // Three cases count as failure: a null result, a null tag, or an unsucceeded result. The
        // error alert appears only when a result exists to supply the message.
        if (result == null || tag == null || !result.isSucceeded) {
            ProgressDialogManager.dismissLoading()
            result?.let {
                AppUtils.showAlertWithUpdate(activity, it.errorMessage)
            }
            return
        }else{
            ProgressDialogManager.dismissLoading()
            when (tag) {
                "VERIFY_SECURITY_ANSWER_TAG" -> {
                    // The dialog closes only when a listener exists to be told.
                    if(::mListener.isInitialized){
                        mListener.onVerified()
                        dismiss()
                    }
                }
                else -> {}
            }
        }
    }

    override fun onJsonError(error: JSONException?, tag: String?) {
        // A JSON error only hides the indicator and shows the user nothing further.
        ProgressDialogManager.dismissLoading()
    }

    override fun onCodeResult(message: String?, tag: String?, code: Int) {
        ProgressDialogManager.dismissLoading()
        // A missing connection gets its own dialog instead of the plain alert
        if (message.equals(ErrorMessages.noInternetFallbackMessage, true)) {
            NetworkErrorDialog.showNetworkErrorDialog(activity)
        } else {
            AppUtils.showAlertWithUpdate(activity, message)
        }
    }

    override fun onMessage(resultMessage: String?, tag: String?) {
        // A plain message is not shown; only the indicator is hidden.
        ProgressDialogManager.dismissLoading()
    }

    /**
     * Implemented by the host so it can continue once the answer has been accepted.
     */
    interface VerificationListener {
        fun onVerified()
    }
}
