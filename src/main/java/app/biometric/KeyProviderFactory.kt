package app.biometric

/**
 * A factory for creating [KeyProvider] instances.
 */
object KeyProviderFactory {
    /**
     * Creates and returns a new [KeyProvider] object.
     * @return A new [KeyProvider] object.
     */
    fun create(): KeyProvider = KeyStoreKeyProvider()
}
