package com.alravia.dbschema.ai.domain.tool.model.edit.key

import com.alravia.dbschema.ai.domain.tool.model.edit.rule.CheckSpec
import kotlinx.serialization.Serializable

/**
 * Arguments for creating a check constraint.
 *
 * @property projectId  Project whose model to edit.
 * @property schema     Schema the target table belongs to.
 * @property table      Table to attach the check to.
 * @property check      Check constraint to add.
 */
@Serializable
data class ConstraintCreateArguments(
    val projectId: String,
    val schema: String,
    val table: String,
    val check: CheckSpec,
)
