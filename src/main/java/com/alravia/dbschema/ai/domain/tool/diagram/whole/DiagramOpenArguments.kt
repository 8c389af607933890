/*
 * Holds the input for opening one diagram: the project id, and the diagram by its name alone or as
 * a "Folder / Name" path where names repeat.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.whole

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class DiagramOpenArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat")
    val diagram: String,
)
