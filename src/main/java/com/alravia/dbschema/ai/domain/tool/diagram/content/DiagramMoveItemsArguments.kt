package com.alravia.dbschema.ai.domain.tool.diagram.content

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Arguments for moving items on a diagram.
 */
@AiToolModel
@Serializable
internal data class DiagramMoveItemsArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat")
    val diagram: String,
    val moves: List<ItemMove>
)
