package unnamed

import java.nio.file.Path
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Starts a puppet for a request: its tools, the tool server over them, and the HTTP server
 * in front of that.
 */
class PuppetSessionStarter internal constructor(
    private val createRunner: () -> ToolCallRunner,
    private val server: (Boolean, () -> Unit) -> PuppetToolRegistry,
    private val writeDiscovery: (AtomicBoolean, Path) -> Unit,
    val shutdown: () -> List<ToolDefinition>,
    private val toolRegistry: (List<ToolDefinition>, () -> List<ToolDefinition>, ToolCallRunner) -> ToolServer,
    private val httpServer: (PuppetServerRequest, ToolServer) -> McpHttpServer,
) {
    /**
     * The discovery file is written from the tools' callback, and the flag records whether the
     * tool names were published.
     */
    fun start(request: PuppetServerRequest): ManagedRun {
        val publishedToolNames = AtomicBoolean(false)
        val runner = createRunner()
        val client = server(request.videoInstance) {
            writeDiscovery(publishedToolNames, request.discoveryFile)
        }
        // With published domain tools this future stays open until something else completes it,
        // and domain::join blocks until then.
        val domain = CompletableFuture<List<ToolDefinition>>()
        // Without published domain tools the list is known to be empty from the start.
        if (!request.publishesDomainTools) {
            domain.complete(emptyList())
        }
        // A duplicate tool name is raised as a CheckException, keeping the original as its cause.
        val mcpServer = try {
            toolRegistry(client.tools(), domain::join, runner)
        } catch (rejected: ToolValidationException) {
            throw CheckException(
                rejected.message ?: "the puppet's tools repeat a name",
                rejected,
            )
        }
        val httpServer = httpServer(
            request,
            mcpServer,
        )
        // The HTTP server is started only after the tool server was built, so a tool validation
        // failure never opens a socket.
        val endpoint = httpServer.start()
        return RecordingRun(
            endpoint,
            httpServer,
            publishedToolNames,
            runner,
            request,
            this,
            domain,
            mcpServer,
        )
    }
}
