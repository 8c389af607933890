/*
 * Lets callers get ChatCompletionsToolSerializer by calling ChatCompletionsTool.serializer() on
 * the companion.
 */
package unnamed

import com.alravia.common_ai.provider.impl.openai.chat_completions.ChatCompletionsTool

public fun ChatCompletionsTool.Companion.serializer(): kotlinx.serialization.KSerializer<ChatCompletionsTool> = ChatCompletionsToolSerializer
