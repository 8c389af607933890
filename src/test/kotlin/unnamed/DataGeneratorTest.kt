package unnamed

import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.GeneratorTable
import com.alravia.dbschema.schema.Project
import java.nio.file.Files
import java.nio.file.Path
import java.sql.DriverManager
import javafx.application.Platform
import javafx.scene.control.Button
import javafx.scene.control.TableView
import javafx.stage.Stage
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
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString())
        RunSession.start(dir.resolve("logs"))
        val file = dir.resolve("shop.db")
        val url = "jdbc:sqlite:$file"
        DriverManager.getConnection(url).use { connection ->
            connection.createStatement().use {
                it.executeUpdate("create table customer (id integer primary key, name varchar(100) not null)")
                it.executeUpdate("create table orders (id integer primary key, customer_id integer not null references customer (id), total decimal(10,2))")
            }
        }
        val jar = Path.of(org.sqlite.JDBC::class.java.protectionDomain.codeSource.location.toURI())
        Files.copy(jar, Files.createDirectories(AppPaths.driverPath("Sqlite")).resolve(jar.fileName))
        startFx()
        val welcome = onFx { WelcomeWindow(Stage(), null) }
        val dialog = onFx { ConnectionDialog(welcome, "Sqlite") }
        val connector = Connector("Shop", "Sqlite").apply { instance = file.toString() }
        ConnectSuccessTask(dialog, connector, false).run()
        val learn = ConnectorDialogs.createLearnTask(welcome, dialog.rx, connector)
        learn.run()
        val project = learn.get() as Project
        project.schemas.single().tables.forEach { it.generatorRowsCount = 20 }
        val workspace = waitFor { Window.getWindows().firstNotNullOfOrNull { (it.scene as? Workspace)?.takeIf { w -> w.project === project } } }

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
        onFx { generatorWindow.hide() }

        DriverManager.getConnection(url).use { connection ->
            connection.createStatement().use {
                fun count(sql: String) = it.executeQuery(sql).use { rs -> rs.next(); rs.getInt(1) }
                assertEquals(20, count("select count(*) from customer where name is not null"))
                assertEquals(20, count("select count(*) from orders"))
                assertEquals(20, count("select count(*) from orders o join customer c on c.id = o.customer_id"))
            }
        }
    }
}
