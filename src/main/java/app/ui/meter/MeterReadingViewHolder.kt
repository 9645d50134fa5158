/*
 * RecyclerView row holder for one meter reading. The labels are localized once at construction.
 * bind then fills the value views from a MeterReading and clears any view whose source is null, so
 * a recycled row keeps no stale text.
 */
package app.ui.meter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.utilities.SCMUtils

import app.util.PaymentUtils

import app.equipment.MeterReading

class MeterReadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Views are looked up once and held as nullable, and every later write uses a safe call, so a
     * layout without one of these ids just skips that view.
     */
    private var meterReadingView: TextView? = itemView.findViewById(R.id.tv_meter_reading)
    private var readingDateView: TextView? = itemView.findViewById(R.id.tv_reading_date)
    private var readingReasonView: TextView? = itemView.findViewById(R.id.tv_readin_reason)
    private var meterReadingTitle: TextView? = itemView.findViewById(R.id.tv_request_type_txt)
    private var readingDateTitle: TextView? = itemView.findViewById(R.id.tv_request_updated_txt)
    private var readingReasionTitle: TextView? = itemView.findViewById(R.id.tv_request_subject_txt)


    /**
     * Titles are set here rather than in bind because they do not depend on the row's data.
     */
    init {
        meterReadingTitle?.text = String.format(
            "%s :",
            SCMUtils.getLocalizedString(R.string.ML_MeterReading)
        )

        readingDateTitle?.text = String.format(
            "%s :",
            SCMUtils.getLocalizedString(R.string.ML_ReadingDate)
        )

        readingReasionTitle?.text = String.format(
            "%s :",
            SCMUtils.getLocalizedString(R.string.ML_ReadingReason)
        )

    }

    fun bind(reading: MeterReading) {
        // The value shown is readingResult, while consumption only decides whether to show it. It
        // is formatted to two decimals followed by the CCF unit label, so 7.5 shows as 7.50.
        if (reading.consumption != null) {
            meterReadingView?.text = String.format(
                "%.2f %s",
                SCMUtils.parseFloatOrZero(reading.readingResult),
                SCMUtils.getLocalizedString(R.string.Usage_CCF)
            )
        } else {
            meterReadingView?.text = ""
        }
        // A null date or reason clears the view's text.
        reading.readingDateTime?.also {
            // The stored date is read with MeterReading's pattern and reformatted for display by
            // the shared helper.
            readingDateView?.text = PaymentUtils.helper.convertDateToDisplay(
                it,
                MeterReading.dateTimePattern
            )

        } ?: run { readingDateView?.text = "" }

        reading.meterReadingReasonText?.also {
            readingReasonView?.text = it

        } ?: run { readingReasonView?.text = "" }
    }
}
