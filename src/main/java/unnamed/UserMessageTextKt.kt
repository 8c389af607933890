/*
 * Scans user messages lazily and returns the first Text part's text, or null when none exists.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.Text

internal fun List<Any>.userMessageText(): String? = asSequence().filterIsInstance<AiMessage.User>().flatMap { it.parts }.filterIsInstance<Text>().firstOrNull()?.text
