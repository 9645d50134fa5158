/*
 * Single-method callback interface whose implementers supply a no-argument onRefresh action.
 */
package app.callbacks

interface RefreshListener {
    fun onRefresh()
}
