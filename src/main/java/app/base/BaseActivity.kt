/*
 * Serves as the shared base for the app's screens. It wraps each screen's layout in a drawer
 * layout whose side menu opens from the end edge, and it loads preferences, the label database and
 * the language code in onCreate. On every resume it re-applies the theme color, the session timer
 * and the screen audit. Screens set their content first, because setContentView is what finds the
 * drawer and navigation views, and then call setupActivity or one of its aliases to inflate the
 * menu and wire the icons. Network replies for unregistering and for emergency numbers come back
 * through one ResponseListener and are told apart by request tag. PDF saving launches a document
 * picker under request code 1111 and remembers the source file path until the result arrives.
 */
package app.base

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.speech.RecognizerIntent
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.facebook.login.LoginManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ggl.gujaratgas.R
import com.solsavo.room.db.ScmDBHelper
import com.solsavo.scm_mobile.Billing.controller.Billing_Screen
import com.solsavo.scm_mobile.Efficiency.controller.EnergyEfficiencyActivity
import com.solsavo.scm_mobile.ElectricVehicle.controller.Electricvehicle_Screen
import com.solsavo.scm_mobile.FootPrint.controller.Footprint_Screen
import com.solsavo.scm_mobile.Notification.controller.Notification_Screen
import com.solsavo.scm_mobile.Outage.controller.OutageActivity
import com.solsavo.scm_mobile.Usage.controller.UsageMainScreenActivity
import com.solsavo.scm_mobile.activity.GarvaVioActivity
import com.solsavo.scm_mobile.activity.WebView_Activity
import com.solsavo.scm_mobile.dashboard.controller.Dashboard_Screen
import com.solsavo.scm_mobile.fragments.smartforms.GarvaVioFragment
import com.solsavo.scm_mobile.imageedit.CameraOperationActivity
import com.solsavo.scm_mobile.login.controller.Login_ScreenNew
import com.solsavo.scm_mobile.myaccount.controller.Myaccount_Screen
import com.solsavo.scm_mobile.switch_button_helper.CustomSwitchButton
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.ProgressDialogManager
import com.solsavo.scm_mobile.utilities.SCMUtils
import com.solsavo.scm_mobile.utilities.customviews.ModuleMenuBuilder
import app.account.AccountApi
import callbacks.Refreshable
import app.callback.ResponseListener
import app.common.NavigationCallbacks
import app.common.OnStateSavedListener
import app.common.PermissionActivity
import app.common.PermissionCallback
import app.common.FragmentRef
import app.crash.CrashHandler
import app.dashboard.tabs.SideMenuHelper
import app.data.GGLEmergencyData
import app.io.StreamUtils
import app.entity.UsageReport
import app.login.LoginResponseParser
import app.service.response.ServiceResult
import webservice.WebServices
import app.util.PaymentUtils
import app.util.AppUtils
import app.util.LogUtils
import app.webservice.UserServiceApi
import org.json.JSONException
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.Locale
import java.util.Vector

open class BaseActivity : PermissionActivity(), OnStateSavedListener, Refreshable, PermissionCallback, DrawerLayout.DrawerListener, DrawerEventListener {
    /**
     * Set by setLocationListener. Location-settings results go to it as onActionBack or
     * onActionCancel, and every onStop calls its onActionNext.
     */
    private var locationListener: NavigationCallbacks? = null
    protected lateinit var sharedPref: AppPreferences
    /**
     * Parsed from the stored meter type by loadMeterFlags in onCreate and null until then; it can
     * be read from outside but is only set here.
     */
    var meterTypes: List<String>? = null
        private set
    private var homeIcon: TextView? = null
    private var settingIcon: TextView? = null
    private var titleView: TextView? = null
    /**
     * The screen passed to setupActivity. Voice commands compare its type so they don't reopen the
     * screen already shown, and logoutToLogin finishes it.
     */
    private var currentActivity: FragmentActivity? = null
    private var globalAccess: GlobalAccess? = null
    private var menuController: SideMenuHelper? = null
    private var micButton: TextView? = null
    /**
     * Created at the end of onCreate, so addProgressDialog adds nothing before then.
     */
    private var dialogs: Vector<Dialog>? = null
    private var dbHelper: ScmDBHelper? = null
    private var okLabel: String? = null
    /**
     * While true, onPause doesn't start the session timer; onResume sets it back to false.
     */
    private var isReturning: Boolean = false
    private var emergencyFab: FloatingActionButton? = null
    private var drawerLayout: DrawerLayout? = null
    private var navigationView: NavigationView? = null
    /**
     * The side-menu layout inflated into the navigation view. Once it is non-null, later
     * setupActivity calls skip inflating again.
     */
    private var contentView: View? = null
    private var requestHandler: UserServiceApi? = null
    /**
     * Read from preferences in onCreate and again in setupActivity, and passed with every label
     * lookup through dbHelper.
     */
    @JvmField
    var languageCode: String? = ""
    private var disclaimerLabel: String? = ""

    /**
     * All three flags stay true until loadMeterFlags sets them in onCreate.
     */
    private var hasElectric: Boolean = true
    private var hasWater: Boolean = true
    private var hasGas: Boolean = true

    private val baseLayoutId = 1

