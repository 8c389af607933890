package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Index
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.scene.Scene
import javafx.scene.control.ContextMenu
import javafx.scene.control.SelectionMode
import javafx.scene.control.TreeTableCell
import javafx.scene.control.TreeTableColumn
import javafx.scene.control.TreeTableRow
import javafx.scene.control.TreeTableView
import javafx.scene.input.ClipboardContent
import javafx.scene.input.ContextMenuEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.input.TransferMode

/**
 * The project structure tree of [workspace]: the project's units (schemas, their tables and columns, diagrams, as
 * each unit's children) in a tree table, shown as the [filter] lets through; a folder of database objects loads
 * its children over the workspace's connection when first expanded ([AddOnTreeItem]).
 */
class DiagramController(private val workspace: Workspace) : ObjectTreeView {
    private val filter = TreeFilter()
    private val menu = ContextMenu()
    private val view = TreeTableView<TreeUnit>().apply {
        id = "projectTree"
        selectionModel.selectionMode = SelectionMode.MULTIPLE
        columnResizePolicy = TreeTableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN
        // Each row shows its unit's icon and name.
        columns.add(TreeTableColumn<TreeUnit, TreeUnit>(workspace.localizer.getString("treeNameColumn.text")).apply {
            setCellValueFactory { ReadOnlyObjectWrapper(it.value.value) }
            // A double click on a row's name opens its unit (ItemDoubleClickHandler, with the unit the cell shows).
            setCellFactory {
                TreeUnitTreeCell().apply { itemProperty().addListener { _, _, unit -> onMouseClicked = ItemDoubleClickHandler(unit, this@DiagramController) } }
            }
        })
        // An index's columns, a foreign key's columns and the table they refer to, a unit's comment (which opens the unit on a double click).
        @Suppress("UNCHECKED_CAST")
        columns.addAll(
            TreeTableColumn<TreeUnit, Any?>(workspace.localizer.getString("treeIndexColumn.text")).apply {
                setCellValueFactory { ReadOnlyObjectWrapper(it.value.value as? Index) }
                setCellFactory { IndexTreeCell() as TreeTableCell<TreeUnit, Any?> }
            },
            TreeTableColumn<TreeUnit, Any?>(workspace.localizer.getString("treeForeignKeyColumn.text")).apply {
                prefWidth = 220.0
                setCellValueFactory { ReadOnlyObjectWrapper(it.value.value as? ForeignKey) }
                setCellFactory { ForeignKeyTreeCell() as TreeTableCell<TreeUnit, Any?> }
            },
            TreeTableColumn<TreeUnit, Any?>(workspace.localizer.getString("treeCommentColumn.text")).apply {
                setCellValueFactory { ReadOnlyObjectWrapper((it.value.value as? AbstractUnit)?.comment?.takeIf { c -> c.isNotBlank() }) }
                setCellFactory { TreeLabelCell(this@DiagramController) as TreeTableCell<TreeUnit, Any?> }
            })
        // They show when ticked in the header's menu, so the names keep the tree's width.
        columns.drop(1).forEach { it.isVisible = false }
        isTableMenuButtonVisible = true
        // Rows holding a unit show the tree's menu; a right click below them goes to ContextMenuHandler3.
        @Suppress("UNCHECKED_CAST")
        setRowFactory { ContextMenuTreeRow(menu) as TreeTableRow<TreeUnit> }
        // A double click opens a diagram's editor (SQL script, query, browse, dashboard) in its diagram's tab.
        setOnMouseClicked { e -> if (e.clickCount == 2) selectionModel.selectedItem?.value?.let { TreeSelection2.select(workspace, it) } }
    }

    /**
     * The keys of the workspace actions ([ActionMethod]s of [Workspace]) the tree's context menu offers, in order;
     * "separator" draws a line. Other parts append theirs; [ContextMenuController] builds the menu when it first shows.
     */
    val menuKeys = mutableListOf("openTreeItem", "editTable", "addToDiagram", "separator", "queryTables", "browseTables", "findScripts", "separator", "groupSelected", "virtualForeignKeys", "deleteSelected", "dependencies")

    init {
        view.onContextMenuRequested = ContextMenuHandler3(this)
        // The menu a row shows (ContextMenuTreeRow) is made for the units selected before it opens.
        view.addEventFilter(ContextMenuEvent.CONTEXT_MENU_REQUESTED) { ContextMenuController.populate(workspace, workspace.rootUnit(), menu, selectedUnits()) }
        // Letters typed quickly one after another select the first row shown whose name starts with them.
        val typeAhead = TypeAheadBuffer()
        view.addEventHandler(javafx.scene.input.KeyEvent.KEY_TYPED) { e ->
            val c = e.character.singleOrNull()?.takeIf { it.isLetterOrDigit() || it == '_' } ?: return@addEventHandler
            if (e.isControlDown || e.isAltDown || e.isMetaDown || e.target is javafx.scene.control.TextInputControl) return@addEventHandler
            val names = (0 until view.expandedItemCount).map { view.getTreeItem(it)?.value?.name.orEmpty() }
            TypeAheadBuffer.Companion.indexOfPrefix(names, typeAhead.append(c, System.currentTimeMillis()))?.let { view.selectionModel.clearAndSelect(it); view.scrollTo(it) }
        }
        // Dragging selected rows carries their units to a diagram canvas, which places the tables where they drop.
        view.setOnDragDetected { e ->
            val units = selectedUnits()
            if (units.none { it is Entity }) return@setOnDragDetected
            UnitClipboard.setUnits(units)
            view.startDragAndDrop(TransferMode.COPY).setContent(ClipboardContent().apply { put(UnitClipboard.dataFormat, 1) })
            e.consume()
        }
    }

    /** The texts and tasks of the workspace. */
    override val rx: Localizer2 get() = workspace.localizer

    /** Opens the unit of the row double-clicked (selected by the click): a diagram in the dock, a table in the table editor. */
    override fun openItem(item: Any) {
        if (selectedUnits().isNotEmpty()) workspace.openTreeItem()
    }

    val scene: Scene? get() = view.scene

    /** The tree's node, for the workspace's layout. */
    fun node(): TreeTableView<TreeUnit> = view

    fun filter(): TreeFilter = filter

    fun menu(): ContextMenu = menu

    /** The database the workspace is connected to; null while it works offline. */
    fun connector(): Connector? = workspace.connector

    fun selectedUnits(): List<TreeUnit> = view.selectionModel.selectedItems.mapNotNull { it?.value }

    /** Follows the project: a new project gets a new root, and every item is aligned with its unit's children. */
    fun refresh() {
        val root = view.root as AddOnTreeItem?
        val item = if (root?.value === workspace.project) root else AddOnTreeItem(this, workspace.project).also {
            it.isExpanded = true
            view.root = it
        }
        item.refresh(filter, true)
        // The rows show their units' names anew: a unit renamed keeps its row, whose cell would keep the old name.
        view.refresh()
    }

    companion object {
        /** The workspace whose project the tree shows. */
        @JvmStatic
        fun modelOf(controller: DiagramController): Workspace = controller.workspace

        @JvmStatic
        fun menuOf(controller: DiagramController): ContextMenu = controller.menu

        @JvmStatic
        fun nodeOf(controller: DiagramController): TreeTableView<TreeUnit> = controller.view
    }
}
