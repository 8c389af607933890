/*
 * Decodes a token-usage record whose fields are all optional, so a JSON object carrying any subset
 * of them still decodes, with absent ones left null. merge combines two such records field by
 * field into a new instance. toString prints the values under their JSON names rather than the
 * Kotlin property names.
 */
package com.alravia.common_ai.provider.impl.anthropic.http

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClaudeUsage(
    @SerialName("cache_creation")
    val cacheCreation: CacheCreation? = null,
    @SerialName("cache_creation_input_tokens")
    val cacheCreationInputTokens: Long? = null,
    @SerialName("cache_read_input_tokens")
    val cacheReadInputTokens: Long? = null,
    @SerialName("inference_geo")
    val inferenceGeo: String? = null,
    @SerialName("input_tokens")
    val inputTokens: Long? = null,
    @SerialName("output_tokens")
    val outputTokens: Long? = null,
    @SerialName("server_tool_use")
    val serverToolUse: ServerToolUse? = null,
    @SerialName("service_tier")
    val serviceTier: String? = null,
    val speed: String? = null
) {

    /**
     * Returns a new record and changes neither input; each field takes the argument's value when
     * it is non-null and otherwise keeps this record's value, so counts are replaced, never
     * summed.
     */
    fun merge(usage: ClaudeUsage): ClaudeUsage {
        // Example: this has inputTokens=10, outputTokens=5 and the argument has inputTokens=null,
        // outputTokens=42, so the result has inputTokens=10 and outputTokens=42.
        return ClaudeUsage(
            cacheCreation = usage.cacheCreation ?: this.cacheCreation,
            cacheCreationInputTokens = usage.cacheCreationInputTokens ?: this.cacheCreationInputTokens,
            cacheReadInputTokens = usage.cacheReadInputTokens ?: this.cacheReadInputTokens,
            inferenceGeo = usage.inferenceGeo ?: this.inferenceGeo,
            inputTokens = usage.inputTokens ?: this.inputTokens,
            outputTokens = usage.outputTokens ?: this.outputTokens,
            serverToolUse = usage.serverToolUse ?: this.serverToolUse,
            serviceTier = usage.serviceTier ?: this.serviceTier,
            speed = usage.speed ?: this.speed
        )
    }

    // Uses the JSON field names
    override fun toString(): String =
        "ClaudeUsage(cache_creation=$cacheCreation, cache_creation_input_tokens=$cacheCreationInputTokens, " +
            "cache_read_input_tokens=$cacheReadInputTokens, inference_geo=$inferenceGeo, " +
            "input_tokens=$inputTokens, output_tokens=$outputTokens, server_tool_use=$serverToolUse, " +
            "service_tier=$serviceTier, speed=$speed)"

}
