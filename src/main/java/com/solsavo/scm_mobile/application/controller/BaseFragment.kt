/*
 * Gives fragments shared objects taken from the host activity: the application as GlobalAccess,
 * AppPreferences and ScmDBHelper. It also caches the stored language value and the allowed module
 * list. initGlobals fills these in onCreate. Subclasses call inflateContentView to build their
 * root view, which also starts a fresh dialog list that showMessageDialog fills and dismissDialogs
 * closes. Most other public members are alias names that return the same cached fields or rerun
 * initGlobals. A lazily built date format is shared by every fragment through the companion.
 */
package com.solsavo.scm_mobile.application.controller

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.util.AppUtils
import app.util.LogUtils
import com.ggl.gujaratgas.R
import com.solsavo.room.db.ScmDBHelper
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.ProgressDialogManager
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Vector

/**
 * Base class for fragments sharing global objects, preferences and dialogs
 */

open class BaseFragment : Fragment() {
    /**
     * Filled by casting the application context, so the app's Application class must be a
     * GlobalAccess.
     */
    private var globalAccess: GlobalAccess? = null
    private var dbHelper: ScmDBHelper? = null
    /**
     * Holds the value stored under the language key, not a user identifier, despite its name.
     */
    private var userId: String? = null

    /**
     * Get the stored language code (the callers pass it to label lookups and requests)
     */
    fun getUserId(): String? {
        return userId
    }

    /**
     * Return content view inflated by inflateContentView
     */

    private var contentView: ViewGroup? = null
    fun getContentView(): ViewGroup? {
        return contentView
    }

    /**
     * Stays null until initGlobals succeeds, and hasModuleAccess passes it on as it is.
     */
    private var allowedModules: List<String?>? = null
    /**
     * Null until inflateContentView runs, so before that showMessageDialog records nothing and
     * dismissDialogs does nothing.
     */
    private var dialogs: Vector<Dialog>? = null
    private var sessionManager: AppPreferences? = null

