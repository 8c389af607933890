/*
 * Arguments for deleting one group, by name, from a diagram that is found by project id and by
 * diagram name or folder path.
 */
package com.alravia.dbschema.ai.domain.tool.diagram.group

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * None of the fields has a default, so each one is required.
 */
@AiToolModel
@Serializable
data class GroupDeleteArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    @AiToolDescription("The diagram's name, or its path \"Folder / Name\" where names repeat")
    val diagram: String,
    @AiToolDescription("The group's name")
    val group: String
)
