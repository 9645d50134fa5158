/*
 * Shows a list of usage rates fetched when the view is created. onCreateView inflates the binding,
 * finds the RecyclerView, applies the global access helper, then shows a loading dialog and asks
 * the lazily built UsageRateRequest for data tagged "SAP_RATE_DATA". The fragment is that
 * request's listener. A successful parsed response with that tag replaces usageRates and rebuilds
 * the adapter, while failures, messages, status codes and JSON errors only dismiss the dialog.
 */
package com.solsavo.scm_mobile.sidedrawer.rate.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.UsageRateAdapter
import app.callback.ResponseListener
import app.databinding.MeterReadingHistoryBinding2
import app.equipment.PriceQuery
import app.request.UsageRateRequest
import app.rates.RateParser
import app.service.response.ServiceResult
import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.application.controller.BaseFragment
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.ProgressDialogManager
import org.json.JSONException

class SAPUsageRateFragment() : BaseFragment(), ResponseListener {

    private var recyclerView: RecyclerView? = null

    private var usageRates: MutableList<PriceQuery> = mutableListOf()
    private lateinit var mAdapter: UsageRateAdapter
    /**
     * The request object is built on first use, so it is not created until requestUsageRates runs
     * from onCreateView.
     */
    private val presenterLazy = lazy { UsageRateRequest(RateParser(), this) }
    private val presenter: UsageRateRequest get() = presenterLazy.value
    private lateinit var binding: MeterReadingHistoryBinding2


    private fun requestUsageRates() {
        ProgressDialogManager.showLoading(context)
        // The tag sent here must match the branch in onResponseParsed. getAppPreferences() must be
        // non-null or the !! throws.
        presenter.requestUsageRate("SAP_RATE_DATA", getAppPreferences()!!.getString(AppConstants.getSapRateKey()))
    }



    private fun attachGlobalAccess(view: View) {
        try {
            // The cast needs the root to be a ViewGroup. Any exception is printed and dropped so
            // view creation still finishes.
            getGlobalAccess()!!.applyToViewGroup(view as ViewGroup)
        } catch (err: Exception) {
            err.printStackTrace()
        }
    }

    private fun  bindRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.rv_meter_reading_history)
    }

    private fun populateRecyclerView() {
        // The adapter keeps the list it was given, so each response gets an adapter of its own
        // list.
        mAdapter = UsageRateAdapter(usageRates)


        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = mAdapter
        // With zero rates the list is empty and tvNoData becomes VISIBLE; with one or more it is
        // GONE.
        binding.tvNoData.visibility = if (usageRates.isNotEmpty()) View.GONE else View.VISIBLE
    }

    override fun onResponseParsed(result: ServiceResult?, tag: String?) {
        // A null result, a null tag or an unsuccessful result ends loading without touching the
        // list.
        if (result == null || tag == null || !result.isSucceeded()) {
            ProgressDialogManager.dismissLoading()
            return
        }
        when (tag) {
            "SAP_RATE_DATA" -> {
                ProgressDialogManager.dismissLoading()
                // Data that is null or not an ArrayList is ignored, so the previous list stays on
                // screen.
                if (result.getData() != null && result.getData() is ArrayList<*>) {
                    usageRates = result.getData() as ArrayList<PriceQuery>
                    populateRecyclerView()
                }
            }

          }
    }



    override fun onMessage(message: String?, requestUrl: String?) {
        ProgressDialogManager.dismissLoading()

    }

    override fun onCodeResult(message: String?, requestTag: String?, status: Int) {
        ProgressDialogManager.dismissLoading()
    }



    override fun onJsonError(err: JSONException?, requestTag: String?) {
        ProgressDialogManager.dismissLoading()
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MeterReadingHistoryBinding2.inflate(inflater)
        val view = binding.root
        setupBaseViews()
        bindRecyclerView(view)
        attachGlobalAccess(view)
        // The request goes out last, after the RecyclerView and binding are set, because
        // populateRecyclerView reads both when the response arrives.
        requestUsageRates()
        return view
    }


}
