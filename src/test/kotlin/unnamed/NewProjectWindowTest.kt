package unnamed

import com.alravia.dbschema.sys.licensing.states.TrialState
import java.nio.file.Path
import javafx.application.Platform
import javafx.scene.control.Button
import javafx.scene.control.ButtonType
import javafx.scene.control.DialogPane
import javafx.scene.control.MenuBar
import javafx.scene.control.TextField
import javafx.scene.control.ToggleButton
import javafx.stage.Stage
import javafx.stage.Window
import javafx.stage.WindowEvent
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The start's new-project path on a machine that never started (a new dbs_home and new user preferences, where
 * the code itself starts the trial): in the welcome window as MainApplication opens it, Design → PostgreSQL →
 * Start Designing (MainMenu.openFlow) and the new-project dialog open the main window with its menus and an empty
 * diagram; after a change, closing that window asks to save.
 */
class NewProjectWindowTest {

    @Test
    fun `Start Designing opens the main window with menus and an empty diagram, and closing it after a change asks to save`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString()) // where the licence state is kept
        RunSession.start(dir.resolve("logs"))
        startFx()
        val welcome = onFx { WelcomeWindow(Stage(), null) }
        assertIs<TrialState>(LicenseFacade.state, "a machine that never started runs the trial")

        onFx {
            (welcome.lookup("#modeDesign") as ToggleButton).fire()
            (welcome.lookup("#dbms-PostgreSQL") as Button).fire()
            (welcome.lookup("#runSelection") as Button).fire()
        }
        val dialog = waitFor { Window.getWindows().firstOrNull { it.isShowing && it.scene.lookup("#fieldName") != null } }
        onFx {
            (dialog.scene.lookup("#fieldName") as TextField).text = "Shop"
            ((dialog.scene.root as DialogPane).lookupButton(ButtonType.OK) as Button).fire()
        }

        val workspace = waitFor { Window.getWindows().firstNotNullOfOrNull { window -> (window.scene as? Workspace)?.takeIf { window.isShowing } } }
        val menuBar = onFx { workspace.lookup(".menu-bar") as MenuBar }
        onFx {
            assertEquals("Shop", workspace.project.name)
            assertEquals(listOf("File", "Model", "View", "Help"), menuBar.menus.map { it.text })
            assertTrue(workspace.projectTree().node().root.value === workspace.project, "the project tree shows the project")
            val diagram = assertNotNull(workspace.activeDiagram, "a diagram is open")
            assertTrue(diagram.entities.isEmpty(), "the new diagram holds no table")
            assertTrue(workspace.diagramEntry!!.scene === workspace, "the diagram is shown in the window")
            assertFalse(welcome.window.isShowing, "the welcome window hides while the project shows")
            // A change: Model → New Diagram.
            menuBar.menus.flatMap { it.items }.first { it.id == "newDiagram" }.fire()
            // Closing the window runs its close handler, which asks on a later pulse.
            Platform.runLater { workspace.window.fireEvent(WindowEvent(workspace.window, WindowEvent.WINDOW_CLOSE_REQUEST)) }
        }

        val question = waitFor { Window.getWindows().firstNotNullOfOrNull { (it.scene?.root as? DialogPane)?.takeIf { pane -> pane.lookupButton(ButtonType.NO) != null } } }
        onFx {
            assertTrue("Shop" in question.contentText && "Save" in question.contentText, question.contentText)
            (question.lookupButton(ButtonType.NO) as Button).fire()
        }
        waitFor { workspace.isClosed().takeIf { it } }
        onFx {
            assertFalse(workspace.window.isShowing)
            assertTrue(welcome.window.isShowing, "the welcome window shows again")
        }
    }
}
