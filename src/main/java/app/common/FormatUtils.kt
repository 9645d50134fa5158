/*
 * Nearly everything goes through nonNull, so null and the text "null" count as missing for the
 * empty checks, number, date and JSON parsing. The parsers never throw; they fall back to 0 or the
 * given default, today, or an empty JSONObject or JSONArray. Many members are plain aliases of
 * another member.
 */
package app.common

import android.view.View
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Null-safe conversions for the service-request screens: texts, numbers, JSON and the server's
 * yyyyMMdd dates.
 */
object FormatUtils {

    /**
     * The pattern is compact year, month and day with no separators, parsed with an English
     * locale.
     */
    private const val DATE_PATTERN = "yyyyMMdd"

    // ---- text ----
    @JvmStatic fun nonNull(text: String?): String = if (text == null || text.equals("null", true)) "" else text
    @JvmStatic fun stringOrEmpty(text: String?): String = nonNull(text)
    @JvmStatic fun nullToEmpty(text: String?): String = nonNull(text)
    @JvmStatic fun formatNumber(text: String?): String = nonNull(text)
    @JvmStatic fun formatValue(value: Any?): Any = value?.let { nonNull(it.toString()) } ?: ""
    @JvmStatic fun getLabelKey(tag: String?): String = nonNull(tag)
    /**
     * Whitespace-only text is empty. nonNull matches only the exact word, so " null " trims to
     * "null" and is not empty.
     */
    @JvmStatic fun isEmpty(text: String?): Boolean = nonNull(text).trim().isEmpty()
    @JvmStatic fun isEmptyValue(text: String?): Boolean = isEmpty(text)
    @JvmStatic fun isNotEmpty(text: String?): Boolean = !isEmpty(text)
    @JvmStatic fun isNotEmptyValue(text: String?): Boolean = !isEmpty(text)
    @JvmStatic fun hasValue(text: String?): Boolean = !isEmpty(text)
    /**
     * This is true for a Boolean true, "true" in any case, or "1"; null becomes "null" and gives
     * false.
     */
    @JvmStatic fun isTrue(value: Any?): Boolean = value == true || value.toString().equals("true", true) || value.toString() == "1"

    // ---- numbers ----
    @JvmStatic fun parseDouble(text: String?, defaultValue: Number): Double = nonNull(text).replace(",", "").trim().toDoubleOrNull() ?: defaultValue.toDouble()
    @JvmStatic fun parseDecimal(text: String?, defaultValue: Double): Double = parseDouble(text, defaultValue)
    /**
     * Thousands separators are removed first, so "1,234.5" gives 1234.5, while "abc" or null gives
     * 0.0.
     */
    @JvmStatic fun toDoubleOrDefault(text: String?): Double = parseDouble(text, 0.0)
    @JvmStatic fun doubleOrZero(value: Double?): Double = value ?: 0.0
    /**
     * The value is parsed as a double and then truncated toward zero: "12.9" gives 12 and "-3.7"
     * gives -3; null or non-numeric text gives 0.
     */
    @JvmStatic fun intOrZero(value: Any?): Int = value?.toString()?.trim()?.toDoubleOrNull()?.toInt() ?: 0
    @JvmStatic fun toInt(value: Double): Int = value.toInt()
    /**
     * BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 rounds half-up to
     * 2.68.
     */
    @JvmStatic fun roundTwoDecimals(value: Double): Double = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toDouble()

    // ---- dates ----
    /** The date of a yyyyMMdd text, or today when it does not parse. */
    @JvmStatic fun toDate(text: String?): Date = parseOrNull(text) ?: Date()
    /**
     * Unparsable text yields today, the same as a real date of today, so call isValidDate first
     * when the difference matters.
     */
    @JvmStatic fun parseDate(text: String?): Date = toDate(text)
    @JvmStatic fun isValidDate(text: String?): Boolean = parseOrNull(text) != null
    private fun parseOrNull(text: String?): Date? = try {
        // A fresh formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Non-lenient parsing rejects impossible days, such as a 31st of February, instead of
        // rolling them over.
        val format = SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH).apply { isLenient = false }
        // Text made only of zeros counts as no date; this check and any parse exception both give
        // null.
        if (isEmpty(text) || nonNull(text).trim().all { it == '0' }) null else format.parse(nonNull(text).trim())
    } catch (e: Exception) { null }

    // ---- JSON ----
    @JvmStatic fun prepareJson(json: String?): String = nonNull(json).trim().ifEmpty { "{}" }
    /**
     * Blank input becomes "{}" and malformed JSON becomes an empty object, so callers never get a
     * JSONException.
     */
    @JvmStatic fun toJsonObject(json: String?): JSONObject = try { JSONObject(prepareJson(json)) } catch (e: Exception) { JSONObject() }
    /**
     * Arrays follow the same rule, with "[]" for blank input.
     */
    @JvmStatic fun toJsonArray(json: String?): JSONArray = try { JSONArray(nonNull(json).trim().ifEmpty { "[]" }) } catch (e: Exception) { JSONArray() }

    // ---- views ----
    @JvmStatic fun setVisible(view: View?, visible: Boolean) { view?.visibility = if (visible) View.VISIBLE else View.GONE }
    @JvmStatic fun showView(view: View) = setVisible(view, true)
    @JvmStatic fun hideView(view: View) = setVisible(view, false)
    /**
     * A null view is ignored; a disabled view is also dimmed to half opacity.
     */
    @JvmStatic fun setEnabledState(view: View?, enabled: Boolean) { view?.isEnabled = enabled; view?.alpha = if (enabled) 1f else 0.5f }
}
