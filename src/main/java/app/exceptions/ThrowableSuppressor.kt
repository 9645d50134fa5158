package app.exceptions

import recovery.DefaultRecoveryStrategy
import recovery.RecoveryStrategy

import java.lang.reflect.Method

internal open class ThrowableSuppressor {
  /**
   * Invokes [Throwable.addSuppressed] for the throwable [cause] and the throwable [exception], if the method exists.
   */
  open fun addSuppressedException(cause: Throwable, exception: Throwable) {
    // No-op when the lookup found no method. Passing the same throwable twice fails inside
    // addSuppressed and surfaces as an InvocationTargetException.
    ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
  }

  /**
   * Creates the default [RecoveryStrategy].
   */
  open fun createRecoveryStrategy(): RecoveryStrategy = DefaultRecoveryStrategy()

  /**
   * [Throwable] suppression methods, looked up by reflection.
   */
  private object ThrowableMethods {
    val addSuppressedMethod: Method?
    val getSuppressedMethod: Method?

    init {
      // Only public methods are searched, once, when this object is first used.
      with(Throwable::class.java.methods) {
        // The addSuppressed overload taking a single Throwable
        addSuppressedMethod = find { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }

        // Get suppressed is any method with the name.
        getSuppressedMethod = find { it.name == "getSuppressed" }
      }
    }
  }
}
