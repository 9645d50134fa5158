package com.solsavo.scm_mobile.service_tracking.controller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Only reacts while the fragment is in track mode, where it replays a tap on the track request
 * layout.
 */
class ActionReceiver(private val fragment: ServiceRequestFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // In track mode, simulate a tap on the track request layout
        if (fragment.mode == ServiceRequestFragment.MODE_TRACK) {
            val parentBinding = fragment.binding
            parentBinding.llTrackrequest.performClick()
        }
    }
}
