package app.biometric

import android.view.View
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import app.biometric2.BiometricPromptBase

open class BiometricPromptWrapper(
    private val host: FragmentActivity,
    viewBool: View?, biometricCallbackListener: BiometricCallback
) : BiometricPromptBase(host, viewBool, biometricCallbackListener) {
    /**
     * A new prompt is built on each call; executor and authCallback supply how results arrive.
     */
    open fun showPrompt() {
        // The prompt is bound to host, so host must still be alive when this runs.
        mBiometricPrompt = BiometricPrompt(host, executor, authCallback)
    }

}
