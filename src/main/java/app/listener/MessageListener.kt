/*
 * Declares a single callback that receives one message as a string.
 */
package app.listener

interface MessageListener {
    fun onMessage(message : String)
}
