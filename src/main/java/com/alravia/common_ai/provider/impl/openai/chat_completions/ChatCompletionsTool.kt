/*
 * Serializable tool entry for a chat completions request: a type string plus one function
 * definition.
 */
package com.alravia.common_ai.provider.impl.openai.chat_completions

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class ChatCompletionsTool(
    val type: String,
    val function: Function
) {
    /**
     * The parameters field carries any JSON object unchanged.
     */
    @Serializable
    data class Function(
        val name: String,
        val description: String,
        val parameters: JsonObject
    )
}
