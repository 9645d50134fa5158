/*
 * Builds and runs the app's slide-out side menu. It looks up each row in the menu view, shows or
 * hides rows based on ScmDBHelper feature flags and GlobalAccess access rights, and wires each row
 * to a handler in the companion object. Most handlers call the menu callbacks' togglePopMenu and
 * store an Intent in pendingIntent, sometimes also setting hasPendingNavigation. As a
 * DrawerLayout.DrawerListener, the helper starts that Intent in onDrawerClosed, may finish the
 * current screen on the modern theme, and clears both in onDrawerOpened. The Touch ID switch goes
 * through confirmation dialogs and a BiometricPromptWrapper whose callback writes the touch-login
 * preferences. The emergency row may first fetch contacts through UserServiceApi, whose answer
 * arrives in onResponseParsed.
 */
package app.dashboard.tabs

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.biometric.BiometricPrompt
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import app.biometric2.BiometricPromptBase
import app.biometric.BiometricCallback
import app.biometric.BiometricPromptWrapper
import app.callback.ResponseListener
import app.chat.ChatSdk
import app.data.GGLEmergencyData
import app.login.LoginResponseParser
import app.messages.ErrorMessages
import app.service.response.ServiceResult
import app.util.AppUtils
import app.util.LogUtils
import app.util.PaymentUtils
import app.webservice.UserServiceApi
import com.ggl.gujaratgas.R
import app.base.BaseActivity
import app.base.DrawerEventListener as MenuCallbacks
import com.solsavo.room.db.ScmDBHelper
import com.solsavo.scm_mobile.Advertisement_KIIP.Advertisement_Kiip_Activity
import com.solsavo.scm_mobile.Billing.controller.Billing_Screen
import com.solsavo.scm_mobile.Compare.controller.ActModernCompare
import com.solsavo.scm_mobile.Compare.controller.CompareSpending_Screen
import com.solsavo.scm_mobile.Efficiency.controller.EnergyEfficiencyActivity
import com.solsavo.scm_mobile.ElectricVehicle.controller.Electricvehicle_Screen
import com.solsavo.scm_mobile.FootPrint.controller.Footprint_Screen
import com.solsavo.scm_mobile.Notification.controller.Notification_Screen
import com.solsavo.scm_mobile.Outage.controller.OutageActivity
import com.solsavo.scm_mobile.Usage.controller.ActModernUsage
import com.solsavo.scm_mobile.Usage.controller.UsageMainScreenActivity
import com.solsavo.scm_mobile.about_us.controller.AboutUsActivity
import com.solsavo.scm_mobile.activity.Settings_Drawer_Activity
import com.solsavo.scm_mobile.activity.TermsAndCondition_Screen
import com.solsavo.scm_mobile.activity.WebView_Activity
import com.solsavo.scm_mobile.cng_calculator.controller.CNGCalculatorActivity
import com.solsavo.scm_mobile.dashboard.controller.ActModernDashboard
import com.solsavo.scm_mobile.dashboard.controller.Dashboard_Screen
import com.solsavo.scm_mobile.fragments.SideDrawer_Settings_Help_Fragment
import com.solsavo.scm_mobile.login.controller.PaymentLocationActivity
import com.solsavo.scm_mobile.login.controller.PrivacyPolicy_Screen
import com.solsavo.scm_mobile.login.controller.SideDrawer_ChangeUserName_Fragment
import com.solsavo.scm_mobile.login.controller.SideDrawer_Changepassword_Fragment
import com.solsavo.scm_mobile.myaccount.controller.MyAccount_Properties_details_Fragment
import com.solsavo.scm_mobile.pushnotifications.PushNotificationListingActivity
import com.solsavo.scm_mobile.service_tracking.controller.ServiceRequestActivity
import com.solsavo.scm_mobile.sidedrawer.notificationpreference.controller.Notification_Prefernce_Activity
import com.solsavo.scm_mobile.sidedrawer.rate.controller.UsageRate_Screen
import com.solsavo.scm_mobile.sidedrawer.setting.controller.Setting_Activity
import com.solsavo.scm_mobile.switch_button_helper.CustomSwitchButton
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.ProgressDialogManager
import com.solsavo.scm_mobile.utilities.SCMUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * The context must be a FragmentActivity, because setupBiometric casts it during construction;
 * some handlers also cast it to BaseActivity or Activity. dbHelper must not be null, because
 * bindViews dereferences it with !!. The constructor registers this object as a drawer listener,
 * so each instance should be paired with a later call to release().
 */
