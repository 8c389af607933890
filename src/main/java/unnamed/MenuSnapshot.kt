/*
 * Holds lists of menus and menu items with an optional PopupSpec.
 */
package unnamed

import javafx.scene.control.Menu
import javafx.scene.control.MenuItem

private class MenuSnapshot(val menus: List<Menu>, val items: List<MenuItem>, val state: PopupSpec?)
