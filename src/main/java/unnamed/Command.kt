package unnamed

import com.alravia.common_ai.conversation.message.AiMessage

/**
 * What an AI provider's answer stream sends, in order: chunks of the answer and of the reasoning
 * while they stream, the assembled messages, errors, and at the end a [CompletionResult].
 */
sealed interface Command

/** A piece of the answer text, as it streams. */
data class AnswerChunk(val text: String) : Command

/** A piece of the reasoning text, as it streams. */
data class ContentChunk(val content: String) : Command

/** The assistant message the streamed parts were assembled into. */
data class MessageEvent(val message: AiMessage.Assistant) : Command

/** The provider or the stream failed; the turn still ends with its message and completion. */
data class ErrorEvent(val error: Throwable) : Command {
    fun toThrowable(): Throwable = error
}
