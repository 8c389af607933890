package com.alravia.dbschema.ai.mcp.puppet.tool.ui

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** Per-field result of a fill. */
@Serializable
data class FilledField(
    val path: String? = null,
    val value: String? = null,
    val failure: String? = null,
    val failureDetails: JsonObject? = null,
)
