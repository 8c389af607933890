package unnamed

import javafx.stage.Window

/**
 * A [ViewChange] for a modal [window].
 */
data class ModalWindowTrigger(val window: Window) : ViewChange {
    /**
     * Prints the window only, under a short label.
     */
    override fun toString(): String = "ModalWindow(window=$window)"
}
