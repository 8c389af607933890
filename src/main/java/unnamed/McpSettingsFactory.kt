package unnamed

import java.time.InstantSource
import java.time.ZoneId
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import javafx.scene.Node
import javafx.scene.Scene
import javafx.stage.Window

/**
 * Builds the MCP settings views: the full settings panel and the standalone clients node.
 *
 * Nothing is cached at construction: the endpoint is read fresh on each use from the current
 * profile and the current token. Listeners registered by the clients node are told whenever the
 * settings panel reports an endpoint change.
 */
internal class McpSettingsFactory(
    private val store: Indicator,
    private val profileSource: IntProperty,
    private val onPortChanged: (Setting) -> Unit,
    private val tokenSource: TokenSource,
    private val clientConfigurer: ClientConfigurer,
    private val clock: InstantSource,
    private val zone: ZoneId,
    private val locale: Locale,
    private val onConfigChanged: (Runnable) -> Unit,
    private val onClientChanged: (String) -> Unit,
    private val confirmRegenerate: (Scene) -> Boolean,
    private val onWindowReady: (Window) -> Unit,
) {
    /** Listeners registered by the clients node; invoked when the endpoint changes. */
    private val listeners: MutableList<() -> Unit> = CopyOnWriteArrayList()

    /** Builds the full MCP settings **panel**, which reports endpoint changes to the registered listeners. */
    fun createSettingsPanel(): Node = SettingsPanel(
            store,
            profileSource,
            onPortChanged,
            tokenSource,
            clock,
            zone,
            locale,
            onClientChanged,
            confirmRegenerate,
            onWindowReady,
            onSettingsChanged = ::tellEndpointChanged
    )

    /** Builds the standalone MCP settings **node** (a plain [McpClientsPanel], no surrounding panel). */
    fun createSettingsNode(): Node = McpClientsPanel(
            store,
            clientConfigurer,
            ::readEndpoint,
            onConfigChanged,
            onClientChanged,
            { listeners += it },
            { listeners -= it }
    )

    /** Reads the **current** endpoint on demand: the running profile's server URL and the current token. */
    private fun readEndpoint(): ServerEndpoint =
        ServerEndpoint(ServerFactory.serverUrl(profileSource.getValue()), tokenSource.token())

    /** Invokes every registered listener. */
    private fun tellEndpointChanged() = listeners.forEach { it() }
}
