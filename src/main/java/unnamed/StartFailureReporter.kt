package unnamed

import javafx.scene.Scene

/**
 * Tells the user, once for each failed start, that the MCP server could not start: [onFailure]
 * runs when [state] turns to a new [FailedState] while [isLicensed] holds.
 */
internal class StartFailureReporter(
    private val state: () -> IndicatorState,
    private val isLicensed: () -> Boolean,
    private val onFailure: () -> Unit,
) {
    private var reported: IndicatorState? = null

    /** Called on every change of the server's state. */
    fun onStateChanged() {
        val current = state()
        if (current !is FailedState) {
            reported = null
        } else if (current != reported && isLicensed()) {
            reported = current
            onFailure()
        }
    }

    companion object {
        private val rx = Localizer2(StartFailureReporter::class, StartFailureReporter::class)

        /** The failure notice over [scene]; the MCP settings page tells why and offers a retry. */
        fun showStartFailure(scene: Scene) {
            rx.showError(scene, "The MCP server could not start. Its page in the settings (View > Settings > MCP Server) tells why and can retry.")
        }
    }
}
