/*
 * Shows the About Us screen, whose rows each open a web page in an outside viewer. The back button
 * finishes the activity. Each of the four rows takes its address from GlobalAccess dynamicUrl, and
 * openUrl adds the mobilerequest and LanguageCode query parameters before firing an ACTION_VIEW
 * intent. The title uses the stored label and falls back to "About Us" when that label is empty.
 */
package com.solsavo.scm_mobile.about_us.controller

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.base.BaseActivity
import app.databinding.ActivityAboutUsBinding
import app.util.UrlBuilder
import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.SCMUtils

class AboutUsActivity : BaseActivity(), View.OnClickListener {
    private lateinit var binding: ActivityAboutUsBinding

    private var backButton: TextView? = null
    private var moduleNameView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutUsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
    }

    private fun initViews() {
        backButton = findViewById(R.id.tv_back)
        backButton?.setOnClickListener(this)
        moduleNameView = findViewById(R.id.tv_modulename)

        var title = SCMUtils.getLabelText(R.string.ML_About_Us)
        if (SCMUtils.isNullOrNullText(title)) {
            title = "About Us"
        }
        moduleNameView?.text = title

        val aboutCng = findViewById<View?>(R.id.llLayoutAboutCNG)
        val aboutPng = findViewById<View?>(R.id.llLayoutAboutPNG)
        val aboutCompany = findViewById<View?>(R.id.llLayoutAboutCompany)

        // Function references stand in for View.OnClickListener's single method, which is why each
        // open method takes a View it never uses.
        aboutCng?.setOnClickListener(::openAboutCng)
        aboutPng?.setOnClickListener(::openAboutPng)
        aboutCompany?.setOnClickListener(::openAboutCompany)
        // This row comes from view binding rather than findViewById, so it is non-null and always
        // wired.
        binding.officeLocationsLayout.setOnClickListener(::openOfficeLocations)

        GlobalAccess.getInstance()
            .translateViewGroup(findViewById(R.id.container))
    }

    /**
     * Only the back button is routed through this listener; clicks on any other view do nothing
     * here.
     */
    override fun onClick(v: View?) {
        when (v) {
            backButton -> finish()
        }
    }

    private fun openAboutCng(view: View) {
        openUrl(GlobalAccess.getInstance().dynamicUrl.aboutCng)
    }

    private fun openAboutPng(view: View) {
        openUrl(GlobalAccess.getInstance().dynamicUrl.aboutPng)
    }

    private fun openAboutCompany(view: View) {
        openUrl(GlobalAccess.getInstance().dynamicUrl.aboutCompany)
    }

    private fun openOfficeLocations(view: View) {
        openUrl(GlobalAccess.getInstance().dynamicUrl.officeLocations)
    }

    /**
     * Every link opened from this screen gets both parameters; UrlBuilder decides how they are
     * joined into the query string.
     */
    private fun openUrl(url: String) {
        val urlBuilder = UrlBuilder.create(url)
        urlBuilder.addParam("mobilerequest", "1")
        urlBuilder.addParam("LanguageCode", SCMUtils.getLanguageCode())
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(urlBuilder.buildString())
        startActivity(intent)
    }
}
