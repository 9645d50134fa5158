/*
 * Hosts a thermostat detail screen that hands a thermostat type from the launching intent to a
 * NewThermoStateDetailFragment. onCreate reads the intent extra, sets the preference, database and
 * language helpers, wires the header, and then places the fragment in the content container with
 * the type in its arguments. One companion key is used both to read the intent extra and to write
 * the fragment argument, so launchers should put the type under getTypeKey(). readIntentExtras
 * must run before replaceFragment, or the fragment gets the field's initial value instead of the
 * caller's.
 */
package com.solsavo.scm_mobile.SmartHome.controller

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.ggl.gujaratgas.R
import com.solsavo.fontawesome.TextAwesomeForHeader
import com.solsavo.room.db.ScmDBHelper
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.NestConstants
import com.solsavo.scm_mobile.utilities.PreferenceHelper
import com.solsavo.scm_mobile.utilities.ThermostatConstants.ThermostatType
import com.solsavo.scm_mobile.utilities.customviews.CustomDialog
import app.base.BaseActivity

class ActNewThermoStateDetail : BaseActivity() , View.OnClickListener{


    private lateinit var globalAccess: GlobalAccess
    /**
     * Starts at NEST, but readIntentExtras always overwrites it, so this value is replaced even
     * when the intent carries no type.
     */
    private var thermostatType : ThermostatType? = ThermostatType.NEST
    /**
     * Built when the activity is constructed, so it already exists when onCreate passes it to
     * setupToolbar.
     */
    private val navListener: CustomDialog.DialogCallback =ThermoStateDetailListener(this)

    private fun replaceFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.li_fragmentlayout,createDetailFragment(),NewThermoStateDetailFragment.getFragmentTag())
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.commit()
    }

    private fun setupHeader() {
        initHeader()
        setHeaderActivity(this)
    }

    private fun readIntentExtras() {
        val extras=intent
        // The cast is to a nullable type, so an intent without this extra leaves the type null
        // instead of throwing.
        thermostatType = extras.getSerializableExtra(thermostateTypeKey) as ThermostatType?
    }

    private fun createDetailFragment(): NewThermoStateDetailFragment {
        val fragment = NewThermoStateDetailFragment()
        val bundle = Bundle()
        // This uses the same key as the intent extra, so the type reaches the fragment under one
        // shared name.
        bundle.putSerializable(thermostateTypeKey, thermostatType)
        fragment.arguments = bundle
        return fragment

    }

    companion object {
     private var  thermostateTypeKey: String = "THERMOSTATE_TYPE_KEY"
        fun getTypeKey(): String {
            return thermostateTypeKey
        }
    }

    private fun initServices() {
        globalAccess = applicationContext as GlobalAccess
        setPreferenceHelper(PreferenceHelper.getInstance(this))
        setDbHelper(ScmDBHelper.getInstance(this))
        // This depends on setPreferenceHelper having run above, because the helper is asserted
        // non-null here.
        setLanguageCode(getPreferenceHelper()!!.getPreference(NestConstants.Keys.getLanguageCodeKey()))
    }

    override fun onClick(view: View?) {

        // The view is compared by identity with the header back view, and a click from any other
        // view does nothing.
        if (view === findViewById<TextAwesomeForHeader>(R.id.tv_back)){
            onBackPressed()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_postlogin)
        readIntentExtras()
        initServices()
        setupHeader()
        replaceFragment()


        setupToolbar(7, true, navListener)
        val findViewById = findViewById<View>(R.id.rel_bottombar)
        // The bottom bar from the shared post-login layout is hidden on this screen.
        findViewById.visibility = View.GONE
    }

}
