/*
 * Runs JSON generation for the dialog as a JavaFX task. On success it shows a notice and hides the
 * dialog; on failure it shows the error and leaves the dialog open.
 */
package unnamed

import java.io.File
import javafx.concurrent.Task

class JsonGenerateTask(
    private val dialog: JsonFileGenerateDialog,
    private val target: File,
    private val sizeMb: Int
) : Task<Unit>() {

    override fun call() {
        runGeneration()
    }

    protected fun runGeneration() {
        dialog.writeJsonFile(target, sizeMb)
    }

    override fun succeeded() {
        dialog.rx.showInfo( findScene(dialog), "File generation complete")
        dialog.hide()
    }

    override fun failed() {
        // exception is the throwable that ended call, here usually from writeJsonFile.
        dialog.rx.showError( findScene(dialog), exception)
    }
}
