/*
 * Builds SceneNode descriptions of a JavaFX window's scene graph, starting from the children of a
 * given node and going down to a depth limit. collectItem sorts each child entry into a tab, a
 * table column or a plain node and hands it to the matching builder. Each builder calls
 * buildChildren, which calls collectItem again with one level less, so the walk is a mutual
 * recursion bounded by remainingDepth. While building, enabled and visible controls that get no
 * path, and tree rows whose item text cannot be read, are appended to entries. Cell addresses come
 * from the row, column or tree path of the surrounding view, with one cached node snapshot per
 * Cell.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.address.AddressPart
import com.alravia.dbschema.ai.mcp.puppet.screen.find.SceneRole
import com.alravia.dbschema.ai.mcp.puppet.screen.geometry.ScreenBounds
import com.alravia.dbschema.ai.mcp.puppet.screen.scene.PartAddress
import com.alravia.dbschema.ai.mcp.puppet.screen.scene.SceneNode
import com.alravia.dbschema.ai.mcp.puppet.screen.scene.ViewCellAddress

import java.util.IdentityHashMap

import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.Cell
import javafx.scene.control.CheckBox
import javafx.scene.control.ChoiceBox
import javafx.scene.control.ColorPicker
import javafx.scene.control.ComboBox
import javafx.scene.control.DatePicker
import javafx.scene.control.IndexedCell
import javafx.scene.control.Labeled
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.control.PasswordField
import javafx.scene.control.Slider
import javafx.scene.control.Spinner
import javafx.scene.control.SplitMenuButton
import javafx.scene.control.TableCell
import javafx.scene.control.TableColumnBase
import javafx.scene.control.TableRow
import javafx.scene.control.TableView
import javafx.scene.control.TextInputControl
import javafx.scene.control.TitledPane
import javafx.scene.control.ToggleButton
import javafx.scene.control.TreeCell
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeTableCell
import javafx.scene.control.TreeTableRow
import javafx.scene.control.TreeTableView
import javafx.scene.control.TreeView
import javafx.scene.web.WebView
import javafx.stage.Window
import javafx.util.StringConverter

import org.controlsfx.control.CheckComboBox

/**
 * Keeps state for one walk of one window: the entries it gathers and the per-cell snapshot cache
 * both belong to this instance.
 */
