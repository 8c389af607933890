package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.find.SceneRole
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.canvas.Canvas
import javafx.scene.control.Accordion
import javafx.scene.control.ChoiceBox
import javafx.scene.control.ComboBoxBase
import javafx.scene.control.Control
import javafx.scene.control.IndexedCell
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.control.MenuBar
import javafx.scene.control.MenuButton
import javafx.scene.control.ScrollPane
import javafx.scene.control.Separator
import javafx.scene.control.Slider
import javafx.scene.control.Spinner
import javafx.scene.control.SplitPane
import javafx.scene.control.TabPane
import javafx.scene.control.TableCell
import javafx.scene.control.TableColumnBase
import javafx.scene.control.TableView
import javafx.scene.control.TextInputControl
import javafx.scene.control.TitledPane
import javafx.scene.control.ToolBar
import javafx.scene.control.TreeTableCell
import javafx.scene.control.TreeTableView
import javafx.scene.control.TreeView
import javafx.scene.web.WebView
import org.controlsfx.control.CheckComboBox

/**
 * Shared logic for walking the JavaFX scene graph.
 *
 * ## Meaningful IDs
 *
 * A table or tree table cell whose ID only repeats the ID of its column
 * is not counted as having an ID of its own (see [getMeaningfulId]).
 *
 * ## Container roles
 *
 * [containerRoles] lists the roles that are treated as containers.
 */
object SceneTreeWalker {

    /**
     * Roles for nodes that group other nodes rather than carry state of their own; LABEL and NODE
     * are included alongside the pane types.
     */
    val containerRoles = setOf(
        SceneRole.PANE, SceneRole.SCROLL_PANE, SceneRole.SPLIT_PANE,
        SceneRole.TAB_PANE, SceneRole.TOOL_BAR, SceneRole.CANVAS,
        SceneRole.LABEL, SceneRole.NODE
    )

    /**
     * Checks whether a node contains meaningful state worth exposing.
     *
     * Short version:
     * ~~~
     * fun hasContent(node): Boolean = when (node) {
     *   is IndexedCell<*>              -> !node.isEmpty
     *   meaningfulId != null           -> true
     *   is Label, Separator, SplitPane -> false
     *   is Control                     -> true
     *   is Canvas, WebView             -> true
     *   else                           -> false
     * }
     * ~~~
     */
    fun hasContent(node: Node): Boolean {
        // SplitPane is grouped with Label and Separator here, so a split pane without a meaningful
        // ID is skipped even though it is a Control.
        val labelOrSeparator = node is Label || node is Separator || node is SplitPane
        // Branch order matters: the IndexedCell check comes before the ID check, so an empty cell
        // is skipped even when it has its own ID, and a label with a meaningful ID is kept because
        // the ID check precedes the label exclusion.
        return when {
            // A cell in a list or table:
            // it is only interesting if it is NOT empty (i.e. holds a data row)
            node is IndexedCell<*> -> !node.isEmpty
            // The node has a meaningful ID (see getMeaningfulId).
            getMeaningfulId(node) != null -> true
            // Labels, separators and split panes without their own ID are skipped.
            labelOrSeparator -> false
            // Other controls (Button, TextField, CheckBox, …) are included even without an ID.
            node is Control -> true
            // Canvas and WebView are included as well.
            node is Canvas || node is WebView -> true
            // All other nodes (StackPane, Group, HBox, …) without their own ID are skipped.
            else -> false
        }
    }
        /**
         * A node is only externally visible if it AND all of its ancestors are marked as visible.
         * If a panel is currently invisible, the entire subtree is invisible – regardless of
         * whether contained elements are visible themselves.
         */
        fun isEffectivelyVisible(node: Node): Boolean =
            generateSequence(node) { it.parent }.all { it.isVisible }

        /**
         * Returns only the child NODES from [node].
         * Utility method for callers that only need nodes, not column/tab entries.
         */
        fun getChildNodes(node: Node): List<Node> =
            getChildWrappers(node).filterIsInstance<NodeEntry2>().map { it.node }

        /**
         * Determines the meaningful ID of a node, or null.
         *
         * A node without an ID (null or blank) has none. For table and tree table
         * cells, an ID equal to the ID of the cell's column does not count.
         */
        fun getMeaningfulId(node: Node): String? {
            // A null or blank ID yields null, so hasContent never treats an unnamed node as
            // identified.
            val rawId = node.id
            if (rawId.isNullOrBlank()) return null // No ID at all -> not relevant

            // For cells: the ID of their column.
            val colId = when (node) {
                is TableCell<*, *> -> node.tableColumn?.id
                is TreeTableCell<*, *> -> node.tableColumn?.id
                else -> null
            }

            // An ID that only repeats the column ID is not meaningful.
            return if (rawId == colId) null else rawId
        }