    private var editModeView: TextView? = null
    private var searchIconView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initGlobals()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.debug("Current_Fragment: ", "(" + javaClass.simpleName + ".java:0)")
    }

    /**
     * Dismiss all existing dialogs inside fragment
     */

    fun dismissDialogs() {
        // Dismissed dialogs stay in the list, so a later call goes over them again.
        if (dialogs != null) {
            dialogs!!.forEach{ dialog->
                dialog.dismiss() 
            }
        }
    }

    /**
     * Get instances of db connections
     */

    fun getDbHelper(): ScmDBHelper? {
        return dbHelper
    }

    fun getLabelHelper(): ScmDBHelper? = dbHelper

    // The fragments call several members of this class under other names too; each of these
    // does the work of the member it calls.
    fun getLanguageCode(): String? = sessionManager?.getString(AppConstants.keys.getLanguageKey())

    fun getConfigManager(): ScmDBHelper? = dbHelper

    fun getDBHelper(): ScmDBHelper? = dbHelper

    fun getLabelManager(): ScmDBHelper? = dbHelper

    fun getLabelProvider(): ScmDBHelper? = dbHelper

    fun getTranslator(): ScmDBHelper? = dbHelper

    fun getRootLayout(): ViewGroup? = contentView

    fun getRootView(): ViewGroup? = contentView

    fun getFragmentView(): ViewGroup? = contentView

    fun getAppPreferences(): AppPreferences? = sessionManager

    fun getPreferences(): AppPreferences? = sessionManager

    fun getPrefStorage(): AppPreferences? = sessionManager

    /**
     * Returns null while globalAccess is null, for example before onCreate or after a failed
     * initGlobals.
     */
    fun getConfig() = globalAccess?.getConfig()

    fun getFontManager(): GlobalAccess? = globalAccess

    fun getFontHelper(): GlobalAccess? = globalAccess

    fun getStyleHelper(): GlobalAccess? = globalAccess

    fun getViewStyler(): GlobalAccess? = globalAccess

    fun initializeFragment() = initGlobals()

    fun initBase() = initGlobals()

    fun initBaseFragment() = initGlobals()

    fun initializeDefaults() = initGlobals()

    fun setupBaseViews() = initGlobals()

    fun setupBaseView() = initGlobals()

    fun setupScreen() = initGlobals()

    fun loadSettings() = initGlobals()

    fun initCommonViews() = initGlobals()

    fun getAccountServices(): List<String?>? = allowedModules

    fun initControls(inflater: LayoutInflater, container: ViewGroup, layoutResId: Int) = inflateContentView(inflater, container, layoutResId)

    fun inflateLayout(inflater: LayoutInflater, container: ViewGroup, layoutResId: Int) = inflateContentView(inflater, container, layoutResId)

    fun inflateBaseLayout(inflater: LayoutInflater, container: ViewGroup, layoutResId: Int) = inflateContentView(inflater, container, layoutResId)

    fun getGlobalAccess(): GlobalAccess? {
        return globalAccess
    }



    /**
     * Get lists of modules allowed for users
     */

    fun getAllowedModules(): List<String?>? {
        return allowedModules
    }



    fun getSessionManager(): AppPreferences? {
        return sessionManager
    }



    fun hideEditModeView() {
        // The view is looked up in the activity's layout once and cached; if the activity lacks
        // it, the lookup repeats on the next call.
        if (editModeView == null) editModeView = activity?.findViewById<TextView>(R.id.tv_editmode)
        if (editModeView !== null) editModeView?.visibility = View.GONE
    }

    fun hideSearchIcon() {
        // This uses the same caching as hideEditModeView, for the search icon instead.
        if (searchIconView == null) searchIconView = activity?.findViewById<TextView>(R.id.iv_search_icon)
        if (searchIconView !== null) searchIconView?.visibility = View.GONE
    }

    /**
     * Checks the given module code against the list of allowed modules
     *
     * @param moduleCode Code of the module to check
     */
    fun hasModuleAccess(moduleCode: String): Boolean =
        AppConstants.keys.containsOrBlank(allowedModules, moduleCode)

    /**
     * Reads a flag from the database by module name instead of checking allowedModules, and needs
     * dbHelper to be set.
     */
    fun isModuleAvailable(ModuleName: String): Boolean {
        return dbHelper!!.getFlag(ModuleName)
    }



    /**
     * Values set here and in setSessionManager are overwritten whenever initGlobals, or any of its
     * aliases, runs again.
     */
    fun setDbHelper(helper: ScmDBHelper?) {
        dbHelper = helper
    }

    /**
     * Initialize global objects
     */

    fun initGlobals() {
        try {
            // Runs in order inside a single try: if the cast or any later step throws, the
            // remaining fields keep their previous values, which are null on first run.
            globalAccess = activity?.applicationContext as GlobalAccess
            sessionManager = AppPreferences.getInstance(activity)
            dbHelper = ScmDBHelper.getInstance(activity)
            userId = sessionManager!!.getString(AppConstants.keys.getLanguageKey())
            // Takes the preference stored under userListKey, which is the list that
            // hasModuleAccess checks against.
            allowedModules = AppConstants.keys.splitCommaList(sessionManager!!.getString(AppConstants.keys.userListKey))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun inflateContentView(inflater: LayoutInflater, container: ViewGroup, layoutResId: Int) {
        // Passing false for attachToRoot leaves the view for the subclass to return from
        // onCreateView; the layout's root must be a ViewGroup or the cast throws.
        contentView = inflater.inflate(layoutResId, container, false) as ViewGroup
        // Each inflation starts a new list, dropping references to earlier dialogs without
        // dismissing them.
        dialogs = Vector<Dialog>()

    }



    fun setSessionManager(preferences: AppPreferences?) {
        sessionManager = preferences
    }

    fun showMessageDialog(message: String) {

        try {
            // If showing the dialog throws, the error is printed and nothing is added to the list.
            dialogs?.add(ProgressDialogManager().showDialog(activity, message))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {
        /**
         * Shared by all fragments, and public, so any caller can replace it.
         */
        var dateFormat: SimpleDateFormat? = null

        /**
         * Returns the shared date format, creating it on first use
         */
        fun getOrCreateDateFormat(): SimpleDateFormat? {
            if (dateFormat == null) {
                // The pattern is read only on the first call, so later changes from AppUtils are
                // not picked up. Locale.US keeps the formatting independent of the device
                // language.
                dateFormat = SimpleDateFormat(AppUtils.getDateFormatPattern(), Locale.US)
            }
            return dateFormat
        }
    }
}
