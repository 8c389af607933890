/*
 * Rebuilds one tool call from the streamed pieces that share an index. A later non-null id or name
 * replaces the earlier one, while argument fragments are concatenated in arrival order. toToolCall
 * returns null until both id and name are present, which is how ToolCallAccumulator tells a
 * pending call from a finished one.
 */
package unnamed

import com.alravia.common_ai.conversation.message.ToolCall
import com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent.ToolCallPiece
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/** 
 * Compatto: ricomposizione di una ToolCall da pezzi di streaming 
 * **append** - unisce un pezzo di chiamata strumento
 * **toToolCall** - restituisce la chiamata strumento completa, altrimenti null 
 */
internal class ToolCallPieceBuffer {
    private var id: String? = null
    private var name: String? = null
    private val argumentsBuffer = StringBuilder()

    fun append(piece: ToolCallPiece) {
        piece.id?.let { id = it }
        piece.function?.name?.let { name = it }
        // Example: the fragments "{\"a\":" and "1}" accumulate into {"a":1}.
        piece.function?.arguments?.let { argumentsBuffer.append(it) }
    }

    fun toToolCall(): ToolCall? {
        val callId = id ?: return null
        val callName = name ?: return null
        // The arguments are normalized by blankToBraces once, and that same string is used in both
        // the ToolCall and its native JSON.
        val arguments = argumentsBuffer.toString().blankToBraces()
        // This has the same shape as the mapper's toWireJson, so a call from the same origin is
        // sent back exactly as received.
        val nativeData = buildJsonObject {
            put("id", callId)
            put("type", "function")
            putJsonObject("function") {
                putFunction(callName, arguments)
            }
        }
        return ToolCall(callId, callName, arguments, native = nativeData)
    }

    private fun JsonObjectBuilder.putFunction(name: String, arguments: String) {
        put("name", name)
        put("arguments", arguments)
    }
}
