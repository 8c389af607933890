package unnamed

import com.alravia.dbschema.schema.DataType
import com.alravia.dbschema.schema.Project
import java.nio.file.Path
import javafx.application.Platform
import javafx.scene.Scene
import javafx.scene.control.Button
import javafx.scene.control.ButtonType
import javafx.scene.control.ComboBox
import javafx.scene.control.DialogPane
import javafx.scene.control.MenuBar
import javafx.scene.control.TextField
import javafx.stage.Window
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The main window's design job: Model → New Table (its schema chosen in SchemaSelectDialog) and the table editor it opens (a name, columns through the column
 * editor, a foreign key to another table) put two tables on the open project's diagram and in its tree; File → Save
 * and the open of that file (the task File → Open runs on the chosen file) bring them back in a new window.
 */
class DesignTableTest {

    @Test
    fun `tables made through New Table and the table editor show on the diagram and come back after save and open`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString()) // a machine that never started: trial
        RunSession.start(dir.resolve("logs"))
        startFx()
        // What the new-project dialog opens on Design → PostgreSQL → Start Designing.
        val workspace = onFx { assertNotNull(Workspace.openProject(ProjectFactory.createProject("Shop", "PostgreSQL", "Callout"), null)) }

        newTable(workspace, "customer", listOf("id" to "integer", "name" to "varchar"))
        newTable(workspace, "orders", listOf("id" to "integer", "customer_id" to "integer")) { editor ->
            Platform.runLater { (editor.lookup("#addForeignKey") as Button).fire() }
            val choice = waitFor { dialog { it.lookup(".combo-box") != null && listOf("#itemTable", "#dataTypeCombo", "#columnFromCombo").all { id -> it.lookup(id) == null } } }
            onFx { ((choice.root as DialogPane).lookupButton(ButtonType.OK) as Button).fire() } // customer, the only other table
            val pair = waitFor { dialog { it.lookup("#columnFromCombo") != null } }
            onFx {
                pick(pair, "#columnFromCombo", "customer_id")
                pick(pair, "#columnToCombo", "id")
                ((pair.root as DialogPane).lookupButton(ButtonType.OK) as Button).fire()
            }
        }

        // The diagram routes the foreign key's line when it paints.
        waitFor { workspace.activeDiagram!!.routing.takeIf { it.isRouteComplete(workspace.project.schemas.single().getTable("orders")!!.foreignKeys.single()) } }

        val file = dir.resolve("shop.dbs").toFile()
        onFx {
            assertDesign(workspace.project)
            val diagram = workspace.activeDiagram!!
            for (table in workspace.project.schemas.single().tables) assertNotNull(diagram.getDepictFor(table), "${table.name} is on the diagram")
            val tree = workspace.projectTree().node()
            assertTrue(generateSequence(listOf(tree.root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
                .any { it.value?.name == "orders" }, "the project tree lists the new table")
            workspace.project.file = file
            menuItem(workspace, "saveProject").fire()
        }
        waitFor { file.takeIf { it.length() > 0 && it.readText().contains("fk_column") } }
        // File → Open runs this task on the file chosen.
        onFx { workspace.localizer.runTask(DialogHost(workspace, file)) }
        val opened = waitFor { Window.getWindows().firstNotNullOfOrNull { (it.scene as? Workspace)?.takeIf { ws -> ws !== workspace && ws.window.isShowing } } }
        onFx {
            assertDesign(opened.project)
            val diagram = assertNotNull(opened.activeDiagram)
            assertEquals(setOf("customer", "orders"), diagram.entities.map { it.name }.toSet())
        }
    }

    /** Model → New Table, then in the table editor: the name, each column through Add Column, [more], Close. */
    private fun newTable(workspace: Workspace, name: String, columns: List<Pair<String, String>>, more: (Scene) -> Unit = {}) {
        Platform.runLater { menuItem(workspace, "newTable").fire() }
        val schema = waitFor { dialog { it.lookup("#schemaCombo") != null } } // SchemaSelectDialog: the schema proposed
        onFx { ((schema.root as DialogPane).lookupButton(ButtonType.OK) as Button).fire() }
        val editor = waitFor { dialog { it.lookup("#itemTable") != null } }
        onFx { (editor.lookup("#nameField") as TextField).text = name }
        for ((column, type) in columns) {
            Platform.runLater { (editor.lookup("#addColumn") as Button).fire() }
            val input = waitFor { dialog { it.lookup("#dataTypeCombo") != null } }
            onFx {
                (input.lookup("#nameField") as TextField).text = column
                @Suppress("UNCHECKED_CAST")
                val types = input.lookup("#dataTypeCombo") as ComboBox<Any?>
                types.value = types.items.first { (it as? DataType)?.name == type }
                ((input.root as DialogPane).lookupButton(ButtonType.OK) as Button).fire()
            }
            waitFor { (dialog { it === input } == null).takeIf { it } }
        }
        more(editor)
        onFx { ((editor.root as DialogPane).lookupButton(ButtonType.CLOSE) as Button).fire() }
        waitFor { (dialog { it === editor } == null).takeIf { it } }
    }

    private fun assertDesign(project: Project) {
        val schema = project.schemas.single()
        val customer = assertNotNull(schema.getTable("customer"))
        val orders = assertNotNull(schema.getTable("orders"))
        assertEquals(listOf("id", "name"), customer.columns.map { it.name })
        assertEquals(listOf("integer", "varchar"), customer.columns.map { it.dataType.name })
        assertEquals(listOf("id", "customer_id"), orders.columns.map { it.name })
        val fk = orders.foreignKeys.single()
        assertTrue(fk.targetEntity === customer, "the foreign key refers to customer")
        assertEquals(listOf("customer_id"), fk.sourceAttributes.map { it.name })
        assertEquals(listOf("id"), fk.targetAttributes.map { it.name })
    }

    private fun menuItem(workspace: Workspace, id: String) =
        (workspace.lookup(".menu-bar") as MenuBar).menus.flatMap { it.items }.first { it.id == id }

    private fun pick(scene: Scene, combo: String, column: String) {
        @Suppress("UNCHECKED_CAST")
        val box = scene.lookup(combo) as ComboBox<Any?>
        box.value = box.items.first { (it as? com.alravia.dbschema.schema.Column)?.name == column }
    }

    /** The scene of a showing dialog that [matches]. */
    private fun dialog(matches: (Scene) -> Boolean): Scene? =
        Window.getWindows().firstOrNull { it.isShowing && it.scene?.root is DialogPane && matches(it.scene) }?.scene
}
