package unnamed

import com.alravia.dbschema.dbms.scripts.model.FxGenerateScriptTask
import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.schema.Project
import java.io.StringWriter
import java.nio.file.Path
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * A PostgreSQL project read from database src holds schema public in catalog src; its CREATE script names the tables
 * without the catalog (PostgreSQL refuses cross-database references) and creates public only if missing, so the script
 * runs on another database.
 */
class PostgresScriptCatalogTest {

    @Test
    fun `the script of a schema read from a database runs on another database`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val project = Project("src", "PostgreSQL")
        project.createSchema("public", "src").createTable("customer").createColumn("id", "integer")

        val script = StringWriter().also { FxGenerateScriptTask.generateScript(project, TreeSelection(listOf(project)), false, it) }.toString()
        assertTrue("CREATE SCHEMA IF NOT EXISTS public" in script, script)
        assertTrue("CREATE TABLE public.customer" in script, script)
        assertFalse("src." in script, script)
    }
}
