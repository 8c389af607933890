/*
 * Decodes one incremental fragment whose fields are all nullable with null defaults, so a fragment
 * holding only text, thinking, a signature, partial JSON, a raw citation object or a stop reason
 * decodes without the rest.
 */
package com.alravia.common_ai.provider.impl.anthropic.http

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class Delta(
    val type: String? = null,
    val text: String? = null,
    val thinking: String? = null,
    val signature: String? = null,
    @SerialName("partial_json")
    val partialJson: String? = null,
    val citation: JsonObject? = null,
    @SerialName("stop_reason")
    val stopReason: String? = null,
) {

    // Uses the JSON field names
    override fun toString(): String =
        "Delta(type=$type, text=$text, thinking=$thinking, signature=$signature, partial_json=$partialJson, " +
            "citation=$citation, stop_reason=$stopReason)"
}
