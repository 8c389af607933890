package com.alravia.common_ai.tool

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * A tool as offered to a provider: its name, what it does, and the JSON schema of its arguments.
 */
@Serializable
data class AiToolSpec(
    val name: String,
    val description: String,
    val inputSchema: JsonObject,
)
