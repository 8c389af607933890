package unnamed

import java.nio.file.Path
import java.sql.DriverManager
import javafx.application.Platform
import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.ToggleButton
import javafx.stage.Window
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The synchronization job on a machine that never started (the trial runs): a project read from a SQLite file
 * (as ConnectSqliteTest connects) gets a new column and a new table; Model → Synchronize
 * (MigrationScriptCompareDialog) compared with the database finds those two differences and shows the alter script
 * that makes the database match the model; Review in Synchronization, Run on database makes the file match.
 */
class SchemaSyncTest {

    @Test
    fun `a model with an added column and an added table compared with its SQLite file`(@TempDir dir: Path) {
        val workspace = connectSqlite(dir, "create table customer (id integer primary key, name varchar(100) not null)")
        val project = workspace.project

        val schema = project.schemas.single()
        schema.tables.getByName("customer")!!.createColumn("email", "varchar").apply { length = 80 }
        schema.createTable("product").apply {
            createColumn("id", "integer").apply { isMandatory = true }
            createColumn("title", "text")
        }
        val compare = onFx { MigrationScriptCompareDialog(workspace) }
        Platform.runLater { compare.showDialog() } // Model → Synchronize
        onFx {
            (compare.dialogPane.lookup("#sourceDatabase") as ToggleButton).isSelected = true
            compare.compareSource()
        }
        val script = waitFor { (compare.dialogPane.lookup("#editor") as CodeEditor2).text.takeIf { "CREATE" in it } }
        assertTrue("ALTER TABLE customer ADD email" in script, script)
        assertTrue("CREATE TABLE product (" in script, script)
        assertTrue("DROP" !in script, script)
        assertEquals("2 differences, 0 drops", onFx { compare.dialogPane.lookupAll(".label").map { (it as Label).text }.first { "differences" in it } })

        // Review in Synchronization opens the synchronization window, whose Run on database applies the script.
        Platform.runLater { compare.reviewInSynchronization() }
        val run = waitFor { Window.getWindows().firstNotNullOfOrNull { w -> w.scene?.root?.lookupAll(".button")?.firstOrNull { (it as Button).text == "Run on database" } as Button? } }
        onFx { run.fire() }
        DriverManager.getConnection("jdbc:sqlite:${dir.resolve("shop.db")}").use { connection ->
            val tables = connection.metaData.getTables(null, null, "%", arrayOf("TABLE")).use { generateSequence { if (it.next()) it.getString("TABLE_NAME") else null }.toList() }
            assertEquals(listOf("customer", "product"), tables.sorted())
            val columns = connection.metaData.getColumns(null, null, "customer", "%").use { generateSequence { if (it.next()) it.getString("COLUMN_NAME") else null }.toList() }
            assertEquals(listOf("id", "name", "email"), columns)
        }
    }
}
