/*
 * Shows a fixed list of MeterReading items in a RecyclerView, inflating one history row per item
 * and leaving MeterReadingViewHolder to fill it.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ggl.gujaratgas.R
import app.ui.meter.MeterReadingViewHolder
import app.equipment.MeterReading

class MeterReadingAdapter(private val meterReadings: List<MeterReading>) :
    RecyclerView.Adapter<MeterReadingViewHolder>() {
    /**
     * Position comes from RecyclerView and stays below getItemCount, so the direct list index
     * stays in range.
     */
    override fun onBindViewHolder(holder: MeterReadingViewHolder, position: Int) =
        holder.bind(meterReadings[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeterReadingViewHolder =
        MeterReadingViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_meter_reading_history, parent, false)
        )

    override fun getItemCount(): Int = meterReadings.size
}
