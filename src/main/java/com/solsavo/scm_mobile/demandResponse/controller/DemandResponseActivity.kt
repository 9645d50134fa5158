/*
 * Shows the demand response module as a list fragment and a details fragment in one container.
 * onCreate sets up the helpers, writes the localized title from the database helper using the
 * stored language code, and hides the edit-mode view. It then puts DemandResponseFragment in the
 * container and adds it to the back stack. showDemandResponseDataSet repeats the header steps and
 * replaces the list with a DemandResponseDetailsFragment that carries the given dataset, again on
 * the back stack. onBackPressed counts back-stack entries to choose between going back to the list
 * and closing the activity.
 */
package com.solsavo.scm_mobile.demandResponse.controller

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.ggl.gujaratgas.R
import com.solsavo.room.db.ScmDBHelper
import com.solsavo.scm_mobile.utilities.CustomTextViewForHeader
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.NestConstants
import com.solsavo.scm_mobile.utilities.PreferenceHelper
import app.base.BaseActivity
import core.common.module.demandresponse.data.model.DemandResponseDataSet

class DemandResponseActivity : BaseActivity() {
    private lateinit var globalAccess: GlobalAccess

  private lateinit var  fragmentTransaction: FragmentTransaction
    private var backButton: TextView? = null

    /**
     * Read once when the activity is constructed, and used for every transaction and back-stack
     * check below.
     */
    val manager: FragmentManager = supportFragmentManager



    fun showDemandResponseDataSet(demandResponseDataSet: DemandResponseDataSet) {
        val demandResponseDetailsFragment = DemandResponseDetailsFragment()
        val bundle = Bundle()
        // The dataset goes to the details fragment as a Serializable under this literal key.
        bundle.putSerializable("DEMANDRESPONSEDATASET", demandResponseDataSet)
        demandResponseDetailsFragment.arguments = bundle
        val findViewById =
            findViewById<CustomTextViewForHeader>(R.id.tv_modulename)
        // The title is set again to the same localized DR_TITLE label each time a details view is
        // shown, and the edit-mode view is hidden again.
        findViewById.text =
            getDbHelper()!!.getLabelText(getString(R.string.DR_TITLE), getLanguageCode())
        val findViewById2 = findViewById<View>(R.id.tv_editmode) as TextView

        setEditModeView(findViewById2)
        val editModeView = getEditModeView()!!
        editModeView.visibility = View.GONE

        fragmentTransaction = manager.beginTransaction()
        fragmentTransaction.replace(R.id.li_fragmentlayout, demandResponseDetailsFragment, "DEMAND_RESPONSE_DETAILS_FRAGMENT")
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        // Because this entry is on the back stack, the back press returns to the list fragment and
        // does not close the activity.
        fragmentTransaction.addToBackStack("DEMAND_RESPONSE_DETAILS_FRAGMENT")
        fragmentTransaction.commit()
    }


    override fun onBackPressed() {
        // After onCreate the count is 1, so back finishes the activity. After
        // showDemandResponseDataSet it is 2, so back pops to the list. Popping the first entry
        // would leave the container empty, which is why the activity finishes at a count of 1.
        if (manager.backStackEntryCount > 1) {
            manager.popBackStack()
        } else {
            finish()
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_demand_response)
        // Only Resources.NotFoundException is caught here, so the back button is still wired below
        // even if a missing resource stops this setup partway.
        try {
            globalAccess = applicationContext as GlobalAccess
            setPreferenceHelper(PreferenceHelper.getInstance(this))
            setDbHelper(ScmDBHelper.getInstance(this))
            setLanguageCode(getPreferenceHelper()!!.getPreference(NestConstants.Keys.getLanguageCodeKey()))

            val findViewById = findViewById<CustomTextViewForHeader>(R.id.tv_modulename)
            findViewById.text =
                getDbHelper()!!.getLabelText(getString(R.string.DR_TITLE), getLanguageCode())
            val findViewById2 = findViewById<View>(R.id.tv_editmode) as TextView

            setEditModeView(findViewById2)
            val editModeView = getEditModeView()!!
            editModeView.visibility = View.GONE

            fragmentTransaction = manager.beginTransaction()
            fragmentTransaction.replace(R.id.li_fragmentlayout, DemandResponseFragment(), "DEMAND_RESPONSE_FRAGMENT")
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            fragmentTransaction.addToBackStack("DEMAND_RESPONSE_FRAGMENT")
            fragmentTransaction.commit()
            setHeaderActivity(this)

        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
        backButton = findViewById<TextView>(R.id.tv_back)


        // The back view delegates to a listener that holds this activity.
        backButton?.setOnClickListener(DemandResponseBackClickListener(this))

        }
}
