/*
 * Arguments for creating foreign keys in one schema of an open project, read with
 * kotlinx.serialization. Each item pairs a table name with a ForeignKeySpec.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
internal data class ForeignKeyCreateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    @AiToolDescription("One or more; at most 100")
    val foreignKeys: List<ForeignKeyCreateItem>,
)
