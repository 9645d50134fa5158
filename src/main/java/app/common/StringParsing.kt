package app.common

/**
 * Server values as the DCQ models read them: a missing value and the text "null" (in any case)
 * become an empty string; numbers that do not parse become 0.
 */
fun String?.sanitize(): String = if (this == null || this.equals("null", ignoreCase = true)) "" else this

/** Whole numbers need no cleaning. */
fun Int.sanitize(): Int = this

/**
 * Only the surrounding spaces are dropped, so "1,000" or "12.5" gives 0.
 */
fun String.parseInt(): Int = this.trim().toIntOrNull() ?: 0

fun String.parseDouble(): Double = this.trim().toDoubleOrNull() ?: 0.0
