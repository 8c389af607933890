/*
 * Adapts a client's tool request to a handler that sees only the JSON arguments; invokeWith runs
 * that handler inside the host's runScopedFor and returns the handler's result.
 */
package unnamed

import io.modelcontextprotocol.kotlin.sdk.server.ClientConnection
import io.modelcontextprotocol.kotlin.sdk.types.CallToolRequest
import io.modelcontextprotocol.kotlin.sdk.types.CallToolResult
import kotlinx.serialization.json.JsonObject

class CallToolHandler(
    private val host: ToolServer,
    private val handler: suspend (JsonObject) -> CallToolResult,
) {
    suspend fun invokeWith(connection: ClientConnection, request: CallToolRequest): CallToolResult = host.runScopedFor {
        // A call without arguments gets an empty object
        val arguments = request.arguments ?: ToolServer.emptyObject
        handler(arguments)
    }
}
