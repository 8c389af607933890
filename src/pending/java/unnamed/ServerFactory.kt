package unnamed

import java.time.InstantSource
import javafx.stage.Window
import kotlinx.serialization.json.JsonObject

internal object ServerFactory {
    /**
     * Built once and shared by every server this factory starts.
     */
    private val bearerChallenge: UnauthorizedAnswer = run {
        val required = "This DbSchema MCP server needs the security token shown in DbSchema under Settings › AI › MCP."
        // The header copy uses '>' in place of '›'; the body keeps the text as is.
        UnauthorizedAnswer(
            wwwAuthenticate = "Bearer error=\"invalid_token\", error_description=\"${required.replace('›', '>')}\"",
            body = required,
        )
    }

    /**
     * Loopback only, matching the host that startServer binds.
     */
    fun serverUrl(port: Int): String = "http://127.0.0.1:$port/mcp"

    fun createServer(
        tools: List<McpTool>,
        executeCall: ToolCallExecutor,
        isConnectionValid: () -> Boolean,
        windowResolver: WindowResolver,
        clock: InstantSource,
        saveApprovals: () -> Unit,
    ): ToolServer = ToolServer(
        serverName = "DbSchema",
        serverVersion = GitBuildInfoLoader.getInstance().info.version.full,
        sourceOption = AiGuideText.timeoutNote,
        resources = emptyList(),
        executeCall = executeCall,
        onCallFinished = { },
        onCallThrew = { it.toErrorResult() },
        listTools = { tools },
        isConnectionValid = isConnectionValid,
        path = CallerRole.McpAgent,
        sourceLabel = "until-exit",
        loadApprovals = { arguments -> openWindow(windowResolver, arguments) },
        clock = clock,
        timeoutSleep = saveApprovals,
    )

    fun startServer(
        port: Int,
        prompts: () -> List<Prompt>,
        server: ToolServer,
    ): McpHttpServer = prompts().let {
        McpHttpServer(
            host = "127.0.0.1",
            port = port,
            message = prompts,
            host2 = bearerChallenge,
            path = server,
            loadApprovals = { },
        )
    }

    /**
     * Uses the exception message when there is one, otherwise describeError's text.
     */
    private fun ToolTimeoutException.toErrorResult(): ToolResult =
        toolError(message ?: describeError(this))

    private fun openWindow(
        windowResolver: WindowResolver,
        arguments: JsonObject,
    ): Window? = windowResolver.resolve(arguments)
}
