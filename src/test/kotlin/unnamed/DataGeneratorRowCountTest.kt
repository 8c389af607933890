package unnamed

import com.alravia.dbschema.schema.GeneratorTable
import com.alravia.dbschema.schema.Project
import java.nio.file.Path
import java.sql.DriverManager
import javafx.application.Platform
import javafx.scene.control.Button
import javafx.scene.control.TableView
import javafx.stage.Window
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The data generator tries exactly the rows asked for, though some fail: ids from a narrow pattern clash with earlier
 * rows between growing batches, and the rows inserted plus the rows failed make the table's row count, each inserted
 * row in the table (a failed batch is rolled back before its rows are tried one by one).
 */
class DataGeneratorRowCountTest {

    @Test
    fun `inserted and failed rows add up to the rows asked for`(@TempDir dir: Path) {
        val workspace = connectSqlite(dir, "create table customer (id integer primary key, name varchar(100) not null)")
        val table = workspace.project.schemas.single().tables.single()
        table.generatorRowsCount = 300
        table.columns.first { it.name == "id" }.generatorPattern = "[1-9][0-9][0-9]"
        onFx { workspace.diagram().attach(table) }
        Platform.runLater { workspace.dataGenerator() }
        val window = waitFor { Window.getWindows().firstOrNull { it.scene?.lookup("#generatorTable") != null } }
        @Suppress("UNCHECKED_CAST")
        val plan = onFx { window.scene.lookup("#generatorTable") as TableView<GeneratorTable> }
        waitFor { plan.items.takeIf { items -> items.all { it.table.generatorOrder >= 0 } } }
        onFx { (window.scene.lookup("#generate") as Button).fire() }
        val row = waitFor { plan.items.single().takeIf { it.state == TableDataState.hasData && it.succeedCount + it.failedCount >= 300 } }
        Thread.sleep(500) // a last flush would add to the counts
        val (inserted, failed) = onFx { window.hide(); row.succeedCount to row.failedCount }
        assertEquals(300, inserted + failed)
        DriverManager.getConnection("jdbc:sqlite:${dir.resolve("shop.db")}").use { connection ->
            connection.createStatement().use { st -> st.executeQuery("select count(*) from customer").use { rs -> rs.next(); assertEquals(inserted, rs.getInt(1)) } }
        }
    }

    @Test
    fun `a PostgreSQL serial column is left to the database`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val table = Project("shop", "PostgreSQL").createSchema("public").createTable("customer")
        val id = table.createColumn("id", "serial")
        val name = table.createColumn("name", "varchar")
        val plan = GeneratorTable(table).apply { initialize() }
        assertEquals(listOf(false, true), listOf(plan.columnHasActiveGenerator(id), plan.columnHasActiveGenerator(name)))
    }
}
