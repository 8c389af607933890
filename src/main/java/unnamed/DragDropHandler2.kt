/*
 * Handles a drop on the editor. When drops are enabled and isExternalDrop accepts the dragboard,
 * the dragged string is inserted at the text position under the pointer and the whole view is
 * redrawn.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.DragEvent

internal class DragDropHandler2(private val control: CodeEditor2, private val owner: EditorModel) : EventHandler<DragEvent> {
    override fun handle(event: DragEvent) {
        if (control.acceptsDrop) {
            val db = event.dragboard
            if (isExternalDrop(db)) {
                val k = TextPosition()
                // placeCaretAt gets a fresh TextPosition, and that same object is then the
                // insertion point passed to insertAt.
                EditorModel.placeCaretAt(owner, event.x, event.y, k, !control.isSnapping)
                val c = EditorModel.document(owner)
                val inserted = event.dragboard.string
                c.insertAt(k, inserted)
                owner.redrawAll()
            }
        }
        // Reached in every case, so the drop counts as completed and consumed even when nothing
        // was inserted.
        event.isDropCompleted = true
        event.consume()
    }
}
