/*
 * Returns a newly created project's id together with a list of schema names.
 */
package com.alravia.dbschema.ai.domain.tool.project.whole

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Neither property has a default, so schemas must be present when decoding, even as an empty list.
 */
@AiToolModel
@Serializable
data class ProjectCreateResult(
    @AiToolDescription("The new project's id, which the project tools take")
    val projectId: String,
    val schemas: List<String>
)
