package unnamed

import javafx.scene.Scene
import javafx.scene.control.ButtonType
import javafx.scene.layout.StackPane
import javafx.stage.Stage
import java.nio.file.Path
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class StructuredTextDialogTest {

    @Test
    fun `a cell's JSON is indented and compacted without changing its data`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        startFx()
        val text = onFx {
            val scene = Scene(StackPane()).also { Stage().scene = it }
            val dialog = StructuredTextDialog(scene, """{"lang":"en","tags":[1,2]}""", SyntaxLanguage.Json)
            dialog.indent()
            val indented = dialog.resultConverter.call(ButtonType.OK)
            dialog.compact()
            indented to dialog.resultConverter.call(ButtonType.OK)
        }
        assertEquals("{\n  \"lang\" : \"en\",\n  \"tags\" : [ 1, 2 ]\n}", text.first)
        assertEquals("""{"lang":"en","tags":[1,2]}""", text.second)
    }

    @Test
    fun `a cell's JSON is checked as it is edited`(@TempDir dir: Path) {
        System.setProperty("dbs_home", dir.toString())
        RunSession.start(dir.resolve("logs"))
        startFx()
        val marked = onFx {
            val scene = Scene(StackPane()).also { Stage().scene = it }
            val dialog = StructuredTextDialog(scene, """{"a": [1,2}""", SyntaxLanguage.Json)
            val editor = StructuredTextDialog::class.java.getDeclaredField("editor").apply { isAccessible = true }.get(dialog) as CodeEditor2
            editor.document().insertAt(TextPosition(0, 11), " ") // an edit: JsonSyntaxChecker marks where the parser stops
            val broken = editor.document().getMarkerMessageAt(TextPosition(0, 11))
            editor.document().insertAt(TextPosition(0, 10), "]")
            broken to editor.document().getMarkerMessageAt(TextPosition(0, 11))
        }
        assertTrue(marked.first.orEmpty().contains("close marker"), marked.first)
        assertEquals(null, marked.second)
    }
}
