package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable

/**
 * One constraint to delete, scoped to a table.
 * @property table Name of the table owning the constraint.
 * @property constraint Name of the constraint to remove on that table.
 */
@Serializable
data class ConstraintDeleteItem(
    val table: String,
    val constraint: String,
)
