package com.alravia.dbschema.ai.domain.tool.model.edit.key

import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel
import kotlinx.serialization.Serializable

/**
 * Arguments for renaming one index: the table it is on, its current [index] name and the new [name].
 */
@AiToolModel
@Serializable
data class IndexRenameArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    val table: String,
    val index: String,
    val name: String,
)
