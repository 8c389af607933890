package unnamed

/**
 * Adapts EditorPane.syncSourcesStatic to a no-argument function.
 */
internal class SourceTabsSyncRef(private val receiver: EditorPane) : Function0<Unit> {
    private fun syncTabs() {
        receiver.syncSourcesStatic()
    }

    override fun invoke() = syncTabs()
}
