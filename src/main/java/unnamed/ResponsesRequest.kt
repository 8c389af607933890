/*
 * Builds the JSON body for a response request that always streams, asks the server not to store
 * the result, and requests encrypted reasoning content. Input items are passed through unchanged.
 * The tools array is added only when tools exist, and effort, temperature and cache key are
 * written only when non-null. reasoningEffortValue maps a TextFilter level to the effort string
 * that this builder takes.
 */
package unnamed

import com.alravia.common_ai.tool.AiToolSpec

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

internal fun buildResponsesRequest(
    model: String,
    input: List<JsonElement>,
    reasoningEffort: String?,
    temperature: Double?,
    promptCacheKey: String?,
    tools: List<AiToolSpec>,
): JsonObject = buildJsonObject {
    put("model", model)
    put("stream", true)
    put("store", false)
    putJsonArray("include") { add("reasoning.encrypted_content") }
    put("input", JsonArray(input))
    if (tools.isNotEmpty()) {
        putJsonArray("tools") {
            for (tool in tools) {
                addJsonObject {
                    put("type", "function")
                    put("name", tool.name)
                    put("description", tool.description)
                    put("parameters", tool.inputSchema)
                    // Every tool is declared as a non-strict function, with its input schema
                    // passed through as the parameters.
                    put("strict", false)
                }
            }
        }
    }
    // The reasoning object is always sent, so summary "auto" is requested even when no effort is
    // set.
    putJsonObject("reasoning") {
        if (reasoningEffort != null) put("effort", reasoningEffort)
        put("summary", "auto")
    }
    if (temperature != null) put("temperature", temperature)
    if (promptCacheKey != null) put("prompt_cache_key", promptCacheKey)
}

internal fun reasoningEffortValue(level: TextFilter): String? = when (level) {
    // Null here makes buildResponsesRequest leave out the "effort" key.
    DefaultSetting -> null
    // Turning reasoning off sends the explicit string "none" rather than leaving the key out.
    OffSetting -> "none"
    is VendorReasoningLevel -> level.vendorValue
}
