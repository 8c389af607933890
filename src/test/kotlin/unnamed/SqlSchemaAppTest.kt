/*
 * Opens SqlSchemaApp on a new Stage and drives its size field, Generate button and feedback label,
 * found by position in the root VBox, on the FX thread. One test writes a 1 MB file and checks the
 * order of its statements; the other checks the messages for bad input.
 */
package unnamed

import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.TextField
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox
import javafx.stage.Stage
import java.io.File
import java.nio.file.Files
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/** Drives the SQL file generator's window as a user does; the save dialog is native, so the chosen file is set directly. */
class SqlSchemaAppTest {

    /**
     * Starts the FX toolkit once, before any window of the class is opened.
     */
    companion object {
        @JvmStatic
        @BeforeAll
        fun startToolkit() = startFx()
    }

    private class Window(val app: SqlSchemaApp, val stage: Stage, val size: TextField, val generate: Button, val feedback: Label)

    private fun open(): Window = onFx {
        val app = SqlSchemaApp()
        val stage = Stage()
        app.start(stage)
        val root = stage.scene.root as VBox
        val size = (root.children[0] as HBox).children[1] as TextField
        Window(app, stage, size, root.children[2] as Button, root.children[3] as Label)
    }

    private fun generate(window: Window, size: String): String = onFx {
        window.size.text = size
        window.generate.fire()
        window.feedback.text
    }

    private fun chooseFile(window: Window, file: File) {
        // Sets the private outputFile field by reflection, so renaming that field breaks the test
        // only at run time.
        SqlSchemaApp::class.java.getDeclaredField("outputFile").apply { isAccessible = true }.set(window.app, file)
    }

    @Test
    fun `writes a file of the chosen size whose foreign keys name earlier tables`() {
        val window = open()
        val file = Files.createTempFile("schema", ".sql").toFile()
        chooseFile(window, file)

        val feedback = generate(window, "1")

        // Size "1" means 1 MB, so at least 1024 × 1024 = 1,048,576 bytes.
        assertTrue(file.length() >= 1024 * 1024, "file has ${file.length()} bytes")
        assertEquals("File saved: ${file.absolutePath} (1 MB)", feedback)
        val written = mutableSetOf<String>()
        var references = 0
        // written grows as CREATE TABLE lines pass, so a REFERENCES or INSERT INTO naming a table
        // not yet created fails at that line.
        file.forEachLine { line ->
            Regex("^CREATE TABLE (\\w+) \\(").find(line)?.let { written += it.groupValues[1] }
            Regex("REFERENCES (\\w+)\\(").find(line)?.let {
                references++
                assertTrue(it.groupValues[1] in written, "${it.groupValues[1]} is referenced before it is created")
            }
            Regex("^INSERT INTO (\\w+) ").find(line)?.let { assertTrue(it.groupValues[1] in written) }
        }
        // Without this, a file with no foreign keys would pass the order check trivially.
        assertTrue(references > 0)
        onFx { window.stage.close() }
    }

    @Test
    fun `refuses an empty, non-numeric or non-positive size, then a missing file`() {
        val window = open()
        for (size in listOf("", "abc", "0", "-3")) {
            assertEquals("Please enter a valid file size in MB.", generate(window, size))
        }
        // With a valid size, the next message is for the file not chosen.
        assertEquals("Please select an output file.", generate(window, "1"))
        onFx { window.stage.close() }
    }
}
