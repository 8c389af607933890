/*
 * Passes files dropped on a node to a SupportDialog as paths; a drop with no files, including a
 * null list, is reported as not completed.
 */
package unnamed

import java.io.File
import javafx.event.EventHandler
import javafx.scene.input.DragEvent

class FileDropHandler(
    private val target: SupportDialog
) : EventHandler<DragEvent> {

    override fun handle(event: DragEvent) {
        val dragboard = event.dragboard
        val files = dragboard.files ?: emptyList<File>()
        target.addFiles(files.map { it.toPath() })

        event.isDropCompleted = files.isNotEmpty()
        event.consume()
    }
}
