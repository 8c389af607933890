/*
 * Serializable arguments for deleting indexes: a project id, a schema name, and a list of table
 * and index name pairs to drop.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

@AiToolModel
@Serializable
internal data class IndexDeleteArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    @AiToolDescription("One or more; at most 100")
    val indexes: List<IndexDeleteItem>,
)
