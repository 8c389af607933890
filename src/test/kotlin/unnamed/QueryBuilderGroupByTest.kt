package unnamed

import java.nio.file.Path
import javafx.scene.control.CheckBox
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The Query Builder's Group By check box groups the query by its ticked columns, and the SQL preview shows it. */
class QueryBuilderGroupByTest {

    @Test
    fun `Group By groups the SELECT by its ticked columns`(@TempDir dir: Path) {
        val workspace = connectSqlite(dir, "create table customer (id integer primary key, name text, city text)")
        val entry = workspace.diagramEntry!!
        onFx {
            entry.editor.selection.items().addAll(workspace.activeDiagram!!.entities)
            workspace.localizer.run("newQuery") // the canvas menu's Query Builder
        }
        val builder = waitFor { entry.lookupAll(".split-pane").filterIsInstance<QueryBuilderTab>().firstOrNull() }
        onFx {
            builder.query.depicts.first().entity.attributes.first { it.name == "city" }.isTicked = true
            (builder.lookup("#groupBy") as CheckBox).isSelected = true
        }
        val sql = waitFor { builder.getPreviewEditor().text.takeIf { "GROUP BY" in it } }
        assertTrue(sql.trimEnd().endsWith("GROUP BY customer.city"), sql)
    }
}
