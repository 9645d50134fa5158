/*
 * Each bind copies the entry at that position into the row's three text views, so a row shows
 * exactly what its entry holds and nothing is computed here.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.models.PaymentSecurityEntry
import app.util.AppUtils
import com.ggl.gujaratgas.R

/** The security deposits, one row each: description, date and amount. */
class SecurityDetailsAdapter(private val entries: List<PaymentSecurityEntry>) :
    RecyclerView.Adapter<SecurityDetailsAdapter.EntryHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryHolder =
        EntryHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_security_detail, parent, false))

    override fun onBindViewHolder(holder: EntryHolder, position: Int) {
        val entry = entries[position]
        holder.description.text = entry.description
        holder.date.text = entry.date
        // The currency text from AppUtils and the amount are joined as they are, so the amount
        // keeps whatever decimals or formatting the entry already has.
        holder.amount.text = AppUtils.getCurrencyFormat() + entry.amount
    }

    override fun getItemCount(): Int = entries.size

    class EntryHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The `!!` calls require item_security_detail to contain all three ids; if one is missing,
         * creating the holder throws instead of binding a blank row.
         */
        val description: TextView = view.findViewById<TextView>(R.id.tv_security_description)!!
        val date: TextView = view.findViewById<TextView>(R.id.tv_security_date)!!
        val amount: TextView = view.findViewById<TextView>(R.id.tv_security_amount)!!
    }
}
