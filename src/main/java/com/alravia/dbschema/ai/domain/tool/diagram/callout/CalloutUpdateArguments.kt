package com.alravia.dbschema.ai.domain.tool.diagram.callout

import kotlinx.serialization.Serializable

/**
 * Arguments for replacing a callout's text. Every field is required and has no default.
 */
@Serializable
data class CalloutUpdateArguments(
    val projectId: String,
    val diagram: String,
    val callout: String,
    val text: String,
)
