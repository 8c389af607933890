package unnamed

import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.Project
import java.nio.file.Files
import java.nio.file.Path
import java.sql.DriverManager
import javafx.stage.Stage
import javafx.stage.Window
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The connect job on a machine that never started (new dbs_home and user preferences: the trial runs): a SQLite
 * file with two tables and a foreign key, and the driver jar in the home's drivers folder (drivers/Sqlite). The
 * connection dialog's connect task (ConnectSuccessTask) opens the file by the URL preset of dbms/drivers.xml, and
 * the task the connect flow runs next (ConnectorDialogs.createLearnTask) reads its schema into a new project, which
 * opens in the main window.
 */
class ConnectSqliteTest {

    @Test
    fun `a SQLite file connects and its tables, columns and foreign key come into a project`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString()) // where the licence state is kept
        RunSession.start(dir.resolve("logs"))
        val file = dir.resolve("shop.db")
        DriverManager.getConnection("jdbc:sqlite:$file").use { connection ->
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

        // What the dialog's fields give for a new SQLite connection: the file as the database.
        val connector = Connector("Shop", "Sqlite").apply { instance = file.toString() }
        val connect = ConnectSuccessTask(dialog, connector, false)
        connect.run()
        assertEquals("org.sqlite.JDBC", connect.get().driverJarClassName)
        assertEquals("jdbc:sqlite:$file", connector.url)
        val learn = ConnectorDialogs.createLearnTask(welcome, dialog.rx, connector)
        learn.run()
        val project = learn.get() as Project

        val schema = project.schemas.single()
        assertEquals(listOf("customer", "orders"), schema.tables.map { it.name }.sorted())
        val customer = schema.tables.getByName("customer")!!
        val orders = schema.tables.getByName("orders")!!
        assertEquals(listOf("id", "name"), customer.columns.map { it.name })
        assertEquals(listOf("id", "customer_id", "total"), orders.columns.map { it.name })
        assertTrue(customer.getColumnByNameOrPath("name")!!.isMandatory)
        assertEquals(listOf("id"), customer.indexes.single { it.type == IndexType.PRIMARY_KEY }.columns.map { it.name })
        val fk = orders.foreignKeys.single()
        assertEquals(customer, fk.targetEntity)
        assertEquals(listOf("customer_id"), fk.sourceAttributes.map { it.name })
        assertEquals(listOf("id"), fk.targetAttributes.map { it.name })
        // The project opens in a main window that keeps the connection.
        val workspace = waitFor { Window.getWindows().firstNotNullOfOrNull { (it.scene as? Workspace)?.takeIf { w -> w.project === project } } }
        assertEquals(connector, onFx { workspace.connector })
    }
}
