/*
 * Shows the order confirmation as the third and last checkout step. The selected payment method
 * and order id are read from the fragment arguments in onCreateView, before the view exists.
 * onViewCreated then draws the three-step indicator and calls bindOrderDetails. bindOrderDetails
 * resets the host activity's cart count and fills the order number, purchase date, billing email
 * and payment labels. Its back-to-shop button clears the whole fragment back stack.
 */
package com.solsavo.scm_mobile.marketplace.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import app.callback.ResponseListener
import app.databinding.MarketplaceBillStep3Binding
import app.models.Preferences
import app.service.response.ServiceResult
import app.util.DateUtils
import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.utilities.AppConstants
import org.json.JSONException
import java.util.Date

class MarketPlace_bill_step3Fragment : MarketPlaceBaseFragment(),ResponseListener {

    private lateinit var binding:MarketplaceBillStep3Binding
    private var selectedPayment: Preferences? = null
    private var orderId: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        initGlobals()

        // Reading arguments here means selectedPayment and orderId are set before onViewCreated
        // calls bindOrderDetails; if there are no arguments, both stay null.
        arguments?.let {
            selectedPayment = it.getSerializable("selected_payment_method") as Preferences
            orderId = it.getString("orderId")
        }

        // binding is lateinit, so onViewCreated and bindOrderDetails must only run after this
        // assignment.
        binding = MarketplaceBillStep3Binding.inflate(inflater)
        return  binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.stepsView
            .setLabels(arrayOf("Delivery", "Payment", "Finish"))
            .setBarColorIndicator(ContextCompat.getColor(requireContext(), R.color.gray_holo_light))
            .setProgressColorIndicator(ContextCompat.getColor(requireContext(), R.color.primary))
            .setLabelColorIndicator(ContextCompat.getColor(requireContext(), R.color.apptheme_color_subheading))
            .setCompletedPosition(2)
            .drawView()

        bindOrderDetails()
    }

    override fun onMessage(message: String?, requestTag: String?) {
        TODO("not implemented")
    }

    override fun onCodeResult(
        message: String,
        requestTag: String,
        responseCode: Int
    ) {
        TODO("not implemented")
    }

    override fun onResponseParsed(
        result: ServiceResult?,
        requestTag: String?
    ) {
        TODO("not implemented")
    }

    override fun onJsonError(exception: JSONException?, requestTag: String?) {
        TODO("not implemented")
    }

    fun bindOrderDetails(){
        // The plain cast requires the host to be a MarketPlaceActivity and throws a
        // ClassCastException for any other host.
        val activity = (this.activity as MarketPlaceActivity)
        // The cart badge goes to zero as soon as the confirmation is bound.
        activity.updateCartCount(0)
        binding.tvOrderNumber.text = "Order number : $orderId"
        // The purchase date is the device's current date at binding time, using a three-letter
        // month, a two-digit day and a four-digit year.
        binding.tvPurchaseDate.text = "Purchase Date : ${DateUtils.formatDate(Date(),"MMM dd, yyyy")}"
        // The !! throws if getSessionManager returns null.
        binding.tvBillingemail.text = "Billing Email : ${getSessionManager()!!.loadPreferences(AppConstants.EMAIL)}"
        // Shows the units field of the Preferences passed as selected_payment_method; the !!
        // throws when that argument was not given.
        binding.tvPaymentMethod.text = "Payment method :${selectedPayment!!.units}"
        binding.btnBackToShop.setOnClickListener {
            // With POP_BACK_STACK_INCLUSIVE and a null name this pops every back stack
            // entry.
            requireActivity().supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }
}
