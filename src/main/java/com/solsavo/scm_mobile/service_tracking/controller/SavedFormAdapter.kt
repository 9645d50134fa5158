/*
 * Shows saved, unfinished forms in a RecyclerView, one row per Notification, with translated
 * labels beside each form's request id, topic and saved date. onCreateViewHolder inflates rows,
 * and onBindViewHolder fills them and wires the row's menu icon to a popup. In that popup, Delete
 * is passed to the owning fragment, and Edit opens the form screen with the saved id and template
 * details. Edit picks the form type from the hosting activity's mode. The list can be replaced or
 * emptied from outside, and each change redraws every row.
 */
package com.solsavo.scm_mobile.service_tracking.controller

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.ggl.gujaratgas.R
import com.solsavo.room.db.ScmDBHelper
import com.solsavo.scm_mobile.activity.GarvaVioActivity
import com.solsavo.scm_mobile.fragments.smartforms.GarvaVioFragment
import com.solsavo.scm_mobile.utilities.AppConstants
import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.GlobalAccess
import app.model.dcq.Notification
import java.util.ArrayList

class SavedFormAdapter(
    private val context: Context,
    private var savedForms: ArrayList<Notification>?,
    private val fragment: ServiceRequestFragment? // Receives delete requests for saved forms
) : RecyclerView.Adapter<SavedFormAdapter.SavedFormViewHolder>() {

    /**
     * The inflater, database helper and language key are fetched once per adapter, and every label
     * lookup in binding and in the popup reuses them.
     */
    private val inflater: LayoutInflater? = LayoutInflater.from(context)
    private val dbHelper: ScmDBHelper? = ScmDBHelper.getInstance(GlobalAccess.getInstance().getApplicationContext())
    /**
     * The language key read from preferences selects which translation getTextByKey returns.
     */
    private val userKey: String? = AppPreferences.getInstance(GlobalAccess.getInstance().getApplicationContext())
        .getString(AppConstants.getLanguageKey())

    /**
     * Empties the current list in place rather than replacing it, so any caller holding the same
     * list object sees it emptied too, then redraws all rows.
     */
    fun clearSavedForms() {
        if (savedForms != null) {
            if (savedForms!!.size > 0) {
                savedForms!!.clear()
            }
        }
        notifyDataSetChanged()
    }

    /**
     * When the new list has items, the old list is first emptied in place, which also empties it
     * for any other holder of that object. A null or empty new list skips that step and only
     * replaces the reference.
     */
    fun setSavedForms(savedForms: ArrayList<Notification>?) {
        if (savedForms != null && savedForms.size > 0) {
            this.savedForms!!.clear()
            this.savedForms = null
        }
        this.savedForms = savedForms
        notifyDataSetChanged()
    }

    private fun attachMenuListener(holder: SavedFormViewHolder, position: Int) {
        // The listener captures the position from the last bind, so the popup's actions refer to
        // the form shown at that bind.
        holder.menuIconText!!.setOnClickListener { v: View? -> showPopupMenu(holder, position, v) }
    }

    private fun showPopupMenu(holder: SavedFormViewHolder, position: Int, anchor: View?) {
        // A fresh popup is built on each tap and anchored to the row's menu icon, so its titles
        // are translated again every time it opens.
        val popup = PopupMenu(context, holder.menuIconText!!)
        popup.menuInflater.inflate(R.menu.service_request_option_menu, popup.menu)
        // The menu's titles are label keys, shown in the user's language like the row's labels.
        for (i in 0 until popup.menu.size()) popup.menu.getItem(i).title = dbHelper!!.getTextByKey(popup.menu.getItem(i).title.toString(), userKey)
        popup.setOnMenuItemClickListener { item: MenuItem? -> onMenuItemClick(position, item) }
        popup.show()
    }

    /**
     * Returns false for every item, handled or not.
     */
    private fun onMenuItemClick(position: Int, item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            R.id.deleteMenu -> {
                // Deletion and any refresh of the list are left to the fragment, and this adapter
                // does not remove the row itself.
                fragment!!.deleteSavedForm(savedForms!![position])
                false
            }
            R.id.editMenu -> {
                val bundle = Bundle()
                // Saved forms reuse Notification fields: categoryCode holds the (encrypted) save
                // id, as for Delete, billingAccount the template type id and complainCategory the
                // template name.
                bundle.putString("EncSaveID", savedForms!![position].categoryCode)
                bundle.putString("templateTypeId", savedForms!![position].billingAccount)
                bundle.putString("templateName", savedForms!![position].complainCategory)
                bundle.putBoolean("saveoptionshow", true)
                // The cast requires the adapter's context to be a ServiceRequestActivity.
                // Dashboard mode opens the form as SERVICE, and every other mode opens it as
                // CONNECT_ME.
                if ((context as ServiceRequestActivity).mode == ServiceRequestActivity.MODE_DASHBOARD) {
                    GarvaVioActivity.startWithExtras(context, GarvaVioFragment.FormType.SERVICE, bundle, false)
                } else {
                    GarvaVioActivity.startWithExtras(context, GarvaVioFragment.FormType.CONNECT_ME, bundle, false)
                }
                false
            }
            else -> false
        }
    }

    override fun onBindViewHolder(holder: SavedFormViewHolder, position: Int) {
        val savedForm: Notification = savedForms!![position]
        // Each label text is a string resource used as a lookup key, translated for the user's
        // language and suffixed with " :".
        holder.savedDateText!!.text = dbHelper!!.getTextByKey(
            context.resources.getString(R.string.ML_Saved_Date),
            userKey
        ) + " :"
        holder.formTopicText!!.text = dbHelper!!.getTextByKey(
            context.resources.getString(R.string.ML_From_Topic),
            userKey
        ) + " :"
        holder.requestIdText!!.text = dbHelper!!.getTextByKey(
            context.resources.getString(R.string.ML_Request_Id),
            userKey
        ) + " :"
        // As with the Edit extras, Notification fields are reused: notificationNo is shown as the
        // request id, complainCategory as the topic and departmentCode as the saved date.
        holder.requestIdValueText!!.text = savedForm.notificationNo
        holder.formTopicValueText!!.text = savedForm.complainCategory
        holder.savedDateValueText!!.text = savedForm.departmentCode
        attachMenuListener(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SavedFormViewHolder {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        val view = inflater!!.inflate(R.layout.service_saved_form_item, parent, false)
        return SavedFormViewHolder(view)
    }

    override fun getItemCount(): Int {
        return savedForms!!.size
    }

    /**
     * Looks up the row's views once when the row is created. The three label views receive
     * translated text, and the three value views receive the form's data.
     */
    class SavedFormViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val savedDateText: TextView? = itemView.findViewById(R.id.txtSavedDate)
        val requestIdText: TextView? = itemView.findViewById(R.id.txtRequestId)
        val formTopicText: TextView? = itemView.findViewById(R.id.txtFormTopic)
        val menuIconText: TextView? = itemView.findViewById(R.id.txtMenuIcon)
        val requestIdValueText: TextView? = itemView.findViewById(R.id.txtRequestIdValue)
        val formTopicValueText: TextView? = itemView.findViewById(R.id.txtFormTopicValue)
        val savedDateValueText: TextView? = itemView.findViewById(R.id.txtSavedDateValue)
    }
}
