/*
 * Separates how a named secret key is obtained from how a cipher initialised with it is produced.
 * getCipher takes a password alongside the key name and declares the keystore and crypto
 * exceptions it may throw.
 */
package app.biometric

import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

interface KeyProvider {
    fun getSecretKey(keyName: String): SecretKey
    @Throws(IOException::class, InvalidKeyException::class, KeyStoreException::class,
        NoSuchAlgorithmException::class, UnrecoverableKeyException::class, CertificateException::class,
        NoSuchPaddingException::class)
    fun getCipher(keyName: String, password: String): Cipher
}
