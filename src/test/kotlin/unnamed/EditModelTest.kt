/*
 * Checks model edits made from the project tree on a project connected to a SQLite file: grouping,
 * then a confirmed delete. A second, model-only test checks the order in which tables are dropped.
 * select marks tree rows before each action. deleteSelected is posted with runLater because its
 * confirmation blocks in a nested loop, and the test then polls the windows for that dialog.
 */
package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Project
import java.nio.file.Path
import java.sql.DriverManager
import javafx.application.Platform
import javafx.scene.control.Button
import javafx.scene.control.ButtonType
import javafx.scene.control.DialogPane
import javafx.scene.control.TreeItem
import javafx.stage.Window
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * Editing the model of a project read from SQLite, from the project tree's menu: Group Selected puts the table that
 * refers to another under it (DepictGroupLayout); Delete Selected, once confirmed, drops a table from the model and,
 * the project being connected, from the database (DeleteUnitsTask).
 */
class EditModelTest {

    @Test
    fun `grouped tables lie along their foreign key and a deleted table leaves the model and the database`(@TempDir dir: Path) {
        val workspace = connectSqlite(dir,
            "create table customer (id integer primary key, name varchar(100) not null)",
            "create table orders (id integer primary key, customer_id integer not null references customer (id))")
        val schema = workspace.project.schemas.single()
        val diagram = onFx {
            val diagram = workspace.diagram()
            // Attaches only tables not yet on the diagram, so that neither table is depicted
            // twice.
            schema.tables.forEach { if (!diagram.containsDepictForEntity(it)) diagram.attach(it) }
            workspace.openDiagram(diagram)
            select(workspace, schema.tables.toList())
            workspace.groupSelected()
            diagram
        }
        onFx {
            val group = diagram.groups.single()
            val customer = assertNotNull(diagram.getDepictFor(schema.getTable("customer")))
            val orders = assertNotNull(diagram.getDepictFor(schema.getTable("orders")))
            assertEquals(setOf(customer, orders), group.depicts.toSet())
            // Grouping must lay the referring table out below the referenced one, so the top of
            // orders is at or below the bottom edge of customer (y plus height).
            assertTrue(orders.position.y >= customer.position.y + customer.position.height, "orders lies under the table it refers to")
            select(workspace, listOf(schema.getTable("orders")))
        }

        Platform.runLater { workspace.deleteSelected() } // the confirmation waits in its own event loop
        val confirm = waitFor { Window.getWindows().firstOrNull { it.isShowing && (it.scene?.root as? DialogPane)?.contentText?.contains("orders") == true } }
        onFx { ((confirm.scene.root as DialogPane).lookupButton(ButtonType.OK) as Button).fire() }
        // The drop completes after the OK click returns, so the test polls until the schema no
        // longer has orders.
        waitFor { (schema.getTable("orders") == null).takeIf { it } }
        onFx { assertTrue(diagram.getDepictFor(schema.getTable("customer")) != null && diagram.depicts.size == 1, "only customer stays on the diagram") }
        // Reads the SQLite file directly, outside the workspace, to show that the table is gone
        // from the database and not only from the model.
        DriverManager.getConnection("jdbc:sqlite:${dir.resolve("shop.db")}").use { connection ->
            connection.metaData.getTables(null, null, "orders", null).use { assertFalse(it.next(), "the database has no orders table") }
        }
    }

    @Test
    fun `tables deleted together are dropped each before the tables it refers to`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val schema = Project("shop", "PostgreSQL").createSchema("public")
        val customer = schema.createTable("customer").apply { createColumn("id", "integer") }
        val orders = schema.createTable("orders")
        // orders references customer through customer_id. It must therefore come first in the drop
        // order, although customer is listed first in the input.
        orders.createRelation("fk_orders_customer", customer).addColumns(orders.createColumn("customer_id", "integer"), customer.columns.first())
        assertEquals(listOf<TreeUnit>(orders, customer), TreeUnitHelper2.tablesInDropOrder(listOf(customer, orders)))
    }

    /** Selects the rows of [units] in the project tree. */
    private fun select(workspace: Workspace, units: List<TreeUnit?>) {
        val tree = workspace.projectTree().node()
        tree.selectionModel.clearSelection()
        // Walks the whole tree depth first and expands each item on the way. Each item whose value
        // is among units is added to the selection.
        fun walk(item: TreeItem<TreeUnit>) {
            if (item.value in units) tree.selectionModel.select(item)
            item.isExpanded = true
            item.children.forEach(::walk)
        }
        walk(tree.root)
    }
}
