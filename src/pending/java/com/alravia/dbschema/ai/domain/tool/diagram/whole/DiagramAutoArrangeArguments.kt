package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable

/**
 * Null mode and group are omitted from input and fall back to their defaults.
 */
@Serializable
data class DiagramAutoArrangeArguments(
    val projectId: String,
    val diagram: String,
    val mode: ArrangeMode? = null,
    val group: String? = null,
)
