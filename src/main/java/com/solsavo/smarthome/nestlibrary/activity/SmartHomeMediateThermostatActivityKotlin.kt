/*
 * Shows thermostat details for the device type passed in the "HoneywellDevice" extra. onCreate
 * sets up the shared helpers, then initViews reads the stored Nest credentials and, with a
 * progress dialog, asks NestPresenter either for all Nest devices or for an existing Honeywell
 * token; replies arrive through nestCallback. scheduleAlarmFromList re-arms a one-shot alarm that
 * starts UpdateHoneywellService and, for a non-empty list, refreshes or adds the details fragment.
 * Fan choices push ThermostatListFragment on top of it, and status updates, activity results and
 * back presses pop it or write into the "nest_fragment" details fragment. onDestroy cancels the
 * alarm.
 */
package com.solsavo.smarthome.nestlibrary.activity

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Messenger
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import b.n.a.D
import b.n.a.h_2
import b.n.a.o
import c.b.b.E

import com.ggl.gujaratgas.R
import com.solsavo.room.db.ScmDBHelper
import com.solsavo.scm_mobile.application.Utility
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.customviews.CustomDialog
import com.solsavo.scm_mobile.utilities.Keys
import com.solsavo.scm_mobile.utilities.NestUtils
import com.solsavo.scm_mobile.utilities.PreferenceHelper
import com.solsavo.smarthome.nestlibrary.service.UpdateHoneywellService
import app.base.BaseActivity
import com.solsavo.core.network.callback.NestResponseListener
import com.solsavo.smarthome.data.presenter.NestPresenter
import com.solsavo.smarthome.data.api.NestApiClient
import com.solsavo.smarthome.nestlibrary.model.NestDevice
import com.solsavo.smarthome.nestlibrary.settings.NestSystemSettings
import com.solsavo.smarthome.nestlibrary.fan.FanSetting
import com.solsavo.smarthome.nestlibrary.fragment.NestThermostatSystemDetailsFragment

import org.json.JSONException

class SmartHomeMediateThermostatActivityKotlin : BaseActivity(), NestThermostatSystemDetailsFragment.NestFragmentStatusListener, ThermostatListFragment.ThermostatListListener{

    private var globalAccess: GlobalAccess?=null

    /**
     * Empty until initViews copies the extra; it picks the request path and prefixes the title.
     */
    private var deviceType: String = ""
    var systemDetails = NestSystemSettings()
    private var moduleNameView: TextView? = null
    /**
     * Only this class replaces it, and scheduleAlarmFromList stores the caller's list itself, so
     * the caller's later changes show here.
     */
    var deviceList = ArrayList<NestDevice>()
        private set
    private var addDeviceLayout: RelativeLayout? = null
    private var plusButton: TextView? = null
    private var backButton: TextView? = null
    /**
     * Assigned in onCreate before initViews; the !! uses in fragment transactions throw if they
     * run before that.
     */
    private var fragmentManager: o? = null
    private var fragmentTransaction: D? = null
    /**
     * Read from preferences in initViews and passed unchanged, even when null, to every presenter
     * request.
     */
    private var nestClientId: String? = null
    private var nestAccessToken: String? = null
    private var nestStructureId: String? = null
    /**
     * Assigned only when an existing details fragment is found, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nestFragment: NestThermostatSystemDetailsFragment

    /**
     * Kept so cancelAlarm can reach the last scheduled alarm; both fields stay null until the
     * first scheduling.
     */
    private var alarmIntent: PendingIntent? = null
    private var alarmManager: AlarmManager? = null
    private var nestPresenter: NestPresenter? = null
    /**
     * Built with this activity at construction and handed to NestPresenter in initViews, so
     * presenter replies come back through it.
     */
    private var nestCallback: NestResponseListener = NestResponseHandler(this)
    /**
     * One handler instance; each scheduling wraps it in a new Messenger for the service.
     */
    private val messageHandler = ServiceMessageHandler()

    /**
     * Handler behind the [Messenger] that is handed to [UpdateHoneywellService]
     */
    private class ServiceMessageHandler : Handler()

