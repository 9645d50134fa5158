/*
 * Runs the first checkout step of the marketplace, where the user enters a delivery address and
 * picks a shipping speed before going on to payment. onCreateView reads the cart from the
 * arguments. onViewCreated draws the step bar, sets the zip filter and listeners, and starts a
 * chain of requests: zip codes, then states, then saved addresses. Each answer reaches
 * onResponseParsed and is told apart by its request tag. onSaveClick validates the form and posts
 * the address, and the add response opens MarketPlace_bill_step2Fragment with the address,
 * totalAmount, the cart and selectedMode. The state arrays filled by the state response are what
 * showStatePicker reads later.
 */
package com.solsavo.scm_mobile.marketplace.controller

import app.account.AccountApi
import app.account.service.AccountResponseParser
import app.model2.Address
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import app.callback.ResponseListener
import app.cart.Cart
import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.ProgressDialogManager
import com.solsavo.scm_mobile.utilities.SCMUtils
import app.config.ErrorMessages
import app.databinding.MarketplaceBillStep1Binding
import app.market.MarketResponseParser
import app.models.Bundle2
import app.models.NameValue
import org.json.JSONException
import app.service.response.ServiceResult
import shop.ShopService
import app.util.AppUtils
import java.io.Serializable

/**
 * The fragment is its own ResponseListener, so every presenter it creates reports back through
 * onResponseParsed and onCodeResult.
 */
@Suppress("DEPRECATION", "unused", "UNUSED_EXPRESSION")
class MarketPlace_bill_step1Fragment : MarketPlaceBaseFragment(), ResponseListener {
    private var defaultStateId = "0"
    /**
     * A new builder is made on each picker opening, and Done or Cancel sets it back to null.
     */
    private var stateDialogBuilder: AlertDialog.Builder? = null
    private var selectedStateName: String = ""
    /**
     * The value -1 leaves no item checked in the picker until a state name matches the field's
     * text.
     */
    private var selectedStateIndex = -1
    /**
     * This field and selectedStateLabel are set from the chosen state's value in the picker's
     * click handler.
     */
    private var selectedStateCode: String = ""
    private var selectedStateLabel: String = ""
    /**
     * Created in onViewCreated and used again in the zip response to request the states, so it
     * exists before that response arrives.
     */
    private var zipPresenter: AccountApi? = null
    private var addressPresenter: ShopService? = null
    private var zipDataList: ArrayList<Bundle2>? = null
    private var stateList:ArrayList<NameValue> = ArrayList()
    /**
     * stateNames, stateValues and stateCodes are filled in step with stateList, but stateNames is
     * sorted afterwards, so its indices no longer line up with the other two.
     */
    private var stateNames: Array<String?>? = null
    private var stateValues: Array<String?>? = null
    private var stateCodes: Array<String?>? = null
    /**
     * Holds the cart total with tax plus the fee of the chosen shipping mode, and is passed to
     * step two.
     */
    private var totalAmount = 0.0f
    private var zipList = ArrayList<Bundle2>()
    /**
     * Stays null until a zip response holds at least one entry, and only then does the zip field
     * get an adapter.
     */
    private var zipCodes: Array<String?>? = null
    private var cartData: Cart? = null
    /**
     * The default matches the standard fee that setupListeners applies when no button has been
     * touched yet.
     */
    private var selectedMode = "standard-gross"
    /**
     * Assigned in onCreateView, which runs before onViewCreated and the listeners that read it.
     */
    private lateinit var binding: MarketplaceBillStep1Binding

