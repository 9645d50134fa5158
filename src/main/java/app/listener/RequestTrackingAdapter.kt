/*
 * Shows a list of Notification records in a RecyclerView, choosing one of three card layouts per
 * item and letting the user filter the list by text. The constructor and setData copy the caller's
 * list into originalData and filteredData. getItemViewType picks a layout code from requestType
 * and each item's escalated flag, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it from filteredData. The filter searches originalData and its result
 * replaces filteredData, so every adapter position indexes filteredData. Label text is looked up
 * by locale, and tapping a card hands its item to the hosting ServiceRequestActivity.
 */
package app.listener

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.common.FormatUtils
import app.model.dcq.Notification
import app.util.LogUtils
import com.ggl.gujaratgas.R
import com.solsavo.room.db.ScmDBHelper
import com.solsavo.scm_mobile.service_tracking.controller.ServiceRequestActivity
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.SCMUtils
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * The Context must be a ServiceRequestActivity: the constructor casts it directly to read
 * statusLabels, and the type 1 and 2 click handlers cast it again.
 */
class RequestTrackingAdapter : RecyclerView.Adapter<RequestTrackingAdapter.BaseViewHolder>, Filterable{

        companion object

            /**
             * Holder for view codes 2 and 3, which inflate different layouts; a nullable field
             * stays null when its id is absent from the inflated layout, and the type 3 bind
             * checks each one before use.
             */
            class RequestViewHolder : BaseViewHolder {
                /**
                 * These four are declared non-null, so their ids must be present in every layout
                 * this holder inflates.
                 */
                var typeLabel: TextView
                var typeValue: TextView
                var subjectLabel: TextView
                var subjectValue: TextView
                var dcqLabel: TextView?
                var dcqValue: TextView?
                var editView: View?
                var closureLabel2: TextView?
                var closureValue: TextView?

                var subjectLabelCopy: TextView?
                var subjectValueCopy: TextView?

                constructor(itemView: View) : super(itemView) {
                    typeLabel = itemView.findViewById(R.id.tv_request_type_txt)
                    typeValue = itemView.findViewById(R.id.tv_request_type)
                    subjectLabel = itemView.findViewById(R.id.tv_request_subject_txt)
                    subjectValue = itemView.findViewById(R.id.tv_request_subject)
                    // Open Dcq Escalation
                    dcqLabel = itemView.findViewById(R.id.tv_request_dcq_txt)
                    dcqValue = itemView.findViewById(R.id.tv_request_dcq)
                    editView = itemView.findViewById(R.id.tv_edit)

                    // Same ids as the base holder's closureLabel and closureView, kept here as
                    // nullable references for the type 3 bind.
                    closureLabel2 = itemView.findViewById(R.id.tv_closure_txt)
                    closureValue = itemView.findViewById(R.id.tv_closure)

                    // These look up the same ids as subjectLabel and subjectValue, so both pairs
                    // point at the same two views, and in the type 3 bind whichever is written
                    // later sets the text.
                    subjectLabelCopy = itemView.findViewById(R.id.tv_request_subject_txt)
                    subjectValueCopy = itemView.findViewById(R.id.tv_request_subject)
                }
            }

            /**
             * Holder for view code 1, the complaint layout; it adds type and subject views to the
             * shared base fields.
             */
            class ComplaintViewHolder : BaseViewHolder {
                var typeLabel: TextView
                var typeValue: TextView
                var subjectLabel: TextView
                var subjectValue: TextView

                constructor(itemView: View) : super(itemView) {
                    typeLabel = itemView.findViewById(R.id.tv_request_type_txt)
                    typeValue = itemView.findViewById(R.id.tv_request_type)
                    subjectLabel = itemView.findViewById(R.id.tv_request_subject_txt)
                    subjectValue = itemView.findViewById(R.id.tv_request_subject)
                }
            }

