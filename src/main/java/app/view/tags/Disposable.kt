package app.view.tags

/**
 * Something held for a view that is released when the view's holder is emptied.
 */
internal fun interface Disposable {
    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun dispose()
}
