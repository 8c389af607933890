package unnamed

import io.modelcontextprotocol.kotlin.sdk.types.CallToolResult
import kotlinx.serialization.json.JsonObject

/** Passes the arguments of a call to [tool] on to [host], which runs it timed. */
class ParsedArgsLambdaA(
    private val host: ToolServer,
    private val tool: AiToolHandler<Any?, Any?>,
) {
    /**
     * Every call through this wrapper goes through the timed path, so a slow tool can end in a
     * timeout.
     */
    suspend fun invoke(arguments: JsonObject): CallToolResult = host.runToolTimed(tool, arguments)
}
