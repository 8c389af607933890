package unnamed

import com.alravia.dbschema.schema.GeneratorTable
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
 * The data generator on a SQLite file (a machine that never started, so the trial opens the Pro feature): the main
 * window's dataGenerator action opens the generator on the diagram's tables, and its Generate button runs the plan
 * (GeneratorPlanTask): the parent table is filled first, and every child row points at an existing parent row.
 */
class DataGeneratorTest {

    @Test
    fun `generated rows land in both tables and every foreign key finds its parent`(@TempDir dir: Path) {
        val workspace = connectSqlite(dir,
            "create table customer (id integer primary key, name varchar(100) not null, city varchar(40))",
            "create table orders (id integer primary key, customer_id integer not null references customer (id), total decimal(10,2))")
        val project = workspace.project
        project.schemas.single().tables.forEach { it.generatorRowsCount = 20 }

        // The tables go on the diagram, as the user drops them there from the tree.
        onFx { project.schemas.single().tables.forEach { workspace.diagram().attach(it) } }
        Platform.runLater { workspace.dataGenerator() } // the dialog waits in its own event loop
        val generatorWindow = waitFor { Window.getWindows().firstOrNull { it.scene?.lookup("#generatorTable") != null } }
        @Suppress("UNCHECKED_CAST")
        val plan = onFx { generatorWindow.scene.lookup("#generatorTable") as TableView<GeneratorTable> }
        waitFor { plan.items.takeIf { items -> items.all { it.table.generatorOrder >= 0 } } }
        assertEquals(listOf("customer", "orders"), onFx { plan.items.map { it.name } })
        onFx { (generatorWindow.scene.lookup("#generate") as Button).fire() }
        waitFor { plan.items.takeIf { items -> items.all { it.succeedCount + it.failedCount >= 20 } } }
        // Random ids may clash with an earlier row's key: such a row fails, the others land.
        val landed = onFx { generatorWindow.hide(); plan.items.associate { it.name to it.succeedCount } }

        DriverManager.getConnection("jdbc:sqlite:${dir.resolve("shop.db")}").use { connection ->
            connection.createStatement().use {
                fun count(sql: String) = it.executeQuery(sql).use { rs -> rs.next(); rs.getInt(1) }
                assertEquals(landed["customer"], count("select count(*) from customer where name is not null"))
                // A column without a seed of its own (-1) gets values of its own, not those of every other column.
                assertEquals(0, count("select count(*) from customer where name = city"))
                assertEquals(landed["orders"], count("select count(*) from orders"))
                assertEquals(landed["orders"], count("select count(*) from orders o join customer c on c.id = o.customer_id"))
            }
        }
    }
}
