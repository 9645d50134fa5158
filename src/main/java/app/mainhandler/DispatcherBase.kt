/*
 * Sealed base type that joins a coroutine dispatcher with the internal Delay interface.
 */
package app.mainhandler

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi

@OptIn(InternalCoroutinesApi::class)
sealed class DispatcherBase : CoroutineDispatcher(), Delay
