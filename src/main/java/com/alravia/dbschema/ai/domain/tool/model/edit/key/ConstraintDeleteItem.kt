package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable
import com.alravia.dbschema.ai.tool.schema.AiToolModel

/**
 * One constraint to delete, scoped to a table.
 * @property table Name of the table owning the constraint.
 * @property constraint Name of the constraint to remove on that table.
 */
@AiToolModel
@Serializable
data class ConstraintDeleteItem(
    val table: String,
    val constraint: String,
)
