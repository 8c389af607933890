/*
 * Holds the arguments for creating one or more tables in a schema of an open project.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.table

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * No field has a default, so decoding fails when any of the three is absent.
 */
@AiToolModel
@Serializable
internal data class TableCreateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    @AiToolDescription("One or more; at most 100")
    val tables: List<TableSpec>
)
