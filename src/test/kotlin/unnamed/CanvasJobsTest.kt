/*
 * Exercises the diagram canvas: a callout written with ProjectStore and read back with
 * ProjectLoader, the overview pane's zoom link and slider, how the overview's scale and drag
 * relate to the canvas zoom, and the picture the HTML documentation renders. shop() builds a
 * two-table SQLite project joined by a foreign key. openShop points home and preferences at the
 * temp folder, starts logging and JavaFX, then opens the project in a workspace on the FX thread.
 * The tests that need a large canvas share overviewOfLargeDiagram, which waits until the overview
 * has drawn.
 */
package unnamed

import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.store.ProjectLoader
import com.alravia.dbschema.schema.store.ProjectStore
import java.nio.file.Files
import java.nio.file.Path
import javafx.scene.control.Hyperlink
import javafx.scene.control.Slider
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.stage.Window
import javax.imageio.ImageIO
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertSame
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The diagram canvas as a user works it (issue 13): a callout kept in the project file, the overview's zoom, the documentation's picture. */
class CanvasJobsTest {

    private fun shop(): Project = Project("Shop", "Sqlite").apply {
        val schema = createSchema("Default")
        val customer = schema.createTable("customer")
        val id = customer.createColumn("id", "integer")
        val orders = schema.createTable("orders")
        // addColumns pairs the new orders.customer_id with customer.id as the relation's column
        // mapping.
        orders.createRelation("fk_orders_customer", customer).addColumns(orders.createColumn("customer_id", "integer"), id)
    }

