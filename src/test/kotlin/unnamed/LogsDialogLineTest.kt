/*
 * Checks that the logs window prints each log line with a single time. It logs a probe line
 * through Log4j, opens the Logs view that JournalDialogLauncher builds over a small owner stage it
 * has just shown, waits for the dialog's text area, and then counts the times on the probe's line.
 */
package unnamed

import java.nio.file.Files
import java.time.ZoneId
import javafx.application.Platform
import javafx.scene.control.TextArea
import javafx.stage.Stage
import kotlin.test.assertEquals
import org.apache.logging.log4j.LogManager
import org.junit.jupiter.api.Test

class LogsDialogLineTest {

    @Test
    fun `the logs window shows each log line with one time and level`() {
        val dir = Files.createTempDirectory("logs-dialog")
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        startFx()
        LogManager.getLogger("com.example.LogsProbe").info("logs probe line")
        val dialog = onFx {
            val owner = Stage().apply { scene = javafx.scene.Scene(javafx.scene.layout.Pane(), 200.0, 100.0); show() }
            JournalDialogLauncher(dir.resolve("journal.jsonl"), ZoneId.systemDefault()) { false }.createDialog(owner, ToolView.Logs)
                .also { d -> Platform.runLater { d.showDialog() } }
        }
        val area = waitFor { dialog.dialogPane.content?.lookup(".text-area") as? TextArea }
        val text = onFx { area.text }
        val line = text.lines().first { it.contains("logs probe line") }
        // The regex matches a time such as 10:15:30.123, so a line that carried its time twice
        // would count 2 and fail.
        assertEquals(1, Regex("""\d\d:\d\d:\d\d\.\d{3}""").findAll(line).count(), text)
        onFx { dialog.close() }
    }
}
