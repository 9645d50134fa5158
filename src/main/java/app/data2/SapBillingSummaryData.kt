/*
 * Holds one billing summary built from a JSON object and derives deposit totals and a
 * notification-style report from it. The JSON constructor fills every field by key, the three
 * total getters add deposit pairs while skipping NaN, and toUsageReport copies selected amounts
 * into a NotificationResponse. NaN matters throughout because optDouble returns it for missing
 * keys, and only some fields pass through PaymentUtils.helper.nanToZero. equals and hashCode cover
 * every constructor field, following compareTo and bit-pattern rules for the doubles.
 */
package app.data2

import org.json.JSONObject
import app.util.PaymentUtils

/**
 * Most amounts are private and feed only equals, hashCode, toString, the deposit totals and
 * toUsageReport. The INR currency default applies only when this primary constructor is called
 * without a currency.
 */
class SapBillingSummaryData(
    val invoiceId: String = "",
    private val businessPartner: String = "",
    private val contractAccount: String = "",
    private val contract: String = "",
    val invoiceDate: String = "",
    val dueDate: String = "",
    val remainingBalanceDue: Double = 0.0,
    private val currency: String = "INR",
    private val amountPaid: Double = 0.0,
    private val amountPaidDate: String = "",
    private val payInfo: String = "",
    private val status: String = "",
    val totalBillThisPeriod: Double = 0.0,
    val dateFrom: String = "",
    val dateTo: String = "",
    private val lateFee: Double = 0.0,
    private val preAmountDue: Double = 0.0,
    private val otherCharge: Double = 0.0,
    private val bbPlanAmount: Double = 0.0,
    private val installAmount: Double = 0.0,
    private val eleUsage: Double = 0.0,
    private val gasUsage: Double = 0.0,
    private val totalAmountDue: Double = 0.0,
    private val prevDue: Double = 0.0,
    val gasSecurityDepositPaid: Double = 0.0,
    private val gasSecurityDepositUnpaid: Double = 0.0,
    val equipmentSecurityDepositPaid: Double = 0.0,
    private val equipmentSecurityDepositPending: Double = 0.0,
    val pdfDocId: String = "",
    private val lastPaymentAmount: Double = 0.0,
    private val lastPaymentDate: String = "",
    private val equipmentSecurityDepositReleased: Double = 0.0,
    private val equipmentSecurityDepositTotal: Double = 0.0,
    private val gasSecurityDepositReleased: Double = 0.0,
    private val gasSecurityDepositTotal: Double = 0.0

) {
    // optString gives an empty string and optDouble gives NaN for a missing key, so an absent
    // currency key yields an empty string, not INR. Only the equipment deposits, the last payment
    // amount and the released and total deposits go through nanToZero. The others, such as lateFee
    // or gasSecurityDepositUnpaid, can hold NaN.
    constructor(jsonObject: JSONObject): this(
        invoiceId = jsonObject.optString("invid"),
        businessPartner = jsonObject.optString("businessPartner"),
        contractAccount = jsonObject.optString("contractAccount"),
        contract = jsonObject.optString("contract"),
        invoiceDate = jsonObject.optString("invoiceDate"),
        dueDate = jsonObject.optString("dueDate"),
        remainingBalanceDue = jsonObject.optDouble("remainingBalanceDue"),
        currency = jsonObject.optString("currency"),
        amountPaid = jsonObject.optDouble("amountpaid"),
        amountPaidDate = jsonObject.optString("amountpaidDate"),
        payInfo = jsonObject.optString("payinfo"),
        status = jsonObject.optString("status"),
        totalBillThisPeriod = jsonObject.optDouble("totalBillThisPeriod"),
        dateFrom = jsonObject.optString("dateFrom"),
        dateTo = jsonObject.optString("dateTo"),
        lateFee = jsonObject.optDouble("lateFee"),
        preAmountDue = jsonObject.optDouble("preAmountDue"),
        otherCharge = jsonObject.optDouble("other_Charg"),
        bbPlanAmount = jsonObject.optDouble("bB_Plan_Amt"),
        installAmount = jsonObject.optDouble("instal_Amt"),
        eleUsage = jsonObject.optDouble("ele_Usage"),
        gasUsage = jsonObject.optDouble("gas_Usage"),
        totalAmountDue = jsonObject.optDouble("totalAmountDue"),
        prevDue = jsonObject.optDouble("prev_Due"),
        gasSecurityDepositPaid = jsonObject.optDouble("gasSecurityDepositPaid"),
        gasSecurityDepositUnpaid = jsonObject.optDouble("gasSecurityDepositUnpaid"),
        equipmentSecurityDepositPaid = PaymentUtils.helper.nanToZero(jsonObject.optDouble("equipmentSecurityDepositPaid")),
        equipmentSecurityDepositPending = PaymentUtils.helper.nanToZero(jsonObject.optDouble("equipmentSecurityDepositUnPaid")),
        pdfDocId = jsonObject.optString("docId"),
        lastPaymentAmount = PaymentUtils.helper.nanToZero(jsonObject.optDouble("paymentAmount")),
        lastPaymentDate = jsonObject.optString("paymentDate"),
        equipmentSecurityDepositReleased = PaymentUtils.helper.nanToZero(jsonObject.optDouble("equipmentSecurityDepositReleased")),
        equipmentSecurityDepositTotal = PaymentUtils.helper.nanToZero(jsonObject.optDouble("equipmentSecurityDepositTotal")),
        gasSecurityDepositReleased = PaymentUtils.helper.nanToZero(jsonObject.optDouble("gasSecurityDepositReleased")),
        gasSecurityDepositTotal = PaymentUtils.helper.nanToZero(jsonObject.optDouble("gasSecurityDepositTotal"))
    )

    // Adds the released equipment and gas deposits, skipping NaN terms. For example, equipment
    // 500.0 and gas NaN give 500.0, and both NaN give 0.0.
    val totalReleasedDeposit: Double
        get() {
            var total = 0.0
            // A single NaN term would turn the whole sum into NaN, so each term is checked before
            // it is added.
            if (!equipmentSecurityDepositReleased.isNaN()) total += equipmentSecurityDepositReleased
            if (!gasSecurityDepositReleased.isNaN()) total += gasSecurityDepositReleased
            return total
        }
    // Adds the unpaid gas deposit, which is read without nanToZero, to the pending equipment
    // deposit with the same NaN guard. For example, 1200.0 and 300.0 give 1500.0.
    val totalPendingDeposit: Double
        get() {
            var total = 0.0
            if (!gasSecurityDepositUnpaid.isNaN()) total += gasSecurityDepositUnpaid
            if (!equipmentSecurityDepositPending.isNaN()) total += equipmentSecurityDepositPending
            return total
        }
    // Adds the gas and equipment deposit totals with the same NaN guard, giving 0.0 when both are
    // NaN.
    val totalSecurityDeposit: Double
        get() {
            var total = 0.0
            if (!gasSecurityDepositTotal.isNaN()) total += gasSecurityDepositTotal
            if (!equipmentSecurityDepositTotal.isNaN()) total += equipmentSecurityDepositTotal
            return total
        }
    // Packs billing figures into ServiceRequest fields named for other purposes, so any reader
    // must use the same mapping. notes holds totalBillThisPeriod, zip holds preAmountDue, state
    // holds lateFee, priority holds totalAmountDue, comments holds amountPaid and dateCreated
    // holds remainingBalanceDue.
    fun toUsageReport(): NotificationResponse {
        val response = NotificationResponse()
        val serviceRequest = ServiceRequest()
        // The billing period goes into status as one string: dateFrom, the word to, then dateTo,
        // separated by spaces.
        serviceRequest.status = "$dateFrom to $dateTo"
        // Amounts are stored as Double.toString text, so 1250.5 stays 1250.5, 100 becomes 100.0
        // and a missing amount becomes NaN.
        serviceRequest.setNotes(totalBillThisPeriod.toString())
        serviceRequest.setZip(preAmountDue.toString())
        serviceRequest.setState(lateFee.toString())
        serviceRequest.setPriority(totalAmountDue.toString())
        serviceRequest.setComments(amountPaid.toString())
        serviceRequest.dateCreated = remainingBalanceDue.toString()
        serviceRequest.dueDate = dueDate
        // Unlike the fields above, amount keeps the Double value, and requestId receives the last
        // payment date text.
        serviceRequest.amount = lastPaymentAmount
        serviceRequest.requestId = lastPaymentDate
        // The response always carries exactly one NotificationCount, with category GasUsage.
        val count = NotificationCount()
        count.category = "GasUsage"
        response.serviceRequest = serviceRequest
        response.notifications = arrayListOf(count)
        return response
    }

    // Compares every constructor field, using compareTo for the doubles instead of ==. As a
    // result, two NaN values count as equal while 0.0 and -0.0 count as different, which keeps
    // equals consistent with the Double hashCode used below.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This check also rejects null, since null is not an instance of any type.
        if (other !is SapBillingSummaryData) return false

        if (invoiceId != other.invoiceId) return false
        if (businessPartner != other.businessPartner) return false
        if (contractAccount != other.contractAccount) return false
        if (contract != other.contract) return false
        if (invoiceDate != other.invoiceDate) return false
        if (dueDate != other.dueDate) return false
        // For example, remainingBalanceDue NaN on both sides passes here, whereas == would return
        // false.
        if (remainingBalanceDue.compareTo(other.remainingBalanceDue) != 0) return false
        if (currency != other.currency) return false
        if (amountPaid.compareTo(other.amountPaid) != 0) return false
        if (amountPaidDate != other.amountPaidDate) return false
        if (payInfo != other.payInfo) return false
        if (status != other.status) return false
        if (totalBillThisPeriod.compareTo(other.totalBillThisPeriod) != 0) return false
        if (dateFrom != other.dateFrom) return false
        if (dateTo != other.dateTo) return false
        if (lateFee.compareTo(other.lateFee) != 0) return false
        if (preAmountDue.compareTo(other.preAmountDue) != 0) return false
        if (otherCharge.compareTo(other.otherCharge) != 0) return false
        if (bbPlanAmount.compareTo(other.bbPlanAmount) != 0) return false
        if (installAmount.compareTo(other.installAmount) != 0) return false
        if (eleUsage.compareTo(other.eleUsage) != 0) return false
        if (gasUsage.compareTo(other.gasUsage) != 0) return false
        if (totalAmountDue.compareTo(other.totalAmountDue) != 0) return false
        if (prevDue.compareTo(other.prevDue) != 0) return false
        if (gasSecurityDepositPaid.compareTo(other.gasSecurityDepositPaid) != 0) return false
        if (gasSecurityDepositUnpaid.compareTo(other.gasSecurityDepositUnpaid) != 0) return false
        if (equipmentSecurityDepositPaid.compareTo(other.equipmentSecurityDepositPaid) != 0) return false
        if (equipmentSecurityDepositPending.compareTo(other.equipmentSecurityDepositPending) != 0) return false
        if (pdfDocId != other.pdfDocId) return false
        if (lastPaymentAmount.compareTo(other.lastPaymentAmount) != 0) return false
        if (lastPaymentDate != other.lastPaymentDate) return false
        if (equipmentSecurityDepositReleased.compareTo(other.equipmentSecurityDepositReleased) != 0) return false
        if (equipmentSecurityDepositTotal.compareTo(other.equipmentSecurityDepositTotal) != 0) return false
        if (gasSecurityDepositReleased.compareTo(other.gasSecurityDepositReleased) != 0) return false
        if (gasSecurityDepositTotal.compareTo(other.gasSecurityDepositTotal) != 0) return false

        return true
    }

    // Folds each field's hash in the same order as equals with the multiply-by-31 step. Int
    // overflow simply wraps, which is harmless for hashing.
    override fun hashCode(): Int {
        var result = invoiceId.hashCode()
        result = 31 * result + businessPartner.hashCode()
        result = 31 * result + contractAccount.hashCode()
        result = 31 * result + contract.hashCode()
        result = 31 * result + invoiceDate.hashCode()
        result = 31 * result + dueDate.hashCode()
        // Double.hashCode is based on the bit pattern, so every NaN from optDouble hashes alike
        // while 0.0 and -0.0 differ, matching compareTo in equals.
        result = 31 * result + remainingBalanceDue.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + amountPaid.hashCode()
        result = 31 * result + amountPaidDate.hashCode()
        result = 31 * result + payInfo.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + totalBillThisPeriod.hashCode()
        result = 31 * result + dateFrom.hashCode()
        result = 31 * result + dateTo.hashCode()
        result = 31 * result + lateFee.hashCode()
        result = 31 * result + preAmountDue.hashCode()
        result = 31 * result + otherCharge.hashCode()
        result = 31 * result + bbPlanAmount.hashCode()
        result = 31 * result + installAmount.hashCode()
        result = 31 * result + eleUsage.hashCode()
        result = 31 * result + gasUsage.hashCode()
        result = 31 * result + totalAmountDue.hashCode()
        result = 31 * result + prevDue.hashCode()
        result = 31 * result + gasSecurityDepositPaid.hashCode()
        result = 31 * result + gasSecurityDepositUnpaid.hashCode()
        result = 31 * result + equipmentSecurityDepositPaid.hashCode()
        result = 31 * result + equipmentSecurityDepositPending.hashCode()
        result = 31 * result + pdfDocId.hashCode()
        result = 31 * result + lastPaymentAmount.hashCode()
        result = 31 * result + lastPaymentDate.hashCode()
        result = 31 * result + equipmentSecurityDepositReleased.hashCode()
        result = 31 * result + equipmentSecurityDepositTotal.hashCode()
        result = 31 * result + gasSecurityDepositReleased.hashCode()
        result = 31 * result + gasSecurityDepositTotal.hashCode()
        return result
    }

    // Lists every field, but several labels differ from the property names. For example,
    // otherCharg stands for otherCharge, esdPaid and esdPending for the equipment deposits, and
    // pdfDocID for pdfDocId. The class also appears as SAPBillingSummaryData, so searching logs
    // means using these labels.
    override fun toString(): String {
        return "SAPBillingSummaryData(invoiceId=$invoiceId, businessPartner=$businessPartner, contractAccount=$contractAccount, contract=$contract, invoiceDate=$invoiceDate, dueDate=$dueDate, remainingBalanceDue=$remainingBalanceDue, currency=$currency, amountPaid=$amountPaid, amountPaidDate=$amountPaidDate, payInfo=$payInfo, status=$status, totalBillThisPeriod=$totalBillThisPeriod, dateFrom=$dateFrom, dateTo=$dateTo, lateFee=$lateFee, preAmountDue=$preAmountDue, otherCharg=$otherCharge, bB_Plan_Amt=$bbPlanAmount, installAmt=$installAmount, eleUsage=$eleUsage, gasUsage=$gasUsage, totalAmountDue=$totalAmountDue, prevDue=$prevDue, gasSecurityDepositPaid=$gasSecurityDepositPaid, gasSecurityDepositUnpaid=$gasSecurityDepositUnpaid, esdPaid=$equipmentSecurityDepositPaid, esdPending=$equipmentSecurityDepositPending, pdfDocID=$pdfDocId, lastPaymentAmount=$lastPaymentAmount, lastPaymentDate=$lastPaymentDate, equipmentSecurityDepositReleased=$equipmentSecurityDepositReleased, equipmentSecurityDepositTotal=$equipmentSecurityDepositTotal, gasSecurityDepositReleased=$gasSecurityDepositReleased, gasSecurityDepositTotal=$gasSecurityDepositTotal)"
    }
}
