/*
 * Opens a Sqlite project in a main window, makes one dashboard with an integer variable "min"
 * (default "50") and one SQL source, then asks DashboardGetTool for its outline by the project's
 * key and the dashboard's name. A name that matches no dashboard makes the tool throw
 * DetailedException.
 */
package unnamed

import com.alravia.dbschema.dashboard.outline.DashboardGetArguments
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.Project
import java.nio.file.Path
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNotNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The AI tool dashboard_get outlines a dashboard of an open project: its variable, its source and the root pane. */
class DashboardGetToolTest {

    @Test
    fun `dashboard_get outlines the variables, sources and root pane`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString())
        RunSession.start(dir.resolve("logs"))
        startFx()
        val project = Project("Shop", "Sqlite")
        val workspace = assertNotNull(onFx { Workspace.openProject(project, null) })
        val dashboard = onFx {
            workspace.connector = Connector("Shop", "Sqlite").apply { instance = dir.resolve("shop.db").toString() } // runs of the source need one
            workspace.newDashboard() // Model > New Dashboard
            workspace.diagram().dashboards.single().also { d ->
                createColumn(d, "min", DataType2.INTEGER, "50", null, true, null)
                // The SQL text is set through kind; the outline gives it back as the text of the
                // source with id source_1.
                SourceFactory.create(d, null, SourceKind.SQL).kind = "select * from orders where amount > :min"
            }
        }
        // The tool looks projects up through a ProjectResolver built from Workspace.registry,
        // where the project opened above must be found for process to succeed.
        val tool = DashboardGetTool(ProjectResolver.FACTORY.create(Workspace.registry))
        val outline = tool.process(DashboardGetArguments(project.key, dashboard.name))
        // The outline's id is the dashboard's chartKind value.
        assertEquals(dashboard.chartKind, outline.id)
        assertEquals(listOf(Triple("min", "integer", "50")), outline.variables.map { Triple(it.name, it.type, it.default) })
        assertEquals(listOf("source_1" to "select * from orders where amount > :min"), outline.sources.map { it.id to it.text })
        assertEquals("pane", outline.root.kind)
        assertFailsWith<DetailedException> { tool.process(DashboardGetArguments(project.key, "nothing")) }
    }
}
