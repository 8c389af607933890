package unnamed

import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.Project
import java.nio.file.Path
import javafx.application.Platform
import javafx.scene.control.Button
import javafx.scene.control.CheckBox
import javafx.scene.control.TableView
import javafx.stage.Window
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The project tree's Virtual Foreign Keys: a key suggested by name stands in the model while the dialog is open; one
 * unticked in the Keep column (SuggestionCheckBoxCell) is taken out again when the dialog closes with OK.
 */
class VirtualForeignKeyKeepTest {

    @Test
    fun `a suggestion unticked in the Keep column leaves the model on OK`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString())
        RunSession.start(dir.resolve("logs"))
        startFx()
        val project = Project("Shop", "PostgreSQL")
        val schema = project.createSchema("public")
        val customer = schema.createTable("customer")
        val id = customer.createColumn("id", "integer")
        customer.createIndex("pk_customer").apply { type = IndexType.PRIMARY_KEY; addColumn(id) }
        val orders = schema.createTable("orders")
        orders.createColumn("customer_id", "integer")
        val workspace = assertNotNull(onFx { Workspace.openProject(project, null) })
        Platform.runLater { workspace.localizer.run("virtualForeignKeys") }
        val table = waitFor { Window.getWindows().firstNotNullOfOrNull { it.scene?.lookup("#resultTable") as? TableView<*> } }
        onFx { (table.scene.lookup("#suggestByName") as Button).fire() }
        val keep = waitFor { table.lookupAll(".table-cell").filterIsInstance<SuggestionCheckBoxCell>().firstNotNullOfOrNull { it.graphic as? CheckBox } }
        assertEquals(1, onFx { orders.foreignKeys.size }, "the suggested key stands in the model while the dialog is open")
        onFx { keep.fire() }
        onFx { table.scene.root.lookupAll(".button").filterIsInstance<Button>().single { it.text == "OK" }.fire() }
        waitFor { orders.foreignKeys.isEmpty().takeIf { it } }
    }
}
