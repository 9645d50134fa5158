/*
 * Coroutine context element that carries one mutable boolean flag and is looked up in a context
 * through its companion Key.
 */
package app.dispatch2

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ContextFlag: AbstractCoroutineContextElement(Key) {
	@JvmField
	var flag = false

	companion object Key : CoroutineContext.Key<ContextFlag>
}
