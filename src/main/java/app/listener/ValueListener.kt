/*
 * Callback contract reporting a changed string value together with its position.
 */
package app.listener

interface ValueListener {
    fun onValueChanged(value: String, position: Int)
}
