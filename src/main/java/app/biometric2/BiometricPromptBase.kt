/*
 * Checks whether strong biometric authentication can run, then shows a biometric prompt bound to a
 * cipher from a KeyProvider and passes the outcome to a BiometricCallback. refreshBiometricStatus
 * must run first: until it does, biometricStatus stays 0 and authenticate never shows the enroll
 * message. authenticate records the cipher's IV and starts the prompt. authCallback accepts a
 * success only when the result's cipher carries that same IV. mBiometricPrompt is only read here,
 * so it must be assigned before authenticate.
 */
package app.biometric2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.view.View

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt

import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.GlobalAccess

import app.biometric.BiometricCallback
import app.biometric.KeyProvider
import app.biometric.KeyProviderFactory
import crypto.CryptoConfig
import app.util.LogUtils

import java.util.Arrays
import java.util.concurrent.Executor

abstract class BiometricPromptBase(private val context: Context, private var view: View?, biometricCallbackListener: BiometricCallback) {

  private val handler: Handler = Handler(Looper.getMainLooper())
  private val callback: BiometricCallback
  private var isRetrying = false
  /**
   * 0 means unusable (the view is hidden), 1 means a fingerprint sensor is present and enrolled,
   * and 2 means the hardware works but nothing is enrolled.
   */
  private var biometricStatus = 0
  private lateinit var cryptoIVKey: ByteArray
  lateinit var mBiometricPrompt: BiometricPrompt
  private lateinit var cryptographyManager: KeyProvider
  //Messages to display for different biometric status
  private val enrollMessage = "Please Enroll a Fingerprint"
  private val promptInfo: BiometricPrompt.PromptInfo
  private fun checkBiometricHardware() {
    val biometricManager = BiometricManager.from(
      context
    )
    when (biometricManager.canAuthenticate(BIOMETRIC_STRONG)) {
      // Here a strong biometric that is not backed by the fingerprint system feature still yields
      // status 0.
      BiometricManager.BIOMETRIC_SUCCESS -> if (GlobalAccess.getInstance().packageManager.hasSystemFeature("android.hardware.fingerprint")) {
        //Sensor present and fingerprint enrolled
        biometricStatus = 1
      } else {
        //Fingerprint sensor not available
        biometricStatus = 0

        if (view != null)
          view!!.visibility = View.GONE
      }

      BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
        biometricStatus = 0
        //Sensor not available
        if (view != null)
          view!!.visibility = View.GONE
      }

      BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
        if (view != null)
          view!!.visibility = View.GONE
        //Fingerprint sensor not available
        biometricStatus = 0
      }

      BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> biometricStatus = 2
      else -> {
        if (view != null)
          view!!.visibility = View.GONE
        biometricStatus = 0
      }
    }
  }

  fun refreshBiometricStatus() {
    checkBiometricHardware()
  }

  val isFingerprintAvailable: Boolean
    get() = biometricStatus == 1


  /**
   * Sends each prompt callback to the main-thread handler, so authCallback runs on the UI thread;
   * postOnMainThread drops null runnables.
   */
  val executor: Executor = Executor { runnable: Runnable? ->
    this.postOnMainThread(
      runnable
    )
  }

  private fun postOnMainThread(runnable: Runnable?) {
    if (runnable != null) {
      handler.post(runnable)
    }
  }

  val authCallback: BiometricPrompt.AuthenticationCallback = object : BiometricPrompt.AuthenticationCallback() {
    private var failedAttempts = 0
    // The Cancel button set in init arrives here and is reported as a failure; other errors only
    // reset the attempt counter and are not forwarded.
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
      if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
        callback.onAuthenticationFailed()
      } else {
        failedAttempts = 0
      }
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
      val encryptedInfo: ByteArray = cryptoIVKey
      // This is null when the result has no crypto object; Arrays.equals then returns false
      // against the stored IV, so no success is reported.
      val cipherIv = result.cryptoObject?.cipher?.iv

      // Accept only a result that carries the cipher issued for this prompt
      if (Arrays.equals(encryptedInfo, cipherIv)) {
        failedAttempts = 0
        callback.onAuthenticationSucceeded(result)
      }
    }

    // Each rejected finger is reported as a dialog cancel, and on the third one the prompt is
    // cancelled; the count is reset by a success or by an error other than Cancel.
    override fun onAuthenticationFailed() {
      failedAttempts++
      callback.onDialogCancelled()
      if (failedAttempts == 3) {
        mBiometricPrompt.cancelAuthentication()
      }
    }
  }

  fun authenticate() {
    if (biometricStatus == 2) {
      AppConstants.showMessage(context, enrollMessage)
    } else {
      initCryptoObject()
    }
  }

  private fun initCryptoObject() {
    val biometricManager = BiometricManager.from(context)
    // Checked again because enrollment can change after refreshBiometricStatus; on any other
    // result nothing is shown and no callback fires.
    if (biometricManager.canAuthenticate(BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS) {
      cryptographyManager = KeyProviderFactory.create()
      try {
        val cipher = cryptographyManager.getCipher(
          CryptoConfig.keyName(),
          CryptoConfig.cipherSpec()
        )
        val cryptoObject = BiometricPrompt.CryptoObject(cipher)
        // Stored before the prompt starts so that onAuthenticationSucceeded can compare it with
        // the IV returned in the result.
        cryptoIVKey = cipher.iv
        mBiometricPrompt.authenticate(promptInfo, cryptoObject)
        isRetrying = false
      } catch (e: KeyPermanentlyInvalidatedException) {
        LogUtils.error("BiometricManager", "New finger added, " + e.message)
        cryptographyManager.getSecretKey(CryptoConfig.keyName())
        callback.onAuthenticationError(1, "New fingerprint added.")
      } catch (e: Exception) {
        LogUtils.error("BiometricManager", "Unknown error occurred, " + e.message)
        // A fresh key for the next try; where there is no key store to make it in, the failure
        // is still reported.
        runCatching { cryptographyManager.getSecretKey(CryptoConfig.keyName()) }
        callback.onAuthenticationError(2, "Some error occurred.")
      }
    }
  }


  init {
    callback = biometricCallbackListener
    promptInfo = BiometricPrompt.PromptInfo.Builder()
      .setTitle(context.resources.getString(R.string.app_name))
      .setSubtitle("Unlock ")
      .setDescription("Touch the FingerPrint Sensor")
      .setNegativeButtonText("Cancel")
      .build()
  }

  companion object
}
