/*
 * Builds a two-table PostgreSQL project in memory, with both tables on one diagram, and opens it
 * in a workspace. The test starts the Query Builder on the selected tables, then opens the diagram
 * again and reads the dock layout to see which tab is in front. Both helpers walk every container
 * of the diagram entry's dock manager. Each one matches the container whose node is the canvas
 * editor's parent.
 */
package unnamed

import com.alravia.dbschema.schema.Project
import java.nio.file.Path
import javafx.geometry.Side
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * After the Query Builder opens beside a diagram's canvas, the canvas keeps a tab of its own, and opening the
 * diagram again (the project tree's diagram item) brings the canvas back to the front.
 */
class DiagramTabFrontTest {

    @Test
    fun `the diagram comes back to the front after the Query Builder`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString())
        RunSession.start(dir.resolve("logs"))
        startFx()
        val project = Project("Shop", "PostgreSQL")
        val schema = project.createSchema("public")
        val customer = schema.createTable("customer").apply { createColumn("id", "integer") }
        val orders = schema.createTable("orders").apply { createColumn("id", "integer") }
        val diagram = project.createDiagram("Main").apply { attach(customer, 60.0, 60.0); attach(orders, 360.0, 60.0) }
        val workspace = assertNotNull(onFx { Workspace.openProject(project, null) })
        val entry = onFx { workspace.openDiagram(diagram) }
        onFx {
            entry.editor.selection.items().addAll(listOf(customer, orders))
            workspace.localizer.run("newQuery") // the canvas menu's Query Builder
        }
        // The builder opens asynchronously, so the test polls until its split pane shows up in the
        // entry.
        waitFor { entry.lookupAll(".split-pane").filterIsInstance<QueryBuilderTab>().firstOrNull() }
        // Gives true only when the canvas's container is the selected one in its dock container.
        // It stays false if no container holds the canvas.
        fun canvasSelected() = onFx {
            var selected = false
            entry.dockManager().forEachContainer { _, d -> if (d.node === entry.editor.parent) selected = DockActions.isSelectedInContainer(d) }
            selected
        }
        assertEquals(false, canvasSelected(), "the Query Builder is in front")
        assertEquals(Side.TOP, onFx { canvasLeafSide(entry) }, "the canvas and the builder have tabs")
        onFx { workspace.openDiagram(diagram) }
        assertEquals(true, canvasSelected(), "the diagram's canvas is in front again")
    }

    /**
     * Gives the side of the dock leaf whose container holds the canvas, or null if none does. A
     * TOP side is taken here as that leaf showing tabs.
     */
    private fun canvasLeafSide(entry: DiagramEntry2): Side? {
        var side: Side? = null
        entry.dockManager().forEachContainer { leaf, d -> if (d.node === entry.editor.parent) side = leaf.side }
        return side
    }
}
