/*
 * Describes the JSON body of a chat request in which model, stream flag, stream options and raw
 * JSON message objects are required. Temperature, reasoning settings and tools default to null, so
 * kotlinx.serialization leaves them out unless the Json instance encodes defaults.
 */
package com.alravia.common_ai.provider.impl.venice.http

import com.alravia.common_ai.provider.impl.openai.chat_completions.ChatCompletionsTool
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class VeniceRequest(
    val model: String,
    val stream: Boolean,
    @SerialName("stream_options")
    val stream_options: VeniceStreamOptions,
    val messages: List<JsonObject>,
    val temperature: Double? = null,
    @SerialName("reasoning_effort") val reasoning_effort: String? = null,
    val reasoning: VeniceReasoning? = null,
    val tools: List<ChatCompletionsTool>? = null
) {

    /**
     * Has no default, so include_usage is always written under stream_options.
     */
    @Serializable
    data class VeniceStreamOptions(
        @SerialName("include_usage") val include_usage: Boolean
    )

    /**
     * Written as an object holding a single enabled flag.
     */
    @Serializable
    data class VeniceReasoning(val enabled: Boolean)

}
