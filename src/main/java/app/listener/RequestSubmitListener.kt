/*
 * Declares a callback that is invoked with the Notification of a submitted request.
 */
package app.listener

import app.model.dcq.Notification

interface RequestSubmitListener {
    fun onRequestSubmit(notification: Notification)
}
