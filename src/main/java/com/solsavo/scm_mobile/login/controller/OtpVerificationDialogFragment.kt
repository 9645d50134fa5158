/*
 * A dialog that takes a one-time password and drives two server calls through userService:
 * verifyOtp sends the typed code, and resendOtp asks for a new one. Both replies come back through
 * the ResponseListener callbacks, and onResponseParsed tells them apart by tag. The dialog's
 * inputs arrive only as fragment arguments, which readArguments copies into fields when the view
 * is built. failedAttempts counts wrong codes across taps until MAX_ATTEMPTS closes the dialog.
 */
package com.solsavo.scm_mobile.login.controller

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.callback.ResponseListener
import app.config.ErrorMessages
import app.data.OTPData
import app.login.LoginResponseParser
import app.service.response.ServiceResult
import app.util.AppUtils
import app.webservice.UserServiceApi
import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.NetworkErrorDialog
import com.solsavo.scm_mobile.utilities.ProgressDialogManager
import org.json.JSONException

/**
 * Asks for the one-time password that the server sent to the user's mobile number and checks it
 * (Registration/verifyOTP); the code can be sent again. A verified code tells otpListener and
 * closes the dialog; after three wrong codes the listener hears that the attempts are used up.
 * The OTP type is 1 for registration, 2 for a forgotten password and 3 for a legacy user's
 * migration at login.
 */
class OtpVerificationDialogFragment : DialogFragment(), ResponseListener {

    /**
     * Must be set before the code is checked; without it a verified code only closes the dialog.
     */
    lateinit var otpListener: OtpListener

    /**
     * Created on first use with this fragment as its listener, so replies come back to the
     * callbacks below.
     */
    private val userService: UserServiceApi by lazy {
        UserServiceApi(LoginResponseParser(), this)
    }

    private var accountNumber: String = ""
    private var emailId: String = ""
    private var mobileNumber: String = ""
    private var fullName: String = ""
    private var userName: String = ""
    /**
     * Defaults to 1 when no type is passed, and readArguments falls back to 1 as well.
     */
    private var otpType: Int = 1
    private var cancelableDialog: Boolean = false
    private var failedAttempts = 0
    private var otpField: EditText? = null