    /**
     * Called to have the fragment instantiate its user interface view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initGlobals()
        // Without arguments cartData stays null, and the total updates in setupListeners are
        // skipped.
        arguments?.let {
            cartData = it.getSerializable("CART_DATA") as Cart
        }

        binding = MarketplaceBillStep1Binding.inflate(inflater)
        return binding.root
    }

    /**
     * Sets up the steps view, the zip code filter and the listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setCompletedPosition(0) marks "Delivery", the first label, as the current step.
        val step = arrayOf<String?>("Delivery", "Payment", "Finish")
        AppUtils.setAdjustResizeMode(activity)
        binding.stepsView.setLabels(step).setBarColorIndicator(
            ContextCompat.getColor(
                requireContext(),
                R.color.gray_holo_light
            )
        ).setProgressColorIndicator(
            ContextCompat.getColor(
                requireContext(),
                R.color.primary
            )
        ).setLabelColorIndicator(
            ContextCompat.getColor(
                requireContext(),
                R.color.apptheme_color_subheading
            )
        ).setCompletedPosition(0).drawView()



        setZipcodeFilter()

        setupListeners()

        // The form's lists start here: the zip codes, whose answer asks for the states, whose
        // answer asks for the saved addresses.
        ProgressDialogManager.showLoading(activity)
        // Passing this as the listener routes the zip and state answers to onResponseParsed.
        zipPresenter = AccountApi(AccountResponseParser(), this)
        // The tag "GET_PROPERTIES_ZIP" selects the zip branch of onResponseParsed, which then asks
        // for the states.
        zipPresenter!!.fetchAutoFillZipCode(
            "GET_PROPERTIES_ZIP",
            getSessionManager()!!.getString(AppConstants.constantKeys.getZipLookupKey()),
            getSessionManager()!!.getString(AppConstants.constantKeys.getLanguageCodeKey())
        )
    }

    /** Sets up the click listeners and the shipping mode selection */
    fun setupListeners() {
        binding.btnPayStep1.setOnClickListener { onSaveClick() }
        binding.etState.setOnClickListener { showStatePicker(binding.etState) }

        // The two shipping buttons clear each other by hand. Unchecking the other button calls its
        // listener with isChecked false, which does nothing.
        binding.rbStandardShiping.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                selectedMode = "standard-gross"
                binding.rbOvernightShiping.isChecked = false
                cartData?.let {
                    binding.tvSubtotal.text =
                        AppUtils.currencyFormat + it.totalPriceWithTax.value
                    // A cart total of 100.0 gives 111.99 for standard shipping. The overnight
                    // handler below gives 119.99 instead.
                    totalAmount = it.totalPriceWithTax.value + 11.99f
                    binding.tvOrdertotal.text = AppUtils.currencyFormat + totalAmount
                }
            }
        }
        binding.rbOvernightShiping.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                selectedMode = "premium-gross"
                binding.rbStandardShiping.isChecked = false
                cartData?.let {
                    binding.tvSubtotal.text =
                        AppUtils.currencyFormat + it.totalPriceWithTax.value
                    totalAmount = it.totalPriceWithTax.value + 19.99f
                    binding.tvOrdertotal.text = AppUtils.currencyFormat + totalAmount
                }
            }
        }
        // Sets the starting totals for the default standard mode before either button has been
        // touched. With no cart, totalAmount stays 0.
        cartData?.let {
            binding.tvSubtotal.text = AppUtils.currencyFormat + it.totalPriceWithTax.value
            totalAmount = it.totalPriceWithTax.value + 11.99f
            binding.tvOrdertotal.text = AppUtils.currencyFormat + totalAmount
        }
    }

    /**-----------------------------------------------------------------------------
     * Button Save Click Listener: validates the fields and saves the address
     *------------------------------------------------------------------------------ */
    private fun onSaveClick() {

        // Each empty field overwrites errorMsg, so with exactly one empty field that field's
        // message is shown. count records how many fields were empty.
        var errorMsg = ""
        var count = 0
        val mAddress = Address()
        if (SCMUtils.isEmptyString(
                binding.etFirstname.getText().toString()
            )
        ) {
            errorMsg = getDbHelper()!!.getTextByKey(
                getString(R.string.Effciency_regsi_span_error),
                getUserId()
            )
            count++
        }
        if (SCMUtils.isEmptyString(
                binding.etLastname.getText()
                    .toString()
            )
        ) {
            errorMsg = getDbHelper()!!.getTextByKey(
                getString(R.string.Efficiency_regi_txt_last_name),
                getUserId()
            )
            count++
        }

        if (SCMUtils.isEmptyString(
                binding.etAccountAddress.getText()
                    .toString()
            )
        ) {
            errorMsg = getDbHelper()!!.getTextValue(
                getString(R.string.MyAccount_Address_StreetAddr),
                getUserId()
            )
            count++
        }
        if (SCMUtils.isEmptyString(
                binding.etCity.getText().toString()
            )
        ) {
            errorMsg = getDbHelper()!!.getTextByKey(
                getString(R.string.MyAccount_ML_Msg_City),
                getUserId()
            )
            count++
        }
        if (SCMUtils.isEmptyString(
                binding.etState.getText().toString()
            )
        ) {
            errorMsg = getDbHelper()!!.getTextByKey(
                getString(R.string.MyAccount_ML_ServiceRequest_Alert_State),
                getUserId()
            )
            count++
        }
        if (SCMUtils.isEmptyString(
                binding.etZipcode.getText().toString()
            )
        ) {
            errorMsg = getDbHelper()!!.getTextByKey(
                getString(R.string.ML_ZIPCode), getUserId()
            )
            count++
        }
        // More than one empty field gets a general message
        if (count > 1) {
            errorMsg = getDbHelper()!!.getTextByKey(
                getString(R.string.Efficiency_payment_span_msg), getUserId()
            )
        } else if (AppConstants.isInvalidZipCode(
                binding.etZipcode.getText().toString()
            )
        ) {
            errorMsg = getDbHelper()!!.getTextValue(
                getString(R.string.ML_ZIPCode),
                getUserId()
            )
        }
        // Any message stops the save, so no request is sent while a field is empty or the zip code
        // is invalid.
        if (!SCMUtils.isEmptyString(errorMsg)) {
            showError(errorMsg)
            return
        }

        mAddress.setFirstName(binding.etFirstname.text.toString())
        mAddress.setLastName(binding.etLastname.text.toString())
        mAddress.setAccountAddress(binding.etAccountAddress.getText().toString())
        mAddress.setState(binding.etState.getText().toString())
        mAddress.setCity(binding.etCity.getText().toString())
        mAddress.setZipcode(binding.etZipcode.getText().toString())
        // The phone is a fixed value and is not read from the form.
        mAddress.setPhone("9999999999")
        saveAddress(mAddress)


    }

    /** Show list of states in dialog box */
    fun showStatePicker(textView: View) {
        try {
            stateDialogBuilder = AlertDialog.Builder(activity)
            stateDialogBuilder!!.setTitle(
                getDbHelper()!!.getTextByKey(
                    requireActivity().getResources()
                        .getString(R.string.MyAccount_Address_State), getUserId()
                )
            )
            // Finds the name that equals the field's text, ignoring case, so the current state is
            // pre-checked. The last match wins.
            for (i in stateNames!!.indices) {
                if (stateNames!![i].equals(
                        binding.etState
                            .getText().toString(), ignoreCase = true
                    )
                ) {
                    selectedStateIndex = i
                }
            }
            // The adapter lists the sorted stateNames, so which is an index into the sorted order,
            // not into stateList or stateValues.
            stateDialogBuilder!!.setSingleChoiceItems(
                SCMUtils.createSingleChoiceAdapter(
                    activity,
                    stateNames
                ), selectedStateIndex,
                DialogInterface.OnClickListener { dialog, which ->
                    try {
                        selectedStateName = stateNames!![which].toString()
                        // A state value holds two parts separated by "|" or ",". After pipes
                        // become commas, part 0 is the code and part 1 the label, e.g. "A|B" gives
                        // code "A" and label "B". A value with one part throws here, and the catch
                        // only logs it. Only stateNames is sorted, so the value is the chosen
                        // name's in stateList.
                        val position = stateList.indexOfFirst { it.value.toString() == selectedStateName }
                        val nameValue = stateValues!![position].toString().replace("|", ",")
                        selectedStateCode =
                            nameValue.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()[0]
                        selectedStateLabel =
                            nameValue.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                                .toTypedArray()[1]
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })
            // Done writes the chosen name into the state field only when a name has been picked.
            // selectedStateName is kept from earlier openings, so reopening and pressing Done
            // keeps the earlier pick.
            stateDialogBuilder!!.setPositiveButton("Done",
                DialogInterface.OnClickListener { dialog, which ->
                    try {
                        if (stateDialogBuilder != null) {
                            stateDialogBuilder = null
                        }
                        if (textView === binding.etState && !selectedStateName.equals(
                                "",
                                ignoreCase = true
                            )
                        ) {
                            binding.etState.setText(selectedStateName)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })
            // Cancel drops the builder but keeps selectedStateName, selectedStateCode and
            // selectedStateLabel as they were.
            stateDialogBuilder!!.setNegativeButton(
                getDbHelper()!!.getTextByKey(
                    getString(R.string.Common_Cancel), getUserId()
                ),
                DialogInterface.OnClickListener { dialog, which ->
                    try {
                        dialog.dismiss()
                        if (stateDialogBuilder != null) {
                            stateDialogBuilder = null
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })
            stateDialogBuilder!!.create().show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**-------------------------------------------------------------------------------
     * Save shipping address
     * @param mAddress         | Address
     * @return none
     ------------------------------------------------------------------------------- */
    private fun saveAddress(mAddress: Address) {
        // The loading dialog is closed by the ADDRESS_ADD_TAG branch of onResponseParsed, or by
        // onCodeResult.
        ProgressDialogManager.showLoading(activity)
        // Reuses the presenter that loadAddressList created when one exists.
        if (addressPresenter == null) {
            addressPresenter = ShopService(MarketResponseParser(), this)
        }
        // The tag "ADDRESS_ADD_TAG" routes the reply to the branch that opens step two. The token
        // is read from the hosting activity, which is cast to MarketPlaceActivity.
        addressPresenter!!.addShippingAddress(
            "ADDRESS_ADD_TAG",
            mAddress,
            getSessionManager()!!.getString(AppConstants.userIdPrefKey),
            (activity as MarketPlaceActivity).marketToken.accessToken
        )
    }

    /**-----------------------------------------------------------------------------
     * Alert Dialog listener [Okay] button click
     * @param dialog | DialogInterface
     * @param which  | int
     * @return       | void
     *------------------------------------------------------------------------------ */
    private fun onErrorOk(dialog: DialogInterface, which: Int) {
        // Hides the keyboard before closing the error dialog, so the form is visible again.
        AppConstants.hideKeyboard(requireActivity())
        dialog.dismiss()
    }

    /**
     * Called only from the state response, as the last request of the chain started in
     * onViewCreated.
     */
    private fun loadAddressList() {
        // saveAddress reuses addressPresenter when this assignment has already provided it.
        addressPresenter = ShopService(MarketResponseParser(),this)
        val userName = getSessionManager()!!.getString(AppConstants.userIdPrefKey)
        // The tag "ADDRESS_LIST_TAG" sends the saved addresses to the branch that prefills the
        // form.
        addressPresenter!!.getShippingAddresses(
            "ADDRESS_LIST_TAG", userName, "",
            (activity as MarketPlaceActivity).marketToken.accessToken
        )
    }

    /**
     * Request error message
     * @param message   | String
     * @param requestTag        | String
     * @param code         | int
     * @return void
     */
    override fun onCodeResult(message: String, requestTag: String, code: Int) {
        // Closes whatever loading dialog is open. Only the no-internet fallback message shows
        // anything further, through the hosting BaseActivity.
        ProgressDialogManager.dismissLoading()
        if (message.equals(ErrorMessages.noInternetFallbackMessage, ignoreCase = true)) {
            (activity as BaseActivity).showNetworkErrorAsync(requireActivity())
        }
    }

    /** Set Zipcode Filter during runtime */
    fun setZipcodeFilter() {
        try {
            // Max length and input type come from the database entry "ZipCode". When either one
            // does not parse as an integer, the catch applies a length of 9 and type 2 instead.
            AppConstants.applyInputFilter(
                binding.etZipcode, getDbHelper()!!.getMaxLength("ZipCode").toInt(),
                getDbHelper()!!.getType("ZipCode").toInt(), "PostalCode"
            )
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            AppConstants.applyInputFilter(
                binding.etZipcode, 9,
                2, "PostalCode"
            )
        }
    }

    override fun onResponseParsed(result: ServiceResult?, requestTag: String?) {
        // Branches are tested in order, so a null or failed result closes the loading dialog and
        // returns before any tag is handled. A failed zip or state answer therefore ends the
        // chain, and no later lists are requested.
        when {
            result == null || requestTag == null -> {
                ProgressDialogManager.dismissLoading()
                return
            }

            !result.isSucceeded -> {
                ProgressDialogManager.dismissLoading()
                return
            }

            requestTag == "ADDRESS_LIST_TAG" -> {



                // Ends the chain, so the loading dialog is closed here even when no address comes
                // back.
                result.data.let {

                    val responseList = it as ArrayList<Address>
                    ProgressDialogManager.dismissLoading()
                    if (responseList.size > 0) {
                        // Only the first address marked default fills the form, and the break
                        // skips the rest. Without a default address the fields stay as they are.
                        for (mainAddress in responseList) {
                            if (mainAddress.isDefault) {
                                binding.etFirstname.setText(mainAddress.getFirstName())
                                binding.etLastname.setText(mainAddress.getLastName())
                                binding.etAccountAddress.setText(mainAddress.getAccountAddress())
                                binding.etState.setText(mainAddress.getState())

                                binding.etZipcode.setText(mainAddress.getZipcode())
                                binding.etCity.setText(mainAddress.getCity())
                                break
                            }
                        }
                    }
                }
            }
            requestTag == "ADDRESS_ADD_TAG" -> {
                // An empty reply leaves the user on this step with the dialog closed. Otherwise
                // the first returned address is handed on.
                ProgressDialogManager.dismissLoading()
                (result.data as ArrayList<Address>).let {
                    if (it.size > 0) {
                        val mainAddress = it[0]
                        val fragment = MarketPlace_bill_step2Fragment()
                        val bundleObj = Bundle()
                        bundleObj.putSerializable("addressBillData",
                            mainAddress as Serializable?
                        )
                        // Carries the shipping-inclusive total last set by the shipping buttons or
                        // by setupListeners.
                        bundleObj.putFloat("totalAmount",
                            totalAmount
                        )
                        bundleObj.putSerializable("CART_DATA", cartData as Serializable?)

                        bundleObj.putString("selectedmode", selectedMode)
                        fragment.arguments = bundleObj
                        (activity as MarketPlaceActivity).replaceFragment(fragment, true)
                    }
                }
            }
            // The loading dialog is left open here, because the address list request that follows
            // closes it.
            requestTag == "GET_PROPERTIES_STATE" -> {
                result.data.let { sharedItems ->
                    stateList = sharedItems as ArrayList<NameValue>
                    if (stateList.size > 0) {
                        stateNames = arrayOfNulls(stateList.size)
                        stateValues = arrayOfNulls(stateList.size)
                        stateCodes = arrayOfNulls(stateList.size)
                        for (i in stateList.indices) {
                            // Display names come from each item's value and the coded strings from
                            // its name. stateCodes takes part 1 after pipes become commas, so
                            // "A|B" stores "B".
                            stateNames!![i] = stateList[i].value.toString()
                            stateValues!![i] = stateList[i].name.toString()
                            val nameValue = stateValues!![i]!!.replace("|", ",")
                            stateCodes!![i] =
                                nameValue.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()[1]
                        }
                        // Only the names are sorted, which is why the picker finds the chosen
                        // value again by name in stateList instead of by index.
                        stateNames!!.sort()
                    }

                    // The address list is requested even when no states came back.
                    loadAddressList()

                }

            }
            requestTag == "GET_PROPERTIES_ZIP" -> {

                result.data.let {

                    zipDataList = it as ArrayList<Bundle2>

                    if (zipDataList!!.size > 0) {
                        zipList = zipDataList!!
                        zipCodes = arrayOfNulls(zipList.size)
                        for (i in zipDataList!!.indices) {
                            // Each zip suggestion is the second field of its Bundle2 entry.
                            zipCodes!![i] = zipDataList!![i].second
                        }
                    }
                }
                if (zipCodes != null) {
                    val adapterZip = ArrayAdapter<Any?>(
                        requireActivity(), android.R.layout.simple_list_item_1,
                        zipCodes!!
                    )
                    // Gives the zip field its suggestions from the codes collected above.
                    binding.etZipcode.setAdapter(adapterZip)
                    adapterZip.setNotifyOnChange(true)
                }

                // Requested whatever the zip answer held, with the session value under zipPrefKey.
                // The loading dialog stays open for the next step.
                zipPresenter!!.loadState(
                    "GET_PROPERTIES_STATE",
                    getSessionManager()!!.getString(AppConstants.zipPrefKey)
                )
            }
        }
    }

    override fun onMessage(message: String?, requestTag: String?) {

    }

    override fun onJsonError(e: JSONException?, requestTag: String?) {

    }

    /**
     * Shows msg in a dialog that cannot be dismissed by tapping outside it. Its OK button goes
     * through onErrorOk.
     */
    fun showError(msg: String) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(
            getDbHelper()!!.getTextByKey(
                getString(R.string.Common_Message),
                getUserId()
            )
        )
        builder.setMessage("" + msg)
            .setCancelable(false)
            .setPositiveButton(
                getDbHelper()!!.getTextByKey(getString(R.string.Common_OK), getUserId()),
                DialogInterface.OnClickListener { dialog, id ->
                    onErrorOk(
                        dialog,
                        id
                    )
                })
        val alert = builder.create()
        alert.show()
    }

}
