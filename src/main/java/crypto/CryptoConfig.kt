package crypto

/**
 * Names the key that biometric login keeps in the Android key store: its alias, and the cipher
 * that uses it (AES in GCM mode without padding, as KeyStoreKeyProvider builds it).
 */
object CryptoConfig {
    /**
     * A different alias finds none of the keys stored under this one.
     */
    @JvmStatic
    fun keyName(): String = "biometric_login_key"

    @JvmStatic
    fun cipherSpec(): String = "AES/GCM/NoPadding"
}
