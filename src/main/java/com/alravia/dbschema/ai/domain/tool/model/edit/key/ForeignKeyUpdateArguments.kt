/*
 * Serializable arguments for updating several foreign keys at once, all within one schema of one
 * project.
 */
package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * The limit of at most 100 items appears only in the tool description, and this class holds the
 * values as given.
 */
@AiToolModel
@Serializable
data class ForeignKeyUpdateArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    @AiToolDescription("One or more; at most 100")
    val foreignKeys: List<ForeignKeyUpdateItem>
)
