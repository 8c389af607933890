package unnamed

import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.ContextMenu
import javafx.scene.control.Menu
import javafx.scene.control.MenuBar
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.SplitMenuButton
import javafx.scene.control.TabPane
import javafx.scene.control.TitledPane
import javafx.scene.control.skin.TableColumnHeader
import javafx.stage.Window

object MenuNodeLocator {

    /**
     * Picks the node for a match by its source kind; returns null when that kind's lookup finds
     * nothing, without any fallback.
     */
    fun resolveNode(b: WindowMatch): Node? {
        val match = b.match
        return when (match) {
            is NodeSource2 -> match.node
            is MenuItemSource -> resolveMenuItemTarget(match, b)
            is TabSource -> resolveTabTarget(match)
            is TableColumnSource -> findColumnHeader(match)
        }
    }

    /**
     * Falls back to the source's own lookupNode only when resolveNode gives null.
     */
    fun resolveNodeOrFallback(b: WindowMatch): Node =
        resolveNode(b) ?: b.match.lookupNode

    // Finds the node shown for [item] in the context menus of [ancestry]:
    // by identity first, then by matching [path].
    fun findMenuItemNode(item: MenuItem, ancestry: List<Window>, path: List<MenuItem> = emptyList()): Node? {
        val itemsWithNodes = ancestry.asSequence()
            .filterIsInstance<ContextMenu>()
            .flatMap { it.allNodesOf() }
            .mapNotNull { it.wrapMenuItem() }
            .toList()
        // An identity match wins over a path match, so an item whose id or text matches the path
        // never shadows the exact item.
        return itemsWithNodes.find { it.menuItem === item }?.node
            ?: itemsWithNodes.find { matchesPath(it.menuItem, path) }?.node
    }

    // Reads the MenuItem a node was tagged with in its properties, if any.
    private fun Node.findMenuItem(): MenuItem? =
        if (hasProperties()) properties[MenuItem::class.java] as? MenuItem else null

    // Compares the item's parent chain against [path] (outermost first),
    // step by step by identity or by id/text.
    private fun matchesPath(item: MenuItem?, path: List<MenuItem>): Boolean {
        var current = item
        // Walks the path innermost first while climbing the item's parentMenu chain, so both
        // advance in step.
        for (required in path.asReversed()) {
            val live = current ?: return false
            // Reaching the very same item ends the check early as a match, whatever lies further
            // out.
            if (live === required) return true
            val key = required.menuKey ?: return false
            if (live.menuKey != key) return false
            current = live.parentMenu
        }
        // An empty path never matches; otherwise the item's chain must end exactly where the path
        // does, so a deeper item with the same tail is rejected.
        return path.isNotEmpty() && current == null
    }

    /**
     * The id is preferred; text is used only when the item has no id.
     */
    private val MenuItem.menuKey: String? get() = id ?: text

    // Maps a visible menu to its button in the MenuBar's container by position.
    fun findMenuButton(bar: MenuBar, menu: Menu): MenuButton? {
        val visibleMenus = bar.menus.filter { it.isVisible }
        // The index counts visible menus only, since hidden menus get no button in the container.
        val idx = visibleMenus.indexOfFirst { it === menu }.takeIf { it >= 0 } ?: return null
        val container = bar.childrenUnmodifiable.find { "container" in it.styleClass } as? Parent ?: return null
        return container.childrenUnmodifiable.filterIsInstance<MenuButton>().getOrNull(idx)
    }

    // Resolves a menu item's node via the item's id, scoped to whichever
    // owner holds the item - the MenuBar (top-level menus) or the
    // ContextMenu's scene. The item needs an id and must belong to that owner.
    private fun resolveMenuItemTarget(source: MenuItemSource, b: WindowMatch): Node? {
        val item = source.menuItem
        val id = item.id ?: return null
        (source.node as? MenuBar)?.let { bar ->
            if (bar.menus.any { it === item })
                // Top-level menus appear as MenuButtons; more than one node with the id gives null
                // rather than a guess.
                return bar.lookupAll("#$id").filterIsInstance<MenuButton>().singleOrNull()
        }
        ((b.window as? ContextMenu)?.let { menu ->
            if (menu.items.any { it === item }) return menu.scene?.root?.lookupAll("#$id")?.singleOrNull()
        })
        return null
    }

    // Resolves a tab's node via the tab's id, scoped to the TabPane that
    // owns the tab: the TabPane itself, nodes whose nearest TabPane is
    // another one, and nodes inside any tab's content are skipped.
    // Returns null when the tab has no id or no single candidate remains.
    private fun resolveTabTarget(source: TabSource): Node? {
        val id = source.tab.id ?: return null
        val tp = source.tabPane
        return tp.lookupAll("#$id")
            .filter { it !== tp && it.findTabPane() === tp && tp.tabs.none { t -> t.content?.isAncestorOf(it) == true } }
            .singleOrNull()
    }

    fun SplitMenuButton.findArrowButton(): Node? =
        childrenUnmodifiable.find { "arrow-button" in it.styleClass }

    fun TitledPane.findTitleNode(): Node? =
        childrenUnmodifiable.find { "title" in it.styleClass }

    private fun findColumnHeader(source: TableColumnSource): Node? =
        source.node.lookupAll(".column-header").filterIsInstance<TableColumnHeader>()
            .find { it.tableColumn === source.column }

    private fun Node.findTabPane(): TabPane? {
        // Starts at the parent, so a TabPane never finds itself.
        var current: Node? = this.parent
        while (current != null) {
            if (current is TabPane) return current
            current = current.parent
        }
        return null
    }

    private fun Node.isAncestorOf(target: Node): Boolean =
        generateSequence(target) { it.parent }.any { it === this }

    private fun ContextMenu.allNodesOf(): Sequence<Node> =
        scene?.root?.lookupAll("*")?.asSequence() ?: emptySequence()

    private fun Node.wrapMenuItem(): MenuItemNodePair? {
        val item = findMenuItem() ?: return null
        return MenuItemNodePair(this, item)
    }
}
