/*
 * Runs SQLite's explain plan for a two-table join on an in-memory database and checks that the
 * plan's steps are titled by SQLite's detail text, in order.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector
import java.nio.file.Path
import java.sql.Connection
import java.sql.DriverManager
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The SQL editor's Explain Plan on SQLite titles each step by its detail (it showed the step ids: 3, 8). */
class SqliteExplainPlanTest {

    @Test
    fun `SQLite's plan steps are titled by their detail`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        DriverManager.getConnection("jdbc:sqlite::memory:").use { sqlite ->
            sqlite.createStatement().use {
                it.executeUpdate("create table customer (id integer primary key, name text)")
                it.executeUpdate("create table orders (id integer primary key, customer_id integer, amount real)")
            }
            // connect hands back the one open connection, since each new in-memory SQLite
            // connection opens its own empty database.
            val executor = object : QueryExecutor(Connector("Shop", "Sqlite"), "test") {
                override fun connect(): Connection = sqlite
            }
            val plan = Dbms.get("Sqlite").explainPlan(executor, "select c.name from customer c join orders o on o.customer_id = c.id;")
            // SQLite scans orders and finds each customer by its integer key, which gives these
            // two steps.
            assertEquals(listOf("SCAN o", "SEARCH c USING INTEGER PRIMARY KEY (rowid=?)"), plan.children.map { it.getTitle() })
        }
    }
}
