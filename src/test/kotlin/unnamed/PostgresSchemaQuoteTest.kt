/*
 * Builds small PostgreSQL projects in memory, renders their CREATE script through
 * FxGenerateScriptTask.generateScript into a StringWriter and checks where double quotes appear.
 * One test covers a schema name, the other a table and a column name. Both look only for
 * substrings of the script, so the rest of its text is not checked.
 */
package unnamed

import com.alravia.dbschema.dbms.scripts.model.FxGenerateScriptTask
import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.schema.Project
import java.io.StringWriter
import java.nio.file.Path
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * A PostgreSQL design's schema "Default" (a reserved word, not lower case) is quoted in CREATE SCHEMA and, the same
 * way, as the prefix of its tables in the CREATE script (Schema.ref()).
 */
class PostgresSchemaQuoteTest {

    @Test
    fun `the schema prefix of a table is quoted like the schema's own name`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val project = Project("pgshop", "PostgreSQL")
        // The capital D alone would need quotes in PostgreSQL; the table and column names are
        // plain lower case.
        project.createSchema("Default").createTable("item").createColumn("id", "integer")

        val script = StringWriter().also { FxGenerateScriptTask.generateScript(project, TreeSelection(listOf(project)), false, it) }.toString()
        assertTrue("CREATE SCHEMA IF NOT EXISTS \"Default\"" in script, script)
        // The prefix is quoted while the table name item stays bare, so each identifier is quoted
        // on its own.
        assertTrue("CREATE TABLE \"Default\".item" in script, script)
    }

    @Test
    fun `a table and a column named by reserved words are quoted in the CREATE script`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val project = Project("pgshop", "PostgreSQL")
        project.createSchema("shop").createTable("table").apply {
            createColumn("id", "integer")
            createColumn("user", "varchar")
        }

        val script = StringWriter().also { FxGenerateScriptTask.generateScript(project, TreeSelection(listOf(project)), false, it) }.toString()
        // The schema shop stays bare while the reserved table name is quoted.
        assertTrue("CREATE TABLE shop.\"table\"" in script, script)
        // \s+ accepts any run of spaces or tabs between the quoted column name and its type, so
        // the column padding of the script does not matter.
        assertTrue(Regex("\"user\"\\s+varchar").containsMatchIn(script), script)
    }
}