    companion object {
        private const val MAX_ATTEMPTS = 3

        /**
         * The short form, for flows that have a user name but no account or email. The missing
         * arguments read back as empty strings, and the dialog stays non-cancelable.
         */
        fun newInstance(mobileNumber: String, userName: String, otpType: Int): OtpVerificationDialogFragment =
            OtpVerificationDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("extra_mobile", mobileNumber)
                    putString("extra_username", userName)
                    putInt("extra_otp_type", otpType)
                }
            }

        fun newInstance(
            accountNumber: String,
            emailId: String,
            mobileNumber: String,
            fullName: String,
            cancelable: Boolean,
            otpType: Int
        ): OtpVerificationDialogFragment = OtpVerificationDialogFragment().apply {
            arguments = Bundle().apply {
                putString("extra_account", accountNumber)
                putString("extra_email", emailId)
                putString("extra_mobile", mobileNumber)
                putString("extra_full_name", fullName)
                putBoolean("extra_cancelable", cancelable)
                putInt("extra_otp_type", otpType)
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
        val view = inflater.inflate(R.layout.dialog_otp_verification, container, false)
        // Arguments must be read before the message is built, because the masked number needs
        // mobileNumber.
        readArguments()

        val tvMessage = view.findViewById<TextView>(R.id.tvOTPText)
        val tvClose = view.findViewById<TextView>(R.id.iv_cross)
        val tvResend = view.findViewById<TextView>(R.id.tv_resend_otp)
        val btSubmit = view.findViewById<Button>(R.id.bt_submit)
        otpField = view.findViewById(R.id.et_otp)

        GlobalAccess.getInstance().translateViewGroup(view as ViewGroup)
        // Only numbers longer than four characters are masked and shown; for example, 9876543210
        // gives XXXXXX3210. Shorter numbers leave the layout's own text.
        if (mobileNumber.length > 4) {
            tvMessage?.text = getString(R.string.otp_sent_to, "XXXXXX" + mobileNumber.substring(mobileNumber.length - 4))
        }
        tvClose?.setOnClickListener { dismiss() }
        tvResend?.setOnClickListener { resendOtp() }
        btSubmit?.setOnClickListener { verifyOtp() }
        return view
    }

    private fun readArguments() {
        arguments?.let {
            accountNumber = it.getString("extra_account", "")
            emailId = it.getString("extra_email", "")
            mobileNumber = it.getString("extra_mobile", "")
            fullName = it.getString("extra_full_name", "")
            userName = it.getString("extra_username", "")
            otpType = it.getInt("extra_otp_type", 1)
            cancelableDialog = it.getBoolean("extra_cancelable", false)
        }
    }

    /** The OTPType letter that the server's OTP calls take for this dialog's type. */
    private fun otpTypeCode(): String = when (otpType) {
        // Any other type, including the default 1, maps to R.
        2 -> "F"
        3 -> "L"
        else -> "R"
    }

    private fun verifyOtp() {
        // A missing field or blank input becomes an empty string, which stops before any request
        // is sent.
        val code = otpField?.text?.toString()?.trim() ?: ""
        if (TextUtils.isEmpty(code)) {
            AppUtils.showAlertWithUpdate(context, getString(R.string.otp_enter_code))
            otpField?.requestFocus()
            return
        }
        ProgressDialogManager.showLoading(requireContext())
        userService.verifyOtpCode("VERIFY_OTP_TAG", accountNumber, code, userName)
    }

    private fun resendOtp() {
        // Clears the old entry, so the next submit only takes what is typed after the resend.
        otpField?.setText("")
        ProgressDialogManager.showLoading(requireContext())
        userService.validateOtp("SEND_OTP_TAG", accountNumber, mobileNumber, emailId, fullName, userName, otpTypeCode())
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // Cancelability is applied here, once the dialog exists. Back and outside taps are blocked
        // unless the caller asked for a cancelable dialog.
        isCancelable = cancelableDialog
    }

    override fun onResponseParsed(result: ServiceResult?, tag: String?) {
        ProgressDialogManager.dismissLoading()
        // Replies to the resend request only surface an error; a successful resend shows nothing.
        if (tag != "VERIFY_OTP_TAG") {
            if (result != null && !result.isSucceeded) {
                AppUtils.showAlertWithUpdate(activity, result.errorMessage)
            }
            return
        }
        val data = result?.data
        // A success whose OTPData is marked expired does not count as verified.
        if (result != null && result.isSucceeded && !(data is OTPData && data.isExpired)) {
            if (::otpListener.isInitialized) {
                otpListener.onOtpVerified()
            }
            dismiss()
            return
        }
        // An expired code shows its own message and does not count as a wrong attempt.
        if (data is OTPData && data.isExpired) {
            AppUtils.showAlertWithUpdate(activity, getString(R.string.otp_expired))
            return
        }
        // Every other failure counts. The first two show the server's error, and the third, when
        // failedAttempts reaches 3, tells the listener and closes the dialog.
        failedAttempts++
        if (failedAttempts >= MAX_ATTEMPTS) {
            if (::otpListener.isInitialized) {
                otpListener.onAttemptsExhausted()
            }
            dismiss()
        } else {
            AppUtils.showAlertWithUpdate(activity, result?.errorMessage)
        }
    }

    /**
     * A JSON error only closes the spinner and leaves the attempt count unchanged.
     */
    override fun onJsonError(error: JSONException?, tag: String?) {
        ProgressDialogManager.dismissLoading()
    }

    override fun onCodeResult(message: String?, tag: String?, code: Int) {
        ProgressDialogManager.dismissLoading()
        // The comparison with the no-internet fallback text ignores case.
        if (message.equals(ErrorMessages.noInternetFallbackMessage, true)) {
            NetworkErrorDialog.showNetworkErrorDialog(activity)
        } else {
            AppUtils.showAlertWithUpdate(activity, message)
        }
    }

    override fun onMessage(resultMessage: String?, tag: String?) {
        ProgressDialogManager.dismissLoading()
    }

    interface OtpListener {
        fun onOtpVerified()

        /** The user typed a wrong code three times. */
        fun onAttemptsExhausted() {}
    }
}
