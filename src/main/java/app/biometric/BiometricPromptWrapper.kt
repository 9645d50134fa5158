package app.biometric

import android.view.View
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.d_2
import app.biometric.base.BiometricPromptBase

open class BiometricPromptWrapper(
    private val host: d_2,
    viewBool: View?, biometricCallbackListener: BiometricCallback
) : BiometricPromptBase(host, viewBool, biometricCallbackListener) {
    /**
     * A new prompt is built on each call; getExecutor and getAuthenticationCallback supply how
     * results arrive.
     */
    open fun showPrompt() {
        // The prompt is bound to host, so host must still be alive when this runs.
        setBiometricPrompt(BiometricPrompt(host, getExecutor(), getAuthenticationCallback()))
    }

}
