package app.models

/** An account's security deposits and their total. */
class PaymentSecurity {
    var entries: List<PaymentSecurityEntry> = emptyList()
    /**
     * Set on its own; nothing here sums the entries.
     */
    var total: Double = 0.0
}
