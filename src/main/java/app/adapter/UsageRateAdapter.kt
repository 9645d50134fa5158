/*
 * Lists PriceQuery entries in a RecyclerView, one usage rate row each, with UsageRateViewHolder
 * binding every entry.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ggl.gujaratgas.R
import app.ui.meter.UsageRateViewHolder
import app.equipment.PriceQuery

class UsageRateAdapter(private val usageRates: List<PriceQuery>) :
    RecyclerView.Adapter<UsageRateViewHolder>() {
    override fun onBindViewHolder(holder: UsageRateViewHolder, position: Int) =
        holder.bind(usageRates[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsageRateViewHolder =
        UsageRateViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sap_usage_rate, parent, false)
        )

    override fun getItemCount(): Int = usageRates.size
}
