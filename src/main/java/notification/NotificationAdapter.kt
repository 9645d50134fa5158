/*
 * Shows a fixed list of push notifications in a RecyclerView, with each row giving the title,
 * detail and formatted time. Rows are inflated from one layout and filled by the holder's bind.
 * Tapping a row opens a cancelable dialog with the translated title and the detail text.
 */
package notification

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.entity.PushNotification
import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.SCMUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NotificationAdapter(
    private val notifications: List<PushNotification>,
) : RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

    inner class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These lookups are nullable, so a layout without one of these ids leaves that part of the
         * row empty instead of failing.
         */
        private val titleTextView: TextView? = itemView.findViewById(R.id.title)
        private val detailTextView: TextView? = itemView.findViewById(R.id.detail)
        private val timeTextView: TextView? = itemView.findViewById(R.id.time)

        fun bind(notification: PushNotification) {
            titleTextView?.text = notification.title
            detailTextView?.text = notification.detail

            // Format the timestamp
            timeTextView?.text = dateFormat.format(Date(notification.time))
        }
    }

    /**
     * One formatter serves every holder. bind reads it through the outer adapter instance, so
     * declaring it after the inner class works.
     */
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.push_notification_item, parent, false)
        return NotificationViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        // Let the ViewHolder bind the data
        holder.bind(notifications[position])

        // The listener is set again on every bind, so a recycled row opens the dialog for the item
        // it now shows.
        holder.itemView.setOnClickListener {
            val builder = AlertDialog.Builder(holder.itemView.context)
            builder.setCustomTitle(
                AppConstants.keys.translate(
                    holder.itemView.context,
                    notifications[position].title
                )
            )
                .setMessage(notifications[position].detail)
                .setCancelable(true).setPositiveButton(SCMUtils.getLocalizedString(R.string.Common_OK)) { dialog, id -> dialog?.dismiss() }
                .create()
                .show()
        }
    }

    override fun getItemCount(): Int {
        return notifications.size
    }
}
