/*
 * Holds the input of a diagram-list request, which names only the project, by the id that
 * project_list_open gives.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class DiagramListArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
)
