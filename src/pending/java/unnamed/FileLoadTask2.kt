/*
 * Loads a file's lines on a background task and then installs them in the editor. call opens the
 * file and reads its lines using the given charset or a detected one, keeping the results in
 * fields. succeeded pushes the open state, the encoding and the lines into the editor and then
 * runs the success callback. failed shows an error alert instead.
 */
package unnamed

import java.io.File
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import javafx.concurrent.Task
import javafx.scene.Scene
import javafx.scene.control.Alert

class FileLoadTask2 internal constructor(private val owner: CodeEditor2, private val file: File, private val charset: Charset?, private val onSuccess: () -> Unit, private val scene: Scene?): Task<Any?>() {
        private var opened = false
        private var encoding: Charset = StandardCharsets.UTF_8
        private var lines: List<String>? = null

        private fun loadLines() {
            updateMessage("Opening file...")
            opened = owner.openFile(file)
            // Detection runs only when no charset was passed.
            encoding = charset ?: CharsetDetector.detect(file.toPath())
            lines = file.bufferedReader(encoding).use { it.lineSequence().toList() }
        }

        public override fun call() {
            loadLines()
        }

        override fun succeeded() {
            owner.setOpened(opened)
            owner.setEncoding(encoding)
            owner.view().clearText()
            owner.document.setLines(lines.orEmpty())
            // The task stops holding the file's lines once the document has them.
            lines = null
            owner.view().hideBusy()
            owner.view().hideProgress()
            owner.view().statusBar.refresh()
            owner.view().hideProgress()
            onSuccess()
        }

        override fun failed() {
            owner.view().hideProgress()
            owner.view().statusBar.refresh()
            owner.view().hideProgress()
            DialogHeaders.decorateDialog(AlertBuilder(Alert.AlertType.ERROR).also {
                (scene ?: owner.scene)?.let { s -> it.initOwner(s.window) }
                it.title = "Error"
                it.headerText = "Error opening file '${file}'"
                it.contentText = exception.localizedMessage
                it.withErrorDetails(exception)
            })
        }
    }
