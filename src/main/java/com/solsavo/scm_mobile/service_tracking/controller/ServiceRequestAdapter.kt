/*
 * Lists service topics as tappable rows and hands the tapped topic to the SelectionListener given
 * at construction. How a row is bound depends on the hosting ServiceRequestActivity's mode. In
 * dashboard mode the row shows the topic name with a services image label; otherwise it shows only
 * the connect-me text with a contact-us image label. The activity's status labels are read once
 * when the adapter is built, so the context must be that activity.
 */
package com.solsavo.scm_mobile.service_tracking.controller

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.SCMUtils
import app.listener.SelectionListener
import app.model.dcq.ServiceTopic
import java.util.ArrayList
import java.util.HashMap

class ServiceRequestAdapter(
    private val context: Context,
    newRequestList: ArrayList<ServiceTopic>,
    topicSelectedListener: SelectionListener
) : RecyclerView.Adapter<ServiceRequestAdapter.RequestViewHolder>() {

    /**
     * The list passed in is held by reference, so clearRequests also empties the caller's list.
     */
    private var requestList: ArrayList<ServiceTopic> = newRequestList
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val preferences: AppPreferences? = AppPreferences.getInstance(context)
    private var selectable = false
    /**
     * Construction throws unless the context is a ServiceRequestActivity whose statusLabels is
     * non-null.
     */
    private val labelMap: HashMap<String, String> = (context as ServiceRequestActivity).statusLabels!!
    private var topicListener: SelectionListener = topicSelectedListener
    private var selectedRequestList = ArrayList<String>()

    /**
     * Empties the held list in place and redraws every row.
     */
    fun clearRequests() {
        if (requestList.size > 0) {
            requestList.clear()
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RequestViewHolder, position: Int) {

        val topic: ServiceTopic = requestList[position]
        if ((context as ServiceRequestActivity).mode == ServiceRequestActivity.MODE_DASHBOARD) {
            holder.connectMeText.visibility = View.GONE
            holder.textsLayout.visibility = View.VISIBLE
            holder.headlineText.text = topic.topicName
            holder.descriptionText.visibility = View.GONE
            // The category is used unless SCMUtils treats it as null or it is the literal text
            // "null" in any letter case. For example, "NULL" falls through to the configured
            // sub-level text from the config map. The description view is hidden in this branch,
            // so the text is set but not shown.
            holder.descriptionText.text = if (
                !SCMUtils.isNullOrNullText(topic.category)
                && !topic.category.equals("null", ignoreCase = true)) {
                topic.category
            }
            else {
                if ((context as ServiceRequestActivity).mode == ServiceRequestActivity.MODE_DASHBOARD) {
                    GlobalAccess.getInstance().getConfigMap()
                        .get(GlobalAccess.getInstance().applicationContext.getString(R.string.Service_Request_SubLevel)) as String?
                }else {
                    ""
                }
            }
            holder.imageText.text = context.resources.getString(R.string.scm_services)
        } else {
            // Outside dashboard mode only the connect-me text is visible, and the headline and
            // description group is hidden.
            holder.connectMeText.visibility = View.VISIBLE
            holder.textsLayout.visibility = View.GONE
            holder.connectMeText.text = topic.topicName
            holder.imageText.text = context.resources.getString(R.string.scm_contact_us)
        }

        // Both text views are coloured on every bind, whichever one the mode left visible.
        SCMUtils.setTextViewColor(context, holder.headlineText)
        SCMUtils.setTextViewColor(context, holder.connectMeText)

        // A new listener is set on each bind, capturing the topic bound at that moment.
        holder.itemView.setOnClickListener { view ->
            onItemClick(topic, view)
        }
    }

    private fun onItemClick(topic: ServiceTopic, view: View) {
        topicListener.onSelected(topic)
    }

    /**
     * The row is inflated against the parent for its layout params and left unattached for
     * RecyclerView to place.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RequestViewHolder {
        val view = inflater.inflate(R.layout.adapter_new_service_request, parent, false)
        return RequestViewHolder(view)
    }

    override fun getItemCount(): Int = requestList.size

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    /**
     * This holder is an inner class so that it can reach the adapter's preferences when it is
     * built.
     */
    inner class RequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val connectMeText: TextView = itemView.findViewById(R.id.tv_request_connectme)
        val textsLayout: LinearLayout = itemView.findViewById(R.id.ll_request_texts)
        val imageText: TextView = itemView.findViewById(R.id.tv_request_image)
        private val notificationCount: TextView = itemView.findViewById(R.id.txtNotificationCount)
        val headlineText: TextView = itemView.findViewById(R.id.tv_request_headline)
        val descriptionText: TextView = itemView.findViewById(R.id.tv_request_description)
        private val mainLayout: RelativeLayout = itemView.findViewById(R.id.mainlayout)

        init {
            // Draws a gradient stroke of width 2 in the user's primary colour around the image
            // label once per created row. This throws if the preferences instance is null.
            SCMUtils.setGradientStrokeColor(imageText, preferences!!.getPrimaryColor(), 2)
        }
    }
}
