/*
 * Holds, in one process-wide object, every fixed key, derived server address, input check and
 * small dialog, keyboard, sharing and image helper the screens call, plus a few values that
 * screens store and read back in memory. Members are declared in the abstract class Companion and
 * inherited by the companion object, so Kotlin reaches them on AppConstants itself and Java
 * through static fields that all point at that one object. Every address is rebuilt from baseUrl
 * on each call, and text lookups go by reflection to the labels database. The stored values start
 * empty in each new process and need no setup call.
 */
package com.solsavo.scm_mobile.utilities

import android.app.Activity
import android.app.AlertDialog
import android.app.AppGlobals
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.ggl.gujaratgas.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.net.NetworkInterface
import java.util.Calendar

/**
 * The app's shared keys, settings and small UI helpers: one object, the companion AppConstantKeys, which
 * Java also reaches as Companion (its members are declared in the class of that name) and under the
 * other names below. The server URLs all derive from the base-URL setting
 * (res/values/settings.xml, overridable for a run by the system property "scm.base.url").
 */
class AppConstants {
    /** The members of the one object. */
    abstract class Companion {

        // ---- settings (res/values/settings.xml) ----
        private fun app(): Context = AppGlobals.getInitialApplication()
        /**
         * Reads a string resource through the application, so callers never pass a Context and the
         * result follows the build's resources.
         */
        private fun setting(id: Int): String = app().getString(id)

        /**
         * Checked on every call, not cached: the system property wins over the resource, and a
         * missing trailing slash is added so the relative paths below join cleanly. A base ending
         * in "/api" becomes "/api/", and getSettingsUrl then ends in
         * "/api/UserLogin/GetAppSettings".
         */
        fun baseUrl(): String = (System.getProperty("scm.base.url") ?: setting(R.string.base_url)).let { if (it.endsWith("/")) it else "$it/" }
        /**
         * All these getters return the same address, so every service they name talks to one host,
         * and changing baseUrl moves them all at once.
         */
        fun getBaseUrl() = baseUrl()
        fun secondaryBaseUrl() = baseUrl()
        fun getWebApiUrl() = baseUrl()
        fun getServiceUrl() = baseUrl()
        fun getRestBaseUrl() = baseUrl()
        fun getSvcBaseUrl() = baseUrl()
        fun getMyAccountBaseUrl() = baseUrl()
        fun getApiBaseUrl() = baseUrl()
        fun getServiceBaseUrl() = baseUrl()
        fun getMarketplaceBaseUrl() = baseUrl()
        fun getPortalUrl() = baseUrl()
        fun getCoreApiUrl() = baseUrl()
        fun getOthersServiceUrl() = baseUrl()
        // The billing service is a host of its own, which WebServices tells apart from the others.
        fun getBillingServiceUrl() = baseUrl() + "billing/"
        /**
         * Primary and secondary are the same address, so switching from one to the other reaches
         * the same host.
         */
        fun getUrlPrimary() = baseUrl()
        fun getUrlSecondary() = baseUrl()
        fun getRegistrationUrl() = baseUrl()
        fun getAuditUrl() = baseUrl()
        fun getDefaultServerUrl() = baseUrl()
        /**
         * These suffixes have no leading slash because baseUrl always ends in one. With a leading
         * slash, the joined address would hold a doubled separator.
         */
        fun getSettingsUrl() = baseUrl() + "UserLogin/GetAppSettings"
        fun getServiceStatusUrl() = baseUrl() + "UserLogin/GetServiceStatus"
        fun getDirectionsApiUrl() = baseUrl() + "maps/api/directions/json"
        fun getGeocodeApiUrl() = baseUrl() + "maps/api/geocode/json"
        fun getDefaultPayBillUrl() = baseUrl() + "portal/PayBill.aspx"
        /**
         * Despite the Key suffix, this returns a full address built on the base host, not a
         * preference key.
         */
        fun paymentUrlKey() = baseUrl() + "portal/OnlinePayment.aspx"
        fun paytmUrl() = baseUrl() + "portal/Paytm.aspx"
        fun bharatBillPayUrl() = baseUrl() + "portal/BharatBillPay.aspx"
        fun getVendorUrl() = baseUrl() + "portal/Vendor.aspx"
        fun getWebsiteUrl() = baseUrl()
        fun getRegistrationHelpUrl() = baseUrl() + "portal/RegistrationHelp.aspx"
        fun getDefaultBillGuideUrl() = baseUrl() + "portal/BillGuide.aspx"
        fun getDefaultFaqUrl() = baseUrl() + "portal/FAQ.aspx"
        fun defaultFaqUrl() = getDefaultFaqUrl()
        /**
         * Both are read from resources on each call, like the base address, so they change with
         * the build and not at run time.
         */
        fun getEncryptionKey(): String = setting(R.string.aes_key)
        fun getCertificatePin(): String = setting(R.string.certificate_pin)

