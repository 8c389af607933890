package unnamed

import com.alravia.dbschema.schema.Project
import java.nio.file.Path
import javafx.scene.control.MenuBar
import javafx.scene.control.SeparatorMenuItem
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The main window's Model menu, as Workspace builds it from its list of action names: every item shows its bundle
 * text (not its key) and runs an @ActionMethod of Workspace, and the data generator is among them.
 */
class ModelMenuTest {

    @Test
    fun `every Model menu item has its text and an action of the main window, the data generator included`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString())
        RunSession.start(dir.resolve("logs"))
        startFx()
        val workspace = onFx { Workspace.create(Project("Shop", "Sqlite"), null) }
        val items = onFx {
            (workspace.lookup(".menu-bar") as MenuBar).menus.single { it.id == "modelMenu" }.items.filter { it !is SeparatorMenuItem && it !is javafx.scene.control.Menu }.map { it.id to it.text }
        }
        val actions = Workspace::class.java.methods.filter { it.isAnnotationPresent(ActionMethod::class.java) }.map { it.name }.toSet()
        assertTrue(items.any { it.first == "dataGenerator" }, "the Model menu offers the data generator: $items")
        items.forEach { (id, text) ->
            assertNotEquals(id, text, "the item $id shows its key")
            assertTrue(id in actions, "the item $id runs no action of the main window")
        }
        onFx { workspace.window.hide() }
    }
}
