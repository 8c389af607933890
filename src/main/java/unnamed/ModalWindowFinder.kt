package unnamed

import javafx.application.Platform
import javafx.stage.Modality
import javafx.stage.Window

/**
 * Scans the windows from [windowsSupplier] from last to first and returns the first one that is
 * showing and effectively modal, or null.
 */
class ModalWindowFinder(private val windowsSupplier: () -> List<Window>) {
    fun findTopModalWindow(): Window? {
        // Window lists and showing state are read, so this throws IllegalStateException off the
        // JavaFX application thread.
        check(Platform.isFxApplicationThread()) {
            "OpenModalDialog reads the windows on screen, so it must be called on the JavaFX application thread"
        }
        // Searching from the end returns the last matching window in the supplier's order.
        return windowsSupplier().lastOrNull { window ->
            window.isShowing && ModalityUtils.effectiveModality(window) != Modality.NONE
        }
    }
}
