/*
 * The listener is optional and can be set at any time: until setOptionListener is called, taps do
 * nothing.
 */
package app.billing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing.response.PaymentOption
import com.ggl.gujaratgas.R
import listener.PaymentCallbacks2

/** The payment gateways, one row each (icon and label); a tap hands the option to the listener. */
class PaymentOptionAdapter(private val options: List<PaymentOption>) :
    RecyclerView.Adapter<PaymentOptionAdapter.OptionHolder>() {

    private var optionListener: PaymentCallbacks2? = null

    fun setOptionListener(listener: PaymentCallbacks2) {
        optionListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.payment_option_item, parent, false)
        return OptionHolder(view)
    }

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        val option = options[position]
        // The icon field is used as a drawable resource id.
        holder.icon.setImageResource(option.icon)
        holder.label.text = option.label
        // The listener is read when the tap happens, not when the row is bound, so rows bound
        // before setOptionListener still reach the listener set later.
        holder.itemView.setOnClickListener { optionListener?.onOptionSelected(option) }
    }

    override fun getItemCount(): Int = options.size

    class OptionHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both ids must exist in payment_option_item; otherwise `!!` throws when the holder is
         * created.
         */
        val icon: ImageView = view.findViewById<ImageView>(R.id.iv_payment_option)!!
        val label: TextView = view.findViewById<TextView>(R.id.tv_payment_option)!!
    }
}
