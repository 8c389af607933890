/*
 * Arguments for creating several groups at once on a single diagram, which is picked by project id
 * and by diagram name or folder path.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.group

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * No field has a default, so decoding fails unless all three are present.
 */
@AiToolModel
@Serializable
data class GroupCreateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat")
    val diagram: String,
    @AiToolDescription("One or more; at most 100")
    val groups: List<NewGroup>
)
