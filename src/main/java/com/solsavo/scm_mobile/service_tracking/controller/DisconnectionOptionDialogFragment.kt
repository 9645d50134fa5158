/*
 * Shows a no-title, non-cancelable dialog listing disconnection periods of 270, 365, 540 and 730
 * days and reports the chosen one. onCreateView builds one label per DAY_OPTIONS entry from a
 * translated template and gives them to DisconnectionDaysAdapter, with this fragment as its
 * listener. A tap on a row marks it checked and calls onValueChanged here. That method swaps the
 * label for the matching day count, forwards it to the listener from setListener, and closes the
 * dialog.
 */
package com.solsavo.scm_mobile.service_tracking.controller

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import com.ggl.gujaratgas.R
import com.solsavo.scm_mobile.utilities.GlobalAccess
import com.solsavo.scm_mobile.utilities.SCMUtils
import app.listener.ValueListener

class DisconnectionOptionDialogFragment : DialogFragment(), ValueListener {
    private var globalAccess: GlobalAccess? = null
    private var listener: ValueListener? = null


    companion object FACTORY {
        /**
         * Order matters: labels are built in this order, so a row's position indexes this array
         * directly in onValueChanged.
         */
        private val DAY_OPTIONS =
            arrayOf(270, 365, 540, 730)

        fun create(): DisconnectionOptionDialogFragment {
            val args = Bundle()
            val fragment = DisconnectionOptionDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Ignores the label text and sends the day count instead; position 1, for example, forwards
     * "365". The dialog closes even when no listener is set.
     */
    override fun onValueChanged(data: String, position: Int) {
        if (listener != null) {
            listener?.onValueChanged(
                DAY_OPTIONS[position].toString(),
                position
            )
        }
        this.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.dialog_disconnection_option, container, false)
        globalAccess = GlobalAccess.getInstance()

        val lvOptions = rootView.findViewById<ListView>(R.id.lv_options)
        val options: MutableList<String> = ArrayList()
        val btnCancel = rootView.findViewById<View>(R.id.btnCancel)
        var message: String
        if (btnCancel != null) {
            btnCancel.setOnClickListener { v: View? -> this.dismiss() }
        }

        for (days in DAY_OPTIONS) {
            val rawTemplate =SCMUtils.getTranslatedString(R.string.ML_DISCONNECTION_DAYS_TEMPLATE)
            // Falls back to the bundled template when the translated one is empty.
            val template =if (TextUtils.isEmpty(rawTemplate)) getString(R.string.disconnection_option_template) else rawTemplate

            // Each label is the template with {days} replaced by that entry, so 540 yields the
            // template with 540 in its place.
            message = template.replace("{days}", days.toString() + "", false)
            options.add(message)
        }
        // context!! throws if the fragment has no context at this point.
        val adapter = DisconnectionDaysAdapter(options, context!!, this)
        lvOptions?.setAdapter(adapter)
        lvOptions?.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long -> }
        globalAccess!!.translateViewGroup(rootView as ViewGroup)
        return rootView
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        // Leaves Cancel or a row selection as the only ways to close the dialog.
        setCancelable(false)
    }

    fun setListener(listener: ValueListener?) {
        this.listener = listener
    }

    /**
     * Single-choice adapter: keeps the checked row in selectedPosition and reports taps through
     * listener.
     */
    private class DisconnectionDaysAdapter(
        data: MutableList<String>,
        context: Context,
        listener: ValueListener?,
        initialSelection: Int = -1
    ) : ArrayAdapter<String>(
        context, R.layout.list_item_view_for_signle_coice_alert_dialog,
        data
    ) {
        /**
         * -1 means no row is checked; init overwrites it with initialSelection, which also
         * defaults to -1.
         */
        private var selectedPosition: Int = -1 // No selection by default
        private var data: MutableList<String> = data
        private var listener: ValueListener? = null


        init {
            this.selectedPosition = initialSelection // Set initial selection
            this.data = data
            this.listener = listener
        }

        /**
         * Reuses convertView and its tagged ViewHolder when given, otherwise inflates a row and
         * stores a new holder in its tag. Every bind resets the text, the checked state and a
         * click listener for the current position, so recycled rows never keep stale values.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: ViewHolder

            if (convertView == null) {
                holder = ViewHolder()
                view = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_view_for_signle_coice_alert_dialog, null, false)
                holder.setLabel(view.findViewById<CheckedTextView>(android.R.id.text1))
                view.setTag(holder)
            } else {
                holder = convertView.getTag() as ViewHolder
                view = convertView
            }
            val label = holder.getLabel()
            if (label != null) {
                label.setText(data[position])
            }

            val label1 = holder.getLabel()
            if (label1 != null) {
                label1.setChecked(position == selectedPosition)
            }

            val label2 = holder.getLabel()
            if (label2 != null) {
                label2.setOnClickListener(View.OnClickListener { v: View? ->
                    selectedPosition = position
                    notifyDataSetChanged()
                    if (listener != null) {
                        listener?.onValueChanged(data[position], position)
                    }
                })
            }

            return view
        }

        /**
         * Caches the row's CheckedTextView so recycled rows skip findViewById.
         */
        private inner class ViewHolder {
            private var label: CheckedTextView? = null

            fun getLabel(): CheckedTextView? {
                return label
            }

            fun setLabel(label: CheckedTextView?) {
                this.label = label
            }
        }
    }
}