            /**
             * Views shared by all three card layouts; because these fields are non-null, every id
             * looked up here must exist in each layout.
             */
            open class BaseViewHolder : RecyclerView.ViewHolder {
                var statusLabel: TextView
                var updatedLabel: TextView
                var requestIdLabel: TextView
                var cardView: CardView

                private var closureLabel: TextView

                constructor(itemView: View) : super(itemView) {
                    closureDateLayout = itemView.findViewById(R.id.ll_closure_date)
                    closureView = itemView.findViewById(R.id.tv_closure)
                    closureLabel = itemView.findViewById(R.id.tv_closure_txt)
                    requestIdLabel = itemView.findViewById(R.id.tv_request_id_label)
                    requestImage = itemView.findViewById(R.id.tv_request_image)
                    requestNumber = itemView.findViewById(R.id.tv_request_number)
                    updatedLabel = itemView.findViewById(R.id.tv_request_updated_txt)
                    requestUpdated = itemView.findViewById(R.id.tv_request_updated)
                    statusView = itemView.findViewById(R.id.tv_request_status)
                    statusLabel = itemView.findViewById(R.id.tv_request_status_txt)
                    cardView = itemView.findViewById(R.id.cardview)
                }

                var closureDateLayout: View
                var closureView: TextView
                var requestImage: TextView
                var requestNumber: TextView
                var requestUpdated: TextView
                var statusView: TextView
            }


    /**
     * Tag passed to LogUtils when the filter logs its constraint.
     */
    private val logTag = RequestTrackingAdapter::class.java.simpleName
    private var context: Context
    private var inflater: LayoutInflater

     /**
      * Full list as last supplied; the filter always searches this one, never filteredData.
      */
     private var originalData: ArrayList<Notification> = ArrayList()
     /**
      * List the RecyclerView actually shows; every position the adapter receives indexes this
      * list, and publishResults replaces it wholesale.
      */
     private var filteredData: ArrayList<Notification> = ArrayList()
    /**
     * Maps a billingAccount value to the text shown in requestImage for types 1 and 2; read from
     * the activity once in the constructor.
     */
    private var serviceNameMap: HashMap<String, String>? = null
    private var dbHelper: ScmDBHelper?= null
    /**
     * Read once at construction, so a later change to the locale preference only shows up in a new
     * adapter.
     */
    private var localeKey: String
    /**
     * Drives getItemViewType and whether the filter also matches subjects; set from the
     * constructor's Int, so it is never null after construction.
     */
    private var requestType: Int? = null

    /**
     * addAll copies the caller's items into two new lists, so later changes to the caller's list
     * do not reach the adapter; a null list leaves both empty.
     */
    constructor(context: Context, connectMeRequestList: ArrayList<Notification>?, onReqType: Int) : super() {
        this.context = context
        this.requestType = onReqType
        if (connectMeRequestList != null) {
            originalData.addAll(connectMeRequestList)
            filteredData.addAll(connectMeRequestList)
        }
        this.inflater = LayoutInflater.from(context)
        serviceNameMap = (context as ServiceRequestActivity).statusLabels
        // dbHelper and localeKey together serve the getTextByKey label lookups used by view codes
        // 1 and 2.
        dbHelper = ScmDBHelper.getInstance(GlobalAccess.getInstance().applicationContext)
        localeKey = AppPreferences.getInstance(GlobalAccess.getInstance().applicationContext).getString(AppConstants.getLocaleKey())

    }

    /**
     * Empties both lists, so neither the display nor a later search with an empty constraint
     * brings old items back.
     */
    fun clearData() {
        if (originalData.size > 0) {
            originalData.clear()
        }
        filteredData.clear()
        notifyDataSetChanged()
    }


