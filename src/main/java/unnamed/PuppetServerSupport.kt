package unnamed

import java.nio.file.Path
import java.time.InstantSource
import javafx.stage.Window
import kotlinx.serialization.json.JsonObject

/**
 * The pieces of the puppet's server: its tool server configuration, its HTTP server, the
 * challenge a rejected client is given, and the warning about a network-reachable address.
 */
object PuppetServerSupport {

    /**
     * Matches ASCII control characters, which are stripped from the challenge so the header value
     * stays on one line.
     */
    private val controlCharacters = Regex("\\p{Cntrl}")

    fun createServerConfig(
        implementationVersion: String,
        descriptorLocator: List<ToolDefinition>,
        timeoutPolicy: ToolCallRunner,
        recentCallSummaryProvider: () -> List<ToolDefinition>,
        logWriterFactory: (ToolCallRecord) -> Unit,
        approvalCoordinatorProvider: () -> ToolRunner,
        windowProvider: (JsonObject) -> Window?,
        clock: InstantSource,
        nanoClock: () -> Long,
    ): ToolServer = ToolServer(
        "dbschema-puppet",
        implementationVersion,
        null,
        descriptorLocator,
        timeoutPolicy,
        logWriterFactory,
        ::mcpTimeoutFailure,
        recentCallSummaryProvider,
        approvalCoordinatorProvider,
        CallerRole.Puppet,
        "until-exit",
        windowProvider,
        clock,
        nanoClock,
    )

    /** A call that ran out of time answers with the timeout's own explanation. */
    private fun mcpTimeoutFailure(timeout: ToolTimeoutException): DetailedException =
        DetailedException(timeout.message.orEmpty())

    /**
     * The token is read through a lambda at each check, while the challenge text is built once
     * from the discovery file.
     */
    internal fun createServerRequest(
        body: PuppetServerRequest,
        server: ToolServer,
    ): McpHttpServer = McpHttpServer(
        host = body.host,
        port = body.port,
        bearerTokenProvider = { body.securityToken },
        serverInfo = tokenFailure(body.discoveryFile),
        serverSource = server,
        onBoundUrl = { address -> body.onBound(networkWarning(address)) },
    )

    /** A rejected client is pointed to the discovery file that holds the token. */
    fun tokenFailure(discoveryFile: Path): UnauthorizedAnswer = UnauthorizedAnswer(
        challenge = bearerChallenge(discoveryFile.toString()),
        body = "the request carries no valid security token",
    )

    /**
     * Control characters are dropped and backslashes and quotes escaped, so the path stays
     * inside the quoted header value.
     */
    fun bearerChallenge(discoveryFile: String): String =
        "Bearer error=\"invalid_token\", " +
            "error_description=\"the security token is in the discovery file at " +
            discoveryFile
                .replace(controlCharacters, "")
                .replace("\\", "\\\\")
                .replace("\"", "\\\"") +
            "\""

    /** The warning that the puppet listens on an address reachable from the network. */
    fun networkWarning(address: String): String =
        "the DbSchema AI puppet is listening on $address, which is reachable from the network"
}
