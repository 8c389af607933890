package unnamed

import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Diagram
import javafx.scene.control.ContextMenu

/**
 * Fills the project tree's context menu: the workspace actions the tree offers ([DiagramController.menuKeys]), built
 * once, then on each showing the table and diagram actions enabled only where the selection holds such units.
 */
object ContextMenuController {

    /** The tree's own actions that need a table, or a diagram or table, among the selected units. */
    private val tableKeys = setOf("editTable", "addToDiagram", "queryTables", "browseTables")

    fun populate(workspace: Workspace, root: TreeUnit, menu: ContextMenu, selected: List<TreeUnit>) {
        if (menu.items.isEmpty()) menu.items.setAll(workspace.localizer.menuItems(*workspace.projectTree().menuKeys.toTypedArray()))
        workspace.localizer.refreshFlags()
        // With nothing selected the menu acts on the project, the tree's root.
        val units = selected.ifEmpty { listOf(root) }
        val hasTable = units.any { it is Entity }
        for (item in menu.items) {
            when (item.id) {
                in tableKeys -> item.isDisable = !hasTable
                "openTreeItem" -> item.isDisable = units.none { it is Entity || it is Diagram }
                "findScripts" -> item.isDisable = !hasTable || !TreeUnitHelper.isMongoDb(workspace.project())
            }
        }
    }
}
