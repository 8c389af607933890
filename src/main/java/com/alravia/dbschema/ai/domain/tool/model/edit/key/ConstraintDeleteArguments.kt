package com.alravia.dbschema.ai.domain.tool.model.edit.key

import kotlinx.serialization.Serializable

/**
 * Arguments for deleting constraints.
 *
 * @property projectId   Project whose model to edit.
 * @property schema      Schema the constraints are deleted from.
 * @property constraints Items to delete in this schema.
 */
@Serializable
data class ConstraintDeleteArguments(
    val projectId: String,
    val schema: String,
    val constraints: List<ConstraintDeleteItem>,
)
