package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.Text

/**
 * Обёртка над [ConversationStore], которая при каждом чтении истории дописывает
 * к сообщениям [AiMessage.User] текст из [suffixProvider], выбранный по индексу сообщения.
 */
class SuffixAppendingConversation(
    private val delegate: ConversationStore,
    private val suffixProvider: () -> Map<Int, String>,
) : ConversationStore by delegate {

    override val messages: List<AiMessage>
        get() {
            val suffixes = suffixProvider()
            val all = delegate.messages
            // With no suffixes, the delegate's list is returned unchanged and nothing is copied.
            if (suffixes.isEmpty()) return all
            return all.mapIndexed { index, msg ->
                val suffix = suffixes[index] ?: return@mapIndexed msg
                // Only user messages get a suffix. Any other message at a matching index passes
                // through unchanged.
                if (msg !is AiMessage.User) return@mapIndexed msg
                // The suffix is added as an extra Text part after a blank line. A modified copy is
                // returned, so stored messages never gain the suffix.
                msg.copy(parts = msg.parts + Text("\n\n" + suffix))
            }
        }
}
