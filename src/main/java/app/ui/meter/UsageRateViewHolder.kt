/*
 * RecyclerView row holder for one price entry. The rate and period titles are localized at
 * construction. bind shows the price amount and a from–to date range, reformatting both dates from
 * the eight-digit input pattern to the app's display pattern.
 */
package app.ui.meter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.utilities.SCMUtils

import app.util.AppUtils

import app.equipment.PriceQuery

class UsageRateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Pattern that the from and to dates are read with: four-digit year, then month, then day,
     * without separators.
     */
    private val dateFormat = "yyyyMMdd"
    private var rateView: TextView? = itemView.findViewById(R.id.tv_rate)
    private var periodView: TextView? = itemView.findViewById(R.id.tv_period)
    private var rateTitle: TextView? = itemView.findViewById(R.id.tv_rate_txt)
    private var periodTitle: TextView? = itemView.findViewById(R.id.tv_period_txt)
    private var historyTitle: TextView? = itemView.findViewById(R.id.tv_request_subject_txt)

    init {
        // The rate title combines the rates label with the currency and the SCM unit in
        // parentheses, ending with a colon.
        rateTitle?.text = String.format(
            "%s(%s/%s) :",
            SCMUtils.getLocalizedString(R.string.ML_Rates),
            AppUtils.getCurrencyFormat(),
            SCMUtils.getLocalizedString(R.string.ML_SCM)
        )
        periodTitle?.text = String.format(
            "%s :",
            SCMUtils.getLocalizedString(R.string.Billing_History_Period)
        )
    }

    fun bind(sapUsageRate: PriceQuery) {
        // The price is turned into a string by concatenation and then formatted to two decimal
        // places.
        rateView?.text = String.format("%s", AppUtils.formatNumber("" + sapUsageRate.getPriceAmount(), 2))
        // Both ends of the range use the same input and output patterns and are joined with a
        // spaced dash.
        periodView?.text = String.format(
            "%s - %s",
            SCMUtils.formatDate(
                dateFormat,
                AppUtils.getDateFormatPattern(),
                sapUsageRate.getFromDate(),
                false
            ), SCMUtils.formatDate(
                dateFormat,
                AppUtils.getDateFormatPattern(),
                sapUsageRate.getToDate(),
                false
            )
        )
    }
}
