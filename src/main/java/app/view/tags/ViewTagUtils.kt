/*
 * Gives each view a lazily created ViewDisposables holder, stored under the disposeTag tag.
 * disposeViewTree disposes the holders on the view and every descendant, while disposeChildren
 * covers only direct children. A view without a holder gets an empty one. setDisposeEnabled just
 * stores a flag under enabledTag.
 */
package app.view.tags

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.children
import com.ggl.gujaratgas.R

fun View.disposeViewTree() = allViews.forEach { child -> child.getDisposables().disposeAll() }
fun ViewGroup.disposeChildren() = children.forEach { child -> child.getDisposables().disposeAll() }

// Returns the holder stored in the view's tag, creating and tagging it on first use.
private fun View.getDisposables(): ViewDisposables {
        var disposables: ViewDisposables? = getTag(R.id.disposeTag) as ViewDisposables?
        return if (disposables == null) {
            disposables = ViewDisposables()
            setTag(R.id.disposeTag, disposables)
            disposables
        } else {
            disposables
        }
    }
fun View.setDisposeEnabled(value: Boolean) {
    setTag(R.id.enabledTag, value)
}
