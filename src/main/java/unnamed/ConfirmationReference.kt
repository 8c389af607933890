package unnamed

import javafx.stage.Window

internal class ConfirmationReference(
    @PublishedApi internal val receiver: ConfirmationDialogAwaiter,
) {
    
    /**
     * Suspends until the awaiter settles the confirmation; onStarted may be null. It runs as the
     * dialog is built, over the focused window (else the first showing one).
     */
    suspend fun confirm(pending: ToolCallConfirmation, onStarted: (() -> Unit)?) =
        receiver.askConfirmation(pending) {
            onStarted?.invoke()
            Window.getWindows().filter { it.isShowing }.let { shown -> shown.firstOrNull { it.isFocused } ?: shown.firstOrNull() }
        }
}
