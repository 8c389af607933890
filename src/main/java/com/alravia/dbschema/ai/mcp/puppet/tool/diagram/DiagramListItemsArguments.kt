/*
 * Holds the optional input for listing a diagram's elements: which pane to read, and which element
 * kinds to include.
 */
package com.alravia.dbschema.ai.mcp.puppet.tool.diagram

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * A null diagram means the default pane; include defaults to every DiagramElements entry, so
 * omitting it lists all kinds, while an empty list asks for none.
 */
@AiToolModel
@Serializable
internal data class DiagramListItemsArguments(
    @AiToolDescription("Id path of the diagram pane: \"diagram-<name>\", \"ai-diagram\" or \"query-<name>-diagram\", never the diagram's name. The front workspace's active diagram by default")
    val diagram: String? = null,
    @AiToolDescription("Element kinds to list; a kind left out comes back empty. COLUMNS needs TABLES too")
    val include: List<DiagramElements> = DiagramElements.entries
)
