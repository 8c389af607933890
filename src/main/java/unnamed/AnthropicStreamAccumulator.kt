package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.Delta


import com.alravia.common_ai.conversation.message.AiFinish
import kotlinx.serialization.json.JsonObject

class AnthropicStreamAccumulator {

    /**
     * Keyed by the stream's block index; insertion order keeps open blocks in start order.
     */
    private val blocksByIndex = LinkedHashMap<Int, StreamBlock>()
    private val finishedBlocks = mutableListOf<JsonObject>()

    /** Closed blocks in closing order, followed by the text blocks still open. */
    val content: List<JsonObject> get() = finishedBlocks + blocksByIndex.values.filter { it.type == "text" }.map(StreamBlock::build)

    /**
     * Set from the stop reason passed to [finish]; null until then.
     */
    var finish: AiFinish? = null
        private set

    fun putBlock(index: Int, block: JsonObject) {
        // A repeated index replaces the earlier block and loses its deltas.
        blocksByIndex[index] = StreamBlock(block)
    }

    fun applyDelta(index: Int, delta: Delta) {
        // Deltas for unknown or already closed indexes are ignored.
        blocksByIndex[index]?.applyDelta(delta)
    }

    // Moves a closed block into the finished list.
    fun closeBlock(index: Int) {
        // Closing an unknown or already closed index does nothing, so a duplicate close is
        // harmless.
        val block = blocksByIndex.remove(index) ?: return
        finishedBlocks += block.build()
    }

    // Maps Anthropic's `stop_reason` onto a [FinishReason].
    fun finish(stopReason: String) {
        // Unknown stop reasons map to OTHER, and the raw string is kept alongside.
        val reason = when (stopReason) {
            "end_turn", "stop_sequence" -> FinishReason.COMPLETED
            "max_tokens" -> FinishReason.MAX_TOKENS
            "tool_use" -> FinishReason.TOOL_CALLS
            "refusal" -> FinishReason.REFUSED
            else -> FinishReason.OTHER
        }
        finish = AiFinish(reason, stopReason)
    }
}
