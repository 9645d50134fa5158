/*
 * Shows a calculator that estimates how much a driver saves per day, month and year by switching
 * to CNG, using CNG prices fetched per state. onCreate binds the views and starts the pricing
 * request. The reply arrives in onResponseParsed, which stores the state-to-price map and fills
 * the states list. Picking a state in the dialog sets selectedState and cngData. The Calculate
 * button then runs validateInputs and, if every field passes, calculateSavings, which needs
 * cngData to have been set by that earlier state pick.
 */
package com.solsavo.scm_mobile.cng_calculator.controller

import app.data.CNGPrice
import app.data.CNGPricingData
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.webservice.UserServiceApi
import app.login.LoginResponseParser
import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.utilities.ProgressDialogManager
import com.solsavo.scm_mobile.utilities.SCMUtils
import app.util.AppUtils
import app.config.ErrorMessages
import app.base.BaseActivity
import app.callback.ResponseListener
import app.service.response.ServiceResult
import org.json.JSONException

/**
 * The activity is the ResponseListener for its own userService, so the service's callbacks below
 * land here, and each of them dismisses the loading dialog that loadPricingData showed.
 */
class CNGCalculatorActivity : BaseActivity(), ResponseListener {
    private var currentPriceInput: EditText? = null
    private var mileageInput: EditText? = null
    private var avgDailyRunningInput: EditText? = null

    // Summary Texts
    private var cngMileageText: TextView? = null

    private var dailySavingsText: TextView? = null

    private var monthlySavingsText: TextView? = null

    private var yearlySavingsText: TextView? = null

    /**
     * Keyed by state name; it stays null until the pricing reply arrives, and its keys become the
     * choices offered in the state dialog.
     */
    private var cngPricingMap: Map<String, CNGPrice>? = null
    /**
     * Assigned only in applySelectedState, so calculateSavings depends on a state having been
     * picked first; validateInputs enforces this by rejecting an empty selectedState.
     */
    private lateinit var cngData: CNGPrice

    /**
     * Rebuilt from the map's keys in the map's iteration order; the dialog's item indexes refer to
     * positions in this list.
     */
    private val states = ArrayList<String>()

    // Currently selected state
    private var selectedState: String = ""

    /**
     * Built lazily on first use in loadPricingData, with this activity passed as the listener for
     * its results.
     */
    private val userService by lazy { UserServiceApi(LoginResponseParser(), this) }

    private fun loadPricingData() {
        ProgressDialogManager.showLoading(this)
        // This tag comes back as callName in onResponseParsed and must match the branch there
        // exactly.
        userService.fetchServiceStatus("CNG_PRICING_DATA_TAG")
    }

    /**
     * Counts failing fields and keeps only the message of the last failure. For example, a chosen
     * state, price "0" and an empty mileage give a count of 2, so the generic all-blank alert is
     * shown instead of either specific message.
     */
    private fun validateInputs(): Boolean {
        var message: String = ""
        var missingFieldCount = 0

        if (SCMUtils.isNullOrNullText(selectedState)) {
            message = SCMUtils.getTranslatedString(R.string.ML_EnterState_9)
            // Falls back to fixed English text when the translated string lookup returns nothing;
            // the checks below do the same.
            if (SCMUtils.isNullOrNullText(message)) {
                message = "Please Select State."
            }
            missingFieldCount++
        }

        currentPriceInput?.let {
            val price = it.text.toString()
            // Only the price must be positive; mileage and daily running are checked just for
            // emptiness.
            if (price.isEmpty() || SCMUtils.parseDouble(price).toDouble() <= 0.0) {
                missingFieldCount++
                message = SCMUtils.getTranslatedString(R.string.ML_CurrentFuel_Price)
                if (SCMUtils.isNullOrNullText(message)) {
                    message = "Please enter current fuel price."
                }
            }
        }

        mileageInput?.let {
            if (it.text.toString().isEmpty()) {
                missingFieldCount++
                message = SCMUtils.getTranslatedString(R.string.ML_Mileage_Litre)
                if (SCMUtils.isNullOrNullText(message)) {
                    message = "Please enter current mileage."
                }
            }
        }

        avgDailyRunningInput?.let {
            if (it.text.toString().isEmpty()) {
                missingFieldCount++
                message = SCMUtils.getTranslatedString(R.string.ML_Average_Running)
                if (SCMUtils.isNullOrNullText(message)) {
                    message = "Please enter average daily running."
                }
            }
        }

        when {
            missingFieldCount > 1 -> {
                // More than one missing → show generic message
                AppUtils.showAlertWithUpdate(
                    this, SCMUtils.getLocalizedString(
                        R.string.Common_All_Blank_Message
                    )
                )
                return false
            }

            missingFieldCount == 1 -> {
                // Exactly one missing → show specific message
                AppUtils.showAlertWithUpdate(
                    this, message
                )
                return false

            }
        }
        // Reached only when no field failed.
        return true
    }

