package unnamed

import com.alravia.common_ai.conversation.message.Text
import com.alravia.common_ai.conversation.message.ToolCall
import com.alravia.dbschema.schema.Project
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The model checks: run as the program runs them for the project open in a window (model_check_run through the
 * assistant's toolset, with the checks that their settings "checks.<key>" switch on), they report a table without
 * primary key and a column "id" outside it; a check switched off in the settings tree no longer runs.
 */
class ModelChecksTest {

    @Test
    fun `the enabled model checks report the model's faults, a check switched off in the settings does not run`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        startFx()
        ToolCallServices.executor.complete() // as MainApplication.start does
        val project = Project("Shop", "PostgreSQL")
        project.createSchema("public").createTable("customer").apply { createColumn("id", "integer"); createColumn("name", "varchar") }
        val workspace = assertNotNull(onFx { Workspace.openProject(project, null) }, "the project window opens")
        try {
            val toolset = AppServices.getNetworkInfo()
            val run = {
                val result = runBlocking { toolset.callTool(ToolCall("c", "model_check_run", """{"projectId":"${project.key}"}"""), "anthropic") {} }
                result.content.filterIsInstance<Text>().joinToString("") { it.text }.also { assertFalse(result.isError, it) }
            }

            val found = run()
            assertTrue("\"no-pk\"" in found && "Table customer has no primary key" in found, found)
            assertTrue("\"id-not-pk\"" in found, found)

            // As the settings dialog does when its check box is cleared.
            (AppContext.configStore().findChild("checks.noPk") as BooleanOption).setValue(false)
            val after = run()
            assertFalse("\"no-pk\"" in after, after)
            assertTrue("\"id-not-pk\"" in after, after)
        } finally {
            onFx { Workspace.close(workspace) }
        }
    }
}
