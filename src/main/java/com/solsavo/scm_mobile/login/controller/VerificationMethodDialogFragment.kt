/*
 * Shows a dialog that asks the user to choose between OTP and security-question verification, and
 * hands the choice to methodListener. onCreateView inflates and translates the layout, then wires
 * the close and submit buttons. Submit turns the state of the radio buttons into a
 * VerificationMethod, passes it to the listener and dismisses the dialog. The dialog reads no
 * arguments, since newInstance supplies an empty Bundle.
 */
package com.solsavo.scm_mobile.login.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ggl.gujaratgas.R
import com.solsavo.room.db.ScmDBHelper
import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.Constant
import com.solsavo.scm_mobile.utilities.GlobalAccess
import app.verification.VerificationMethod

class VerificationMethodDialogFragment : DialogFragment() {
    /**
     * If this is never set, Submit does nothing: there is no callback and no dismiss.
     */
    lateinit var methodListener: MethodListener

    /**
     * Starts as OTP and is overwritten on every submit.
     */
    private var selectedMethod: VerificationMethod = VerificationMethod.OTP
    companion object {
        fun newInstance(): VerificationMethodDialogFragment = VerificationMethodDialogFragment().apply {
            arguments = Bundle().apply {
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
        val view = inflater.inflate(R.layout.dialog_verification_method, container, false)
        val appUtils = GlobalAccess.getInstance()
        val sharedpref = AppPreferences.getInstance(context)
         val dbHelper = ScmDBHelper.getInstance(context)
        var languageCode = sharedpref.getString(Constant.LANGUAGE_CODE)
        // When no language code is stored, "EN" is saved, so later reads find a code.
        if (languageCode.isEmpty()) {
            sharedpref.putString(Constant.LANGUAGE_CODE, "EN")
            languageCode = "EN"
        }

        readArguments()

        val tvTitle = view.findViewById<TextView>(R.id.tv_dialog_title)
        val tvMsg = view.findViewById<TextView>(R.id.tvOTPText)
        val tvClose = view.findViewById<TextView>(R.id.iv_cross)
        val rbOTP = view.findViewById<RadioButton>(R.id.rb_otp)
        val rbSecurityQuestion = view.findViewById<RadioButton>(R.id.rb_security_ques)
        val btSubmit = view.findViewById<Button>(R.id.bt_submit)

        // Translates the texts of the inflated layout in place.
        appUtils.translateViewGroup(view as ViewGroup)
        tvClose?.setOnClickListener {
            dismiss()
        }
        btSubmit?.setOnClickListener {
            // Only the OTP button is tested. Any other state, including neither button being
            // checked, gives SECURITY_QUESTION.
            selectedMethod = if(rbOTP!!.isChecked) VerificationMethod.OTP else VerificationMethod.SECURITY_QUESTION
            if(::methodListener.isInitialized){
                methodListener.onMethodSelected(selectedMethod)
                dismiss()
            }
        }
        return view
    }

    private fun readArguments() {
        arguments?.let {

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
        // With cancelling turned off, only the close button or a submit with a listener set can
        // dismiss the dialog.
        isCancelable = false
    }
    /**
     * Implemented by the host to receive the chosen method.
     */
    interface MethodListener {
        fun onMethodSelected(method: VerificationMethod)
    }
}
