package unnamed

import com.alravia.dbschema.schema.GeneratorTable
import java.nio.file.Path
import javafx.application.Platform
import javafx.scene.control.TableView
import javafx.stage.Window
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * The data generator orders tables whose foreign keys form a cycle (invoice and payment reference each other) by the
 * relation cycles the model has (CycleGroupFinder): a table of the cycle goes first, with the warning, and a table that
 * only references the cycle (audit) is filled after it, not taken for part of it.
 */
class GeneratorCycleOrderTest {

    @Test
    fun `a table that references a cycle is filled after the cycle's first table`(@TempDir dir: Path) {
        val workspace = connectSqlite(dir,
            "create table audit (id integer primary key, invoice_id integer references invoice (id))",
            "create table invoice (id integer primary key, payment_id integer references payment (id))",
            "create table payment (id integer primary key, invoice_id integer references invoice (id))")
        val project = workspace.project
        onFx { project.schemas.single().tables.sortedBy { it.name }.forEach { workspace.diagram().attach(it) } }
        Platform.runLater { workspace.dataGenerator() } // the dialog waits in its own event loop
        val generatorWindow = waitFor { Window.getWindows().firstOrNull { it.scene?.lookup("#generatorTable") != null } }
        @Suppress("UNCHECKED_CAST")
        val plan = onFx { generatorWindow.scene.lookup("#generatorTable") as TableView<GeneratorTable> }
        val items = waitFor { plan.items.toList().takeIf { items -> items.size == 3 && items.all { it.table.generatorOrder >= 0 } } }
        onFx { generatorWindow.hide() }

        assertEquals("invoice", items.first().name)
        assertTrue(items.first().warnings.single().contains("form a cycle"))
        assertTrue(items.indexOfFirst { it.name == "audit" } > 0)
        assertTrue(items.first { it.name == "audit" }.warnings.isEmpty())
    }
}
