/*
 * Receives biometric prompt outcomes: success with a result, a failure, an error code with
 * optional message, or dialog cancellation.
 */
package app.biometric

import androidx.biometric.BiometricPrompt

/**
 * Interface for biometric authentication callbacks
 */
interface BiometricCallback {
    fun onAuthenticationFailed()
    fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult)
    fun onAuthenticationError(errorCode: Int, errString: CharSequence?)
    fun onDialogCancelled()
}
