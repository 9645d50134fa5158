/*
 * Immutable value pairing a payment type code, an icon and a label.
 */
package app.billing.response

data class PaymentOption(val type: Int, val icon: Int, val label: String)
