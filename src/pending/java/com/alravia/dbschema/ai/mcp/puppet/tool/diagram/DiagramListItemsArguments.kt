package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import kotlinx.serialization.Serializable

/**
 * Omitting include lists every element kind, and omitting diagram leaves it null.
 */
@Serializable
internal data class DiagramListItemsArguments(
    val diagram: String? = null,
    val include: List<DiagramElements> = DiagramElements.entries
)
