package zb

/**
 * Values of the login answer's AccountStatus field.
 */
class AccountStatus {
    /**
     * The value must equal the server's text exactly, case included.
     */
    companion object {
        /** The user's password has expired or is about to; ExpiryDate then tells when. */
        val passwordExpiryStatus: String = "PasswordExpiry"
    }
}
