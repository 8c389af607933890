/*
 * Keeps one conversation store, migrator and note cache for the whole process, builds the toolset
 * lazily on first request, and passes these shared instances to every new editor pane.
 */
package unnamed

import java.time.ZoneId
import java.util.UUID

/** Shared services for the AI editor sessions. */
object AppServices {

    private val settings = ConversationStore2(
        AppPaths.dataDirectory(),
        ZoneId.systemDefault(),
        AiProviderRegistry.settings,
    ) {
        // Trailing lambda returns a new random UUID string on each call.
        UUID.randomUUID().toString()
    }

    private val store = ConversationsMigrator(AppPaths.dataDirectory(), settings)
    private val networkInfo = lazy {
        AssistantToolset(
            ToolCallServices.toolDefinitions,
            ToolCallServices.approvalCoordinator,
        )
    }
    private val eventBus = OffToolNoteCache()

    fun getStore(): ConversationsMigrator = store

    fun getNetworkInfo(): AssistantToolset = networkInfo.value

    fun createSession(workspace: Workspace): AiEditorPane =
        AiEditorPane(workspace, settings, getNetworkInfo(), eventBus, AiProviderRegistry.settings)
}
