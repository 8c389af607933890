package unnamed

import javafx.event.EventHandler
import javafx.scene.input.MouseEvent

/**
 * Opens the selected issue's unit when the tree is double-clicked.
 */
internal class DoubleClickHandler5(private val dialog: ValidationResultDialog) : EventHandler<MouseEvent> {

    /**
     * Any double click opens the editor; openEditor returns early when no live finding is
     * selected.
     */
    override fun handle(event: MouseEvent) {
        if (event.clickCount == 2) {
            dialog.openEditor()
        }
    }
}
