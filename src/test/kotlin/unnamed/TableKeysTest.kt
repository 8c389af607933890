package unnamed

import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.store.ProjectLoader
import java.nio.file.Path
import javafx.application.Platform
import javafx.scene.Scene
import javafx.scene.control.Button
import javafx.scene.control.ButtonType
import javafx.scene.control.CheckBox
import javafx.scene.control.DialogPane
import javafx.scene.control.TableView
import javafx.scene.control.ToggleButton
import javafx.stage.Window
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The table editor's keys on a table new in a project read from a SQLite file: `id` becomes the primary key and
 * `email` not null through the column editor, Add Index indexes `email`; the project saved and read back keeps them,
 * and Model → Synchronize scripts the table with its key and its index for the database.
 */
class TableKeysTest {

    @Test
    fun `a new table's primary key, a not null column and an index set in the table editor are saved and scripted`(@TempDir dir: Path) {
        val workspace = connectSqlite(dir, "create table product (id integer primary key)")
        // A table new in the model, which the database does not hold yet.
        val customer = onFx {
            workspace.project.schemas.single().createTable("customer").apply {
                createColumn("id", "integer")
                createColumn("email", "varchar").length = 100
            }
        }
        val editor = onFx { TableDetailPane(workspace, customer) }
        Platform.runLater { editor.showDialog() }
        val scene = waitFor { dialog { it.root === editor.dialogPane } }

        editColumn(scene, "id") { (it.lookup("#primaryKeyBox") as CheckBox).isSelected = true }
        editColumn(scene, "email") { (it.lookup("#mandatoryBox") as CheckBox).isSelected = true }
        Platform.runLater { (scene.lookup("#addIndex") as Button).fire() } // email is still selected
        val kind = waitFor { dialog { it.root !== editor.dialogPane && it.lookup(".combo-box") != null } }
        onFx { ((kind.root as DialogPane).lookupButton(ButtonType.OK) as Button).fire() } // a plain index
        onFx { (editor.dialogPane.lookupButton(ButtonType.CLOSE) as Button).fire() }

        val file = dir.resolve("shop.dbs").toFile()
        onFx {
            workspace.project.file = file
            workspace.save()
        }
        val loaded = ProjectLoader().apply { file.inputStream().use { parse(it) } }.project.schemas.single().tables.getByName("customer")!!
        for (table in listOf(customer, loaded)) {
            assertEquals(listOf("id"), assertNotNull(table.primaryKey).columns.map { it.name })
            assertTrue(table.getColumnByNameOrPath("id")!!.isMandatory && table.getColumnByNameOrPath("email")!!.isMandatory)
            assertEquals(listOf("email"), table.indexes.single { it.type == IndexType.NORMAL }.columns.map { it.name })
        }

        val compare = onFx { MigrationScriptCompareDialog(workspace) }
        Platform.runLater { compare.showDialog() }
        onFx {
            (compare.dialogPane.lookup("#sourceDatabase") as ToggleButton).isSelected = true
            compare.compareSource()
        }
        val script = waitFor { (compare.dialogPane.lookup("#editor") as CodeEditor2).text.takeIf { "CREATE" in it } }
        assertTrue(Regex("email\\s+\\w+\\(\\s*100\\s*\\)\\s+NOT NULL", RegexOption.IGNORE_CASE).containsMatchIn(script), script)
        assertTrue(Regex("PRIMARY KEY\\s*\\(\\s*id\\s*\\)|\\bid\\s+integer\\s+PRIMARY KEY", RegexOption.IGNORE_CASE).containsMatchIn(script), script)
        assertTrue(Regex("CREATE INDEX \\S+ ON customer\\s*\\(\\s*email\\s*\\)", RegexOption.IGNORE_CASE).containsMatchIn(script), script)
    }

    /** Selects [name] in the editor's list, opens the column editor with Edit, [change]s it and presses OK. */
    private fun editColumn(editor: Scene, name: String, change: (Scene) -> Unit) {
        onFx {
            @Suppress("UNCHECKED_CAST")
            val items = editor.lookup("#itemTable") as TableView<Any>
            items.selectionModel.clearSelection()
            items.selectionModel.select(items.items.first { (it as? Column)?.name == name })
        }
        Platform.runLater { (editor.lookup("#editItem") as Button).fire() }
        val input = waitFor { dialog { it.lookup("#dataTypeCombo") != null } }
        onFx {
            change(input)
            ((input.root as DialogPane).lookupButton(ButtonType.OK) as Button).fire()
        }
        waitFor { (dialog { it === input } == null).takeIf { it } }
    }

    private fun dialog(matches: (Scene) -> Boolean): Scene? =
        Window.getWindows().firstOrNull { it.isShowing && it.scene?.root is DialogPane && matches(it.scene) }?.scene
}
