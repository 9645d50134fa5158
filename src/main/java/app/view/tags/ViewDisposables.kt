/*
 * Holds one view's Disposable objects; disposeAll calls dispose on each of them and leaves the
 * list unchanged.
 */
package app.view.tags

internal class ViewDisposables {
    private val disposables: MutableList<Disposable> = ArrayList()
    fun disposeAll() {
        // last added is disposed first
        for (i in disposables.lastIndex downTo 0) {
            disposables[i].dispose()
        }
    }
}
