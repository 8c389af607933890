/*
 * Serializable arguments for applying DDL text to an open project's model; only projectId carries
 * a description for the tool schema.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.ddl

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
data class ModelApplyDdlArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val ddl: String,
)
