/*
 * Publishes two groups of tools on a Model Context Protocol server and runs their calls. Static
 * tools run through ToolCallRunner3 against transport, with a timeout read from timeoutProvider on
 * each call. Discovered tools come from toolProvider on the first getTools or buildServer call and
 * run through whichever ToolRunner invokerSupplier returns at call time. Every handler runs inside
 * runInScope, which keeps the call's job in activeJobs until the call returns, so shutdown can
 * cancel calls still in flight. Tool names are checked for duplicates twice: the static tools at
 * construction, and static plus discovered tools on first load.
 */
package unnamed

import io.modelcontextprotocol.kotlin.sdk.server.Server
import io.modelcontextprotocol.kotlin.sdk.server.ServerOptions
import io.modelcontextprotocol.kotlin.sdk.types.CallToolResult
import io.modelcontextprotocol.kotlin.sdk.types.Implementation
import io.modelcontextprotocol.kotlin.sdk.types.ServerCapabilities
import io.modelcontextprotocol.kotlin.sdk.types.TextContent
import io.modelcontextprotocol.kotlin.sdk.types.Tool
import io.modelcontextprotocol.kotlin.sdk.types.ToolAnnotations
import io.modelcontextprotocol.kotlin.sdk.types.ToolSchema
import java.time.InstantSource
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javafx.stage.Window
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Serves named tools as a Model Context Protocol server: the static tools given up front and the
 * tools discovered on first use. Tool names must be unique, because a call names its tool by name alone.
 */
