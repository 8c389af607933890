/*
 * Searches the scenes of all showing windows for UI elements that match a query and returns one
 * WindowMatch per hit; it must run on the JavaFX application thread. Each scene goes through
 * SceneFinder. When the window is a ContextMenu, the search also collects menu items whose id
 * equals the last space-separated word of the query. One identity set is shared by all windows, so
 * each menu item is reported only once.
 */
package unnamed

import javafx.application.Platform
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.ContextMenu
import javafx.scene.control.Menu
import javafx.scene.control.MenuItem
import javafx.stage.PopupWindow
import javafx.stage.Window
import java.util.Collections
import java.util.IdentityHashMap

object WindowSearch {
    fun findEverywhere(query: String, windows: List<Window>): List<WindowMatch> {
        check(Platform.isFxApplicationThread()) { "WindowSearch.findEverywhere must run on the JavaFX application thread" }

        val normalizedQuery = query.trim()
        // The id is the last space-separated word: " Save As " trims to "Save As" and gives the id
        // "As".
        val normalizedId = normalizedQuery.split(" ").last()
        // Menu items are compared by reference, not by equals, so two equal but distinct items are
        // both kept.
        val matchedMenuItems = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
        val result = mutableListOf<WindowMatch>()

        for (stageWindow in windows) {
            if (!stageWindow.isShowing) continue
            val scene = stageWindow.scene ?: continue
            collectMatches(stageWindow, scene, query, normalizedId, matchedMenuItems, result)
        }
        return result
    }

    private fun collectMatches(window: Window, scene: Scene, query: String, id: String, matchedMenuItems: MutableSet<Any>, result: MutableList<WindowMatch>) {
        val owner: Node? = (window as? PopupWindow)?.ownerNode
        // Only context menus are searched by id, including items inside nested Menus.
        val contextMenuItems = if (window is ContextMenu) findMenuItemsById(window.items, id) else emptyList()

        for (match in SceneFinder(scene).find(query)) {
            // add returns false for an item already reported, so that hit is skipped.
            if (match is MenuItemSource && !matchedMenuItems.add(match.menuItem)) continue
            // Node hits whose id matches are dropped when the context menu has items with that id,
            // so the menu item is reported in their place.
            if (match is NodeSource2 && contextMenuItems.isNotEmpty() && match.node.id == id) continue
            result.add(match.createLocator(window, owner))
        }

        // Adds context-menu items that SceneFinder did not report, using the owner node, or else
        // the scene root.
        contextMenuItems.forEach { menuItem ->
            if (matchedMenuItems.add(menuItem)) {
                result.add(MenuItemSource(menuItem, owner ?: scene.root).createLocator(window, owner))
            }
        }
    }

    /**
     * Depth-first: a matching Menu is added before any matching items nested inside it.
     */
    private fun findMenuItemsById(items: List<MenuItem>, id: String): List<MenuItem> {
        val result = mutableListOf<MenuItem>()
        items.forEach { item ->
            if (item.id == id) result.add(item)
            if (item is Menu) result.addAll(findMenuItemsById(item.items, id))
        }
        return result
    }
}
