package unnamed

import java.nio.file.Path
import javafx.stage.Stage
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** The connection dialog's database list shows MySQL's system databases gray, named as they are; others plain. */
class SystemDatabaseCellTest {

    @Test
    fun `a system database of the server is gray and keeps its own name`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        System.setProperty("java.util.prefs.userRoot", dir.resolve("prefs").toString())
        RunSession.start(dir.resolve("logs"))
        startFx()
        val dialog = onFx { ConnectionDialog(WelcomeWindow(Stage(), null), "MySql") }
        val cell = ConnectionListCell(dialog)

        onFx { cell.updateItem("performance_schema", false) }
        assertEquals("performance_schema", cell.text)
        assertTrue("text-gray" in cell.styleClass)
        onFx { cell.updateItem("shop", false) }
        assertEquals("shop", cell.text)
        assertFalse("text-gray" in cell.styleClass)
    }
}
