/*
 * Holds one mutable flag, isExpired, which defaults to false.
 */
package app.data

data class OTPData( var isExpired: Boolean = false,)
