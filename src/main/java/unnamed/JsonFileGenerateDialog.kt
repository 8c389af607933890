/*
 * Builds a dialog that asks for a size in megabytes and writes a JSON file of random records of
 * roughly that size. The generate action reads the size, asks for a save location and returns a
 * JsonGenerateTask. That task calls writeJsonFile and reports back to this dialog. writeJsonFile
 * streams one object whose "root" array gets records until the file on disk reaches the target
 * length.
 */
package unnamed

import com.fasterxml.jackson.core.JsonEncoding
import com.fasterxml.jackson.core.JsonFactory
import java.io.File
import javafx.concurrent.Task
import javafx.scene.Node
import javafx.scene.layout.GridPane
import javafx.stage.Window
import kotlin.random.Random

class JsonFileGenerateDialog(ownerWindow: Window) : BaseDialog(ownerWindow) {
    private val fileSizeField = rx.textField("fileSizeInMbField")

    override fun createContentPane(): Node {
        val layout = GridPane()
        layout.applyDefaultLayout()
        layout.addCell(rx.label("info"), "0,0,1,0,l,c")
        layout.addCell(rx.label("fileSizeInMbLabel"), "0,1,r,c")
        layout.addCell(fileSizeField, "1,1,f,c")
        return layout
    }

    override fun createButtons() {
        addActionButton("generate")
        addCancelButton()
    }

    override fun apply(): CloseChoice = CloseChoice.CLOSE

    @ActionMethod
    fun generate(): Task<*>? {
        // Text that is not an integer ends the action with no task, so nothing is generated.
        val sizeMb = fileSizeField.text?.toIntOrNull() ?: return null
        val scene = findScene(this)
        val choice = FileDialogs.chooseFile(scene, "Save JSON file", FileOperation.save, arrayOf(FileFormat.JSON))
        // A cancelled save dialog gives null and no task.
        if (choice == null) {
            return null
        }
        return JsonGenerateTask(this, choice, sizeMb)
    }

    fun writeJsonFile(file: File, sizeMb: Int) {
        // The target is in bytes, for example 2 MB gives 2 * 1024 * 1024 = 2097152.
        val targetSizeBytes = sizeMb * 1024 * 1024
        val factory = JsonFactory()
        factory.createGenerator(file, JsonEncoding.UTF8).use { g ->
            g.writeStartObject()
            g.writeFieldName("root")
            g.writeStartArray()
            val longStringFieldLength = 100
            // A fixed seed gives the same random strings on every run; only the timestamps differ.
            val rnd = Random(42)
            var currentSize = 0L
            while (currentSize < targetSizeBytes) {
                g.writeStartObject()
                g.writeStringField("id", randomString(rnd, 16))
                g.writeFieldName("meta")
                g.writeStartObject()
                g.writeStringField("createdBy", randomString(rnd, 16))
                g.writeNumberField("timestamp", System.currentTimeMillis())
                g.writeFieldName("details")
                g.writeStartObject()
                val numberOfFields = 5
                for (i in 0 until numberOfFields) {
                    g.writeStringField("field$i", randomString(rnd, longStringFieldLength))
                }
                g.writeEndObject()
                g.writeEndObject()
                g.writeEndObject()
                g.writeRaw("\n")
                // The loop measures the file's length on disk, not the characters written, so it
                // stops only once enough bytes have reached the file.
                currentSize = file.length()
            }
            g.writeEndArray()
            g.writeEndObject()
            g.flush()
        }
        // Integer division rounds the reported size down to whole megabytes.
        println("Done. File size: ${file.length() / (1024 * 1024)} MB")
    }

    private fun randomString(rnd: Random, length: Int): String {
        // The alphabet holds 62 letters and digits, and each character is drawn from it with the
        // shared generator.
        val characters = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        return (1..length).map { characters[rnd.nextInt(characters.size)] }.joinToString("")
    }
}
