package unnamed

internal class ConfirmationReference(
    @PublishedApi internal val receiver: ConfirmationDialogAwaiter,
) {
    
    /**
     * Suspends until the awaiter settles the confirmation; onStarted may be null.
     */
    suspend fun confirm(pending: ToolCallConfirmation, onStarted: (() -> Unit)?) =
        receiver.confirm(pending, onStarted)
}