class SideMenuHelper(
    context: Context,
    dbHelper: ScmDBHelper?,
    slideMenuView: View?,
    menuCallbacks: MenuCallbacks?
) : ResponseListener, DrawerLayout.DrawerListener {



    /**
     * Every queued Intent is started from this context in onDrawerClosed, and onDrawerClosed
     * finishes it only when it is an Activity.
     */
    private val context: Context = context
    /**
     * Supplies both the feature flags (getFlag) and the localized labels (getTextByKey with
     * languageCode) used throughout the menu.
     */
    private val dbHelper: ScmDBHelper? = dbHelper
    private val rootView: View? = slideMenuView
    private val callbacks: MenuCallbacks? = menuCallbacks
    /**
     * Starts as the same object as callbacks, but the helper only ever calls through this
     * reference. release() sets it to null, after which notifyMenuItemSelected and listener
     * removal do nothing.
     */
    private var menuController: MenuCallbacks? = menuCallbacks
    /**
     * release() sets this to null. Every lookup goes through ?. calls, so a released helper simply
     * finds no views.
     */
    private var menuView: View? = slideMenuView
    /**
     * Starts false to match bindViews hiding the view-more container. toggleViewMore flips it on
     * every tap.
     */
    private var viewMoreExpanded: Boolean = false
    /**
     * Starts true, and bindViews leaves the shortcuts container at its layout visibility, so the
     * first tap collapses it.
     */
    private var shortcutsExpanded: Boolean = true
    /**
     * Filled in bindViews from the "UserID" value; true hides the change-login-id row.
     */
    private var hasUserId: Boolean = false
    /**
     * Tells onDrawerClosed to finish the current screen after starting pendingIntent, on the
     * modern theme only. Only the handlers that open app screens set it. Web pages, the dialer,
     * feedback, the terms and privacy screens, and the vendor page leave it false, so the current
     * screen stays.
     */
    private var hasPendingNavigation: Boolean = false
    /**
     * The Intent started once the drawer has closed. onDrawerOpened resets it to null, so a click
     * that assigns nothing, such as tapping the row of the screen already shown, leaves nothing to
     * start.
     */
    private var pendingIntent: Intent? = null

    //biometric related details
    private var biometricController: BiometricPromptBase? = null

    //Touch id related details
    private var enableTouchIdLayout: LinearLayout? = null
    /**
     * The Touch ID row, divider and switch are looked up in bindViews before setupBiometric runs,
     * because the switch is handed to BiometricPromptWrapper there.
     */
    private var touchIdDivider: View? = null
    private var touchIdSwitch: CustomSwitchButton? = null

    //views
    private var advertisementView: View? = null
    private var faqBottomDiv: View? = null
    private var inBetweenLine: View? = null
    private var copyrightText: TextView? = null
    private var paymentLocationLayout: LinearLayout? = null
    private var settingsLayout: LinearLayout? = null
    private var notificationPreferenceLayout: LinearLayout? = null
    private var slidingMenuScroll: ScrollView? = null
    private var viewMoreContainer: LinearLayout? = null
    private var shortcutsContainer: LinearLayout? = null
    private var propertyAddressLayout: LinearLayout? = null

    /**
     * Holds the touch-login flags, the session key, the language code and the customer details
     * read by startChat.
     */
    private val sharedPref: AppPreferences = AppPreferences.getInstance(context)
    /**
     * Precondition: the application object must be a GlobalAccess, or this cast throws while the
     * helper is being built.
     */
    private var globalAccess: GlobalAccess = context.applicationContext as GlobalAccess
    /**
     * Read once at construction; labels fetched with it keep this language until a new helper is
     * created.
     */
    private val languageCode: String = sharedPref.getString(AppConstants.LANGUAGE_CODE)

    init {
        // Binding runs first so the views and the biometric controller exist before any drawer
        // event can reach the listener methods.
        bindViews(context)
        // Registering here is what makes onDrawerOpened and onDrawerClosed run; without it, no
        // queued Intent is ever started.
        menuController?.let { controller ->
            controller.addDrawerListener(this)
        }
        // The cast to ViewGroup? accepts a null menu view.
        globalAccess.applyDrawerPadding(menuView as ViewGroup?)
    }

    override fun onMessage(str: String, requestTag: String) {
    }

    /**
     * Handles coded results from service calls started with this helper as the listener. The
     * emergency-number fetch in dialEmergencyNumber is one such call.
     */
    override fun onCodeResult(message: String, requestTag: String, statusCode: Int) {
        try {


            // Dismissed first so the loading indicator from dialEmergencyNumber or other requests
            // never stays under the dialog shown below.
            ProgressDialogManager.dismissLoading()
            // A network-error message matches case-insensitively and takes priority over the
            // request tag.
            if (message.equals(ErrorMessages.networkError, ignoreCase = true)) {
                showNetworkError(this.context)
            } else if (requestTag.isNotEmpty() && requestTag.equals(
                    "CHANGE_USER_ID_TAG",
                    ignoreCase = true
                )
            ) {
                // For a CHANGE_USER_ID_TAG result, the dialog cannot be cancelled, so the only way
                // out is OK, which sends the user to login through BaseActivity.navigateToLogin.
                val alertDialog: AlertDialog.Builder =
                    AlertDialog.Builder(this.context as Activity)
                alertDialog.setTitle(
                    this.dbHelper!!.getTextByKey(
                        this.context.getString(R.string.Common_Message),
                        this.languageCode
                    )
                )
                alertDialog.setMessage(message)
                alertDialog
                    .setCancelable(false)
                    .setPositiveButton(
                        this.dbHelper.getTextByKey(
                            this.context.getString(R.string.Common_OK),
                            this.languageCode
                        )
                    ) { dialogInterface: DialogInterface?, which: Int ->
                        val baseActivity = this.context as BaseActivity
                        baseActivity.navigateToLogin()
                    }

                val alert = alertDialog.create()
                alert.show()
            } else {
                // Any other tag, including an empty one, shows the message through
                // AppUtils.showAlertWithUpdate.
                AppUtils.showAlertWithUpdate(this.context, message)
            }
        } catch (e: Exception) {

        }
    }

    @Throws(JSONException::class)
    override fun onResponseParsed(appData: ServiceResult, requestTag: String) {
        // A successful CHANGE_USER_ID_TAG result only removes the loading indicator; any message
        // for it comes through onCodeResult.
        if (appData.isSucceeded && requestTag == "CHANGE_USER_ID_TAG") {
            ProgressDialogManager.dismissLoading()
        } else if (appData.isSucceeded && requestTag == "EMERGENCY_NUMBERS_TAG" && appData.data is ArrayList<*>) {
            // This is the second half of dialEmergencyNumber. The contacts it requested are stored
            // globally, so later taps go straight to emergencyDial without another fetch.
            ProgressDialogManager.dismissLoading()
            // Only the ArrayList type is checked above; the element type is assumed to be
            // GGLEmergencyData.
            @Suppress("UNCHECKED_CAST")
            globalAccess.emergencyData = appData.data as ArrayList<GGLEmergencyData>
            pendingIntent = emergencyDial()
            // Closing the menu here completes the tap that was deferred while loading, and
            // onDrawerClosed then starts the dialer Intent set just before.
            notifyMenuItemSelected()
        }
    }

    override fun onJsonError(e: JSONException, requestTag: String) {
    }

    override fun onDrawerStateChanged(newState: Int) {
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    /**
     * Runs once from init. It looks up every row, sets visibility from flags and access rights,
     * and attaches click handlers that pass this helper and the context to the companion methods.
     */
    private fun bindViews(context: Context) {
        val version: TextView? = menuView?.findViewById(R.id.tv_app_version)
        // The version text is computed from the application context rather than from the menu's
        // own context.
        version?.setText(PaymentUtils.getAppVersionText(GlobalAccess.getInstance().applicationContext))

        // Tapping the version opens the push-notification list at once, without waiting for the
        // drawer to close.
        version?.setOnClickListener { openPushNotifications(it) }

        slidingMenuScroll = menuView?.findViewById(R.id.sc_sllidingMenu)
        val usageRate = menuView?.findViewById<LinearLayout>(R.id.linear_layout_usage_rate)
        propertyAddressLayout = menuView?.findViewById(R.id.linear_layout_property_address)
        settingsLayout = menuView?.findViewById(R.id.linear_layout_settings)
        val changePassword =
            menuView?.findViewById<View>(R.id.linear_layout_change_password)
        val changeLoginId =
            menuView?.findViewById<View>(R.id.linear_layout_change_userid)
        enableTouchIdLayout = menuView?.findViewById(R.id.ll_enable_touchtouch)
        touchIdSwitch = menuView?.findViewById(R.id.sw_touchId)
        touchIdDivider = menuView?.findViewById(R.id.ll_div_touch)
        advertisementView = menuView?.findViewById(R.id.linear_layout__advertisement)
        val faq = menuView?.findViewById<View>(R.id.linear_layout_faq)
        val navigateToHome =
            menuView?.findViewById<View>(R.id.linear_layout_navigate_to_home)
        val logoff = menuView?.findViewById<View>(R.id.linear_layout_logoff_button)
        val viewOutages = menuView?.findViewById<LinearLayout>(R.id.linear_layout_view_outrages)
        val contactUtility =
            menuView?.findViewById<LinearLayout>(R.id.linear_layout_contact_utility_company)
        val footPrint = menuView?.findViewById<LinearLayout>(R.id.linear_layout_footprint)
        val viewMessage = menuView?.findViewById<LinearLayout>(R.id.linear_layout_view_message)
        val viewBill =
            menuView?.findViewById<LinearLayout>(R.id.linear_layout_view_and_pay_bill)
        val compareSpending =
            menuView?.findViewById<LinearLayout>(R.id.linear_layout_compare_spending)
        notificationPreferenceLayout =
            menuView?.findViewById(R.id.linear_layout_notification_prefernce)
        val viewUsage = menuView?.findViewById<LinearLayout>(R.id.linear_layout_view_my_usage)
        paymentLocationLayout = menuView?.findViewById(R.id.linear_layout_payment_location)
        val viewServiceRequest =
            menuView?.findViewById<LinearLayout>(R.id.linear_layout_service_request)
        val enrollRebate =
            menuView?.findViewById<LinearLayout>(R.id.linear_layout_enroll_rebate_program)
        val eyeOnAppliances =
            menuView?.findViewById<LinearLayout>(R.id.linear_layout_eye_on_appliance)
        val electricVehicle = menuView?.findViewById<LinearLayout>(R.id.linear_layout_ev)
        val termsAndCondition =
            menuView?.findViewById<View>(R.id.linear_layout_termscondition)
        val privacyPolicy =
            menuView?.findViewById<View>(R.id.linear_layout_privacypolicy)
        val versionView = menuView?.findViewById<TextView>(R.id.tv_version)

        val chatLayout = menuView?.findViewById<View>(R.id.linear_layout_chat)
        menuView?.findViewById<View>(R.id.chat_div)

        // The chat entry stays hidden in both cases
        if (SCMUtils.isModernTheme() && context is ActModernDashboard) {
            ChatSdk.setViewsVisible(arrayOf(chatLayout), false)
        } else {
            ChatSdk.setViewsVisible(arrayOf(chatLayout), false)
        }

        // The chat row ends up GONE whatever ChatSdk did above. The click handler is still
        // attached in case the row is made visible later.
        chatLayout?.visibility = View.GONE
        chatLayout?.setOnClickListener { startChat(context, this, it) }

        //inbetween line
        inBetweenLine = menuView?.findViewById<View>(R.id.inbetween_line)


        // Sets a second version label, separate from the tv_app_version text set above.
        versionView?.text = SCMUtils.getVersionLabel()

        //hide and show notification prefernce layout
        if (dbHelper!!.getFlag("MyAccount.NotificationPrefrence") && GlobalAccess.getInstance()
                .hasAccess("MyAccount.NotificationPrefrence.Access")
        ) {
            // This is the first pass for the notification-preference row and its divider line;
            // applyFeatureVisibility decides again later, and its result is the one that stays.
            notificationPreferenceLayout?.visibility = View.VISIBLE
            inBetweenLine?.visibility = View.VISIBLE
        } else {
            notificationPreferenceLayout?.visibility = View.GONE
            inBetweenLine?.visibility = View.GONE
        }


        // This must come after touchIdSwitch is found, because the wrapper receives the switch. It
        // must also come before the availability check below, which reads biometricController.
        setupBiometric()


        advertisementView?.setOnClickListener { openAdvertisement(this, context, it) }

        // The Touch ID row is shown first and then hidden again when no controller exists or it
        // reports no fingerprint hardware or enrollment.
        touchIdDivider?.visibility = View.VISIBLE
        enableTouchIdLayout?.visibility = View.VISIBLE
        if (biometricController != null && biometricController!!.isFingerprintAvailable) {
            // The switch starts in the state stored under the touch-login key. Only taps through
            // toggleTouchId change it afterwards.
            touchIdSwitch?.setChecked(sharedPref.getBoolean(AppConstants.getTouchLoginKey()))
            touchIdSwitch?.setOnClickListener {
                toggleTouchId(
                    this,
                    context,
                    it
                )
            }
        } else {
            touchIdDivider?.visibility = View.GONE
            enableTouchIdLayout?.visibility = View.GONE
        }

        val viewMoreLayout =
            menuView?.findViewById<LinearLayout>(R.id.linear_layout_view_more)
        val shortcutsLayout =
            menuView?.findViewById<LinearLayout>(R.id.linear_layout_shortcuts)
        viewMoreContainer =
            menuView?.findViewById<LinearLayout>(R.id.linear_layout_hide_show)
        // The view-more section starts collapsed, matching viewMoreExpanded = false.
        viewMoreContainer?.visibility = View.GONE
        shortcutsContainer =
            menuView?.findViewById<LinearLayout>(R.id.linear_layout_shortcut_hide_show)


        faqBottomDiv = menuView?.findViewById(R.id.faq_bottom_div)
        copyrightText = menuView?.findViewById<TextView?>(R.id.tv_all_right_reserved)
        copyrightText?.setText(AppConstants.getCopyrightText(context, languageCode))

        // The FAQ row and its bottom divider share one flag, so they are always shown or hidden
        // together.
        if (dbHelper.getFlag("FAQ")) {
            faq?.visibility = View.VISIBLE
            faqBottomDiv?.visibility = View.VISIBLE
        } else {
            faq?.visibility = View.GONE
            faqBottomDiv?.visibility = View.GONE
        }

        copyrightText?.gravity = Gravity.CENTER

        try {
            // parseBoolean is true only for "true" in any letter case. For example, "TRUE" gives
            // true, while "yes" or null gives false. The catch covers errors from the database
            // lookup; hasUserId then stays false and the row stays visible.
            hasUserId = java.lang.Boolean.parseBoolean(dbHelper.getUseEmailAsUserId("UserID"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (hasUserId) {
            LogUtils.error(tag, "userID gone")
            changeLoginId?.visibility = View.GONE
        } else {
            changeLoginId?.visibility = View.VISIBLE
        }

        // Runs after the earlier notification-preference pass, so its decision for that row and
        // the divider wins.
        applyFeatureVisibility(
            usageRate, propertyAddressLayout, viewOutages, contactUtility, footPrint,
            viewMessage, viewBill, compareSpending, viewUsage, paymentLocationLayout,
            viewServiceRequest, enrollRebate, eyeOnAppliances, electricVehicle,
            notificationPreferenceLayout
        )
        // Runs last for the payment-location row, so its result replaces the one
        // applyFeatureVisibility made from the Billing.PaymentLocation flag. It also decides the
        // settings row from the MyAccount.Settings.Access right.
        applyAccountVisibility()
        // The EV row is hidden here only when both the EV flag and the EV.Access right are
        // missing.
        if(!dbHelper.getFlag("EV") && !GlobalAccess.getInstance()
                .hasAccess("EV.Access") ){
            electricVehicle?.visibility = View.GONE
        }


        val viewMoreIcon = menuView?.findViewById<TextView>(R.id.iv_view_more)
        val shortcutsIcon = menuView?.findViewById<TextView>(R.id.iv_shortcut_view_more)
        // Every handler receives this helper so the static companion methods can write
        // pendingIntent and the other private state.
        termsAndCondition?.setOnClickListener { openTermsAndConditions(this, context, it) }
        privacyPolicy?.setOnClickListener { openPrivacyPolicy(this, context, it) }
        navigateToHome?.setOnClickListener { openDashboard(this, context, it) }
        viewBill?.setOnClickListener { openBilling(this, context, it) }
        compareSpending?.setOnClickListener { openCompareSpending(this, context, it) }
        viewUsage?.setOnClickListener { openUsage(this, context, it) }
        viewMoreLayout?.setOnClickListener { toggleViewMore(this, viewMoreIcon, context, it) }
        shortcutsLayout?.setOnClickListener { toggleShortcuts(this, shortcutsIcon, context, it) }
        val logoImage = menuView?.findViewById<ImageView>(R.id.image_view_sus)
        viewMessage?.setOnClickListener { openNotifications(this, context, it) }
        viewServiceRequest?.setOnClickListener { openServiceRequestStatus(this, context, it) }
        contactUtility?.setOnClickListener { openServiceRequestNew(this, context, it) }
        viewOutages?.setOnClickListener { openOutages(this, context, it) }
        enrollRebate?.setOnClickListener { openEnergyEfficiency(this, context, it) }
        footPrint?.setOnClickListener { openFootprint(this, context, it) }
        eyeOnAppliances?.setOnClickListener { dismissMenuOnly(this, it) }
        electricVehicle?.setOnClickListener { openElectricVehicle(this, context, it) }
        notificationPreferenceLayout?.setOnClickListener {
            openNotificationPreference(
                this,
                context,
                it
            )
        }
        settingsLayout?.setOnClickListener { openSettings(this, context, it) }
        usageRate?.setOnClickListener { openUsageRate(this, context, it) }
        propertyAddressLayout?.setOnClickListener { openSettingsProperty(this, context, it) }
        changePassword?.setOnClickListener { openChangePassword(this, context, it) }
        changeLoginId?.setOnClickListener { openChangeUserName(this, context, it) }
        paymentLocationLayout?.setOnClickListener {
            openPaymentLocation(
                this,
                context,
                it
            )
        }
        faq?.setOnClickListener { openHelp(this, context, it) }
        // Logoff acts at once: the menu is closed, the stored session key is removed, and
        // BaseActivity.logout runs. A pendingIntent left from earlier may still start when the
        // drawer closes.
        logoff?.setOnClickListener {
            notifyMenuItemSelected()
            sharedPref.remove(AppConstants.getSessionKey())
            (context as BaseActivity).logout()
        }
        // The logo opens the vendor web page through the same deferred Intent path.
        logoImage?.setOnClickListener { openVendorWebView(this, context, it) }

        // These rows get no visibility rules here; each only queues its own screen or web page.
        val cngLayout = menuView?.findViewById<View>(R.id.llLayoutCNGCalculator)
        val newsUpdate = menuView?.findViewById<View>(R.id.llLayoutNewsUpdate)
        val aboutCng = menuView?.findViewById<View>(R.id.llLayoutAboutCNG)
        val aboutPngLayout = menuView?.findViewById<View>(R.id.llLayoutAboutPNG)
        val aboutCompany = menuView?.findViewById<View>(R.id.llLayoutAboutCompany)
        val safetyTipsLayout = menuView?.findViewById<View>(R.id.llLayoutSafetyTips)
        val emergencyNumber = menuView?.findViewById<View>(R.id.llLayoutEmergencyNumber)
        val dialBeforeDig = menuView?.findViewById<View>(R.id.llLayoutDialBeforeDig)
        val feedback = menuView?.findViewById<View>(R.id.llFeedback)
        val shareApp = menuView?.findViewById<View>(R.id.llShareApp)
        cngLayout?.setOnClickListener { openCngCalculator(this, context, it) }
        feedback?.setOnClickListener { openFeedbackLink(this, context, it) }
        shareApp?.setOnClickListener { shareApp(this, it) }
        newsUpdate?.setOnClickListener { openNewsUpdate(this, context, it) }
        aboutCng?.setOnClickListener { openAboutCng(this, context, it) }
        aboutPngLayout?.setOnClickListener { openAboutPng(this, context, it) }
        aboutCompany?.setOnClickListener { openAboutCompany(this, context, it) }
        safetyTipsLayout?.setOnClickListener { openSafetyTips(this, context, it) }
        emergencyNumber?.setOnClickListener { dialEmergencyNumber(this, context, it) }
        dialBeforeDig?.setOnClickListener { openDialBeforeDig(this, context, it) }
    }

    /**
     * Shows or hides each feature row from its flag. It then decides the notification-preference
     * row from the notification-channel flags together with the preference flag and access right.
     */
    private fun applyFeatureVisibility(
        usageRate: LinearLayout?, propertyAddressLayout: LinearLayout?,
        viewOutages: LinearLayout?, contactUtility: LinearLayout?, footPrint: LinearLayout?,
        viewMessage: LinearLayout?, viewBill: LinearLayout?, compareSpending: LinearLayout?,
        viewUsage: LinearLayout?, paymentLocationLayout: LinearLayout?,
        viewServiceRequest: LinearLayout?, enrollRebate: LinearLayout?,
        eyeOnAppliances: LinearLayout?, electricVehicle: LinearLayout?,
        notificationPreferenceLayout: LinearLayout?
    ) {
        // Each row is VISIBLE only when getFlag returns true for its key; a null dbHelper makes
        // every one of these rows GONE.
        setVisibilityIfFeature(dbHelper, footPrintKey, footPrint)
        setVisibilityIfFeature(dbHelper, notificationKey, viewMessage)
        setVisibilityIfFeature(dbHelper, compareKey, compareSpending)
        setVisibilityIfFeature(dbHelper, usageKey, viewUsage)
        setVisibilityIfFeature(dbHelper, connectMeKey, contactUtility)
        setVisibilityIfFeature(dbHelper, billingKey, viewBill)
        setVisibilityIfFeature(dbHelper, paymentLocationKey, paymentLocationLayout)
        setVisibilityIfFeature(dbHelper, outagesKey, viewOutages)
        setVisibilityIfFeature(dbHelper, efficiencyKey, enrollRebate)
        setVisibilityIfFeature(dbHelper, smartHomeKey, eyeOnAppliances)
        setVisibilityIfFeature(dbHelper, myAccountKey, propertyAddressLayout)

        setVisibilityIfFeature(dbHelper, evKey, electricVehicle)
        hasFeature(dbHelper, powerRateKey)
        hasFeature(dbHelper, gasRateKey)
        hasFeature(dbHelper, waterRateKey)
        // These four flags describe the channels the notification preferences can offer.
        val isEmail = hasFeature(dbHelper, "MyAccount.Settings.Email")
        val isIvr = hasFeature(dbHelper, "MyAccount.Settings.IVR")
        val isPushNotification = hasFeature(dbHelper, "MyAccount.Settings.PushNotification")
        val isText = hasFeature(dbHelper, "MyAccount.Settings.Text")
        // Only the case with text as the sole channel hides the row outright. For example, text =
        // true with email, IVR and push all false hides it. Text = true with email = true falls
        // through to the access check below.
        if (!isEmail && !isIvr && !isPushNotification && isText) {
            notificationPreferenceLayout?.visibility = View.GONE
            inBetweenLine?.visibility = View.GONE
        } else {

            // Same test as in bindViews: the row needs both the MyAccount.NotificationPrefrence
            // flag and the matching access right.
            if(dbHelper!!.getFlag("MyAccount.NotificationPrefrence") && GlobalAccess.getInstance()
                    .hasAccess("MyAccount.NotificationPrefrence.Access")){
                notificationPreferenceLayout?.visibility = View.VISIBLE
                inBetweenLine?.visibility = View.VISIBLE
            }else{
                notificationPreferenceLayout?.visibility = View.GONE
                inBetweenLine?.visibility = View.GONE
            }


        }
    }

    /**
     * Uses access rights from GlobalAccess, not feature flags; it runs after
     * applyFeatureVisibility, so these results win.
     */
    private fun applyAccountVisibility() {
        if (GlobalAccess.getInstance().hasAccess("Billing.PaymentLocation.Access")) {
            paymentLocationLayout?.visibility = View.GONE
        } else {
            paymentLocationLayout?.visibility = View.GONE
        }

        // The settings row follows only the MyAccount.Settings.Access right.
        if (GlobalAccess.getInstance().hasAccess("MyAccount.Settings.Access")) {
            settingsLayout?.visibility = View.VISIBLE
        } else {
            settingsLayout?.visibility = View.GONE
        }
    }

    /**
     * A null helper counts as the flag being off.
     */
    private fun hasFeature(helper: ScmDBHelper?, flag: String): Boolean {
        return helper?.getFlag(flag) ?: false
    }

    /**
     * Sets the view's visibility and returns the flag value; a null helper or null flag result
     * counts as off, so the view goes GONE.
     */
    private fun setVisibilityIfFeature(helper: ScmDBHelper?, flag: String, view: View?): Boolean {
        val enabled = helper?.getFlag(flag) == true
        if (enabled) view?.visibility = View.VISIBLE else view?.visibility = View.GONE
        return enabled
    }

    /**
     * Every row that navigates calls this; the Intent it queued is started only when
     * onDrawerClosed runs. After release() the call does nothing.
     */
    private fun notifyMenuItemSelected() {
        menuController?.togglePopMenu()
    }

    /**
     * Shrinks a view's height linearly from its measured height to zero over the animation and
     * marks it GONE on the last frame.
     */
    private class CollapseAnimation(
        private val view: View,
        private val height: Int
    ) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            if (interpolatedTime == 1f) {
                view.visibility = View.GONE
            } else {
                // Example: with a height of 300 px at interpolatedTime 0.25, the height becomes
                // 300 − 75 = 225 px.
                view.layoutParams.height = height - (height * interpolatedTime).toInt()
                view.requestLayout()
            }
        }

        /**
         * True tells the animation framework that the view's bounds change every frame, so the
         * layout pass is part of the animation.
         */
        override fun willChangeBounds(): Boolean = true
    }

    /**
     * Grows a view's height linearly from zero to the measured height, then hands sizing back to
     * the layout.
     */
    private class ExpandAnimation(
        private val view: View,
        private val height: Int
    ) : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // On the last frame the height becomes WRAP_CONTENT instead of the fixed target, so
            // content that changes later still fits. Before that, 300 px at 0.5 gives 150 px.
            view.layoutParams.height = if (interpolatedTime == 1f) {
                ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                (height * interpolatedTime).toInt()
            }
            view.requestLayout()
        }

        override fun willChangeBounds(): Boolean = true
    }

    /**
     * Called from the Yes button of the enable dialog. The outcome comes back through the
     * BiometricCallback built in setupBiometric, which writes the preferences.
     */
    private fun authenticateBiometric() {
        val controller = biometricController
        if (controller != null && controller.isFingerprintAvailable) {
            controller.authenticate()
        } else {
            // Without a usable controller, the switch that toggleTouchId checked is turned back
            // off before the message appears.
            touchIdSwitch?.setChecked(false)
            AppConstants.showMessage(this.context, "Please configure your Touch Id and try again.")
        }
    }


    /**
     * Shows a non-cancelable network error dialog whose title, message and button come from
     * localized texts. Each text falls back to a built-in English string when the lookup returns
     * null or empty.
     */
    fun showNetworkError(context: Context) {
        try {
            val networidentified: String = context.getString(R.string.Common_OK)
            val _builder: AlertDialog.Builder = AlertDialog.Builder(context)
            // A null dbHelper or a missing key gives null; null is turned into an empty string so
            // the isEmpty checks below pick the fallback.
            var testOk: String? = dbHelper?.getTextByKey(networidentified, languageCode)

            if (testOk == null) {
                testOk = ""
            }
            var no_Network_Error: String? = null
            var common_NoNetwork_Error: String? = dbHelper?.getTextByKey(
                context.getString(R.string.Common_No_Network_Error),
                languageCode
            )

            no_Network_Error = if (common_NoNetwork_Error == null) {
                ""
            } else {
                common_NoNetwork_Error
            }

            var no_InternetConnection: String? = null
            var common_internetConnection: String? = null

            common_internetConnection = dbHelper?.getTextByKey(
                context.getString(R.string.Common_No_InternetConnection),
                languageCode
            )

            no_InternetConnection = if (common_internetConnection == null) {
                ""
            } else {
                common_internetConnection
            }


            var positiveText: CharSequence? = null
            // An empty localized OK label falls back to "Ok".
            positiveText = if (testOk!!.isEmpty()) {
                "Ok"
            } else {
                testOk
            }

            var networkErrorTitle: CharSequence? = null
            networkErrorTitle = if (no_Network_Error!!.isEmpty()) {
                "Network Error"
            } else {
                no_Network_Error
            }

            var networkErrorMessage: CharSequence? = null
            val networkErrorMessage2 = "Seems like there is a problem with your internet connection. "
            val tryAgain = "Check your network and try again."
            // The fallback message is the two English sentences joined together.
            networkErrorMessage = if(no_InternetConnection!!.isEmpty()) {
                (networkErrorMessage2+tryAgain)
            } else {
                no_InternetConnection
            }

            _builder.setTitle(networkErrorTitle)
            _builder.setMessage(networkErrorMessage)
                .setCancelable(false)
                .setPositiveButton(
                    positiveText
                ) { dialog: DialogInterface?, id: Int ->
                    try {
                        // The OK button only cancels the dialog; nothing else happens.
                        dialog!!.cancel()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            val alert =  _builder.create()
            if (!alert.isShowing) {
                alert.show()
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks the user to confirm turning Touch ID off. Confirming clears both touch-login
     * preferences. The switch state is left as toggleTouchId already set it.
     */
    fun showTouchIdDisableDialog(context: Context?, getConfirmationMsg: String?) {
        try {

            val alertDialog = AlertDialog.Builder(context)

            // Labels here come from the singleton ScmDBHelper and AppPreferences rather than this
            // helper's fields, so they use whatever language code is stored at the moment the
            // dialog opens.
            var identified: String? = ScmDBHelper.getInstance(GlobalAccess.getInstance().applicationContext).getTextByKey(GlobalAccess.getInstance().applicationContext.getString(R.string.Common_OK),
                AppPreferences.getInstance(GlobalAccess.getInstance().applicationContext).getString(AppConstants.LANGUAGE_CODE))
            var cancel: String? = ScmDBHelper.getInstance(GlobalAccess.getInstance().applicationContext).getTextByKey(GlobalAccess.getInstance().applicationContext.getString(R.string.Usage_GreenButton_Cancel),
                AppPreferences.getInstance(GlobalAccess.getInstance().applicationContext).getString(AppConstants.LANGUAGE_CODE))

            var ok: String? = null
            ok = if (SCMUtils.isEmptyText(identified)) {
                "Ok"
            } else {
                identified
            }
            var cancelText: String? = null
            cancelText = if (SCMUtils.isEmptyText(cancel)) {
                "Cancel"
            } else {
                cancel
            }
            var test: String? = ScmDBHelper.getInstance(GlobalAccess.getInstance().applicationContext).getTextByKey(GlobalAccess.getInstance().applicationContext.getString(R.string.Setting_TCPA_Confirmation),
                AppPreferences.getInstance(GlobalAccess.getInstance().applicationContext).getString(AppConstants.LANGUAGE_CODE))
            var title: String? = null
            title = if (SCMUtils.isEmptyText(test)) {
                "Confirmation"
            } else {
                test
            }
            var getConfirmationMsg1: String? = null

            // The message falls back to ErrorMessages.defaultMessage when it is null, empty or the
            // literal text "null" in any letter case. Otherwise it is rendered as HTML.
            getConfirmationMsg1 = if (getConfirmationMsg != null) {
                if (getConfirmationMsg.equals("null", ignoreCase = true) || getConfirmationMsg.isEmpty()) {
                    ErrorMessages.defaultMessage
                } else {
                    getConfirmationMsg
                }

            } else {
                ErrorMessages.defaultMessage
            }


            alertDialog.setTitle(title)
            // OK sets both the touch-login and Touch-ID-enabled keys to false; Cancel goes through
            // CancelClickListener, which only dismisses and changes no preference.
            alertDialog
                .setMessage(Html.fromHtml(getConfirmationMsg1))
                .setCancelable(false)
                .setPositiveButton(
                    ok
                ) { dialog, which ->
                    sharedPref.putBoolean(AppConstants.getTouchLoginKey(), false)
                    sharedPref.putBoolean(AppConstants.getTouchIdEnabledKey(), false)
                    dialog.dismiss()
                }
                .setNegativeButton(cancelText, CancelClickListener())

            val alert = alertDialog.create()
            alert.show()


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dismisses the dialog and does nothing else.
     */
    private class CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

    }

    /**
     * Asks the user to confirm turning Touch ID on. Yes starts biometric authentication, and No
     * unchecks the switch that toggleTouchId had set.
     */
    fun showTouchIdEnableDialog(context: Context?, getConfirmationMsg: String?) {
        try {

            val alertDialog = AlertDialog.Builder(context)

            // The positive label is the localized Yes text, falling back to "Ok" when empty.
            var identified: String? = ScmDBHelper.getInstance(GlobalAccess.getInstance().applicationContext).getTextByKey(GlobalAccess.getInstance().applicationContext.getString(R.string.Common_Yes),
                AppPreferences.getInstance(GlobalAccess.getInstance().applicationContext).getString(AppConstants.LANGUAGE_CODE))
            var cancel: String? = "No"

            var ok: String? = null
            ok = if (SCMUtils.isEmptyText(identified)) {
                "Ok"
            } else {
                identified
            }
            var cancelText: String? = null
            cancelText = if (SCMUtils.isEmptyText(cancel)) {
                "Cancel"
            } else {
                cancel
            }
            var test: String? = ScmDBHelper.getInstance(GlobalAccess.getInstance().applicationContext).getTextByKey(GlobalAccess.getInstance().applicationContext.getString(R.string.ML_Configurar_TouchID),
                AppPreferences.getInstance(GlobalAccess.getInstance().applicationContext).getString(AppConstants.LANGUAGE_CODE))
            var title: String? = null
            title = if (SCMUtils.isEmptyText(test)) {
                "Confirmation"
            } else {
                test
            }
            var getConfirmationMsg1: String? = null
            getConfirmationMsg1 = if (getConfirmationMsg != null) {
                if (getConfirmationMsg.equals("null", ignoreCase = true) || getConfirmationMsg.isEmpty()) {
                    ErrorMessages.defaultMessage
                } else {
                    getConfirmationMsg
                }
            } else {
                ErrorMessages.defaultMessage
            }


            alertDialog.setTitle(title)
            // Yes dismisses the dialog before calling authenticateBiometric; the preferences are
            // written only by the biometric callback, never by this dialog.
            alertDialog
                .setMessage(Html.fromHtml(getConfirmationMsg1))
                .setCancelable(false)
                .setPositiveButton(
                    ok
                ) { dialog, which ->
                    dialog.dismiss()
                    authenticateBiometric()

                }
                .setNegativeButton(cancelText
                ) { dialog, which ->
                    touchIdSwitch!!.setChecked(false)
                    dialog.dismiss()
                }

            val alert = alertDialog.create()
            alert.show()


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the number of messages on the messages row; a count of 0 hides the badge.
     */
    fun setNotificationCount(notificationCount: Int) {
        // The badge text is updated even when the count hides it.
        val badge = menuView?.findViewById<TextView>(R.id.txtNotificationCount)
        badge?.text = notificationCount.toString()
        badge?.visibility = if (notificationCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * Detaches the helper from the drawer and drops the controller and view. After this, no queued
     * Intent is started, and view lookups and menu toggles do nothing.
     */
    fun release() {
        menuController?.removeDrawerListener(this)
        menuController = null
        menuView = null
    }

    /**
     * Shows the property-address row only for a count above one. For example, 1 hides it and 2
     * shows it; the notification badge itself is not touched.
     */
    fun setNotificationBadgeVisible(count: Int) {
        if (count > 1) propertyAddressLayout?.visibility = View.VISIBLE
        else propertyAddressLayout?.visibility = View.GONE
    }

    /**
     * Creates the biometric controller that both the switch setup in bindViews and
     * authenticateBiometric depend on. It needs the context to be a FragmentActivity.
     */
    private fun setupBiometric() {
        // Failure clears both touch-login keys and unchecks the switch; success sets both keys to
        // true. An error with code 1 shows two messages and code 2 shows one; other codes and a
        // cancelled dialog change nothing.
        val mBiometricCall: BiometricCallback = object : BiometricCallback {
            override fun onAuthenticationFailed() {
                sharedPref.putBoolean(AppConstants.getTouchLoginKey(), false)
                sharedPref.putBoolean(AppConstants.getTouchIdEnabledKey(), false)
                touchIdSwitch?.setChecked(false)
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                sharedPref.putBoolean(AppConstants.getTouchLoginKey(), true)
                sharedPref.putBoolean(AppConstants.getTouchIdEnabledKey(), true)
            }

            override fun onAuthenticationError(errorCode: Int, message: CharSequence?) {
                if (errorCode == 1) {
                    AppConstants.showMessage(
                        context,
                        SCMUtils.getLabel(R.string.ML_TouchIDError_NewAdded)
                    )
                    AppConstants.showMessage(
                        context,
                        SCMUtils.getLabel(R.string.ML_TouchIDError_Common)
                    )
                } else if (errorCode == 2) {
                    AppConstants.showMessage(
                        context,
                        SCMUtils.getLabel(R.string.ML_TouchIDError_Common)
                    )
                }
            }

            override fun onDialogCancelled() {
            }
        }

        // The wrapper gets the switch and the callback. showPrompt and refreshBiometricStatus are
        // called at once, before the availability check in bindViews reads the controller.
        biometricController = BiometricPromptWrapper(
            context as FragmentActivity,
            touchIdSwitch,
            mBiometricCall
        )
        (biometricController as BiometricPromptWrapper?)!!.showPrompt()
        biometricController!!.refreshBiometricStatus()
    }

    companion object {
        /**
         * Log tag used by LogUtils in bindViews and startChat.
         */
        private const val tag = "SlideMenuHelper"

        /**
         * Feature flag names looked up with ScmDBHelper.getFlag by applyFeatureVisibility to show
         * or hide menu rows.
         */
        private const val footPrintKey: String = "FootPrint"
        private const val billingKey: String = "Billing"
        private const val usageKey: String = "Usage"
        private const val connectMeKey: String = "ConnectMe"
        private const val outagesKey: String = "Outages"
        private const val notificationKey: String = "Notification"
        private const val servicesKey: String = "Services"
        private const val paymentLocationKey: String = "Billing.PaymentLocation"
        private const val compareKey: String = "Compare"
        private const val smartHomeKey: String = "SmartHome"
        private const val efficiencyKey: String = "Efficiency"
        private const val evKey: String = "EV"
        private const val myAccountKey: String = "MyAccount"
        private const val powerRateKey: String = "Power.Rate"
        private const val gasRateKey: String = "Gas.Rate"
        private const val waterRateKey: String = "Water.Rate"

        /**
         * Starts from the view's current measured height, so the view should already have been
         * laid out.
         */
        fun collapse(view: View?) {
            val height = view!!.measuredHeight
            val animation: Animation = CollapseAnimation(view, height)
            // The duration is one millisecond per density-independent pixel. For example, 300 px
            // at density 2.0 gives 150 ms.
            animation.duration =
                (height / view.context.resources.displayMetrics.density).toInt().toLong()
            view.startAnimation(animation)
        }

        fun expand(view: View?) {
            // The view is measured first to find the target height the animation grows to.
            view!!.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val height = view.measuredHeight
            // A height of 1 before turning the view VISIBLE keeps it from appearing at full size
            // before the first animation frame.
            view.layoutParams.height = 1
            view.visibility = View.VISIBLE
            val animation: Animation = ExpandAnimation(view, height)
            animation.duration = (height / view.context.resources.displayMetrics.density).toInt().toLong()
            view.startAnimation(animation)
        }

        /**
         * This is the pattern most screen handlers follow. The menu is asked to close, and the
         * target screen is queued with hasPendingNavigation only when the current context is not
         * already that screen. Tapping the current screen's row therefore just closes the menu,
         * since onDrawerOpened had already cleared pendingIntent.
         */
        @JvmStatic
        private fun openDashboard(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()
            if (context !is Dashboard_Screen && context !is ActModernDashboard) {
                // The dashboard class comes from SCMUtils, so both dashboard variants are skipped
                // above.
                helper.pendingIntent = Intent(context, SCMUtils.getDashboardClass(context))
                helper.hasPendingNavigation = true
            }
        }

        /**
         * Queues the billing screen unless it is already showing.
         */
        @JvmStatic
        private fun openBilling(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()
            if (context !is Billing_Screen) {
                helper.pendingIntent = Intent(context, Billing_Screen::class.java)
                helper.hasPendingNavigation = true
            }
        }

        @JvmStatic
        private fun openCompareSpending(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()
            if (context !is CompareSpending_Screen && context !is ActModernCompare) {
                helper.pendingIntent = SCMUtils.getCompareIntent(context)
                helper.hasPendingNavigation = true
            }
        }

        @JvmStatic
        private fun openUsage(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()
            if (context !is UsageMainScreenActivity && context !is ActModernUsage) {
                helper.pendingIntent = SCMUtils.getUsageIntent(context)
                helper.hasPendingNavigation = true
            }
        }

        /**
         * Flips viewMoreExpanded and animates the view-more container. The icon shows the minus
         * label while expanded and the plus label while collapsed.
         */
        @JvmStatic
        private fun toggleViewMore(
            helper: SideMenuHelper,
            viewMoreIcon: TextView?,
            context: Context,
            view: View
        ) {
            // Expanded → collapse with plus icon; collapsed → expand with minus icon.
            if (helper.viewMoreExpanded) {
                helper.viewMoreExpanded = false
                collapse(helper.viewMoreContainer)
                viewMoreIcon?.text = context.resources
                    .getString(R.string.scm_updated_plus_icon)
            } else {
                helper.viewMoreExpanded = true
                expand(helper.viewMoreContainer)
                viewMoreIcon?.text = context.resources
                    .getString(R.string.scm_updated_minus_icon)
            }
        }

        /**
         * Same toggle as toggleViewMore but for the shortcuts container. Because shortcutsExpanded
         * starts true, the first tap collapses.
         */
        @JvmStatic
        private fun toggleShortcuts(
            helper: SideMenuHelper,
            shortcutMoreIcon: TextView?,
            context: Context,
            view: View
        ) {
            if (helper.shortcutsExpanded) {
                helper.shortcutsExpanded = false
                collapse(helper.shortcutsContainer)
                shortcutMoreIcon?.text = context.resources
                    .getString(R.string.scm_updated_plus_icon)
            } else {
                helper.shortcutsExpanded = true
                expand(helper.shortcutsContainer)
                shortcutMoreIcon?.text = context.resources
                    .getString(R.string.scm_updated_minus_icon)
            }
        }

        @JvmStatic
        private fun openNotifications(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()
            if (context !is Notification_Screen) {
                helper.pendingIntent = Intent(context, Notification_Screen::class.java)
                helper.hasPendingNavigation = true
            }
        }

        /**
         * Queues the service-request screen in MODE_DASHBOARD, except when the current screen is
         * already a ServiceRequestActivity whose mode is 1.
         */
        @JvmStatic
        private fun openServiceRequestStatus(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()
            // When the first test is false, the context is a ServiceRequestActivity, which lets
            // the second test read its mode.
            if (context !is ServiceRequestActivity ||
                context.mode != 1
            ) {
                val serviceRequestIntent = Intent(context, ServiceRequestActivity::class.java)
                serviceRequestIntent.putExtra(
                    ServiceRequestActivity.CALL_FOR_KEY,
                    ServiceRequestActivity.MODE_DASHBOARD
                )
                helper.pendingIntent = serviceRequestIntent
                helper.hasPendingNavigation = true
            }
        }

        /**
         * Same as openServiceRequestStatus but with MODE_OTHER, skipped only when the current
         * ServiceRequestActivity has mode 2.
         */
        @JvmStatic
        private fun openServiceRequestNew(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()
            if (context !is ServiceRequestActivity ||
                context.mode != 2
            ) {
                val serviceRequestIntent = Intent(context, ServiceRequestActivity::class.java)
                serviceRequestIntent.putExtra(
                    ServiceRequestActivity.CALL_FOR_KEY,
                    ServiceRequestActivity.MODE_OTHER
                )
                helper.pendingIntent = serviceRequestIntent
                helper.hasPendingNavigation = true
            }
        }

        @JvmStatic
        private fun openOutages(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()
            if (context !is OutageActivity) {
                helper.pendingIntent = Intent(context, OutageActivity::class.java)
                helper.hasPendingNavigation = true
            }
        }

        @JvmStatic
        private fun openEnergyEfficiency(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()
            if (context !is EnergyEfficiencyActivity) {
                helper.pendingIntent = Intent(context, EnergyEfficiencyActivity::class.java)
                helper.hasPendingNavigation = true
            }
        }

        @JvmStatic
        private fun openFootprint(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()
            if (context !is Footprint_Screen) {
                helper.pendingIntent = Intent(context, Footprint_Screen::class.java)
                helper.hasPendingNavigation = true
            }
        }

        /**
         * This row only closes the menu and queues nothing.
         */
        @JvmStatic
        private fun dismissMenuOnly(helper: SideMenuHelper, view: View) {
            helper.notifyMenuItemSelected()
        }

        /**
         * Opens chat at once rather than after the drawer closes, using the stored customer name
         * and email. The context must be a BaseActivity.
         */
        @JvmStatic
        private fun startChat(context: Context, helper: SideMenuHelper, view: View) {
            LogUtils.error(tag, " chat Initlize")
            ChatSdk.initialize(context as BaseActivity)
            val customerName: String = helper.sharedPref.getString(AppConstants.CUSTNAME)
            val customerEmail: String = helper.sharedPref.getString(AppConstants.CUSTOMER_EMAIL_ID)
            // An empty string and an empty JSONObject are passed for the remaining chat arguments.
            ChatSdk.openChat(customerName, customerEmail, "", JSONObject())
        }

        @JvmStatic
        private fun openElectricVehicle(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()
            if (context !is Electricvehicle_Screen) {
                helper.pendingIntent = Intent(context, Electricvehicle_Screen::class.java)
                helper.hasPendingNavigation = true
            }
        }

        @JvmStatic
        private fun openNotificationPreference(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()
            if (context !is Notification_Prefernce_Activity) {
                helper.pendingIntent = Intent(context, Notification_Prefernce_Activity::class.java)
                helper.hasPendingNavigation = true
            }
        }

        /**
         * Unlike its siblings, this handler clears any queued Intent when Settings is already
         * showing.
         */
        @JvmStatic
        private fun openSettings(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()
            if (context is Setting_Activity) {
                helper.pendingIntent = null
            } else {
                helper.pendingIntent = Intent(context, Setting_Activity::class.java)
                helper.hasPendingNavigation = true
            }
        }

        @JvmStatic
        private fun openUsageRate(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()
            if (context !is UsageRate_Screen) {
                helper.pendingIntent = Intent(context, UsageRate_Screen::class.java)
                helper.hasPendingNavigation = true
            }
        }

        @JvmStatic
        private fun openSettingsProperty(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()
            // Inside Settings_Drawer_Activity, a new instance is queued only when the matching
            // fragment is absent or not visible. Otherwise the click only closes the menu.
            // "settingtab" 5 picks the property tab, and the sibling handlers use 2, 7 and 4.
            if (context is Settings_Drawer_Activity) {
                val propertyFrg = (context as FragmentActivity)
                    .supportFragmentManager
                    .findFragmentByTag("property_detail_fragement") as MyAccount_Properties_details_Fragment?
                if (propertyFrg == null || !propertyFrg.isVisible) {
                    val intent = Intent(context, Settings_Drawer_Activity::class.java)
                    intent.putExtra("settingtab", 5)
                    helper.pendingIntent = intent
                    helper.hasPendingNavigation = true
                }
            } else {
                val intent = Intent(context, Settings_Drawer_Activity::class.java)
                intent.putExtra("settingtab", 5)
                helper.pendingIntent = intent
                helper.hasPendingNavigation = true
            }
        }

        @JvmStatic
        private fun openChangePassword(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()
            // Inside Settings_Drawer_Activity, a new instance with tab 2 is queued only when the
            // change-password fragment is absent or hidden; otherwise the tap only closes the
            // menu.
            if (context is Settings_Drawer_Activity) {
                val changePasswordFrg = (context as FragmentActivity)
                    .supportFragmentManager
                    .findFragmentByTag("changepassword_fragement") as SideDrawer_Changepassword_Fragment?
                if (changePasswordFrg == null || !changePasswordFrg.isVisible) {
                    val intent = Intent(context, Settings_Drawer_Activity::class.java)
                    intent.putExtra("settingtab", 2)
                    helper.pendingIntent = intent
                    helper.hasPendingNavigation = true
                }
            } else {
                val intent = Intent(context, Settings_Drawer_Activity::class.java)
                intent.putExtra("settingtab", 2)
                helper.pendingIntent = intent
                helper.hasPendingNavigation = true
            }
        }

        @JvmStatic
        private fun openChangeUserName(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()
            // Same rule for the change-user-name fragment, with tab 7.
            if (context is Settings_Drawer_Activity) {
                val fragment = (context as FragmentActivity)
                    .supportFragmentManager
                    .findFragmentByTag("sideDrawer_changeUserName_fragment") as SideDrawer_ChangeUserName_Fragment?
                if (fragment == null || !fragment.isVisible) {
                    val intent = Intent(context, Settings_Drawer_Activity::class.java)
                    intent.putExtra("settingtab", 7)
                    helper.pendingIntent = intent
                    helper.hasPendingNavigation = true
                }
            } else {
                val intent = Intent(context, Settings_Drawer_Activity::class.java)
                intent.putExtra("settingtab", 7)
                helper.pendingIntent = intent
                helper.hasPendingNavigation = true
            }
        }

        /**
         * Always queues the payment-location screen with "prelogin" false, even when that screen
         * is already showing.
         */
        @JvmStatic
        private fun openPaymentLocation(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()
            val intent = Intent(context, PaymentLocationActivity::class.java)
            intent.putExtra("prelogin", false)
            helper.pendingIntent = intent
            helper.hasPendingNavigation = true
        }

        @JvmStatic
        private fun openHelp(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()
            // Same rule for the help fragment, with tab 4.
            if (context is Settings_Drawer_Activity) {
                val fragment = (context as FragmentActivity)
                    .supportFragmentManager
                    .findFragmentByTag("help_fragement") as SideDrawer_Settings_Help_Fragment?
                if (fragment == null || !fragment.isVisible) {
                    val intent = Intent(context, Settings_Drawer_Activity::class.java)
                    intent.putExtra("settingtab", 4)
                    // "PostLogin" is passed as the string "true", not a boolean.
                    intent.putExtra("PostLogin", "true")
                    helper.pendingIntent = intent
                    helper.hasPendingNavigation = true
                }
            } else {
                val intent = Intent(context, Settings_Drawer_Activity::class.java)
                intent.putExtra("settingtab", 4)
                intent.putExtra("PostLogin", "true")
                helper.pendingIntent = intent
                helper.hasPendingNavigation = true
            }
        }

        /**
         * Queues the terms screen without setting hasPendingNavigation, so the current screen is
         * not finished when it opens.
         */
        @JvmStatic
        private fun openTermsAndConditions(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()
            if (context !is TermsAndCondition_Screen) {
                val intent = Intent(context, TermsAndCondition_Screen::class.java)
                // "?mobilerequest=1" is appended to the configured URL as it stands; the same
                // suffix is used for the privacy, tips, dial-before-dig, company, PNG and news
                // pages.
                intent.putExtra(
                    AppConstants.getUrlExtraKey(),
                    GlobalAccess.getInstance().getUrlConfig().getTermsAndCondition() + "?mobilerequest=1"
                )
                intent.putExtra(
                    AppConstants.getTitleExtraKey(),
                    helper.dbHelper!!.getTextByKey(
                        context.getString(R.string.ConnectMe_Term_Condition),
                        helper.languageCode
                    )
                )
                helper.pendingIntent = intent
            }
        }

        /**
         * Same handling as openTermsAndConditions, for the privacy policy screen and its localized
         * title.
         */
        @JvmStatic
        private fun openPrivacyPolicy(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()
            if (context !is PrivacyPolicy_Screen) {
                val intent = Intent(context, PrivacyPolicy_Screen::class.java)
                intent.putExtra(
                    AppConstants.getUrlExtraKey(),
                    GlobalAccess.getInstance().getUrlConfig().getPrivacyPolicy() + "?mobilerequest=1"
                )
                intent.putExtra(
                    AppConstants.getTitleExtraKey(),
                    helper.dbHelper!!.getTextByKey(
                        context.getString(R.string.Common_PrivacyPolicy),
                        helper.languageCode
                    )
                )
                helper.pendingIntent = intent
            }
        }

        /**
         * Starts the push-notification list at once from the tapped view's context.
         */
        @JvmStatic
        private fun openPushNotifications(view: View) = PushNotificationListingActivity.start(view.context)

        /**
         * This row and the other web-page handlers below queue the Intent before closing the menu
         * and never set hasPendingNavigation.
         */
        @JvmStatic
        private fun openSafetyTips(helper: SideMenuHelper, context: Context, view: View) {
            helper.pendingIntent = WebView_Activity.createIntent(context,
                GlobalAccess.getInstance().getUrlConfig().getTipsUrl() + "?mobilerequest=1",
                SCMUtils.getLabel(R.string.Login_SideDrawer_Safety_Tips))
            helper.notifyMenuItemSelected()
        }

        /**
         * Takes one of three paths. With emergency dialing off, it opens the emergency web page.
         * With dialing on but no stored contacts, it fetches them first. Otherwise it dials
         * straight away.
         */
        @JvmStatic
        private fun dialEmergencyNumber(helper: SideMenuHelper, context: Context, view: View) {
            if (!SCMUtils.isEmergencyDialEnabled()) {
                helper.pendingIntent = WebView_Activity.createIntent(context,
                    PaymentUtils.getEmergencyUrl(),
                    SCMUtils.getLabel(R.string.Login_SideDrawer_Emergency_Number))
            } else if (GlobalAccess.getInstance().emergencyData.isEmpty()) {
                // The emergency contacts are fetched first; their answer dials (onResponseParsed).
                ProgressDialogManager.showLoading(context)
                // The return skips notifyMenuItemSelected, so the menu stays open until
                // onResponseParsed closes it after the contacts arrive.
                UserServiceApi(LoginResponseParser(), helper).fetchSettings("EMERGENCY_NUMBERS_TAG")
                return
            } else {
                // Contacts are already stored from an earlier fetch, so no network call is made.
                helper.pendingIntent = emergencyDial()
            }
            helper.notifyMenuItemSelected()
        }

        /**
         * The dialer with the selected account's emergency number: the contact of its city, as the
         * emergency button finds it, and the first of its comma-separated numbers. With no
         * selected account, or no contact for its city, the dialer opens with "tel:" and an empty
         * number instead of crashing.
         */
        @JvmStatic
        private fun emergencyDial(): Intent {
            // A missing current meter gives a null city, and no contact should match it.
            val city = SCMUtils.getCurrentMeter()?.cityName
            val contact = GlobalAccess.getInstance().emergencyData.firstOrNull { it.city.equals(city, true) }
            // Example: a phone value of "111 , 222" becomes "tel:111", the part before the first
            // comma with spaces trimmed.
            return Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (contact?.phone ?: "").substringBefore(",").trim()))
        }

        @JvmStatic
        private fun openDialBeforeDig(helper: SideMenuHelper, context: Context, view: View) {
            helper.pendingIntent = WebView_Activity.createIntent(context,
                GlobalAccess.getInstance().getUrlConfig().getDialBeforeDig() + "?mobilerequest=1",
                SCMUtils.getLabel(R.string.Login_SideDrawer_Dial_Before_Dig))
            helper.notifyMenuItemSelected()
        }

        /**
         * Closes the menu and then starts sharing at once, using the helper's own context.
         */
        @JvmStatic
        private fun shareApp(helper: SideMenuHelper, view: View) {
            helper.notifyMenuItemSelected()
            SCMUtils.shareApp(helper.context)
        }

        /**
         * Queues the feedback URL. When no installed app can handle it, the fallback URL is queued
         * instead.
         */
        @JvmStatic
        private fun openFeedbackLink(helper: SideMenuHelper, context: Context, view: View) {
            val feedbackIntent = Intent(Intent.ACTION_VIEW, Uri.parse(SCMUtils.getFeedbackUrl()))
            helper.pendingIntent = feedbackIntent

            // resolveActivity returns null when nothing can open the first URL; the fallback then
            // replaces the Intent set above.
            if (feedbackIntent.resolveActivity(context.packageManager) == null) {
                helper.pendingIntent = Intent(Intent.ACTION_VIEW, Uri.parse(SCMUtils.getFeedbackFallbackUrl()))
            }
            helper.notifyMenuItemSelected()
        }

        @JvmStatic
        private fun openAboutCompany(helper: SideMenuHelper, context: Context, view: View) {
            helper.pendingIntent = WebView_Activity.createIntent(context,
                GlobalAccess.getInstance().getUrlConfig().getAboutCompany() + "?mobilerequest=1",
                SCMUtils.getLabel(R.string.Login_SideDrawer_About_Company))
            helper.notifyMenuItemSelected()
        }

        /**
         * About CNG opens a native screen, unlike the other information rows, which open web
         * pages.
         */
        @JvmStatic
        private fun openAboutCng(helper: SideMenuHelper, context: Context, view: View) {
            helper.pendingIntent = Intent(context, AboutUsActivity::class.java)
            helper.notifyMenuItemSelected()
        }

        @JvmStatic
        private fun openAboutPng(helper: SideMenuHelper, context: Context, view: View) {
            helper.pendingIntent = WebView_Activity.createIntent(context,
                GlobalAccess.getInstance().getUrlConfig().getAboutPng() + "?mobilerequest=1",
                SCMUtils.getLabel(R.string.Login_SideDrawer_About_PNG))
            helper.notifyMenuItemSelected()
        }

        @JvmStatic
        private fun openNewsUpdate(helper: SideMenuHelper, context: Context, view: View) {
            helper.pendingIntent = WebView_Activity.createIntent(context,
                GlobalAccess.getInstance().getUrlConfig().getNewsAndUpdate() + "?mobilerequest=1",
                SCMUtils.getLabel(R.string.Login_SideDrawer_News_Update))
            helper.notifyMenuItemSelected()
        }

        /**
         * Queues the CNG calculator without finishing the current screen.
         */
        @JvmStatic
        private fun openCngCalculator(helper: SideMenuHelper, context: Context, view: View) {
            helper.pendingIntent = Intent(context, CNGCalculatorActivity::class.java)
            helper.notifyMenuItemSelected()
        }

        @JvmStatic
        private fun openAdvertisement(helper: SideMenuHelper, context: Context, view: View) {
            helper.notifyMenuItemSelected()

            if (context !is TermsAndCondition_Screen) {
                helper.pendingIntent = Intent(context,
                    Advertisement_Kiip_Activity::class.java)
            }
        }

        /** Opens the vendor web page. */
        @JvmStatic
        private fun openVendorWebView(helper: SideMenuHelper, context: Context, view: View) {
            // The page URL and title come from fixed values rather than the URL configuration, and
            // the Intent is queued without hasPendingNavigation.
            helper.notifyMenuItemSelected()
            val intent = Intent(context, WebView_Activity::class.java)
            intent.putExtra(AppConstants.getUrlExtraKey(),
                AppConstants.getVendorUrl())
            intent.putExtra(AppConstants.getTitleExtraKey(), "Northwind")
            helper.pendingIntent = intent
        }

        /**
         * Toggle touch id.
         */
        @JvmStatic
        private fun toggleTouchId(helper: SideMenuHelper, context: Context, view: View) {
            // The switch has flipped itself to the new state before the confirmation dialog
            // appears. Cancel in the enable dialog, or a failed prompt, turns it back off.
            helper.notifyMenuItemSelected()
            // An unchecked switch means Touch ID was on, so the tap is a request to disable it. A
            // checked switch means the tap is a request to enable it.
            if (helper.touchIdSwitch?.isChecked() == false) {
                // The switch is set again to the state just read, and the disable dialog then
                // decides whether the preferences change.
                helper.touchIdSwitch?.setChecked(false)
                helper.showTouchIdDisableDialog(
                    context, ScmDBHelper.getInstance(GlobalAccess.getInstance().applicationContext)
                        .getTextByKey(
                            GlobalAccess.getInstance().applicationContext.getString(R.string.ML_Disabled_Touch_id),
                            AppPreferences.getInstance(GlobalAccess.getInstance().applicationContext)
                                .getString(AppConstants.LANGUAGE_CODE)))
            } else {
                // The switch stays checked while the enable dialog is open; No or a failed prompt
                // unchecks it.
                helper.touchIdSwitch?.setChecked(true)
                helper.showTouchIdEnableDialog(
                    context, ScmDBHelper.getInstance(GlobalAccess.getInstance().applicationContext)
                        .getTextByKey(
                            GlobalAccess.getInstance().applicationContext.getString(R.string.ML_TouchID_enables_biometric),
                            AppPreferences.getInstance(GlobalAccess.getInstance().applicationContext)
                                .getString(AppConstants.LANGUAGE_CODE)))
            }
        }

    }

    /**
     * Second half of every deferred menu action. Example: on the modern theme, tapping Billing
     * from the usage screen starts Billing here and finishes the usage screen. From the modern
     * dashboard, the dashboard stays open.
     */
    override fun onDrawerClosed(drawerView: View) {
        // pendingIntent is not cleared here; onDrawerOpened clears it before the user can pick
        // again.
        pendingIntent?.let { context.startActivity(it) }
        if (hasPendingNavigation && context is Activity && SCMUtils.isModernTheme()
            && context !is ActModernDashboard) {
            (context as Activity).finish()
        }
    }

    /**
     * Opening the drawer starts a fresh selection, so nothing queued earlier can start on the next
     * close.
     */
    override fun onDrawerOpened(drawerView: View) {
        pendingIntent = null
        hasPendingNavigation = false
    }
}
