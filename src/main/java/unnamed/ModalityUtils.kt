package unnamed

import javafx.stage.Modality
import javafx.stage.Stage
import javafx.stage.Window

/**
 * Effective modality of a [Window] — how far it blocks interaction with other windows.
 *
 * [Stage.getModality] is used for a stage, but a [Modality.WINDOW_MODAL] stage with no owner
 * is treated as [Modality.NONE]; a window that is not a stage is always [Modality.NONE].
 */
object ModalityUtils {
    fun effectiveModality(window: Window): Modality {
        // Popups and other non-stage windows never count as modal.
        val stage = window as? Stage ?: return Modality.NONE
        return when {
            // Window-modal without an owner blocks nothing, so it is reported as NONE.
            stage.modality == Modality.WINDOW_MODAL && stage.owner == null -> Modality.NONE
            else -> stage.modality
        }
    }
}
