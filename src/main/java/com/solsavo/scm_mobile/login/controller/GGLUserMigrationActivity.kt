/*
 * Runs a screen where a user being migrated picks a new username and password, which are checked
 * on the device before a chain of four service calls starts. A tap on submit runs
 * validateAndSubmit, which calls checkUserName. Each successful response reaches onResponseParsed,
 * and its tag selects the next request: requestRegistrationOtp, then
 * validateSinglePageRegistration, then setCustomerRegistration, and finally a dialog that closes
 * the screen. migrationData comes from the launching intent and is read at several steps. sapData
 * is filled by the account response and read when the final request is built. A loading indicator
 * is shown once before the chain and dismissed only on a failure or after the final step.
 */
package com.solsavo.scm_mobile.login.controller

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ggl.gujaratgas.R
import com.solsavo.room.db.ScmDBHelper
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.PasswordValidator
import com.solsavo.scm_mobile.utilities.ProgressDialogManager
import com.solsavo.scm_mobile.utilities.SCMUtils
import com.solsavo.scm_mobile.utilities.customviews.NonScrollListView
import app.base.BaseActivity
import app.callback.ResponseListener
import app.common.PasswordValidator2
import app.config.ErrorMessages
import app.data.AccountInfo
import app.data.UserMigrationData
import codes.Codes
import app.login.LoginResponseParser
import app.service.response.ServiceResult
import app.util.AppUtils
import app.webservice.UserServiceApi
import org.json.JSONException
import java.util.HashMap

/**
 * Acts as its own ResponseListener, so every result from presenter comes back to the four
 * overrides below, with the request tag passed along.
 */
class GGLUserMigrationActivity : BaseActivity(), ResponseListener {

    /**
     * Label beside the strength bar; the password watcher changes its text whenever the strength
     * bar changes.
     */
    private var passwordIndicatorValue: TextView? = null
    /**
     * Popup that holds the requirement list; setupFocusListener shows it only while the password
     * field has focus.
     */
    private var popUpLayout: RelativeLayout? = null
    private var requirementList: NonScrollListView? = null
    private var passwordRequirementText: TextView? = null
    /**
     * Built in onCreate from five database rule flags. Before that it is null, and
     * validateAndSubmit dereferences it with !!, so submit must not run before onCreate.
     */
    private var passwordValidator: PasswordValidator2? = null
    /**
     * Null when the intent has no extra. The response handlers and submitRegistrationStepTwo use
     * it with !!, so the chain needs it to be present.
     */
    private var migrationData: UserMigrationData? = null
    /**
     * Set only when the account response for SAP_GET_REGISTRATION_TAG carries an AccountInfo.
     * submitRegistrationStepTwo reads it, and that call comes later in the chain.
     */
    private var sapData: AccountInfo? = null
    /**
     * Flips on each tap of the right-hand drawable of the password field; the touch listener in
     * onCreate picks the transformation method from its value before the flip.
     */
    private var passwordVisible = false
    private var usernameField: EditText? = null
    private var passwordField: EditText? = null
    private var confirmPasswordField: EditText? = null
    private var strengthBar: ProgressBar? = null
    /**
     * Created on first access. It passes this activity as the listener, so responses are routed
     * back through onResponseParsed and the other callbacks.
     */
    val presenter by lazy { UserServiceApi(LoginResponseParser(), this) }

    /**
     * Does nothing unless both the validator and the list exist. In onCreate, bindViews and the
     * creation of the validator must therefore both come before this call.
     */
    private fun setupRequirementList(list: NonScrollListView?) {
        val validator = passwordValidator ?: return
        val requirements = list ?: return
        // The rule keys come from PasswordValidator, but the enabled flags come from the validator
        // built from the database, so the list shows the rules the validator enforces.
        val keys = PasswordValidator.getPasswordRules(this)
        PasswordValidator.showPasswordRules(this, requirements, keys, validator.rules)
    }

