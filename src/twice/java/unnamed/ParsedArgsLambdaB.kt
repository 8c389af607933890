package unnamed

import io.modelcontextprotocol.kotlin.sdk.types.CallToolResult
import kotlinx.serialization.json.JsonObject

/** Passes the arguments of a call to [tool] on to [host], which runs it. */
class ParsedArgsLambdaB(
    private val host: ToolServer,
    private val tool: AiToolHandler<Any?, Any?>,
) {
    /**
     * Every call goes through the untimed path, so the call waits for the tool however long it
     * runs.
     */
    suspend fun invoke(arguments: JsonObject): CallToolResult = host.runTool(tool, arguments)
}