        /**
         * Determines the relevant child objects for a node.
         *
         * Rule:
         * - TableView: all columns + non-empty cells.
         * - TreeTableView: all columns + non-empty cells.
         * - ListView / TreeView: non-empty cells only.
         * - TabPane: its tabs.
         * - ScrollPane, TitledPane, SplitPane, Accordion, ToolBar: their content, items or panes.
         * - Leaf controls (text inputs, combo boxes, menus, …): no children.
         * - Other Parent: all children except marker nodes.
         */
        fun getChildWrappers(node: Node): List<SelectionEvent> = when {
            // Columns come before cells so that header entries precede row cells in the returned
            // list.
            node is TableView<*> -> {
                val columns = wrapColumns(node.columns, node)
                val cells = collectNonEmptyCells(node)
                columns + cells
            }

            // Same layout as TableView: columns first, then the non-empty cells in index order.
            node is TreeTableView<*> -> {
                val columns = wrapColumns(node.columns, node)
                val cells = collectNonEmptyCells(node)
                columns + cells
            }

            // Only cells are returned, so the internal virtual flow, scroll bars and clipping
            // nodes are never exposed as children.
            node is ListView<*> || node is TreeView<*> -> {
                collectNonEmptyCells(node as Parent)
            }

            // Tabs are not Nodes, so each is wrapped with its owning pane; a tab's content is not
            // walked from here.
            node is TabPane -> {
                node.tabs.map { TabEntry(it, node) }
            }

            // Walking the content directly skips the ScrollPane skin's viewport and scroll bars;
            // null content gives no children.
            node is ScrollPane -> {
                // ScrollPane has one child: its content (a single Node)
                node.getContent()?.let { listOf(NodeEntry2(it)) } ?: emptyList()
            }

            node is TitledPane -> {
                // TitledPane has one child: its content (a single Node)
                node.getContent()?.let { listOf(NodeEntry2(it)) } ?: emptyList()
            }

            // Items are returned instead of skin children, so divider nodes never appear.
            node is SplitPane -> {
                // SplitPane children are its items
                node.getItems().map { NodeEntry2(it) }
            }

            node is Accordion -> {
                // Accordion children are its TitledPane panes
                node.getPanes().map { NodeEntry2(it) }
            }

            node is ToolBar -> {
                // ToolBar items are Node instances
                node.getItems().map { NodeEntry2(it) }
            }

            // Leaf controls: their internal children are not walked.
            node is TextInputControl
                    || node is ComboBoxBase<*>
                    || node is ChoiceBox<*>
                    || node is CheckComboBox<*>
                    || node is Spinner<*>
                    || node is Slider
                    || node is MenuButton
                    || node is MenuBar
                    || node is CodeEditor2
                    || node is DiagramPane2
                    || node is WebView -> emptyList()

            // Default: all children except marker nodes
            node is Parent -> node.childrenUnmodifiable
                .filter { !DrivenInstanceMarks.isMarkedNode(it) }
                .map { NodeEntry2(it) }

            else -> emptyList()
        }

        /**
         * Wraps all columns of a table in entries that refer to the table node.
         */
        fun wrapColumns(columns: List<TableColumnBase<*, *>>, node: Node): List<TableColumnEntry> =
            columns.map { TableColumnEntry(it, node) }

        /**
         * Collects all non-empty cells below [parent], sorted with [IndexComparator],
         * and wraps them in NodeEntry2 for uniform handling.
         */
        private fun collectNonEmptyCells(parent: Parent): List<NodeEntry2> {
                // Cells are gathered across the whole subtree because virtualized controls nest
                // them inside skin containers at varying depths.
                val allCells = mutableListOf<Node>()

                fun recurse(node: Node) {
                    if (node is IndexedCell<*>) {
                        allCells += node
                        // A cell's own children, such as graphics and text, are not collected as
                        // separate cells.
                        return // Do not descend into a Cell
                    }
                    if (node !is Parent) return
                    node.childrenUnmodifiable.forEach { recurse(it) }
                }

                // The walk starts at the children, so parent itself is never added even if it is
                // an IndexedCell.
                parent.childrenUnmodifiable.forEach(::recurse)

                // Empty cells are dropped and the rest sorted by IndexComparator, since scene
                // order follows cell reuse rather than row order.
                return allCells
                    .map { it as IndexedCell<*> }
                    .filterNot { it.isEmpty }
                    .sortedWith(IndexComparator())
                    .map { NodeEntry2(it as Node) }
        }
    }
