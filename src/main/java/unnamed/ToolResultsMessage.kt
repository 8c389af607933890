/*
 * A Command carrying an AI tool-results message, with a readable toString.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AiMessage

internal data class ToolResultsMessage(private val message: AiMessage.ToolResults) : Command {
    override fun toString(): String = "ToolResults(message=$message)"
}