        // ---- fixed values ----
        fun getDatabaseName() = "SCMDB_1.db"
        fun getPreferencesName() = "scm_preferences"
        fun getUtilityName() = "GGL"
        fun getServerName() = "SCM"
        fun getReleaseDate() = "2024-01-01"
        fun getDeviceType() = "Android"
        /**
         * Takes ANDROID_ID from the secure settings. A null result becomes an empty string, so
         * callers can append it without a null check.
         */
        fun getDeviceId(): String = android.provider.Settings.Secure.getString(app().contentResolver, android.provider.Settings.Secure.ANDROID_ID) ?: ""
        fun getCustomerServiceEmail() = "customercare@localhost"
        fun getCustomerServiceNumber() = "1800 000 0000"
        fun getDefaultLatitude() = 23.0225
        fun getDefaultLongitude() = 72.5714
        fun defaultLatitude() = getDefaultLatitude()
        fun defaultLongitude() = getDefaultLongitude()
        fun getLatitudeDefault() = getDefaultLatitude()
        fun getLongitudeDefault() = getDefaultLongitude()
        fun getSearchRadius() = "25"
        fun getSearchLimit() = "50"
        fun getMaxFileSizeMb() = 5
        fun getDobType() = 1
        /**
         * Returns the same number as REQUEST_CHECK_SETTINGS, so an activity result can be matched
         * against either name.
         */
        fun getResolutionRequestCode() = REQUEST_CHECK_SETTINGS
        fun getDefaultValue() = "\u20B9"
        fun getPowerUnit() = "kWh"
        fun getGasUnit() = "SCM"
        fun getWaterUnit() = "KL"
        fun getModuleId() = "1"
        // The title of screens that no module opens (the video viewer): the app's own name.
        fun getModuleName(): String = app().applicationInfo.loadLabel(app().packageManager).toString()
        fun getDefaultModuleOrder() = defaultModuleOrder
        /**
         * A null order is stored as empty, so getDefaultModuleOrder never returns null.
         */
        fun setDefaultModuleOrder(order: String?) { defaultModuleOrder = order ?: "" }
        fun getDefaultDashboardOrder() = "1,2,3,4,5,6,7,8,9,10,11,12"
        fun getDefaultOrderValue() = getDefaultDashboardOrder()
        /**
         * This and resetDashboardOrder overwrite the same stored position string, so whichever
         * call comes last wins.
         */
        fun saveDefaultDashboardOrder(pos: String) { tilePosition = pos }
        fun resetDashboardOrder(pos: String) { tilePosition = pos }
        /**
         * The width is kept in memory only, so getSavedWidth gives 0 until a width is set in this
         * process.
         */
        fun setTileWidth(width: Int) { tileWidth = width }
        fun getSavedWidth() = tileWidth
        fun getStoragePath() = "storage"
        fun getOkLabel() = "OK"
        fun getDefaultOkLabel() = "OK"
        fun getDefaultButtonText() = "OK"
        fun getFIRST_LABEL() = "accountNumber"
        fun getSECOND_LABEL() = "secondLabel"
        /**
         * All three return the same fixed prefix. It ends in a space, so the unrecognised phrase
         * can be appended directly.
         */
        fun getVoiceErrorText() = CommandNotRecognized
        fun getUnrecognizedPrefix() = CommandNotRecognized
        fun getVoiceNotRecognizedPrefix() = CommandNotRecognized
        /**
         * Walks every interface and every address in the order the system lists them. It returns
         * the first IPv4 address that is not loopback and skips IPv6 ones.
         */
        fun getLocalIpAddress(): String {
            try {
                for (nic in NetworkInterface.getNetworkInterfaces()) for (address in nic.inetAddresses)
                    if (!address.isLoopbackAddress && address is java.net.Inet4Address) return address.hostAddress ?: ""
            } catch (e: Exception) { e.printStackTrace() }
            // Reached when no interface has such an address or when enumeration throws. The stack
            // trace is printed and the caller gets an empty string.
            return ""
        }
        /**
         * Joins a fixed symbol, the device calendar's current year and the database label
         * ML_Copyright_Text in the given language. If the label lookup fails, the result ends with
         * the year and a trailing space.
         */
        fun getCopyrightText(context: Context?, language: String?) = "\u00A9 " + Calendar.getInstance().get(Calendar.YEAR) + " " + label(context, "ML_Copyright_Text", language)
        /**
         * Returns the same text as getCopyrightText; no separate label is looked up.
         */
        fun getAllRightsReservedText(context: Context?, language: String?) = getCopyrightText(context, language)

        // ---- permissions ----
        fun getLocationPermission() = android.Manifest.permission.ACCESS_FINE_LOCATION
        fun locationPermission() = getLocationPermission()
        fun getMapPermission() = getLocationPermission()
        fun getCameraPermission() = android.Manifest.permission.CAMERA
        fun getPermissionOne() = getCameraPermission()
        fun getReadStoragePermission() = android.Manifest.permission.READ_EXTERNAL_STORAGE
        fun getReadPermission() = getReadStoragePermission()
        fun getWriteStoragePermission() = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        fun getWritePermission() = getWriteStoragePermission()
        fun getStoragePermission() = getWriteStoragePermission()
        fun getPermissionTwo() = getWriteStoragePermission()

        // ---- values the screens set and read back ----
        private var defaultModuleOrder = ""
        private var tilePosition = ""
        private var tileWidth = 0
        private var firstKey = ""
        private var firstValue = ""
        private var secondKey = ""
        private var secondValue = ""
        private var thirdKey = ""
        private var thirdValue = ""
        private var currentScreen = ""
        private var pausedScreen = ""
        private var paymentMode = ""
        private var promotionId = ""
        /**
         * Holds the last object passed to each cache setter under a fixed name. A later call
         * replaces the earlier value, and null is stored as an entry rather than removing it.
         */
        private var cachedData = HashMap<String, Any?>()

