package unnamed

import com.alravia.dbschema.dbms.scripts.model.FxGenerateScriptTask
import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.sql.parser.DDLParser
import java.io.StringWriter
import java.nio.file.Path
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * A PostgreSQL design read from DDL (a DDL file, or a database whose kind reads DDL) writes its check constraint with
 * the check's text and its view as a whole CREATE VIEW statement in the CREATE script.
 */
class ViewCheckScriptTest {

    @Test
    fun `a check keeps its text and a view is created by name in the CREATE script`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val project = Project("shop", "PostgreSQL")
        project.createSchema("public")
        DDLParser(project).splitAndParse("CREATE TABLE public.orders (id integer PRIMARY KEY, total numeric, CONSTRAINT total_positive CHECK (total >= 0.5));\n" +
            "CREATE VIEW public.big_orders AS SELECT id FROM public.orders WHERE total > 100;")

        val script = StringWriter().also { FxGenerateScriptTask.generateScript(project, TreeSelection(listOf(project)), false, it) }.toString()
        assertTrue(Regex("CONSTRAINT total_positive CHECK \\( total >= 0.5 \\)").containsMatchIn(script), script)
        assertTrue(Regex("CREATE VIEW public.big_orders AS SELECT id FROM public \\. orders WHERE total > 100").containsMatchIn(script), script)
    }
}
