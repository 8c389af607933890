package unnamed

import java.nio.file.Files
import java.nio.file.Path
import java.sql.DriverManager
import javafx.application.Platform
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.control.ToggleButton
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * Connecting a project window to another database whose schemas do not go with the model's by name (shop.Default
 * against shop2's Default): the connect task (ConnectSuccessTask) reads the database's schemas into the connection's
 * mapping, so the mapping editor (ConnectionEditorDialog) is needed and offers them; once paired, Model → Synchronize
 * compares the tables rather than scripting the whole schema anew. The pairs are kept with the connection.
 */
class ConnectSchemaMappingTest {

    @Test
    fun `connecting a project window to a second database lets the user pair its schemas`(@TempDir dir: Path) {
        val workspace = connectSqlite(dir, "create table customer (id integer primary key, name varchar(100) not null)")
        val project = workspace.project
        project.schemas.single().setCatalogName("shop")
        val shop2 = dir.resolve("shop2.db")
        DriverManager.getConnection("jdbc:sqlite:$shop2").use { connection ->
            connection.createStatement().use {
                it.executeUpdate("create table customer (id integer primary key, name varchar(100) not null, phone varchar(30))")
                it.executeUpdate("create table audit_log (id integer primary key, note text)")
            }
        }
        val dialog = onFx { ConnectionDialog(workspace, "Sqlite") }
        val connector = onFx { dialog.getConnector() }.apply { instance = shop2.toString() }
        ConnectSuccessTask(dialog, connector, false).run()
        assertTrue(connector.mapping.needEdit(project))

        val editor = onFx { ConnectionEditorDialog(workspace, connector) }
        Platform.runLater { editor.showDialog() }
        val combo = waitFor { editor.dialogPane.lookup(".combo-box") as ComboBox<*>? }
        onFx { (combo as ComboBox<String>).value = combo.items.single(); editor.apply() }
        assertTrue(!connector.mapping.needEdit(project))
        assertTrue("schema_mapping=\"shop.Default=Default\"" in Files.readString(dir.resolve("connections.xml")))

        workspace.connector = connector
        val compare = onFx { MigrationScriptCompareDialog(workspace) }
        Platform.runLater { compare.showDialog() } // Model → Synchronize
        onFx {
            (compare.dialogPane.lookup("#sourceDatabase") as ToggleButton).isSelected = true
            compare.compareSource()
        }
        val script = waitFor { (compare.dialogPane.lookup("#editor") as CodeEditor2).text.takeIf { "audit_log" in it } }
        assertTrue("CREATE TABLE customer" !in script, script)
        assertTrue("phone" in script, script)
        assertEquals("2 differences, 2 drops", onFx { compare.dialogPane.lookupAll(".label").map { (it as Label).text }.first { "differences" in it } })
    }
}