    /* ---------- Views ---------- */
    private var backText: TextView? = null
    private var moduleNameText: TextView? = null
    private var containerLayout: ViewGroup? = null

    // Savings block that must be hidden until first Calculate
    private var savingsContainer: ViewGroup? = null

    private var stateSelector: ViewGroup? = null
    private var stateText: TextView? = null
    private var currentCngPriceText: TextView? = null
    private var currentFuelPriceText: TextView? = null
    private var currentMileageText: TextView? = null

    private var avgDailyRunningText: TextView? = null
    private var disclaimerText: TextView? = null

    /* ---------- Init ---------- */
    private fun initViews() {
        backText = findViewById(R.id.tv_back)
        moduleNameText = findViewById(R.id.tv_modulename)
        containerLayout = findViewById(R.id.fl_container)

        savingsContainer = findViewById(R.id.rl_savings_container)

        stateSelector = findViewById(R.id.llStateSelector)
        stateText = findViewById(R.id.tv_state)

        currentCngPriceText = findViewById(R.id.tv_current_cng_price)
        currentFuelPriceText = findViewById(R.id.tv_current_fuel_price)
        currentMileageText = findViewById(R.id.tv_current_mileage)

        avgDailyRunningText = findViewById(R.id.tv_avg_daily_running)
        disclaimerText = findViewById(R.id.tv_disclaimer)

        // Inputs
        currentPriceInput = findViewById(R.id.et_current_price)
        mileageInput = findViewById(R.id.et_mileage)
        avgDailyRunningInput = findViewById(R.id.et_avg_daily_running)

        // Summary Texts
        cngMileageText = findViewById(R.id.tv_cng_mileage)
        dailySavingsText = findViewById(R.id.tv_daily_savings)
        monthlySavingsText = findViewById(R.id.tv_monthly_savings)
        yearlySavingsText = findViewById(R.id.tv_yearly_savings)

        // Back
        backText?.setOnClickListener { onBackPressed() }

        // State picker
        stateSelector?.setOnClickListener { showStateDialog() }

        // Calculate
        findViewById<Button>(R.id.btn_calculate_savings)?.setOnClickListener {
            // If validation fails after an earlier calculation, the old results are hidden so they
            // are not shown beside edited inputs.
            if (validateInputs()) {
                calculateSavings()
            } else {
                // If validation fails after a previous successful calc, keep data hidden
                savingsContainer?.visibility = View.GONE
            }
        }

        // The title text is looked up by string key and the current language; if the helper is
        // null, the title stays as the layout left it.
        moduleNameText?.text = getDbHelper()
            ?.getTextByKey(
                getString(R.string.Login_SideDrawer_CNG_Saving_Calculator),
                getLanguage()
            )

        getGlobalAccess()?.container = containerLayout

        disclaimerText?.text =
            SCMUtils.getLocalizedString(R.string.Billing_Utility_Disclaimer_heading) + " " +
                    SCMUtils.getLocalizedString(R.string.ML_CNG_Savings_Disclaimer)
        // The back link, the captions, the fields' hints and Calculate show their tags' labels.
        getGlobalAccess()?.translateViewGroup(findViewById(android.R.id.content))


    }

    /**
     * Clears and refills the states list on every pricing reply. The container becomes visible
     * when at least one state exists and is hidden when the map is null; an empty map leaves its
     * visibility unchanged.
     */
    private fun populateStates() {
        if (cngPricingMap != null) {
            states.clear()
            for (state in cngPricingMap!!.keys) {
                states.add(state)
            }
            if (states.isNotEmpty()) {
                containerLayout?.visibility = View.VISIBLE
            }
        } else {
            containerLayout?.visibility = View.GONE
        }

    }

    /* ---------- Lifecycle ---------- */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, because findViewById needs it.
        setContentView(R.layout.activity_cngcalculator)
        initViews()

