/*
 * Identifies one open project by the id that project_list_open gives.
 */
package com.alravia.dbschema.ai.domain.tool.project.whole

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * projectId has no default, so input without it fails to decode.
 */
@AiToolModel
@Serializable
data class ProjectGetArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String
)
