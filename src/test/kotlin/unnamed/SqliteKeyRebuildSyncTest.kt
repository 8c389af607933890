package unnamed

import com.alravia.dbschema.schema.IndexType
import java.nio.file.Path
import java.sql.DriverManager
import javafx.application.Platform
import javafx.scene.control.Button
import javafx.scene.control.ToggleButton
import javafx.stage.Window
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * A primary key added in the model to a table the SQLite file already holds: SQLite's ALTER TABLE cannot add a
 * constraint, so Model → Synchronize scripts a rebuild of the table (SqliteTableRebuild), and Run on database
 * gives the file's table the key with its rows kept.
 */
class SqliteKeyRebuildSyncTest {

    @Test
    fun `a primary key added to an existing SQLite table is synchronized by a rebuild that keeps the rows`(@TempDir dir: Path) {
        val workspace = connectSqlite(dir, "create table item (id integer not null, name text)",
            "insert into item values (1, 'a')", "insert into item values (2, 'b')")
        onFx {
            val table = workspace.project.schemas.single().tables.getByName("item")!!
            // As the table editor's Add Index with the kind Primary Key makes it.
            table.createIndex(table.schema.nameFinder.indexName(table, IndexType.PRIMARY_KEY, table.getColumnByNameOrPath("id")!!)).apply {
                type = IndexType.PRIMARY_KEY
                addColumn(table.getColumnByNameOrPath("id"))
            }
            table.refresh()
        }

        val compare = onFx { MigrationScriptCompareDialog(workspace) }
        Platform.runLater { compare.showDialog() } // Model → Synchronize
        onFx {
            (compare.dialogPane.lookup("#sourceDatabase") as ToggleButton).isSelected = true
            compare.compareSource()
        }
        val script = waitFor { (compare.dialogPane.lookup("#editor") as CodeEditor2).text.takeIf { "PRIMARY KEY" in it || "rebuilds" in it } }
        assertTrue("rebuilds the table 'item'" in script, script)

        Platform.runLater { compare.reviewInSynchronization() }
        val run = waitFor { Window.getWindows().firstNotNullOfOrNull { w -> w.scene?.root?.lookupAll(".button")?.firstOrNull { (it as Button).text == "Run on database" } as Button? } }
        onFx { run.fire() }
        DriverManager.getConnection("jdbc:sqlite:${dir.resolve("shop.db")}").use { connection ->
            val keys = waitFor { connection.createStatement().executeQuery("select name from pragma_table_info('item') where pk > 0").use { generateSequence { if (it.next()) it.getString(1) else null }.toList() }.takeIf { it.isNotEmpty() } }
            assertEquals(listOf("id"), keys)
            val rows = connection.createStatement().executeQuery("select id, name from item order by id").use { generateSequence { if (it.next()) "${it.getInt(1)}:${it.getString(2)}" else null }.toList() }
            assertEquals(listOf("1:a", "2:b"), rows)
        }
    }
}
