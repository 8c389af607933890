/*
 * Serializable input for a schema rename, carrying projectId, schema and name, all required
 * because none has a default value.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.schema

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class SchemaRenameArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    val name: String
)