internal class SceneTreeCollector(
    private val context: SceneSearcher,
    private val window: Window,
    private val options: WalkOptions,
    private val idResolver: MenuPathResolver,
) {
    /**
     * Grows as nodes are built: each is a control that lacks a usable path, or a tree row that
     * cannot be read. Child entries are added before their parent's, because children are built
     * first.
     */
    val entries = mutableListOf<UnaddressedControl>()

    /**
     * Lazy, so the window is described only once and only if at least one entry is recorded.
     */
    private val windowTitle: String by lazy {
        context.host.describeWindow(window)
    }

    // One list snapshot per Cell, shared across all its controls for the
    // duration of this walk (one call for any number of cell controls)
    private val cellRowCache: MutableMap<Cell<*>, List<Node>> = IdentityHashMap()

    /** Turns a node's children into scene nodes, up to remainingDepth levels. */
    fun collectEntries(parent: Node, remainingDepth: Int): List<SceneMatch> {
        // The parent itself is not included, only its children. With remainingDepth 1 the children
        // are built, but their own children are only probed and flagged as truncated.
        val results = mutableListOf<SceneMatch>()
        for (entry in SceneTreeWalker.getChildWrappers(parent)) {
            collectItem(entry, results, remainingDepth)
        }
        return results
    }

    private fun collectItem(entry: SelectionEvent, results: MutableList<SceneMatch>, remainingDepth: Int) {
        when (entry) {
            is TabEntry -> results.add(buildTab(entry, remainingDepth))

            is TableColumnEntry -> {
                // A column is kept when interactiveOnly is off, or when the column and every
                // parent column above it are visible.
                if (!options.interactiveOnly || entry.column.isHiddenColumn()) {
                    results.add(buildColumn(entry, remainingDepth))
                }
            }

            is NodeEntry2 -> {
                // Without interactiveOnly every node is kept, including invisible ones.
                if (!options.interactiveOnly) {
                    results.add(buildNode(entry.node, remainingDepth))
                } else if (SceneTreeWalker.isEffectivelyVisible(entry.node)) {
                    // A visible node with no content of its own is not emitted. Its children are
                    // lifted into the same result list at the same depth, so plain layout
                    // containers do not use up depth. An invisible node is dropped together with
                    // its whole subtree.
                    if (SceneTreeWalker.hasContent(entry.node)) {
                        results.add(buildNode(entry.node, remainingDepth))
                    } else {
                        for (child in SceneTreeWalker.getChildWrappers(entry.node)) {
                            collectItem(child, results, remainingDepth)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared children-expansion for all node kinds. At the depth limit, returns
     * no children but keeps a hasMore flag (plus a walker probe so hasMore is
     * never a lie), feeding the truncated flag of SceneNode.
     */
    private fun buildChildren(wrappers: List<SelectionEvent>, remainingDepth: Int): PagedResult<SceneMatch> {
        // Example: remainingDepth 3 gives children built with 2 and grandchildren built with 1.
        // Those grandchildren then stop here, with hasMore set only if the probe finds something
        // collectItem would have kept.
        if (remainingDepth > 1) {
            val results = mutableListOf<SceneMatch>()
            for (child in wrappers) {
                collectItem(child, results, remainingDepth - 1)
            }
            return PagedResult(results, hasMore = false)
        }
        return PagedResult(emptyList(), hasMore = wrappers.any { hasVisibleItem(it) })
    }

    /**
     * Gives the same keep-or-drop answer that collectItem reaches for each entry kind, so hasMore
     * matches what a deeper walk would have added.
     */
    private fun hasVisibleItem(entry: SelectionEvent): Boolean = when (entry) {
        is TabEntry -> true
        is TableColumnEntry -> !options.interactiveOnly || entry.column.isHiddenColumn()
        is NodeEntry2 -> hasVisibleContent(entry.node)
    }

    private fun hasVisibleContent(node: Node): Boolean {
        if (!options.interactiveOnly) return true
        if (!SceneTreeWalker.isEffectivelyVisible(node)) return false
        if (SceneTreeWalker.hasContent(node)) return true
        // A visible container without content counts only if one of its descendants would be kept,
        // which mirrors the flattening in collectItem.
        return SceneTreeWalker.getChildWrappers(node).any { hasVisibleItem(it) }
    }

    private fun buildNode(node: Node, remainingDepth: Int): SceneMatch {
        // Children are built before this node's fields, so any unaddressed descendants are
        // recorded first.
        val children = buildChildren(SceneTreeWalker.getChildWrappers(node), remainingDepth)
        val elementId = resolveId(node)
        // CELL nodes never receive a bare cell address — their controls do. Index cells
        // keep using their own bare row/column address, so they are excluded here.
        val nodeCanBeCellAddressed = SceneTreeWalker.hasContent(node) && node !is IndexedCell<*>
        // Yields null when the node is not in a cell, when the cell's row has other controls and
        // this node's id is not unique there, or when no row address resolves.
        val nodeCellAddress = if (nodeCanBeCellAddressed) cellAddressOf(node) else null
        // For a row or cell node, cell falls back to the row's own view/row/column address. For
        // other nodes both lookups give null.
        val sceneNode = SceneNode(
            path = elementId,
            id = SceneTreeWalker.getMeaningfulId(node),
            role = SceneRoleResolver.roleOf(node),
            text = getNodeTitle(node),
            value = getValueText(node),
            enabled = !node.isDisabled,
            visible = SceneTreeWalker.isEffectivelyVisible(node),
            focused = node.isFocused,
            selected = getSelectedState(node),
            expanded = (node as? TitledPane)?.isExpanded,
            bounds = boundsOf(node),
            cell = nodeCellAddress ?: rowCellAddress(node),
            itemCount = itemCountOf(node),
            arrow = buildPartAddress(node, elementId),
            items = itemsOf(node),
            truncated = children.hasMore,
            children = children.items.map(SceneMatch::sceneNode),
        )
        // A table cell is not a listener target; only record a path for it if every
        // control inside it was unaddressable (otherwise the controls already do).
        if (nodeCanBeCellAddressed && nodeCellAddress == null && !LeafHeaderFinder.isDockButton(node)) {
            // The search for a container label starts at the parent, because a cell node's own id
            // does not label its container.
            addPathEntry(sceneNode, node.parent)
        }
        checkUnreadableRow(node, sceneNode)
        return SceneMatch(node, node, sceneNode, children.items)
    }

    private fun buildTab(entry: TabEntry, remainingDepth: Int): SceneMatch {
        val tab = entry.tab
        // The tab header node may not be found. Then path and bounds stay null and visibility is
        // judged from the tab pane.
        val tabNode = MenuNodeLocator.resolveNode(WindowMatch(TabSource(tab, entry.tabPane), window, null))
        // A tab's only possible child is its content node. A tab with no content has no children
        // and no hasMore.
        val children = buildChildren(listOfNotNull(tab.content).map { NodeEntry2(it) }, remainingDepth)
        val sceneNode = SceneNode(
            path = tabNode?.let(::resolveId),
            id = tab.id?.takeIf(String::isNotBlank),
            role = SceneRole.TAB,
            text = tab.text,
            value = null,
            enabled = !tab.isDisabled,
            visible = SceneTreeWalker.isEffectivelyVisible(tabNode ?: entry.tabPane),
            focused = false,
            selected = tab.isSelected,
            bounds = tabNode?.let(::boundsOf),
            cell = null,
            itemCount = null,
            truncated = children.hasMore,
            children = children.items.map(SceneMatch::sceneNode),
        )
        if (tabNode != null || sceneNode.path == null) {
            addPathEntry(sceneNode, entry.tabPane)
        }
        return SceneMatch(tab, tabNode, sceneNode, children.items)
    }

    private fun buildColumn(entry: TableColumnEntry, remainingDepth: Int): SceneMatch {
        val column = entry.column
        val columnNode = MenuNodeLocator.resolveNode(WindowMatch(TableColumnSource(column, entry.owner), window, null))
        // Nested columns become this column's children, kept or dropped by the same visibility
        // rule.
        val children = buildChildren(SceneTreeWalker.wrapColumns(column.columns, entry.owner), remainingDepth)
        // A column has no enabled flag of its own here, so it takes its owner's. It is visible
        // only when its column chain and the owner are both visible.
        val sceneNode = SceneNode(
            path = columnNode?.let(::resolveId),
            id = column.id?.takeIf(String::isNotBlank),
            role = SceneRole.COLUMN,
            text = column.text,
            value = null,
            enabled = !entry.owner.isDisabled,
            visible = column.isHiddenColumn() && SceneTreeWalker.isEffectivelyVisible(entry.owner),
            focused = false,
            selected = null,
            bounds = columnNode?.let(::boundsOf),
            cell = null,
            itemCount = null,
            truncated = children.hasMore,
            children = children.items.map(SceneMatch::sceneNode),
        )
        // A column whose header node cannot be found is not reported as unaddressed.
        if (columnNode != null) {
            addPathEntry(sceneNode, entry.owner)
        }
        return SceneMatch(column, columnNode, sceneNode, children.items)
    }

    private fun addPathEntry(sceneNode: SceneNode, context: Node?) {
        // Disabled or hidden items, items that already have a path and container roles are not
        // recorded.
        if (sceneNode.enabled && sceneNode.visible
            && sceneNode.path == null && sceneNode.role !in SceneTreeWalker.containerRoles
        ) {
            // The nearest ancestor with a non-blank id labels the container.
            val container = generateSequence(context, Node::getParent)
                .firstOrNull { !it.id.isNullOrBlank() }
                ?.let { resolveId(it) ?: it.id }
            // container is null when no ancestor, counting the context node itself, has a
            // non-blank id.
            entries.add(UnaddressedControl(windowTitle, sceneNode.role.name, sceneNode.text, container))
        }
    }

    private fun checkUnreadableRow(node: Node, sceneNode: SceneNode) {
        // Only tree cells and tree-table rows are checked, because their row address is a path of
        // displayed item texts.
        val item = when (node) {
            is TreeCell<*> -> node.treeItem
            is TreeTableRow<*> -> node.treeItem
            else -> null
        } ?: return
        // A row with no address, or one that is disabled or hidden, is not reported.
        val rowAddress = sceneNode.cell ?: return
        if (!sceneNode.enabled || !sceneNode.visible) return
        // The topmost item, which has no parent, is excluded by takeWhile. Every item below it,
        // down to this row's item, must have its own toString for the path to be readable.
        val itemsWithoutToString = generateSequence(item) { it.parent }
            .takeWhile { it.parent != null }
            .any { !hasReadableText(it.value) }
        if (itemsWithoutToString) {
            entries.add(
                UnaddressedControl(
                    windowTitle, "UNREADABLE_ROW_PATH", sceneNode.text, rowAddress.view
                )
            )
        }
    }

    /** Whether [value] has a text of its own: a toString of its class, not Object's class-and-hash one. */
    private fun hasReadableText(value: Any?): Boolean =
        value != null && value.javaClass.getMethod("toString").declaringClass != Any::class.java

    /**
     * Null when the resolver has no path for the node.
     */
    private fun resolveId(node: Node): String? = idResolver.pathOf(node)

    private fun getNodeTitle(node: Node): String? = when (node) {
        is WebView -> node.engine.title
        is TextInputControl -> null
        is Labeled -> node.text
        else -> null
    }

    // Values only from the known leaf types (no generic toString() fallback);
    // password values are never emitted.
    private fun getValueText(node: Node): String? = when (node) {
        is CodeEditor2 -> node.text
        is PasswordField -> null
        is TextInputControl -> if (node.isInsideSecured()) null else node.text
        is ComboBox<*> -> {
            // Editable boxes show the converter's text; others render the
            // selected item the same way as the item list.
            val item = node.selectionModel.selectedItem
            // Example: a non-editable box with item x renders listOf(x) the same way as the item
            // list and takes its single text. An editable box uses the converter, or toString when
            // the converter is null or returns null.
            if (item == null) null else if (node.isEditable) convertToString(node.converter, item) ?: item.toString() else renderItems(node as ComboBox<Any?>, listOf<Any?>(item)).single()
        }

        is ChoiceBox<*> -> {
            val item = node.value
            // The converter text is preferred, with the item's own toString as the fallback.
            if (item == null) null else convertToString(node.converter, item) ?: item.toString()
        }

        is CheckComboBox<*> -> getCheckedTexts(node as CheckComboBox<Any?>).joinToString(", ")
        is Spinner<*> -> node.value?.toString()
        is Slider -> node.value.toString()
        is DatePicker -> node.value?.toString()
        is ColorPicker -> node.value?.toString()
        else -> null
    }

    /**
     * The cast only lets an item of any type be passed in. A null converter gives null, so callers
     * fall back to toString.
     */
    private fun convertToString(converter: StringConverter<*>?, item: Any?): String? =
        (converter as StringConverter<Any?>?)?.toString(item)

    /**
     * Walks every ancestor up to the scene root. A text field anywhere under a PasswordBox has its
     * value suppressed.
     */
    private fun Node.isInsideSecured(): Boolean {
        var current: Parent? = parent
        while (current != null) {
            if (current is PasswordBox) return true
            current = current.parent
        }
        return false
    }

    /**
     * Only a SplitMenuButton that has a path gets an ARROW part address, built from that same
     * path.
     */
    private fun buildPartAddress(node: Node, elementId: String?): PartAddress? =
        if (node is SplitMenuButton && elementId != null) {
            PartAddress(elementId, AddressPart.ARROW)
        } else null

    /**
     * Cells report their selection state as well, so list, table and tree rows show as selected.
     */
    private fun getSelectedState(node: Node): Boolean? = when (node) {
        is CheckBox -> node.isSelected
        is ToggleButton -> node.isSelected
        is Cell<*> -> node.isSelected
        else -> null
    }

    /**
     * This is true only when this column and each parentColumn above it are visible. One hidden
     * ancestor makes the result false.
     */
    private fun TableColumnBase<*, *>.isHiddenColumn(): Boolean =
        generateSequence(this) { it.parentColumn }.all { it.isVisible }

    private fun boundsOf(node: Node): ScreenBounds? {
        // Bounds are skipped unless the options ask for them. A node whose screen bounds cannot be
        // found also gives null.
        if (!options.includeBounds) return null
        val screen = screenBounds(node) ?: return null
        return ScreenBounds(screen.minX, screen.minY, screen.width, screen.height)
    }

    // Address of this node INSIDE its Cell, via the cell's own row snapshot.
    // Accepted only when the node is the cell's only control or its id is unique there.
    private fun cellAddressOf(node: Node): ViewCellAddress? {
        val cell = CellNodeCollector.findCell(node) ?: return null
        // The snapshot is taken once per Cell for this collector's lifetime. Later changes to the
        // cell during the same walk are not seen.
        val rowNodes = cellRowCache.getOrPut(cell) { CellNodeCollector.listVisibleNodes(cell) }
        // A blank id is unusable: without an id only the single-control form resolves.
        val id = node.id?.takeIf(String::isNotBlank)
        // Example: a row snapshot [a] asked about a is selfRow. A row [a(id "x"), b(id "x")] asked
        // about a is not, and the id "x" is not unique, so the result is null.
        val selfRow = rowNodes.singleOrNull() === node
        // The node must itself appear in the snapshot. An id shared with another node in the row
        // is rejected.
        val uniqueId = !selfRow && node in rowNodes && id != null
            && rowNodes.count { it.id == id } == 1
        // Neither rule holds, so there is no address that picks out this node alone.
        if (!selfRow && !uniqueId) return null
        // The cell's own view/row/column address is the base. Only its part or id is changed for
        // the control.
        val rowAddress = rowCellAddress(cell) ?: return null
        // A column-less cell address controls nothing — record none
        if ((cell is TableCell<*, *> || cell is TreeTableCell<*, *>) && rowAddress.column == null) return null
        // A row whose single control is itself has no used id -> default CONTROL part
        return if (selfRow) rowAddress.copy(part = AddressPart.CONTROL) else rowAddress.copy(id = id)
    }

    // Row address of a table, tree-table, list or tree row or cell: view + row + column.
    // A missing view, view id or row yields no address rather than a wrong one
    private fun rowCellAddress(node: Node): ViewCellAddress? {
        // Only the row and cell types handled in locateCell produce a match.
        val match = locateCell(node) ?: return null
        // The view must have a resolved path. The address is anchored on that path, not on the
        // node.
        val view = resolveId(match.node) ?: return null
        val row = match.row ?: return null
        return ViewCellAddress(view, row, match.column)
    }

    /**
     * Table, list and plain rows are located by index. Tree and tree-table rows are located by the
     * path of item texts from the root. Column ids come from the cell's tableColumn, so rows and
     * list or tree cells carry no column.
     */
    private fun locateCell(node: Node): NodeMatch? = when (node) {
        is TableRow<*> -> node.tableView?.let { NodeMatch(it, indexPathOf(node.index), null) }

        is TableCell<*, *> -> node.tableView?.let { view ->
            node.tableRow?.let { row -> NodeMatch(view, indexPathOf(row.index), node.tableColumn?.id) }
        }

        is TreeTableRow<*> -> node.treeTableView?.let { view ->
            NodeMatch(view, treePathOf(node.treeItem, view.root), null)
        }

        is TreeTableCell<*, *> -> node.treeTableView?.let { view ->
            NodeMatch(view, treePathOf(node.tableRow?.treeItem, view.root), node.tableColumn?.id)
        }

        is ListCell<*> -> node.listView?.let { NodeMatch(it, indexPathOf(node.index), null) }

        is TreeCell<*> -> node.treeView?.let { view ->
            NodeMatch(view, treePathOf(node.treeItem, view.root), null)
        }

        else -> null
    }

    /**
     * A negative index, as on an empty cell, gives no row reference.
     */
    private fun indexPathOf(index: Int): RowReference? = if (index >= 0) RowIndex(index) else null

    /**
     * Example: item c under b under the root gives RowPath(["b", "c"]), and the root's own value
     * is left out. The root itself gives no segments, so it returns null. An item that is not
     * under this root walks off the top and also returns null.
     */
    private fun treePathOf(item: TreeItem<*>?, root: TreeItem<*>?): RowReference? {
        if (item == null || root == null) return null
        val segments = ArrayDeque<String>()
        var current: TreeItem<*>? = item
        while (current != null && current !== root) {
            segments.addFirst(displayText(current.value))
            current = current.parent
        }
        return if (current === root && segments.isNotEmpty()) RowPath(segments.toList()) else null
    }

    /**
     * A null item list counts as 0. Trees count only the items reachable through expanded
     * branches.
     */
    private fun itemCountOf(node: Node): Int? = when (node) {
        is TableView<*> -> node.items?.size ?: 0

        is ListView<*> -> node.items?.size ?: 0

        is TreeView<*> -> node.getExpandedItemCount()

        is TreeTableView<*> -> node.getExpandedItemCount()

        is ComboBox<*> -> node.items?.size ?: 0

        is ChoiceBox<*> -> node.items?.size ?: 0

        is CheckComboBox<*> -> node.items.size

        else -> null
    }

    /**
     * Each item list is cut to the first 50 entries.
     */
    private fun itemsOf(node: Node): List<String>? = when (node) {
        is ComboBox<*> -> comboItems(node)
        is ChoiceBox<*> -> choiceItems(node)
        is CheckComboBox<*> -> getItemTexts(node as CheckComboBox<Any?>).take(50)
        else -> null
    }

    /**
     * The 50-item cut is applied before rendering, so at most 50 items are rendered.
     */
    private fun comboItems(node: ComboBox<*>): List<String> =
        renderItems(node as ComboBox<Any?>, (node.items ?: emptyList<Any>()).take(50))

    private fun choiceItems(node: ChoiceBox<*>): List<String> =
        stringifyItems(node.items, node.converter)

    /**
     * Each text comes from the converter when it gives one, and from toString otherwise. A null
     * item list gives an empty list.
     */
    private fun stringifyItems(items: List<*>?, converter: StringConverter<*>?): List<String> =
        (items ?: emptyList<Any>()).take(50).map { convertToString(converter, it) ?: it.toString() }

}
