/*
 * Loads and shows the payment security entries and their total for the utility account number
 * stored in AppPreferences. onCreate inflates the layout, reads the account number and sets up the
 * toolbar and the divided RecyclerView. It then starts the request and translates the view tree.
 * AccountApi is created lazily with this activity as its ResponseListener. Every callback
 * dismisses the loading dialog. A successful response tagged GET_SAP_PAYMENT_SECURITY_DETAIL is
 * stored in detail and rendered by populateDetails. An empty entry list instead shows a dialog
 * whose OK button closes the screen.
 */
package com.solsavo.scm_mobile.myaccount.controller

import android.app.AlertDialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.AccountApi
import app.account.service.AccountResponseParser
import app.base.BaseActivity
import app.callback.ResponseListener
import app.databinding.PaymentSecurityDetailsBinding
import app.models.PaymentSecurity
import app.service.response.ServiceResult
import app.util.AppUtils
import adapter.SecurityDetailsAdapter
import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.ProgressDialogManager
import com.solsavo.scm_mobile.utilities.SCMUtils
import org.json.JSONException

class PaymentSecurityDetailsActivity : BaseActivity(),
    ResponseListener {

    private lateinit var binding: PaymentSecurityDetailsBinding
    /**
     * Empty until onCreate reads it from AppPreferences; it is sent as the account parameter of
     * the request.
     */
    private var accountNumber: String = ""
    /**
     * Set only by onResponseParsed on a successful response whose data is a PaymentSecurity;
     * populateDetails does nothing while it is null.
     */
    private var detail: PaymentSecurity? = null

    /**
     * Built on the first read of apiHelper, with this activity as the listener that receives every
     * result of the request.
     */
    private val apiHelperLazy = lazy {
        AccountApi(
            AccountResponseParser(), this
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PaymentSecurityDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        accountNumber = AppPreferences.getInstance(this).getString(AppConstants.UTILITY_ACCOUNT_NUMBER)
        setupViews()
        fetchPaymentSecurityDetails()
        val translator = GlobalAccess.getInstance()
        translator.translateViewGroup(binding.rootLayout)
    }

    private fun fetchPaymentSecurityDetails() {
        // The loading dialog opened here is closed by whichever ResponseListener callback fires
        // first.
        ProgressDialogManager.showLoading(this)
        // This tag string is matched again in onResponseParsed, so the two literals must stay
        // identical or the result is ignored.
        apiHelper.fetchPaymentSecurityDetails(
            "GET_SAP_PAYMENT_SECURITY_DETAIL",
            accountNumber
        )
    }

    private fun populateDetails() {
        detail?.let {
            // The adapter is attached even for an empty list, so the RecyclerView shows no rows
            // behind the error dialog.
            val adapter = SecurityDetailsAdapter(it.entries)
            binding.rcvSecurityDetails.adapter = adapter

            // Returning here leaves rlTotalAmount hidden unless the layout shows it by default.
            if (it.entries.isEmpty()) {
                showErrorDialog("No data available to display.")
                return
            }

            binding.rlTotalAmount.visibility = View.VISIBLE
            // Joins the currency prefix from AppUtils with the total, which is passed as a string
            // to formatNumber with 2 as its second argument; "%s%s" puts no space between them.
            binding.tvTotalAmount.text =
                String.format(
                    "%s%s",
                    AppUtils.getCurrencyFormat(),
                    AppUtils.formatNumber(it.total.toString(), 2)
                )
        }
    }

    private fun showErrorDialog(message: String) {
        val builder = AlertDialog.Builder(this)

        val titleView = AppUtils.createTitleView(
            this,
            SCMUtils.getLocalizedString(R.string.Common_Message)
        )

        builder.setCustomTitle(titleView)
        builder.setMessage(message)
        // Because the dialog is not cancelable, OK is the only way out, and it also finishes the
        // activity.
        builder.setCancelable(false)

        builder.setPositiveButton(SCMUtils.getLocalizedString(R.string.Common_OK)) { dialog, _ ->
            try {
                dialog.dismiss()
                finish()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // The message TextView is looked up on the shown dialog; the !! throws if the dialog has
        // no android.R.id.message view.
        val alert = builder.show()
        val messageView = alert.findViewById<TextView>(android.R.id.message)!!
        messageView.setTextIsSelectable(true)
        messageView.gravity = Gravity.CENTER
    }

    /**
     * Reading this property is what triggers the lazy creation of AccountApi.
     */
    private val apiHelper: AccountApi
        get() = apiHelperLazy.value

    private fun setupViews() {
        binding.toolbar.tvBack.setOnClickListener { onBackPressed() }

        binding.toolbar.tvModulename.text =
            SCMUtils.getLocalizedString(R.string.ML_MYACCOUNT_Lbl_GSA_PaymentSecurityDetails)

        // Setup RecyclerView
        val layoutManager = LinearLayoutManager(this)
        binding.apply {
            rcvSecurityDetails.layoutManager = layoutManager

            // Add divider
            ResourcesCompat.getDrawable(resources, R.drawable.vertical_space_divider, null)?.let {
                // The divider is added only when the drawable resource resolves; its orientation
                // is taken from the LinearLayoutManager, which is vertical by default.
                val divider = DividerItemDecoration(this@PaymentSecurityDetailsActivity, layoutManager.orientation)
                divider.setDrawable(it)
                rcvSecurityDetails.addItemDecoration(divider)
            }
        }

    }

    // ResponseListener callbacks
    override fun onMessage(message: String?, responseTag: String?) {
        // onMessage, onCodeResult and onJsonError only dismiss the loading dialog, so the user
        // sees nothing further in those cases.
        ProgressDialogManager.dismissLoading()
    }

    override fun onCodeResult(message: String?, responseTag: String?, responseCode: Int) {
        ProgressDialogManager.dismissLoading()
    }

    override fun onResponseParsed(result: ServiceResult?, requestTag: String?) {
        ProgressDialogManager.dismissLoading()

        // A null result, a null tag or an unsucceeded result shows the alert with the error
        // message, which may itself be null, and the list is not filled.
        if (result == null || requestTag == null || !result.isSucceeded) {
            AppUtils.showAlertWithUpdate(this, result?.errorMessage)
            return
        }

        when (requestTag) {
            "GET_SAP_PAYMENT_SECURITY_DETAIL" -> {
                // A succeeded result whose data is not a PaymentSecurity is ignored, which leaves
                // the list and the total unset.
                if (result.data is PaymentSecurity) {
                    detail = result.data as PaymentSecurity
                    populateDetails()
                }
            }

            else -> {}
        }
    }

    override fun onJsonError(exception: JSONException?, responseTag: String?) {
        ProgressDialogManager.dismissLoading()
    }
}