    /**
     * Starts the platform speech recognizer in free-form mode with the default locale and a
     * translated prompt, under request code 100. If starting it throws, for example when no app
     * handles the intent, the tap does nothing.
     */
    private var micClickListener = View.OnClickListener {
        try {
            val voiceIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
                putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt))
            }
            startActivityForResult(voiceIntent, 100)
        } catch (e: Exception) {
        }
    }

    /**
     * Raw meter type text from preferences; loadMeterFlags turns it into meterTypes and the three
     * has flags.
     */
    private var meterType: String = ""

    var activityParameter: String? = null

    private var editModeTextView: TextView? = null

    var headerView: View? = null

    /**
     * Serves requestHandler and the unregister call. It acts only on DEREGISTER_ACCOUNT and
     * EMERGENCY_NUMBERS_TAG, the two tags this class shows a loader for. Results for any other
     * tag, such as SET_AUDIT_TAG, are only logged or ignored.
     */
    private var responseListener: ResponseListener = object : ResponseListener {
        // Logs every tag, but closes the loader only for the two tags that opened one.
        override fun onCodeResult(message: String, requestTag: String, errorCode: Int) {
            LogUtils.debug(getTag(), "Internal server error" + requestTag + " message" + message)
            if (requestTag == "DEREGISTER_ACCOUNT" || requestTag == "EMERGENCY_NUMBERS_TAG") {
                ProgressDialogManager.dismissLoading()
            }
        }

        override fun onJsonError(exp: JSONException?, requestTag: String?) {
            if (requestTag != null && (requestTag == "DEREGISTER_ACCOUNT" || requestTag == "EMERGENCY_NUMBERS_TAG")) {
                ProgressDialogManager.dismissLoading()
            }
        }

        override fun onMessage(message: String?, requestTag: String?) {
            if (requestTag != null && (requestTag == "DEREGISTER_ACCOUNT" || requestTag == "EMERGENCY_NUMBERS_TAG")) {
                ProgressDialogManager.dismissLoading()
            }
        }

        // Only DEREGISTER_ACCOUNT gets an alert on failure, with the server's error message; a
        // failed EMERGENCY_NUMBERS_TAG only hides the loader. Success shows a message whose OK
        // button ends the session.
        @Suppress("UNCHECKED_CAST")
        override fun onResponseParsed(appData: ServiceResult?, requestTag: String?) {
            if (appData != null && requestTag != null && appData.isSucceeded) {
                if (requestTag == "DEREGISTER_ACCOUNT") {
                    ProgressDialogManager.dismissLoading()
                    showMessage(appData.message)
                } else if (requestTag == "EMERGENCY_NUMBERS_TAG") {
                    ProgressDialogManager.dismissLoading()
                    // The list is stored only when the payload is a non-empty ArrayList. The
                    // unchecked cast assumes its elements are GGLEmergencyData. performClick then
                    // re-enters the FAB handler, which now finds data.
                    if (appData.data is ArrayList<*> && (appData.data as ArrayList<*>).isNotEmpty()) {
                        GlobalAccess.getInstance().emergencyData = appData.data as ArrayList<GGLEmergencyData>
                        emergencyFab?.performClick()
                    }
                }
            } else if (appData != null && requestTag != null && requestTag == "DEREGISTER_ACCOUNT") {
                ProgressDialogManager.dismissLoading()
                AppUtils.showAlert(this@BaseActivity, appData.errorMessage)
            } else if (requestTag == "EMERGENCY_NUMBERS_TAG") {
                ProgressDialogManager.dismissLoading()
            }
        }
    }

    /**
     * Path of the file last offered by launchCreateDocument. onActivityResult reads it back for
     * request code 1111, because the picker returns only the destination Uri.
     */
    private var cacheFilePath = ""

    /**
     * Every drawer call targets the END edge, where the navigation menu sits. While the drawer is
     * locked closed, the user can't swipe it open.
     */
    open fun lockDrawer() {
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END)
    }

    open fun unlockDrawer() {
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END)
    }

    open fun closeDrawer() {
        drawerLayout?.closeDrawer(GravityCompat.END)
    }

    open fun openDrawer() {
        // setContentView leaves the drawer locked closed, so the lock is lifted before the drawer
        // is opened.
        unlockDrawer()
        drawerLayout?.openDrawer(GravityCompat.END)
    }

    /**
     * Returns false when no drawer layout was found, such as when the base wrapper wasn't applied.
     */
    protected fun isDrawerOpen(): Boolean {
        return drawerLayout?.isDrawerOpen(GravityCompat.END) ?: false
    }

    protected fun disableDrawer() {
        lockDrawer()
    }

    /**
     * Forwarded to the drawer. With no drawer layout, the listener is simply not registered.
     */
    override fun addDrawerListener(listener: DrawerLayout.DrawerListener) {
        drawerLayout?.addDrawerListener(listener)
    }

    override fun removeDrawerListener(listener: DrawerLayout.DrawerListener) {
        drawerLayout?.removeDrawerListener(listener)
    }

    override fun togglePopMenu() {
        // Closes the drawer when it is open; otherwise opens it, which also unlocks it. Without a
        // drawer layout, both paths do nothing.
        if (drawerLayout != null && drawerLayout!!.isDrawerOpen(GravityCompat.END)) {
            closeDrawer()
        } else {
            openDrawer()
        }
    }

    fun onMenuClicked() {
        togglePopMenu()
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    /**
     * Subclasses react through onDrawerOpenedAction and onDrawerClosedAction rather than
     * overriding these listener methods.
     */
    override fun onDrawerOpened(drawerView: View) {
        onDrawerOpenedAction()
    }

    override fun onDrawerClosed(drawerView: View) {
        onDrawerClosedAction()
    }

    override fun onDrawerStateChanged(newState: Int) {
    }

    /**
     * Ignores a null bundle. Otherwise it pops the top back-stack entry at once and hands the
     * bundle to the fragment now in li_fragmentlayout. That fragment must implement
     * OnStateSavedListener, or the cast throws, and it also throws when no fragment remains.
     */
    override fun onStateSaved(savedInstanceState: Bundle?) {
        savedInstanceState ?: return
        supportFragmentManager.popBackStackImmediate()
        val fragment = getCurrentFragment() as OnStateSavedListener
        fragment.onStateSaved(savedInstanceState)
    }

    fun sanitizeAmount(amount: String): String {
        return if (SCMUtils.isEmptyString(amount) || amount.toDouble() < 0) {
            "0.0"
        } else amount
    }

    /**
     * Returns the parsed value, or 0.0f when the text isn't a number: "3.5" gives 3.5f, while
     * "null" or "" give 0.0f.
     */
    fun parseFloatValue(number: String): Float {
        return number.toFloatOrNull()?.takeIf { !it.equals("null") } ?: 0.0f
    }

    /**
     * Setting it to true keeps the next onPause from starting the session timer; onResume clears
     * it again.
     */
    fun setReturningFlag(returning: Boolean) {
        isReturning = returning
    }

    fun showSlidingMenu(currentActivity: FragmentActivity) {
        // Uses the logged-in menu layout when a user id is stored, and the logged-out layout when
        // it is empty.
        setupActivity(currentActivity, if (sharedPref.getString(AppConstants.AppConstantKeys.UserID).toString().length > 0) R.layout.sliding_menu_layout else R.layout.login_slidemenu)
    }

    override fun onSettingsOpen(request: FragmentRef?) {
    }

    override fun onPermissionDenied(request: FragmentRef?) {
    }

    override fun onPermissionGranted(request: FragmentRef?) {
    }

    open fun onDrawerOpenedAction() {
    }

    open fun onDrawerClosedAction() {
    }

    /**
     * Must run after setContentView, which is what sets navigationView; otherwise no side menu is
     * inflated. Preferences, the label database and the language code are re-read on each call.
     */
    fun setupActivity(currentActivity: FragmentActivity, layout: Int, preserveFragment: Boolean = false) {
        this.currentActivity = currentActivity
        sharedPref = AppPreferences.getInstance(this)
        dbHelper = ScmDBHelper.getInstance(this)
        languageCode = sharedPref.getString(AppConstants.AppConstantKeys.LanguageCode)
        navigationView?.run {
            // The menu is inflated only once per activity. Later calls keep the first layout even
            // when a different layout id is passed.
            if (contentView == null) {
                removeAllViews()
                contentView = layoutInflater.inflate(layout, this, true)
                // With preserveFragment true, the menu is inflated but no SideMenuHelper is
                // created, so setNotificationCount has nothing to update.
                if (!preserveFragment) {
                    menuController = SideMenuHelper(currentActivity, dbHelper, contentView, this@BaseActivity)
                }
            }
        }

        // The home and setting icons are looked up in the whole activity. Layouts without them are
        // skipped by the null-safe calls.
        homeIcon = findViewById(R.id.iv_home)
        homeIcon?.setOnClickListener {
            // Opens whichever dashboard class SCMUtils picks for the current screen.
            startActivity(Intent(this.currentActivity, SCMUtils.getDashboardClass(this.currentActivity)))
        }

        settingIcon = findViewById(R.id.iv_setting)
        settingIcon?.setOnClickListener {
            togglePopMenu()
        }

        // Shows the number of notifications already cached in GlobalAccess, when a list exists.
        globalAccess?.notificationList?.let { setNotificationCount(it.size) }
        // The modern-theme menu button is shown and wired only for a logged-in user with the
        // modern UI enabled; otherwise it keeps its layout visibility.
        if (!SCMUtils.isEmptyString(sharedPref.getString(AppConstants.AppConstantKeys.UserID)) && SCMUtils.isModernUiEnabled()) {
            val menuIcon = findViewById<TextView>(R.id.btnModernThemePopMenu)
            menuIcon?.run {
                visibility = View.VISIBLE
                setOnClickListener {
                    togglePopMenu()
                }
            }
        }
    }

    fun setDbHelper(dbHelper: ScmDBHelper?) {
        this.dbHelper = dbHelper
    }

    /**
     * Does nothing until setupActivity has created the side menu helper.
     */
    fun setNotificationCount(notificationCount: Int) {
        menuController?.setNotificationCount(notificationCount)
    }

    fun showAlert(msg: String) {
        val alertBuilder = AlertDialog.Builder(this)
        // Needs dbHelper from onCreate for the translated title and OK text; a null dbHelper
        // throws here.
        alertBuilder.setCustomTitle(AppConstants.AppConstantKeys.getTitleView(this, dbHelper!!.getTextByKey(getString(R.string.Common_Message), languageCode)))
        alertBuilder.setMessage("" + msg).setCancelable(false).setPositiveButton(dbHelper!!.getTextByKey(getString(R.string.Common_OK), languageCode)) { dialog, _ ->
            dialog.dismiss()
        }
        val alertDialog = alertBuilder.create()
        alertDialog.show()
        // The message view is looked up only after show(), because the dialog builds its content
        // views when first shown.
        val messageText = alertDialog.findViewById<View>(android.R.id.message) as TextView
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.thermostat_text_size_regular))
        messageText.gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * Uses the fragment's class name as both tag and back-stack name, so Back returns to the
     * previous fragment and getCurrentFragment finds this one. commit() runs later, not at once,
     * so the fragment isn't present when this returns.
     */
    fun replaceFragment(fragment: Fragment) {
        val backStateName = fragment.javaClass.name
        val manager = supportFragmentManager
        val ft = manager.beginTransaction()
        ft.replace(R.id.li_fragmentlayout, fragment, backStateName)
        ft.addToBackStack(backStateName)
        ft.commit()
    }

    protected fun applyToolbarTheme() {
        // Needs a stored theme color (null throws) in a form Color.parseColor accepts, such as
        // "#1E88E5"; other text makes parseColor throw.
        val colorName = sharedPref.getThemeColor()!!
        applyStatusBarColor(colorName)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // A toolbar takes priority. Otherwise the first of the four top bar ids found is tinted,
        // and if none is found only the status bar changes.
        if (toolbar != null) {
            toolbar.setBackgroundColor(Color.parseColor(colorName))
            return
        }
        // Screens without a toolbar use one of these top bar layouts instead
        val topBar = findViewById<RelativeLayout>(R.id.rel_topbar)
                ?: findViewById<RelativeLayout>(R.id.topbarlayout)
                ?: findViewById<RelativeLayout>(R.id.addpaymentrel)
                ?: findViewById<RelativeLayout>(R.id.toolbarContainer)
        topBar?.setBackgroundColor(Color.parseColor(colorName))
    }

    private fun applyStatusBarColor(colorName: String) {
        SCMUtils.setStatusBarColor(this, colorName)
    }

    fun setLocationListener(gpspopuplistener: NavigationCallbacks) {
        this.locationListener = gpspopuplistener
    }

    /**
     * Method to check whether arraylist is null or empty
     *
     * @param arrayList array list to check
     * @return true if arraylist is not null and size is > 0
     */
    fun isNonEmpty(arrayList: ArrayList<*>?): Boolean {
        return arrayList != null && arrayList.size > 0
    }

    fun setHomeIcon(homeIcon: TextView?) {
        this.homeIcon = homeIcon
    }

    fun nullToEmpty(param: String?): String {
        // Turns null, and the text "null" in any case such as "NULL", into ""; anything else is
        // returned as is.
        return if (param == null || param.equals("null", ignoreCase = true))
            ""
        else
            param
    }

    fun setLanguageCode(languageCode: String?) {
        this.languageCode = languageCode
    }

    fun setupDisclaimer(txtdisclaimer: TextView, txtdisclaimerreadMore: TextView, disclaimerTxt: String) {
        // The Read More label is underlined and translated. The disclaimer is rendered as HTML,
        // and the link appears only while the text's last line is cut by an ellipsis.
        txtdisclaimerreadMore.paintFlags = txtdisclaimerreadMore.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        txtdisclaimerreadMore.text = dbHelper?.getTextByKey("ML_Efficiency_lnk_ReadMore", languageCode)
        txtdisclaimer.text = Html.fromHtml("</font>$disclaimerTxt", 0)

        // The listener is never removed, so the link's visibility is checked again on every layout
        // pass, for example after the text changes.
        txtdisclaimer.viewTreeObserver.addOnGlobalLayoutListener(ReadMoreVisibilityListener(txtdisclaimer, txtdisclaimerreadMore))
        txtdisclaimerreadMore.setOnClickListener {
            // Tapping shares the plain-text disclaimer under the disclaimer title and OK label
            // looked up in onCreate.
            AppConstants.AppConstantKeys.shareContent(this@BaseActivity, getDisclaimerLabel(), "" + Html.fromHtml(disclaimerTxt), 1, getOkLabel(), "")
        }
    }

    open fun setupMicButton() {
        // Needs an iv_microphone TextView in the layout; if the view is missing, the cast throws.
        micButton = findViewById<View>(R.id.iv_microphone) as TextView
        micButton!!.setOnClickListener(micClickListener)
    }

    fun dismissAllDialogs() {
        // Dismisses each dialog added by addProgressDialog. The list itself is never cleared, so
        // entries stay after dismissal.
        dialogs?.forEach { dialog ->
            dialog.dismiss()
        }
    }

    fun hideLoader() {
        ProgressDialogManager.dismissLoading()
    }

    fun showLoader() {
        ProgressDialogManager.showLoading(this)
    }

    fun setTitleView(titleView: TextView?) {
        this.titleView = titleView
    }

    fun getTitleView(): TextView? {
        return titleView
    }

    fun setHeaderGravity(gravity: Int) {
        // Has no effect until setTitleView has supplied a title view.
        titleView?.gravity = gravity
    }

    /** A screen's side-menu entry was picked (Myaccount_Screen overrides it). */
    open fun selectMenuItem(itemIndex: Int) {
    }

    fun translateMonth(input: String): String {
        // Text containing a dash is returned untouched. Otherwise the months are checked from
        // January on, and the first abbreviation found replaces the whole text with its translated
        // label. For example, "Mar 2021" gives the Compare_Mar label without the year, and text
        // with no abbreviation comes back unchanged.
        if (input.contains("-")) {
            return input
        } else {
            // Month abbreviations and their label resources, in matching order
            val monthList = listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
            val monthListId = listOf(R.string.Compare_Jan,
                    R.string.Compare_Feb,
                    R.string.Compare_Mar,
                    R.string.Compare_Apr,
                    R.string.Compare_May,
                    R.string.Compare_Jun,
                    R.string.Compare_Jul,
                    R.string.Compare_Aug,
                    R.string.Compare_Sep,
                    R.string.Compare_Oct,
                    R.string.Compare_Nov,
                    R.string.Compare_Dec)

            var res = input

            for (index in monthList.indices) {
                if (input.contains(monthList[index])) {
                    // Needs dbHelper from onCreate; the label is looked up in the current
                    // language.
                    res = dbHelper!!.getTextByKey(getString(monthListId[index]), languageCode)
                    break
                }
            }
            return res
        }
    }

    fun handleVoiceCommand(resultlowercase: String) {
        // Keywords are checked in a fixed order. The first match whose module is enabled and whose
        // screen isn't already current opens and returns at once, and some matches also need an
        // access right. A phrase with both "billing" and "usage" therefore opens billing.
        if (resultlowercase.contains("billing") && dbHelper!!.isModuleEnabled("Billing") && currentActivity !is Billing_Screen) {
            startActivity(Intent(this, Billing_Screen::class.java))
            return
        }
        if (resultlowercase.contains("notification") && dbHelper!!.isModuleEnabled("Notification") && currentActivity !is Notification_Screen) {
            startActivity(Intent(this, Notification_Screen::class.java))
            return
        }
        // When ConnectMe is already shown or access is missing, the phrase falls through to the
        // later checks instead of stopping here.
        if (resultlowercase.contains("connect me") && dbHelper!!.isModuleEnabled("ConnectMe")) {
            val formType = GarvaVioFragment.FormType.CONNECT_ME
            if (!GarvaVioActivity.isModule(currentActivity, formType) && GlobalAccess.getInstance().hasAccess("ConnectMe.Access")) {
                GarvaVioActivity.start(this, formType)
                return
            }
        }
        if (resultlowercase.contains("my account") && dbHelper!!.isModuleEnabled("MyAccount") && currentActivity !is Myaccount_Screen) {
            startActivity(Intent(this, Myaccount_Screen::class.java))
            return
        }
        if (resultlowercase.contains("service") && dbHelper!!.isModuleEnabled("Services") && !GarvaVioActivity.isModule(currentActivity, GarvaVioFragment.FormType.SERVICE)) {
            GarvaVioActivity.start(this, GarvaVioFragment.FormType.SERVICE)
            return
        }
        if (resultlowercase.contains("usage") && dbHelper!!.isModuleEnabled("Usage") && currentActivity !is UsageMainScreenActivity && GlobalAccess.getInstance().hasAccess("Usage.Access")) {
            startActivity(Intent(this, UsageMainScreenActivity::class.java))
            return
        }
        if (resultlowercase.contains("outage") && dbHelper!!.isModuleEnabled("Outages") && currentActivity !is OutageActivity && GlobalAccess.getInstance().hasAccess("Outage.Access")) {
            startActivity(Intent(this, OutageActivity::class.java))
            return
        }
        if (resultlowercase.contains("efficiency") && dbHelper!!.isModuleEnabled("Efficiency") && currentActivity !is EnergyEfficiencyActivity && GlobalAccess.getInstance().hasAccess("Efficiency.Access")) {
            startActivity(Intent(this, EnergyEfficiencyActivity::class.java))
            return
        }
        if ((resultlowercase.contains("electric vehicle") || resultlowercase.contains("charging station")) && dbHelper!!.isModuleEnabled("EV") && currentActivity !is Electricvehicle_Screen && GlobalAccess.getInstance().hasAccess("EV.Access")) {
            startActivity(Intent(this, Electricvehicle_Screen::class.java))
            return
        }
        if (resultlowercase.contains("footprint") && dbHelper!!.isModuleEnabled("FootPrint") && currentActivity !is Footprint_Screen && GlobalAccess.getInstance().hasAccess("FootPrint.Access")) {
            startActivity(Intent(this, Footprint_Screen::class.java))
            return
        }
        // Logout and home are reached only when no check above opened a screen. Anything else
        // shows a toast with the heard phrase appended.
        if (resultlowercase.contains("logout")) {
            // Toggles the drawer before logging out.
            onMenuClicked()
            logout()
        } else if (resultlowercase.contains("home") && currentActivity !is Dashboard_Screen) {
            startActivity(Intent(this, Dashboard_Screen::class.java))
        } else {
            Toast.makeText(applicationContext, AppConstants.AppConstantKeys.CommandNotRecognized + resultlowercase, Toast.LENGTH_SHORT).show()
        }
    }

    open fun logout() {
        // Needs dbHelper and sharedPref from onCreate.
        SCMUtils.performLogout(this, dbHelper!!, languageCode, sharedPref)
    }

    fun setReadable(view: View) {
        // Walks the view tree to make it read-only. Branches are tried in this order, so the first
        // type that matches decides. A group loses its own click listener and each child is
        // handled recursively. A TextView is disabled and hidden when its text is the right-arrow
        // string. Any other view, unless it is a CustomSwitchButton, only loses its click
        // listener.
        when (view) {
            is ViewGroup -> {
                for (i in 0 until view.childCount) {
                    view.setOnClickListener(null)
                    setReadable(view.getChildAt(i))
                }
            }

            is TextView -> {
                view.isEnabled = false
                view.setOnClickListener(null)
                if (view.text.toString().equals(resources.getString(R.string.scm_arrow_right), true)) {
                    view.visibility = View.GONE
                }
            }

            is CustomSwitchButton -> {
                view.isClickable = false
                view.isEnabled = false
            }

            else -> view.setOnClickListener(null)
        }
    }

    fun getCurrentFragment(): Fragment? {
        // Reads the container that replaceFragment fills, so this returns the fragment most
        // recently committed there, or null.
        return supportFragmentManager.findFragmentById(R.id.li_fragmentlayout)
    }

    fun addProgressDialog(msg: String?) {
        // Keeps the new progress dialog so that dismissAllDialogs can close it later.
        dialogs?.add(ProgressDialogManager().showDialog(this, msg))
    }

    fun getDbHelper(): ScmDBHelper? {
        return dbHelper
    }

    fun getConfigHelper(): ScmDBHelper? = dbHelper

    fun getLabelHelper(): ScmDBHelper? = dbHelper

    fun getEvPlanDetail(): String {
        return sharedPref.getString(AppConstants.AppConstantKeys.EVPlanDetail)
    }

    fun getGlobalAccess(): GlobalAccess? {
        return globalAccess
    }

    fun hasPvMeter(): Boolean {
        // True when the parsed meter types include PV.
        return AppConstants.AppConstantKeys.containsMeterType(meterTypes, "PV")
    }

    fun getDisclaimerLabel(): String? {
        return disclaimerLabel
    }

    open fun showCaptureDialog(context: Context) {
        // Offers Video as the positive button and Image as the neutral one. Each listener starts
        // CameraOperationActivity with its own action and request code, 22 for video and 11 for a
        // photo, so the result can be told apart.
        val builder = AlertDialog.Builder(this)
        builder.setCustomTitle(AppConstants.AppConstantKeys.getTitleView(this, dbHelper!!.getTextByKey(getString(R.string.Common_Capture), languageCode)))
        builder.setMessage(dbHelper?.getTextByKey(getString(R.string.Common_what_To_Capture), languageCode)).setCancelable(
                true).setPositiveButton(dbHelper?.getTextByKey(getString(R.string.Common_Video), languageCode), CameraVideoClickListener(context, this)).setNeutralButton(dbHelper?.getTextByKey(getString(R.string.Common_Image), languageCode),
                CameraPhotoClickListener(context, this))
        val alert = builder.create()
        alert.setCancelable(true)
        alert.setCanceledOnTouchOutside(true)
        alert.show()
        val messageText = alert.findViewById<View>(android.R.id.message) as TextView
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.thermostat_text_size_regular))
        messageText.gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * Asks CameraOperationActivity to record video, with an empty file name; the result reaches
     * the given activity under request code 22.
     */
    class CameraVideoClickListener(private val context: Context, private val activity: BaseActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.cancel()
            val bundle = Bundle()
            bundle.putString("action", "video") //For video recording
            bundle.putString("storage", AppConstants.AppConstantKeys.StorageOption)
            bundle.putString("videoname", "")
            val intent = Intent()
            intent.setClass(context, CameraOperationActivity::class.java)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 22)
        }
    }

    fun getOkLabel(): String? {
        return okLabel
    }

    /**
     * Asks CameraOperationActivity to pick a photo from the gallery; the result arrives under
     * request code 33.
     */
    class GalleryPhotoClickListener(private val context: Context, private val activity: BaseActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.cancel()
            val bundle = Bundle()
            bundle.putString("action", "gallery_photo")
            bundle.putString("storage", AppConstants.AppConstantKeys.StorageOption)
            bundle.putString("imagename", "")

            val intent = Intent()
            intent.setClass(context, CameraOperationActivity::class.java)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 33)
        }
    }

    /**
     * Asks CameraOperationActivity to take a photo; the result arrives under request code 11.
     */
    class CameraPhotoClickListener(private val context: Context, private val activity: BaseActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.cancel()
            val bundle = Bundle()
            bundle.putString("action", "camera") //For camera pic
            bundle.putString("storage", AppConstants.AppConstantKeys.StorageOption)
            bundle.putString("imagename", "")
            val intent = Intent()
            intent.setClass(context, CameraOperationActivity::class.java)

            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 11)
        }
    }

    /**
     * Asks CameraOperationActivity to pick a video from the gallery; the result arrives under
     * request code 44.
     */
    class GalleryVideoClickListener(private val context: Context, private val activity: BaseActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.cancel()
            val bundle = Bundle()
            bundle.putString("action", "gallery_video")
            bundle.putString("storage", AppConstants.AppConstantKeys.StorageOption)
            bundle.putString("videoname", "")
            val intent = Intent()
            intent.setClass(context, CameraOperationActivity::class.java)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 44)
        }
    }

    open fun showGalleryDialog(context: Context) {
        // Built on the passed context rather than this activity. Image is the neutral button (code
        // 33) and Video the positive one (code 44).
        val builder = AlertDialog.Builder(context)
        builder.setCustomTitle(AppConstants.AppConstantKeys.getTitleView(this, dbHelper!!.getTextByKey(getString(R.string.Common_Gallery), languageCode)))
        builder.setMessage(dbHelper?.getTextByKey(getString(R.string.Common_what_To_Choose), languageCode)).setCancelable(true)
                .setNeutralButton(dbHelper?.getTextByKey(getString(R.string.Common_Image), languageCode), GalleryPhotoClickListener(context, this)
                ).setPositiveButton(dbHelper?.getTextByKey(getString(R.string.Common_Video), languageCode), GalleryVideoClickListener(context, this))
        val alert = builder.create()
        alert.setCancelable(true)
        alert.setCanceledOnTouchOutside(true)
        alert.show()
        val messageText = alert.findViewById<View>(android.R.id.message) as TextView
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.thermostat_text_size_regular))
        messageText.gravity = Gravity.CENTER_HORIZONTAL
    }

    fun getLanguageCode(): String? {
        return languageCode
    }

    fun hasWater(): Boolean {
        return hasWater
    }

    fun hasElectric(): Boolean {
        return hasElectric
    }

    fun hasGas(): Boolean {
        return hasGas
    }

    fun showPleaseWait() {
        // Goes through addProgressDialog, so this dialog is among those dismissAllDialogs closes.
        addProgressDialog(dbHelper?.getTextByKey(getString(R.string.Common_Please_Wait), languageCode))
    }

    fun logoutToLogin() {
        // Logs out of the social login before the app session is cleared.
        LoginManager.getInstance().logOut()
        // The server session is cleared only when the network is connected. Offline, the local
        // session keys and string cache are cleared here directly.
        if (AppUtils.isNetworkConnected(applicationContext)) {
            ClearSessionTask().execute()
        } else {
            clearLocalSession()
        }
        // When ClearSessionTask is still running, its onPostExecute clears the local keys after
        // this activity has already finished.
        currentActivity?.finish()

        startActivity(Intent(currentActivity, Login_ScreenNew::class.java).apply {
            // CLEAR_TOP removes any screens above an existing login screen in the task.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        })
        finish()
    }

    /**
     * The server call runs on a background thread, and the local session is cleared on the main
     * thread once it returns. msg stays "", so the result passed on is always empty.
     */
    inner class ClearSessionTask : AsyncTask<Void?, Void?, String>() {
        private var msg: String = ""
        override fun onPreExecute() {
            ProgressDialogManager.showLoading(applicationContext)
        }

        override fun doInBackground(vararg params: Void?): String {
            // Builds the module key list from the stored ModuleOrder: "1,3" becomes
            // "Module1,Module3," and cutting the last character gives "Module1,Module3". An empty
            // order gives "Module".
            val sbLong = StringBuffer()
            val order = sharedPref.getString(AppConstants.AppConstantKeys.ModuleOrder)
            for (param in order.split(",")) {
                sbLong.append("Module$param,")
            }
            val modules = sbLong.toString()
            val keyparam = modules.substring(0, modules.length - 1)
            // The reply from this call isn't read here.
            WebServices.getCustomerDashboard(
                    sharedPref.getString(AppConstants.AppConstantKeys.UserID),
                    "1",
                    keyparam,
                    sharedPref.getString(AppConstants.AppConstantKeys.LoginToken),
                    sharedPref.getString(AppConstants.AppConstantKeys.AccountNumber),
                    sharedPref.getString(AppConstants.AppConstantKeys.DeviceId)
            )

            return msg
        }

        /**
         * Online, local session keys and the string cache are cleared here, after the server
         * logout call returns.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            ProgressDialogManager.dismissLoading()
            clearLocalSession()
        }
    }

    /** Forgets the session code, login token, user id and string cache kept on this device. */
    private fun clearLocalSession() {
        sharedPref.setString("sessioncode", "")
        sharedPref.setString(AppConstants.AppConstantKeys.LoginToken, "")
        sharedPref.setString(AppConstants.AppConstantKeys.UserID, "")
        GlobalAccess.getInstance().getStringCache().clear()
    }

    fun getCurrentActivity(): FragmentActivity? {
        return currentActivity
    }

    protected fun getContentView(): View? {
        return contentView
    }

    private fun loadMeterFlags(meterType: String) {
        // Splits the stored type into a list. Each has flag is then set from whether E, W or G
        // appears in that list.
        meterTypes = AppConstants.AppConstantKeys.getMeterTypeList(meterType)
        hasElectric = AppConstants.AppConstantKeys.containsMeterType(meterTypes, "E")
        hasWater = AppConstants.AppConstantKeys.containsMeterType(meterTypes, "W")
        hasGas = AppConstants.AppConstantKeys.containsMeterType(meterTypes, "G")
    }

    /**
     * The link color is the stored theme color, read each time the span is drawn. Tapping the link
     * opens the dialer with the number filled in, without placing the call.
     */
    class PhoneLinkSpan(private val context: Context, private val number: String) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.linkColor = Color.parseColor(AppPreferences.getInstance(GlobalAccess.getInstance().applicationContext)
                    .getThemeColor())
            ds.isUnderlineText = true
        }

        override fun onClick(widget: View) {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
            ContextCompat.startActivity(context, intent, null)
        }
    }

    private fun showMessage(message: String) {
        val alertBuilder = AlertDialog.Builder(this)
        val titleText = SCMUtils.getTranslatedString(R.string.Common_Message)
        val okText = SCMUtils.getTranslatedString(R.string.Common_OK)
        // The title and button fall back to English when no translation is stored.
        val title = if (TextUtils.isEmpty(titleText)) "Message" else titleText
        val ok = if (TextUtils.isEmpty(okText)) "Ok" else okText

        // The dialog can't be cancelled, so OK is the only way out, and OK always ends the session
        // and restarts at login. If show() fails, the error is printed and the session stays as it
        // was.
        alertBuilder.setCustomTitle(AppUtils.createTitleView(this, title))
                .setMessage(message).setPositiveButton(ok) { dialog, _ ->
                    dialog?.dismiss()
                    clearSessionAndRestart()
                }.setCancelable(false)

        val alertDialog = alertBuilder.create()
        try {
            alertDialog.show()
            val messageText = alertDialog.findViewById<View>(android.R.id.message) as TextView
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.thermostat_text_size_regular))
            messageText.gravity = Gravity.CENTER_HORIZONTAL
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun navigateToLogin(context: Context? = null) = clearSessionAndRestart()

    /**
     * Unlike clearLocalSession, this removes the keys rather than writing "" to them, and it also
     * drops the account number and the feature cache.
     */
    private fun clearSessionAndRestart() {
        sharedPref.remove("sessioncode")
        sharedPref.remove(AppConstants.AppConstantKeys.LoginToken)
        sharedPref.remove(AppConstants.AppConstantKeys.UserID)
        sharedPref.remove(AppConstants.AppConstantKeys.AccountNumber)
        GlobalAccess.getInstance().clearFeatureCache()
        GlobalAccess.getInstance().getStringCache().clear()
        val intent = Intent(applicationContext, SCMUtils.getLoginClass(applicationContext))
        // NEW_TASK with CLEAR_TASK starts login in a fresh task, so no earlier screen remains on
        // the back stack.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    override fun refresh() {
        // Asks the user to confirm unregistering. Yes starts the DEREGISTER_ACCOUNT call; No only
        // closes the dialog. English defaults cover missing translations.
        val alertBuilder = AlertDialog.Builder(this)
        val titleText = SCMUtils.getTranslatedString(R.string.Common_Message)
        val warning = SCMUtils.getTranslatedString(R.string.ML_UnRegister_Warning)
        val yesText = SCMUtils.getTranslatedString(R.string.Common_Yes)
        val noText = SCMUtils.getTranslatedString(R.string.Common_No)
        val title = if (TextUtils.isEmpty(titleText)) "Message" else titleText
        val yes = if (TextUtils.isEmpty(yesText)) "Yes" else yesText
        val no = if (TextUtils.isEmpty(noText)) "No" else noText

        alertBuilder.setCustomTitle(AppUtils.createTitleView(this, title))
                .setMessage(warning).setPositiveButton(yes) { dialog, _ ->
                    unregisterUser()
                    dialog?.dismiss()
                }
                .setNegativeButton(no) { dialog, _ -> dialog.dismiss() }
                .setCancelable(false)

        val alertDialog = alertBuilder.create()
        try {
            alertDialog.show()
            val messageText = alertDialog.findViewById<View>(android.R.id.message) as TextView
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.thermostat_text_size_regular))
            messageText.gravity = Gravity.CENTER_HORIZONTAL
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun unregisterUser() {
        // The reply reaches responseListener under DEREGISTER_ACCOUNT, which closes this loader
        // and shows either the success message or the error.
        val accountApi = AccountApi(LoginResponseParser(), responseListener)
        ProgressDialogManager.showLoading(this)
        accountApi.setUnregisterUser("DEREGISTER_ACCOUNT")
    }

    open fun showNetworkErrorAsync(context: Context) {
        // Can be called from any thread, because the work is posted to the main looper.
        Handler(Looper.getMainLooper()).post { showDialogOnUiThread(context) }
    }

    private fun showDialogOnUiThread(context: Context) {
        // Already on the main thread here, so runOnUiThread runs the block at once.
        runOnUiThread { showDialogIfAlive(context) }
    }

    private fun showDialogIfAlive(context: Context) {
        // Skips the dialog once this activity is finishing.
        if (!isFinishing) {
            showNetworkErrorDialog(context)
        }
    }

    fun showNoNetworkDialog(context: Context) = showNetworkErrorDialog(context)

    fun showNetworkError(context: Context) = showNetworkErrorDialog(context)

    open fun showNetworkErrorDialog(context: Context) {
        // Keeps at most one network error dialog in the shared companion field, across all
        // screens. A dialog still showing is hidden and replaced by the new one.
        val networkErrorDialog = activeDialog
        if ((networkErrorDialog != null) && networkErrorDialog.isShowing) {
            activeDialog?.hide()
            activeDialog = null
        }

        val dialogBuilder = AlertDialog.Builder(context)
        var okText: String? = dbHelper?.getTextByKey(context.getString(R.string.Common_OK), languageCode)
        var titleMsg: String? = dbHelper?.getTextByKey(context.getString(R.string.Common_No_Network_Error), languageCode)
        var networkErrorMgs: String? = dbHelper?.getTextByKey(context.getString(R.string.Common_No_InternetConnection), languageCode)

        // Each label falls back to English when its translation is null or empty.
        if (okText == null || okText.isEmpty()) {
            okText = "Ok"
        }
        if (titleMsg == null || titleMsg.isEmpty()) {
            titleMsg = "Network Error"
        }
        if (networkErrorMgs == null || networkErrorMgs.isEmpty()) {
            networkErrorMgs = "You\u2018re not connected to the Internet. Connect to mobile data or Wi-Fi network and try again."
        }

        dialogBuilder.setTitle(titleMsg)
        dialogBuilder.setMessage(networkErrorMgs).setCancelable(false)
                .setPositiveButton(okText, CancelDialogListener())
        val alert = dialogBuilder.create()
        activeDialog = alert
        // A freshly created dialog isn't showing yet, so this check always passes and the dialog
        // is shown.
        if (!alert.isShowing) {
            activeDialog?.show()
            val messageText = activeDialog!!.findViewById<View>(android.R.id.message) as TextView
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.thermostat_text_size_regular))
            messageText.gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    companion object {
        private val logTag: String = "BaseActivity"
        /**
         * Static, so it is shared by every BaseActivity instance and outlives any one of them.
         */
        private var activeDialog: AlertDialog? = null
        fun getTag(): String {
            return logTag
        }
    }

    /**
     * OK cancels the dialog and clears the shared reference, so the next call has no old dialog to
     * hide.
     */
    private class CancelDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, id: Int) {
            try {
                dialog!!.cancel()
                activeDialog = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private class ReadMoreVisibilityListener(private val disclaimerView: TextView, private val readMoreView: TextView) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The layout is null before the first layout pass, and zero lines leave the visibility
            // as it was. Otherwise only the last line decides: any ellipsized characters there
            // show Read More, and none hides it.
            disclaimerView.layout?.run {
                if (lineCount > 0) {
                    if (getEllipsisCount(lineCount - 1) > 0)
                        readMoreView.visibility = View.VISIBLE
                    else readMoreView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Adds nothing to UserServiceApi; requestHandler is built from it with this class's parser and
     * listener.
     */
    class BaseUserServiceApi(parser: LoginResponseParser?, listener: ResponseListener?) : UserServiceApi(parser, listener)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        globalAccess = GlobalAccess.getInstance()
        sharedPref = AppPreferences.getInstance(this)
        dbHelper = ScmDBHelper.getInstance(this)
        languageCode = sharedPref.getString(AppConstants.AppConstantKeys.LanguageCode)
        /**
         * An empty code is replaced by "EN" in preferences, while this instance's field keeps the
         * value just read.
         */
        if (languageCode!!.isEmpty()) {
            sharedPref.setString(AppConstants.AppConstantKeys.LanguageCode, "EN")
        }
        LogUtils.debug(logTag, "SCreen Activity $this")
        /**
         * The disclaimer and OK labels are looked up once here; setupDisclaimer reuses them.
         */
        disclaimerLabel = dbHelper?.getTextByKey(getString(R.string.Common_Disclaimer), languageCode)
        okLabel = dbHelper?.getTextByKey(getString(R.string.Common_OK), languageCode)
        meterType = sharedPref.getString(AppConstants.AppConstantKeys.MeterType)
        /**
         * Sets meterTypes and the three has flags from the stored meter type.
         */
        loadMeterFlags(meterType)
        hasPvMeter()
        getEvPlanDetail()
        requestHandler = BaseUserServiceApi(LoginResponseParser(), responseListener)
        /**
         * The crash handler is installed only when an app config exists and its debugMode isn't
         * "true" in any case. Null or any other text counts as false, so the handler is installed
         * in those cases.
         */
        if (GlobalAccess.getInstance().appConfig != null && !java.lang.Boolean.parseBoolean(GlobalAccess.getInstance().appConfig.debugMode)) {
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this))
        }
        dialogs = Vector()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val tag: String = logTag
        LogUtils.info(tag, "On ACtivity called")
        // Location-settings results go to locationListener: RESULT_CANCELED calls onActionBack,
        // RESULT_OK calls onActionCancel, and any other code does nothing.
        if (requestCode == AppConstants.AppConstantKeys.REQUEST_CHECK_SETTINGS) {
            if (resultCode != RESULT_OK) {
                if (resultCode == RESULT_CANCELED) {
                    LogUtils.debug(tag, "User chose not to make required location settings changes.")
                    locationListener?.onActionBack()
                }
            } else {
                LogUtils.debug(tag, "User chose not to make give location settings changes.")
                locationListener?.onActionCancel()
            }
        } else if (requestCode == 1111 && resultCode == RESULT_OK && data != null && data.data != null) {
            var saved = false

            try {
                val uri = data.data!!
                // Reading the whole file into memory, then writing it out, also means an
                // IOException here leaves saved false and shows no alert.
                val pdfData = StreamUtils.toByteArray(FileInputStream(File(cacheFilePath)))
                saved = writeBytesToUri(uri, pdfData)
            } catch (ex: IOException) {
                ex.printStackTrace()
            }

            if (saved) {
                val uriString = PaymentUtils.getFileName(this, data.data)!!
                AppUtils.showAlert(this, "File has been saved with name $uriString")
            }
        }
    }

    /**
     * Helper function to write bytes to a Uri safely.
     */
    private fun writeBytesToUri(uri: Uri, data: ByteArray): Boolean {
        return try {
            val os = contentResolver.openOutputStream(uri)
            // A null stream or any exception while writing gives false, so no success alert
            // follows.
            if (os != null) {
                os.write(data)
                os.close()
                true
            } else {
                false
            }
        } catch (e: Exception) {
            LogUtils.debug("TAG", "Error while writing file.")
            false
        }
    }

    fun copyFileToStorage(file: File, outputFile: File) {
        // On Android 13 and later, the user picks the destination through the document picker.
        // Earlier versions copy straight to outputFile once storage permissions are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            launchCreateDocument(file.absolutePath)
        } else {
            // The copy runs only when requestPermissions returns true; otherwise nothing is copied
            // here.
            if (requestPermissions(this, arrayOf(AppConstants.AppConstantKeys.ReadStoragePermission, AppConstants.AppConstantKeys.WriteStoragePermission), this, "",
                            FragmentRef(null,
                                    PermissionActivity.RequestType.FILE_STORE_PERMISSION))) {
                try {
                    // Creates the UtilityApp folder under external storage before the copy.
                    File(Environment.getExternalStorageDirectory().toString() + "/UtilityApp/").mkdirs()

                    val src: FileChannel = FileInputStream(file).channel
                    val dst: FileChannel = FileOutputStream(outputFile).channel
                    // transferTo copies the whole file from offset 0 in one call. The success
                    // alert appears before the channels close.
                    src.transferTo(0L, src.size(), dst)
                    AppUtils.showAlert(this, "File has been saved to " + outputFile.absolutePath)

                    src.close()
                    dst.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    LogUtils.debug("PDF Viewer", "Error while copying file.")
                    // If the direct copy throws an IOException, the document picker is used
                    // instead.
                    launchCreateDocument(file.absolutePath)
                }
            }
        }
    }

    private fun launchCreateDocument(filePath: String) {
        // The path is remembered for onActivityResult, because the picker returns only the
        // destination Uri.
        cacheFilePath = filePath
        val uri: Uri = FileProvider.getUriForFile(this, "com.sew.gujaratgas.fileprovider", File(filePath))
        // The source file's display name, read through its FileProvider Uri, is suggested as the
        // new file's title. The type is PDF, and the result arrives under request code 1111.
        val fileName = PaymentUtils.getFileName(this, uri)
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/pdf"
            putExtra(Intent.EXTRA_TITLE, fileName)
        }

        startActivityForResult(intent, 1111)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.debug(logTag, "onDestroyed called")
        // Releases the side menu helper and unregisters this activity as a drawer listener.
        menuController?.release()
        drawerLayout?.removeDrawerListener(this)
    }

    override fun onPause() {
        super.onPause()
        LogUtils.debug(logTag, "onPause called $isReturning")

        // Starts the session timer when a user is logged in and the screen isn't marked as
        // returning.
        if (sharedPref.getString(AppConstants.AppConstantKeys.UserID).toString().isNotEmpty() && !isReturning) {
            globalAccess?.startSessionTimer()
        }

        // Records this activity's class name as the paused screen.
        val activityInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
        AppConstants.AppConstantKeys.updatePausedScreen(activityInfo.name)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // onPostCreate runs after onCreate and onStart, so the subclass's layout, with its fab
        // view if it has one, is already in place.
        setupEmergencyFab()
    }

    private fun setupEmergencyFab() {
        emergencyFab = findViewById(R.id.fab)
        // Logged-out users go to the emergency web page. Logged-in users with cached numbers see
        // the contacts for the current meter's city. Logged-in users without them trigger a fetch
        // under EMERGENCY_NUMBERS_TAG: responseListener stores a non-empty list and clicks the
        // button again, while an empty reply only closes the loader.
        emergencyFab?.setOnClickListener {
            if (SCMUtils.isLoggedIn()) {
                val arrayList = GlobalAccess.getInstance().emergencyData
                if (!arrayList.isEmpty()) {
                    val meter: UsageReport? = SCMUtils.getCurrentMeter()
                    var emData: GGLEmergencyData? = null

                    // The current account's city is matched against each entry's city,
                    // ignoring case. The first match wins. With no meter, no city or no
                    // match, the emergency web page opens instead.
                    if (meter != null && !SCMUtils.isEmptyString(meter.cityName)) {
                        for (data in GlobalAccess.getInstance().emergencyData) {
                            if (meter.cityName.equals(data.city, true)) {
                                emData = data
                                break
                            }
                        }
                    }

                    if (emData != null) {
                        showEmergencyContacts(emData)
                    } else {
                        startActivity(WebView_Activity.createIntent(this@BaseActivity, PaymentUtils.getEmergencyUrl(), SCMUtils.getTranslatedString(R.string.ML_Emergency)))
                    }
                } else {
                    ProgressDialogManager.showLoading(this)
                    requestHandler?.fetchSettings("EMERGENCY_NUMBERS_TAG")
                }
            } else {
                startActivity(WebView_Activity.createIntent(this@BaseActivity, PaymentUtils.getEmergencyUrl(), SCMUtils.getTranslatedString(R.string.ML_Emergency)))
            }
        }
    }

    private fun showEmergencyContacts(emergencyData: GGLEmergencyData) {
        // The title is the city and service region. Both buttons dismiss the dialogs added by
        // addProgressDialog, while this dialog closes through the button press itself.
        val alertDialog = AlertDialog.Builder(this@BaseActivity).apply {
            setTitle(emergencyData.city + " - " + emergencyData.serviceRegion)
            // The numbers arrive comma-separated; "101,102" is shown as 101, a blank line, then
            // 102.
            setMessage(emergencyData.phone.replace(",", "\n\n"))
            setCancelable(false)
            setPositiveButton(SCMUtils.getTranslatedString(R.string.ML_ViewMore)) { _, _ ->
                dismissAllDialogs()
                startActivity(WebView_Activity.createIntent(this@BaseActivity, PaymentUtils.getEmergencyUrl(),
                        SCMUtils.getTranslatedString(R.string.ML_Emergency)))
            }
            setNegativeButton(SCMUtils.getTranslatedString(R.string.Common_Cancel)) { _, _ ->
                dismissAllDialogs()
            }
        }.create()

        alertDialog.show()

        alertDialog.findViewById<TextView>(android.R.id.message)?.apply {
            // Setting the movement method makes the TextView keep its text as a Spannable, which
            // the cast below relies on, and lets taps reach the spans.
            movementMethod = LinkMovementMethod.getInstance()
            linksClickable = true
            isClickable = true
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@BaseActivity.resources.getDimension(R.dimen.thermostat_text_size_regular))
            gravity = Gravity.CENTER_HORIZONTAL

            val fullText = this.text.toString()
            val spannable = this.text as Spannable
            val phones = emergencyData.phone.split(",")

            // Each number is located by its first occurrence in the shown text and wrapped in a
            // PhoneLinkSpan that opens the dialer.
            phones.forEach { phone ->
                val start = fullText.indexOf(phone)
                val end = start + phone.length
                spannable.setSpan(PhoneLinkSpan(this@BaseActivity, phone), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.debug(logTag, "onResume called $isReturning")
        LogUtils.debug("Current_Activity:", "(" + javaClass.simpleName + ".java:0)")

        // Clears the returning mark set through setReturningFlag, so the next onPause starts the
        // timer again.
        if (isReturning) {
            isReturning = false
        }
        // Starts the session timer for a logged-in user on every resume.
        if (sharedPref.getString(AppConstants.AppConstantKeys.UserID).toString().isNotEmpty()) {
            globalAccess?.startSessionTimer()
        }
        // Records this activity as the current screen after GlobalAccess has handled the resume.
        globalAccess?.handleResume(this)
        val activityInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
        AppConstants.AppConstantKeys.updateCurrentScreen(activityInfo.name)
        val currentScreen = AppConstants.AppConstantKeys.currentScreenName()
        // The audit call is sent only when the screen differs from the last one recorded and both
        // the login and pre-login tokens are present. It carries the time zone offset, the screen
        // name, and the locale's country code and display name.
        if (!currentScreen.equals("", true) && !currentScreen.equals(AppConstants.AppConstantKeys.lastScreenName(), true)) {
            if (sharedPref.getString(AppConstants.AppConstantKeys.LoginToken).isNotEmpty() && sharedPref.getString(AppConstants.AppConstantKeys.PRELOGIN_TOKEN).isNotEmpty()) {
                requestHandler?.setAuditInformation("SET_AUDIT_TAG", sharedPref.getString(AppConstants.AppConstantKeys.UserID), sharedPref.getString(
                        "ScreenResolution"
                ), sharedPref.getString(AppConstants.AppConstantKeys.AccountNumber), "" + AppUtils.getTimeZoneOffset(AppConstants.AppConstantKeys.currentScreenName()), AppConstants.AppConstantKeys.currentScreenName(), resources.configuration.locale.country, resources.configuration.locale.displayCountry)
            }
        }
        // Applied on every resume, so a theme color stored while away is shown on return.
        applyToolbarTheme()
    }

    override fun setContentView(layoutResID: Int) {
        try {
            // Inflates with no parent, then wraps the result through the View overload. A failure
            // is printed and reported to Crashlytics instead of thrown, which leaves the screen
            // without content.
            setContentView(LayoutInflater.from(this).inflate(layoutResID, null))
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun setContentView(view: View?) {
        // The base layout supplies the drawer layout, the navigation menu and the content_holder
        // that the screen's view goes into.
        val baseView = LayoutInflater.from(this).inflate(R.layout.activity_base, null)
        val contentHolder = baseView.findViewById<ViewGroup>(R.id.content_holder)
        // Wrap the screen's own layout in the shared drawer layout
        if (contentHolder is RelativeLayout) {
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            contentHolder.addView(view, params)
            drawerLayout = baseView.findViewById(R.id.drawer_layout)
            navigationView = baseView.findViewById(R.id.navigation_menu)
            // This activity listens for drawer open and close. The drawer starts locked closed
            // until openDrawer unlocks it.
            drawerLayout?.addDrawerListener(this)
            lockDrawer()
            super.setContentView(baseView)
        } else {
            // With no RelativeLayout holder, the bare view is set, no drawer or navigation view is
            // found, and every drawer call does nothing.
            super.setContentView(view)
        }
    }

    override fun onStop() {
        super.onStop()
        // Tells locationListener to move on each time this screen stops.
        locationListener?.onActionNext()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
    }

    fun setupBottomMenu(selectedTab: Int) {
        // These overloads default to no highlight, no listener and a module id of -1.
        setupBottomMenu(selectedTab, false, null)
    }

    fun setupBottomMenu(selectedTab: Int, highlight: Boolean, listener: ModuleMenuBuilder.ModuleSelectListener?) {
        setupBottomMenu(selectedTab, highlight, listener, -1)
    }

    fun setupBottomMenu(selectedTab: Int, highlight: Boolean, listener: ModuleMenuBuilder.ModuleSelectListener?, moduleId: Int) {
        try {
            // Only the modern UI has a bottom module menu; otherwise this returns without changes.
            if (!SCMUtils.isModernUiEnabled()) {
                return
            }
            setupBottomLayouts()
            ModuleMenuBuilder(this, findViewById<LinearLayout>(R.id.llBottomLayout), selectedTab, languageCode, dbHelper, sharedPref, highlight, listener, moduleId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupBottomLayouts() {
        try {
            // Shows the module bar and hides the component bar. A missing view or a
            // non-RelativeLayout view throws inside the try and is only printed.
            val componentLayout = findViewById<View>(R.id.bottomComponentLayout) as RelativeLayout
            val moduleLayout = findViewById<View>(R.id.bottomModuleLayout) as RelativeLayout
            if (SCMUtils.isModernUiEnabled()) {
                moduleLayout.visibility = View.VISIBLE
                componentLayout.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // The screens call several members of this class under other names too; each of these does
    // the work of the member it calls.
    fun getDBHelper(): ScmDBHelper? = dbHelper

    fun getLabelStore(): ScmDBHelper? = dbHelper

    fun getLabelManager(): ScmDBHelper? = dbHelper

    fun getLabelProvider(): ScmDBHelper? = dbHelper

    fun getLanguageHelper(): ScmDBHelper? = dbHelper

    fun getLabels(): ScmDBHelper? = dbHelper

    fun getTranslator(): ScmDBHelper? = dbHelper

    fun getConfig() = globalAccess?.getConfig()

    fun getFontHelper(): GlobalAccess? = globalAccess

    fun getViewStyler(): GlobalAccess? = globalAccess

    fun getStyleHelper(): GlobalAccess? = globalAccess

    fun getAppPreferences(): AppPreferences = sharedPref

    fun getPrefs(): AppPreferences = sharedPref

    fun getPreferenceHelper(): AppPreferences = sharedPref

    fun getPreferenceStore(): AppPreferences = sharedPref

    fun getStorage(): AppPreferences = sharedPref

    fun getSession(): AppPreferences = sharedPref

    fun getLanguage(): String? = languageCode

    fun getUserLanguage(): String? = languageCode

    /**
     * Returns the language code, the same value as getLanguage.
     */
    fun getUserKey(): String? = languageCode

    /**
     * Returns the parsed meter types, null before onCreate.
     */
    fun getModuleList(): List<String>? = meterTypes

    /**
     * Returns the side-menu layout inflated by setupActivity.
     */
    fun getDrawerView(): View? = contentView

    fun getEditModeView(): TextView? = editModeTextView

    fun setEditModeView(view: TextView?) {
        editModeTextView = view
    }

    fun isNonEmptyList(arrayList: ArrayList<*>?): Boolean = isNonEmpty(arrayList)

    fun hasItems(arrayList: ArrayList<*>?): Boolean = isNonEmpty(arrayList)

    fun toFloatValue(number: String): Float = parseFloatValue(number)

    fun toFloat(number: String): Float = parseFloatValue(number)

    fun getMonthName(input: String): String = translateMonth(input)

    fun formatAddress(address: String?): String = nullToEmpty(address)

    fun showDisclaimer(txtdisclaimer: TextView, txtdisclaimerreadMore: TextView, disclaimerTxt: String) = setupDisclaimer(txtdisclaimer, txtdisclaimerreadMore, disclaimerTxt)

    fun setDisclaimer(txtdisclaimer: TextView, txtdisclaimerreadMore: TextView, disclaimerTxt: String) = setupDisclaimer(txtdisclaimer, txtdisclaimerreadMore, disclaimerTxt)

    fun handleUnmatchedVoiceCommand(resultlowercase: String) = handleVoiceCommand(resultlowercase)

    fun handleUnrecognizedSpeech(resultlowercase: String) = handleVoiceCommand(resultlowercase)

    fun handleUnknownVoiceCommand(resultlowercase: String) = handleVoiceCommand(resultlowercase)

    fun showAlertMessage(msg: String) = showAlert(msg)

    fun showLoginScreen() = navigateToLogin()

    fun lockDrawerProtected() = disableDrawer()

    fun setupSlideMenu(currentActivity: FragmentActivity, layout: Int) = setupActivity(currentActivity, layout)

    fun setupSlidingMenu(currentActivity: FragmentActivity, layout: Int, preserveFragment: Boolean) = setupActivity(currentActivity, layout, preserveFragment)

    fun initActivity(currentActivity: FragmentActivity) = showSlidingMenu(currentActivity)

    fun registerActivity(currentActivity: FragmentActivity) = showSlidingMenu(currentActivity)

    fun attachActivity(currentActivity: FragmentActivity) = showSlidingMenu(currentActivity)

    fun registerScreen(currentActivity: FragmentActivity) = showSlidingMenu(currentActivity)

    fun setupNavigation(currentActivity: FragmentActivity) = showSlidingMenu(currentActivity)

    /**
     * Unlike applyTheme with no arguments, which tints the toolbar, this overload sets up the side
     * menu for the given screen.
     */
    fun applyTheme(currentActivity: FragmentActivity) = showSlidingMenu(currentActivity)

    fun initCommonViews() = applyToolbarTheme()

    fun setupBaseScreen() = applyToolbarTheme()

    fun setupCommonViews() = applyToolbarTheme()

    fun prepareTranslation() = applyToolbarTheme()

    fun setupToolbar() = applyToolbarTheme()

    fun initToolbar() = applyToolbarTheme()

    fun setupTopBar() = applyToolbarTheme()

    fun setupHeader() = applyToolbarTheme()

    fun initHeader() = applyToolbarTheme()

    fun applyTheme() = applyToolbarTheme()

    fun showBottomLayout(selectedTab: Int) = setupBottomMenu(selectedTab)

    fun initScreen(selectedTab: Int) = setupBottomMenu(selectedTab)

    fun setScreenMode(selectedTab: Int) = setupBottomMenu(selectedTab)

    fun setLayoutMode(selectedTab: Int) = setupBottomMenu(selectedTab)

    fun setActiveModule(selectedTab: Int) = setupBottomMenu(selectedTab)

    fun checkModule(selectedTab: Int) = setupBottomMenu(selectedTab)

    fun showBottomLayoutWithListener(selectedTab: Int, highlight: Boolean, listener: ModuleMenuBuilder.ModuleSelectListener?) = setupBottomMenu(selectedTab, highlight, listener)

    fun showBottomComponent(selectedTab: Int, highlight: Boolean, listener: ModuleMenuBuilder.ModuleSelectListener?, moduleId: Int) = setupBottomMenu(selectedTab, highlight, listener, moduleId)

    fun initModuleMenu(selectedTab: Int, highlight: Boolean, listener: ModuleMenuBuilder.ModuleSelectListener?, moduleId: Int) = setupBottomMenu(selectedTab, highlight, listener, moduleId)

    fun setupModuleMenu(selectedTab: Int, highlight: Boolean, listener: ModuleMenuBuilder.ModuleSelectListener?, moduleId: Int) = setupBottomMenu(selectedTab, highlight, listener, moduleId)
}
