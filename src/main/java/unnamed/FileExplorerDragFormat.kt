package unnamed

import javafx.scene.input.DataFormat
import javafx.scene.input.Dragboard

/**
 * Drag format that marks a drag as carrying rows from the file explorer.
 */
object FileExplorerDragFormat {
    /**
     * The key string must stay the same in drag source and drop target, since both test for this
     * format.
     */
    val dataFormat: DataFormat = DataFormat("com.dbschema.FileExplorerRows")

    fun hasDragContent(dragboard: Dragboard): Boolean = dragboard.hasContent(dataFormat)
}
