package app.base

import androidx.drawerlayout.widget.DrawerLayout

/**
 * What the side menu asks of the screen that holds its drawer.
 */
interface DrawerEventListener {
    /**
     * Every listener added here should be taken off again with removeDrawerListener.
     */
    fun addDrawerListener(listener: DrawerLayout.DrawerListener)

    fun removeDrawerListener(listener: DrawerLayout.DrawerListener)

    fun togglePopMenu()
}