    /**
     * To handle dialog end of session
     */
    private var dialogCallback: CustomDialog.DialogCallback = object : CustomDialog.DialogCallback {

        override fun handleDismiss() {
            handleSessionExpiry()
        }

        override fun handlePositiveSelection(actionCode: Int, data: Any?) {
            // A finishing activity skips the login redirect.
            if (isFinishing != true) redirectToLogin()
        }

        override fun handleNegativeSelection(actionCode: Int?, data: Any?) {
            // No Implementation
        }

    }

    /**
     * Restarts the update alarm and shows the given device list
     */
    private fun scheduleAlarmFromList(list: ArrayList<NestDevice>?) {
        try {
            // Clears any alarm from an earlier call before arming the next, so successive calls
            // keep one pending alarm.
            cancelAlarm()
            Utility.log(BaseActivity.tag, "alarm is getting set")
            val messenger = Messenger(messageHandler)
            val schedulerIntent = Intent(this, UpdateHoneywellService::class.java)
            schedulerIntent.putExtra("MESSENGER", messenger)
            alarmIntent = PendingIntent.getService(this, 0, schedulerIntent, 0)
            alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // set() is one-shot: it fires once at now + Keys.updateInterval on the wall clock, so
            // another alarm needs another call here.
            alarmManager!!.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Keys.updateInterval, alarmIntent)

            // Reads as (size or 0) > 0; a null or empty list leaves deviceList and the fragments
            // untouched, though the alarm was still re-armed.
            if (list?.size ?: 0 > 0) {
                deviceList.clear()
                deviceList = list!!
                // If the container already holds the details fragment, it is refreshed to show the
                // first device (index 0) instead of stacking a second one.
                val fragment = u().a(R.id.li_fragmentlayout)
                if (fragment is NestThermostatSystemDetailsFragment) {
                    nestFragment = fragment
                    nestFragment.showDeviceDetails(0)
                } else {
                    fragmentTransaction = fragmentManager!!.a()
                    // The tag "nest_fragment" is the one updateNestStatus and onActivityResult use
                    // to find this fragment again.
                    fragmentTransaction!!.b(R.id.li_fragmentlayout, NestThermostatSystemDetailsFragment(), "nest_fragment")
                    // open transition
                    fragmentTransaction!!.a(4097)
                    fragmentTransaction!!.a("nest_fragment")
                    fragmentTransaction!!.a()
                }
            }
        } catch (e: E) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * To cancel the current running alarm
     */
    private fun cancelAlarm() {
        Utility.log(BaseActivity.tag, "alarm manager is stoping")
        if (alarmManager != null) {
            // Cancelling with AlarmManager drops the scheduled alarm, and PendingIntent.cancel
            // then voids the token too; with both null nothing happens.
            alarmManager?.cancel(alarmIntent)
        }
        if (alarmIntent != null) {
            alarmIntent?.cancel()
        }
    }


