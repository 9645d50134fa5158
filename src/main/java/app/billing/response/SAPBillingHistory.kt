/*
 * Models one billing history row, either a bill or a payment, built from a JSON object whose keys
 * differ from the property names. Callers read isPayment or the sort keys to split and order the
 * list, and call toPaymentRequest to copy the row into an ItemDetail.
 */
package app.billing.response

import app.billing2.ItemDetail
import org.json.JSONObject

data class SAPBillingHistory
(
    val businessPartner : String = "",
    val contractAccount : String = "",
    val billPay : String = "",
    val contract : String = "",
    val status : String = "",
    val invoiceId : String = "",
    val amount : Double = 0.0,
    val currency : String  = "INR",
    val dueDateHigh : String = "",
    val dueDateLow : String = "",
    val invoiceDate : String = "",
    val dueDate : String = "",
    val paymentAmount : Double = 0.0,
    val paymentDate : String = "",
    val pdfFileId : String = "",
    val receiptPDF : String = ""
)
{
    companion object {

    }

    // The match ignores case, so "Payment" and "PAYMENT" both count; any other value, including an
    // empty one, gives false.
    val isPayment : Boolean
        get() {
            return billPay.equals("payment", true)
        }

    // The history is listed newest first: bills by invoice date, payments by payment date. The
    // dates are compared as text, which for yyyyMMdd dates is date order.
    val billSortKey : String
        get() = invoiceDate

    val paymentSortKey : String
        get() = paymentDate

    // Missing keys become "" through optString and NaN through optDouble, so the "INR" currency
    // default only applies when the primary constructor is called without a currency.
    constructor(jsonObject: JSONObject) :
            this(
                businessPartner = jsonObject.optString("businessPartner"),
                contractAccount = jsonObject.optString("contractAccount"),
                billPay = jsonObject.optString("billPay"),
                contract = jsonObject.optString("contract"),
                status = jsonObject.optString("status"),
                invoiceId = jsonObject.optString("invid"),
                amount = jsonObject.optDouble("amount"),
                currency = jsonObject.optString("currency"),
                dueDateHigh = jsonObject.optString("dueDateHigh"),
                dueDateLow = jsonObject.optString("dueDateLow"),
                invoiceDate = jsonObject.optString("invDate"),
                dueDate = jsonObject.optString("dueDate"),
                paymentAmount = jsonObject.optDouble("paymentAmount"),
                paymentDate = jsonObject.optString("paymentDate"),
                pdfFileId = jsonObject.optString("docId"),
                receiptPDF = jsonObject.optString("rcptPDF")
            )


    // Copies the shared fields, then picks the amount and date by record kind. Amounts become text
    // through Double.toString, so 1250.5 gives "1250.5" and 100.0 gives "100.0".
    fun toPaymentRequest() : ItemDetail {
        val itemDetail = ItemDetail()
        itemDetail.contractAccount = contractAccount
        itemDetail.businessPartner = businessPartner
        itemDetail.invoiceId = invoiceId
        itemDetail.invoiceDate = invoiceDate
        itemDetail.dueDate = dueDate
        itemDetail.pdfFileId = pdfFileId
        itemDetail.receiptPdf = receiptPDF
        // Only billPay equal to "bill", in any case, counts as a bill here. Every other value,
        // even an empty one, takes the payment branch, although isPayment reports false for such
        // values.
        if ("BILL".equals(billPay, true)) {
            itemDetail.isPayment = false
            itemDetail.amount = amount.toString()
            itemDetail.date = invoiceDate
        } else {
            itemDetail.isPayment = true
            itemDetail.amount = paymentAmount.toString()
            itemDetail.date = paymentDate
        }
        return itemDetail
    }

}
