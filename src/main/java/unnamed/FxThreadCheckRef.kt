/*
 * Returns true when called on the JavaFX application thread, for function-typed parameters.
 */
package unnamed

import javafx.application.Platform

internal object FxThreadCheckRef : () -> Boolean {
    override fun invoke(): Boolean = isOnFxThread()

    private fun isOnFxThread(): Boolean = Platform.isFxApplicationThread()
}
