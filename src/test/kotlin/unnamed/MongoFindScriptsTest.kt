/*
 * Builds an offline MongoDb project with collection orders in schema shop and opens it in a
 * window. The test then finds that collection's row in the project tree, expands the row's
 * ancestors and selects it. It fills a fresh context menu through ContextMenuController.populate
 * and fires the findScripts item. Last, it reads the text of the diagram's SQL script.
 */
package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Project
import java.nio.file.Path
import javafx.scene.control.ContextMenu
import javafx.scene.control.TreeItem
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The project tree's "Find Scripts in SQL Editor" on a collection of a MongoDB model designed offline: a SQL editor
 * opens with the collection's SELECT and its find() scripts ([MongoFindScripts]).
 */
class MongoFindScriptsTest {

    @Test
    fun `Find Scripts on a collection opens its SELECT and find scripts in a SQL editor`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString())
        RunSession.start(dir.resolve("logs"))
        startFx()
        val project = Project("Shop", "MongoDb")
        val orders = project.createSchema("shop").createTable("orders")
        val workspace = onFx { Workspace.openProject(project, null)!! }
        val tree = workspace.projectTree().node()
        // The row can be missing right after the window opens, so the search is repeated through
        // waitFor until find returns it.
        val row = waitFor { tree.root?.let { find(it, orders) } }
        onFx {
            // The row's ancestors are expanded before it is selected, and the selected units must
            // then be exactly the orders collection.
            generateSequence(row.parent) { it.parent }.forEach { it.isExpanded = true }
            tree.selectionModel.select(row)
            assertEquals(listOf<TreeUnit>(orders), workspace.projectTree().selectedUnits())
            val menu = ContextMenu()
            ContextMenuController.populate(workspace, workspace.rootUnit(), menu, listOf(orders))
            val item = menu.items.single { it.id == "findScripts" }
            assertFalse(item.isDisable, "a collection is selected")
            item.fire()
        }
        // The script of the SQL editor opened, on the diagram shown.
        val text = onFx { (workspace.diagram().scripts.getByName("SQL") as com.alravia.dbschema.schema.Script?)?.text }
        // A plain SELECT, then the two find() forms, each with its own use shop; line, with //OR
        // blocks between the three.
        assertEquals("SELECT * FROM shop.orders\n\n//OR\n\nuse shop;\ndb.orders.find()\n\n//OR\n\nuse shop;\ndb.getCollection(\"orders\").find()", text)
    }

    /**
     * A depth-first search by identity; it returns the first match, or null when no item in the
     * subtree holds the unit.
     */
    private fun find(item: TreeItem<TreeUnit>, unit: TreeUnit): TreeItem<TreeUnit>? =
        if (item.value === unit) item else item.children.firstNotNullOfOrNull { find(it, unit) }
}
