/*
 * Carries the one input a save request takes: the id of a project, as listed by project_list_open,
 * in serializable form.
 */
package com.alravia.dbschema.ai.domain.tool.project.whole

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * projectId has no default, so decoding input that lacks it fails.
 */
@AiToolModel
@Serializable
data class ProjectSaveArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
)
