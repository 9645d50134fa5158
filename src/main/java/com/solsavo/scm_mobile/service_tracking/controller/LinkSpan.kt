package com.solsavo.scm_mobile.service_tracking.controller

import android.app.AlertDialog
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.solsavo.scm_mobile.utilities.AppPreferences
import com.solsavo.scm_mobile.utilities.GlobalAccess

import java.lang.ref.WeakReference

import kotlin.jvm.internal.Ref

/**
 * The dialog is held through a shared weak reference so the span can close it without keeping it
 * alive.
 */
class LinkSpan(
    private val dialogRef: Ref.ObjectRef<WeakReference<AlertDialog>?>,
    private val fragment: ServiceRequestFragment
) :
    ClickableSpan() {
    override fun onClick(widget: View) {
        // Dismiss the dialog before switching the mode
        dialogRef.element?.get()?.dismiss()

        // Mode switches only while the fragment is attached to an activity.
        if (fragment.activity != null) {
            fragment.navigateToMode(ServiceRequestFragment.MODE_TRACK)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The link colour is parsed from the stored primary colour preference; a value that is
        // not a colour string makes parseColor throw.
        ds.linkColor = Color.parseColor(
            AppPreferences.getInstance(GlobalAccess.getInstance()).getPrimaryColor()
        )
        ds.setUnderlineText(false)
    }
}
