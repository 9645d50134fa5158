/*
 * Static helpers for payment and account screens: they format dates for display, work out
 * fiscal-year and billing-period dates, pick payment and card codes from a stored setting, build
 * localized messages with English fallbacks, write Base64 data to a cache file and grey out whole
 * view trees. Everything lives in the companion object, which keeps no state of its own. Shared
 * state sits in the GlobalAccess singleton and in AppPreferences, where saveData, loadSavedData
 * and clearSavedData all use the one key from AppConstants.getSavedDataKey(). Date helpers return
 * an empty string on a ParseException instead of throwing, so callers must treat an empty string
 * as "no date".
 */
package app.util

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.OpenableColumns
import android.text.Html
import android.text.InputType
import android.text.Spanned
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.data.AccountInfo
import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.switch_button_helper.CustomSwitchButton
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.SCMUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * The class has no instance members, so callers go through the companion Helper.
 */
class PaymentUtils {

    companion object Helper {
        /** Java callers reach the companion as PaymentUtils.helper (and Companion). */
        @JvmField val helper: Helper = this
        @JvmField val Companion: Helper = this


        /**
         * Only NaN is replaced, so 0.0/0.0 gives 0.0 while positive or negative infinity is
         * returned unchanged.
         */
        fun nanToZero(value: Double): Double =
            if (value.isNaN()) 0.0 else value

        fun clearSavedData() {
            // Drops the entry that saveData writes and loadSavedData reads, since all three use
            // the same key.
            AppPreferences.getInstance(GlobalAccess.getInstance()).remove(AppConstants.getSavedDataKey())
        }

        fun convertToMonthYear(
            datStr: String,
            dateFormat: String,
        ): String {
            // The input is parsed with Locale.ENGLISH, so English month names in the source text
            // are understood on any device, while the "MMM yyyy" output follows
            // SCMUtils.getLocale().
            val inputFormat =
                SimpleDateFormat(dateFormat, Locale.ENGLISH)

            val outputFormat: DateFormat =
                SimpleDateFormat("MMM yyyy",
                    SCMUtils.getLocale())
            var formattedDate =
                ""
            try {
                // SimpleDateFormat.parse(String) reads from the start of the string and ignores
                // trailing text, so only a prefix that cannot be parsed leads to the empty result.
                formattedDate =
                    outputFormat.format(inputFormat.parse(datStr))
            } catch (e: ParseException) {
                return ""
            }
            return formattedDate
        }

        fun convertDateToDisplay(
            datStr: String,
            dateFormat: String
        ): String {
            // Unlike convertToMonthYear, this parses with the device's default locale, and the
            // output pattern comes from AppUtils.getDateFormatPattern().
            val inputFormat =
                SimpleDateFormat(dateFormat, Locale.getDefault())

            val outputFormat: DateFormat =
                SimpleDateFormat(AppUtils.getDateFormatPattern(), Locale.getDefault())
            var formattedDate =
                ""
            try {
                formattedDate =
                    outputFormat.format(inputFormat.parse(datStr))
            } catch (e: ParseException) {
                return ""
            }
            return formattedDate
        }

        private fun disableClicks(mainView: View) {
            if (mainView is ViewGroup) {
                // Recursion goes depth-first through every child of a ViewGroup, so each nested
                // leaf view is reached.
                for (i in 0 until mainView.childCount) {
                    mainView.setOnClickListener(null)
                    val child: View? = mainView.getChildAt(i)
                    disableClicks(child!!)
                }
            } else if (mainView is TextView) {
                mainView.isEnabled = false
                mainView.setOnClickListener(null)
                // The text is compared with the localized arrow string, ignoring case, and a match
                // hides the view entirely instead of only disabling it.
                if (mainView.text.toString().equals(
                        GlobalAccess.getInstance().applicationContext.getString(R.string.scm_arrow_right),
                        true
                    )
                ) {
                    mainView.visibility = View.GONE
                }
            } else if (mainView is CustomSwitchButton) {
                mainView.isClickable = false
                mainView.isEnabled = false
            } else if (mainView is EditText) {
                mainView.isFocusable = false
                mainView.isFocusableInTouchMode = false
                mainView.inputType = InputType.TYPE_NULL
            } else {
                mainView.setOnClickListener(null)
            }
        }

        fun toSpanned(html: String?): Spanned {
            // FROM_HTML_MODE_LEGACY keeps the older block spacing, with two newlines between
            // paragraph elements.
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }

        fun saveBase64ToFile(
            base64String: String,
            fileNameWithExtension: String
        ): File? {
            // Get the application's internal cache directory
            val cacheDir = GlobalAccess.getInstance().getCacheDir()

            // Create a file object with the provided filename in the cache directory
            val pdfFile = File(cacheDir, "/$fileNameWithExtension")

            // Only an IOException becomes a null result; an existing file with the same name is
            // overwritten, and any other exception from decoding reaches the caller.
            try {
                // Create a FileOutputStream to write the PDF data to the file
                FileOutputStream(pdfFile).use { fos ->
                    // Decode the Base64 string into a byte array
                    val pdfBytes = Base64.decode(base64String, Base64.DEFAULT)

                    fos.write(pdfBytes)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                return null // Indicate failure by returning null
            }
            return pdfFile // Return the created file object
        }

        fun getAppVersionText(context: Context?): String {
            var versionText =
                ""
            if (context != null) {
                try {
                    // Flag 0 asks for basic package info, which is enough to read versionName.
                    val packageInfo: PackageInfo = context.packageManager.getPackageInfo(
                        context.packageName, 0
                    )
                    // The result is the localized label, a space and the versionName; it stays
                    // empty when the context is null or the package cannot be found.
                    versionText =
                        SCMUtils.getLocalizedString(R.string.ML_Dashboard_Version) + " " + packageInfo.versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    // keep default empty
                }
            }
            return versionText
        }

        fun getPaymentCode(context: Context?, isEnglishLanguage: Boolean): String {
            // The language check comes first, so English always gives "13" whatever the stored
            // setting is.
            if (isEnglishLanguage) {
                return "13"
            }
            var paymentCode =
                "P8"
            // The context is only tested for null; a null context keeps the default "P8".
            if (context != null) {
                val settingCode =
                    SCMUtils.getStoredSettingCode()
                // map the stored setting code to its payment code
                when (settingCode) {
                    // Setting codes 2 and 3 share "10", while 4 gives "11" and 5 gives "12"; any
                    // other value leaves "P8".
                    2, 3 -> paymentCode =
                        "10"

                    4 -> paymentCode =
                        "11"

                    5 -> paymentCode =
                        "12"

                    else -> {}
                }
            }
            return paymentCode
        }

        fun getTodayDateString(): String {
            // Locale.ENGLISH keeps the digits ASCII in any device locale; the date is today's date
            // in the device's default time zone.
            return SimpleDateFormat(
                "yyyyMMdd",
                Locale.ENGLISH
            ).format(Date())
        }

        fun getServerUrl(): String {
            var serverUrl =
                GlobalAccess.getInstance().baseUrl
            // A missing base URL and one that SCMUtils treats as null text both fall back to the
            // default server URL.
            if (serverUrl == null || SCMUtils.isNullOrNullText(serverUrl)) {
                serverUrl = AppConstants.getDefaultServerUrl()
            }
            return serverUrl
        }

        fun getFileName(context: Context, uri: Uri?): String {
            val contentResolver: ContentResolver = context.contentResolver
            // A null uri throws here because of the !!; a null cursor gives an empty name.
            val cursor = contentResolver.query(uri!!, null, null, null, null)
            return if (cursor != null) {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                cursor.moveToFirst()
                // Only the first row's DISPLAY_NAME column is read.
                val fileName: String = cursor.getString(nameIndex)
                cursor.close()
                fileName
            } else {
                ""
            }

        }

        fun buildPendingMessage(templateName: String): String {
            var message =
                SCMUtils.getLocalizedString(R.string.ML_ServicePending)
            if (SCMUtils.isNullOrNullText(message)) {
                message =
                    "We have received your request for {ServiceType}.You will shortly receive a notification with the Request ID. Please do not attempt another payment for the same request."
            }
            // replace swaps every occurrence of the placeholder, in the localized text and in the
            // fallback alike.
            return message.replace(
                "{ServiceType}",
                templateName
            )
        }

        // April 1 of the previous fiscal year (fiscal years start in April)
        fun getFiscalYearStartDate(): String {
            val fiscalYearFormat =
                SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
            val calendar =
                Calendar.getInstance()
            val currentYear =
                calendar[Calendar.YEAR]
            val currentMonth =
                calendar[Calendar.MONTH]
            val currentDay =
                calendar[Calendar.DAY_OF_MONTH]
            // For a date in February of year Y this gives April 1 of Y-2; for a date in July of Y
            // it gives April 1 of Y-1.
            if (isJanuaryToMarch(currentMonth)) calendar[Calendar.YEAR] = currentYear - 2 else calendar[Calendar.YEAR] =
                currentYear - 1
            calendar[Calendar.MONTH] = Calendar.APRIL
            // Calendar fields are only resolved when calendar.time is read, so setting the day to
            // 1 after the month still gives April 1 when today is the 31st.
            calendar[Calendar.DAY_OF_MONTH] = 1
            return fiscalYearFormat.format(calendar.time)
        }

        // true for January to March
        fun isJanuaryToMarch(
            currentMonth: Int,
        ): Boolean {
            // Calendar months are zero-based, so 0 to 2 mean January to March; any other value,
            // including one outside 0 to 11, gives false.
            return (currentMonth == 0) || (currentMonth == 1) || (currentMonth == 2)
        }

        fun loadSavedData(): AccountInfo? {
            val data =
                AppPreferences.getInstance(GlobalAccess.getInstance()).getString(AppConstants.getSavedDataKey())
            // An empty stored string and a string that is not valid JSON both give null.
            return if (data.isNotEmpty()) {
                try {
                    AccountInfo(JSONObject(data))
                } catch (e: JSONException) {
                    null
                }
            } else {
                null
            }
        }

        fun getCardCode(context: Context?, isEnglishLanguage: Boolean): String? {
            if (isEnglishLanguage) {
                // The English early return and the default below both give "E8", so the stored
                // setting only matters for other languages.
                return "E8";
            }
            var cardCode =
                "E8"
            if (context != null) {
                // map the stored setting code to its card code
                when (SCMUtils.getStoredSettingCode()) {
                    // Codes 2, 3 and 5 share "06", 1 gives "P6", 4 gives "07", and any other code
                    // keeps "E8".
                    1 -> cardCode = "P6"
                    2 -> cardCode = "06"
                    3 -> cardCode = "06"
                    4 -> cardCode = "07"
                    5 -> cardCode = "06"
                }
            }
            return cardCode
        }

        fun buildTrackingMessage(trackingId: String): String {
            var trackingMsg =
                SCMUtils.getLocalizedString(R.string.ML_PreLoginService_Request_Msg)
            if (SCMUtils.isNullOrNullText(trackingMsg)) {
                trackingMsg =
                    "Your service request has been successfully submitted. An SMS has been sent to you with the Tracking ID: {Tracking ID}. You can use it to track the status of your request."
            }
            // The placeholder contains a space, so only the exact text "{Tracking ID}" is
            // replaced.
            return trackingMsg.replace(
                "{Tracking ID}",
                trackingId
            )
        }

        fun getBillingPeriodRange(lastMeterReadDate: String, dateFormat: String): String {
            val inputFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
            val outputFormat = SimpleDateFormat(AppUtils.getDateFormatPattern(), Locale.getDefault())

            var result =
                ""
            try {
                val date = inputFormat.parse(lastMeterReadDate)
                val calendar =
                    Calendar.getInstance()
                calendar.setTime(date)
                // The start is 45 days after the reading and the end 15 days after that, so a
                // reading on January 1 of a non-leap year gives February 15 to March 2.
                calendar.add(Calendar.DAY_OF_MONTH, 45)
                val startDate = outputFormat.format(calendar.time)
                calendar.add(Calendar.DAY_OF_MONTH, 15)
                val endDate = outputFormat.format(calendar.time)
                result = "$startDate - $endDate"
            } catch (e: ParseException) {
            }
            // A date that cannot be parsed leaves the result empty instead of throwing.
            return result
        }

        fun hasValidDate(dateString: String): Boolean {
            // A string counts as a date if any character other than '0' is left, so "00000000" and
            // "" give false while "0/0" gives true.
            return dateString.replace(
                "0",
                ""
            ).isNotEmpty()
        }

        fun saveData(data: AccountInfo) {
            val json =
                data.toJsonString()
            // Whatever toJsonString produces is what loadSavedData later passes to JSONObject.
            AppPreferences.getInstance(GlobalAccess.getInstance()).putString(AppConstants.getSavedDataKey(), json)
        }

        // Other names the screens use for helpers of this class.
        fun applyTo(view: View) = disableView(view)
        fun reset() = clearSavedData()
        fun getVersionText(context: Context?): String = getAppVersionText(context)
        /**
         * Like isJanuaryToMarch, it expects a zero-based Calendar month.
         */
        fun isBeforeFinancialYearStart(month: Int): Boolean = isJanuaryToMarch(month)

        /** The emergency numbers page from the server's URL settings. */
        fun getEmergencyUrl(): String = GlobalAccess.getInstance().getScmSettings()?.getEmergencyNumbers() ?: ""
        /**
         * Returns an empty string when no settings are loaded or the settings have no emergency
         * numbers.
         */
        fun getEmergencyNumberUrl(): String = getEmergencyUrl()

        fun disableView(view: View) {
            // Set visual indication of disabled state
            view.setAlpha(0.5f)

            disableClicks(view)
        }

        /**
         * The getter runs on every read, so it follows the current AppConstants.getBaseUrl() and
         * does not use the fallback in getServerUrl.
         */
        val paymentChargesUrl: String?
            get() =
                AppConstants.getBaseUrl() + "portal/PaymentGatewayCharges.aspx"
    }
}
