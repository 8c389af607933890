package unnamed

import javafx.application.Platform
import javafx.stage.Window
import java.nio.file.Path
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * Tool call approvals with no mode stored yet (a new home): every AI tool still gets a row, so sql_execute, off by
 * default, can be given a mode.
 */
class ApprovalSettingsDialogTest {

    @Test
    fun `every AI tool has a row even without a mode of its own`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        startFx()
        val modes = ConfigTreeBuilder().toConfig("Settings", false).addRecordLeaf("toolModes")
        Platform.runLater { ApprovalSettingsDialog(null, modes) {}.showDialog() }
        val combo = waitFor { Window.getWindows().firstNotNullOfOrNull { it.scene?.lookup("#sql_execute-mode") } }
        onFx { combo.scene.window.hide() }
    }
}
