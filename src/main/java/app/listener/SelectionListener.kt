/*
 * Callback contract for reporting that a ServiceTopic was chosen.
 */
package app.listener

import app.model.dcq.ServiceTopic

interface SelectionListener {
    fun onSelected(topic: ServiceTopic)
}
