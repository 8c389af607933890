package unnamed

import java.nio.file.Path
import javafx.application.Platform
import javafx.scene.control.ToggleButton
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * Model → Synchronize (MigrationScriptCompareDialog) compared with a SQLite file: a table the model does not hold is
 * a drop, unless the project's left_out_of_import rules (read by TreePathFilter) leave it out of the database side.
 */
class SyncLeftOutTest {

    @Test
    fun `a table left out of import is no difference`(@TempDir dir: Path) {
        val workspace = connectSqlite(dir,
            "create table customer (id integer primary key, name varchar(100))",
            "create table audit_log (id integer primary key, message varchar(200))")
        val project = workspace.project
        project.schemas.single().tables.removeIf { it.name == "audit_log" }

        fun compare(): String {
            val dialog = onFx { MigrationScriptCompareDialog(workspace) }
            Platform.runLater { dialog.showDialog() }
            onFx {
                (dialog.dialogPane.lookup("#sourceDatabase") as ToggleButton).isSelected = true
                dialog.compareSource()
            }
            val script = waitFor { (dialog.dialogPane.lookup("#editor") as CodeEditor2).text.takeIf { "--" in it && "Compare to see" !in it || "DROP" in it } }
            onFx { dialog.close() }
            return script
        }
        assertTrue("DROP TABLE audit_log" in compare())
        project.leftOutOfImport = "-${project.schemas.single().name}/Tables/audit_log"
        assertEquals("-- No differences --", compare().trim())
    }
}
