package com.solsavo.scm_mobile.update

import android.app.Activity
import android.content.IntentSender
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.gms.tasks.Task
import app.util.LogUtils

/**
 * Component which manages all in-app updates related callbacks and listeners
 * @param activity Reference to main activity
 * @param updateType Int indicating update type whether immediate or flexible update
 */
class InAppUpdate(private val activity: Activity, val updateType: Int) : LifecycleEventObserver {

    /**
     * Created in checkForUpdates on ON_CREATE; resume and unregister calls before that use safe
     * calls and do nothing.
     */
    private var appUpdateManager: AppUpdateManager? = null
    private lateinit var installStateUpdatedListener: InstallStateUpdatedListener

    companion object {
        /**
         * Update request code used in order to identify our update request
         */
        private const val UPDATE_REQUEST_CODE = 530
        /**
         * Stands for immediate update
         */
        const val IMMEDIATE_UPDATE = 2
        /**
         * Stands for Flexible update
         */
        const val FLEXIBLE_UPDATE = 1
    }

    /**
     * Check for update availability
     */
    private fun checkForUpdates() {
        LogUtils.error("InAppUpdate","on-Create")
        appUpdateManager = AppUpdateManagerFactory.create(activity)
        val appUpdateinfoTask = appUpdateManager?.appUpdateInfo as Task<AppUpdateInfo>
        // Completes the install once the install status reported to the listener is 11, without
        // waiting for the next resume.
        installStateUpdatedListener = InstallStateUpdatedListener {
            if (it.installStatus() == 11) {
                completeUpdate()
            }
        }
        when (updateType) {
            FLEXIBLE_UPDATE -> appUpdateinfoTask.addOnSuccessListener {info->
                if (info.updateAvailability() == 2) {
                    LogUtils.error("InAppUpdate","Update Available ")
                    // The listener is registered only for flexible updates, so only that flow
                    // completes without a resume.
                    if (info.isUpdateTypeAllowed(0)) {
                        LogUtils.error("InAppUpdate","Update Available Flexiable")
                        appUpdateManager?.registerListener(installStateUpdatedListener)
                        startFlexibleUpdate(info)
                    }
                }
            }
            IMMEDIATE_UPDATE -> appUpdateinfoTask.addOnSuccessListener {info->
                if (info.updateAvailability() == 2) {
                    LogUtils.error("InAppUpdate","Update Available")
                    if (info.isUpdateTypeAllowed(1)) {
                        LogUtils.error("InAppUpdate","Update Available for Immidiate")
                        startImmediateUpdate(info)
                    }
                }
            }
        }
    }

    /**
     * Method to be callled from onResume
     */
    private fun resumeUpdateCheck() {
        LogUtils.error("InAppUpdate","on-Resume ")
        // On resume, an update that finished downloading while the app was away is completed here.
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener {
            if (it.installStatus() == 11) {
                LogUtils.error("InAppUpdate","Flixable update downloaded")
                completeUpdate()
            }

            // An immediate update that is still in progress (availability 3) is started again, so
            // returning to the app cannot skip it.
            if (updateType == IMMEDIATE_UPDATE && it.updateAvailability() == 3) {
                LogUtils.error("InAppUpdate","Update Available for Immidiate tiggered")
                startImmediateUpdate(it)
            }
        }
    }

    /**
     * Unregister app from install listener and install latest update
     */
    private fun completeUpdate() {
        // The !! fails if this runs before checkForUpdates has created the manager.
        appUpdateManager!!.completeUpdate()
        unregisterInstallListener()
    }

    /**
     * Unregister app from install listener
     */
    private fun unregisterInstallListener() {
        // Also called on ON_DESTROY and after a failed flexible start, so the listener does not
        // outlive the activity.
        appUpdateManager?.unregisterListener(installStateUpdatedListener)
    }

    /**
     * Trigger flexible in-app update
     * @param info AppUpdateInfo
     */
    private fun startFlexibleUpdate(info: AppUpdateInfo) {
        try {
            appUpdateManager?.startUpdateFlowForResult(info, 0, activity, UPDATE_REQUEST_CODE)
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
            // If the flow cannot start, the listener registered just before it is removed again.
            unregisterInstallListener()
        }
    }

    /**
     * Trigger immediate in-app update
     * @param info AppUpdateInfo
     */
    private fun startImmediateUpdate(info: AppUpdateInfo) {
        try {
            appUpdateManager!!.startUpdateFlowForResult(info, 1, activity, UPDATE_REQUEST_CODE)
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
        }
    }




    /**
     * Method to receive LifecycleEvent
     * @param source LifecycleOwner
     * @param event Lifecycle.Event
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // The observer must be added before ON_CREATE is delivered, because only that event
        // creates the manager.
        when (event) {
            Lifecycle.Event.ON_CREATE -> checkForUpdates()
            Lifecycle.Event.ON_RESUME -> resumeUpdateCheck()
            Lifecycle.Event.ON_DESTROY -> unregisterInstallListener()
            else -> {
            }
        }
    }

}
