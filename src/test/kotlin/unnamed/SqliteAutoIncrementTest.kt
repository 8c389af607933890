/*
 * Builds a PostgreSQL project with a customer table keyed on one integer column, converts it to
 * SQLite and checks the key's identity became AUTOINCREMENT. The generated CREATE script is then
 * run on a new SQLite file; two inserts without id must get ids 1 and 2, and sqlite_sequence,
 * which SQLite fills only for AUTOINCREMENT tables, must hold a row for customer.
 */
package unnamed

import com.alravia.dbschema.dbms.scripts.model.FxGenerateScriptTask
import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.Project
import java.io.StringWriter
import java.nio.file.Path
import java.sql.DriverManager
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * Converting to SQLite marks a one-column INTEGER key AUTOINCREMENT (AutoIncrementColumns), and the
 * CREATE script SQLite is given takes it: the key is written inline, `INTEGER PRIMARY KEY AUTOINCREMENT`.
 */
class SqliteAutoIncrementTest {

    @Test
    fun `a project converted to SQLite numbers its integer key in the SQLite file`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val project = Project("Shop", "PostgreSQL")
        val table = project.createSchema("main").createTable("customer")
        val id = table.createColumn("id", "integer")
        table.createColumn("name", "text")
        table.createIndex("pk_customer").apply { type = IndexType.PRIMARY_KEY; addColumn(id) }
        project.convert("Sqlite")
        assertEquals("AUTOINCREMENT", id.identity)

        val script = StringWriter().also { FxGenerateScriptTask.generateScript(project, TreeSelection(listOf(project)), false, it) }.toString()
        DriverManager.getConnection("jdbc:sqlite:${dir.resolve("shop.db")}").use { connection ->
            script.split(";").filter { it.isNotBlank() }.forEach { connection.createStatement().executeUpdate(it) }
            connection.createStatement().executeUpdate("insert into customer(name) values ('a'), ('b')")
            val ids = connection.createStatement().executeQuery("select id from customer order by id").use { generateSequence { if (it.next()) it.getInt(1) else null }.toList() }
            // The script is the failure message, so a failing run shows the DDL that was executed.
            assertEquals(listOf(1, 2), ids, script)
            assertEquals(1, connection.createStatement().executeQuery("select count(*) from sqlite_sequence where name = 'customer'").use { it.next(); it.getInt(1) }, script)
        }
    }
}
