package com.alravia.dbschema.ai.domain.tool.diagram.content

import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath
import kotlinx.serialization.Serializable

/**
 * Arguments for adding tables to a diagram.
 */
@Serializable
data class DiagramAddTablesArguments(
    val projectId: String,
    val diagram: String,
    val tables: List<DiagramAddTablesItem>,
    /** Optional: a table already on the diagram to place the new batch next to. */
    val nextTo: TablePath? = null
)
