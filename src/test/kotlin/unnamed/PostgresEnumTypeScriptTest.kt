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
 * A PostgreSQL enum type read into a project (its script as the loadUserDataTypes query gives it) is created by the
 * schema's script, before the table whose column uses it.
 */
class PostgresEnumTypeScriptTest {

    @Test
    fun `the script of a schema creates its enum type before the table that uses it`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        val project = Project("src", "PostgreSQL")
        val schema = project.createSchema("public", "src")
        val mood = schema.createUserDataType("mood")
        mood.script = "CREATE TYPE \${userDataType} AS ENUM ( 'sad', 'ok', 'happy' )"
        val table = schema.createTable("customer")
        table.createColumn("id", "integer")
        table.createColumn("mood", mood)

        val script = StringWriter().also { FxGenerateScriptTask.generateScript(project, TreeSelection(listOf(project)), false, it) }.toString()
        val type = script.indexOf("CREATE TYPE public.mood AS ENUM ( 'sad', 'ok', 'happy' );")
        assertTrue(type >= 0 && type < script.indexOf("CREATE TABLE public.customer"), script)
    }
}