    private fun bindViews() {
        // The safe cast leaves the field null if the view with this id has a different type; every
        // later use of it is null-safe.
        popUpLayout = findViewById<View?>(com.ggl.gujaratgas.R.id.rlPopUpWidowLayout) as? RelativeLayout
        requirementList = findViewById<View?>(com.ggl.gujaratgas.R.id.nonScrollListView) as? NonScrollListView
        passwordRequirementText = findViewById<View?>(com.ggl.gujaratgas.R.id.txtPasswordMeetRequirement) as? TextView
        passwordRequirementText?.text = SCMUtils.getLocalizedString(com.ggl.gujaratgas.R.string.ML_PasswordIndctr_heading)
    }

    private fun readMigrationData() {
        // With no extras at all, migrationData stays null.
        val extras = intent.extras ?: return
        if (extras.containsKey(EXTRA_MIGRATION_DATA)) {
            migrationData = extras.getParcelable(EXTRA_MIGRATION_DATA)
        }
    }

    /**
     * Builds the final registration request from the migration data, the account details and the
     * typed credentials.
     */
    private fun submitRegistrationStepTwo() {
        val params = HashMap<String, Any?>()
        // Account type 1 sends both FirstName and LastName. Any other type sends only LastName,
        // taken from the business name, or from the name when the business name is null or null
        // text.
        val accountType = Codes.toAccountType(sapData!!.customerType)
        val data = migrationData!!
        params["UtilityAccountNumber"] = data.contractAccount
        params["MobileNumber"] = data.mobile
        if (accountType == 1) {
            params["FirstName"] = sapData!!.firstName
            // For type 1 the last name falls back to the business name when the last name is null
            // or null text.
            params["LastName"] = if (!SCMUtils.isNullOrNullText(sapData!!.lastName)) {
                sapData!!.lastName
            } else {
                sapData!!.businessName
            }
        } else {
            params["LastName"] = if (!SCMUtils.isNullOrNullText(sapData!!.businessName)) {
                sapData!!.businessName
            } else {
                sapData!!.name
            }
        }
        params["EmailID"] = data.email
        // These are the field texts exactly as typed, not the trimmed values that
        // validateAndSubmit checked.
        params["UserName"] = usernameField?.text.toString()
        params["Password"] = passwordField?.text.toString()
        params["ConfirmPassword"] = confirmPasswordField?.text.toString()
        // The security question ids are fixed at "1" and the answers are empty strings for both
        // questions.
        params["SecurityQuestionId"] = "1"
        params["HintAns"] = ""
        params["SecurityQuestionId2"] = "1"
        params["HintsAns2"] = ""
        params["BPNumber"] = data.businessPartner
        // The step-two tag sends this response to the success dialog branch of onResponseParsed.
        presenter.setCustomerRegistration(REG_STEP_VERIFICIATION_TWO_TAG, "1", params, false, "", "0", true)
    }

    private fun prefillUsername() {
        // Called at the end of onCreate. A null migrationData leaves the username field as the
        // layout set it.
        val data = migrationData
        if (data != null) {
            usernameField?.setText(data.username)
        }
    }

