package unnamed

import javafx.scene.control.Menu
import javafx.scene.control.MenuBar
import javafx.scene.control.MenuItem

// A menu bar, one of its menus and an item of that menu.
internal class MenuChain(
    val menuBar: MenuBar,
    val menu: Menu,
    val menuItem: MenuItem,
) {
    // True when the menu, the item and the bar are all visible and enabled.
    fun isUsable(): Boolean =
        menu.isVisible && !menu.isDisable && menuItem.isVisible && !menuItem.isDisable && menuBar.isVisible && !menuBar.isDisabled
}
