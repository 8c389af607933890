/*
 * Gathers every menu item reachable from a list of windows, pairing each with its window, the node
 * it hangs from, and the chain of menu texts leading to it. Ordinary windows are scanned first for
 * menu bars and for menu buttons outside menu bars. Context-menu windows are handled afterwards,
 * anchored to their owner node. One shared set of already-seen items spans the whole walk, so an
 * item reachable from several places is reported only under the first one visited.
 */
package unnamed

import java.util.Collections
import java.util.IdentityHashMap
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.ContextMenu
import javafx.scene.control.Menu
import javafx.scene.control.MenuBar
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.stage.Window
import kotlin.sequences.generateSequence

object MenuItemCollector {
    fun collectMenuItems(windows: List<Window>): List<MenuItemPath> {
        val result = mutableListOf<MenuItemPath>()
        // Compares items by reference, not `equals`.
        val seen = Collections.newSetFromMap(IdentityHashMap<MenuItem, Boolean>())

        windows.filterNot { it is ContextMenu }.forEach { window ->
            val root = window.scene?.root ?: return@forEach
            val nodes = root.lookupAll("*")?.toList() ?: return@forEach

            nodes.filterIsInstance<MenuBar>().forEach { menuBar ->
                addMenuItems(menuBar.menus, WindowNodeRef(window, menuBar), result, seen, emptyList())
            }

            // Menu buttons placed inside a menu bar are skipped here
            nodes.filterIsInstance<MenuButton>()
                .filterNot { it.ancestors().any { parent -> parent is MenuBar } }
                .forEach { menuButton ->
                    addMenuItems(menuButton.items, WindowNodeRef(window, menuButton), result, seen, emptyList())
                }
        }

        // Context menus come last, so items already claimed by a bar or button are not repeated
        // here.
        windows.filterIsInstance<ContextMenu>().forEach { contextMenu ->
            addMenuItems(contextMenu.items, WindowNodeRef(contextMenu, contextMenu.ownerNode), result, seen, emptyList())
        }
        return result
    }

    private fun addMenuItems(
        items: List<MenuItem>,
        nodeRef: WindowNodeRef,
        result: MutableList<MenuItemPath>,
        seen: MutableSet<MenuItem>,
        parentPath: List<String>,
    ) {
        items.forEach { item ->
            if (!seen.add(item)) return@forEach

            // Example: "File" > "Recent" > "a.txt" gives the path ["File", "Recent", "a.txt"]; a
            // null text becomes "".
            val path = parentPath + item.text.orEmpty()
            result += MenuItemPath(nodeRef, item, path)
            // Submenu items inherit this path and keep the top-level node reference.
            if (item is Menu) {
                addMenuItems(item.items, nodeRef, result, seen, path)
            }
        }
    }

    /**
     * Starts at the direct parent, excluding the node itself, and ends at the scene root.
     */
    private fun Node.ancestors(): Sequence<Parent> =
        generateSequence(parent, Node::getParent)
}