    /**
     * To initialize the view and data
     */
    private fun initViews() {
        try {
            // A missing extra throws here and is caught below, leaving views and presenter null
            // and the title unset.
            deviceType = intent.getStringExtra("HoneywellDevice")!!
            moduleNameView = findViewById<View>(R.id.tv_modulename) as TextView
            addDeviceLayout = findViewById<View>(R.id.rel_add_device) as RelativeLayout
            plusButton = findViewById<View>(R.id.btn_Plus) as TextView
            backButton = findViewById<View>(R.id.tv_back) as TextView

            nestPresenter = NestPresenter(NestApiClient(), nestCallback)
            nestClientId = PreferenceHelper.getInstance(applicationContext).getPreference(Keys.nestClientIdKey)
            nestAccessToken = PreferenceHelper.getInstance(applicationContext).getPreference(Keys.nestAccessTokenKey)
            nestStructureId = PreferenceHelper.getInstance(applicationContext).getPreference(Keys.nestStructureIdKey)

            // Matching ignores case, so "NEST" works; any other type sends no request and shows no
            // progress dialog.
            if (deviceType.equals("Nest",true)){
                NestUtils.showProgressDialog(this)
                requestNestDevices()
            } else if (deviceType.equals("Honeywell",true)){
                NestUtils.showProgressDialog(this)
                nestPresenter?.fetchHoneywellToken("GET_HONEYWELL_EXISTING_TOKEN", nestAccessToken, nestClientId)
            }
            setupTitleBar()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun setupTitleBar() {
        backButton!!.setOnClickListener(BackButtonClickListener(this))
        // Title example: "Nest " followed by the localized label for SmartHome_Thermostat. It
        // needs the db helper and language code that onCreate sets before initViews.
        moduleNameView!!.setText("$deviceType ${getDbHelper()!!.getLabelText(getString(R.string.SmartHome_Thermostat), getLanguageCode())}")
        plusButton!!.visibility= View.GONE
    }

    /**
     * Uses the ids and token read in initViews, so it must run after them.
     */
    private fun requestNestDevices() {
        nestPresenter?.fetchNestDevices("GET_NEST_ALL_DEVICE", nestClientId, nestStructureId, nestAccessToken, "", "false")
    }

    /**
     * The duration goes under "TYPE" and the settings under "OBJECT" in the new list fragment's
     * bundle. The fragment is added over the details one with a back-stack entry, so popping
     * returns to details.
     */
    override fun onFanDurationSelected(fanDuration: String, settingsList: ArrayList<FanSetting>?) {
        val titleBundle = Bundle()
        titleBundle.putString("TYPE", fanDuration)
        titleBundle.putSerializable("OBJECT", settingsList)
        val fragment: h_2 = ThermostatListFragment()
        fragment.o(titleBundle)
        fragmentTransaction = fragmentManager!!.a()
        fragmentTransaction!!.a(R.id.li_fragmentlayout, fragment, "list_fragment")
        // open transition
        fragmentTransaction!!.a(4097)
        fragmentTransaction!!.a("nest_fragment")
        fragmentTransaction!!.a()
    }

    fun popFragmentBackStack() {
        u().e()
    }

    override fun updateNestStatus(status: String?) {
        // The cast throws when no fragment has the "nest_fragment" tag.
        val fragment = u().a("nest_fragment") as NestThermostatSystemDetailsFragment
        fragment.getStatusView()!!.text = status
        val fragmentAvailable = u().a(R.id.li_fragmentlayout)
        // After the status is shown, an open list fragment is popped so the details view is
        // visible again.
        if (fragmentAvailable is ThermostatListFragment) {
            popFragmentBackStack()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only result code 201, with at least one back-stack entry, updates the status; data must
        // then be non-null or !! throws.
        if (resultCode == resultRequestCode) {
            val backStackCount = u().b()
            if (backStackCount > 0) {
                val fragment = u().a("nest_fragment") as NestThermostatSystemDetailsFragment
                if (data!!.hasExtra(ThermostatListFragment.ExtraKeys.resultKey)) {
                    fragment.getStatusView()!!.text = data.getStringExtra(ThermostatListFragment.ExtraKeys.resultKey)
                }
            }
        }
    }

    override fun onBackPressed() {
        try {
            val fragment = u()
                .a(R.id.li_fragmentlayout)
            // Back from the list fragment returns to the details; from anything else the activity
            // closes.
            if (fragment is ThermostatListFragment) {
                popFragmentBackStack()
            } else {
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nest_thermostat_screen)

        globalAccess = applicationContext as GlobalAccess
        // Helpers and language code are set before initViews because setupTitleBar reads them.
        setPreferenceHelper(PreferenceHelper.getInstance(this))
        setDbHelper(ScmDBHelper.getInstances(this))
        setLanguageCode(PreferenceHelper.getInstance(applicationContext).getPreference(Keys.languageCodeKey))
        fragmentManager = u()
        initViews()
        setupCommonViews()
        setCurrentActivity(this)
        // Registers dialogCallback so session-end dialog events reach handleSessionExpiry and
        // redirectToLogin.
        setDialogCallback(7, true, dialogCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any alarm this activity armed, so the service is not started again after the
        // screen is gone.
        cancelAlarm()
    }

    override fun onResume() {
        super.onResume()
        // Re-registers on every return, since another activity may have become current meanwhile.
        setCurrentActivity(this)
    }

    companion object {
        /**
         * Compared with the incoming result code in onActivityResult.
         */
        private var resultRequestCode = 201
    }
}
