/*
 * Runs the payment step of a three-step checkout: it loads the account's payment methods, lets the
 * user pick a stored card, and then chains service calls to place the order. onViewCreated calls
 * requestPaymentMode. Its GETMODE reply fills paymentList, the default selectedPayment and the
 * picker arrays. The Pay button sends UPDATE_CART_INFO, whose reply sends CHECKOUT, whose success
 * sends PROCESS_ORDER, whose reply opens step 3. Every reply comes back through onResponseParsed,
 * keyed by request tag, and all of them share the ShopService built in requestPaymentMode. The
 * loading dialog stays up across chained calls until a branch ends the chain or reports an error.
 */
package com.solsavo.scm_mobile.marketplace.controller

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.callback.ResponseListener
import app.databinding.MarketplaceBillStep2Binding
import app.market.MarketResponseParser
import app.models.Preferences
import app.service.response.ServiceResult
import com.ggl.gujaratgas.R
import com.solsavo.room.db.ScmDBHelper
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.ProgressDialogManager
import com.solsavo.scm_mobile.utilities.SCMUtils
import app.util.AppUtils
import app.util.DateUtils
import app.util.LogUtils
import app.model2.Address
import app.config.ErrorMessages
import app.cart.Cart
import app.base.BaseActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import shop.ShopService