class ToolServer(
    private val serverName: String,
    private val serverVersion: String,
    private val instructions: String?,
    private val staticTools: List<ToolDefinition>,
    private val transport: ToolCallRunner,
    private val onRequest: (ToolCallRecord) -> Unit,
    private val onResponse: (ToolTimeoutException) -> DetailedException,
    private val toolProvider: () -> List<ToolDefinition>,
    private val invokerSupplier: () -> ToolRunner,
    private val serverSession: CallerRole,
    private val requestId: String,
    private val windowProvider: (JsonObject) -> Window?,
    private val clock: InstantSource,
    private val timeoutProvider: () -> Long,
) {
    /**
     * The default Kotlin lazy is synchronized, so concurrent first callers run toolProvider once.
     * If the uniqueness check throws, the lazy stays uninitialized and the next access calls
     * toolProvider again. A discovered tool that reuses a static tool's name fails here.
     */
    private val dynamicTools = lazy {
        val discovered = toolProvider()
        validateUniqueToolNames(staticTools + discovered)
        discovered
    }
    /**
     * A concurrent set, because handlers add and remove their own jobs from any thread while
     * shutdown copies the set.
     */
    private val activeJobs = ConcurrentHashMap.newKeySet<Job>()

    init {
        validateUniqueToolNames(staticTools)
    }

    /** Cancels the active tool calls, then waits up to [timeoutMillis] for them to finish. */
    fun shutdown(timeoutMillis: Long) {
        // The snapshot is taken before cancelling, so jobs that remove themselves meanwhile do not
        // disturb the loop; calls that start after this copy are not cancelled.
        val jobs = activeJobs.toList()
        jobs.forEach { it.cancel(CancellationException("the MCP server \"$serverName\" stopped")) }
        runBlocking {
            // withTimeoutOrNull returns null when time runs out, so shutdown returns quietly even
            // if some jobs have not finished.
            withTimeoutOrNull(timeoutMillis) { jobs.joinAll() }
        }
    }

    /** The discovered tools, loaded on first use. */
    fun getTools(): List<ToolDefinition> = resolveDynamicTools()

    fun buildServer(): Server {
        // A non-null instructions string is wrapped in a function that returns it; null passes no
        // instructions.
        val server = Server(
            Implementation(serverName, serverVersion),
            ServerOptions(ServerCapabilities(tools = ServerCapabilities.Tools(listChanged = false))),
            instructions?.let { text -> { text } },
        )
        // Static tools carry no annotations and run through invokeWithTiming; discovered tools
        // below get annotations from toAnnotations and run through invokeTool.
        staticTools.forEach { definition ->
            registerTool(server, definition, annotations = null) { arguments ->
                invokeWithTiming(definition, arguments)
            }
        }
        resolveDynamicTools().forEach { definition ->
            registerTool(server, definition, annotations = toAnnotations(definition)) { arguments ->
                invokeTool(definition, arguments)
            }
        }
        return server
    }

    private fun registerTool(
        server: Server,
        definition: ToolDefinition,
        annotations: ToolAnnotations?,
        handler: suspend (JsonObject) -> CallToolResult,
    ) {
        // A request with no arguments gets emptyObject, so handlers never see null.
        server.addTool(
            Tool(
                name = definition.name,
                inputSchema = definition.inputSchema.toToolSchema(),
                description = definition.description,
                annotations = annotations,
            ),
            handler = { request -> runInScope { handler(request.arguments ?: emptyObject) } },
        )
    }

    /**
     * Counting names [a, b, a] gives {a=2, b=1}, so the error names [a].
     */
    private fun validateUniqueToolNames(definitions: List<ToolDefinition>) {
        val duplicateNames = definitions.groupingBy { definition -> definition.name }
            .eachCount()
            .filterValues { count -> count > 1 }
            .keys
        if (duplicateNames.isNotEmpty()) {
            throw ToolValidationException(
                "the MCP server \"$serverName\" would publish more than one tool under each of the names " +
                        "$duplicateNames, and a call names its tool by name alone"
            )
        }
    }

    private fun resolveDynamicTools(): List<ToolDefinition> = dynamicTools.value

    /**
     * invokerSupplier is asked for a runner on each call, not once at registration.
     */
    private suspend fun invokeTool(definition: ToolDefinition, arguments: JsonObject): CallToolResult {
        return invokerSupplier().runToolCall(
            definition,
            arguments,
            serverSession,
            requestId,
            onStart = { windowProvider(arguments) },
        ).reply.toCallResult()
    }

    private suspend fun invokeWithTiming(definition: ToolDefinition, arguments: JsonObject): CallToolResult {
        // The start instant and timeout are read once, before the call begins.
        val start = clock.instant()
        val willTimeoutAfterMs = timeoutProvider()
        return ToolCallRunner3(
            tool = definition,
            arguments = arguments,
            session = serverSession,
            callId = null,
            startedAt = start,
            startNanos = willTimeoutAfterMs,
            clock = timeoutProvider,
            sink = onRequest,
        ).execute(transport, willTimeoutAfterMs, onResponse, null).reply.toCallResult()
    }

    /** Runs [body] in its own scope whose job is tracked in [activeJobs] while it runs, so [shutdown] can cancel it. */
    private suspend fun runInScope(body: suspend () -> CallToolResult): CallToolResult = coroutineScope {
        // The tracked job belongs to this coroutineScope, so cancelling it from shutdown cancels
        // body.
        val job = coroutineContext.job
        activeJobs.add(job)
        try {
            body()
        } finally {
            // Removal happens in finally, so a failed or cancelled call never stays in activeJobs.
            activeJobs.remove(job)
        }
    }

    /**
     * Each missing key becomes null; every entry of "required" must be a JSON primitive, or
     * jsonPrimitive throws IllegalArgumentException.
     */
    private fun JsonObject.toToolSchema(): ToolSchema = ToolSchema(
        schema = this["\$schema"]?.jsonPrimitive?.content,
        properties = this["properties"]?.jsonObject,
        required = this["required"]?.jsonArray?.map { it.jsonPrimitive.content },
        defs = this["\$defs"]?.jsonObject,
    )

    /**
     * Success keeps its structured content and is not marked as an error; Failure becomes an error
     * result.
     */
    private fun ToolAnswer.toCallResult(): CallToolResult = when (this) {
        is Success -> CallToolResult(
            content = listOf(TextContent(text = text)),
            isError = false,
            structuredContent = structured,
        )
        is Failure -> textWithDetails(text, details)
    }

    /**
     * With null details the content holds only the text; otherwise a second text item carries the
     * details as a JSON string.
     */
    private fun textWithDetails(text: String, details: JsonObject?): CallToolResult {
        return CallToolResult(
            content = listOf(
                TextContent(text = text),
                details?.let { TextContent(text = it.toString()) },
            ).filterNotNull(),
            isError = true,
        )
    }

    companion object {
        /**
         * One shared empty object, handed to handlers whose request has no arguments.
         */
        private val emptyObject = JsonObject(emptyMap())
    }
}
