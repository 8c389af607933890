package unnamed

import com.alravia.dbschema.dbms.DbmsTypes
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
 * SQLite's ALTER TABLE cannot change a column's type: the synchronization script rebuilds the table
 * (SqliteTableRebuild), and Run on database applies it with the rows kept.
 */
class SqliteRebuildSyncTest {

    @Test
    fun `a column type change reaches the SQLite file through a rebuild that keeps the rows`(@TempDir dir: Path) {
        val workspace = connectSqlite(dir, "create table item (id integer primary key, price integer)",
            "insert into item values (1, 3)", "insert into item values (2, 4)")
        val column = workspace.project.schemas.single().tables.getByName("item")!!.getColumnByNameOrPath("price")
        column.setDataType(DbmsTypes.forDbms("Sqlite").getType("text"))

        val compare = onFx { MigrationScriptCompareDialog(workspace) }
        Platform.runLater { compare.showDialog() } // Model → Synchronize
        onFx {
            (compare.dialogPane.lookup("#sourceDatabase") as ToggleButton).isSelected = true
            compare.compareSource()
        }
        val script = waitFor { (compare.dialogPane.lookup("#editor") as CodeEditor2).text.takeIf { "rebuilds" in it } }
        assertTrue("rebuilds the table 'item' for a change on 'price'" in script, script)

        Platform.runLater { compare.reviewInSynchronization() }
        val run = waitFor { Window.getWindows().firstNotNullOfOrNull { w -> w.scene?.root?.lookupAll(".button")?.firstOrNull { (it as Button).text == "Run on database" } as Button? } }
        onFx { run.fire() }
        DriverManager.getConnection("jdbc:sqlite:${dir.resolve("shop.db")}").use { connection ->
            val type = connection.createStatement().executeQuery("select type from pragma_table_info('item') where name = 'price'").use { it.next(); it.getString(1) }
            assertEquals("text", type.lowercase())
            val rows = connection.createStatement().executeQuery("select id, price from item order by id").use { generateSequence { if (it.next()) "${it.getInt(1)}:${it.getString(2)}" else null }.toList() }
            assertEquals(listOf("1:3", "2:4"), rows)
        }
    }
}
