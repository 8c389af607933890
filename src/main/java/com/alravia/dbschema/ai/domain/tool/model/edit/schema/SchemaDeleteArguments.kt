/*
 * Serializable input for deleting one schema: projectId and schema have no defaults, so both must
 * be supplied.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.schema

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class SchemaDeleteArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String
)
