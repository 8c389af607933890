package com.alravia.dbschema.ai.domain.tool.diagram.content

import com.alravia.dbschema.ai.domain.tool.diagram.item.TablePath
import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Arguments for removing tables from a diagram.
 */
@AiToolModel
@Serializable
data class DiagramRemoveTablesArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat")
    val diagram: String,
    val tables: List<TablePath>
)
