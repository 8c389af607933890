@file:JvmName("MenuItemVisibility")

package unnamed

import javafx.scene.control.MenuItem

/**
 * Whether [item] is on screen: its parent menu is showing when it has one, otherwise its
 * parent pop-up is; false when it has neither.
 */
fun isShowing(item: MenuItem): Boolean =
    item.parentMenu?.isShowing
        ?: item.parentPopup?.isShowing
        ?: false
