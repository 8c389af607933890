package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import java.nio.file.Path
import javafx.geometry.Point2D
import javafx.scene.Node
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeTableRow
import javafx.scene.input.MouseButton
import javafx.scene.layout.VBox
import javafx.scene.robot.Robot
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The diagram of a project read from a SQLite file: it opens on a diagram of both tables; a table dragged with the
 * mouse from the project tree onto a new diagram (Model → New Diagram) lands there; the canvas's Query Builder on
 * the two related tables joins them along their foreign key. In the Data Explorer a browsed table moves by its title
 * and is resized from its lower right corner, and its browse keeps the place and size. The builder's Run opens its
 * SQL in an editor of the builder's own diagram.
 */
class DiagramCanvasTest {

    @Test
    fun `a table dragged from the tree lands on a new diagram and the Query Builder joins two related tables`(@TempDir dir: Path) {
        val workspace = connectSqlite(dir, "create table customer (id integer primary key, name text)",
            "create table orders (id integer primary key, customer_id integer references customer (id))")
        val schema = workspace.project.schemas.single()
        val customer = schema.tables.getByName("customer")!!
        val orders = schema.tables.getByName("orders")!!
        onFx { assertEquals(setOf(customer, orders), workspace.activeDiagram!!.entities.toSet(), "the model read opens on a diagram of its tables") }

        val diagram = onFx {
            workspace.newDiagram()
            workspace.activeDiagram!!
        }
        val tree = workspace.projectTree().node()
        onFx {
            val item = find(tree.root, customer)!!
            generateSequence(item.parent) { it.parent }.forEach { it.isExpanded = true }
            tree.selectionModel.clearSelection()
            tree.selectionModel.select(item)
            tree.scrollTo(tree.getRow(item))
        }
        val from = waitFor { tree.lookupAll(".tree-table-row-cell").firstOrNull { (it as TreeTableRow<*>).item === customer }?.let { center(it) } }
        val to = onFx { center(workspace.diagramEntry!!.editor) }
        val robot = onFx { Robot() }
        onFx { robot.mouseMove(from) }
        onFx { robot.mouseClick(MouseButton.PRIMARY) } // the window takes the focus
        Thread.sleep(300)
        onFx { robot.mousePress(MouseButton.PRIMARY) }
        // The drop target answers the drag's moves over it before the button is let go.
        for (step in 1..25) {
            onFx { robot.mouseMove(from.add(to.subtract(from).multiply(minOf(step, 20) / 20.0)).add(0.0, if (step > 20) step % 2 * 2.0 else 0.0)) }
            Thread.sleep(60)
        }
        assertEquals(listOf<TreeUnit?>(customer), UnitClipboard.getUnits(), "the drag carries the table selected in the tree")
        onFx { robot.mouseRelease(MouseButton.PRIMARY) }
        // Under xvfb-run the window system does not hand the drop to the canvas (by hand under Xvfb it does): the drop
        // is made as the canvas's drop handler (CanvasDragHandler) makes it, at the point the mouse was let go.
        onFx {
            val editor = workspace.diagramEntry!!.editor
            val point = editor.screenToLocal(to)
            if (diagram.getDepictFor(customer) == null) editor.dropAt(DiagramPane2.getDropTarget(editor), DoublePoint2(point.x + editor.offsetX, point.y + editor.offsetY))
        }
        waitFor { diagram.getDepictFor(customer) }

        val entry = onFx { workspace.openDiagram(workspace.project.diagrams.first()) }
        onFx {
            entry.editor.selection.items().addAll(listOf(customer, orders))
            workspace.localizer.run("newQuery") // the canvas menu's Query Builder
        }
        val builder = waitFor { entry.lookupAll(".split-pane").filterIsInstance<QueryBuilderTab>().firstOrNull() }
        val sql = onFx { builder.query.sqlQuery }
        assertTrue(Regex("FROM customer\\s*,\\s*orders\\s+WHERE orders\\.customer_id = customer\\.id").containsMatchIn(sql), sql)
        // A column dragged onto a column of the other table (connect) adds the pair to their join.
        val (c, o) = onFx { builder.query.depicts.map { it.entity as DiagramTable2 }.let { t -> t.first { it.name == "customer" } to t.first { it.name == "orders" } } }
        onFx { connect(builder.query, o.getAttributes().first { it.name == "id" }, c.getAttributes().first { it.name == "name" }) }
        val joined = onFx { builder.query.sqlQuery }
        assertTrue("orders.customer_id = customer.id AND orders.id = customer.name" in joined, joined)
        // Run opens its SQL editor in the builder's own diagram, though another diagram was opened since.
        val editor = onFx { workspace.openDiagram(diagram); builder.run() }
        onFx { assertTrue(editor in entry.dockManager().collectNodes(SqlEditor::class.java), "Run's editor is in the query's diagram") }
    }

    @Test
    fun `a browsed table is moved by its title and resized from its corner`(@TempDir dir: Path) {
        val workspace = connectSqlite(dir, "create table customer (id integer primary key, name text)")
        val customer = workspace.project.schemas.single().tables.getByName("customer")!!
        val browse = onFx { workspace.diagramEntry!!.addBrowse(listOf(customer), true) }
        val model = browse.tables.single()
        val box = waitFor { workspace.diagramEntry!!.lookupAll(".browse-table-box").filterIsInstance<DiagramCanvas>().firstOrNull()?.takeIf { it.width > 0 } }
        onFx { javafx.stage.Window.getWindows().filter { it !== box.scene.window }.forEach { it.hide() } } // the Quick Tour
        val robot = onFx { Robot() }
        onFx { robot.mouseMove(center(box)) }
        onFx { robot.mouseClick(MouseButton.PRIMARY) } // the window takes the focus
        Thread.sleep(300)
        val (x, y) = model.x to model.y
        drag(robot, (box.top as VBox).children.first(), 60.0, 40.0)
        assertEquals(x + 60 to y + 40, onFx { model.x to model.y }, "the table moved with its title")
        val (width, height) = onFx { box.prefWidth.toInt() to box.prefHeight.toInt() }
        drag(robot, box.region.grips.last(), 50.0, 30.0)
        assertEquals(width + 50 to height + 30, onFx { model.width to model.height }, "the table grew with its corner")
    }

    /** Presses on [node]'s middle, moves a pixel (the first drag event only sets where the move starts), then by [dx], [dy] in steps, lets go. */
    private fun drag(robot: Robot, node: Node, dx: Double, dy: Double) {
        val from = onFx { center(node) }
        onFx { robot.mouseMove(from.subtract(1.0, 1.0)) }
        onFx { robot.mousePress(MouseButton.PRIMARY) }
        onFx { robot.mouseMove(from) }
        Thread.sleep(40)
        for (step in 1..10) {
            onFx { robot.mouseMove(from.add(dx * step / 10, dy * step / 10)) }
            Thread.sleep(40)
        }
        onFx { robot.mouseRelease(MouseButton.PRIMARY) }
        Thread.sleep(200)
    }

    private fun find(item: TreeItem<TreeUnit>, unit: TreeUnit): TreeItem<TreeUnit>? =
        if (item.value === unit) item else item.children.firstNotNullOfOrNull { find(it, unit) }

    private fun center(node: Node): Point2D = node.localToScreen(node.boundsInLocal.centerX, node.boundsInLocal.centerY)
}