        /**
         * Three key and value pairs, and every setter turns null into empty. The values are read
         * back as account number, mobile number and email address. Each alias setter writes the
         * same field as the setter it calls.
         */
        fun setPrimaryKey(v: String?) { firstKey = v ?: "" }
        fun setFirstLinkImage(v: String?) = setPrimaryKey(v)
        fun setPrimaryValue(v: String?) { firstValue = v ?: "" }
        fun setFirstLinkText(v: String?) = setPrimaryValue(v)
        fun getAccountNumber() = firstValue
        fun getFirstLinkValue() = firstValue
        fun setSecondaryKey(v: String?) { secondKey = v ?: "" }
        fun setSecondLinkImage(v: String?) = setSecondaryKey(v)
        fun setSecondaryValue(v: String?) { secondValue = v ?: "" }
        fun setSecondLinkText(v: String?) = setSecondaryValue(v)
        fun getMobileNumber() = secondValue
        fun getSecondLinkValue() = secondValue
        fun setTertiaryKey(v: String?) { thirdKey = v ?: "" }
        fun setThirdLinkLabel(v: String?) = setTertiaryKey(v)
        fun setTertiaryValue(v: String?) { thirdValue = v ?: "" }
        fun setThirdLinkText(v: String?) = setTertiaryValue(v)
        fun getEmailAddress() = thirdValue
        fun getThirdLinkValue() = thirdValue

        /**
         * Screens report themselves here. currentScreenName and lastScreenName give back the
         * latest names, or empty if nothing was reported in this process.
         */
        fun updateCurrentScreen(name: String?) { currentScreen = name ?: "" }
        fun updatePausedScreen(name: String?) { pausedScreen = name ?: "" }
        fun currentScreenName() = currentScreen
        fun lastScreenName() = pausedScreen
        /**
         * getPaymentMode and getPaymentSetting read this same field.
         */
        fun setPaymentMode(mode: String?) { paymentMode = mode ?: "" }
        fun getPaymentMode() = paymentMode
        fun getPaymentSetting() = paymentMode
        fun setPromotionId(id: String?) { promotionId = id ?: "" }
        fun getPromotionId() = promotionId
        fun setLoginData(data: Any?) { cachedData["login"] = data }
        fun setAccountList(data: Any?) { cachedData["accounts"] = data }
        fun setDefaultAccount(data: Any?) { cachedData["defaultAccount"] = data }
        fun setUserProfile(data: Any?) { cachedData["profile"] = data }
        fun setCachedAlertData(data: Any?) { cachedData["alerts"] = data }
        fun setCachedNotificationData(data: Any?) { cachedData["notifications"] = data }
        fun setCachedPreferenceData(data: Any?) { cachedData["preferences"] = data }
        fun setCachedSettingData(data: Any?) { cachedData["settings"] = data }

        // ---- text ----
        /** The label of key in language, from the labels database (looked up at run time so that this class builds on its own). */
        private fun label(context: Context?, key: String?, language: String?): String = try {
            // Loads the helper class by name and calls its static getInstance with the given
            // context, or the application when that is null. It then calls getTextByKey(key,
            // language) on the instance.
            val db = Class.forName("com.solsavo.room.db.ScmDBHelper")
            val helper = db.getMethod("getInstance", Context::class.java).invoke(null, context ?: app())
            // A null text becomes empty. Any failure, such as the class or a method not being
            // found or a wrong result type, prints the trace and also yields empty. An empty
            // result therefore stands for both a missing label and a failed lookup.
            db.getMethod("getTextByKey", String::class.java, String::class.java).invoke(helper, key, language) as String? ?: ""
        } catch (e: Exception) { e.printStackTrace(); "" }
        private fun language(context: Context?) = (context ?: app()).getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE).getString(getLanguageKey(), "")

        /**
         * Returns the styled title view of getTitleView with the given text as it is.
         */
        fun translate(context: Context?, title: CharSequence?) = getTitleView(context, title)
        /**
         * Uses the label of key in language, and only when that is empty falls back to
         * defaultText, then to an empty string.
         */
        fun getLocalizedLabel(context: Context?, dbHelper: Any?, language: String?, key: String?, defaultText: String?): String =
            label(context, key, language).ifEmpty { defaultText ?: "" }
        /**
         * Returns the label itself as the key, with null turned into empty.
         */
        fun getKey(label: String?) = label ?: ""
        /**
         * Splits on single spaces and uppercases the first character of each piece, leaving the
         * rest alone. "water bill" gives "Water Bill" and "eLECTRIC" gives "ELECTRIC". A double
         * space survives as an empty piece, so the spacing is kept.
         */
        fun formatText(text: String?): String = (text ?: "").split(" ").joinToString(" ") { it.replaceFirstChar { c -> c.uppercaseChar() } }
        fun formatLabel(text: String?) = formatText(text)
        fun translateLabel(text: String?) = formatText(text)
        fun translateTitle(text: String?) = formatText(text)
        /**
         * Drops commas, parses the rest as a double and prints two decimals, so "1,234.5" gives
         * "1234.50". If parsing fails the input comes back as its own text: "abc" stays "abc", and
         * null gives empty.
         */
        fun formatAmount(amount: Any?): String = try { String.format("%.2f", amount.toString().replace(",", "").toDouble()) } catch (e: Exception) { amount?.toString() ?: "" }
        /**
         * Only trims surrounding whitespace; inner spaces and any other characters stay.
         */
        fun formatPhoneNumber(phone: String?): String = (phone ?: "").trim()
        fun formatMobileNumber(phone: String?) = formatPhoneNumber(phone)