        // Started after the views are bound, so the response callbacks can update them.
        loadPricingData()
    }

    /* ---------- Logic helpers ---------- */
    private fun calculateSavings() {
        SCMUtils.hideKeyboard(this)
        // Mileage and daily running are parsed as whole numbers, and the price as a decimal.
        val currentFuelPrice = currentPriceInput!!.text.toString().toDouble()
        val mileage = mileageInput!!.text.toString().toInt()
        val avgDailyRunning = avgDailyRunningInput!!.text.toString().toInt()

        // Current fuel cost/day (scaled by mileage)
        val currentDailyCost = (currentFuelPrice / mileage) * avgDailyRunning

        // CNG cost/day
        val cngPrice = cngData.price
        val cngMileage = mileage * 1.5 // CNG mileage taken as 1.5 times the current mileage
        // With a CNG price of 80, CNG mileage is 20 * 1.5 = 30, so (80 / 30) * 40 ≈ 106.67 per
        // day.
        val cngDailyCost = (cngPrice / cngMileage) * avgDailyRunning

        // Savings
        val dailySavings = currentDailyCost - cngDailyCost
        // A month is taken as 30 days and a year as 12 such months, so 93.33 per day becomes
        // 2800.00 per month and 33600.00 per year.
        val monthlySavings = dailySavings * 30
        val yearlySavings = monthlySavings * 12

        // Push into UI
        cngMileageText?.text = String.format("%.0f", cngMileage)

        dailySavingsText?.text = String.format("%.2f", dailySavings)
        monthlySavingsText?.text = String.format("%.2f", monthlySavings)
        yearlySavingsText?.text = String.format("%.2f", yearlySavings)

        // Show block only after a successful calculation
        savingsContainer?.visibility = View.VISIBLE

    }

    /**
     * Picking a state hides any earlier results, because they were computed with the previous
     * state's CNG price.
     */
    private fun applySelectedState() {
        if (!TextUtils.isEmpty(selectedState)) {
            // Hide results until a new calculation is performed
            savingsContainer?.visibility = View.GONE
            // The map is non-null here because the states offered come from its keys; if the key
            // is absent, cngData and the labels keep their previous values.
            cngPricingMap!![selectedState]?.let { price ->
                cngData = price
                stateText?.text = selectedState
                currentCngPriceText?.text = price.price.toString()
            }
        }
    }

    private fun showStateDialog() {
        try {
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setTitle(
                SCMUtils.getLocalizedString(
                    R.string.ML_EnterState_9
                )
            )
            // Stays −1 when nothing has been chosen yet, so the dialog opens with no item checked.
            var checkedItemIndex = -1
            val singleChoiceItems = states.toTypedArray<CharSequence>()
            val itemCount = singleChoiceItems.size
            for (count in 0 until itemCount) {
                if (states[count] == selectedState) {
                    checkedItemIndex = count
                }
            }
            val adapter: ListAdapter =
                SCMUtils.createSingleChoiceAdapter(this, singleChoiceItems)
            // Tapping an item stores the state, applies its price, and closes the dialog straight
            // away.
            alertDialogBuilder.setSingleChoiceItems(
                adapter,
                checkedItemIndex
            ) { dialogInterface, index ->
                checkedItemIndex = index
                if (index != -1) {
                    selectedState = singleChoiceItems[index].toString()
                    applySelectedState()
                }
                dialogInterface.dismiss()
            }
            alertDialogBuilder.setNegativeButton(
                SCMUtils.translateLabel(
                    resources.getString(
                        R.string.Common_Cancel
                    )
                )
            ) { dialog, _ ->
                try {
                    dialog?.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            val alertDialog = alertDialogBuilder.create()
            // Back presses and outside taps do not close the dialog; only an item tap or Cancel
            // does, and Cancel keeps the previous selection.
            alertDialog.setCancelable(false)
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A session-expired result sends the user to login; any other result text, or a fallback
     * message when it is null, is shown in an alert.
     */
    override fun onCodeResult(result: String?, errorDescription: String?, code: Int) {
        ProgressDialogManager.dismissLoading()
        if (result.equals(ErrorMessages.sessionExpired, ignoreCase = true)) {
            navigateToLogin(this)
        } else {
            AppUtils.showAlertWithUpdate(this, result ?: "Some error occurred")
        }
    }

    override fun onJsonError(e: JSONException?, callName: String?) {
        ProgressDialogManager.dismissLoading()
    }

    override fun onMessage(code: String?, msg: String?) {
        ProgressDialogManager.dismissLoading()
    }

    /**
     * Only a successful reply with a call name is processed, and among those only the pricing tag
     * carrying CNGPricingData updates state. Other successful replies just close the loader.
     */
    override fun onResponseParsed(result: ServiceResult?, callName: String?) {
        if (result != null && callName != null && result.isSucceeded) {
            // Close active loader
            ProgressDialogManager.dismissLoading()
            // Handle API response
            val data = result.data
            when (callName) {
                "CNG_PRICING_DATA_TAG" -> {
                    if (data is CNGPricingData) {
                        cngPricingMap = data.pricingData
                        populateStates()
                    }
                }
            }
        } else {
            ProgressDialogManager.dismissLoading()
            // Reached for a null result, a null call name or a failed result; the alert shows the
            // result's error message, which is null when the result itself is null.
            AppUtils.showAlertWithUpdate(this, result?.errorMessage)
        }
    }
}
