/*
 * Accumulates the streamed DeepSeek choice deltas of one response into final assistant parts and a
 * finish signal. accept is called for each chunk's Choice in arrival order. It appends reasoning
 * and content text, and it routes each tool-call piece by its index into its own
 * ToolCallPieceBuffer. buildParts, pendingToolCallIndices and buildFinish only read this state, so
 * they can be called at any time, including before the stream ends.
 */
package unnamed


import com.alravia.common_ai.conversation.message.AiFinish
import com.alravia.common_ai.conversation.message.AssistantPart
import com.alravia.common_ai.conversation.message.Reasoning
import com.alravia.common_ai.conversation.message.Text
import com.alravia.common_ai.provider.impl.deepseek.http.StreamingDeepSeekEvent.Choice
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Compatto: aggrega i delta di streaming DeepSeek per riga di risposta.
 * **accept** - accumula un delta
 * **buildParts** - restituisce i parts finali
 * **pendingToolCallIndices** - indici delle chiamate strumento incomplete
 * **buildFinish** - restituisce il segnale di fine finale
 */
class ToolCallAccumulator {

    private val reasoningBuffer = StringBuilder()
    private val contentBuffer = StringBuilder()
    /**
     * Being sorted by index, the calls come out in ascending index order even if pieces for index
     * 1 arrive before those for index 0.
     */
    private val toolCallPieces = sortedMapOf<Int, ToolCallPieceBuffer>()
    private var finishReason: String? = null

    fun accept(choice: Choice) {
        choice.delta.reasoning_content?.let { reasoningBuffer.append(it) }
        choice.delta.content?.let { contentBuffer.append(it) }
        choice.delta.tool_calls?.forEach { piece ->
            toolCallPieces.getOrPut(piece.index) { ToolCallPieceBuffer() }.append(piece)
        }
        // The last non-null finish_reason overwrites any earlier one.
        choice.finish_reason?.let { finishReason = it }
    }

    /**
     * Parts come out in the order reasoning, text, tool calls, and empty buffers add nothing. The
     * native objects use the keys "reasoning_content" and "content", which
     * DeepseekMessageMapper.convertAssistant reads back.
     */
    fun buildParts(): List<AssistantPart> = buildList {
        if (reasoningBuffer.isNotEmpty()) {
            val reasoning = reasoningBuffer.toString()
            val reasoningNativeData = buildJsonObject {
                put("reasoning_content", reasoning)
            }
            add(Reasoning(reasoning, null, reasoningNativeData))
        }
        if (contentBuffer.isNotEmpty()) {
            val content = contentBuffer.toString()
            val contentNativeData = buildJsonObject {
                put("content", content)
            }
            add(Text(content, native = contentNativeData))
        }
        // Calls still missing an id or name are left out silently; pendingToolCallIndices reports
        // them.
        toolCallPieces.values.forEach { piece ->
            piece.toToolCall()?.let { add(it) }
        }
    }

    /**
     * Example: if index 0 has an id and a name but index 2 has only arguments, the result is [2].
     * Each check builds a full ToolCall just to test it for null.
     */
    fun pendingToolCallIndices(): List<Int> =
        toolCallPieces.filterNot { (_, buffer) -> buffer.toToolCall() != null }.keys.toList()

    /**
     * Returns null while no finish_reason has been seen. The raw reason string is kept next to the
     * normalized value, and unknown strings map to OTHER.
     */
    fun buildFinish(): AiFinish? {
        val reason = finishReason ?: return null
        val normalized = when (reason) {
            "length" -> FinishReason.MAX_TOKENS
            "tool_calls" -> FinishReason.TOOL_CALLS
            "stop" -> FinishReason.COMPLETED
            "content_filter" -> FinishReason.REFUSED
            else -> FinishReason.OTHER
        }
        return AiFinish(normalized, reason)
    }
}
