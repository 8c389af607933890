/*
 * Serializable argument record naming a project by id, plus a schema and a table within it; only
 * projectId carries a tool description.
 */
package com.alravia.dbschema.ai.domain.tool.project.dialog

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class DataLoaderOpenArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    val table: String,
)
