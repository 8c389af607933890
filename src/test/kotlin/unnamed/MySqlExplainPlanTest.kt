package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector
import java.nio.file.Path
import java.sql.Connection
import java.sql.DriverManager
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The SQL editor's Explain Plan on a MySQL connection asks EXPLAIN of the query and shows a step per row answered. */
class MySqlExplainPlanTest {

    @Test
    fun `MySQL explains a query with EXPLAIN`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        // SQLite answers EXPLAIN too: it stands in for the server, the statement is the MySQL kind's.
        DriverManager.getConnection("jdbc:sqlite::memory:").use { sqlite ->
            val executor = object : QueryExecutor(Connector("Shop", "MySql"), "test") {
                override fun connect(): Connection = sqlite
            }
            val plan = Dbms.get("MySql").explainPlan(executor, "SELECT 1;")
            assertTrue(plan.children.isNotEmpty())
        }
    }
}
