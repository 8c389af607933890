/*
 * Separates a conversation's system messages, joined into one text, from the rest, which must not
 * be empty.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AiMessage

fun getNonSystemMessages(conversation: ConversationStore): List<AiMessage> {
    val nonSystem = conversation.messages.filter { it !is AiMessage.System }
    require(nonSystem.isNotEmpty()) { "the conversation holds nothing but system messages, so there is no question to send" }
    return nonSystem
}

fun joinSystemMessages(conversation: ConversationStore): String? {
    val system = conversation.messages.filterIsInstance<AiMessage.System>()
    val text = system.joinToString("\n\n") { it.text }
    // The join is empty, and so null, when no system messages exist.
    return text.ifEmpty { null }
}
