/*
 * Holds the serializable input for creating a schema: projectId and name are required, while
 * catalog and comment default to null when omitted.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.schema

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class SchemaCreateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val name: String,
    val catalog: String? = null,
    val comment: String? = null
)