    private fun setupFocusListener() {
        val field = passwordField
        if (field != null) {
            // Ties the requirement popup to focus: it appears while the user edits the password
            // and is removed from layout (GONE) when focus leaves.
            field.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                popUpLayout?.visibility = if (hasFocus) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure: empty count, username,
     * username length, password, confirm password, validator rules, special characters, and a
     * match between the two passwords. Only when all pass does it show the loader and start the
     * chain.
     */
    private fun validateAndSubmit() {
        val username = usernameField?.text.toString().trim { it <= ' ' }
        val password = passwordField?.text.toString().trim { it <= ' ' }
        val confirmPassword = confirmPasswordField?.text.toString().trim { it <= ' ' }
        // Counts empty fields after trimming whitespace and control characters. For example, an
        // empty username and an empty password give 2, which shows one general message. Only an
        // empty confirm field gives 1, so the check reaches the specific confirm-password message
        // below.
        var emptyCount = 0
        if (username.isEmpty()) emptyCount += 1
        if (password.isEmpty()) emptyCount += 1
        if (confirmPassword.isEmpty()) emptyCount += 1

        if (emptyCount > 1) {
            AppConstants.showDialog(
                this,
                SCMUtils.translateLabel(getString(com.ggl.gujaratgas.R.string.Common_Message)),
                SCMUtils.translateLabel("ML_AddUpdatePayment_Span_Msg_EnterAllMandInfo"),
                1,
                SCMUtils.translateLabel(getString(com.ggl.gujaratgas.R.string.Common_OK)),
                ""
            )
            return
        }

        if (username.isEmpty()) {
            AppConstants.showDialog(
                this,
                SCMUtils.translateLabel(getString(com.ggl.gujaratgas.R.string.Common_Message)),
                SCMUtils.getLocalizedString(com.ggl.gujaratgas.R.string.Login_BlankUserID),
                1,
                SCMUtils.translateLabel(getString(com.ggl.gujaratgas.R.string.Common_OK)),
                ""
            )
            usernameField?.requestFocus()
            return
        }

        // The username length must fall within the min and max configured for "UserID". The max
        // also caps input through the filter set in onCreate.
        if (username.length < SCMUtils.getMinLength("UserID") || username.length > SCMUtils.getMaxLength("UserID")) {
            AppConstants.showDialog(
                this,
                SCMUtils.translateLabel(getString(com.ggl.gujaratgas.R.string.Common_Message)),
                Html.fromHtml(SCMUtils.translateKey("UserID")).toString(),
                1,
                SCMUtils.translateLabel(getString(com.ggl.gujaratgas.R.string.Common_OK)),
                ""
            )
            usernameField?.requestFocus()
            return
        }

        if (password.isEmpty()) {
            AppConstants.showDialog(
                this,
                SCMUtils.translateLabel(getString(com.ggl.gujaratgas.R.string.Common_Message)),
                SCMUtils.translateText("ML_CHANGEPWDPOPUP_NEWPWD"),
                1,
                SCMUtils.translateLabel(getString(com.ggl.gujaratgas.R.string.Common_OK)),
                ""
            )
            passwordField?.requestFocus()
            return
        }

        if (confirmPassword.isEmpty()) {
            AppConstants.showDialog(
                this,
                SCMUtils.translateLabel(getString(com.ggl.gujaratgas.R.string.Common_Message)),
                SCMUtils.translateText("ML_CustomerRegistration_Txt_ConfrmPwd"),
                1,
                SCMUtils.translateLabel(getString(com.ggl.gujaratgas.R.string.Common_OK)),
                ""
            )
            confirmPasswordField?.requestFocus()
            return
        }

        // Non-null once onCreate has run.
        val validator = passwordValidator!!
        if (!validator.isValid(password)) {
            val message = SCMUtils.translateLabel("ML_Err_PwdValidation")
            // The level read from the database picks the suffix: "0" appends the high-security
            // text, "1" the medium text, and any other value the low text.
            if (ScmDBHelper.getInstance(this).getSecurityLevel("Password").equals("0", true)) {
                AppConstants.showOkDialog(
                    this,
                    Html.fromHtml("$message <br/>").toString() + " " + SCMUtils.translateLabel("ML_Security_High")
                )
            } else if (ScmDBHelper.getInstance(this).getSecurityLevel("password").equals("1", true)) {
                AppConstants.showOkDialog(
                    this,
                    Html.fromHtml("$message <br/>").toString() + " " + SCMUtils.translateLabel("ML_Security_Medium")
                )
            } else {
                AppConstants.showOkDialog(
                    this,
                    Html.fromHtml("$message <br/>").toString() + " " + SCMUtils.translateLabel("ML_Security_Low")
                )
            }
            return
        }

        // A second rule check, run only after isValid passes. It shows the same message and
        // chooses the suffix the same way.
        if (!validator.checkSpecialChar(password.trim { it <= ' ' })) {
            val message = SCMUtils.translateLabel("ML_Err_PwdValidation")
            if (ScmDBHelper.getInstance(this).getSecurityLevel("Password").equals("0", true)) {
                AppConstants.showOkDialog(
                    this,
                    Html.fromHtml("$message <br/>").toString() + " " + SCMUtils.translateLabel("ML_Security_High")
                )
            } else if (ScmDBHelper.getInstance(this).getSecurityLevel("password").equals("1", true)) {
                AppConstants.showOkDialog(
                    this,
                    Html.fromHtml("$message <br/>").toString() + " " + SCMUtils.translateLabel("ML_Security_Medium")
                )
            } else {
                AppConstants.showOkDialog(
                    this,
                    Html.fromHtml("$message <br/>").toString() + " " + SCMUtils.translateLabel("ML_Security_Low")
                )
            }
            return
        }

        // Compares the trimmed values, so a difference in leading or trailing whitespace alone
        // does not count as a mismatch.
        if (password != confirmPassword) {
            AppConstants.showDialog(
                this,
                SCMUtils.translateLabel(getString(com.ggl.gujaratgas.R.string.Common_Message)),
                SCMUtils.translateLabel("ML_LoginSupport_lbl_PwdDoNotMatch"),
                1,
                AppConstants.getOkLabel(),
                ""
            )
            return
        }

        // The loader stays up through all four requests. It is dismissed by a failure path, by a
        // non-AccountInfo result, or by the step-two branch.
        ProgressDialogManager.showLoading(this)
        // The username-check tag makes a successful response go on to the account request.
        presenter.checkUserName(CHECK_USERNAME_AVAILABILITY, "", username)
    }

    override fun onCodeResult(message: String?, tag: String?, code: Int) {
        ProgressDialogManager.dismissLoading()
        // A message equal to the no-internet fallback text, compared ignoring case, gets the
        // network error display instead of a plain alert.
        if (message.equals(ErrorMessages.noInternetFallbackMessage, true)) {
            showNetworkErrorAsync(this)
        } else {
            AppUtils.showAlertWithUpdate(this, message)
        }
    }

    /**
     * Only the loader is dismissed, so the user sees no message and the chain stops.
     */
    override fun onJsonError(exception: JSONException?, tag: String?) {
        ProgressDialogManager.dismissLoading()
    }

    override fun onMessage(message: String?, tag: String?) {
        ProgressDialogManager.dismissLoading()
    }

    override fun onResponseParsed(result: ServiceResult?, tag: String?) {
        // Any null result, null tag or failed result ends the chain with an alert that shows the
        // error message, or an empty string when there is none.
        if (result != null && tag != null && result.isSucceeded) {
            when (tag) {
                SAP_GET_REGISTRATION_TAG -> {
                    val data = result.getData()
                    // Any data that is not an AccountInfo ends the chain silently, with only the
                    // loader dismissed.
                    if (data is AccountInfo) {
                        sapData = data
                        val params = HashMap<String, Any?>()
                        // The local val hides the field with the same name inside this branch.
                        val migrationData = migrationData!!
                        params["UtilityAccountNumber"] = migrationData.contractAccount
                        params["MobileNumber"] = migrationData.mobile
                        presenter.validateSinglePageRegistration(REG_STEP_VERIFICIATION_ONE_TAG, "1", params, false, "", "1", true)
                    } else {
                        ProgressDialogManager.dismissLoading()
                    }
                }
                // Success of step one goes straight to step two with the loader still shown;
                // sapData was set in the earlier branch.
                REG_STEP_VERIFICIATION_ONE_TAG -> submitRegistrationStepTwo()
                REG_STEP_VERIFICIATION_TWO_TAG -> {
                    ProgressDialogManager.dismissLoading()
                    var message = result.message
                    // The message falls back three ways: the server message, then the localized
                    // success string, then the fixed English text.
                    if (SCMUtils.isNullOrNullText(message)) {
                        message = SCMUtils.getLocalizedString(com.ggl.gujaratgas.R.string.ML_LOGIN_MIGRATION_SUCCESS)
                    }
                    val dialogMessage = if (SCMUtils.isNullOrNullText(message)) {
                        "Your login credentials have been successfully updated. Please login to view your account details."
                    } else {
                        message
                    }
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(SCMUtils.translateLabel(getString(com.ggl.gujaratgas.R.string.Common_Message)))
                    builder.setMessage(dialogMessage)
                    // The dialog cannot be cancelled, so OK is the only way out, and OK also
                    // finishes the activity.
                    builder.setCancelable(false)
                    builder.setPositiveButton(SCMUtils.translateLabel("ML_Others_Span_OK")) { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }
                    builder.show()
                }
                // Once the username check succeeds, the account request is sent with the contract
                // account and mobile number from the migration data.
                CHECK_USERNAME_AVAILABILITY -> {
                    val data = migrationData!!
                    presenter.requestRegistrationOtp(SAP_GET_REGISTRATION_TAG, data.contractAccount, data.mobile, "")
                }
            }
        } else {
            ProgressDialogManager.dismissLoading()
            AppUtils.showAlertWithUpdate(this, result?.errorMessage ?: "")
        }
    }

    /**
     * Order matters here. readMigrationData runs first. The validator is created before the text
     * watcher can fire and before setupRequirementList. bindViews runs before
     * setupRequirementList, because it supplies requirementList.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.ggl.gujaratgas.R.layout.activity_ggluser_migration)

        readMigrationData()

        val container = findViewById<ViewGroup?>(com.ggl.gujaratgas.R.id.container)
        val backButton = findViewById<View?>(com.ggl.gujaratgas.R.id.tv_back)
        val submitButton = findViewById<View?>(com.ggl.gujaratgas.R.id.btn_submit)
        usernameField = findViewById(com.ggl.gujaratgas.R.id.et_username)
        passwordField = findViewById(com.ggl.gujaratgas.R.id.et_newpassword)
        confirmPasswordField = findViewById(com.ggl.gujaratgas.R.id.et_confirmpassword)
        // A 32-character cap on both password fields; the top band of the strength meter ends at
        // 32.
        SCMUtils.setMaxLength(passwordField, 32)
        SCMUtils.setMaxLength(confirmPasswordField, 32)
        val attachmentInfo = findViewById<View?>(com.ggl.gujaratgas.R.id.tv_attachment_info)
        strengthBar = findViewById(com.ggl.gujaratgas.R.id.pb_password_indiactor)
        passwordIndicatorValue = findViewById(com.ggl.gujaratgas.R.id.tv_password_indiactor_value)
        val showPasswordToggle = findViewById<TextView?>(com.ggl.gujaratgas.R.id.tv_showPassword)
        val usernameHelpIcon = findViewById<TextView?>(R.id.tv_username_help)

        val dbHelper = ScmDBHelper.getInstance(this)
        // Each database rule value is turned into a Boolean with toBoolean, so only the text
        // "true", in any case, turns a rule on.
        passwordValidator = PasswordValidator2(
            dbHelper.get8To32Rule("Password").toBoolean(),
            dbHelper.getAlphabetRule("Password").toBoolean(),
            dbHelper.getNumberRule("Password").toBoolean(),
            dbHelper.getSpecialCharacterRule("Password").toBoolean(),
            dbHelper.getUppercaseRule("Password").toBoolean()
        )
        // Replaces every existing input filter on the username field with a single length limit.
        usernameField?.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(SCMUtils.getMaxLength("UserID"))
        )

        backButton?.setOnClickListener { onBackPressed() }
        submitButton?.setOnClickListener { validateAndSubmit() }
        attachmentInfo?.setOnClickListener {
            val msg = SCMUtils.translateDbValue("Password")
            AppConstants.showOkDialog(this, msg)
        }

        usernameHelpIcon?.setOnClickListener {
            val msg = SCMUtils.translateDbValue("UserID")
            AppConstants.showOkDialog(this, msg)
        }

        passwordField?.typeface = Typeface.DEFAULT
        passwordField?.transformationMethod = PasswordTransformationMethod()
        confirmPasswordField?.typeface = Typeface.DEFAULT
        confirmPasswordField?.transformationMethod = PasswordTransformationMethod()

        val progressDrawable = strengthBar?.progressDrawable
        // Tints the strength bar white until the first keystroke sets a colour.
        progressDrawable?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)

        passwordField?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Sets the strength meter from validity and length. Invalid non-empty text shows
            // orange at 30. Valid text of 9 characters shows yellow at 60, 12 shows green at 90,
            // and 20 shows cyan at 100. Valid text under 8 characters still shows orange at 30
            // with the invalid label.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val validator = passwordValidator
                if (validator == null || s == null) return
                try {
                    if (!validator.isValid(s.toString())) {
                        // Empty text hides the bar and resets it to white and 0, so clearing the
                        // field removes the indicator.
                        if (s.length > 0) {
                            strengthBar?.visibility = View.VISIBLE

                            passwordIndicatorValue?.text = SCMUtils.translateLabel("ML_Msg_Invalid_Password")
                            SCMUtils.setProgressTint(strengthBar, ContextCompat.getColor(this@GGLUserMigrationActivity, com.ggl.gujaratgas.R.color.Orange))
                            strengthBar?.progress = 30
                        } else {
                            strengthBar?.visibility = View.GONE
                            passwordIndicatorValue?.text = ""
                            SCMUtils.setProgressTint(strengthBar, Color.WHITE)
                            strengthBar?.progress = 0
                        }
                    } else {
                        strengthBar?.visibility = View.VISIBLE
                        if (s.length < 8) {
                            SCMUtils.setProgressTint(strengthBar, ContextCompat.getColor(this@GGLUserMigrationActivity, com.ggl.gujaratgas.R.color.Orange))

                            passwordIndicatorValue?.text = SCMUtils.translateLabel("ML_Msg_Invalid_Password")
                            strengthBar?.progress = 30
                        } else if (s.length >= 8 && s.length <= 10) {
                            SCMUtils.setProgressTint(strengthBar, Color.YELLOW)
                            passwordIndicatorValue?.text = SCMUtils.translateLabel("ML_Msg_PasswordCheck_Reasonable")
                            strengthBar?.progress = 60
                        } else if (s.length in 11..13) {
                            SCMUtils.setProgressTint(strengthBar, Color.GREEN)
                            passwordIndicatorValue?.text = SCMUtils.translateLabel("ML_Msg_PasswordCheck_Strong")
                            strengthBar?.progress = 90
                        } else if (s.length >= 14 && s.length <= 32) {
                            SCMUtils.setProgressTint(strengthBar, ContextCompat.getColor(this@GGLUserMigrationActivity, com.ggl.gujaratgas.R.color.cyan))

                            passwordIndicatorValue?.text = SCMUtils.translateLabel("ML_Msg_PasswordCheck_VeryStrong")
                            strengthBar?.progress = 100
                        }
                    }
                } catch (exception: Resources.NotFoundException) {
                    exception.printStackTrace()
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, so the requirement list follows the current password
                // text.
                PasswordValidator.filterAdapter(requirementList, s.toString())
            }
        })

        // Tapping the drawable at the right edge toggles the password masking
        passwordField?.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Index 2 of compoundDrawables is the right-hand drawable; the array is ordered
                // left, top, right, bottom.
                val drawableRight = 2
                val field = passwordField ?: return@OnTouchListener false
                // A touch-up counts as a tap on the icon when its raw x position is no more than
                // the drawable's width from the field's right edge.
                if (event.rawX >= field.right - field.compoundDrawables[drawableRight].bounds.width()) {
                    if (!passwordVisible) {
                        passwordVisible = true
                        field.transformationMethod = PasswordTransformationMethod.getInstance()
                    } else {
                        passwordVisible = false
                        field.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    }
                }
            }
            // Returning false leaves the touch unconsumed, so the field still handles focus and
            // cursor placement.
            false
        })

        bindViews()
        setupFocusListener()
        setupRequirementList(requirementList)

        if (container != null) {
            GlobalAccess.getInstance().translateViewGroup(container)
        }

        prefillUsername()
    }

    /**
     * The four tags name the steps of the request chain; onResponseParsed switches on them to pick
     * the next step.
     */
    companion object {
        private const val SAP_GET_REGISTRATION_TAG = "SAP_GET_REGISTRATION_TAG"
        private const val CHECK_USERNAME_AVAILABILITY = "CHECK_USERNAME_AVAILABILITY"
        private const val REG_STEP_VERIFICIATION_ONE_TAG = "REG_STEP_VERIFICIATION_ONE_TAG"
        private const val REG_STEP_VERIFICIATION_TWO_TAG = "REG_STEP_VERIFICIATION_TWO_TAG"

        private const val EXTRA_MIGRATION_DATA = "extra_migration_data"

        /**
         * Builds the launch intent for this screen. A null migrationData adds no extra, and
         * readMigrationData then leaves the field null.
         */
        fun createIntent(context: Context, migrationData: UserMigrationData?): Intent {
            val intent = Intent(context, GGLUserMigrationActivity::class.java)
            if (migrationData != null) {
                intent.putExtra(EXTRA_MIGRATION_DATA, migrationData)
            }
            return intent
        }
    }
}
