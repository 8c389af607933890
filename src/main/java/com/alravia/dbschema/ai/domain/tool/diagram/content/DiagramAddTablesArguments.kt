package com.alravia.dbschema.ai.domain.tool.diagram.content

import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Arguments for adding tables to a diagram.
 */
@AiToolModel
@Serializable
data class DiagramAddTablesArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat")
    val diagram: String,
    val tables: List<DiagramAddTablesItem>,
    /** Optional: a table already on the diagram to place the new batch next to. */
    @AiToolDescription("A table on the diagram")
    val nextTo: TablePath? = null
)