    /**
     * Codes 2 and 3 share RequestViewHolder but inflate different layouts; every other code,
     * including 1, gets the complaint layout. Example: requestType 1 with a non-escalated item
     * gives code 2, so adapter_track_request is inflated.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder
        if (viewType == 2) {
            val itemView = inflater.inflate(R.layout.adapter_track_request, parent, false)
            holder = RequestViewHolder(itemView)
        } else if (viewType == 3) {
            val itemView = inflater.inflate(R.layout.adapter_track_dcq_request, parent, false)
            holder = RequestViewHolder(itemView)
        } else {
            val itemView = inflater.inflate(R.layout.adapter_track_complaint, parent, false)
            holder = ComplaintViewHolder(itemView)
        }
        return holder
    }

    /**
     * Each branch writes only when the holder class matches the view code, so a mismatched holder
     * is left untouched. Most labels use the view's tag as the lookup key, so those tags must be
     * Strings or the cast throws.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val submitformdata: Notification
        when (getItemViewType(position)) {
            1 -> {
                if (holder is ComplaintViewHolder) {
                    submitformdata = filteredData[position]
                    // Codes 1 and 2 translate labels through dbHelper with localeKey; code 3 uses
                    // SCMUtils.translateLabel instead.
                    holder.typeLabel.text = dbHelper!!.getTextByKey(holder.typeLabel.tag as String, localeKey) + " : "
                    holder.updatedLabel.text = dbHelper!!.getTextByKey(holder.updatedLabel.tag as String, localeKey) + " : "
                    holder.requestIdLabel.text = dbHelper!!.getTextByKey(holder.requestIdLabel.tag as String, localeKey) + " : "
                    holder.subjectLabel.text =  dbHelper!!.getTextByKey(context.resources.getString(R.string.ConnectMe_Subject), localeKey) + " : "
                    holder.statusLabel.text =  dbHelper!!.getTextByKey(context.resources.getString(R.string.ConnectMe_Status), localeKey) + " : "
                    // A billingAccount not in the map falls back to the contact-us string here;
                    // code 2 falls back to the services string.
                    if (serviceNameMap!!.containsKey(submitformdata.billingAccount)) {
                        holder.requestImage.text = serviceNameMap!![submitformdata.billingAccount]
                    } else {
                        holder.requestImage.text = context.resources.getString(R.string.scm_contact_us)
                    }
                    holder.requestNumber.text = submitformdata.notificationNo
                    holder.typeValue.text = submitformdata.complainCategory
                    holder.subjectValue.text = submitformdata.subject
                    holder.statusView.text = submitformdata.status
                    holder.requestUpdated.text = submitformdata.formatDate(submitformdata.creationDateString)
                    // Hidden first because holders are recycled: a card last bound to a closed
                    // item would otherwise keep showing that item's closure date.
                    holder.closureDateLayout.visibility = View.GONE
                    // Both conditions must hold: a non-empty closureDate shows nothing unless the
                    // status is CLOSED.
                    if (!TextUtils.isEmpty(submitformdata.closureDate) && submitformdata.getNotificationStatus() == Notification.NotificationStatus.CLOSED) {
                        holder.closureDateLayout.visibility = View.VISIBLE
                        holder.closureView.text = submitformdata.formatDate(submitformdata.closureDate)
                    }

                    // The listener is replaced on every bind and captures this position's item, so
                    // a recycled card opens the item it currently shows.
                    holder.cardView.setOnClickListener { view ->
                        (context as ServiceRequestActivity).openRequestDetails(submitformdata)
                    }
                }
            }

            // This branch writes the subject into typeValue and does not set subjectValue.
            2 -> {
                if (holder is RequestViewHolder) {
                    submitformdata = filteredData[position]
                    holder.updatedLabel.text = dbHelper!!.getTextByKey(holder.updatedLabel.tag as String, localeKey) + " : "
                    holder.requestIdLabel.text = dbHelper!!.getTextByKey(holder.requestIdLabel.tag as String, localeKey) + " : "
                    holder.typeLabel.text =  dbHelper!!.getTextByKey(context.resources.getString(R.string.ML_Service_Request_Type), localeKey) + " : "
                    holder.statusLabel.text =  dbHelper!!.getTextByKey(context.resources.getString(R.string.ConnectMe_Status), localeKey) + " : "
                    if (serviceNameMap!!.containsKey(submitformdata.billingAccount)) {
                        holder.requestImage.text = serviceNameMap!![submitformdata.billingAccount]
                    } else {
                        holder.requestImage.text = context.resources.getString(R.string.scm_services)
                    }
                    holder.requestNumber.text = submitformdata.notificationNo
                    holder.typeValue.text = submitformdata.subject

                    holder.statusView.text = submitformdata.status
                    holder.requestUpdated.text = submitformdata.formatDate(submitformdata.creationDateString)
                    holder.cardView.setOnClickListener { view ->
                        (context as ServiceRequestActivity).openRequestDetails(submitformdata)
                    }
                    // Same reset-then-show rule as code 1, so recycled cards do not keep an old
                    // closure date.
                    holder.closureDateLayout.visibility = View.GONE
                    if (!TextUtils.isEmpty(submitformdata.closureDate) && submitformdata.getNotificationStatus() == Notification.NotificationStatus.CLOSED) {
                        holder.closureDateLayout.visibility = View.VISIBLE
                        holder.closureView.text = submitformdata.formatDate(submitformdata.closureDate)
                    }
                }
            }

            // Escalated items reach this branch whatever requestType is.
            3 -> if (holder is RequestViewHolder) {
                submitformdata = filteredData[position]
                // The tag must be a String here, since the cast is direct.
                holder.typeLabel.text = SCMUtils.translateLabel(holder.typeLabel.tag as String) + " : "
                holder.updatedLabel.text = SCMUtils.translateLabel(holder.updatedLabel.tag as String) + " : "
                holder.requestIdLabel.text = SCMUtils.translateLabel(holder.requestIdLabel.tag as String) + " : "
                holder.subjectLabel.text = SCMUtils.translateLabel(holder.subjectLabel.tag as String) + " : "
                if (null != holder.closureLabel2) holder.closureLabel2!!.text = SCMUtils.translateLabel(FormatUtils.getLabelKey(holder.closureLabel2!!.tag.toString())) + " : "
                // subjectLabelCopy is the same view as subjectLabel, so this replaces the text set
                // a few lines above.
                if (null != holder.subjectLabelCopy)
                    holder.subjectLabelCopy!!.text = SCMUtils.translateLabel(FormatUtils.getLabelKey(holder.subjectLabelCopy!!.tag.toString())) + " : "
                if (null != holder.dcqLabel)
                    holder.dcqLabel!!.text = SCMUtils.translateLabel(FormatUtils.getLabelKey(holder.dcqLabel!!.tag.toString())) + " : "
                holder.statusLabel.text = SCMUtils.translateLabel(context.resources.getString(R.string.ConnectMe_Status)) + " : "
                holder.requestImage.text = context.resources.getString(R.string.scm_services)
                holder.requestNumber.text = submitformdata.notificationNo
                holder.typeValue.text = submitformdata.complainCategory
                holder.subjectValue.text = submitformdata.subject

                holder.statusView.text = submitformdata.status
                // The updated field is formatted from remarks here, whereas codes 1 and 2 format
                // creationDateString.
                holder.requestUpdated.text = submitformdata.formatDate(submitformdata.remarks)

                // DCQ escalation
                if (null != holder.dcqValue) holder.dcqValue!!.text = FormatUtils.formatValue(submitformdata.resolution).toString()

                // read chooses between formatted values and a literal "N/A"; writing in both
                // branches clears values a recycled card held from an earlier item.
                if (submitformdata.read) {
                    // subjectValueCopy is subjectValue's view, so topicName or "N/A" replaces the
                    // subject written above.
                    if (null != holder.closureValue) holder.closureValue!!.text = submitformdata.formatDate(submitformdata.serviceCategory)
                    if (null != holder.subjectValueCopy) holder.subjectValueCopy!!.text = FormatUtils.formatValue(submitformdata.topicName).toString()
                } else {
                    if (null != holder.closureValue) holder.closureValue!!.text = "N/A"
                    if (null != holder.subjectValueCopy) holder.subjectValueCopy!!.text = "N/A"
                }

                // Shown or hidden on every bind, so a recycled card does not keep the previous
                // item's edit state.
                if (submitformdata.isOpenDcqReduction) {
                    if (null != holder.editView) FormatUtils.showView(holder.editView!!)
                }
                else {
                    if (null != holder.editView) FormatUtils.hideView(holder.editView!!)
                }

                // The safe cast makes the tap do nothing when the context is not a
                // ServiceRequestActivity; the listener is set even while editView is hidden.
                holder.editView?.setOnClickListener { view ->
                    (context as? ServiceRequestActivity)?.openRequestDetails(submitformdata)
                }

            }
        }
    }

    /**
     * Counts filteredData, so after a filter only the matching items are shown.
     */
    override fun getItemCount(): Int {
        return filteredData!!.size
    }