    /** A home of its own for the program, before the project opens in a main window. */
    private fun openShop(dir: Path, project: () -> Project): Workspace {
        // Home and preferences are set before logging starts and the window opens, so both resolve
        // under the temp folder.
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString())
        RunSession.start(dir.resolve("logs"))
        startFx()
        // project is passed as a function, so it is built only after the setup above; the
        // workspace is opened on the FX thread and must not be null.
        return assertNotNull(project().let { onFx { Workspace.openProject(it, null) } })
    }

    @Test
    fun `a callout on a table is shown again with its text when the project file is opened`(@TempDir dir: Path) {
        // This test opens no window, so it starts only logging and the FX toolkit and leaves the
        // home properties untouched.
        RunSession.start(dir.resolve("logs"))
        startFx()
        val project = shop()
        val orders = project.getSchema("Default").getTable("orders")
        val diagram = project.createDiagram("Main")
        diagram.attach(orders, 40.0, 200.0)
        // The callout is placed at (240, 510); the reload below must reproduce exactly that
        // position and text.
        onFx { diagram.createCallout(orders, DoublePoint2(240.0, 510.0)).comment = "one per sale" } // the canvas's Add Callout
        val file = dir.resolve("Shop.dbs").toFile()
        // ProjectStore writes while it is being constructed, and use closes the writer so the file
        // is complete before it is parsed.
        file.bufferedWriter(Charsets.UTF_8).use { ProjectStore(project, it) }

        val loaded = ProjectLoader().also { loader -> file.inputStream().use { loader.parse(it) } }.project
        val callout = loaded.diagrams.single().getCallouts().single()
        // assertSame shows the loader resolves the callout's target to the loaded table object
        // itself.
        assertSame(loaded.getSchema("Default").getTable("orders"), callout.getTarget())
        assertEquals("one per sale", callout.comment)
        assertEquals(240.0 to 510.0, callout.position.x to callout.position.y)
    }

    @Test
    fun `the overview's zoom link opens the zoom slider, which zooms the diagram`(@TempDir dir: Path) {
        val workspace = openShop(dir, ::shop)
        onFx {
            workspace.openDiagram(workspace.diagram())
            workspace.overview() // Model > Diagram Overview
        }
        val link = assertNotNull(onFx { (workspace.lookup("#perspective") as MiniMapPane).bottom as? Hyperlink }, "the overview shows its zoom")
        // fire goes through runLater rather than onFx because the dialog blocks until it closes;
        // waitFor then polls the open windows for its #slider.
        javafx.application.Platform.runLater { link.fire() } // the dialog waits for its close
        val slider = waitFor { Window.getWindows().firstNotNullOfOrNull { it.scene?.lookup("#slider") as? Slider } }
        onFx { slider.value = 150.0 }
        // Setting the slider to 150 must give a zoom of 1.5, so the slider works in percent.
        assertEquals(1.5, onFx { workspace.diagramEntry()!!.editor.zoom() }, 1e-9)
        // Hiding the window releases the call still blocked in the runLater above.
        onFx { slider.scene.window.hide() }
    }

    /** A workspace showing a diagram far larger than its window, with its overview docked (Model > Diagram Overview) and drawn once. */
    private fun overviewOfLargeDiagram(dir: Path): Pair<Workspace, MiniMapPane> {
        lateinit var project: Project
        val workspace = openShop(dir) { shop().also { project = it } }
        val overview = onFx {
            // The customer table is moved to (3000, 2000), far past the window, so the diagram is
            // larger than the view.
            workspace.openDiagram(workspace.diagram()).diagram.attach(project.getSchema("Default").getTable("customer"), 3000.0, 2000.0)
            workspace.overview()
            workspace.window.requestFocus() // the overview draws while its window has the focus
            workspace.lookup("#perspective") as MiniMapPane
        }
        // Polls until a draw has set the scale above 0.001.
        waitFor { overview.scale.takeIf { it > 0.001 } }
        return workspace to overview
    }

    @Test
    fun `the overview pictures the whole diagram at the same size whatever the canvas's zoom`(@TempDir dir: Path) {
        val (workspace, overview) = overviewOfLargeDiagram(dir)
        val atFull = onFx { overview.scale }
        val atHalf = onFx {
            workspace.diagramEntry()!!.editor.setZoom(0.5)
            overview.onFrame(0) // the next frame, as a drag in the overview draws it
            overview.scale
        }
        // Equal scales at zoom 1 and zoom 0.5 show that the overview scales the diagram's own
        // size, not the zoomed canvas.
        assertEquals(atFull, atHalf, 1e-9)
    }

    @Test
    fun `dragging the overview's frame scrolls the zoomed canvas as far as the frame moved`(@TempDir dir: Path) {
        val (workspace, overview) = overviewOfLargeDiagram(dir)
        val editor = workspace.diagramEntry()!!.editor
        val scrolled = onFx {
            editor.setZoom(0.5)
            overview.onFrame(0)
            fun mouse(type: javafx.event.EventType<MouseEvent>, x: Double) =
                MouseEvent(type, x, 20.0, 0.0, 0.0, MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, false, false, false, null)
            OverviewPressHandler(overview).onMousePressed(mouse(MouseEvent.MOUSE_PRESSED, 20.0))
            OverviewDragHandler(overview).onMouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, 60.0)) // 40 overview pixels right
            // For example, at an overview scale of 0.02, 40 pixels are 2000 canvas units, which
            // the half-size canvas scrolls as 1000; the 1.0 tolerance absorbs the toInt
            // truncation.
            editor.viewState.x
        }
        // 40 pixels of the overview are 40 / scale canvas units, which the canvas shows at half size.
        assertEquals((40 / overview.scale * 0.5).toInt().toDouble(), scrolled, 1.0)
    }

    @Test
    fun `the documentation pictures the diagram shown whole, not its scrolled view`(@TempDir dir: Path) {
        lateinit var project: Project
        val workspace = openShop(dir) { shop().also { project = it } }
        PreferenceStore2.setString("documentationFolder", dir.resolve("doc").toString())
        // Folder and format are stored in preferences before the dialog is built, so generate
        // writes HTML under dir/doc/Shop.
        PreferenceStore2.setString("documentationFormat", DocFormat.html.name)
        val width = onFx {
            workspace.openDiagram(workspace.diagram()).diagram.attach(project.getSchema("Default").getTable("customer"), 2500.0, 1800.0) // far beyond the window
            // The content width is read after the table has been moved to (2500, 1800), so it
            // covers the whole enlarged diagram.
            workspace.diagramEntry()!!.editor.getContentWidth()
        }
        onFx { DocumentationDialog(workspace).generate() } // Model > HTML5 Documentation, Generate
        val index = dir.resolve("doc").resolve("Shop").resolve("index.html")
        // Generation may finish after onFx returns, so the test polls for index.html before
        // reading the PNG next to it.
        waitFor { index.takeIf { Files.exists(it) } }
        val image = ImageIO.read(index.resolveSibling("diagram-1.png").toFile())
        // A width within one pixel of the content width and beyond 2500 shows the whole diagram
        // was drawn, not only the part the window shows.
        assertTrue(image.width >= width.toInt() - 1 && image.width > 2500, "the picture is ${image.width} wide, the diagram $width")
    }
}
