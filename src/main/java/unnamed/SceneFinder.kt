package unnamed

import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.Menu
import javafx.scene.control.MenuBar
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.control.TabPane
import javafx.scene.control.TableCell
import javafx.scene.control.TableColumnBase
import javafx.scene.control.TableView
import javafx.scene.control.TreeTableCell
import javafx.scene.control.TreeTableView
import javafx.scene.control.skin.TableColumnHeader

/**
 * Resolves an id path within a [Scene]. The last segment is the id to find.
 * Every preceding segment is a container id, and together they form a
 * descendant selector for the containers that are searched. The returned
 * elements are:
 *
 * - Nodes inside a matched container that carry the id. The container itself
 *   is left out when a container path is given. Column headers and cells whose
 *   table column carries the id are left out, and so are nodes that stand for
 *   a tab carrying the id.
 * - Menu items, tabs and table columns that carry the id. They are collected
 *   from any `MenuBar`, `MenuButton`, `TabPane` or `TableView`/`TreeTableView`
 *   found inside the matched containers.
 *
 * Each element is returned at most once per [find] call.
 *
 * The class holds no state besides the scene, so one instance can be reused
 * for any number of id paths.
 *
 * @param scene the scene matched ids are searched in.
 */
class SceneFinder(private val scene: Scene) {

    /**
     * Resolves [path] and returns the UI identities of the matching elements.
     *
     * @param path a scenegraph id path — space-separated ids.
     * @return the matching elements, each returned once.
     * @throws IllegalArgumentException if [path] is blank.
     */
    fun find(path: String): List<UiNodeSource> {
        // Leading and trailing spaces are dropped first, so " a b " resolves like "a b".
        val segments = path.trim()
        require(segments.isNotEmpty()) { "the id path must not be blank: \"$path\"" }
        // Splitting on a single space means two spaces in a row yield an empty segment, which
        // becomes a "#" selector.
        val parts = segments.split(" ")
        val target = parts.last()
        val containerPath = parts.dropLast(1)
        val searchInContainer = containerPath.isNotEmpty()
        val entries = mutableListOf<UiNodeSource>()
        // Four separate identity sets so each element kind is deduplicated on its own; a node
        // matched under two overlapping roots is reported once.
        val hovered = IdentitySets.identitySet()
        val pressed = IdentitySets.identitySet()
        val selected = IdentitySets.identitySet()
        val focused = IdentitySets.identitySet()
        for (root in resolveRoots(containerPath)) {
            // When a container path is given the container root can itself carry the target id; it
            // is left out so only its descendants are reported.
            for (node in root.lookupAll("#$target").filterNot {
                searchInContainer && it === root
            }.filterNot {
                // Headers and cells of a column with this id, and nodes standing for a tab with
                // this id, are skipped here because the column or tab itself is reported below.
                matchesColumnId(it, target) || matchesTabId(it, target)
            }) {
                if (hovered.add(node)) {
                    entries.add(NodeSource2(node))
                }
            }
            // The descendant list is taken once and walked twice, so menu bar items are always
            // appended before menu button items, tabs and columns found in the same root.
            val descendants = root.lookupAll("*").toList()
            for (node in descendants) {
                when (node) {
                    is MenuBar -> {
                        collectMenuItems(node.menus, target, node, entries, pressed)
                    }
                    else -> {}
                }
            }
            for (node in descendants) {
                when (node) {
                    is MenuButton -> {
                        collectMenuItems(node.items, target, node, entries, pressed)
                    }
                    is TabPane -> {
                        collectTabs(node, target, entries, selected)
                    }
                    is TableView<*> -> {
                        collectColumns(node.columns, target, node, entries, focused)
                    }
                    is TreeTableView<*> -> {
                        collectColumns(node.columns, target, node, entries, focused)
                    }
                    else -> {}
                }
            }
        }
        return entries
    }

    /**
     * Resolves the container `#id` selector path to the subtrees `#id` must
     * match inside.
     *
     * @return the list of container roots to search, or the scene root when
     *   no container path is given.
     */
    private fun resolveRoots(containerPath: List<String>) =
        if (containerPath.isEmpty()) listOf(scene.root)
        else scene.root.lookupAll(containerPath.joinToString(" ") { it.toIdSelector() }).toList()

    /**
     * Whether [node] is a `TableColumnHeader`, `TableCell` or `TreeTableCell`
     * whose table column carries [id].
     */
    private fun matchesColumnId(node: Node, id: String): Boolean {
        val column = when (node) {
            is TableColumnHeader -> node.tableColumn
            is TableCell<*, *> -> node.tableColumn
            is TreeTableCell<*, *> -> node.tableColumn
            else -> null
        }
        return column?.id == id
    }

    /**
     * Whether [node] stands for a tab carrying [id] in its closest enclosing
     * `TabPane`. This holds when such a tab exists and either a tab carrying
     * [id] has the node itself as content, or the node lies outside every
     * tab's content.
     */
    private fun matchesTabId(node: Node, id: String): Boolean {
        val tabPane = findTabPane(node) ?: return false
        if (tabPane.tabs.none { it.id == id }) return false
        // A node counts as the tab when it is that tab's own content, or when it lies outside
        // every tab's content, such as the header area of the pane.
        return tabPane.tabs.any { it.id == id && it.content === node }
                || tabPane.tabs.none { (it.content)?.let { content -> isDescendantOf(node, content) } ?: false }
    }

    /** The closest enclosing `TabPane` of [node], or null when there is none. */
    private fun findTabPane(node: Node): TabPane? {
        var current = node.parent
        while (current != null) {
            if (current is TabPane) return current
            current = current.parent
        }
        return null
    }

    /** Whether [node] lies inside the subtree rooted at [ancestor], [ancestor] itself included. */
    private fun isDescendantOf(node: Node, ancestor: Node): Boolean {
        var current: Node? = node
        while (current != null) {
            if (current === ancestor) return true
            current = current.parent
        }
        return false
    }

    private fun collectMenuItems(
        items: List<MenuItem>,
        id: String,
        owner: Node,
        entries: MutableList<UiNodeSource>,
        pressed: MutableSet<Any>,
    ) {
        for (item in items) {
            // The id check and the set add are joined by &&, so an item is marked only when it
            // matches; nested menus are still walked for every item.
            if (item.id == id && pressed.add(item)) entries.add(MenuItemSource(item, owner))
            if (item is Menu) collectMenuItems(item.items, id, owner, entries, pressed)
        }
    }

    private fun collectTabs(tabPane: TabPane, id: String, entries: MutableList<UiNodeSource>, selected: MutableSet<Any>) {
        for (tab in tabPane.tabs) {
            if (tab.id == id && selected.add(tab)) entries.add(TabSource(tab, tabPane))
        }
    }

    private fun collectColumns(
        columns: List<TableColumnBase<*, *>>,
        id: String,
        owner: Node,
        entries: MutableList<UiNodeSource>,
        focused: MutableSet<Any>,
    ) {
        for (column in columns) {
            if (column.id == id && focused.add(column)) entries.add(TableColumnSource(column, owner))
            // Nested column groups are walked recursively, so a child column inside a grouped
            // header is found as well as a top-level one.
            collectColumns(column.columns, id, owner, entries, focused)
        }
    }

    private fun String.toIdSelector() = "#$this"
}
