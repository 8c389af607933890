package unnamed

import java.nio.file.Path
import javafx.event.Event
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import kotlin.test.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The Query Builder's drawing: a click on a column's check box ticks it, and the SQL preview lists the column. */
class QueryBuilderTickTest {

    @Test
    fun `a click on a column's check box puts it in the SELECT list`(@TempDir dir: Path) {
        val workspace = connectSqlite(dir, "create table customer (id integer primary key, name text)",
            "create table orders (id integer primary key, customer_id integer references customer (id))")
        val entry = workspace.diagramEntry!!
        onFx {
            entry.editor.selection.items().addAll(workspace.activeDiagram!!.entities)
            workspace.localizer.run("newQuery") // the canvas menu's Query Builder
        }
        val builder = waitFor { entry.lookupAll(".split-pane").filterIsInstance<QueryBuilderTab>().firstOrNull() }
        val pane = builder.editor
        val name = onFx { builder.query.depicts.first { it.entity.name == "customer" }.visibleAttributes.first { it.name == "name" } as AbstractAttributeUnit }
        // The middle of name's check box as the painter draws it: its row's line is one font size and two cells down.
        val (scene, screen) = onFx {
            val bounds = pane.depictBounds(builder.query.depicts.first { it.entity.name == "customer" })!!
            val y = bounds.minY + (pane.font.value.size + 2.75 * RelationRouting.gridSize) * pane.zoom()
            pane.viewport.localToScene(bounds.minX + 9.0, y) to pane.viewport.localToScreen(bounds.minX + 9.0, y)
        }
        // Ticked, then not, twice: each time the preview follows (an update read before the click wrote its older SQL over it).
        repeat(4) { round ->
            for (type in listOf(MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED)) onFx {
                Event.fireEvent(pane.viewport, MouseEvent(type, scene.x, scene.y, screen.x, screen.y, MouseButton.PRIMARY, 1,
                    false, false, false, false, type == MouseEvent.MOUSE_PRESSED, false, false, true, false, true, null))
            }
            Thread.sleep(300)
            val ticked = round % 2 == 0
            assertEquals(ticked, onFx { name.isTicked }, "round $round")
            assertEquals(onFx { builder.query.sqlQuery }, onFx { builder.getPreviewEditor().text }, "round $round")
            assertEquals(ticked, "customer.name" in onFx { builder.getPreviewEditor().text }, "round $round")
        }
    }
}
