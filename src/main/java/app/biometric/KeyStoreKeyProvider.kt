/*
 * Supplies AES-256 GCM keys held in the Android keystore, and ciphers set up to encrypt with them.
 * getCipher builds an AES/GCM/NoPadding cipher, then looks up the named key under the given
 * password and generates a new key only when none is stored. The cipher is then initialised for
 * encryption with that key. Generated keys require user authentication before they can be used.
 */
package app.biometric

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

internal class KeyStoreKeyProvider: KeyProvider {
    private fun createCipher(): Cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
            + KeyProperties.BLOCK_MODE_GCM + "/"
            + KeyProperties.ENCRYPTION_PADDING_NONE)
    private fun getOrCreateKey(keyName: String, password: String): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The keystore must be loaded before getKey works; a null parameter loads the platform
        // keystore without any external input.
        keyStore.load(null as KeyStore.LoadStoreParameter?)
        val storedKey = keyStore.getKey(keyName, password.toCharArray()) as SecretKey?
        return storedKey ?: getSecretKey(keyName)
    }

    /**
     * Generates and stores a new key under keyName on each call rather than reading an existing
     * one; getOrCreateKey calls it only when no key is stored.
     */
    override fun getSecretKey(keyName: String): SecretKey {
        val builder = KeyGenParameterSpec.Builder(keyName,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
        // user must be auth with biometric to use key
        builder.setUserAuthenticationRequired(true)
        val spec = builder.build()
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
            "AndroidKeyStore")
        keyGenerator.init(spec)
        return keyGenerator.generateKey()
    }

    @Throws(IOException::class, InvalidKeyException::class, KeyStoreException::class,
        NoSuchAlgorithmException::class, UnrecoverableKeyException::class, CertificateException::class,
        NoSuchPaddingException::class)
    override fun getCipher(keyName: String, password: String): Cipher {
        val cipher = createCipher()
        // With encrypt mode and no parameters given, the keystore generates the GCM IV itself,
        // which the cipher then exposes through its iv property.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey(keyName, password))
        return cipher
    }
}
