/*
 * Shows the second demand response screen, with an optional pie chart layered over it, and opens
 * the energy efficiency screen on request. onCreate sets up the helpers, localized title, hidden
 * edit-mode view, header and toolbar, and then places DemandResponseFragmentPost in the container
 * on the back stack. showPieChartFragment adds a DemandResponsePieChartFragment on top of it, so
 * the main fragment stays beneath. onBackPressed routes to handleBackNavigation, which acts on
 * whichever fragment getCurrentFragment reports. openEnergyEfficiency fulfils the
 * EnergyEfficiencyItemListener contract by starting EnergyEfficiencyActivity.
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
import com.solsavo.scm_mobile.Efficiency.controller.EnergyEfficiencyActivity
import com.solsavo.scm_mobile.Efficiency.controller.EnergyEfficiencyCallbacks.EnergyEfficiencyItemListener
import com.solsavo.scm_mobile.utilities.CustomTextViewForHeader
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.NestConstants
import com.solsavo.scm_mobile.utilities.PreferenceHelper
import app.base.BaseActivity
import core.common.module.demandresponse.data.model.DemandResponseSubDataSet

/**
 * Post version of DemandResponseActivity.
 * This activity also implements
 * [EnergyEfficiencyItemListener] interface methods
 * to open the Energy Efficiency screen.
 *
 */
class DemandResponseActivityPost : BaseActivity(), EnergyEfficiencyItemListener {
    /**
     * Nullable here, unlike the lateinit field in DemandResponseActivity, and assigned only in
     * onCreate.
     */
    private var globalAccess: GlobalAccess? = null
  private lateinit var   fragmentTransaction: FragmentTransaction
    private var backButton: TextView? = null


    /**
     * @property fragmentManager instance of [FragmentManager]
     */
    private  var fragmentManager: FragmentManager = supportFragmentManager

    fun showPieChartFragment(demandResponseSubDataSet:  DemandResponseSubDataSet,demandResponseBackground: Int) {
        val demandResponsePieChartFragment = DemandResponsePieChartFragment()
        val bundle = Bundle()
        bundle.putSerializable("DEMANDRESPONSEDATASETPOST", demandResponseSubDataSet)
        // The demandResponseBackground value is stored under the key ITEM_POSSITION, next to the
        // sub-dataset.
        bundle.putInt("ITEM_POSSITION", demandResponseBackground)
        demandResponsePieChartFragment.arguments = bundle
        fragmentTransaction = fragmentManager.beginTransaction()
        // add, not replace, keeps the main fragment's view in the container under the chart, so
        // popping this entry shows it again.
        fragmentTransaction.add(R.id.li_fragmentlayout, demandResponsePieChartFragment, "DEMAND_RESPONSE_PICHART_FRAGMENT")
        fragmentTransaction.addToBackStack("DEMAND_RESPONSE_PICHART_FRAGMENT")
        fragmentTransaction.commit()
    }

    override fun openEnergyEfficiency(`val`: Int) {
        // The received value is forwarded unchanged, with false as the second argument.
        EnergyEfficiencyActivity.start(this, false, `val`)
    }

    /**
     *
     * handleBackNavigation handles the back navigation of Demand Response:
     * if the [DemandResponsePieChartFragment] is on top, navigate back;
     * if the side menu of [DemandResponseFragmentPost] is visible, hide it;
     * else
     * close the Activity.
     *
     */
    fun handleBackNavigation() {
        // If the chart is on top, one back-stack entry is popped, which uncovers the main
        // fragment.
        if (getCurrentFragment() is DemandResponsePieChartFragment  ) {
            fragmentManager.popBackStack()
        } else if (getCurrentFragment() is DemandResponseFragmentPost) {
            val fragment = getCurrentFragment() as DemandResponseFragmentPost?
            val sideMenuLayout = fragment!!.getSideMenuLayout()
            // The side menu layout is asserted non-null. A first back press hides a visible menu,
            // and the next back press finishes the activity.
            if (sideMenuLayout!!.visibility == View.VISIBLE) {
                sideMenuLayout.visibility = View.GONE
            } else {
                finish()
            }
        } else
            finish()
    }

    override fun onBackPressed() {
        handleBackNavigation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_demand_response_post)
        try {
            globalAccess = applicationContext as GlobalAccess
            setPreferenceHelper(PreferenceHelper.getInstance(this))
            setDbHelper(ScmDBHelper.getInstance(this))
            setLanguageCode(getPreferenceHelper()!!.getPreference(NestConstants.Keys.getLanguageCodeKey()))

            val findViewById = findViewById<CustomTextViewForHeader>(R.id.tv_modulename)
            // A safe call here, so a null database helper leaves the title null instead of
            // throwing as the other screen would.
            findViewById.text =
                getDbHelper()?.getLabelText(getString(R.string.DR_TITLE), getLanguageCode())
            val findViewById2 = findViewById<View>(R.id.tv_editmode) as TextView
            setEditModeView(findViewById2)
            val editModeView = getEditModeView()!!
            editModeView.visibility = View.GONE

            fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.li_fragmentlayout, DemandResponseFragmentPost(), "DEMAND_RESPONSE_FRAGMENT_POST")
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // The main fragment is on the back stack too, but handleBackNavigation never pops it
            // and finishes the activity instead.
            fragmentTransaction.addToBackStack("DEMAND_RESPONSE_FRAGMENT_POST")
            fragmentTransaction.commit()
            setHeaderActivity(this)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
        backButton = findViewById<TextView>(R.id.tv_back)


        backButton?.setOnClickListener(DemandResponsePostBackClickListener(this))


        // listener is declared below but initialized during construction, before onCreate runs, so
        // it is already non-null here.
        setupToolbar(11,true, listener,8)

    }

    /**
     * Holds this activity and is passed to setupToolbar in onCreate.
     */
    private val listener= DemandResponsePostToolbarListener (this)

}