class MarketPlace_bill_step2Fragment : MarketPlaceBaseFragment(), ResponseListener {
    private lateinit var binding: MarketplaceBillStep2Binding
    /**
     * Created in requestPaymentMode and reused for the cart update, checkout and order calls,
     * which dereference it with !!.
     */
    private var presenter: ShopService? = null
    /**
     * Active payment modes from the GETMODE reply, meaning entries whose currency is "1". It stays
     * null until that reply arrives, and both radio listeners read it.
     */
    private var paymentList: ArrayList<Preferences>? = null
    /**
     * Rows shown by the picker, taken from each entry's units, which is also the value put in the
     * card number field.
     */
    private var paymentIds: Array<String?>? = null
    /**
     * Each row's pageSize, used to map a picked row back to an entry in selectedPaymentList. It is
     * rebuilt together with paymentIds each time, so both have the same length.
     */
    private var paymentLabels: Array<String?>? = null
    private var cartData: Cart? = null
    private var alertDialogBuilder: AlertDialog.Builder? = null
    private val TAG = "MarketPlace_bill_step2Fragment"
    /**
     * Holds the entries offered in the card picker; paymentIds and paymentLabels hold their
     * numbers and ids at the same indices.
     */
    private var selectedPaymentList: ArrayList<Preferences>? = ArrayList<Preferences>()
    /**
     * The card shown on screen and used at checkout. It is set by the default logic in the GETMODE
     * branch or by the picker, and its pageSize is passed to updateCartInfo and setPaymentInfo.
     */
    private var selectedPayment: Preferences? = null
    private var addressBillingData: Address? = null
    /**
     * Sent unchanged to updateCartInfo; it stays empty when the arguments carry no "selectedmode".
     */
    private var selectedMode: String = ""
    /**
     * Read from the arguments and sent as text at checkout; 0 also leaves the payment labels with
     * their layout text.
     */
    private var totalAmount = 0f

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before the binding is inflated, so initGlobals must not touch binding here.
        initGlobals()
        // Arguments are optional; without them cartData and addressBillingData stay null and
        // selectedMode stays empty.
        val bundle = arguments
        if (bundle != null) {
            cartData = bundle.getSerializable("CART_DATA") as Cart
            addressBillingData = bundle.getSerializable("addressBillData") as Address
            selectedMode = bundle.getString("selectedmode", "")
            totalAmount = bundle.getFloat("totalAmount")

        }
        binding = MarketplaceBillStep2Binding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setCompletedPosition(1) below refers to index 1 of these labels, the Payment step.
        val steps = arrayOf("Delivery", "Payment", "Finish")
        super.onViewCreated(view, savedInstanceState)
        binding.stepsView.setLabels(steps)
            .setBarColorIndicator(ContextCompat.getColor(this.requireContext(), R.color.gray_holo_light))
            .setProgressColorIndicator(ContextCompat.getColor(this.requireContext(), R.color.primary))
            .setLabelColorIndicator(
                ContextCompat.getColor(
                    this.requireContext(),
                    R.color.apptheme_color_subheading
                )
            ).setCompletedPosition(1).drawView()
        // Listeners are attached before the request is sent, but the radio listeners depend on
        // paymentList, which only the GETMODE reply fills.
        setupListeners()
        requestPaymentMode()
    }

    /**
     * Shows the loading dialog and builds the ShopService with this fragment as its listener. The
     * reply comes back to onResponseParsed under the MARKET_PLACE_GETMODE tag, and the call uses
     * the stored account number and the activity's market access token.
     */
    private fun requestPaymentMode() {
        ProgressDialogManager.showLoading(activity)
        presenter = ShopService(MarketResponseParser(), this@MarketPlace_bill_step2Fragment)
        presenter!!.getPaymentMethods(
            "MARKET_PLACE_GETMODE",
            getAppPreferences()!!.getString(AppConstants.keys.accountNumberKey),
            (activity as MarketPlaceActivity).marketToken.accessToken
        )
    }

    private fun setupListeners() {

        // Checking the card option rebuilds the picker from entries whose dateFormat matches
        // either of the two card strings, ignoring case. Example: with paymentList [A (first card
        // string), B (the other option's string), C (second card string)], selectedPaymentList
        // becomes [A, C] and the picker gets two rows.
        binding.rbCreditcard.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Unchecking the other button fires its listener with isChecked false, which does
                // nothing, so only this list rebuild runs.
                binding.rbPaypal.isChecked = false
                if (selectedPaymentList != null) {
                    selectedPaymentList!!.clear()
                }
                paymentIds = null
                paymentLabels = null
                for (i in paymentList!!.indices) {
                    if (paymentList!![i].dateFormat
                            .equals("Mastercard", ignoreCase = true) ||
                        paymentList!![i].dateFormat.equals("Visa", ignoreCase = true)
                    ) {
                        selectedPaymentList!!.add(paymentList!![i])
                    }
                }
                // The picker's rows are the matching cards alone, at the indices of selectedPaymentList.
                paymentIds = Array(selectedPaymentList!!.size) { selectedPaymentList!![it].units }
                paymentLabels = Array(selectedPaymentList!!.size) { selectedPaymentList!![it].pageSize }
            }
        }

        // Mirrors the card listener, but keeps only entries whose dateFormat equals this option's
        // string, ignoring case, and unchecks the card option.
        binding.rbPaypal.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.rbCreditcard.isChecked = false
                if (selectedPaymentList != null) {
                    selectedPaymentList!!.clear()
                }
                paymentIds = null
                paymentLabels = null
                for (i in paymentList!!.indices) {
                    if (paymentList!![i].dateFormat
                            .equals("paypal", ignoreCase = true)
                    ) {
                        selectedPaymentList!!.add(paymentList!![i])
                    }
                }
                paymentIds = Array(selectedPaymentList!!.size) { selectedPaymentList!![it].units }
                paymentLabels = Array(selectedPaymentList!!.size) { selectedPaymentList!![it].pageSize }
            }
        }
        binding.llDefaultcard.setOnClickListener {
            // The picker opens only when the current filter left at least one entry. Otherwise the
            // add-card prompt is shown instead.
            if (selectedPaymentList != null && selectedPaymentList!!.size > 0) {
                showAddressPicker()
                binding.rlNocardAdded.visibility = View.GONE
            } else {
                binding.rlNocardAdded.visibility = View.VISIBLE
            }
        }
        // Hands off to MarketPlaceActivity.openPaymentMethods so the user can add a card.
        binding.rlNocardAdded.setOnClickListener {
            (activity as MarketPlaceActivity).openPaymentMethods(0, true, true)
        }

        binding.btnPay.setOnClickListener {

            // The card check fails only when both name and number are empty, so one filled field
            // is enough to reach the security code check. The security code text is not passed to
            // updateCartInfo or setPaymentInfo.
            if (SCMUtils.isEmptyString(binding.etNameOnCard.text.toString()) &&
                SCMUtils.isEmptyString(
                    binding.etCardnumber
                        .text.toString()
                )
            ) {
                showPaymentMessage("Please add or update a credit card from My Account")

            } else if (SCMUtils.isEmptyString(binding.etCvvCode.text.toString())) {
                showPaymentMessage("Please Enter security code ")
            } else {
                // The address id comes from the arguments and the payment value from the current
                // selectedPayment. The reply arrives under MARKET_UPDATE_CART_INFO_TAG and starts
                // the checkout call.
                val addressData = addressBillingData
                val selectedMode = selectedMode

                ProgressDialogManager.showLoading(activity)
                presenter!!.updateCartInfo(
                    "MARKET_UPDATE_CART_INFO_TAG",
                    getAppPreferences()!!.getString(AppConstants.keys.accountNumberKey),
                    cartData!!.code,
                    addressData!!.addressId,
                    selectedPayment!!.pageSize,
                    selectedMode,
                    (activity as MarketPlaceActivity).marketToken.accessToken
                )
            }
        }
        // With a total of 12.5, for example, the label reads "pay " + currency format + "12.5 with
        // credit card", because Float text is appended directly.
        if (totalAmount != 0f) {
            binding.tvCreditcardValue.setText("pay " + AppUtils.getCurrencyFormat() + totalAmount + " with credit card")
            binding.tvPaypal.setText("pay " + AppUtils.getCurrencyFormat() + totalAmount + " with credit card")

        }
    }

    /**
     * Shows a dialog that can't be cancelled. Its title and OK text are looked up in the database
     * by resource key and language code, and the OK button only dismisses it.
     */
    private fun showPaymentMessage(message: String) {
        AlertDialog.Builder(activity)
            .setTitle(getDbHelper()!!.getTextByKey(getString(R.string.Common_Message), getLanguageCode()))
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(
                getDbHelper()!!.getTextByKey(getString(R.string.Common_OK), getLanguageCode())
            ) { dialog: DialogInterface, which: Int -> this.dismissDialog(dialog, which) }.create().show()
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    //handling common error
    override fun onCodeResult(message: String, requestTag: String, resultCode: Int) {
        // Every coded result ends the loading dialog. Only a message matching SESSION_EXPIRED,
        // ignoring case, sends the user to login; others are dropped silently.
        ProgressDialogManager.dismissLoading()
        if (message.equals(
                ErrorMessages.SESSION_EXPIRED,
                true
            )
        ) {
            (activity as BaseActivity).navigateToLogin(requireActivity())
        }
    }

    /**
     * Messages are ignored here, so the loading dialog is not dismissed on this path.
     */
    override fun onMessage(message: String?, requestTag: String?) {
    }

    override fun onResponseParsed(response: ServiceResult?, tag: String?) {
        // Only succeeded replies with a tag reach the per-request branches. Anything else
        // dismisses loading and shows the reply's errorMessage.
        if (null != response && null != tag && response.isSucceeded) {
            when (tag) {
                "MARKET_PLACE_GETMODE" -> {
                    // The data is cast unchecked to a list of Preferences. The list is replaced,
                    // not appended to, on each GETMODE reply.
                    val paymentModes = response.getData() as ArrayList<Preferences>
                    paymentList = java.util.ArrayList<Preferences>()

                    for (payment in paymentModes) {
                        // Only modes whose currency flag is "1" are kept. Inactive ones never reach
                        // the picker or the default selection.
                        if (payment.currency.equals("1", ignoreCase = true)) {
                            paymentList!!.add(payment)
                        }
                    }
                    if (paymentList != null) {
                        if (paymentList!!.size > 0) {
                            for (i in paymentList!!.indices) {
                                LogUtils.error(
                                    TAG,
                                    "Default pay id" + paymentList!!.get(i).serverUrl
                                )

                                // Every entry flagged defaultPayment "1" overwrites the previous one, so
                                // the last flagged card wins as the default.
                                if (paymentList!!.get(i).defaultPayment.equals("1", ignoreCase = true)) {
                                    selectedPayment = paymentList!!.get(i) // Default payment
                                    // units fills the card number field, locale the name, and
                                    // region the expiry date.
                                    binding.etNameOnCard.setText(selectedPayment!!.locale)
                                    binding.etCardnumber.setText(selectedPayment!!.units)
                                    binding.tvCardExpiryDate.setText(selectedPayment!!.region)
                                }
                            }
                            // With no entry flagged as default, the first active entry is used.
                            // For example, entries [X, Y] both flagged "0" select X.
                            if (selectedPayment == null) {
                                selectedPayment = paymentList!!.get(0)
                                binding.etNameOnCard.setText(selectedPayment!!.locale)
                                binding.etCardnumber.setText(selectedPayment!!.units)
                                binding.tvCardExpiryDate.setText(selectedPayment!!.region)
                            }
                        }
                    }

                    // The picker initially offers all active modes. Because selectedPaymentList is
                    // not cleared first, a repeated GETMODE response appends duplicates.
                    if (paymentList!!.size > 0) {
                        paymentIds = null
                        paymentLabels = null
                        paymentIds = arrayOfNulls(paymentList!!.size)
                        paymentLabels = arrayOfNulls(paymentList!!.size)
                        for (i in paymentList!!.indices) {
                            selectedPaymentList!!.add(paymentList!![i])
                            paymentIds!![i] = paymentList!![i].units
                            paymentLabels!![i] = paymentList!![i].pageSize
                        }
                        binding.rlNocardAdded.visibility = View.GONE
                    } else {
                        binding.rlNocardAdded.visibility = View.VISIBLE
                    }

                    // dismissLoading is guarded so that a failure while closing the dialog does
                    // not escape this branch.
                    try {
                        ProgressDialogManager.dismissLoading()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                "MARKET_PLACE_CHECKOUT_TAG" -> {
                    // The checkout result is a JSON array string whose first object carries
                    // Status, TransactionID and Message. Example:
                    // [{"Status":"1","TransactionID":"T1"}] sends T1 to processOrder, and Status
                    // "2" shows Message. Any other status, unparseable text or an empty string
                    // shows the unsuccessful-payment text, since optString on an empty object
                    // returns "".
                    val payResult = response.getData() as String
                    if (!payResult.equals("", true)) {
                        var payObj = JSONObject()
                        try {
                            payObj = JSONArray(payResult).getJSONObject(0)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        val status = payObj.optString("Status")
                        if (status.equals("1", true)) {
                            // Loading stays visible because processOrder continues the chain; its
                            // reply is handled under MARKET_PROCESS_ORDER_TAG.
                            presenter!!.processOrder(
                                "MARKET_PROCESS_ORDER_TAG",
                                getAppPreferences()!!.getString(AppConstants.keys.accountNumberKey),
                                cartData!!.code,
                                payObj.optString("TransactionID"),
                                getAppPreferences()!!.getString(AppConstants.keys.userIdKey),
                                getAppPreferences()!!.getString(AppConstants.keys.customerIdKey),
                                (activity as MarketPlaceActivity).marketToken.accessToken
                            )
                        } else if (status.equals("2", true)) {
                            ProgressDialogManager.dismissLoading()
                            showPaymentMessage(payObj.optString("Message"))
                        } else {
                            ProgressDialogManager.dismissLoading()
                            showPaymentMessage(
                                getDbHelper()!!.getTextByKey(
                                    getString(R.string.Billing_UnsuccessfulPay),
                                    getLanguageCode()
                                )
                            )
                        }
                    } else {
                        ProgressDialogManager.dismissLoading()
                        showPaymentMessage(
                            getDbHelper()!!.getTextByKey(
                                getString(R.string.Billing_UnsuccessfulPay),
                                getLanguageCode()
                            )
                        )
                    }
                }

                "MARKET_UPDATE_CART_INFO_TAG" -> {
                    // The cart ID preference is passed as the account number for checkout, and the
                    // stored group or first account for that value supplies the notes and getUserId()
                    // fields.
                    val accountNumber = getAppPreferences()!!.getString(AppConstants.keys.cartIdKey)
                    val checkoutAccount = ScmDBHelper.getInstance(activity).getGroupOrFirst(accountNumber)
                    presenter!!.setPaymentInfo(
                        "MARKET_PLACE_CHECKOUT_TAG",
                        accountNumber,
                        getAppPreferences()!!.getString(AppConstants.keys.userIdKey),
                        totalAmount.toString(),
                        DateUtils.formatMillisUtc(
                            System.currentTimeMillis(),
                            "yyyy-MM-dd HH:mm:ss"
                        ),
                        selectedPayment!!.pageSize,
                        checkoutAccount.notes,
                        checkoutAccount.userId,
                        getAppPreferences()!!.getString(AppConstants.keys.userNameKey),
                        getAppPreferences()!!.getString(AppConstants.keys.cartTokenKey),
                        (activity as MarketPlaceActivity).marketToken.accessToken
                    )
                }

                "MARKET_PROCESS_ORDER_TAG" -> {
                    // Go to step 3
                    ProgressDialogManager.dismissLoading()

                    // The chosen Preferences entry goes to step 3 as a Serializable, along with
                    // the order id taken from the reply data as a String.
                    val mFragment: Fragment = MarketPlace_bill_step3Fragment()

                    val bundle = Bundle()
                    bundle.putSerializable("selected_payment_method", selectedPayment)
                    bundle.putString("orderId", response.getData() as String)
                    mFragment.arguments = bundle
                    (activity as MarketPlaceActivity).replaceFragment(mFragment, true)
                }
            }
        } else {
            ProgressDialogManager.dismissLoading()
            AppUtils.showAlertWithUpdate(activity, response!!.errorMessage)
        }
    }

    /**
     * JSON errors reported through this callback are ignored, so the loading dialog is not
     * dismissed on this path.
     */
    override fun onJsonError(exception: JSONException?, message: String?) {}



    /**
     * Builds a single-choice dialog over the rows in paymentIds, with the row matching
     * selectedPayment checked. Picking a row only updates selectedPayment; Done copies it to the
     * screen fields.
     */
    fun showAddressPicker() {
        try {
            alertDialogBuilder = AlertDialog.Builder(
                activity
            )
            alertDialogBuilder!!.setTitle(
                getDbHelper()!!.getTextByKey(
                    requireActivity().resources.getString(R.string.MyAccount_Address_State),
                    getLanguageCode()
                )
            )
            // If no entry matches, row 0 is checked. Example: entries with pageSize [p1, p2, p3]
            // and a selected p2 give checkedIndex 1.
            var checkedIndex = 0
            for (i in selectedPaymentList!!.indices) {
                if (selectedPaymentList!![i].pageSize.equals(selectedPayment!!.pageSize)) {
                    checkedIndex = i
                    break
                }
            }

            // Rows are taken from paymentIds. The `which` value indexes paymentLabels, which
            // shares the same positions.
            alertDialogBuilder!!.setSingleChoiceItems(
                SCMUtils.createSingleChoiceAdapter(activity, paymentIds as Array<CharSequence>?),
                checkedIndex
            ) { dialog: DialogInterface, which: Int ->
                try {
                    // The entry is found by label rather than by index, ignoring case, so with
                    // repeated labels the first match wins.
                    val selectedLabel = paymentLabels!![which].toString()

                    for (i in selectedPaymentList!!.indices) {
                        if (selectedPaymentList!!.get(i).pageSize.equals(
                                selectedLabel,
                                true
                            )
                        ) {
                            selectedPayment = selectedPaymentList!!.get(i)
                            break
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            alertDialogBuilder!!.setPositiveButton(
                "Done"
            ) { dialog: DialogInterface, id: Int ->
                try {
                    // Set data on screen
                    binding.etNameOnCard.setText(selectedPayment!!.locale)
                    binding.etCardnumber.setText(selectedPayment!!.units)
                    binding.tvCardExpiryDate.setText(selectedPayment!!.region)
                    // Clearing the security code means it must be re-entered for the newly shown
                    // card before Pay passes its check.
                    binding.etCvvCode.getText()?.clear()
                    if (alertDialogBuilder != null) {
                        alertDialogBuilder = null
                    }
                    dialog.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Cancel closes the dialog but keeps any row picked meanwhile, because the choice
            // listener has already changed selectedPayment. The screen fields keep showing the
            // earlier card until Done is pressed on a later picker.
            alertDialogBuilder!!.setNegativeButton(getDbHelper()!!.getTextByKey(getString(R.string.Common_Cancel), getLanguageCode())) { dialog: DialogInterface, id: Int ->
                try {
                    dialog.dismiss()
                    if (alertDialogBuilder != null) {
                        alertDialogBuilder = null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Any exception while building or showing the dialog is printed and swallowed, and no
            // dialog appears.
            alertDialogBuilder!!.create().show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
