package unnamed

import com.alravia.dbschema.schema.Project
import java.nio.file.Path
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The Query Builder's preview panel (ToolsPanel): it shows the query's SQL, and shows it again once a join is added
 * on the drawing.
 */
class QueryBuilderPreviewTest {

    @Test
    fun `the preview panel shows the query's SQL again after a join`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString())
        RunSession.start(dir.resolve("logs"))
        startFx()
        val project = Project("Shop", "PostgreSQL")
        val schema = project.createSchema("public")
        val customer = schema.createTable("customer").apply { createColumn("id", "integer"); createColumn("name", "varchar") }
        val orders = schema.createTable("orders").apply { createColumn("id", "integer") }
        val diagram = project.createDiagram("Main").apply { attach(customer, 60.0, 60.0); attach(orders, 360.0, 60.0) }
        val workspace = assertNotNull(onFx { Workspace.openProject(project, null) })
        val entry = onFx { workspace.openDiagram(diagram) }
        onFx {
            entry.editor.selection.items().addAll(listOf(customer, orders))
            workspace.localizer.run("newQuery") // the canvas menu's Query Builder
        }
        val builder = waitFor { entry.lookupAll(".split-pane").filterIsInstance<QueryBuilderTab>().firstOrNull() }
        val preview = onFx { builder.getPreviewEditor() }
        assertTrue(onFx { builder.lookupAll(".code-editor").contains(preview) }, "the preview is in the builder's tab")
        assertEquals(onFx { builder.query.sqlQuery }, onFx { preview.text })
        onFx {
            val (c, o) = builder.query.depicts.map { it.entity as DiagramTable2 }.let { t -> t.first { it.name == "customer" } to t.first { it.name == "orders" } }
            connect(builder.query, o.getAttributes().first { it.name == "id" }, c.getAttributes().first { it.name == "name" })
            builder.onBuilderChanged() // as a drag on the drawing ends
        }
        waitFor { preview.text.takeIf { "orders.id = " in it && "customer.name" in it } }
    }
}
