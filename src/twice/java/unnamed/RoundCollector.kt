package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.provider.AiUsage

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards the streaming provider flow to the downstream collector and keeps track of
 * what the round produced, so the loop can act on it once the round is over.
 *
 * Text, reasoning and errors are passed through; the assistant message and usage are
 * recorded here, and tool results are dropped.
 */
internal class RoundCollector(
    private val downstream: FlowCollector<LoopEvent>,
) : FlowCollector<LoopEvent> {

    /**
     * The assistant message and usage are kept here and not forwarded. The loop emits its own
     * AssistantMessage after delivery and one Completed with summed usage, so forwarding would
     * duplicate them.
     */
    var assistant: AiMessage.Assistant? = null
        private set

    var usage: AiUsage? = null
        private set

    var sawError: Boolean = false
        private set

    /**
     * If a round emits several assistant messages or completions, the last one wins.
     */
    override suspend fun emit(value: LoopEvent) {
        when (value) {
            is LoopEvent.TextChunk -> downstream.emit(value)
            is LoopEvent.ReasoningChunk -> downstream.emit(value)
            is LoopEvent.Error -> {
                sawError = true
                downstream.emit(value)
            }
            is LoopEvent.AssistantMessage -> assistant = value.message
            is LoopEvent.Completed -> usage = value.totalUsage
            is LoopEvent.ToolResults -> Unit
        }
    }
}
