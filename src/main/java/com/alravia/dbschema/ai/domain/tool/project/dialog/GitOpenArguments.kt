/*
 * Serializable argument record with a single required project id, described as the one
 * project_list_open returns.
 */
package com.alravia.dbschema.ai.domain.tool.project.dialog

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class GitOpenArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
)