        // ---- lists ----
        fun splitCommaList(text: String?): ArrayList<String> = ArrayList((text ?: "").split(",").map { it.trim() }.filter { it.isNotEmpty() })
        fun splitList(text: String?) = splitCommaList(text)
        fun splitToList(text: String?) = splitCommaList(text)
        fun splitUtilities(text: String?) = splitCommaList(text)
        fun getMeterTypeList(text: String?) = splitCommaList(text)
        fun parseUnitOptions(text: String?) = splitCommaList(text)
        /**
         * Matches code against any element, ignoring case. A null list gives false, and a null
         * code matches a null element.
         */
        fun containsItem(list: List<String?>?, code: String?) = list != null && list.any { it.equals(code, true) }
        fun containsCode(list: List<String?>?, code: String?) = containsItem(list, code)
        fun containsUtility(list: List<String?>?, code: String?) = containsItem(list, code)
        fun containsValue(list: List<String?>?, code: String?) = containsItem(list, code)
        fun containsMeterType(list: List<String?>?, code: String?) = containsItem(list, code)
        fun hasServiceType(list: List<String?>?, code: String?) = containsItem(list, code)
        /**
         * A null or empty list counts as allowing every code, so true comes back without any
         * lookup.
         */
        fun containsOrBlank(list: List<String?>?, code: String?) = list.isNullOrEmpty() || containsItem(list, code)

        // ---- checks ----
        fun hasInvalidCharacters(text: String?) = text != null && Regex("[<>\"'%;()&+]").containsMatchIn(text)
        fun containsInvalidCharacters(text: String?) = hasInvalidCharacters(text)
        /**
         * Needs at least one character, and every character must be a digit. Char.isDigit also
         * accepts digits of scripts other than Latin.
         */
        fun isNumeric(text: String?) = !text.isNullOrEmpty() && text.all { it.isDigit() }
        /** The add-account form's check of a field (as the registration form's containsInvalidCharacters): true when the value is refused. */
        fun isNumericValue(text: String?) = hasInvalidCharacters(text)
        /**
         * "000" and "0" give true, "010" gives false, and null or empty gives false.
         */
        fun isAllZeros(text: String?) = !text.isNullOrEmpty() && text.all { it == '0' }
        /**
         * A zip code is refused when it is null, empty, holds a non-digit or is all zeros. "00000"
         * is refused and "12345" passes.
         */
        fun isInvalidZipCode(zip: String?) = !isNumeric(zip) || isAllZeros(zip)
        /**
         * The !! cannot throw, because a null phone makes isNumeric false and the check stops
         * before reaching it. The number needs exactly ten digits, not all zeros: "1234567890"
         * passes, while "0000000000" and "123456789" are refused.
         */
        fun isInvalidPhoneNumber(phone: String?) = !isNumeric(phone) || phone!!.length != 10 || isAllZeros(phone)
        /**
         * The opposite sense to isInvalidPhoneNumber, with the length passed in.
         * isValidPhone("12345", 5) is true and isValidPhone("12345", 6) is false.
         */
        fun isValidPhone(phone: String?, length: Int) = isNumeric(phone) && phone!!.length == length && !isAllZeros(phone)
        fun isValidPhoneNumber(phone: String?, length: Int) = isValidPhone(phone, length)
        fun validateMobileNumber(phone: String?, length: Int) = isValidPhone(phone, length)

        // ---- input fields ----
        fun applyInputFilter(field: EditText?, maxLength: Int, type: Int, fieldName: String?) {
            field ?: return
            field.filters = arrayOf(InputFilter.LengthFilter(maxLength))
            if (type == 1) field.inputType = InputType.TYPE_CLASS_NUMBER
        }
        fun setInputLimits(field: EditText?, maxLength: Int, type: Int, fieldName: String?) = applyInputFilter(field, maxLength, type, fieldName)
        fun setFieldLength(field: EditText?, maxLength: Int, type: Int, fieldName: String?) = applyInputFilter(field, maxLength, type, fieldName)
        /**
         * Sets the maximum length only. Any other filters the field had are dropped.
         */
        fun setEditTextFilter(field: EditText?, maxLength: Int, minLength: Int, fieldName: String?) { field?.filters = arrayOf(InputFilter.LengthFilter(maxLength)) }

        // ---- sizes ----
        fun dpToPx(unit: Int, value: Float): Int = TypedValue.applyDimension(unit, value, app().resources.displayMetrics).toInt()
        fun applyDimension(unit: Int, value: Float) = dpToPx(unit, value)
        fun toDimension(unit: Int, value: Float) = dpToPx(unit, value)
        fun toPixels(unit: Int, value: Float) = dpToPx(unit, value)

