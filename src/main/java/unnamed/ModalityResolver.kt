package unnamed

import javafx.stage.Modality
import javafx.stage.Window

/**
 * Only the companion entry point is public; callers must pass an instance, which nothing outside
 * can construct.
 */
class ModalityResolver private constructor() {

    // Without an owner window the dialog blocks the whole application.
    private fun resolveModality(window: Window?): Modality =
        if (window == null) Modality.APPLICATION_MODAL else Modality.WINDOW_MODAL

    companion object {
        /**
         * Delegates to the private method so the null-owner rule lives in one place.
         */
        fun resolveModality(window: Window?): Modality = ModalityResolver().resolveModality(window)
    }
}
