/*
 * Builds the tool server and the local HTTP server that exposes it. createServer wires the tool
 * list, call runner, window lookup and clocks into a ToolServer. startServer then wraps that
 * server in an HTTP server bound to loopback that demands a bearer token.
 */
package unnamed

import java.time.InstantSource
import javafx.stage.Window
import kotlinx.serialization.json.JsonObject

/**
 * createServer captures the tool list once, ignores requests in onRequest and turns timeout
 * exceptions into error results through toErrorResult.
 */
internal object ServerFactory {
    /**
     * Built once and reused for every server. The challenge string follows the Bearer error
     * format, with quoted parameters.
     */
    private val bearerChallenge: UnauthorizedAnswer = run {
        val required = "This DbSchema MCP server needs the security token shown in DbSchema under View › Settings › MCP Server."
        // The header copy uses '>' in place of '›'; the body keeps the text as is.
        UnauthorizedAnswer(
            challenge = "Bearer error=\"invalid_token\", error_description=\"${required.replace('›', '>')}\"",
            body = required,
        )
    }

    /**
     * Uses the same loopback host that startServer binds to.
     */
    fun serverUrl(port: Int): String = "http://127.0.0.1:$port/mcp"

    fun createServer(
        tools: List<ToolDefinition>,
        executeCall: ToolCallRunner,
        runnerSupplier: () -> ToolRunner,
        windowResolver: WindowResolver,
        clock: InstantSource,
        nanoTime: () -> Long,
    ): ToolServer = ToolServer(
        serverName = "DbSchema",
        serverVersion = GitBuildInfoLoader.info.gradle.version,
        instructions = AiGuideText.timeoutNote,
        staticTools = emptyList(),
        transport = executeCall,
        onRequest = { },
        onResponse = { it.toErrorResult() },
        toolProvider = { tools },
        invokerSupplier = runnerSupplier,
        serverSession = CallerRole.McpAgent,
        requestId = "until-exit",
        windowProvider = { arguments -> openWindow(windowResolver, arguments) },
        clock = clock,
        timeoutProvider = nanoTime,
    )

    /** The token is read once here, so its file exists before the first client connects. */
    fun startServer(
        port: Int,
        tokenReader: () -> String,
        server: ToolServer,
    ): McpHttpServer = tokenReader().let {
        // The reader itself, not the value just read, is passed on as the token provider.
        McpHttpServer(
            host = "127.0.0.1",
            port = port,
            bearerTokenProvider = tokenReader,
            serverInfo = bearerChallenge,
            serverSource = server,
            onBoundUrl = { },
        )
    }

    /**
     * Uses the exception message when there is one, otherwise the exception's class.
     */
    private fun ToolTimeoutException.toErrorResult(): DetailedException =
        toolError(message ?: ClassNames.describe(this))

    private fun openWindow(
        windowResolver: WindowResolver,
        arguments: JsonObject,
    ): Window? = windowResolver.findWindow(arguments)
}