        // ---- keyboard ----
        fun hideKeyboard(activity: Activity?) {
            activity ?: return
            // When nothing has focus, the window's decor view still supplies a token. Without an
            // activity or a window, the method does nothing.
            val view = activity.currentFocus ?: activity.window?.decorView ?: return
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
        }
        /**
         * Each of these calls only hides the activity's keyboard.
         */
        fun setupActivity(activity: Activity?) = hideKeyboard(activity)
        fun prepareScreen(activity: Activity?) = hideKeyboard(activity)
        fun updateActivity(activity: Activity?) = hideKeyboard(activity)
        fun checkSession(activity: Activity?) = hideKeyboard(activity)
        fun completeRegistrationStep(activity: Activity?) = hideKeyboard(activity)
        fun handleBackNavigation(activity: Activity?) = hideKeyboard(activity)
        fun showPendingAlert(activity: Activity?) = hideKeyboard(activity)
        fun hideKeyboardForDialog(activity: Activity?, dialog: Dialog?) {
            // Prefers the dialog's focused view, because the dialog has a window of its own. With
            // no dialog or no focus, it falls back to hideKeyboard on the activity.
            val view = dialog?.currentFocus ?: return hideKeyboard(activity)
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
        }
        fun hideDialogKeyboard(activity: Activity?, dialog: Dialog?) = hideKeyboardForDialog(activity, dialog)
        /**
         * This toggles rather than shows, so if the keyboard is already up, the call hides it.
         */
        fun showKeyboard(activity: Activity?) {
            activity ?: return
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
        /**
         * The same toggle with no flags, so it also hides a keyboard that is showing.
         */
        fun toggleKeyboard(activity: Activity?) {
            activity ?: return
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(0, 0)
        }

        // ---- dialogs ----
        fun getTitleView(context: Context?, title: CharSequence?): TextView = TextView(context).apply {
            text = title
            setTypeface(typeface, Typeface.BOLD)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            val pad = dpToPx(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setPadding(pad, pad, pad, pad / 2)
        }
        fun createTitleView(context: Context?, title: CharSequence?) = getTitleView(context, title)

        /** A message with a title and one (buttons == 1) or two buttons; the buttons only close it. */
        fun showDialog(context: Context?, title: CharSequence?, message: CharSequence?, buttons: Int, okText: String?, cancelText: String?) {
            // Without a context no dialog is shown.
            context ?: return
            // A failure to build or show the dialog, such as a window that is already gone, prints
            // the trace and is dropped.
            try {
                // Not cancelable, so back presses and outside taps do nothing and only a button
                // closes the dialog. A null or empty okText falls back to "OK".
                val builder = AlertDialog.Builder(context).setMessage(message).setCancelable(false)
                    .setPositiveButton(okText.takeUnless { it.isNullOrEmpty() } ?: getOkLabel()) { d, _ -> d.dismiss() }
                // An empty or null title shows no title area at all.
                if (!title.isNullOrEmpty()) builder.setCustomTitle(getTitleView(context, title))
                // Any count above 1 gives two buttons, and the negative label is used as given.
                if (buttons > 1) builder.setNegativeButton(cancelText) { d, _ -> d.dismiss() }
                builder.show()
            } catch (e: Exception) { e.printStackTrace() }
        }
        /**
         * This shareContent overload only shows a dialog; sharing is done by the overload that
         * takes an Activity.
         */
        fun shareContent(context: Context?, title: CharSequence?, message: CharSequence?, buttons: Int, okText: String?, cancelText: String?) = showDialog(context, title, message, buttons, okText, cancelText)
        fun showAlertDialog(context: Context?, title: CharSequence?, message: CharSequence?, buttons: Int, okText: String?, cancelText: String?) = showDialog(context, title, message, buttons, okText, cancelText)
        fun showValidationDialog(context: Context?, title: CharSequence?, message: CharSequence?, buttons: Int, okText: String?, cancelText: String?) = showDialog(context, title, message, buttons, okText, cancelText)
        /**
         * Shows an empty title and one OK button. All the single-message helpers below end up
         * here.
         */
        fun showOkDialog(context: Context?, message: CharSequence?) = showDialog(context, "", message, 1, getOkLabel(), "")
        fun showMessageDialog(context: Context?, message: CharSequence?) = showOkDialog(context, message)
        fun showMessage(context: Context?, message: CharSequence?) = showOkDialog(context, message)
        fun showAlert(context: Context?, message: CharSequence?) = showOkDialog(context, message)
        fun showAlertDialog(context: Context?, message: CharSequence?) = showOkDialog(context, message)
        fun showAlertMessage(context: Context?, message: CharSequence?) = showOkDialog(context, message)
        fun showErrorMessage(context: Context?, message: CharSequence?) = showOkDialog(context, message)
        fun showFieldError(context: Context?, message: CharSequence?) = showOkDialog(context, message)
        fun showHelpText(context: Context?, message: CharSequence?) = showOkDialog(context, message)
        fun showInfoDialog(context: Context?, message: CharSequence?) = showOkDialog(context, message)
        /**
         * Parses the message as HTML first, so tags show as styling, and null gives an empty
         * message.
         */
        @Suppress("DEPRECATION")
        fun showHtmlMessage(context: Context?, message: CharSequence?) = showOkDialog(context, Html.fromHtml(message?.toString() ?: ""))

        // ---- sharing and images ----
        fun share(activity: Activity?, title: String?, text: String?, imageUrl: String?, screenName: String?) {
            activity ?: return
            // Sends plain text through the system chooser titled with the title, and the subject
            // is the title too. The body joins the non-empty title, text and image address with
            // line breaks, so title "Bill", null text and address "u" give "Bill" and "u" on two
            // lines.
            val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, listOf(title, text, imageUrl).filter { !it.isNullOrEmpty() }.joinToString("\n"))
            activity.startActivity(Intent.createChooser(intent, title))
        }
        fun shareContent(activity: Activity?, title: String?, text: String?, imageUrl: String?, screenName: String?) = share(activity, title, text, imageUrl, screenName)
        /**
         * Shows the progress bar while Picasso loads into the view and hides it again on success
         * or error. An empty address hides the bar at once and leaves the image as it was, and a
         * null image view makes the call do nothing.
         */
        fun loadImage(context: Context?, url: String?, progressBar: ProgressBar?, imageView: ImageView?) {
            imageView ?: return
            if (url.isNullOrEmpty()) { progressBar?.visibility = View.GONE; return }
            progressBar?.visibility = View.VISIBLE
            Picasso.get().load(url).into(imageView, object : Callback {
                override fun onSuccess() { progressBar?.visibility = View.GONE }
                override fun onError(e: Exception?) { progressBar?.visibility = View.GONE }
            })
        }
        fun loadImageWithProgress(context: Context?, url: String?, progressBar: ProgressBar?, imageView: ImageView?) = loadImage(context, url, progressBar, imageView)

        // ---- log ----
        fun log(tag: String?, message: String?) { Log.d(tag, message ?: "") }
        fun logDebug(tag: String?, message: String?) = log(tag, message)


        // ---- preference, intent and bundle keys ----
        fun ACCOUNT_NUMBER() = "accountNumber"
        fun CUSTOMER_NUMBER() = "customerId"
        fun LOGIN_ID() = "loginId"
        fun LOGIN_TOKEN() = "sessionToken"
        fun SESSION_CODE() = "sessionCode"
        fun accountIdKey() = "userId"
        fun accountNameKey() = "accountName"
        fun accountNumberKey() = "accountNumber"
        fun accountTypeKey() = "accountType"
        fun activityParameterKey() = "activityParameter"
        fun cityCodeKey() = "cityCode"
        fun customerIdKey() = "customerId"
        fun customerNoKey() = "customerId"
        fun customerNumberKey() = "customerId"
        fun emailKey() = "email"
        fun enabledModulesKey() = getModulesKey() // the account's utility packages
        fun firstLoginDoneKey() = "firstLoginDone"
        fun getAccountIdKey() = "accountId"
        fun getAccountKey() = "accountNumber"
        fun getAccountListKey() = "accountList"
        fun getAccountNoKey() = "accountNumber"
        fun getAccountNumberKey() = "accountNumber"
        fun getAltTokenKey() = "altToken"
        fun getApkDateKey() = "apkDate"
        fun getAppVersionKey() = "appVersion"
        fun getAuthTokenKey() = "sessionToken"
        fun getBillKey() = "bill"
        fun getBillPdfUrl() = "billPdfUrl"
        fun getBillSampleUrl() = "billSampleUrl"
        fun getBillingKey() = "billing"
        fun getBuildInstalledKey() = "buildInstalled"
        fun getCacheScopeKey() = "cacheScope"
        fun getChangedPasswordKey() = "changedPassword"
        fun getChangedUserIdKey() = "changedUserId"
        fun getCityCodeKey() = "cityCode"
        fun getCityKey() = "city"
        /**
         * Same value as primaryColorConfigId, and getSecondaryColorConfigIdKey matches
         * secondaryColorConfigId.
         */
        fun getColorConfigIdKey() = "1"
        fun getColorValueKey() = "primaryColor"
        fun getContractAccountKey() = "accountNumber"
        fun getCurrentPageKey() = "currentPage"
        fun getCustomerIdKey() = "customerId"
        fun getCustomerKey() = "customerId"
        fun getCustomerKeyName() = "customerId"
        fun getCustomerNoKey() = "customerId"
        fun getCustomerNumber() = "customerId"
        fun getCustomerNumberKey() = "customerId"
        fun getCustomerTypeKey() = "customerType"
        fun getCustomerZipKey() = "zipCode"
        fun getDashboardOrderKey() = "dashboardOrder"
        fun getDataKey() = "data"
        fun getDateRangeKey() = "dateRange"
        fun getDefaultLatitudeKey() = "latitude"
        fun getDefaultLongitudeKey() = "longitude"
        fun getDefaultSessionKey() = "sessionToken"
        fun getDefaultZipCodeKey() = "zipCode"
        fun getDeviceIdKey() = "deviceId"
        fun getDeviceKey() = "device"
        fun getDigitsOnlyKey() = "digitsOnly"
        fun getDisplayNameKey() = "customerName"
        fun getDrAccountKey() = "accountNumber"
        fun getDrUserKey() = "userId"
        fun getEditModeKey() = "editMode"
        fun getEmailKey() = "email"
        fun getEmailKeyName() = "email"
        fun getEndDateKey() = "endDate"
        fun getExtraPreLoginKey() = "extraPreLogin"
        fun getExtraTitleKey() = "title"
        fun getExtraUrlKey() = "url"
        fun getFacebookIdKey() = "facebookId"
        fun getFaqUrl() = "faqUrl"
        fun getFeaturesKey() = "roleId"
        fun getFilePathKey() = "filePath"
        fun getForceUpdateKey() = "forceUpdate"
        fun getFromDateKey() = "fromDate"
        fun getGasRateUrlKey() = "gasRateUrl"
        fun getGroupIdKey() = "groupId"
        fun getHideShowDateKey() = "hideShowDate"
        fun getHomeInfoStatusKey() = "homeInfoStatus"
        fun getHomeShownKey() = "homeShown"
        fun getInitialLoadKey() = "initialLoad"
        fun getIsSelectedKey() = "isSelected"
        fun getJsonBodyKey() = "jsonBody"
        fun getLabelsDateKey() = "labelsDate"
        fun getLabelsUpdateKey() = "labelsUpdate"
        fun getLanguageCode() = "language"
        fun getLanguageCodeKey() = "language"
        fun getLanguageKey() = "language"
        fun getPrimaryColorKey() = "primaryColor"
        fun getLastSyncDateKey() = "lastSyncDate"
        fun getLatitudeKey() = "latitude"
        fun getLayoutFlagKey() = "layoutFlag"
        fun getLayoutStyleKey() = "layoutStyle"
        fun getLocaleKey() = "locale"
        fun getLocationKey() = "location"
        fun getLoggedInKey() = "isalreadylogged"
        fun getLoginId() = "loginId"
        fun getLoginIdKey() = "loginId"
        fun getLoginIdTwo() = "loginIdTwo"
        fun getLoginIdTwoKey() = "loginIdTwo"
        fun getLoginKey() = "customerId"
        fun getLoginOptionKey() = "loginOption"
        fun getLoginTokenKey() = "sessionToken"
        fun getLogoLinkUrl() = "logoLinkUrl"
        fun getLongitudeKey() = "longitude"
        fun getMaintenanceDateKey() = "maintenanceDate"
        fun getMasterUpdateKey() = "masterUpdate"
        fun getMeterKey() = "meter"
        fun getMeterListKey() = getAccountNumberKey() // the meters are listed for the stored account
        fun getModuleNameKey() = "moduleName"
        fun getModulesKey() = "modules"
        fun getMultiMeterKey() = "multiMeter"
        fun getNetMeteredKey() = "netMetered"
        fun getNicknameKey() = "nickname"
        fun getOrderKey() = "order"
        fun getPasswordKey() = "password"
        fun getPasswordPolicyKey() = "passwordPolicy"
        fun getPayLocationKey() = "payLocation"
        fun getPayerIdKey() = "payerId"
        fun getPaymentKey() = "payment"
        fun getPendingAccountKey() = "pendingAccount"
        fun getPhoneKey() = "phone"
        fun getPlanListKey() = "planList"
        fun getPlayStoreUrlKey() = "playStoreUrl"
        fun getPowerExternalFlagKey() = "powerExternalFlag"
        fun getPowerRateUrlKey() = "powerRateUrl"
        fun getPreLoginExtraKey() = "preLoginExtra"
        fun getPreLoginFlagKey() = "preLoginFlag"
        fun getPrefKeyName() = "pref"
        fun getPrefLandscapeMode() = "prefLandscapeMode"
        fun getPrefLanguageCode() = "language"
        fun getPreferenceKey() = "preference"
        fun getPremiseIdKey() = "premise"
        fun getPremiseKey() = "premise"
        fun getPrimaryIdKey() = "primaryId"
        fun getRandomKeyKey() = "randomKey"
        fun getRateKey() = "rate"
        fun getRateUsageKey() = "rateUsage"
        fun getReadOnlyModeKey() = "readOnlyMode"
        fun getRedirectPageKey() = "redirectPage"
        fun getRegionKey() = "region"
        fun getRememberMeKey() = "rememberMe"
        fun getSapAccountKey() = "sapAccount"
        fun getSapCustomerKey() = "customerId"
        fun getSapRateKey() = "sapRate"
        fun getSavedDataKey() = "savedData"
        fun getSavedLimitKey() = "savedLimit"
        /**
         * The same entry as getPasswordKey and passwordKey.
         */
        fun getSavedPasswordKey() = "password"
        fun getScreenResolutionKey() = "screenResolution"
        fun getSecondaryColorConfigIdKey() = "2"
        fun getSecondaryColorValueKey() = "secondaryColor"
        fun getSecondaryIdKey() = "secondaryId"
        fun getSecondaryTokenKey() = "secondaryToken"
        fun getSelectedAccountKey() = "selectedAccount"
        fun getSelectedLanguageKey() = "language"
        fun getSelectedMeterTypeKey() = "selectedMeterType"
        fun getSelectedPremiseKey() = "premise"
        fun getServiceCodesKey() = "serviceCodes"
        fun getServiceIdKey() = "serviceId"
        fun getServiceKey() = "service"
        fun getSessionAccountKey() = "accountNumber"
        fun getSessionCodeKey() = "sessionCode"
        fun getSessionDataKey() = "sessionData"
        fun getSessionKey() = "sessionToken"
        fun getSessionKeyName() = "sessionToken"
        fun getSessionKeyPref() = "sessionToken"
        fun getSessionTokenKey() = "sessionToken"
        fun getSessionUserKey() = "sessionUser"
        fun getSettingKey() = "setting"
        fun getSiteCodeKey() = "siteCode"
        fun getSiteStatusFirstKey() = "siteStatusFirst"
        fun getSiteStatusSecondKey() = "siteStatusSecond"
        fun getSocialIdKey() = "socialId"
        fun getStartDateKey() = "startDate"
        fun getStorageKey() = "storage"
        fun getStoredDataKey() = "storedData"
        fun getSubKey() = "sub"
        /**
         * Shares "accountNumber" with the account-number keys.
         */
        fun getSubmitMeterReadKey() = "accountNumber"
        fun getTempDataKey() = "tempData"
        fun getTempUserKey() = "tempUser"
        fun getTemplateTypeIdKey() = "templateTypeId"
        /**
         * getTermsExtraKey, getUrlExtraKey, getUrlKey and getUserExtraKey all name the "url"
         * extra, so one intent or bundle holds only one of them at a time.
         */
        fun getTermsExtraKey() = "url"
        fun getTermsLinkKey() = "termsLink"
        fun getTermsUrl() = "termsUrl"
        fun getTitleExtraKey() = "title"
        fun getTitleKey() = "title"
        fun getToDateKey() = "toDate"
        /**
         * The same string as the PRELOGIN_TOKEN constant below.
         */
        fun getTokenKey() = "prelogin_token"
        fun getTokenParamKey() = "tokenParam"
        fun getTouchIdEnabledKey() = "touchIdEnabled"
        fun getTouchIdFeatureKey() = "TouchID"
        fun getTouchIdKey() = "touchId"
        fun getTouchLoginKey() = "touchLogin"
        fun getUnitOptionsKey() = "unitOptions"
        fun getUrlExtraKey() = "url"
        fun getUrlKey() = "url"
        fun getUserExtraKey() = "url"
        fun getUserId() = "userId"
        fun getUserIdKey() = "userId"
        fun getUserKey() = "userId"
        fun getUserKeyName() = "userId"
        fun getSecondaryColorKey() = "secondaryColor"
        fun getUserNameKey() = "userName"
        fun getUserTypeKey() = "userType"
        fun getUtilityAccountKey() = "accountNumber"
        fun getUtilityAccountNumberKey() = "accountNumber"
        fun getUtilityCodeKey() = "utilityCode"
        fun getUtilityIdKey() = "utilityId"
        /**
         * The same entry as getModulesKey, enabledModulesKey and utilityListKey.
         */
        fun getUtilityTypesKey() = getModulesKey()
        fun getValidationDateKey() = "validationDate"
        // The registration tutorial video's address: none ships (no setting or server value
        // gives one), so the registration screen hides its video row.
        fun getVideoPlaybackUrl() = ""
        fun getVideoUrl() = ""
        fun getWaterRateUrlKey() = "waterRateUrl"
        fun getWebTitleKey() = "webTitle"
        fun getWebUrlKey() = "webUrl"
        fun getWelcomeNameKey() = "customerName"
        fun getZipCodeKey() = "zipCode"
        fun getZipLookupKey() = "zipLookup"
        fun languageCodeKey() = "language"
        fun languageKey() = "language"
        fun lastLabelUpdateKey() = "lastLabelUpdate"
        fun loginIdKey() = "loginId"
        fun loginIdTwoKey() = "loginIdTwo"
        fun maintenanceAuthKey() = "maintenanceAuth"
        fun maintenanceUrlKey() = "maintenanceUrl"
        fun masterVersionKey() = "masterVersion"
        /**
         * Shares "accountNumber" with the account-number keys above.
         */
        fun meterNumberKey() = "accountNumber"
        fun moduleOrderKey() = "moduleOrder"
        fun passwordKey() = "password"
        fun paymentLocationKey() = "paymentLocation"
        fun premiseNumberKey() = "premise"
        fun primaryColorConfigId() = "1"
        fun primaryColorKey() = "primaryColor"
        fun primaryEmailKey() = "email"
        fun secondaryColorConfigId() = "2"
        fun secondaryColorKey() = "secondaryColor"
        fun selectedPremiseKey() = "premise"
        fun serviceAddressKey() = "serviceAddress"
        fun sessionSeedKey() = "sessionSeed"
        fun sessionTokenKey() = "sessionToken"
        fun userIdKey() = "userId"
        fun userNameKey() = "userName"
        fun userSettingKey() = "userSetting"
        fun utilityAccountKey() = "accountNumber"
        fun utilityCodeKey() = "utilityCode"
        fun utilityListKey() = getModulesKey()
        fun zipCodeKey() = "zipCode"
    }

