package com.alravia.dbschema.ai.domain.tool.diagram.content

import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath
import kotlinx.serialization.Serializable

/**
 * Arguments for removing tables from a diagram.
 */
@Serializable
data class DiagramRemoveTablesArguments(
    val projectId: String,
    val diagram: String,
    val tables: List<TablePath>
)
