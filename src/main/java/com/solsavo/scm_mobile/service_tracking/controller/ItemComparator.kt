package com.solsavo.scm_mobile.service_tracking.controller

import app.model.dcq.Notification

import java.util.Comparator

// Comparator to sort newest first
class ItemComparator : Comparator<Notification?> {
    override fun compare(o1: Notification?, o2: Notification?): Int {
        // A null on either side counts as equal, so nulls keep no defined place in the order.
        if (o1 == null || o2 == null) return 0
        // Newer date first
        val dateCompare = o2.getCreationDate().compareTo(o1.getCreationDate())
        if (dateCompare != 0) {
            return dateCompare
        }

        // Same creationDate: longer notificationNo first
        if (o1.notificationNo.length != o2.notificationNo.length) {
            return o2.notificationNo.length - o1.notificationNo.length
        }

        // Same length: fallback to reversed string comparison
        return o2.notificationNo.compareTo(o1.notificationNo)
    }
}
