package unnamed

import java.nio.file.Path
import javafx.application.Platform
import javafx.scene.control.Labeled
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/**
 * A screen shows its localized texts: the support dialog (Help > Technical Support), opened as MainMenu opens it,
 * takes its title, labels, check boxes and buttons from its bundle (SupportDialog.properties, read line by line
 * through PropertyBundle), not the keys.
 */
class LocalizedTextsTest {

    @Test
    fun `the support dialog shows its bundle's texts, not their keys`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        startFx()
        val dialog = onFx { SupportDialog(null) }
        Platform.runLater { dialog.showDialog() }
        try {
            val texts = onFx {
                listOf("messageLabel", "emailLabel", "subjectLabel", "attachmentLabel", "addAttachment", "send")
                    .associateWith { (dialog.dialogPane.lookup("#$it") as Labeled).text } + ("title" to dialog.title)
            }
            assertEquals("Technical Support", texts["title"])
            assertEquals("Message", texts["messageLabel"])
            assertEquals("Your email", texts["emailLabel"])
            assertEquals("Attachments", texts["attachmentLabel"])
            assertEquals("Send", texts["send"])
            assertTrue(texts.none { (key, text) -> text == key }, texts.toString())
        } finally {
            onFx { dialog.close() }
        }
    }
}
