/*
 * Carries a single message string, empty unless one is given.
 */
package app.data

data class SAPStepTwoData( val message: String = "")
