/*
 * Hosts the utility comparison tabs in a ViewPager linked to a TabLayout. onCreate reads the
 * language, primary colour and enabled-module list from preferences, then builds one CompareItem
 * for each utility whose DB flag is on and that passes the module-list check. ComparePagerAdapter
 * turns these items into pages. Each selected page, and the first page once the pager has run a
 * layout pass, gets refreshData on the ComparePagerFragment stored in its CompareItem, so a tab
 * loads its data only when shown. initData must run before loadUsageItems, which fills the list it
 * creates, and bindViews must run before listeners and tabs use the views.
 */
package com.solsavo.scm_mobile.Compare.controller

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import app.common.TabLayoutFonts
import app.compare.ComparePagerAdapter
import com.google.android.material.tabs.TabLayout
import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.SCMUtils

class ActModernCompare : BaseActivity() {
    private var tabLayout: TabLayout? = null

    private var viewPager: ViewPager? = null
    /**
     * Primary colour from preferences, used for the tab indicator and the selected tab text;
     * subheadingColor colours unselected tab text.
     */
    private var indicatorColor = 0
    private var subheadingColor = 0

    private var backView: TextView? = null

    private var menuView: TextView? = null
    private var globalAccess: GlobalAccess? = null
    /**
     * Comma list from preferences, checked with the letters E, W and G in loadUsageItems.
     */
    private var enabledModules: List<String>? = null
    private var pagerItems: ArrayList<CompareItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newcompare)
        initData()
        bindViews()
        applyGlobalAccess()
        setupClickListeners()
        showSlidingMenu(this)
        loadUsageItems()
        setupViewPager()
        setupClickListeners()
        setupTabs()
        showBottomLayout(2)
    }

    fun initData() {
        globalAccess = GlobalAccess.getInstance()
        languageCode = sharedPref!!.getString(AppConstants.keys.languageKey())
        indicatorColor = Color.parseColor(sharedPref!!.getPrimaryColor())
        subheadingColor = ContextCompat.getColor(this, R.color.apptheme_color_subheading)
        enabledModules = AppConstants.keys.splitCommaList(sharedPref!!.getString(AppConstants.keys.enabledModulesKey()))
        pagerItems = ArrayList()
    }

    fun bindViews() {
        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewpager_compare)
        backView = findViewById(R.id.tv_back)
        menuView = findViewById(R.id.btn_popup_menu)
    }

    private fun applyGlobalAccess() {
        try {
            val rootView = findViewById<View>(android.R.id.content) as ViewGroup
            globalAccess!!.translateViewGroup(rootView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tabs are added in the fixed order power, water, gas, which sets their pager indices.
     * Example: Power and Gas flags on and a module list "E,G" give two tabs, with power at index 0
     * and gas at index 1.
     */
    fun loadUsageItems() {
        if (isModuleEnabled("Power") &&
            AppConstants.keys.containsOrBlank(enabledModules, "E")
        ) {
            addPagerItem(
                CompareItem(
                    CompareItem.tagPower,
                    getDbHelper()!!.getLabelText(getString(R.string.Usage_Power), languageCode)
                )
            )
        }

        if (isModuleEnabled("Water") &&
            AppConstants.keys.containsOrBlank(enabledModules, "W")
        ) {
            addPagerItem(
                CompareItem(
                    CompareItem.tagWater,
                    getDbHelper()!!.getLabelText(getString(R.string.Usage_Water), languageCode)
                )
            )
        }

        if (isModuleEnabled("Gas") &&
            AppConstants.keys.containsOrBlank(enabledModules, "G")
        ) {
            addPagerItem(
                CompareItem(
                    CompareItem.tagGas,
                    getDbHelper()!!.getLabelText(getString(R.string.Usage_Gas), languageCode)
                )
            )
        }
    }

    /**
     * Reads the DB helper flag for the given module name.
     */
    fun isModuleEnabled(ModuleName: String): Boolean {
        return getDbHelper()!!.getFlag(ModuleName)
    }

    fun addPagerItem(usageViewPagerItem: CompareItem) {
        pagerItems!!.add(usageViewPagerItem)
    }

    /**
     * Each tab's data is refreshed only through showPage, either from onPageSelected or from the
     * post below.
     */
    private fun setupViewPager() {
        val adapter = ComparePagerAdapter(pagerItems, supportFragmentManager)
        viewPager!!.adapter = adapter

        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                showPage(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        TabLayoutFonts.setTabTypeface(tabLayout, SCMUtils.getRegularTypeface(this))

        // ViewPager does not call onPageSelected for the page it starts on, so page 0 is refreshed
        // here, posted so that it runs after the pager's layout pass.
        viewPager!!.post { showPage(0) }
    }

    /**
     * A position with no fragment set on its CompareItem, or one outside pagerItems, throws inside
     * the try and is only logged, so that page is not refreshed.
     */
    private fun showPage(position: Int) {
        try {
            val fragment = pagerItems!![position].getFragment()
            (fragment as ComparePagerFragment).refreshData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupClickListeners() {
        // The menu button logs the user out instead of opening a menu.
        backView!!.setOnClickListener {  onBackPressed() }

        menuView!!.setOnClickListener { logout() }
    }

    private fun setupTabs() {
        // setupWithViewPager takes its tab titles from the adapter, so the adapter must be in
        // place first, as onCreate does.
        tabLayout!!.setupWithViewPager(viewPager)
        tabLayout!!.setSelectedTabIndicatorColor(indicatorColor)
        tabLayout!!.setTabTextColors(subheadingColor, indicatorColor)
    }
}