    /**
     * The companion extends Companion, so every member above is inherited. Kotlin calls them
     * directly on AppConstants, and also through the Constant and Keys aliases.
     */
    companion object AppConstantKeys : Companion() {
        @JvmField val Companion: AppConstantKeys = this
        @JvmField val keys: AppConstantKeys = this
        @JvmField val KEYS: AppConstantKeys = this
        @JvmField val Keys: AppConstantKeys = this
        @JvmField val constantKeys: AppConstantKeys = this
        @JvmField val constants: AppConstantKeys = this
        @JvmField val instance: AppConstantKeys = this
        @JvmField val helper: AppConstantKeys = this
        @JvmField val shared: AppConstantKeys = this
        @JvmField val appConstants: AppConstantKeys = this
        @JvmField val settings: AppConstantKeys = this
        @JvmField val shareHelper: AppConstantKeys = this
        @JvmField val config: AppConstantKeys = this
        @JvmField val logger: AppConstantKeys = this
        @JvmField val AppConstants: AppConstantKeys = this

        /**
         * Compile-time constants, inlined at each use, so Java can also use them in annotations
         * and switch cases.
         */
        const val ReadStoragePermission = android.Manifest.permission.READ_EXTERNAL_STORAGE
        const val WriteStoragePermission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        const val StorageOption = "storage"
        /**
         * getResolutionRequestCode returns this same value, so either can be compared with a
         * returned request code.
         */
        const val REQUEST_CHECK_SETTINGS = 1001
        /**
         * In milliseconds: 15 × 60 × 1000 = 900000, which is fifteen minutes, with the L making
         * the product a Long.
         */
        const val updateInterval = 15 * 60 * 1000L
        const val CommandNotRecognized = "Command not recognized: "
        /**
         * Several of these repeat strings from the key functions above, so ACCOUNT_NUMBER and
         * accountNumberKey() both give "accountNumber" and address the same entry.
         */
        const val ACCOUNT_NUMBER = "accountNumber"
        const val AccountNumber = "accountNumber"
        const val CITY_CODE = "cityCode"
        const val CUSTNAME = "customerName"
        const val CUSTOMER_EMAIL_ID = "email"
        const val DEFAULTACCOUNTNUMBER = "accountNumber"
        const val DeviceId = "deviceId"
        const val EMAIL = "email"
        const val EVPlanDetail = "eVPlanDetail"
        const val LANGUAGE_CODE = "language"
        const val LanguageCode = "language"
        const val LoginToken = "sessionToken"
        const val MeterType = "meterType"
        const val ModuleOrder = "moduleOrder"
        const val PRELOGIN_TOKEN = "prelogin_token"
        const val USERID = "userId"
        const val UTILITY_ACCOUNT_NUMBER = "accountNumber"
        const val UserID = "userId"
        const val accountNumberKey = "accountNumber"
        const val cartIdKey = "cartId"
        const val cartTokenKey = "CART_TOKEN"
        const val customerIdKey = "customerId"
        const val languageCodeKey = "language"
        const val loginIdKey = "loginId"
        const val nestAccessTokenKey = "nestAccessToken"
        const val nestClientIdKey = "nestClientId"
        const val nestStructureIdKey = "nestStructureId"
        const val userIdKey = "userId"
        const val userIdPrefKey = "userId"
        const val userListKey = "userList"
        const val userNameKey = "userName"
        const val zipPrefKey = "zipCode"
    }
}

/** Other names of the one AppConstants object (Kotlin callers). */
typealias Constant = AppConstants
/**
 * Like Constant, this names the class itself, so Keys.baseUrl() reaches the same companion object
 * and the same stored values.
 */
typealias Keys = AppConstants
