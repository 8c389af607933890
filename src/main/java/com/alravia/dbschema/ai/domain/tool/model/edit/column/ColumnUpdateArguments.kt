/*
 * Arguments for updating one or more columns within a single schema, where each item names its own
 * table.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.column

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The 100-item limit appears only in the description and is not checked here; cascade is false
 * when omitted.
 */
@AiToolModel
@Serializable
data class ColumnUpdateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    @AiToolDescription("One or more; at most 100")
    val columns: List<ColumnUpdateItem>,
    val cascade: Boolean = false,
)
