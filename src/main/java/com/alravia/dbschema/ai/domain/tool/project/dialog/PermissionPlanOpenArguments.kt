/*
 * Serializable argument record whose sole required field is a project id obtained through
 * project_list_open.
 */
package com.alravia.dbschema.ai.domain.tool.project.dialog

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class PermissionPlanOpenArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
)
