package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolDescription
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * Arguments for deleting constraints.
 *
 * @property projectId   Project whose model to edit.
 * @property schema      Schema the constraints are deleted from.
 * @property constraints Items to delete in this schema.
 */
@AiToolModel
@Serializable
data class ConstraintDeleteArguments(
    @AiToolDescription("The project's id from project_list_open")
    val projectId: String,
    val schema: String,
    @AiToolDescription("One or more; at most 100")
    val constraints: List<ConstraintDeleteItem>,
)