    /**
     * For a non-escalated item, requestType 1 gives code 2, requestType 2 gives code 1, and any
     * other value leaves code 1; escalated items always get 3. Example: requestType 2, escalated
     * false gives 1, the complaint layout.
     */
    override fun getItemViewType(position: Int): Int {
        var viewType = 1
        if (requestType != null) {
            if (filteredData[position].escalated) viewType = 3
            else if (requestType != null && requestType == 2) viewType = 1
            else if (requestType != null && requestType == 1) viewType = 2
        }
        return viewType
    }

    /**
     * Returns the same Filter instance on every call.
     */
    override fun getFilter(): Filter {
        return requestFilter
    }

    /**
     * Unlike clearData, this reloads both lists, so an active filter is dropped and the full new
     * list is shown.
     */
    fun setData(connectMeRequestList: ArrayList<Notification>?) {
        // Both lists are always cleared, so a null or empty list leaves the adapter empty and a
        // later filter with no constraint brings nothing old back.
        originalData.clear()
        filteredData.clear()
        if (connectMeRequestList != null) {
            originalData.addAll(connectMeRequestList)
            filteredData.addAll(connectMeRequestList)
        }
        notifyDataSetChanged()
    }

    /**
     * android.widget.Filter runs performFiltering on a worker thread and publishResults on the
     * main thread.
     */
    private val requestFilter: Filter = object : Filter() {
        // A null results or values leaves filteredData as it was, yet the adapter is still
        // notified.
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            @Suppress("UNCHECKED_CAST")
            results?.values?.let { filteredData = it as ArrayList<Notification> }
            notifyDataSetChanged()
        }

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // The filter builds a fresh list and returns it in results.values. publishResults
            // swaps it into filteredData on the main thread and notifies.
            val filtered = ArrayList<Notification>()
            // TextUtils.isEmpty treats null and "" alike, so either one restores the full
            // originalData.
            if (!TextUtils.isEmpty(constraint)) {
                LogUtils.error(logTag, "Filter: $constraint")
                for (item in originalData) {
                    // An item matches when notificationNo equals the constraint ignoring case, or,
                    // only with requestType 2, when its subject contains it. Example: constraint
                    // "leak" matches subject "Gas Leak" under requestType 2, but under requestType
                    // 1 only a notificationNo equal to "LEAK" in any case matches.
                    if (item.notificationNo.lowercase(Locale.getDefault())
                            .equals(constraint.toString().lowercase(Locale.getDefault()), true) ||
                        requestType == 2 && (item.subject.lowercase(Locale.getDefault())
                            .contains(constraint.toString().lowercase(Locale.getDefault())))) {
                        filtered.add(item)
                    }
                }
            } else {
                filtered.addAll(originalData)
            }
            // count mirrors the list size; publishResults reads only values.
            val results = FilterResults()
            results.values = filtered
            results.count = filtered.size
            return results
        }
    }

}
